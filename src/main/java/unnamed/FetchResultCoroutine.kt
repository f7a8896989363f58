package unnamed

internal class FetchResultCoroutine(
    private val repository: BillsRepository,
    private val mobile: String,
    private val deviceToken: String,
) {
    // Emits the loading state, then the result fetched on the repository's dispatcher.
    internal suspend operator fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        // Loading is emitted first, so collectors can show progress before the repository call
        // returns.
        collector.emit(ApiLoading)
        val result = kotlinx.coroutines.withContext(repository.dispatcher, FetchResultBlock(repository, mobile, deviceToken, null))
        collector.emit(result)
    }
}
