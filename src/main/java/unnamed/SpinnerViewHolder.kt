/*
 * Caches the title and image views of one plain spinner row; each lookup throws if its id is
 * missing.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R

/** Row of item_spinner. */
class SpinnerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvTitle: TextView = view.findViewById(R.id.tvTitle)!!
    val img: ImageView = view.findViewById(R.id.img)!!
}
