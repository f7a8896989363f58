/*
 * Displays a wallet screen by asking WalletViewModel for the wallet, using the phone and token
 * read from Config, and then rendering the result. A fetch starts when the view is created, and
 * again on swipe-to-refresh or on the add button. Two LiveData streams feed the screen: state goes
 * to a ResultCallback that also holds the adapter, and walletData is handled here to fill the
 * amount fields, switch between the list and the empty layout, and stop the refresh spinner.
 */
package contractor.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import contractor.ui.viewModel.WalletViewModel

import dagger.hilt.android.AndroidEntryPoint

import unnamed.DataAdapter
import unnamed.ResultCallback
import unnamed.Config
import unnamed.Status
import unnamed.WalletBinding
import unnamed.toPrice

@AndroidEntryPoint(Fragment::class)
class WalletFragment : Hilt_WalletFragment() {

    private val viewModel by viewModels<WalletViewModel>()
    /**
     * Non-null only from onCreateView until onDestroyView; reading binding outside that window,
     * for example from a callback that outlives the view, throws a NullPointerException.
     */
    private var _binding: WalletBinding? = null
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WalletBinding.inflate(
            layoutInflater,
            container,
            false
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so clearing this keeps it from
        // holding the destroyed views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // There is one adapter per view; ResultCallback receives it, and the SUCCESS branch below
        // fills it through setItems.
        val adapter = DataAdapter(requireContext(), 1)
        binding!!.recyclerView.adapter = adapter

        // Config is read inside the lambda on each refresh, so the phone and token stored at that
        // moment are sent.
        binding!!.swipeRefresh.setOnRefreshListener {
            viewModel.fetchWallet(
                Config.getString("phone"),
                Config.getString("token")
            )
        }

        viewModel.fetchWallet(
            Config.getString("phone"),
            Config.getString("token")
        )

        // The empty layout and spinner shown here stay up only until the next walletData emission,
        // whose observer hides both before checking the status.
        binding!!.btnAddWallet.setOnClickListener {
            binding!!.emptyLayout.visibility = View.VISIBLE
            binding!!.swipeRefresh.isRefreshing = true
            viewModel.fetchWallet(
                Config.getString("phone"),
                Config.getString("token")
            )
        }

        // Tied to the view lifecycle so no update arrives after onDestroyView has nulled the
        // binding.
        // Every wallet result, loading included: shimmer, rows and figures (ResultCallback's wallet branch).
        viewModel.state.observe(viewLifecycleOwner, Observer(ResultCallback(12, this, adapter)))
        // Every emission first hides the empty layout and stops the spinner; after that, a null
        // value or a status other than SUCCESS or ERROR changes nothing else.
        viewModel.walletData.observe(viewLifecycleOwner) {
            binding!!.emptyLayout.visibility = View.GONE
            binding!!.swipeRefresh.isRefreshing = false
            when (it?.status) {

                Status.SUCCESS -> {
                    // A null payload, a null list or an empty list all count as having no entries
                    // and take the empty branch.
                    if (it.data?.data?.isNotEmpty() == true) {
                        binding!!.layoutPriceWallet.visibility = View.VISIBLE
                        binding!!.recyclerView.visibility = View.VISIBLE
                        // With a positive blocked amount, the remainder fields show wallet minus
                        // blocked, e.g. 500000 and 120000 give 380000. Nothing clamps the result, so
                        // a blocked amount above the wallet gives a negative amount.
                        if (it.data.blocked > 0L) {
                            binding!!.walletText.text = "${it.data.wallet.toPrice()} تومان "
                            binding!!.blockedText.text = "${it.data.blocked.toPrice()} تومان"
                            binding!!.totalText.text =
                                "${(it.data.wallet - it.data.blocked).toPrice()} تومان "
                            binding!!.txtWalletAmount.text =
                                (it.data.wallet - it.data.blocked).toPrice()
                            binding!!.layoutTotalPrice.visibility = View.VISIBLE
                        } else {
                            // When blocked is zero or negative, every amount field shows the full
                            // wallet (a wallet of 500000 shows 500000 everywhere), and the total
                            // row is hidden.
                            binding!!.walletText.text = it.data.wallet.toString()
                            binding!!.walletText.text = "${it.data.wallet.toPrice()} تومان "
                            binding!!.totalText.text = "${it.data.wallet.toPrice()} تومان "
                            binding!!.txtWalletAmount.text = it.data.wallet.toPrice()
                            binding!!.layoutTotalPrice.visibility = View.GONE
                        }
                        // The adapter is refilled only here; in the empty and error branches it
                        // keeps its last items while the list is hidden.
                        adapter.setItems(it.data.data)
                    }else{
                        binding!!.emptyLayout.visibility = View.VISIBLE
                        binding!!.blockedText.text = "اطلاعات کسر شده از حساب شما در این بخش قابل نمایش است."
                        binding!!.layoutPriceWallet.visibility=View.GONE
                        binding!!.layoutTotalPrice.visibility=View.GONE
                        binding!!.recyclerView.visibility=View.GONE

                    }

                }
                // The empty layout stays hidden here, because the top of the observer has already
                // set it to GONE.
                Status.ERROR -> {
                    binding!!.layoutPriceWallet.visibility = View.GONE
                    binding!!.recyclerView.visibility = View.GONE
                    binding!!.layoutTotalPrice.visibility = View.GONE
                    binding!!.blockedText.text = "اطلاعات کسر شده از حساب شما در این بخش قابل نمایش است."
                }
                else -> {}
            }
        }

    }


}
