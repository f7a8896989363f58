/*
 * Serves the bill, cargo, freight, offer and inquiry screens. Each public request method launches
 * a coroutine in viewModelScope and hands the repository's result to a MutableLiveData<Any> for
 * the screen to observe. Separately, actions pushed through accept go into one shared flow that
 * splits into a search stream and a scroll stream. Searches drive pagingDataFlow, and both streams
 * combine into state. Queries restored from SavedStateHandle seed both streams, so paging and
 * state produce values before any action arrives.
 */
package contractor.ui.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import unnamed.AdaptiveBill
import unnamed.BillsAction
import unnamed.BillsRepository
import unnamed.BillsUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel class AdaptiveBillsViewModel @Inject constructor(
    val repository: BillsRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    private val pendingLiveData = MutableLiveData<Any>()
    /**
     * Every result holder is typed Any, so observers have to check the runtime type of whatever
     * the repository returned.
     */
    val statusLiveData = MutableLiveData<Any>()
    val resultLiveData = MutableLiveData<Any>()
    val errorLiveData = MutableLiveData<Any>()
    val loadingLiveData = MutableLiveData<Any>()
    val billsLiveData = MutableLiveData<Any>()
    private val historyLiveData = MutableLiveData<Any>()
    val cargoLiveData = MutableLiveData<Any>()
    val freightLiveData = MutableLiveData<Any>()
    val finishedLiveData = MutableLiveData<Any>()
    /**
     * acceptBidding, deleteBidding, confirmInquiry and rejectInquiry all write here, so an
     * observer sees the latest result of any of them and cannot tell which call produced it.
     */
    val actionLiveData = MutableLiveData<Any>()
    val freeGoodLiveData = MutableLiveData<Any>()

    /**
     * Declared var because getAdaptiveBills reassigns it; collectors that already hold the earlier
     * flow keep collecting that one.
     */
    var pagingDataFlow: Flow<PagingData<AdaptiveBill>>

    val state: StateFlow<BillsUiState>

    val accept: (BillsAction) -> Unit

    var page = 1

    init {
        // This flow has no replay and no buffer. An action emitted while nothing collects it is
        // dropped, and emit suspends until every current collector has taken the action.
        val actions = MutableSharedFlow<BillsAction>()

        // If the handle holds nothing under this key, the query falls back to a fixed default.
        val initialQuery: String =
            savedStateHandle.get<String>("last_search_query") ?: "Android"

        val lastQueryScrolled: String =
            savedStateHandle.get<String>("last_query_scrolled") ?: "Android"

        // Search actions, starting from the restored query
        val searches = actions
            .filterIsInstance<BillsAction.Search>()
            .distinctUntilChanged()
            .onStart { emit(BillsAction.Search(initialQuery)) }

        // Scroll actions are shared so the last one is replayed to new collectors
        val queriesScrolled = actions
            .filterIsInstance<BillsAction.Scroll>()
            .distinctUntilChanged()
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 1)
            .onStart { emit(BillsAction.Scroll(lastQueryScrolled)) }

        // flatMapLatest cancels the previous query's repository flow when a new search arrives.
        // cachedIn lets later collectors share the pages already loaded in viewModelScope instead
        // of reloading them.
        pagingDataFlow = searches
            .flatMapLatest { search -> repository.searchAdaptiveBills(search.query) }
            .cachedIn(viewModelScope)

        // combine needs a value from each side, and the onStart emissions supply both at once.
        // Because onStart sits after shareIn, each collector receives the restored scroll first
        // and then the replayed latest one. For example, search "bolt" with scroll "Android" gives
        // BillsUiState("bolt", "Android", true), and the flag turns false once a matching scroll
        // arrives. Upstream stays active for 5 s after the last subscriber leaves, and the fixed
        // initial triple is the value until the first combination.
        state = combine(searches, queriesScrolled, ::Pair)
            .map { (search, scroll) ->
                BillsUiState(
                    search.query,
                    scroll.currentQuery,
                    search.query != scroll.currentQuery
                )
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                BillsUiState("Android", "Android", false)
            )

        // Each action gets its own coroutine, so accept returns at once even while emit is
        // suspended waiting for collectors.
        accept = { action ->
            viewModelScope.launch { actions.emit(action) }
        }
    }

    /**
     * Results here go through postValue, so if several arrive before the main thread delivers
     * them, observers see only the last one.
     */
    fun requestCargo(cargoId: String, mobile: String?, token: String?) {
        viewModelScope.launch {
            cargoLiveData.postValue(
                repository.requestCargo(
                    "YOUR_API_USERNAME",
                    "YOUR_API_KEY",
                    cargoId,
                    mobile,
                    token
                )
            )
        }
    }

    fun acceptBidding(biddingid: String, mobile: String?, token: String?) {
        viewModelScope.launch {
            actionLiveData.postValue(
                repository.acceptBidding(
                    "YOUR_API_USERNAME",
                    "YOUR_API_KEY",
                    biddingid,
                    mobile,
                    token
                )
            )
        }
    }

    fun loadBills(index: Int, mobile: String?, token: String?) {
        viewModelScope.launch {
            billsLiveData.postValue(repository.loadBills(mobile, token, index))
        }
    }

    fun loadCargoes(index: Int, mobile: String?, token: String?) {
        viewModelScope.launch {
            finishedLiveData.postValue(repository.loadCargoes(mobile, token, index))
        }
    }

    /**
     * After this call, later reads of pagingDataFlow return the mobile and device-token source
     * instead of the search-driven one; each call builds and caches a fresh source.
     */
    fun getAdaptiveBills(mobile: String, deviceToken: String): Flow<PagingData<AdaptiveBill>> {
        pagingDataFlow = repository.getAdaptiveBills(mobile, deviceToken).cachedIn(viewModelScope)
        return pagingDataFlow
    }

    fun loadStatus(mobile: String?, token: String?) {
        viewModelScope.launch {
            statusLiveData.postValue(repository.loadStatus(mobile, token))
        }
    }

    fun requestFreeGood(mobile: String?, token: String?, freegoodid: String) {
        viewModelScope.launch {
            freeGoodLiveData.postValue(repository.requestFreeGood(mobile, token, freegoodid))
        }
    }

    /**
     * updateFreight posts to freightLiveData as well, so one observer receives results from both.
     */
    fun createFreight(
        username: String,
        token: String,
        mobile: String?,
        mobileToken: String?,
        cityCode: String,
        cityName: String,
        targetCityCode: String,
        targetCityName: String,
        statecode: String,
        statename: String,
        targetstatecode: String,
        targetstatename: String,
        price: String,
        descriptionredress: String,
        goodid: String,
        requestcount: String,
        notificationfulltime: String,
        loaderType: String,
        companyId: String,
        refrenceId: String
    ) {
        viewModelScope.launch {
            freightLiveData.postValue(
                repository.createFreight(
                    username,
                    token,
                    mobile,
                    mobileToken,
                    cityCode,
                    cityName,
                    targetCityCode,
                    targetCityName,
                    statecode,
                    statename,
                    targetstatecode,
                    targetstatename,
                    price,
                    descriptionredress,
                    goodid,
                    loaderType,
                    requestcount,
                    notificationfulltime,
                    refrenceId,
                    companyId
                )
            )
        }
    }

    fun updateFreight(
        mobile: String?,
        token: String?,
        freegoodid: String,
        freightid: String,
        desc: String
    ) {
        viewModelScope.launch {
            freightLiveData.postValue(
                repository.updateFreight(mobile, token, freegoodid, freightid, desc)
            )
        }
    }

    // Members the screens call; list results are ApiResults (data: the JSON list) posted to their LiveData.
    val addBillResult = MutableLiveData<Any>()
    val deleteResult = MutableLiveData<Any>()
    val editResult = MutableLiveData<Any>()
    val offersLiveData = MutableLiveData<Any>()
    val redressLiveData = MutableLiveData<Any>()
    val followUpLiveData = MutableLiveData<Any>()
    val companyLiveData = MutableLiveData<Any>()

    /**
     * Setting value is allowed because viewModelScope dispatches on the main thread. Unlike
     * postValue, back-to-back results are not merged into one.
     */
    private fun post(target: MutableLiveData<Any>, call: suspend () -> Any) {
        viewModelScope.launch { target.value = call() }
    }

    fun requestOtp(phone: String, token: String?) = post(resultLiveData) { repository.requestOtp(phone) }
    fun deleteBidding(biddingId: String, phone: String, token: String) = post(actionLiveData) { repository.deleteBidding(biddingId, phone, token) }
    fun deleteCargo(cargoId: String, phone: String, token: String) = post(deleteResult) { repository.deleteCargo(cargoId, phone, token) }
    /**
     * All twenty fields are forwarded to repository.editBill in the order they are declared here.
     */
    fun editBill(
        billId: String, cargoId: String, token: String, phone: String, originProvince: String, originCity: String,
        destinationProvince: String, destinationCity: String, vehicleType: String, cargoType: String, weight: String, price: String,
        paymentType: String, description: String, loadingDate: String, loadingTime: String, unloadingDate: String,
        senderName: String, receiverName: String, receiverPhone: String
    ) = post(editResult) {
        repository.editBill(billId, cargoId, token, phone, originProvince, originCity, destinationProvince, destinationCity, vehicleType,
            cargoType, weight, price, paymentType, description, loadingDate, loadingTime, unloadingDate, senderName, receiverName, receiverPhone)
    }
    fun loadOffers(index: Int, mobile: String?, token: String?) = post(offersLiveData) { repository.loadOffers(mobile, token, index) }
    fun loadRedress(index: Int, mobile: String?, token: String?) = post(redressLiveData) { repository.loadRedress(mobile, token, index) }
    /**
     * redressId goes to the repository before the page index; the other list loaders pass mobile,
     * token and then index.
     */
    fun loadFollowUps(redressId: String, index: Int, mobile: String?, token: String?) =
        post(followUpLiveData) { repository.loadFollowUps(mobile, token, redressId, index) }
    fun loadCompanies(index: Int, mobile: String?, token: String?) = post(companyLiveData) { repository.loadCompanies(mobile, token, index) }
    fun confirmInquiry(inquiryId: String, mobile: String?, token: String?) = post(actionLiveData) { repository.confirmInquiry(mobile, token, inquiryId) }
    fun rejectInquiry(inquiryId: String, mobile: String?, token: String?) = post(actionLiveData) { repository.rejectInquiry(mobile, token, inquiryId) }
}
