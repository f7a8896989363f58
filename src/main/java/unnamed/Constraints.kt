/*
 * Holds a fixed set of eight run requirements: a network type code, four device-state flags, two
 * delay values in milliseconds and a set of content URI triggers. All fields are set once in the
 * init block and never change. Equality and hashing both cover every field, so two instances built
 * from the same arguments compare equal and hash alike. NONE is a shared instance with every flag
 * false and both delays at -1L.
 */
package unnamed

import kotlin.jvm.internal.Intrinsics

public class Constraints(
    requiredNetworkType: Int,
    requiresBatteryNotLow: Boolean,
    requiresCharging: Boolean,
    requiresDeviceIdle: Boolean,
    requiresStorageNotLow: Boolean,
    contentUpdateDelayMillis: Long,
    contentMaxDelayMillis: Long,
    contentUriTriggers: Set<*>
) {
    public val requiredNetworkType: Int
    public val requiresBatteryNotLow: Boolean
    public val requiresCharging: Boolean
    public val requiresDeviceIdle: Boolean
    public val requiresStorageNotLow: Boolean
    public val contentUpdateDelayMillis: Long
    public val contentMaxDelayMillis: Long
    public val contentUriTriggers: Set<*>

    /**
     * Returns `true` if this Constraints is equivalent to another Constraints.
     *
     * @param other another Constraints
     * @return `true` if equivalent
     */
    override fun equals(other: Any?): Boolean {
        // Identity check skips the field-by-field comparison when both references are the same
        // object.
        if (this === other) {
            return true
        }
        // Comparing javaClass rather than using an is check means an instance of a subclass never
        // equals a plain Constraints, even with identical fields.
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val that = other as Constraints
        if (requiresBatteryNotLow != that.requiresBatteryNotLow) {
            return false
        }
        if (requiresCharging != that.requiresCharging) {
            return false
        }
        if (requiresDeviceIdle != that.requiresDeviceIdle) {
            return false
        }
        if (requiresStorageNotLow != that.requiresStorageNotLow) {
            return false
        }
        if (contentUpdateDelayMillis != that.contentUpdateDelayMillis) {
            return false
        }
        // The trigger sets are compared with Set equality, so the same URIs in a different
        // iteration order still match.
        return if (contentMaxDelayMillis != that.contentMaxDelayMillis) {
            false
        } else requiredNetworkType == that.requiredNetworkType && contentUriTriggers == that.contentUriTriggers
    }

    /**
     * Folds the same eight fields that equals compares into a 31-multiplier chain, so equal
     * instances always give equal hashes; each boolean adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = requiredNetworkType.hashCode()
        result = 31 * result + if (requiresBatteryNotLow) 1 else 0
        result = 31 * result + if (requiresCharging) 1 else 0
        result = 31 * result + if (requiresDeviceIdle) 1 else 0
        result = 31 * result + if (requiresStorageNotLow) 1 else 0
        // A Long is reduced to an Int by xoring its high and low halves, e.g. -1L gives
        // 0xFFFFFFFF00000000, whose low 32 bits are 0.
        result = 31 * result + (contentUpdateDelayMillis xor (contentUpdateDelayMillis ushr 32)).toInt()
        result = 31 * result + (contentMaxDelayMillis xor (contentMaxDelayMillis ushr 32)).toInt()
        result = 31 * result + contentUriTriggers.hashCode()
        return result
    }

    init {
        Intrinsics.checkNotNullParameter(requiredNetworkType, "requiredNetworkType")
        this.requiredNetworkType = requiredNetworkType
        this.requiresBatteryNotLow = requiresBatteryNotLow
        this.requiresCharging = requiresCharging
        this.requiresDeviceIdle = requiresDeviceIdle
        this.requiresStorageNotLow = requiresStorageNotLow
        this.contentUpdateDelayMillis = contentUpdateDelayMillis
        this.contentMaxDelayMillis = contentMaxDelayMillis
        this.contentUriTriggers = contentUriTriggers
    }

    companion object {
        /**
         * No requirements.
         */
        val NONE: Constraints = Constraints(1, false, false, false, false, -1L, -1L, emptySet<Any>())
    }
}
