/*
 * Shows the wallet balances and statement rows. Two observers drive it: one on the stored profile
 * and one on WalletViewModel's state, and both hand values to WalletStateObserver. A scroll
 * listener on the list asks for more pages, and isLoading, updated after each successful state,
 * decides whether another page may be requested.
 */
package contractor.ui.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import contractor.barin.R
import contractor.data.local.AppDatabase
import contractor.data.model.Profile
import contractor.ui.viewModel.WalletViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.DataAdapter
import unnamed.ScrollHandler
import unnamed.SuccessResult
import unnamed.WalletStateObserver

// Wallet statement: first page once the stored profile arrives (WalletStateObserver mode 0),
// further pages on scrolling to the end (ScrollHandler action 1).
@AndroidEntryPoint(AppCompatActivity::class)
class WalletActivity : Hilt_WalletActivity() {
    @Inject
    lateinit var database: AppDatabase
    /**
     * Read through .value; the first read creates the ViewModel.
     */
    val viewModel: Lazy<WalletViewModel> = viewModels()
    var profile = Profile()
    lateinit var binding: WalletActivityBinding
    lateinit var adapter: DataAdapter
    var layoutManager: LinearLayoutManager? = null
    var visibleItemCount = 0
    var totalItemCount = 0
    // True while another page may be requested.
    var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalletActivityBinding(layoutInflater.inflate(R.layout.activity_wallet, null))
        setContentView(binding.root)
        adapter = DataAdapter(this, 1)
        layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(ScrollHandler(this, ScrollHandler.ACTION_WALLET))
        viewModel.value.state.observe(this) {
            // Item count before the observer runs, compared afterwards to see whether rows were
            // added.
            val before = adapter.itemCount
            WalletStateObserver(this, 1)(it)
            // Only a success that grows the list keeps paging on: 20 rows before and 40 after
            // gives true, while 40 and 40 gives false. Other states leave isLoading unchanged.
            if (it is SuccessResult) isLoading = adapter.itemCount > before
        }
        // Room emits the stored profile now and again on later changes to its table, each time
        // through mode 0.
        database.profileDao().getProfile().observe(this) { WalletStateObserver(this, 0)(it) }
    }
}

/**
 * Views of activity_wallet, looked up once at construction.
 */
class WalletActivityBinding(val root: View) {
    val emptyView: View = root.findViewById(R.id.emptyView)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val shimmer: ShimmerFrameLayout = root.findViewById(R.id.shimmer)
    val walletText: TextView = root.findViewById(R.id.walletText)
    val blockedText: TextView = root.findViewById(R.id.blockedText)
    val totalText: TextView = root.findViewById(R.id.totalText)
}
