/*
 * Builds the dialogs of the profile screens: a message dialog whose secondary constructor turns it
 * into a logout confirmation, an indeterminate progress dialog showing the waiting string, and a
 * helper that offers to open ProfileEdit.
 */
package unnamed

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import contractor.barin.R
import contractor.ui.view.activity.ProfileEdit
import contractor.ui.viewModel.AuthViewModel
import contractor.ui.viewModel.EditProfileViewModel

// Message dialog with one OK button; the (context, viewModel) form is the logout confirmation.
class MessageDialog(context: Context, title: String, message: String) : AlertDialog(context) {
    init {
        setTitle(title)
        setMessage(message)
        setButton(DialogInterface.BUTTON_POSITIVE, "باشه") { _, _ -> }
    }

    /**
     * The primary constructor runs first and sets an OK button. Calling setButton again on the
     * same positive slot replaces it with the confirming button.
     */
    constructor(context: Context, viewModel: AuthViewModel) :
        this(context, "خروج از حساب کاربری", "آیا می خواهید از حساب کاربری خود خارج شوید؟") {
        setButton(DialogInterface.BUTTON_POSITIVE, "بله") { _, _ -> viewModel.logout() }
        setButton(DialogInterface.BUTTON_NEGATIVE, "خیر") { _, _ -> }
    }
}

class LoadingDialog(context: Context) : ProgressDialog(context, R.style.progressDialog) {
    init {
        // No progress value is shown; the dialog spins until it is dismissed.
        isIndeterminate = true
        setMessage(context.getString(R.string.Waiting))
    }
}

// Asks the contractor to complete the profile and opens ProfileEdit.
class DialogHelper(val activity: FragmentActivity, viewModel: EditProfileViewModel) {
    /**
     * Each call builds and shows a new dialog. "بعدا" closes it with no further action.
     */
    fun showDialog() {
        AlertDialog.Builder(activity)
            .setTitle("تکمیل پروفایل")
            .setMessage("لطفا اطلاعات پروفایل خود را تکمیل نمایید.")
            .setPositiveButton("ویرایش پروفایل") { _, _ -> activity.startActivity(Intent(activity, ProfileEdit::class.java)) }
            .setNegativeButton("بعدا", null)
            .show()
    }
}
