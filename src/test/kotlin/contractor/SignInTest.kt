/*
 * Runs the sign-in flow under Robolectric against the stub server, using `phone`, `call`,
 * `waitUntil` and `signIn` inherited from `AppTest`. `LoginActivity` requests a code, and
 * `OtpActivity` is built from the intent that login starts. The code entered there is checked
 * against the stub's record, and `MainActivity` either shows its screens or sends a stale session
 * back to `LoginActivity`. The shared state between steps is `Config` (stored `token` and `phone`)
 * and the stub's one-code and one-token-per-phone tables. Each test begins with `askCode()` or
 * `signIn()`, because later steps read what those left behind.
 */
package contractor

import android.content.Intent
import android.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import contractor.barin.R
import contractor.data.model.Profile
import contractor.ui.view.activity.LoginActivity
import contractor.ui.view.activity.MainActivity
import contractor.ui.view.activity.OtpActivity
import contractor.ui.view.fragment.LoadFragment
import contractor.ui.view.fragment.MessagesFragment
import contractor.ui.view.fragment.ProfileFragment
import contractor.ui.view.fragment.WalletFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.Config
import unnamed.SuccessResult

/** Sign-in, one-time code, main screen, and the return to sign-in on 401, against the stub's codes and tokens. */
class SignInTest : AppTest() {

    /**
     * Polls until the activity has started another one and returns that intent;
     * `nextStartedActivity` removes the intent it returns, so a second call yields the next start
     * or null.
     */
    private fun started(a: Activity): Intent {
        var next: Intent? = null
        waitUntil { next = shadowOf(a).nextStartedActivity; next != null }
        return next!!
    }

    /** A new user types the phone on the launcher, asks for a code and gets the OTP screen. */
    private fun askCode(): OtpActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.phoneInput.setText(phone)
        login.binding.loginButton.performClick()
        // Checked right after the click, before `started()` waits, because the button is disabled
        // only while the request is in flight.
        assertFalse(login.binding.loginButton.isEnabled) // progress shown while the code is asked for
        val next = started(login)
        assertEquals(OtpActivity::class.java.name, next.component?.className)
        // Built from the exact intent login started, so its extras reach `OtpActivity`;
        // `newUserAsksForCode` then checks that `otp.phone` arrived.
        return Robolectric.buildActivity(OtpActivity::class.java, next).setup().get()
    }

    /**
     * Puts one character of `code` in each of the six digit fields, e.g. "000000" puts '0' in
     * every field; a code shorter than six characters throws an index error.
     */
    private fun OtpActivity.enter(code: String) = with(binding) {
        listOf(otpDigit1, otpDigit2, otpDigit3, otpDigit4, otpDigit5, otpDigit6).forEachIndexed { i, e -> e.setText(code[i].toString()) }
        verifyButton.performClick()
    }

    @Test fun newUserAsksForCode() {
        val otp = askCode()
        assertEquals(phone, otp.phone)
        assertTrue(call("stub/last-code", "phone" to phone).matches(Regex("\\d{6}"))) // the SMS the stub "sent"
    }

    @Test fun emptyOrWrongCodeIsRefused() {
        val otp = askCode()
        // All six fields are still empty here, so the refusal comes from the activity itself
        // before any request.
        otp.binding.verifyButton.performClick()
        assertEquals("رمز را به درستی وارد کنید", ShadowToast.getTextOfLatestToast())
        otp.enter("000000") // the stub's codes are 100000..999999
        // Waited for because the server's reply comes back asynchronously; the toast is "#" plus
        // the HTTP code, then the server's message.
        waitUntil { ShadowToast.getTextOfLatestToast() == "#406: کد وارد شده درست نیست" }
        assertNull(Config.getString("token"))
        assertNull(shadowOf(otp).nextStartedActivity)
    }

    @Test fun rightCodeSignsInAndOpensMainOnce() {
        val otp = askCode()
        otp.enter(call("stub/last-code", "phone" to phone))
        val opened = ArrayList<String?>()
        // Taken before the wait so the loop below can watch for the registration result to arrive.
        val registered = otp.authViewModel.value.registerResult
        // Drains every started intent while waiting, so a second launch of `MainActivity` would
        // show up as a second entry in `opened`.
        waitUntil {
            shadowOf(otp).nextStartedActivity?.let { opened += it.component?.className }
            registered.value != null
        }
        // One more drain after the loop catches a start made in the same pass that set the result.
        shadowOf(otp).nextStartedActivity?.let { opened += it.component?.className }
        assertEquals(listOf(MainActivity::class.java.name), opened)
        assertEquals(phone, Config.getString("phone"))
        call("profile/get", "phone" to phone, "token" to Config.getString("token")!!) // the stored token is the server's
        // The registration result carries the server's profile, whose `mobile` must be the phone
        // that signed in.
        assertEquals(phone, ((registered.value as SuccessResult).data as Profile).mobile)
    }

    @Test fun mainScreensOpenFromNavigation() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val screens = listOf(R.id.navMessages to MessagesFragment::class.java, R.id.navProfile to ProfileFragment::class.java,
            R.id.navWallet to WalletFragment::class.java, R.id.navLoads to LoadFragment::class.java)
        // Waits for `LoadFragment`, the screen shown first, before switching tabs.
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is LoadFragment }
        for ((item, screen) in screens) {
            nav.selectedItemId = item
            // `it!!` cannot fail, because `isInstance(null)` is false and `&&` stops there.
            waitUntil { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment).let { screen.isInstance(it) && it!!.view!!.isShown } }
        }
    }

    @Test fun staleTokenReturnsToSignIn() {
        val stale = signIn()
        // The stub keeps only the latest token for a phone, so this second sign-in invalidates
        // `stale`.
        signIn() // verified again elsewhere: the stored token is now stale
        Config.putString("token", stale)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, started(main).component?.className)
        assertEquals("#401: توکن نامعتبر است", ShadowToast.getTextOfLatestToast())
        // The elvis chain gives null only if both `phone` and `token` were cleared.
        assertNull(Config.getString("phone") ?: Config.getString("token"))
    }
}
