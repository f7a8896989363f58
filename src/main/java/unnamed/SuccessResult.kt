package unnamed

import contractor.data.remote.ApiResult

/**
 * Equality and hash depend only on data; a null data value hashes to 0.
 */
class SuccessResult(val data: Any?) : ApiResult() {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is SuccessResult) return false
        if (data != o.data) return false
        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Success(data=$data)"
    }
}
