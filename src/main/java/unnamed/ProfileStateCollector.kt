package unnamed

import contractor.data.model.Profile
import contractor.dataModel.user.ProfileResponse
import kotlinx.coroutines.CoroutineScope

// Keeps the fragment's data (its isActive gates the add button) equal to the server profile.
class ProfileStateCollector(val fragment: ContractorBillsFragment, dialogHelper: DialogHelper, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.getProfileViewModel().profileState.collect {
        if (it is SuccessResult) fragment.data = Profile(isActive = (it.data as ProfileResponse?)?.isActive?.toIntOrNull() ?: 0)
    }
}
