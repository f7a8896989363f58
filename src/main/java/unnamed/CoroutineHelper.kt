package unnamed

// Runs the function; if it fails with another exception, the given cause is attached as suppressed.
suspend fun invokeCatching(
    scope: kotlinx.coroutines.flow.FlowCollector<Any?>,
    function: suspend (kotlinx.coroutines.flow.FlowCollector<Any?>, Throwable?) -> Unit,
    cause: Throwable?
) {
    try {
        function(scope, cause)
    } catch(e: Throwable) {
        // Skips self-suppression, which addSuppressed rejects with IllegalArgumentException.
        if (cause !== null && cause !== e) {
            e.addSuppressed(cause)
        }
        throw e
    }
}
