package unnamed

import contractor.data.model.Profile
import contractor.ui.viewModel.AuthViewModel
import kotlinx.coroutines.CoroutineScope

// Resends the one-time code to [phone] (OtpClickListener's resend).
class SendOtpLambda(val viewModel: AuthViewModel, val phone: String, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loginUser(Profile(phone = phone))
}
