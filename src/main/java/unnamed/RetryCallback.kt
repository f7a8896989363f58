package unnamed

// Retry of the header (kind 1) or footer (kind 0) of the loads list.
class RetryCallback(val cargoAdapter: CargoPagingAdapter, val kind: Int) : () -> Unit {
    override fun invoke() = cargoAdapter.retry()
}
