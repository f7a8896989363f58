/*
 * Caches the title, description and image views of one vehicle-icon spinner row; a layout lacking
 * any of these ids fails construction.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R

/** Row of item_spinner_icon_vehicle. */
class SpinnerIconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.title)!!
    val desc: TextView = view.findViewById(R.id.desc)!!
    val img: ImageView = view.findViewById(R.id.img)!!
}
