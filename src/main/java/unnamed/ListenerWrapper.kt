/*
 * One object serves as either a tab title strategy or a refresh listener, chosen by what target
 * is. Only the method that matches the target works. The other one fails its cast with
 * ClassCastException.
 */
package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import contractor.ui.view.fragment.MessagesFragment

// kind 21: tab titles from an Array<String>; kind 24: pull to refresh the messages.
class ListenerWrapper(val target: Any, val kind: Int) :
    TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The position must be within the title array, or the lookup throws.
        tab.text = (target as Array<*>)[position] as String
    }

    override fun onRefresh() {
        val fragment = target as MessagesFragment
        // The spinner is stopped at once, not when the fetch ends.
        fragment.binding.layoutSwipeRefresh.isRefreshing = false
        fragment.fetchMessages()
    }
}
