/*
 * ResultHandler packs many unrelated callbacks into one class: the kind fixed at construction
 * picks the behaviour and the target names the object it acts on. The generic invoke(Any?) is the
 * entry point. It casts the argument and hands it to one of three typed overloads, for a
 * Throwable, a Profile or an ApiResult, or it computes a small helper result inline. Those helpers
 * render collection elements and map entries, test array membership, take substrings and filter
 * copied exceptions. If the kind does not match the target's real type, the casts throw
 * ClassCastException.
 */
package unnamed

import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.CancellationTokenSource
import contractor.barin.R
import contractor.data.model.Profile
import contractor.data.remote.ApiResult
import contractor.ui.view.activity.CommentsActivity
import contractor.ui.view.activity.LoginActivity
import contractor.ui.view.activity.MainActivity
import contractor.ui.view.activity.OtpActivity
import contractor.ui.view.activity.ProfileEdit
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

// Shared callback: [kind] selects the behaviour, [target] is the object it acts on.
internal class ResultHandler(private val kind: Int, private val target: Any?) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Kind 1 resumes the waiter and kind 2 completes the signal. Kind 3 mirrors the outcome into a
     * future, and kind 19 releases the target. Every other kind that reaches this overload, such
     * as 13 or anything above 19, treats the target as a CancellationTokenSource and cancels it.
     */
    internal operator fun invoke(cause: Throwable?) {
        when (kind) {
            1   -> ((target as AwaitState).waiter as Waiter).resume(null)
            2   -> (target as CompletionSignal).complete(null)
            3   -> (target as JobFuture).run {
                // A null cause means normal completion, so the future must already be done or
                // require throws IllegalArgumentException. A cancellation cancels the future with
                // interruption. Any other failure stores its inner cause when it has one,
                // otherwise the failure itself.
                if (cause == null) { require(future.isDone) }
                else if (cause is CancellationException)   { future.cancel(true) }
                else future.setException(cause.cause ?: cause)
            }
            19  -> (target as Releasable).release()
            else -> (target as CancellationTokenSource).cancel()
        }
    }

    /**
     * Kinds 1, 2, 3 and 19 and the Profile and ApiResult kinds return Unit after delegating. The
     * other kinds return their computed value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 ignores its argument and reports only whether the target is null.
        0 -> target == null
        1, 2, 3, 19 -> { invoke(p1 as Throwable?); Unit }
        4, 10 -> { invoke(p1 as Profile?); Unit }
        5, 6, 7, 8, 9 -> { invoke(p1 as ApiResult?); Unit }
        // The placeholder stops a collection that contains itself from recursing forever while it
        // builds its string.
        11 -> if (p1 === target) "(this Collection)" else p1.toString()
        // For example, an entry whose key is "a" and whose value is the map itself renders as
        // "a=(this Map)".
        12 -> {
            val e = p1 as Map.Entry<*, *>
            val m = target
            (if (e.key === m) "(this Map)" else e.key).toString() + "=" +
            (if (e.value === m) "(this Map)" else e.value).toString()
        }
        14 -> (target as () -> Any?).invoke()
        15 -> (target as Array<*>).contains(p1)
        // Kind 16 never returns normally. A non-Number argument throws ClassCastException, and any
        // other argument ends in NullPointerException.
        16 -> {
            (p1 as Number).toInt()
            throw NullPointerException()
        }
        // The range end is inclusive: "hello" with 1..3 gives "ell".
        17 -> (target as CharSequence).substring(p1 as IntRange)
        18 -> {
            val cause = p1 as Throwable
            val copyException = target as (Throwable) -> Throwable
            // Keep the copied exception only if it still carries the original message.
            runCatching {
                val copy = copyException(cause)
                if (cause.message != copy.message && copy.message != cause.toString()) null else copy
            }.getOrNull()
        }
        else -> { invoke(p1 as Throwable?); Unit }
    }

    /**
     * Kind 4 finishes the comments screen only when no profile arrived. Every other kind, 10
     * included, treats the target as the bills fragment and asks its view model for an OTP.
     */
    internal operator fun invoke(result: Profile?) {
        when (kind) {
            4 -> {
                val activity = target as CommentsActivity
                if (result == null) activity.finish()
            }
            else -> {
                val host = target as ContractorBillsFragment
                val model = host.getBillsViewModel()
                // A phone number must already be stored, or the non-null assertion throws
                // NullPointerException.
                val phone = Config.getString("phone")!!
                model.requestOtp(phone, Config.getString("token"))
            }
        }
    }

    /**
     * Kind 5 drives the login screen, 6 the main screen, 7 the OTP screen and 8 the profile
     * editor. Every other kind, 9 included, drives the bills fragment.
     */
    internal operator fun invoke(result: ApiResult?) {
        if (result == null) return
        when (kind) {
            5 -> when (result) {
                is ApiError -> {
                    val activity = target as LoginActivity
                    // The button animation is reverted before any message is shown. Each branch
                    // passes its own action index.
                    activity.binding.loginButton.revertAnimation(LoginActivityAction(activity, 2))
                    // Codes 201, 401, 404, 406 and 500 have fixed messages. Any other code shows
                    // code and message, for example "#418: x".
                    when (result.code) {
                        201 -> Toast.makeText(activity, "کاربر اجازه ی ورود ندارد.", Toast.LENGTH_SHORT).show()
                        401 -> Toast.makeText(activity, "درخواست شما یافت نشد.", Toast.LENGTH_SHORT).show()
                        404 -> Toast.makeText(activity, "یافت نشد", Toast.LENGTH_SHORT).show()
                        406 -> Toast.makeText(activity, activity.getString(R.string.diba_not_activated), Toast.LENGTH_SHORT).show()
                        500 -> Toast.makeText(activity, R.string.HTTP_SERVER_ERROR, Toast.LENGTH_SHORT).show()
                        else -> Toast.makeText(activity, "#${result.code}: ${result.message}", Toast.LENGTH_SHORT).show()
                    }
                }
                is ApiLoading -> (target as LoginActivity).binding.loginButton.startAnimation()
                is ApiNetworkError -> {
                    val activity = target as LoginActivity
                    Toast.makeText(activity, "خطا", Toast.LENGTH_SHORT).show()
                    activity.binding.loginButton.revertAnimation(LoginActivityAction(activity, 3))
                }
                is SuccessResult -> {
                    val activity = target as LoginActivity
                    activity.binding.loginButton.revertAnimation(LoginActivityAction(activity, 4))
                    val intent = Intent(activity, OtpActivity::class.java).apply {
                        putExtra("phone", activity.binding.phoneInput.text.toString())
                    }
                    // The SMS retriever starts before the OTP screen opens, which carries the
                    // typed phone under "phone". The login screen then finishes.
                    SmsRetriever.getClient(activity).startSmsRetriever()
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
            6 -> when (result) {
                is ApiError -> {
                    val context = target as MainActivity
                    Log.i("data", "main error : ${result.code}")
                    Toast.makeText(context, "#${result.code}: ${result.message}", Toast.LENGTH_LONG).show()
                    // A 401 removes the token and phone and then clears every stored preference
                    // before opening the login screen.
                    if (result.code == 401) {
                        Config.remove("token")
                        Config.remove("phone")
                        val edit = Config.preferences.edit(); edit.clear(); edit.apply()
                        context.startActivity(Intent(context, LoginActivity::class.java))
                    }
                }
                is ApiLoading -> {}
                is ApiNetworkError -> Toast.makeText(target as MainActivity, "خطا", Toast.LENGTH_LONG).show()
                is SuccessResult -> {
                    // On success the activity's own preferences record is_sent as true. The
                    // loading state does nothing here.
                    val prefs = (target as MainActivity).sharedPreferences
                    val edit = prefs.edit(); edit.putBoolean("is_sent", true); edit.apply()
                }
            }
            7 -> when (result) {
                is ApiError -> {
                    val activity = target as OtpActivity
                    activity.binding.verifyButton.revertAnimation(OtpActivityAction(activity, 0))
                    Toast.makeText(activity, "#${result.code}: ${result.message}", Toast.LENGTH_LONG).show()
                }
                is ApiLoading -> (target as OtpActivity).binding.verifyButton.startAnimation()
                is ApiNetworkError -> {
                    val activity = target as OtpActivity
                    activity.binding.verifyButton.revertAnimation(OtpActivityAction(activity, 1))
                    Toast.makeText(activity, "لطفا اینترنت و اتصالات خود را چک کنید.", Toast.LENGTH_LONG).show()
                }
                is SuccessResult -> {
                    val activity = target as OtpActivity
                    activity.binding.verifyButton.revertAnimation(OtpActivityAction(activity, 2))
                    // A null body yields an empty token. The body's text is read only once, here,
                    // and reused after that.
                    activity.token = (result.data as okhttp3.ResponseBody?)?.string() ?: ""
                    Config.putString("token", activity.token)
                    Config.putString("phone", activity.phone)
                    // The profile load starts before navigation and whether or not navigation
                    // happens.
                    activity.editProfileViewModel.value.loadProfile()
                    // The main screen opens only when the stored token reads back equal to the
                    // token just received.
                    if (Config.contains("token")) {
                        val saved = Config.getString("token")
                        if (saved == activity.token) {
                            activity.startActivity(Intent(activity, MainActivity::class.java))
                            activity.finish()
                        }
                    }
                }
            }
            8 -> when (result) {
                is ApiError -> {
                    val edit = target as ProfileEdit
                    Toast.makeText(edit, "#${result.code}: ${result.message}", Toast.LENGTH_LONG).show()
                    // The profile editor reverts the save button on error and on network failure,
                    // but finishes on success.
                    edit.binding.saveButton.revertAnimation(ProfileEditAction(edit, 0))
                }
                is ApiLoading -> {
                    val edit = target as ProfileEdit
                    edit.binding.saveButton.startAnimation()
                }
                is ApiNetworkError -> {
                    val edit = target as ProfileEdit
                    Toast.makeText(edit, "خطا در ارتباط با سرور", Toast.LENGTH_LONG).show()
                    edit.binding.saveButton.revertAnimation(ProfileEditAction(edit, 1))
                }
                is SuccessResult -> {
                    val edit = target as ProfileEdit
                    Toast.makeText(edit, "عملیات با موفقیت انجام شد", Toast.LENGTH_LONG).show()
                    edit.finish()
                }
            }
            else -> when (result) {
                is ApiError -> Toast.makeText((target as ContractorBillsFragment).requireContext(),
                                "#${result.code}: ${result.message}", Toast.LENGTH_LONG).show()
                is ApiLoading -> {}
                is ApiNetworkError -> Toast.makeText((target as ContractorBillsFragment).requireContext(),
                                "خطا در ارتباط با سرور", Toast.LENGTH_LONG).show()
                is SuccessResult -> {
                    // On success the fragment shows a message and is dismissed. The loading state
                    // does nothing.
                    Toast.makeText((target as ContractorBillsFragment).requireContext(),
                                "عملیات با موفقیت انجام شد", Toast.LENGTH_LONG).show()
                    (target as ContractorBillsFragment).dismiss()
                }
            }
        }
    }
}
