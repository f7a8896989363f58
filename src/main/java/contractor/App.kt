/*
 * Initializes the shared Config store when the application is created, before any activity runs,
 * and offers a helper that turns Persian and Arabic-Indic digits into ASCII ones.
 */
package contractor

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import unnamed.Config

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()
        Config.init(this)
    }

    companion object {
        /** Persian (U+06F0..) and Arabic-Indic (U+0660..) digits become ASCII digits; other characters stay. */
        fun normalizeDigits(text: String): String = buildString(text.length) {
            // Each digit maps by its offset from zero, for example U+06F5 minus U+06F0 is 5, so
            // '0' + 5 gives '5'.
            for (c in text) append(
                when (c) {
                    in '\u06F0'..'\u06F9' -> '0' + (c - '\u06F0')
                    in '\u0660'..'\u0669' -> '0' + (c - '\u0660')
                    else -> c
                }
            )
        }
    }
}
