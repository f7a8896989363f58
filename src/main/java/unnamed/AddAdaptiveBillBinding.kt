/*
 * Looks up every view of the add-load sheet once, when constructed, and keeps typed references for
 * the sheet's code. A missing id fails construction with a NullPointerException from !!, and a
 * view of another class fails with a ClassCastException, so the layout and these field types must
 * change together.
 */
package unnamed

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import contractor.barin.R
import contractor.widget.LoadingButton
import contractor.widget.SearchableSpinner
import contractor.widget.SearchableSpinnerCheckbox
import contractor.widget.SearchableSpinnerCity
import contractor.widget.SearchableSpinnerIconsVehicle

/** Views of fragment_add_adaptive_bill_bottom_sheet. */
class AddAdaptiveBillBinding(val root: View) {
    /**
     * Origin state and city pickers; the code the sheet needs is in tag, while text holds only the
     * name.
     */
    val spinnerStartState: SearchableSpinnerCity = root.findViewById(R.id.spinnerStartState)!!
    val spinnerStartCity: SearchableSpinnerCity = root.findViewById(R.id.spinnerStartCity)!!
    /**
     * Destination pickers, with the same text and tag split as the origin ones.
     */
    val spinnerStopState: SearchableSpinnerCity = root.findViewById(R.id.spinnerStopState)!!
    val spinnerStopCity: SearchableSpinnerCity = root.findViewById(R.id.spinnerStopCity)!!
    val spinnerVehicleCapacity: SearchableSpinnerIconsVehicle = root.findViewById(R.id.spinnerVehicleCapacity)!!
    /**
     * Multi-choice picker whose text is the comma-joined checked values; that text is read back to
     * restore the checks each time its dialog reopens.
     */
    val spinnerVehicleLoaderType: SearchableSpinnerCheckbox = root.findViewById(R.id.spinnerVehicleLoaderType)!!
    val spinnerLoadUnit: SearchableSpinner = root.findViewById(R.id.spinnerLoadUnit)!!
    val editGoodsType: AutoCompleteTextView = root.findViewById(R.id.editGoodsType)!!
    val editCount: EditText = root.findViewById(R.id.editCount)!!
    val lilPlusPrice: View = root.findViewById(R.id.lilPlusPrice)!!
    val lilMinusPrice: View = root.findViewById(R.id.lilMinusPrice)!!
    val radioCapacity: RadioButton = root.findViewById(R.id.radioCapacity)!!
    val radioTon: RadioButton = root.findViewById(R.id.radioTon)!!
    val editWeight: EditText = root.findViewById(R.id.editWeight)!!
    val lilPlusWeight: View = root.findViewById(R.id.lilPlusWeight)!!
    val lilMinusWeight: View = root.findViewById(R.id.lilMinusWeight)!!
    val editTotalWeight: EditText = root.findViewById(R.id.editTotalWeight)!!
    val lilPlusWeightTon: View = root.findViewById(R.id.lilPlusWeightTon)!!
    val lilMinusWeightTon: View = root.findViewById(R.id.lilMinusWeightTon)!!
    val edtMinPrice: EditText = root.findViewById(R.id.edtMinPrice)!!
    val btnToday: Button = root.findViewById(R.id.btnToday)!!
    val btnTomorrow: Button = root.findViewById(R.id.btnTomorrow)!!
    val lblLoadingDate: TextView = root.findViewById(R.id.lblLoadingDate)!!
    val txvTitleDesc: TextView = root.findViewById(R.id.txvTitleDesc)!!
    val editDescription: EditText = root.findViewById(R.id.editDescription)!!
    /**
     * showLoading returns early while already loading, so a second tap never overwrites the saved
     * label. setOnRetryListener restores the label and re-enables the button.
     */
    val buttonSubmit: LoadingButton = root.findViewById(R.id.buttonSubmit)!!

    companion object {
        /**
         * Builds a new binding on each call, repeating every lookup.
         */
        fun bind(view: View) = AddAdaptiveBillBinding(view)
    }
}
