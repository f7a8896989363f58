/*
 * Abstract base of the offers, agreed and done tabs. Each subclass supplies its tab key, result,
 * check and scroll kinds, and its adapter. onViewCreated wires the list and observes tab data and
 * action results. onResume runs a one-time account check and then reloads. reload clears the rows,
 * resets page to 1, posts ApiLoading and requests the first page. Later pages go through
 * loadNextPage.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R
import contractor.dataModel.GetAgreementInCargoForContractor
import contractor.dataModel.GetFinishedInCargoForContractor
import contractor.dataModel.GetOfferInCargoForContractor
import contractor.ui.view.activity.ScoreActivity
import contractor.ui.viewModel.AdaptiveBillsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Base of the paged tabs (offers, agreed, done): list trio, the paging fields that ScrollHandler and
 * ResultCallback use, the account check (ResultCollector), action results, and the row options popup
 * (ViewClickListener kind 1 -> OptionsMenuItemListener kind 13).
 */
abstract class OptionsFragment : Fragment(), RowCallback {
    /**
     * The tab key for tabData and loadTab, selecting which server list this fragment shows.
     */
    abstract val param2: String
    /**
     * resultKind goes to ResultCallback, checkKind to ResultCollector, and scrollAction to
     * ScrollHandler.
     */
    abstract val resultKind: Int
    abstract val checkKind: Int
    abstract val scrollAction: Int
    abstract val adapter: RecyclerView.Adapter<*>
    /**
     * Scoped to this fragment. A CompaniesFragment shown from its childFragmentManager resolves
     * the same instance through requireParentFragment.
     */
    private val vm: AdaptiveBillsViewModel by viewModels()
    lateinit var binding: BillsListBinding
    var layoutManager: LinearLayoutManager? = null
    var visibleItemCount = 0
    var totalItemCount = 0
    var items: List<Any?> = emptyList()
    var canLoadMore = true
    /**
     * isLoading is another name for canLoadMore, so writing either one changes both.
     */
    var isLoading: Boolean
        get() = canLoadMore
        set(value) { canLoadMore = value }
    /**
     * page is stored in the view model, so it outlives view recreation.
     */
    var page: Int
        get() = vm.page
        set(value) { vm.page = value }
    /**
     * The row whose options popup was last opened, set by showOptions.
     */
    var selected: Any? = null
    /**
     * Per fragment instance, so the account check runs once even when the view is recreated.
     */
    private var checked = false

    /**
     * Exposes the private view model to the subclasses.
     */
    fun viewModel() = vm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BillsListBinding(inflater.inflate(R.layout.fragment_bills_list, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(ScrollHandler(this, scrollAction))
        binding.addButton.setOnClickListener { reload() }
        val render = ResultCallback(resultKind, this, adapter)
        // Every value of this tab's LiveData is rendered through the subclass's result kind.
        vm.tabData(param2).observe(viewLifecycleOwner) { render.invoke(it) }
        // The value is reset to ApiIdle before observing. LiveData hands its current value to a
        // new observer, so a result left from earlier would otherwise be shown again and trigger a
        // reload.
        vm.actionLiveData.value = ApiIdle
        vm.actionLiveData.observe(viewLifecycleOwner) { if (showResult(it)) reload() }
        vm.deleteResult.value = ApiIdle
        vm.deleteResult.observe(viewLifecycleOwner) { if (showResult(it)) reload() }
        // editResult is not reset, and only a success reloads.
        vm.editResult.observe(viewLifecycleOwner) { if (it is SuccessResult) reload() }
    }

    override fun onResume() {
        super.onResume()
        if (!checked) {
            checked = true
            // Waits for the first status value that is not ApiLoading and hands only that value to
            // ResultCollector. The collection then ends. It is launched before loadStatus, so a
            // fresh value is not missed.
            lifecycleScope.launch { vm.statusLiveData.asFlow().filter { it !is ApiLoading }.take(1).collect(ResultCollector(this@OptionsFragment, checkKind)) }
            vm.loadStatus(pref("phone"), pref("token"))
        }
        // The list reloads on every resume.
        reload()
    }

    fun reload() {
        // Only these two adapter types are cleared. Any other adapter keeps its rows.
        when (val a = adapter) {
            is BillAdapter -> a.clearData()
            is MultiViewTypeAdapter -> a.clearData()
        }
        page = 1
        // The loading state is posted before the request, so the list shows it first.
        vm.tabData(param2).value = ApiLoading
        loadNextPage()
    }

    fun loadNextPage() = vm.loadTab(param2, page, pref("phone"), pref("token"))

    fun showOptions(item: Any?, view: View) {
        // Kept so the popup's menu handler knows which row it applies to.
        selected = item
        ViewClickListener(this, 1).onClick(view)
    }
}

/** Offers tab: offers on my loads (MultiViewTypeAdapter mode 2). */
@AndroidEntryPoint(OptionsFragment::class)
class ListPagerFragment : Hilt_ListPagerFragment(), OfferCallback {
    /**
     * "offer" selects the offers list.
     */
    override val param2 = "offer"
    override val resultKind = 9
    override val checkKind = 7
    override val scrollAction = ScrollHandler.ACTION_PAGINATION_PAGER
    override val adapter = MultiViewTypeAdapter(this)

