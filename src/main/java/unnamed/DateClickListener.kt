package unnamed

import android.view.View

/** Today (kind 0) and tomorrow (kind 1) buttons: [date] becomes the loading date. */
class DateClickListener(val owner: AddAdaptiveBillBottomSheet, val date: String, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        DialogCallback(owner, 0)(date)
    }
}
