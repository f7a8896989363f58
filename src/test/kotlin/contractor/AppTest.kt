package contractor

import android.os.Looper
import contractor.stub.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Config
import unnamed.RetrofitProvider

/** Each test runs the app under Robolectric against its own in-process stub server. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    val phone = "09120000001"

    @Before fun startServer() {
        server = StubServer.start()
        RetrofitProvider.baseUrl = server.url
    }

    @After fun stopServer() = server.stop()

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }

    /** A call to the stub server as another party (or the app's own route, for setting up). */
    fun call(path: String, vararg fields: Pair<String, String>): String {
        val c = URL(server.url + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { o -> o.write(fields.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray()) }
        check(c.responseCode == 200) { "$path: ${c.responseCode}" }
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    /** Signs [phone] in as the app would store it; [active] is support's activation. */
    fun signIn(active: Boolean = true): String {
        call("auth/send-otp", "username" to "YOUR_API_USERNAME", "password" to "YOUR_API_PASSWORD", "phone" to phone)
        val code = call("stub/last-code", "phone" to phone)
        val token = call("auth/verify-otp", "username" to "u", "password" to "p", "phone" to phone, "otp" to code, "address" to "", "t_login" to "1")
        if (active) call("stub/activate", "phone" to phone)
        Config.putString("phone", phone)
        Config.putString("token", token)
        return token
    }
}
