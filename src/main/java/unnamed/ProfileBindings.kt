/*
 * Holds view references for several screens so that callers reach views through fields.
 * MessagesBinding, ProfileBinding and ItemBinding keep only the views passed as val parameters;
 * their other constructor arguments are not stored. WalletBinding looks each view up by id in root
 * when it is constructed. Its inflate companion inflates fragment_wallet first and wraps the
 * result.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import contractor.barin.R
import contractor.widget.ExpandableTextView

// Binding of fragment_messages (MessagesFragment).
class MessagesBinding(
    root: ConstraintLayout, val emptyLayout: LinearLayout, val shimmer: ShimmerFrameLayout,
    val layoutSwipeRefresh: SwipeRefreshLayout, val recyclerView: RecyclerView, toolbar: MaterialToolbar, kind: Int
)

// Binding of fragment_profile; phone is the text_mobile view.
class ProfileBinding(
    root: NestedScrollView, val cardWallet: MaterialCardView, val increaseWalletAmountBtn: AppCompatButton,
    val layoutLogout: ConstraintLayout, val layoutManageAccounts: ConstraintLayout, val phone: TextView
)

// Binding of item_message (MultiViewTypeAdapter mode 3).
class ItemBinding(
    val rootView: MaterialCardView, val buttonMenu: ImageButton, val textContent: ExpandableTextView,
    val textSubtitle: TextView, val textTitle: TextView, thumbnail: ImageView, kind: Int
)

// Binding of fragment_wallet (WalletFragment; ResultCallback's wallet branch).
class WalletBinding(val root: View) {
    /**
     * Every lookup runs once, in declaration order, when the binding is built. Afterwards the
     * fields keep pointing at these same view instances.
     */
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipeRefresh)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val shimmer: ShimmerFrameLayout = root.findViewById(R.id.shimmer)
    val emptyLayout: LinearLayout = root.findViewById(R.id.emptyLayout)
    val btnAddWallet: AppCompatButton = root.findViewById(R.id.btnAddWallet)
    val layoutPriceWallet: LinearLayout = root.findViewById(R.id.layoutPriceWallet)
    val layoutTotalPrice: LinearLayout = root.findViewById(R.id.layoutTotalPrice)
    val walletText: TextView = root.findViewById(R.id.walletText)
    val blockedText: TextView = root.findViewById(R.id.blockedText)
    val totalText: TextView = root.findViewById(R.id.totalText)
    val txtWalletAmount: TextView = root.findViewById(R.id.txtWalletAmount)

    companion object {
        // attach follows LayoutInflater.inflate. When it is true and a parent is given, inflate
        // returns the parent and not the fragment layout, so root becomes the parent. The lookups
        // still find the views because they are descendants of it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            WalletBinding(inflater.inflate(R.layout.fragment_wallet, parent, attach))
    }
}
