package contractor.widget

import android.content.Context
import android.util.AttributeSet

/** State or city picker: text the name, tag the code. */
class SearchableSpinnerCity @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SearchableSpinner(context, attrs) {
    override val closeKind = 19
}
