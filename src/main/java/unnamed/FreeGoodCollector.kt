package unnamed

import kotlinx.coroutines.CoroutineScope

// Same work as CollectFlowCoroutine: the load states drive the list's empty view and spinner.
class FreeGoodCollector(
    val redress: Redress,
    val header: LoadStateHolder,
    val host: ContractorBillsFragment,
    val binding: BillsBinding,
    continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        redress.eventFlow.collect(LoadEventCollector(header, redress, host, binding))
}
