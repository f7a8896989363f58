package unnamed

import android.view.View

// A click on a load opens the add-load sheet in edit mode for that row (ViewClickListener kind 12).
class BillClickHandler(val fragment: ContractorBillsFragment) : (View, Int) -> Unit {
    override fun invoke(view: View, position: Int) {
        fragment.cargoPosition = position
        fragment.isEdit = true
        ViewClickListener(fragment, 12).onClick(view)
        fragment.isEdit = false
    }
}
