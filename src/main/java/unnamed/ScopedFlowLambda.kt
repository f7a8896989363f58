package unnamed

import kotlinx.coroutines.flow.collectLatest

class ScopedFlowLambda(
    val flow: kotlinx.coroutines.flow.Flow<Any?>,
    val action: Function3<Any?, Any?, Any?, Any?>
) {
    suspend operator fun invoke(parentScope: kotlinx.coroutines.channels.ProducerScope<Any?>) {
        // parentScope is wrapped in ResultCollector before collecting, so the block runs against
        // that wrapper.
        val scope = ResultCollector(parentScope)
        flow.collectLatest(
            ScopedBlock(action, scope, null)
        )
    }
}
