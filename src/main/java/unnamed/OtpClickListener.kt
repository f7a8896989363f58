/*
 * Handles clicks on the OTP screen, branching on the action code fixed at construction. Back and
 * login both open LoginActivity and finish the current screen. Verify rejects the input when any
 * of the six digit fields is blank; otherwise it joins the fields in order and hands the code to
 * the activity's verifyOtp. Any other action resends the code for the activity's phone through the
 * auth view model and restarts the countdown.
 */
package unnamed

import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import contractor.ui.view.activity.LoginActivity
import contractor.ui.view.activity.OtpActivity

/**
 * Click listener for OtpActivity views (back, verify, login, resend).
 *
 * @property activity the owning [OtpActivity]
 * @property action identifier of the click action
 */
class OtpClickListener(
    val activity: OtpActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            ACTION_BACK -> {
                activity.startActivity(Intent(activity, LoginActivity::class.java))
                activity.finish()
            }
            ACTION_VERIFY -> {
                val b = activity.binding
                if (isInvalid(b.otpDigit1.text) || isInvalid(b.otpDigit2.text) ||
                    isInvalid(b.otpDigit3.text) || isInvalid(b.otpDigit4.text) ||
                    isInvalid(b.otpDigit5.text) || isInvalid(b.otpDigit6.text)
                ) {
                    Toast.makeText(activity, "رمز را به درستی وارد کنید", Toast.LENGTH_LONG).show()
                    return
                }
                // Field order sets digit order: fields 1 to 6 holding 1, 2, 3, 4, 5, 6 give
                // 123456.
                val otp = "" + b.otpDigit1.text + b.otpDigit2.text + b.otpDigit3.text +
                    b.otpDigit4.text + b.otpDigit5.text + b.otpDigit6.text
                activity.verifyOtp(otp)
            }
            ACTION_LOGIN -> {
                activity.startActivity(Intent(activity, LoginActivity::class.java))
                activity.finish()
            }
            else -> {
                // resend the code
                val viewModel = activity.authViewModel.value
                val phone = activity.phone
                viewModel.viewModelScope.launch(
                    block =
                    SendOtpLambda(viewModel, phone, null)
                )
                // Called right after launch returns, so the countdown restarts before the resend
                // completes or fails.
                activity.startCountdown()
            }
        }
    }

    // A digit field is rejected only when it has text that is blank.
    private fun isInvalid(s: Editable?): Boolean {
        // Empty text counts as blank, so an empty field fails; a null Editable passes the check.
        return s != null && s.isBlank()
    }

    companion object {
        const val ACTION_BACK = 0
        const val ACTION_VERIFY = 1
        const val ACTION_LOGIN = 2
    }
}
