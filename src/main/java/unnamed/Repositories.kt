/*
 * Provides javax.inject singletons backed by ApiClient. Most network methods wrap one ApiClient
 * call in safeCall and return its result as it is. BillsRepository also pages the list of loads
 * through a Pager that builds CargoFetcher instances. AuthRepository keeps the signed-in profile
 * in ProfileDao and removes the stored phone and token on logout. Several methods read phone and
 * token from Config at call time instead of taking them as arguments.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import contractor.data.model.Profile
import contractor.data.remote.ApiResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/**
 * This is Cargo under the name the bills code uses; the paging methods emit it.
 */
typealias AdaptiveBill = contractor.data.model.Cargo

/**
 * requestOtp, login and sendOtp below pass both constants as the first two sendOtp arguments.
 */
private const val USER = "YOUR_API_USERNAME"
private const val PASSWORD = "YOUR_API_PASSWORD"

@Singleton
class BillsRepository @Inject constructor(val apiClient: ApiClient) {
    val dispatcher = Dispatchers.IO

    // The loads list pages the signed-in contractor's loads; the query only restarts the paging.
    fun searchAdaptiveBills(query: String): Flow<PagingData<AdaptiveBill>> =
        getAdaptiveBills(Config.getString("phone").orEmpty(), Config.getString("token").orEmpty())

    /**
     * A Pager calls its factory again for every new load generation, so each refresh gets a new
     * CargoFetcher. The page size is 10 with no placeholders. Mobile and token are fixed when the
     * Pager is built.
     */
    fun getAdaptiveBills(mobile: String, deviceToken: String): Flow<PagingData<AdaptiveBill>> =
        Pager(PagingConfig(pageSize = 10, enablePlaceholders = false)) { CargoFetcher(apiClient, mobile, deviceToken) }.flow

    /**
     * This is the same request as OtpRepository.sendOtp and AuthRepository.login.
     */
    suspend fun requestOtp(phone: String) = safeCall { apiClient.sendOtp(USER, PASSWORD, phone) }
    suspend fun addCargo(fields: Map<String, String>) = safeCall { apiClient.addCargo(fields) }
    /**
     * v must hold at least 20 values in editBill's parameter order. Fewer values make the indexing
     * fail inside the safeCall block, and values after index 19 are ignored.
     */
    suspend fun editBill(vararg v: String) = safeCall {
        apiClient.editBill(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19])
    }
    suspend fun deleteCargo(cargoId: String, phone: String, token: String) = safeCall { apiClient.deleteCargo(cargoId, phone, token) }
    suspend fun deleteBidding(biddingId: String, phone: String, token: String) = safeCall { apiClient.deleteBidding(biddingId, phone, token) }
    /**
     * user and key come from the caller here, unlike requestOtp, which uses the fixed pair.
     */
    suspend fun requestCargo(user: String, key: String, cargoId: String, mobile: String?, token: String?) =
        safeCall { apiClient.requestCargo(user, key, cargoId, mobile, token) }
    suspend fun acceptBidding(user: String, key: String, biddingid: String, mobile: String?, token: String?) =
        safeCall { apiClient.acceptBidding(user, key, biddingid, mobile, token) }
    suspend fun loadOffers(mobile: String?, token: String?, index: Int) = safeCall { apiClient.loadOffers(mobile, token, index) }
    suspend fun loadBills(mobile: String?, token: String?, index: Int) = safeCall { apiClient.loadBills(mobile, token, index) }
    suspend fun loadCargoes(mobile: String?, token: String?, index: Int) = safeCall { apiClient.loadCargoes(mobile, token, index) }
    /**
     * Despite its name, this calls the profile endpoint with the given mobile and token.
     */
    suspend fun loadStatus(mobile: String?, token: String?) = safeCall { apiClient.loadProfile(mobile, token) }
    suspend fun requestFreeGood(mobile: String?, token: String?, freegoodid: String) = safeCall { apiClient.requestFreeGood(mobile, token, freegoodid) }
    // Parameters in the order AdaptiveBillsViewModel.createFreight forwards them.
    suspend fun createFreight(
        username: String, token: String, mobile: String?, mobileToken: String?, cityCode: String, cityName: String,
        targetCityCode: String, targetCityName: String, statecode: String, statename: String, targetstatecode: String,
        targetstatename: String, price: String, descriptionredress: String, goodid: String, loaderType: String,
        requestcount: String, notificationfulltime: String, refrenceId: String, companyId: String
    ) = safeCall {
        // The arguments pass through in the same order. Swapping two String parameters still
        // compiles but sends the wrong fields.
        apiClient.createFreight(username, token, mobile, mobileToken, cityCode, cityName, targetCityCode, targetCityName, statecode, statename,
            targetstatecode, targetstatename, price, descriptionredress, goodid, loaderType, requestcount, notificationfulltime, refrenceId, companyId)
    }
    suspend fun updateFreight(mobile: String?, token: String?, freegoodid: String, freightid: String, desc: String) =
        safeCall { apiClient.updateFreight(mobile, token, freegoodid, freightid, desc) }
    suspend fun loadRedress(mobile: String?, token: String?, index: Int) = safeCall { apiClient.loadRedress(mobile, token, index) }
    suspend fun loadFollowUps(mobile: String?, token: String?, redressId: String, index: Int) =
        safeCall { apiClient.loadFollowUps(mobile, token, redressId, index) }
    suspend fun loadCompanies(mobile: String?, token: String?, index: Int) = safeCall { apiClient.loadCompanies(mobile, token, index) }
    suspend fun confirmInquiry(mobile: String?, token: String?, inquiryId: String) = safeCall { apiClient.confirmInquiry(mobile, token, inquiryId) }
    suspend fun rejectInquiry(mobile: String?, token: String?, inquiryId: String) = safeCall { apiClient.rejectInquiry(mobile, token, inquiryId) }
}

