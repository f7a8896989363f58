/*
 * Holds the ApiResult cases for failures, loading and idle, and safeCall. safeCall runs one
 * Retrofit Response call and folds success, HTTP errors and network errors into one ApiResult;
 * other exceptions still propagate.
 */
package unnamed

import contractor.data.remote.ApiResult
import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

class ApiError(val code: Int, val message: String?) : ApiResult()

class ApiNetworkError(val code: Int, val message: String?) : ApiResult()

object ApiLoading : ApiResult()

object ApiIdle : ApiResult()

// 2xx -> SuccessResult(body); HTTP error -> ApiError(code, error text); unreachable server -> ApiNetworkError(-1, msg).
suspend fun safeCall(call: suspend () -> Response<*>): ApiResult = try {
    val response = call()
    /**
     * A blank or missing error body falls back to the HTTP reason phrase.
     */
    if (response.isSuccessful) SuccessResult(response.body())
    else ApiError(response.code(), response.errorBody()?.string()?.takeIf { it.isNotBlank() } ?: response.message())
} catch (e: HttpException) {
    ApiError(e.code(), e.response()?.errorBody()?.string()?.takeIf { it.isNotBlank() } ?: e.message())
} catch (e: IOException) {
    ApiNetworkError(-1, e.message)
}
