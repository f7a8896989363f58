/*
 * Keeps released objects in a fixed-size array used as a stack: count is the number of filled
 * slots, release pushes at pool[count] and acquire pops from the top. Both modes acquire the same
 * way. They differ only on release, where mode 0 stores without checks and any other mode first
 * rejects an instance already held.
 */
package unnamed

open class BoundedObjectPool(maxPoolSize: Int, val mode: Int) : androidx.core.util.Pools.Pool<Any> {
    val pool: Array<Any?>

    var count = 0

    /** Mode 0: release without pool check (fast).
     *  Mode 1: release with pool check (safe)
     */

    init {
        // A non-positive size is rejected, so the pool always has at least one slot.
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        } else {
            pool = arrayOfNulls(maxPoolSize)
        }
    }

    override fun acquire(): Any? {
        return when(mode) {
            0 -> {
                if (count > 0) {
                    --count
                    val instance = pool[count]
                    // Clearing the popped slot drops the pool's reference to the handed-out
                    // object.
                    pool[count] = null
                    instance
                } else {
                    null
                }
            }
            else -> {
                if (count > 0) {
                    --count
                    val instance = pool[count]
                    pool[count] = null
                    instance
                } else {
                    null
                }
            }
        }
    }

    override fun release(instance: Any): Boolean {
        return when(mode) {
            0 -> {
                val added = count < pool.size
                if (added) {
                    pool[count] = instance
                    ++count
                }
                added
            }
            else -> {
                // Identity scan over every slot, including the empty ones above count.
                val found = pool.any { it === instance }
                if (!found) {
                    val added = count < pool.size
                    if (added) {
                        pool[count] = instance
                        ++count
                    }
                    added
                } else {
                    throw IllegalStateException("Already in the pool!")
                }
            }
        }
    }
}
