package unnamed

class MessageFlowLambda(val message: String) {
    /**
     * Emits exactly one ScrollEvent wrapping message on each call.
     */
    suspend operator fun invoke(collector: ValueCollector) {
        collector.emit(ScrollEvent(message))
    }
}
