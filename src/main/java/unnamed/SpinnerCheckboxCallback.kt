package unnamed

import contractor.data.model.KeyValuePair
import contractor.widget.SearchableSpinnerCheckbox

/** MultiViewTypeAdapter mode 6: a row checked or unchecked (SpinnerCheckedListener). */
class SpinnerCheckboxCallback(val spinner: SearchableSpinnerCheckbox) {
    fun onChecked(item: KeyValuePair, checked: Boolean) = spinner.check(item, checked)
}
