package unnamed

import kotlinx.coroutines.CoroutineScope

// Runs CollectFlowCoroutine: the load states drive the list's empty view and spinner.
class FreeGoodCollector(redress: Redress, header: LoadStateHolder, host: ContractorBillsFragment, binding: BillsBinding, continuation: Any?) :
    suspend (CoroutineScope) -> Unit by CollectFlowCoroutine(redress, header, host, binding)
