/*
 * Suspending call that logs in through the repository's API client with fixed credentials, the
 * given phone, code and login type.
 */
package unnamed

class ApiCallLambda(
    val repository: BillsRepository,
    val phone: String,
    val otp: String,
    val t_login: Int
) {
    suspend operator fun invoke(): Any? {
        val api = repository.apiClient
        val username = "YOUR_API_USERNAME"
        val password = "YOUR_API_PASSWORD"
        val address = ""
        return api.login(username, password, phone, otp, address, t_login)
    }
}
