/*
 * Shows the comments and scores given to the contractor. It asks EditProfileViewModel for page 1
 * using the phone and token in Config, fills a DataAdapter from each successful answer and
 * switches an empty view on or off. A separate observer watches the stored profile.
 */
package contractor.ui.view.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R
import contractor.data.local.AppDatabase
import contractor.ui.viewModel.EditProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.Config
import unnamed.DataAdapter
import unnamed.ResultHandler
import unnamed.SuccessResult
import unnamed.ViewClickListener

// Comments and star scores about the contractor; closes when no profile is stored (ResultHandler kind 4).
@AndroidEntryPoint(AppCompatActivity::class)
class CommentsActivity : Hilt_CommentsActivity() {
    @Inject
    lateinit var database: AppDatabase
    private val viewModel: EditProfileViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)
        findViewById<View>(R.id.backButton).setOnClickListener(ViewClickListener(this, 2))
        val adapter = DataAdapter(this, 0)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val emptyView = findViewById<View>(R.id.emptyView)
        recyclerView.adapter = adapter
        database.profileDao().getProfile().observe(this) { ResultHandler(4, this)(it) }
        // Loading and error results are ignored here, so the list keeps its last rows.
        viewModel.scoresResult.observe(this) {
            if (it is SuccessResult) {
                // Null rows are dropped before the adapter gets them, so the empty view depends on
                // the non-null count.
                val rows = (it.data as List<*>).filterNotNull()
                adapter.setItems(rows)
                emptyView.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        viewModel.loadScores(Config.getString("phone"), Config.getString("token"), 1)
    }
}
