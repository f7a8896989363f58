/*
 * Holds the title, check box and image views of one checkbox-spinner row, each looked up once when
 * the holder is built.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R

/** Row of item_spinner_checkbox. */
class SpinnerCheckboxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.title)!!
    /**
     * The !! makes construction fail with a NullPointerException if the row layout lacks this id.
     */
    val checkBox: CheckBox = view.findViewById(R.id.checkBox)!!
    val img: ImageView = view.findViewById(R.id.img)!!
}
