/*
 * Header and footer row of the paged loads list. LoadStateAdapter itself decides when the row is
 * present; by default that is while loading or on error. The row's three views only follow the
 * state, and the retry button calls the lambda it was given.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R

// Header/footer row of the loads list: progress while loading, message and retry button on error.
class LoadingStateAdapter(val retry: () -> Unit) : LoadStateAdapter<LoadingStateAdapter.Holder>() {
    /**
     * The !! throws if item_load_state lacks any of the three ids.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val progress: View = view.findViewById<View>(R.id.progress)!!
        val errorMsg: View = view.findViewById<View>(R.id.errorMsg)!!
        val retryButton: View = view.findViewById<View>(R.id.retryButton)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_load_state, parent, false)).apply {
            // The retry listener is set once per holder, when the holder is created, not on every
            // bind.
            retryButton.setOnClickListener { retry() }
        }

    /**
     * Loading shows only the progress, and Error shows the message and the button. NotLoading
     * hides all three.
     */
    override fun onBindViewHolder(holder: Holder, loadState: LoadState) {
        holder.progress.isVisible = loadState is LoadState.Loading
        holder.errorMsg.isVisible = loadState is LoadState.Error
        holder.retryButton.isVisible = loadState is LoadState.Error
    }
}
