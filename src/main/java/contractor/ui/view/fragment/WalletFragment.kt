package contractor.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import contractor.ui.viewModel.WalletViewModel

import dagger.hilt.android.AndroidEntryPoint

import unnamed.DataAdapter
import unnamed.PreferenceStore
import unnamed.Status
import unnamed.WalletBinding
import unnamed.toPrice

@AndroidEntryPoint
class WalletFragment : Fragment() {

    private val viewModel by viewModels<WalletViewModel>()
    /**
     * Non-null only between onCreateView and onDestroyView; every `!!` below relies on being
     * called inside that window.
     */
    private var binding: WalletBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WalletBinding.inflate(
            layoutInflater,
            container,
            false
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view tree be freed while the fragment itself stays
        // alive, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = DataAdapter(requireContext(), 1)
        binding!!.recycler.adapter = adapter

        binding!!.swipeRefresh.setOnRefreshListener {
            viewModel.loadWallet(
                PreferenceStore.getInstance().getString("phone"),
                PreferenceStore.getInstance().getString("token")
            )
        }

        // Runs on every view creation, so coming back to this screen always fetches the wallet
        // again.
        viewModel.loadWallet(
            PreferenceStore.getInstance().getString("phone"),
            PreferenceStore.getInstance().getString("token")
        )

        binding!!.btnAddWallet.setOnClickListener {
            binding!!.layoutMessage.visibility = View.VISIBLE
            // A button tap does not start the swipe spinner on its own, so it is turned on here;
            // the observer turns it off on the next emission.
            binding!!.swipeRefresh.isRefreshing = true
            viewModel.loadWallet(
                PreferenceStore.getInstance().getString("phone"),
                PreferenceStore.getInstance().getString("token")
            )
        }

        // Tied to the view lifecycle so no update arrives after onDestroyView has nulled the
        // binding.
        viewModel.walletData.observe(viewLifecycleOwner) {
            // Message and spinner are reset on every emission; a null item or a status other than
            // SUCCESS or ERROR changes nothing else.
            binding!!.layoutMessage.visibility = View.GONE
            binding!!.swipeRefresh.isRefreshing = false
            when (it?.status) {

                Status.SUCCESS -> {
                    if (it.data?.data?.isNotEmpty() == true) {
                        binding!!.layoutPriceWallet.visibility = View.VISIBLE
                        binding!!.recycler.visibility = View.VISIBLE
                        // With a positive inquiry, the remainder fields show wallet minus inquiry,
                        // e.g. 500000 and 120000 give 380000. Nothing clamps the result, so an
                        // inquiry above the wallet gives a negative amount.
                        if (it.data.inquiry > 0L) {
                            binding!!.txvPriceWallet.text = "${it.data.wallet.toPrice()} تومان "
                            binding!!.txvPriceBlocked.text = "${it.data.inquiry.toPrice()} تومان"
                            binding!!.txtPriceBlocked.text =
                                "${(it.data.wallet - it.data.inquiry).toPrice()} تومان "
                            binding!!.txtWalletAmount.text =
                                (it.data.wallet - it.data.inquiry).toPrice()
                            binding!!.layoutTotalPrice.visibility = View.VISIBLE
                        } else {
                            binding!!.txvPriceWallet.text = it.data.wallet.toString()
                            binding!!.txvPriceWallet.text = "${it.data.wallet.toPrice()} تومان "
                            binding!!.txtPriceBlocked.text = "${it.data.wallet.toPrice()} تومان "
                            binding!!.txtWalletAmount.text = it.data.wallet.toPrice()
                            binding!!.layoutTotalPrice.visibility = View.GONE
                        }
                        // The adapter is only given a non-empty list; an empty result leaves its
                        // old rows and just hides the recycler.
                        adapter.setData(it.data.data)
                    }else{
                        binding!!.layoutMessage.visibility = View.VISIBLE
                        binding!!.txvPriceBlocked.text = "اطلاعات کسر شده از حساب شما در این بخش قابل نمایش است."
                        binding!!.layoutPriceWallet.visibility=View.GONE
                        binding!!.layoutTotalPrice.visibility=View.GONE
                        binding!!.recycler.visibility=View.GONE

                    }

                }
                Status.ERROR -> {
                    binding!!.layoutPriceWallet.visibility = View.GONE
                    binding!!.recycler.visibility = View.GONE
                    // Reuses the same placeholder text as the empty-list case.
                    binding!!.layoutTotalPrice.visibility = View.VISIBLE
                    binding!!.txvPriceBlocked.text = "اطلاعات کسر شده از حساب شما در این بخش قابل نمایش است."
                }

            }
        }

    }


}
