/*
 * Shows a paged list of cargo bills in a RecyclerView and keeps profile data observed while the
 * fragment is resumed. onCreateView inflates the binding and reads the cargo_state argument. It
 * then wires adapters, listeners and collectors in setupViews, and finally asks
 * AdaptiveBillsViewModel for bills with the phone and token from Config. The paging adapter sits
 * between a header and a footer LoadingStateAdapter. Its load states, paired with the view model's
 * scroll state, form one flow that ScrollToTopCollector consumes with this fragment as its
 * ScrollToTopTarget. onResume and onPause start and cancel profile collectors through the shared
 * resumeJobs list, while the collectors launched in setupViews run on the fragment's
 * lifecycleScope.
 */
package unnamed

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R
import contractor.data.model.Cargo
import contractor.data.model.Profile
import contractor.ui.viewModel.AdaptiveBillsViewModel
import contractor.ui.viewModel.AuthViewModel
import contractor.ui.viewModel.EditProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class) class ContractorBillsFragment : Hilt_ContractorBillsFragment(1), ScrollToTopTarget {
    /**
     * Read from the cargo_state argument in onCreateView before setupViews runs; a missing
     * argument or one of another type leaves it null, and only CargoState.LOAD changes the status
     * text.
     */
    private var cargoState: CargoState? = null
    internal val authViewModel: AuthViewModel by viewModels()
    private val billsViewModel: AdaptiveBillsViewModel by viewModels()
    private val profileViewModel: EditProfileViewModel by viewModels()
    /**
     * lateinit and set in onCreateView, so reading binding or getBinding() before the view is
     * created throws UninitializedPropertyAccessException.
     */
    private lateinit var _binding: BillsBinding
    internal var cargoPosition = 0
    internal var bills: List<Cargo> = emptyList()
    private var profile: Profile? = null
    /**
     * Built in setupViews as an indeterminate dialog that cannot be cancelled; it is lateinit, so
     * it can only be used after the view has been created.
     */
    private lateinit var progressDialog: ProgressDialog
    internal var layoutManager: LinearLayoutManager? = null
    internal var isEdit = false
    override val binding get() = _binding
    internal var data = Profile()
    internal var cargoAdapter: CargoPagingAdapter? = null
    // The profile collectors started by onResume; onPause cancels them.
    private val resumeJobs = ArrayList<Job>()
    // closes the open add-load sheet (after a successful add)
    fun dismiss() = requireActivity().supportFragmentManager.fragments.filterIsInstance<AddAdaptiveBillBottomSheet>().forEach { it.dismiss() }

    internal fun getBillsViewModel(): AdaptiveBillsViewModel {
        return this.billsViewModel
    }

    internal fun getBinding(): BillsBinding {
        return _binding
    }

    internal fun getProfileViewModel(): EditProfileViewModel {
        return this.profileViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated first and cargoState is read next because setupViews reads both.
        this._binding = BillsBinding.inflate(inflater, container)
        this.cargoState = arguments?.getSerializable("cargo_state") as? CargoState
        setupViews()
        // profile is set to a new empty Profile here and again in onViewCreated.
        this.profile = Profile()
        val viewModel = getBillsViewModel()
        // Phone and token come from Config, and the bills are requested again each time the view is
        // created.
        val phone: String = Config.getString("phone").orEmpty()
        val token: String = Config.getString("token").orEmpty()
        viewModel.loadBills(1, phone, token)
        return getBinding().root
    }

    /**
     * Clearing the adapter on destroy stops the RecyclerView from holding CargoPagingAdapter, whose click
     * handler references this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getBinding().recycler.adapter = null
    }

    /**
     * Each resume starts new profile collectors on the lifecycle scope and fetches the profile
     * again; the next pause cancels those collectors, so they do not pile up.
     */
    override fun onResume() {
        resumeJobs += observeProfile()
        getProfileViewModel().loadProfile()
        val activity = requireActivity()
        val dialogHelper = DialogHelper(activity, getProfileViewModel())
        // This collector's job also goes into resumeJobs, so it too ends at the next onPause.
        resumeJobs += lifecycleScope.launch(block = ResumeLoadCollector(this, dialogHelper, null))
        super.onResume()
    }

    override fun onPause() {
        // Cancelling and then clearing means the next onResume starts with an empty list instead
        // of cancelling finished jobs again.
        resumeJobs.forEach { it.cancel() }
        resumeJobs.clear()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.profile = Profile()
    }

    private fun setupViews() {
        if (this.cargoState == CargoState.LOAD) {
            // Sets the status text for the LOAD state; for any other state the layout's own text
            // stays.
            getBinding().statusText.setText("\u0628\u0631\u0627\u06cc \u062b\u0628\u062a \u0628\u0627\u0631 \u0628\u0631 \u0631\u0648\u06cc \u062f\u06a9\u0645\u0647 \u06cc \u0632\u06cc\u0631 \u06a9\u0644\u06cc\u06a9 \u06a9\u0646\u06cc\u062f")
        }
        // The returned job is not added to resumeJobs, so onPause does not stop it; it lasts as
        // long as the fragment's lifecycleScope.
        observeProfile()
        getBinding().recycler.adapter = null
        val binding = getBinding()
        val billsViewModel = getBillsViewModel()
        val billsFlags = getBillsViewModel().pagingDataFlow
        val billsViewModel2 = getBillsViewModel()
        val clickHandler = BillClickHandler(this)
        val cargoAdapter = CargoPagingAdapter(clickHandler)
        this.cargoAdapter = cargoAdapter
        // The header and the footer each get a RetryCallback built on the same cargoAdapter.
        val header = LoadingStateAdapter(RetryCallback(cargoAdapter, 1))
        val recycler = getBinding().recycler as RecyclerView
        val footer = LoadingStateAdapter(RetryCallback(cargoAdapter, 0))
        // keeps the header and footer in step with the adapter's load states
        cargoAdapter.addLoadStateListener(LoadStateBinder(0, header, footer))
        val adapters = arrayOf<RecyclerView.Adapter<*>>(header, cargoAdapter, footer)
        // ConcatAdapter shows its adapters in array order: header rows first, then cargo rows,
        // then footer rows.
        recycler.adapter = ConcatAdapter(*adapters)
        getBinding().swipeRefresh.setOnRefreshListener(LoadsRefreshListener(cargoAdapter, 23))
        val scrollRecycler = getBinding().recycler as RecyclerView
        val loadUp = billsViewModel2.accept
        val scrollState = billsViewModel.state
        // The listener gets the view model's accept and state, and the same state also feeds the
        // scroll side of combinedState below.
        scrollRecycler.addOnScrollListener(ScrollListener(loadUp, scrollState))
        val loadStates = cargoAdapter.loadStateFlow
        val initialContext = PresentationState.INITIAL
        val spinnerCallback = LoadStateReducer(initialContext)
        // Load states are folded by LoadStateReducer starting from PresentationState.INITIAL and
        // wrapped in EventFlow. The view model's state is treated the same way, and
        // BothTrueTransform pairs the two. Repeated values are dropped at each stage.
        val distinctStates = PresentationStateFlow(spinnerCallback, loadStates).distinctUntilChanged()
        val targetState = EventFlow(distinctStates, 2)
        val distinctScroll = EventFlow(scrollState, 3).distinctUntilChanged()
        val combinedState = PairFlow(targetState, distinctScroll, BothTrueTransform.INSTANCE).distinctUntilChanged()
        // These four collectors run on the fragment's lifecycleScope and are not in resumeJobs;
        // because setupViews runs on every onCreateView, each newly created view launches another
        // set.
        lifecycleScope.launch(block = BillsCollector(billsFlags, cargoAdapter, null))
        lifecycleScope.launch(block = CargoCollector(cargoAdapter, this, null))
        lifecycleScope.launch(block = ScrollToTopCollector(combinedState, this, null))
        lifecycleScope.launch(block = LoadStatesCollector(cargoAdapter, header, this, binding, null))
        getBinding().swipeRefresh.setOnRefreshListener(LoadsRefreshListener(this, 22))
        val context = requireContext()
        val preparedProgressDialog = ProgressDialog(context, R.style.progressDialog)
        this.progressDialog = preparedProgressDialog
        val window = preparedProgressDialog.window
        if (window != null) {
            // The dialog is full width and only as tall as its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        progressDialog.isIndeterminate = true
        // With this set, back presses and touches outside the dialog cannot dismiss it.
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(R.string.Waiting))
        this.layoutManager = LinearLayoutManager(getContext())
        getBinding().recycler.layoutManager = this.layoutManager
        getBinding().fab.setOnClickListener(ViewClickListener(this, 12))
    }

    private fun observeProfile(): Job {
        val activity = requireActivity()
        val dialogHelper = DialogHelper(activity, getProfileViewModel())
        return lifecycleScope.launch(block = ProfileStateCollector(this, dialogHelper, null))
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
