package contractor.widget

import android.content.Context
import android.util.AttributeSet
import contractor.data.model.KeyValuePair
import unnamed.MultiViewTypeAdapter
import unnamed.SpinnerCheckboxCallback

/** Several choices (MultiViewTypeAdapter mode 6): the text lists the checked values, joined by ", ". */
class SearchableSpinnerCheckbox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SearchableSpinner(context, attrs) {
    override val closeKind = 18

    override fun createAdapter(): MultiViewTypeAdapter {
        // The text may have been set directly (edit mode), so the checks are read back from it.
        val values = text.split(",").map { it.trim() }
        for (item in items) item.checked = item.value in values
        return MultiViewTypeAdapter(SpinnerCheckboxCallback(this))
    }

    fun check(item: KeyValuePair, checked: Boolean) {
        item.checked = checked
        val values = items.filter { it.checked }.joinToString(", ") { it.value }
        text = values.ifEmpty { "نوع بارگیر" }
        error = null
    }
}
