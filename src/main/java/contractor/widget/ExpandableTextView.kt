/*
 * Shows at most three lines ending in an ellipsis while isExpanded is false, and the whole text
 * once it is true; clicks go to ViewClickListener kind 16.
 */
package contractor.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import unnamed.ViewClickListener

// Message text shown in 3 lines until tapped (ViewClickListener kind 16 toggles it).
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    /**
     * Changing it takes effect only when refresh runs.
     */
    var isExpanded = false

    init {
        refresh()
        setOnClickListener(ViewClickListener(this, 16))
    }

    fun refresh() {
        maxLines = if (isExpanded) Int.MAX_VALUE else 3
        ellipsize = if (isExpanded) null else TextUtils.TruncateAt.END
    }
}
