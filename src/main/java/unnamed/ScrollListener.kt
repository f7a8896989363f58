package unnamed

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.StateFlow

/**
 * Two roles: a time wheel reports the index of the value resting in its centre to a
 * TimeSelectListener; the loads list reports a scroll of the current query to accept.
 */
class ScrollListener private constructor(
    val snapHelper: LinearSnapHelper?,
    val listener: TimeSelectListener?,
    val accept: ((BillsAction) -> Unit)?,
    val uiState: StateFlow<BillsUiState>?
) : RecyclerView.OnScrollListener() {
    constructor(snapHelper: LinearSnapHelper, listener: TimeSelectListener) : this(snapHelper, listener, null, null)
    constructor(accept: (BillsAction) -> Unit, uiState: StateFlow<BillsUiState>) : this(null, null, accept, uiState)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (snapHelper == null) {
            if (dy != 0) accept!!(BillsAction.Scroll(uiState!!.value.query))
            return
        }
        val manager = recyclerView.layoutManager ?: return
        val view = snapHelper.findSnapView(manager) ?: return
        // The wheel adapter has one blank row first, so position p holds value p - 1.
        val count = (recyclerView.adapter?.itemCount ?: 2) - 2
        listener!!.onSelected((manager.getPosition(view) - 1).coerceIn(0, count - 1))
    }
}
