/*
 * Pages through the wallet list, keeping every row fetched so far and publishing each answer
 * twice: through ResultCollector kind 10 and as a Resource in walletData. fetchWallet resets the
 * paging and emits ApiLoading before loading. loadWallet then fetches one more page per call.
 */
package contractor.ui.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import contractor.data.model.Datum
import contractor.data.model.WalletList
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.ApiLoading
import unnamed.Resource
import unnamed.ResultCollector
import unnamed.Status
import unnamed.SuccessResult
import unnamed.WalletData
import unnamed.WalletRepository

// state: every ApiResult of the wallet call; walletData: the same answer as a Resource (WalletFragment).
@HiltViewModel
class WalletViewModel @Inject constructor(private val repository: WalletRepository) : ViewModel() {
    val state = MutableLiveData<Any>()
    val walletData = MutableLiveData<Resource>()

    /**
     * Last page loaded successfully; 0 means none yet, so the next request asks for page 1.
     */
    private var page = 0
    private var rows = emptyList<Datum>()

    // Page 1, starting over.
    fun fetchWallet(phone: String?, token: String?) {
        page = 0
        rows = emptyList()
        viewModelScope.launch { ResultCollector(this@WalletViewModel, 10).emit(ApiLoading) }
        loadWallet(phone, token)
    }

    // The next page; state gets the rows so far plus the new ones.
    fun loadWallet(phone: String?, token: String?) {
        viewModelScope.launch {
            val result = repository.fetchWallet(phone, token, page + 1)
            val list = (result as? SuccessResult)?.data as? WalletList
            // Only a success advances page. If pages 1 and 2 succeed and page 3 fails, the next
            // call asks for page 3 again.
            if (list != null) { page++; rows = rows + list.data }
            ResultCollector(this@WalletViewModel, 10).emit(if (list == null) result else SuccessResult(list.copy(data = rows)))
            // Amounts that are not whole numbers become 0: "1500" gives 1500, while "12.5" or null
            // gives 0.
            walletData.value = if (list == null) Resource(Status.ERROR, null)
            else Resource(Status.SUCCESS, WalletData(rows, list.wallet?.toLongOrNull() ?: 0, list.blocked?.toLongOrNull() ?: 0))
        }
    }
}
