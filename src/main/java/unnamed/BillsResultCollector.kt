package unnamed

import contractor.ui.viewModel.AdaptiveBillsViewModel
import kotlinx.coroutines.flow.FlowCollector

// Kind 8: the device registration results go to the view model's resultLiveData (MainActivity observes it).
class BillsResultCollector(val viewModel: AdaptiveBillsViewModel, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = viewModel.resultLiveData.postValue(value)
}
