/*
 * Holds two list screens built on the same redress layout and MultiViewTypeAdapter.
 * ComplaintsFragment requests redress entries page by page with a scroll listener, and it restarts
 * at page 1 on every resume. CompaniesFragment is a bottom sheet of company inquiries. It shares
 * its view model with the fragment that shows it, and it reloads the list after any successful
 * confirm or reject.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import contractor.barin.R
import contractor.data.model.CompanyList
import contractor.data.model.RedressDataResponse
import contractor.ui.view.activity.DetailsRedressActivity
import contractor.ui.viewModel.AdaptiveBillsViewModel
import dagger.hilt.android.AndroidEntryPoint

/** Complaints tab: paged redress list (mode 4, ResultCallback kind 11, ScrollHandler last branch). */
@AndroidEntryPoint(Fragment::class)
class ComplaintsFragment : Hilt_ComplaintsFragment(), RedressCallback {
    /**
     * Scoped to this fragment alone.
     */
    private val vm: AdaptiveBillsViewModel by viewModels()
    lateinit var binding: RedressListBinding
    val adapter = MultiViewTypeAdapter(this)
    /**
     * Paging fields are public and mutable, and the scroll listener gets this fragment. onResume
     * resets page to 1.
     */
    var layoutManager: LinearLayoutManager? = null
    var visibleItemCount = 0
    var totalItemCount = 0
    var canLoadMore = true
    var isLoading = true
    var page = 1

    fun loadPage(page: Int): LiveData<Any> {
        // The first page posts ApiLoading and later pages post ApiIdle, before the request starts.
        // Observers therefore see that state before any result.
        vm.redressLiveData.value = if (page == 1) ApiLoading else ApiIdle
        vm.loadRedress(page, pref("phone"), pref("token"))
        // Every call returns the same LiveData, so each page's result arrives through one stream.
        return vm.redressLiveData
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RedressListBinding(inflater.inflate(R.layout.fragment_redress_list, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutManager = LinearLayoutManager(requireContext())
        binding.contentView.layoutManager = layoutManager
        binding.contentView.adapter = adapter
        // Action 5 selects this screen's branch in ScrollHandler.
        binding.contentView.addOnScrollListener(ScrollHandler(this, 5))
    }

    override fun onResume() {
        super.onResume()
        // The list restarts from page 1 each time the screen returns to the foreground.
        page = 1
        loadPage(1).observe(viewLifecycleOwner, ObserverAdapter(19, PageResultHandler(this, 1)))
    }

    override fun onRowAction(item: Any?, kind: Int, view: View) {
        // The row must be a RedressDataResponse. Only its redressID is passed on.
        startActivity(Intent(requireContext(), DetailsRedressActivity::class.java)
            .putExtra("redressId", (item as RedressDataResponse).redressID))
    }
}

/** Company inquiries (mode 0, ResultCallback kind 6): confirm, reject, call, details; opened by an offer's "see offers". */
class CompaniesFragment : BottomSheetDialogFragment(), CompanyCallback {
    /**
     * Scoped to the parent fragment, so this sheet and the fragment that shows it from its
     * childFragmentManager use one AdaptiveBillsViewModel. That includes the shared
     * actionLiveData.
     */
    private val vm: AdaptiveBillsViewModel by viewModels({ requireParentFragment() })
    lateinit var binding: RedressListBinding
    private val adapter = MultiViewTypeAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RedressListBinding(inflater.inflate(R.layout.fragment_redress_list, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.contentView.layoutManager = LinearLayoutManager(requireContext())
        binding.contentView.adapter = adapter
        // The request starts before observing. LiveData hands its current value to a new observer,
        // so the loading state is still rendered.
        load()
        val render = ResultCallback(6, this, adapter)
        vm.companyLiveData.observe(viewLifecycleOwner) { render.invoke(it) }
        // Confirm and reject post to actionLiveData, and any success reloads the inquiries.
        vm.actionLiveData.observe(viewLifecycleOwner) { if (it is SuccessResult) load() }
    }

    private fun load() {
        // Only page 1 is requested. This sheet has no paging.
        vm.companyLiveData.value = ApiLoading
        vm.loadCompanies(1, pref("phone"), pref("token"))
    }

    override fun onRowAction(item: Any?, kind: Int, view: View) {
        val company = item as CompanyList
        when (kind) {
            // Kind 0 rejects and kind 1 confirms. A null inquiryID is sent as an empty string.
            0 -> vm.rejectInquiry(company.inquiryID.orEmpty(), pref("phone"), pref("token"))
            1 -> vm.confirmInquiry(company.inquiryID.orEmpty(), pref("phone"), pref("token"))
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            2 -> startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company.companyMobile)))
            else -> MessageDialog(requireContext(), company.companyName.orEmpty(), "${company.address}\n${company.companyMobile}").show()
        }
    }

}
