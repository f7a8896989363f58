package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Scrolls the list to the top when a new search is presented (ResultCollector kind 8).
class ScrollToTopCollector(val flow: Flow<Boolean>, val fragment: ContractorBillsFragment, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = flow.collect(ResultCollector(fragment, 8))
}
