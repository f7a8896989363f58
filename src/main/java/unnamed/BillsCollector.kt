package unnamed

import androidx.paging.PagingData
import contractor.data.model.Cargo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

// Hands every new PagingData of the loads to the adapter.
class BillsCollector(val flow: Flow<PagingData<Cargo>>, val cargoAdapter: CargoPagingAdapter, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = flow.collectLatest(cargoAdapter::submitData)
}
