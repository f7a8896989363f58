package unnamed

import android.widget.CompoundButton
import contractor.data.model.KeyValuePair

/** Check box of a mode-6 row; built while the row is bound, before it is set on the box. */
class SpinnerCheckedListener(val adapter: MultiViewTypeAdapter, val position: Int, val holder: SpinnerCheckboxViewHolder) : CompoundButton.OnCheckedChangeListener {
    private val item = adapter.data[position] as KeyValuePair

    init {
        // The (recycled) box shows this item's state; the previous row's listener must not see it.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = item.checked
    }

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        (adapter.callback as SpinnerCheckboxCallback).onChecked(item, isChecked)
    }
}
