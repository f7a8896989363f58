package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import contractor.barin.R

// Binding of fragment_contractor_bills (the loads list); the root is the swipe-refresh layout.
class BillsBinding(val root: SwipeRefreshLayout, val recycler: RecyclerView, val statusText: TextView, val fab: FloatingActionButton) {
    val swipeRefresh get() = root
    val recyclerView get() = recycler

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): BillsBinding {
            val root = inflater.inflate(R.layout.fragment_contractor_bills, parent, false) as SwipeRefreshLayout
            return BillsBinding(root, ViewUtils.findChildViewById(R.id.recycler, root) as RecyclerView,
                ViewUtils.findChildViewById(R.id.statusText, root) as TextView, ViewUtils.findChildViewById(R.id.fab, root) as FloatingActionButton).apply {
                // the list is not the layout's direct child, so pulling only refreshes at the list's top
                root.setOnChildScrollUpCallback { _, _ -> recycler.canScrollVertically(-1) }
            }
        }
    }
}
