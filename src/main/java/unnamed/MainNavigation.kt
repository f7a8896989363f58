/*
 * Wires MainActivity's bottom bar. The loads item goes through a ViewClickListener. The other
 * items replace the content of R.id.nav_host_fragment in the activity's fragment manager with a
 * new screen on every selection.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import contractor.barin.R
import contractor.ui.view.fragment.MessagesFragment
import contractor.ui.view.fragment.ProfileFragment
import contractor.ui.view.fragment.WalletFragment

// MainActivity's bottom bar: each item puts its screen in R.id.nav_host_fragment; loads first.
class MainNavigation : Fragment(R.layout.fragment_main_navigation) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // One listener serves both the loads item and the first display.
        val showLoads = ViewClickListener(this, 13)
        (view as BottomNavigationView).setOnItemSelectedListener { item ->
            if (item.itemId == R.id.navLoads) showLoads.onClick(view)
            else requireActivity().supportFragmentManager.beginTransaction().replace(
                R.id.nav_host_fragment, when (item.itemId) {
                    R.id.navMessages -> MessagesFragment()
                    // The else branch catches the wallet item and any other id.
                    R.id.navProfile -> ProfileFragment()
                    else -> WalletFragment()
                }
            ).commit()
            // Returning true marks the tapped item as selected.
            true
        }
        // Only on first creation. After recreation the fragment manager restores whatever screen
        // was shown.
        if (savedInstanceState == null) showLoads.onClick(view)
    }
}
