/*
 * ApiResult variant carrying a data value; equality, hash and text depend only on data, and null
 * data hashes to 0.
 */
package unnamed

import contractor.data.remote.ApiResult

class SuccessResult(val data: Any?) : ApiResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Success(data=$data)"
    }
}
