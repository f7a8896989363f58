package unnamed

import kotlinx.coroutines.CoroutineScope

// Runs CollectFlowCoroutine: the load states drive the list's empty view and spinner.
class LoadStatesCollector(cargoAdapter: CargoPagingAdapter, header: LoadingStateAdapter, host: ContractorBillsFragment, binding: BillsBinding, continuation: Any?) :
    suspend (CoroutineScope) -> Unit by CollectFlowCoroutine(cargoAdapter, header, host, binding)
