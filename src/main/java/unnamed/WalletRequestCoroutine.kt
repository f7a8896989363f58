package unnamed

/**
 * Passes code, phone, name and other to register after the fixed client credentials.
 */
suspend fun requestWallet(holder: BillsRepository,code: String,phone: String,name: String,other: String)= holder.apiClient.register("YOUR_CLIENT_ID","YOUR_CLIENT_SECRET",code,phone,name,other)
