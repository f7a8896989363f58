package unnamed

import android.view.View

// View lookup used by the manual bindings.
object ViewUtils {
    fun findChildViewById(id: Int, root: View): View? = root.findViewById(id)
}
