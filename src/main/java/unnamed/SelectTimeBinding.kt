package unnamed

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

/** Views of select_time_dialog. */
class SelectTimeBinding(
    root: LinearLayoutCompat,
    val btnSubmit: AppCompatButton,
    val recyclerHour: RecyclerView,
    val recyclerMinute: RecyclerView,
    val txtTitle: TextView
)
