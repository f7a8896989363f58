package unnamed

import kotlinx.coroutines.CoroutineScope

// Keeps the fragment's bills equal to the loaded rows (the add-load sheet edits bills[position]).
class CargoCollector(val cargoAdapter: CargoPagingAdapter, val fragment: ContractorBillsFragment, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        cargoAdapter.onPagesUpdatedFlow.collect { fragment.bills = cargoAdapter.snapshot().items }
}
