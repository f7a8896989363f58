package unnamed

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Toast
import contractor.ui.view.activity.LoginActivity
import contractor.ui.view.activity.ProfileEdit
import contractor.ui.view.activity.ScoreActivity
import contractor.ui.view.activity.WalletActivity
import contractor.ui.view.fragment.ProfileFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// ProfileFragment rows: 0 wallet card -> wallet, 1 logout row -> confirmation, 2 manage account -> ProfileEdit.
class ClickListener(val fragment: ProfileFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = fragment.requireContext()
        when (kind) {
            0 -> context.startActivity(Intent(context, WalletActivity::class.java))
            1 -> fragment.dialog!!.show()
            else -> context.startActivity(Intent(context, ProfileEdit::class.java))
        }
    }
}

// Kind 2: the increase-wallet button shows the dialog it is given (ProfileFragment's shared instance).
class DialogClickListener(val dialog: MessageDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.show()
    }
}

// Closing the logout dialog needs nothing more: a confirmed logout arrives through logoutResult.
class DismissListener(val fragment: ProfileFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {}
}

// Kind 1: logout result -> drop phone and token, back to sign-in.
class LogoutResultHandler(val fragment: ProfileFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        Config.remove("phone")
        Config.remove("token")
        val activity = fragment.requireActivity()
        activity.startActivity(Intent(activity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }
}

// Runs after the save button reverts (0 server error, 1 network error); the reverted button is enabled again already.
class ProfileEditAction(edit: ProfileEdit, val kind: Int) : () -> Unit {
    override fun invoke() {}
}

// Result of ApiClient.submitScore from ScoreActivity; handled on the UI thread (Retrofit's
// callback thread is its own off Android, e.g. under Robolectric).
class ApiCallback<T>(val dialog: ProgressDialog, val activity: ScoreActivity) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) = activity.runOnUiThread {
        dialog.dismiss()
        if (response.isSuccessful) {
            Toast.makeText(activity, "امتیاز شما ثبت شد", Toast.LENGTH_LONG).show()
            activity.finish()
        } else Toast.makeText(activity, "#${response.code()}: ${response.message()}", Toast.LENGTH_LONG).show()
    }

    override fun onFailure(call: Call<T>, t: Throwable) = activity.runOnUiThread {
        dialog.dismiss()
        Toast.makeText(activity, "خطا در ارتباط با سرور", Toast.LENGTH_LONG).show()
    }
}
