package unnamed

class CollectWrapper(flow: SharedFlowSource, transform: TransformFunction) :
    SubscribableFlow
{
    val flow: SubscribableFlow = flow
    val transform: Function2<*, *, *> = transform

    // Collecting the upstream never completes normally.
    override suspend fun collect(flowValue: FlowValue): Nothing {
        // FlowEmitter joins transform with the downstream collector, and every upstream value
        // passes to it.
        flow.collect(
            FlowEmitter(
                transform,
                flowValue
            )
        )
    }
}
