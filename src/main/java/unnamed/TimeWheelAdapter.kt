package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Items of a time wheel, with one blank row before and after the values so that the first and the
 * last value can rest in the centre of a three-row wheel: position p shows value p - 1.
 */
class TimeWheelAdapter(val items: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(parent.context)
        text.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * parent.resources.displayMetrics.density).toInt())
        text.gravity = Gravity.CENTER
        text.textSize = 20f
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items.getOrNull(position - 1) ?: ""
    }
}