    override fun onRowAction(item: Any?, kind: Int, view: View) {
        val offer = item as GetOfferInCargoForContractor
        when (kind) {
            // Shown in the child fragment manager, so the sheet's parent-scoped view model is this
            // fragment's.
            0 -> CompaniesFragment().show(childFragmentManager, "companies")
            // Kind 1 accepts the bid, and any other kind except 0 deletes it. Deletion sends empty
            // strings for a missing phone or token.
            1 -> viewModel().acceptBidding(offer.biddingID.orEmpty(), pref("phone"), pref("token"))
            else -> viewModel().deleteBidding(offer.biddingID.orEmpty(), pref("phone").orEmpty(), pref("token").orEmpty())
        }
    }
}

/** Agreed tab (BillAdapter): reject = delete the bidding (ViewClickListener kind 8); menu = options popup. */
@AndroidEntryPoint(OptionsFragment::class)
class AdaptiveBillsFragment : Hilt_AdaptiveBillsFragment(), BillListener {
    override val param2 = "agreement"
    override val resultKind = 7
    override val checkKind = 5
    override val scrollAction = ScrollHandler.ACTION_BILLS
    /**
     * Starts with an empty list.
     */
    override val adapter = BillAdapter(this).apply { data = ArrayList() }
    /**
     * Holds the bid to reject while ViewClickListener kind 8 asks for confirmation.
     */
    var biddingId = ""

    override fun onRowAction(item: Any?, kind: Int, view: View) {
        val bill = item as GetAgreementInCargoForContractor?
        when (kind) {
            // The id is stored before the listener runs.
            1 -> { biddingId = bill?.biddingID.orEmpty(); ViewClickListener(this, 8).onClick(view) }
            2 -> CompensationRequestDialog.of(bill?.cargoID.orEmpty(), "").show(childFragmentManager, "submit")
            // Kinds other than 1 to 3 are ignored.
            3 -> showOptions(bill, view)
        }
    }
}

/** Done tab (MultiViewTypeAdapter mode 1): score the company, ask for compensation, options popup. */
@AndroidEntryPoint(OptionsFragment::class)
class BillsPageFragment : Hilt_BillsPageFragment(), FinishedCargoCallback {
    override val param2 = "finished"
    override val resultKind = 8
    override val checkKind = 6
    override val scrollAction = ScrollHandler.ACTION_BILLS_PAGE
    override val adapter = MultiViewTypeAdapter(this)

    override fun onRowAction(item: Any?, kind: Int, view: View) {
        val done = item as GetFinishedInCargoForContractor
        when (kind) {
            // Passes the company's user id and the cargo id to the score screen.
            0 -> startActivity(Intent(requireContext(), ScoreActivity::class.java)
                .putExtra("CompanyUserId", done.companyUserID).putExtra("cargoId", done.cargoID))
            // A null cargoID is sent as an empty string.
            1 -> CompensationRequestDialog.of(done.cargoID.orEmpty(), "").show(childFragmentManager, "submit")
            else -> showOptions(done, view)
        }
    }
}
