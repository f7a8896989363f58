package unnamed

import contractor.dataModel.user.ProfileResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

// On resume: once the profile is loaded, asks to complete it if it has no name yet.
class ResumeLoadCollector(val fragment: ContractorBillsFragment, val dialogHelper: DialogHelper, continuation: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = fragment.getProfileViewModel().profileState.first { it is SuccessResult } as SuccessResult
        if ((result.data as ProfileResponse?)?.firstName.isNullOrBlank()) dialogHelper.showDialog()
    }
}
