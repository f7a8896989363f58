/*
 * Emits exactly one ScrollEvent carrying the given message into the supplied collector.
 */
package unnamed

class MessageFlowLambda(val message: String) {
    suspend operator fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        collector.emit(ScrollEvent(message))
    }
}