@Singleton
class AuthRepository @Inject constructor(val apiClient: ApiClient, val dataStore: DataStore<Preferences>, private val profiles: ProfileDao) {
    // Sends the one-time code to profile.phone.
    suspend fun login(profile: Profile?): ApiResult = safeCall { apiClient.sendOtp(USER, PASSWORD, profile?.phone.orEmpty()) }

    /**
     * Stores a non-null profile locally and answers SuccessResult wrapping the given profile, null
     * included. Nothing is sent to the server.
     */
    suspend fun register(profile: Profile?): ApiResult {
        if (profile != null) profiles.save(profile)
        return SuccessResult(profile)
    }

    /**
     * Removes both Config keys before clearing the local Profile table, then answers
     * SuccessResult(true).
     */
    suspend fun logout(): ApiResult {
        Config.remove("phone")
        Config.remove("token")
        profiles.clear()
        return SuccessResult(true)
    }

    // Saves the given profile (null keeps the stored one) and answers the stored profile.
    suspend fun saveProfile(profile: Profile?): Profile? {
        if (profile != null) profiles.save(profile)
        // Reading back after saving means the caller gets whatever the LIMIT 1 query returns.
        return profiles.get()
    }

    suspend fun profile(): Profile? = profiles.get()
}

@Singleton
class ProfileRepository @Inject constructor(val apiClient: ApiClient) {
    /**
     * Phone and token may be null when they are not stored, and are passed on as null.
     */
    suspend fun loadProfile(): ApiResult = safeCall { apiClient.loadProfile(Config.getString("phone"), Config.getString("token")) }

    suspend fun updateProfile(
        token: String?, cellphone: String?, mode: Int, fname: String, lname: String, fathername: String, mellicode: String,
        webUrl: Int, statename: String, postalCodeNumber: Int, cityname: String, address: String, mainboss: String, mobileboss: String,
        coordinator: String, coordinatormobile: String, phone: String, fax: String, mail: String, website: String, postalcode: String
    ): ApiResult = safeCall {
        // mode, webUrl and postalCodeNumber are the only Int arguments among the Strings.
        apiClient.updateProfile(token, cellphone, mode, fname, lname, fathername, mellicode, webUrl, statename, postalCodeNumber, cityname,
            address, mainboss, mobileboss, coordinator, coordinatormobile, phone, fax, mail, website, postalcode)
    }

    suspend fun loadScores(phone: String?, token: String?, page: Int): ApiResult = safeCall { apiClient.loadScores(phone, token, page) }
}

@Singleton
class MessageRepository @Inject constructor(val apiClient: ApiClient) {
    /**
     * Token comes before phone here, the reverse of the other calls.
     */
    suspend fun fetchManagerMessages(token: String?, phone: String?): ApiResult = safeCall { apiClient.fetchManagerMessages(token, phone) }
}

@Singleton
class OtpRepository @Inject constructor(val apiClient: ApiClient) {
    suspend fun sendOtp(phone: String): ApiResult = safeCall { apiClient.sendOtp(USER, PASSWORD, phone) }
}

/**
 * Holds the service only and declares no methods.
 */
@Singleton
class UserRepository @Inject constructor(val service: ApiClient)

@Singleton
class WalletRepository @Inject constructor(val apiClient: ApiClient) {
    suspend fun fetchWallet(phone: String?, token: String?, page: Int): ApiResult = safeCall { apiClient.fetchWallet(phone, token, page) }
}
