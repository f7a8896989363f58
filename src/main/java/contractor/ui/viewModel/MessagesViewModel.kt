/*
 * Loads manager messages for a token and phone and exposes them through messages, a LiveData typed
 * Any. Each fetch runs a two-step flow inside viewModelScope: loading first, then the repository's
 * result.
 */
package contractor.ui.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import unnamed.MessageRepository
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import unnamed.ApiLoading
import unnamed.ResultCollector

@HiltViewModel class MessagesViewModel @Inject constructor(
    private val messageRepository: MessageRepository,
) : ViewModel() {
    val messages = MutableLiveData<Any>()

    fun fetchManagerMessages(token: String?, phone: String?) {
        // Every result, loading included, reaches messages through the kind 9 collector.
        viewModelScope.launch {
            // The flow is cold and built on each call, so a second fetch starts a separate flow,
            // and both can write to messages.
            flow { emit(ApiLoading); emit(messageRepository.fetchManagerMessages(token, phone)) }
                .collect(ResultCollector(this@MessagesViewModel, 9))
        }
    }
}
