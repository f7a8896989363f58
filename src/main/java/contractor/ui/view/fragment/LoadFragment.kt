/*
 * Hosts a ViewPager2 and a TabLayout inside a CoordinatorLayout, binding them by hand when the
 * view is created and dropping the binding when the view is destroyed. After creation, the pager
 * gets a LoadPagerAdapter and a TabLayoutMediator links tabs to pages using five title strings,
 * while swiping between pages is turned off.
 */
package contractor.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import contractor.barin.R
import unnamed.BaseFragment
import unnamed.ListenerWrapper
import unnamed.LoadBinding
import unnamed.LoadPagerAdapter
import unnamed.ViewUtils
import unnamed.WindowInsetsListener

class LoadFragment : BaseFragment(0) {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    private var binding: LoadBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_load, container, false)
        // id always holds the view being looked up, so the exception below names the first one
        // that is missing.
        var id = R.id.pager
        val pager = ViewUtils.findChildViewById(R.id.pager, view) as ViewPager2?
        if (pager != null) {
            id = R.id.tab
            val tab = ViewUtils.findChildViewById(R.id.tab, view) as TabLayout?
            if (tab != null) {
                binding = LoadBinding(view as CoordinatorLayout, pager, tab, 23)
                ViewCompat.setOnApplyWindowInsetsListener(
                    binding!!.root,
                    WindowInsetsListener(4)
                )
                return binding!!.root
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no view references after its view is gone; onViewCreated
        // relies on it being set again before it runs.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Titles in tab order; the array is handed to the mediator's tab configuration strategy.
        val tabs = arrayOf(
            "\u0628\u0627\u0631\u0647\u0627",
            "\u067e\u06cc\u0634\u0646\u0647\u0627\u062f\u0627\u062a",
            "\u062a\u0648\u0627\u0641\u0642 \u0634\u062f\u0647",
            "\u0627\u0646\u062c\u0627\u0645 \u0634\u062f\u0647",
            "\u0634\u06a9\u0627\u06cc\u0627\u062a",
        )
        binding!!.pager.adapter = LoadPagerAdapter(this)
        TabLayoutMediator(
            binding!!.tab,
            binding!!.pager,
            ListenerWrapper(tabs, 21)
        ).attach()
        // Pages can then be changed only by selecting tabs, not by swiping.
        binding!!.pager.isUserInputEnabled = false
    }

}
