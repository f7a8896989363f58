/*
 * Reacts to a compound button's checked change according to a mode fixed at construction. Modes 0
 * and 1 switch two mutually exclusive sets of fields on the ProfileEdit screen through its
 * binding. Any other mode forwards the event by reflection to a method on a Chip.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton

import com.google.android.material.chip.Chip

import contractor.ui.view.activity.ProfileEdit

// Modes 0 and 1 switch between the two groups of ProfileEdit fields; any other mode forwards to the Chip.
class CheckedChangeRouter(
    val target: KeyEvent.Callback,
    val mode: Int
) : CompoundButton.OnCheckedChangeListener {
    /**
     * The mode and the target type must agree: modes 0 and 1 cast target to ProfileEdit, and any
     * other mode casts it to Chip, so a mismatch throws ClassCastException on the first event.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                // The cast runs before the isChecked test, so even an unchecked event fails if
                // target is not a ProfileEdit; after it, target is smart-cast for the binding
                // accesses below.
                target as ProfileEdit
                // Only a button that becomes checked changes anything; an unchecked event leaves
                // every view as it was.
                if (isChecked) {
                    // Shows the first-option fields and hides the second-option ones with GONE,
                    // which also frees their layout space. Branch 1 writes the same thirteen views
                    // with the opposite values, so a view added to one branch must also be added
                    // to the other.
                    target.binding.firstOptionLayout.visibility = View.VISIBLE
                    target.binding.firstOptionLabel.visibility = View.VISIBLE
                    target.binding.secondOptionLayout.visibility = View.GONE
                    target.binding.secondOptionLabel.visibility = View.GONE
                    target.binding.secondOptionHeaderLayout.visibility = View.GONE
                    target.binding.secondOptionHeaderLabel.visibility = View.GONE
                    target.binding.secondOptionBodyLayout.visibility = View.GONE
                    target.binding.firstOptionDetailLayout.visibility = View.VISIBLE
                    target.binding.firstOptionDetailLabel.visibility = View.VISIBLE
                    target.binding.secondOptionDetailLayout.visibility = View.GONE
                    target.binding.secondOptionDetailLabel.visibility = View.GONE
                    target.binding.secondOptionExtraLayout.visibility = View.GONE
                    target.binding.secondOptionExtraLabel.visibility = View.GONE
                }
            }
            1 -> {
                target as ProfileEdit
                if (isChecked) {
                    target.binding.firstOptionLayout.visibility = View.GONE
                    target.binding.firstOptionLabel.visibility = View.GONE
                    target.binding.secondOptionLayout.visibility = View.VISIBLE
                    target.binding.secondOptionLabel.visibility = View.VISIBLE
                    target.binding.secondOptionHeaderLayout.visibility = View.VISIBLE
                    target.binding.secondOptionHeaderLabel.visibility = View.VISIBLE
                    target.binding.secondOptionBodyLayout.visibility = View.VISIBLE
                    target.binding.firstOptionDetailLayout.visibility = View.GONE
                    target.binding.firstOptionDetailLabel.visibility = View.GONE
                    target.binding.secondOptionDetailLayout.visibility = View.VISIBLE
                    target.binding.secondOptionDetailLabel.visibility = View.VISIBLE
                    target.binding.secondOptionExtraLayout.visibility = View.VISIBLE
                    target.binding.secondOptionExtraLabel.visibility = View.VISIBLE
                }
            }
            else -> {
                // Looks up Chip's declared method lambda$new$0 taking (CompoundButton, boolean),
                // forces access to it and calls it on target with the same button and state;
                // getDeclaredMethod throws NoSuchMethodException if Chip declares no such method.
                Chip::class.java.getDeclaredMethod("lambda\$new\$0", CompoundButton::class.java, Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(target as Chip, button, isChecked)
            }
        }
    }
}
