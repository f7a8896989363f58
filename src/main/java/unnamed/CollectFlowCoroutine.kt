package unnamed

class CollectFlowCoroutine(
    val source: RequestContext,
	val target: LoadStateHolder,
	val host: ContractorBillsFragment,
	val params: BillsBinding
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

	/**
	 * Suspends while eventFlow emits; one LoadEventCollector receives every event.
	 */
	override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
		source.eventFlow.collect(
			LoadEventCollector(target, source, host, params)
		)
	}
}
