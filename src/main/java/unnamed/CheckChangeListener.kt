package unnamed

import android.widget.CompoundButton

/** Price mode of the sheet: kind 0 per service (radioCapacity), kind 1 per ton (radioTon). */
class CheckChangeListener(val owner: AddAdaptiveBillBottomSheet, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!isChecked) return
        owner.shipmentType = kind
        owner.binding?.edtMinPrice?.hint = when (kind) {
            0 -> "کرایه برای هر سرویس"
            else -> "کرایه برای هر تن"
        }
    }
}
