package contractor.ui.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import contractor.data.model.WalletList
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.ApiLoading
import unnamed.Resource
import unnamed.Status
import unnamed.SuccessResult
import unnamed.WalletData
import unnamed.WalletRepository

// state: every ApiResult of the wallet call (WalletActivity); walletData: the same answer as a Resource (WalletFragment).
@HiltViewModel
class WalletViewModel @Inject constructor(private val repository: WalletRepository) : ViewModel() {
    val state = MutableLiveData<Any>()
    private val resource = MutableLiveData<Resource>()
    val walletData: LiveData<Resource> get() = resource

    fun fetchWallet(phone: String?, token: String?) {
        state.value = ApiLoading
        viewModelScope.launch {
            val result = repository.fetchWallet(phone, token)
            state.value = result
            val list = (result as? SuccessResult)?.data as? WalletList
            resource.value = if (list == null) Resource(Status.ERROR, null)
            else Resource(Status.SUCCESS, WalletData(list.data, list.wallet?.toLongOrNull() ?: 0, list.blocked?.toLongOrNull() ?: 0))
        }
    }

    fun loadWallet(phone: String?, token: String?) = fetchWallet(phone, token)
}
