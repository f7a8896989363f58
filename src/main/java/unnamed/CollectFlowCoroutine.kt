package unnamed

class CollectFlowCoroutine(
    val source: CargoPagingAdapter,
	val target: LoadingStateAdapter,
	val host: ContractorBillsFragment,
	val binding: BillsBinding
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

	/**
	 * Suspends while loadStateFlow emits; one LoadEventCollector receives every event.
	 */
	override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
		source.loadStateFlow.collect(
			LoadEventCollector(target, source, host, binding)
		)
	}
}
