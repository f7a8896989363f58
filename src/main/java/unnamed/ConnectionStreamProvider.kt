package unnamed

import javax.net.ssl.HttpsURLConnection

/**
 * Providers for HTTP response streams.
 *
 * @property connection the HttpsURLConnection to read from
 * @property action whether to return input stream or error stream
 */
class ConnectionStreamProvider(
    val connection: HttpsURLConnection,
    val action: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (action) {
            // Any action other than 0 returns the error stream, and HttpURLConnection gives null
            // there when the request had no error.
            ACTION_INPUT_STREAM -> connection.inputStream
            else -> connection.errorStream
        }
    }

    companion object {
        const val ACTION_INPUT_STREAM = 0
    }
}
