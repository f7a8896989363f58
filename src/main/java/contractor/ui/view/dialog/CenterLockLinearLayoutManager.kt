package contractor.ui.view.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.CenterSmoothScroller

class CenterLockLinearLayoutManager(orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(orientation, reverseLayout) {

    /**
     * Routes every smooth scroll through CenterSmoothScroller instead of the default scroller. The
     * requested position is passed on unchanged.
     */
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        // Initialize custom CenterSmoothScroller
        val centerSmoothScroller = CenterSmoothScroller(recyclerView.context)
        centerSmoothScroller.targetPosition = position
        startSmoothScroll(centerSmoothScroller)
    }
}
