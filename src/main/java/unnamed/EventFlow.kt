package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// kind 2: the list is PRESENTED; kind 3: the current search has not been scrolled yet.
class EventFlow(flow: Flow<Any?>, kind: Int) : Flow<Boolean> by flow.map({
    if (kind == 2) it == PresentationState.PRESENTED else (it as BillsUiState).hasNotScrolledForCurrentSearch
})
