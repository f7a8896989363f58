package unnamed

import contractor.ui.viewModel.AdaptiveBillsViewModel

internal class RegisterDeviceCoroutine(
    private val viewModel: AdaptiveBillsViewModel,
    private val mobile: String,
    private val deviceToken: String,
    private val code: Int,
) {
    // Builds the device registration stream and feeds its results back to the view model.
    internal suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // Results reach the view model through a kind 8 collector. Collection suspends until the
        // stream completes.
        kotlinx.coroutines.flow.flow(RegisterDeviceBlock(viewModel.repository, mobile, deviceToken, code, null))
            .collect(BillsResultCollector(viewModel, 8))
    }
}
