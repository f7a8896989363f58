package unnamed

class ScopedFlowLambda(
    val flow: Flow,
    val action: Function3<Any?, Any?, Any?, Any?>
) {
    suspend operator fun invoke(parentScope: CoroutineScope) {
        // parentScope is wrapped in ResultHandler2 before collecting, so the block runs against
        // that wrapper.
        val scope = ResultHandler2(parentScope)
        Coroutines.collectScoped(
            flow,
            ScopedBlock(action, scope, null)
        )
    }
}
