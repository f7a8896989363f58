package contractor.ui.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import unnamed.MessageRepository

class MessagesViewModel(
    private val messageRepository: MessageRepository,
) : ViewModel() {
    /**
     * Nothing in this class writes to messages, so it stays unset until it is set from outside.
     */
    val messages = MutableLiveData<Any>()
}
