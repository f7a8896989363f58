package unnamed

internal class PostValueCoroutine(private val viewModel: ValueOwner) {
    // Publishes the owner's current value to its holder.
    internal suspend operator fun invoke(p1: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        // The current value is read at call time, not when the coroutine is created.
        viewModel.holder.update(viewModel.currentValue)
    }
}
