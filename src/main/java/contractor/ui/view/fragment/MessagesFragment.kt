/*
 * Shows a list of messages: the view is bound by hand from six views (root, message layout,
 * shimmer, swipe-refresh, recycler and toolbar), then a MultiViewTypeAdapter is attached and
 * messages are requested from MessagesViewModel. Results arrive through the view model's messages
 * LiveData and are passed, together with the adapter, to a ResultCallback, while the swipe-refresh
 * listener is given the fragment through a ListenerWrapper. The binding exists only between
 * onCreateView and onDestroyView.
 */
package contractor.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.MaterialToolbar
import contractor.barin.R
import contractor.ui.viewModel.MessagesViewModel
import dagger.hilt.android.AndroidEntryPoint
import unnamed.MessagesBinding
import unnamed.ListenerWrapper
import unnamed.MultiViewTypeAdapter
import unnamed.Config
import unnamed.ResultCallback
import unnamed.ViewUtils

@AndroidEntryPoint(Fragment::class)
class MessagesFragment : Hilt_MessagesFragment() {

    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }

    private var _binding: MessagesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    val binding get() = _binding!!
    /**
     * Scoped to this fragment, so the view model and its messages survive view recreation but not
     * the fragment itself.
     */
    private val viewModel: MessagesViewModel by viewModels()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_messages, container, false)
        // id tracks the view currently looked up so the exception below names the first missing
        // one.
        var id = R.id.layout_message
        val layoutMessage = ViewUtils.findChildViewById(R.id.layout_message, view) as LinearLayout?
        if (layoutMessage != null) {
            id = R.id.layout_shimmer
            val layoutShimmer = ViewUtils.findChildViewById(R.id.layout_shimmer, view) as ShimmerFrameLayout?
            if (layoutShimmer != null) {
                id = R.id.layout_swipe_refresh
                val layoutSwipeRefresh =
                    ViewUtils.findChildViewById(R.id.layout_swipe_refresh, view) as SwipeRefreshLayout?
                if (layoutSwipeRefresh != null) {
                    id = R.id.recycler
                    val recycler = ViewUtils.findChildViewById(R.id.recycler, view) as RecyclerView?
                    if (recycler != null) {
                        id = R.id.toolbar
                        val toolbar = ViewUtils.findChildViewById(R.id.toolbar, view) as MaterialToolbar?
                        if (toolbar != null) {
                            // The layout's root must be a ConstraintLayout, otherwise the cast
                            // throws.
                            val root = view as ConstraintLayout
                            _binding = MessagesBinding(
                                root,
                                layoutMessage,
                                layoutShimmer,
                                layoutSwipeRefresh,
                                recycler,
                                toolbar,
                                5
                            )
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views; the view model keeps its data.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val messagesAdapter = MultiViewTypeAdapter()
        binding!!.recyclerView.adapter = messagesAdapter
        // Pull-to-refresh is routed through a ListenerWrapper holding this fragment, separate from
        // the first fetch below.
        binding!!.layoutSwipeRefresh.setOnRefreshListener(ListenerWrapper(this, 24))

        // Requests data before observing; the observer still receives the latest value once it is
        // attached.
        fetchMessages()

        // Observing with viewLifecycleOwner stops delivery after onDestroyView, when the binding
        // has been cleared.
        viewModel.messages.observe(viewLifecycleOwner, Observer(ResultCallback(10, this, messagesAdapter)))
    }

    /**
     * Token and phone are read from Config on every call, so each fetch uses whatever values are
     * stored at that moment.
     */
    fun fetchMessages() {
        viewModel.fetchManagerMessages(
            Config.getString("token"),
            Config.getString("phone")
        )
    }
}
