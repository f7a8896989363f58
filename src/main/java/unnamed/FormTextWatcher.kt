/*
 * One watcher per input field of the add-cargo sheet, chosen by kind. Only afterTextChanged does
 * anything. It clears the matching field's error once the user edits it.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher

/** Clears a sheet field's error once it changes; kind 0 (capacity) also rebuilds the loader types. */
class FormTextWatcher(val owner: AddAdaptiveBillBottomSheet, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * After the sheet's view is gone the binding is null, and the change is ignored.
     */
    override fun afterTextChanged(s: Editable?) {
        val binding = owner.binding ?: return
        when (kind) {
            // A capacity change also recomputes the vehicle loader options.
            0 -> { binding.spinnerVehicleCapacity.error = null; owner.updateVehicleOptions() }
            1 -> binding.spinnerLoadUnit.error = null
            2 -> binding.edtMinPrice.error = null
            3 -> binding.editWeight.error = null
            4 -> binding.editCount.error = null
            5 -> binding.editTotalWeight.error = null
            6 -> binding.editGoodsType.error = null
            7 -> binding.editDescription.error = null
            else -> binding.spinnerVehicleLoaderType.error = null
        }
    }
}
