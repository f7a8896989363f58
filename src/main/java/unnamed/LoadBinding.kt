package unnamed

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

// Binding of fragment_load.
class LoadBinding(val root: CoordinatorLayout, val pager: ViewPager2, val tab: TabLayout, val kind: Int)
