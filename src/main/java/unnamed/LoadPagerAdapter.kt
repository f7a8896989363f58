/*
 * Maps the five pager positions to new fragment instances. FragmentStateAdapter creates each one
 * when its page is first needed and keeps its saved state.
 */
package unnamed

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

// The five tabs of LoadFragment: loads, offers, agreed, done, complaints.
class LoadPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = 5

    /**
     * getItemCount keeps positions within 0..4, and position 4 falls to the else branch.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        // Only the loads tab gets arguments: the CargoState.LOAD filter.
        0 -> ContractorBillsFragment().apply { arguments = bundleOf("cargo_state" to CargoState.LOAD) }
        1 -> ListPagerFragment()
        2 -> AdaptiveBillsFragment()
        3 -> BillsPageFragment()
        else -> ComplaintsFragment()
    }
}
