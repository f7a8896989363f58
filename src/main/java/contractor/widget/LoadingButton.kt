package contractor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** Submit button with a loading state. */
class LoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    private var label: CharSequence? = null

    /** Disabled, "..." shown. */
    fun showLoading() {
        if (label != null) return
        label = text
        text = "..."
        isEnabled = false
    }

    /** Back to the normal state for another try, then [listener]. */
    fun setOnRetryListener(listener: () -> Unit) {
        label?.let { text = it; isEnabled = true }
        label = null
        listener()
    }
}
