package unnamed

import contractor.ui.view.activity.OtpActivity

// Runs when the OTP button's progress is reverted (kinds 0/3 error, 1/4 network error, 2 signed in).
class OtpActivityAction(val activity: OtpActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.binding.verifyButton.text = "تایید"
    }
}
