/*
 * Provides a LinearLayoutManager whose smooth scroll to a position is run by a
 * CenterSmoothScroller built from the RecyclerView's context instead of the default scroller; the
 * state argument is ignored.
 */
package contractor.ui.view.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.CenterSmoothScroller

class CenterLockLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        // Initialize custom CenterSmoothScroller
        val centerSmoothScroller = CenterSmoothScroller(recyclerView.context)
        // The scroller needs its target set before it is started.
        centerSmoothScroller.targetPosition = position
        startSmoothScroll(centerSmoothScroller)
    }
}
