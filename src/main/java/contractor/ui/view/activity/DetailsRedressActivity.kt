/*
 * Shows the follow-up entries of one complaint. load() marks the LiveData as loading and asks
 * AdaptiveBillsViewModel for the page held in page. One ResultCallback renders every value into
 * the RedressAdapter, and the add button runs the same request again.
 */
package contractor.ui.view.activity

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import contractor.barin.R
import contractor.ui.viewModel.AdaptiveBillsViewModel
import dagger.hilt.android.AndroidEntryPoint
import unnamed.ApiLoading
import unnamed.BillsListBinding
import unnamed.RedressAdapter
import unnamed.ResultCallback
import unnamed.ViewClickListener
import unnamed.pref

// Follow-up history of one complaint (extra "redressId"); ResultCallback kind 5, back = ViewClickListener kind 3.
@AndroidEntryPoint(AppCompatActivity::class)
class DetailsRedressActivity : Hilt_DetailsRedressActivity() {
    private val vm: AdaptiveBillsViewModel by viewModels()
    lateinit var binding: BillsListBinding
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_details_redress, null)
        setContentView(root)
        binding = BillsListBinding(root)
        root.requireViewById<View>(R.id.backButton).setOnClickListener(ViewClickListener(this, 3))
        val adapter = RedressAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        val render = ResultCallback(5, this, adapter)
        binding.addButton.setOnClickListener { load() }
        load()
        // The observer is added after load(); LiveData hands it the latest value, ApiLoading or an
        // answer, once the activity starts, so nothing set earlier is missed.
        vm.followUpLiveData.observe(this) { render.invoke(it) }
    }

    private fun load() {
        vm.followUpLiveData.value = ApiLoading
        // A missing extra becomes an empty id.
        vm.loadFollowUps(intent.getStringExtra("redressId").orEmpty(), page, pref("phone"), pref("token"))
    }
}
