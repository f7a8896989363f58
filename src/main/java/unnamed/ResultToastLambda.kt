/*
 * Turns emitted values into user feedback for an EditBillDialog. With kind 0, each ApiResult picks
 * a toast, a form-state change or dismissal of the dialog. Any other kind only casts the value to
 * Profile.
 */
package unnamed

import android.widget.Toast
import contractor.data.model.Profile
import contractor.data.remote.ApiResult
import kotlin.jvm.internal.Lambda

class ResultToastLambda(
    val dialogFragment: EditBillDialog,
    val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
        override operator fun invoke(value: Any?) {
            // Any kind other than 0 only casts to Profile?, so a non-null value of another type
            // throws ClassCastException.
            when (kind) {
                0 -> {
                    val apiResult = value as ApiResult
                    // An ApiIdle result is ignored: no toast is shown and the form state
                    // stays as it was.
                    if (apiResult !is ApiIdle) {
                        if (apiResult is ApiError) {
                            // For code 404 and message "Not found", this builds "#404: Not found".
                            val errorMessage: String =
                                StringBuilder("#").append(apiResult.code).append(": ").append(
                                        apiResult.message
                                    )
                                    .toString()
                            Toast.makeText(
                                dialogFragment.requireContext(),
                                errorMessage,
                                Toast.LENGTH_LONG
                            ).show()
                            // Returns the form to DEFAULT after the loading state that ApiLoading
                            // sets. formBinding!! throws if the binding is already null.
                            dialogFragment.formBinding!!.stateHolder.setState(
                                DefaultState.DEFAULT
                            )
                        } else if (apiResult is ApiLoading) {
                            dialogFragment.formBinding!!.stateHolder.setLoading()
                        } else if (apiResult is ApiNetworkError) {
                            // Network errors get a fixed message instead of a code, then the same
                            // reset to DEFAULT.
                            Toast.makeText(
                                dialogFragment.requireContext(),
                                "خطا در ارتباط با سرور",
                                Toast.LENGTH_LONG
                            ).show()
                            dialogFragment.formBinding!!.stateHolder.setState(
                                DefaultState.DEFAULT
                            )
                        } else if (apiResult is SuccessResult) {
                            Toast.makeText(
                                dialogFragment.requireContext(),
                                "عملیات با موفقیت انجام شد",
                                Toast.LENGTH_LONG
                            ).show()
                            // On success the dialog is dismissed instead of being reset to
                            // DEFAULT.
                            dialogFragment.dismiss()
                        }
                    }
                }

                else -> {
                    // Profile updates need no handling here.
                    value as Profile?
                }
            }
        }
    }
