package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

// Pull to refresh of the loads list. kind 23: the adapter reloads; kind 22: the fragment reloads
// the profile (account state) and the list.
class LoadsRefreshListener(val target: Any, val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            23 -> (target as CargoPagingAdapter).refresh()
            else -> (target as ContractorBillsFragment).run {
                getProfileViewModel().loadProfile()
                cargoAdapter?.refresh()
            }
        }
    }
}
