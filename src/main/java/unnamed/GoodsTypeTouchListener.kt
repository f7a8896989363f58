package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Opens the goods-name suggestions (earlier loads' goods) when the field is touched. */
class GoodsTypeTouchListener(val owner: AddAdaptiveBillBottomSheet) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) owner.binding?.editGoodsType?.showDropDown()
        return false
    }
}
