package unnamed

import contractor.ui.view.activity.LoginActivity

// Runs when the login button's progress is reverted (kinds 2 error, 3 network error, 4 code sent).
class LoginActivityAction(val activity: LoginActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.binding.loginButton.text = "دریافت کد تایید"
    }
}
