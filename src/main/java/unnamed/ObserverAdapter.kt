package unnamed

import androidx.lifecycle.Observer

/** LiveData observer that hands each value to [block]. */
class ObserverAdapter(val kind: Int, val block: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        block(value)
    }
}
