// Stand-in for br.com.simplepass.loadingbutton.customViews.CircularProgressButton
// (loading-button-android 2.x, not served here): only the members the app calls.
package br.com.simplepass.loadingbutton.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class CircularProgressButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    private var savedText: CharSequence? = null
    private var savedEnabled = true

    /** Progress state: disabled, text kept aside, "..." shown. */
    fun startAnimation() {
        if (savedText != null) return
        savedText = text
        savedEnabled = isEnabled
        isEnabled = false
        text = "..."
    }

    /** Back to the normal state, then [onAnimationEndListener]. */
    fun revertAnimation(onAnimationEndListener: () -> Unit = {}) {
        savedText?.let { text = it; isEnabled = savedEnabled }
        savedText = null
        onAnimationEndListener()
    }
}
