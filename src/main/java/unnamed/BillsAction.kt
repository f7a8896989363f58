package unnamed

import contractor.data.model.Datum
import contractor.data.model.Notification
import java.io.Serializable

// UI actions of the loads list.
sealed class BillsAction {
    data class Search(val query: String) : BillsAction()
    data class Scroll(val currentQuery: String) : BillsAction()
}

data class BillsUiState(val query: String, val lastQueryScrolled: String, val hasNotScrolledForCurrentSearch: Boolean)

// Mode of a loads-tab list (fragment argument "cargo_state").
enum class CargoState : Serializable { LOAD }

enum class Status { SUCCESS, ERROR }

// The wallet fragment's view of a wallet answer.
class WalletData(val data: List<Datum>, val wallet: Long, val blocked: Long)

class Resource(val status: Status, val data: WalletData?)

class WrappedList(list: List<Notification>?) : List<Any> by ArrayList<Any>(list.orEmpty())
