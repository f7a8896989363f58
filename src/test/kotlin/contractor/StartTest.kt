/*
 * Renders `LoginActivity` at a fixed 360x640 dp size with native graphics, so that drawing yields
 * real pixels. It prints every visible text view with its hint and saves a PNG screenshot of the
 * window. It then asserts that the phone input and the login button are shown.
 */
package contractor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import contractor.ui.view.activity.LoginActivity
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The app's start: the launcher under Robolectric shows the sign-in screen (also the README's start command). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartTest : AppTest() {

    @Test fun launcherShowsSignIn() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        fun walk(v: View) {
            // A hidden view is skipped along with its whole subtree.
            if (v.visibility != View.VISIBLE) return
            // Buttons and edit fields are `TextView` subclasses, so they are listed too, along
            // with their hints.
            if (v is TextView) texts += "${v.javaClass.simpleName}: \"${v.text}\"" + if (v.hint != null) " (hint \"${v.hint}\")" else ""
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        println("First screen (${activity.javaClass.simpleName}):\n" + texts.joinToString("\n") { "  $it" })
        // The size comes from the qualifiers above; a zero width or height would make
        // `createBitmap` throw.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // The relative `target` directory must already exist, or opening the stream throws.
        File("target/start-screen.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start-screen.png")
        assertTrue(activity.binding.phoneInput.isShown && activity.binding.loginButton.isShown)
    }
}
