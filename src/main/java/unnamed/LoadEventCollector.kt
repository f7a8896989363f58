package unnamed

import androidx.core.view.isVisible
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.FlowCollector

// Empty view and refresh spinner of the loads list from its load states.
class LoadEventCollector(
    target: LoadingStateAdapter,
    val source: CargoPagingAdapter,
    host: ContractorBillsFragment,
    val binding: BillsBinding
) : FlowCollector<CombinedLoadStates> {
    override suspend fun emit(value: CombinedLoadStates) {
        binding.statusText.isVisible = value.refresh is LoadState.NotLoading && source.itemCount == 0
        if (value.refresh !is LoadState.Loading) binding.swipeRefresh.isRefreshing = false
    }
}
