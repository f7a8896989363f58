/*
 * Forwards the success result unchanged to callback; both kind branches do the same thing.
 */
package unnamed

import com.google.android.gms.tasks.OnSuccessListener

class SuccessDelegate(val kind: Int, val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {

        when (kind) {
            0 -> {
                callback(result)
            }
            else -> {
                callback(result)
            }
        }

    }
}
