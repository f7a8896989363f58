/*
 * Delegates every SharedFlow member to the wrapped flow except collect, which passes each upstream
 * value through a FlowEmitter built from transform and the downstream collector.
 */
package unnamed

class CollectWrapper(flow: kotlinx.coroutines.flow.SharedFlow<Any?>, transform: TransformFunction) :
    kotlinx.coroutines.flow.SharedFlow<Any?> by flow
{
    val flow: kotlinx.coroutines.flow.SharedFlow<Any?> = flow
    val transform: Function2<*, *, *> = transform

    // Collecting the upstream never completes normally.
    override suspend fun collect(flowValue: kotlinx.coroutines.flow.FlowCollector<Any?>): Nothing {
        flow.collect(
            FlowEmitter(
                transform,
                flowValue
            )
        )
    }
}
