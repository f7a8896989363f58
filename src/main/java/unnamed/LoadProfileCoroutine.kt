package unnamed

import contractor.ui.viewModel.EditProfileViewModel

internal class LoadProfileCoroutine(private val viewModel: EditProfileViewModel) {
    // Streams the profile from the view model's repository and hands each value back to the view model.
    internal suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // Each emitted value is passed to the view model through a kind 0 collector. The scope
        // argument is not used.
        val flow = kotlinx.coroutines.flow.flow(ProfileFetchBlock(viewModel.repository, null))
        flow.collect(ProfileResultCollector(viewModel, 0))
    }
}
