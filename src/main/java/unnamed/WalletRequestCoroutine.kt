package unnamed

/**
 * Passes code, phone, name and token to register after the fixed client credentials.
 */
suspend fun registerDevice(repository: BillsRepository,code: String,phone: String,name: String,token: String)= repository.apiClient.register("YOUR_CLIENT_ID","YOUR_CLIENT_SECRET",code,phone,name,token)
