package unnamed

import contractor.data.model.KeyValuePair
import contractor.widget.SearchableSpinner

/** MultiViewTypeAdapter mode 5: a row picked (RedressActionListener kind 1). */
class SpinnerCallback(val spinner: SearchableSpinner) {
    fun onSelected(item: KeyValuePair) = spinner.select(item)
}
