package unnamed

import contractor.data.model.KeyValuePair
import contractor.widget.SearchableSpinner

/** MultiViewTypeAdapter mode 7 (kind 0, target the SearchableSpinnerIconsVehicle): a row picked (RedressActionListener kind 2). */
class SpinnerIconCallback(val kind: Int, val target: Any?) {
    fun onSelected(item: KeyValuePair) = (target as SearchableSpinner).select(item)
}
