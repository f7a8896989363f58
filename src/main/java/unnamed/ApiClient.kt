/*
 * Declares each backend endpoint as a form-encoded POST for Retrofit. Methods returning
 * Response<T> report HTTP errors as a non-successful Response, which safeCall turns into ApiError.
 * Suspend methods returning a bare body type throw HttpException instead, and every suspend method
 * throws IOException when the server cannot be reached. Retrofit leaves out a @Field whose value
 * is null, so nullable phone and token parameters may be missing from the form.
 */
package unnamed

import contractor.data.model.CompanyList
import contractor.data.model.GetCargoForContractor
import contractor.data.model.GetRedressFollowUpForFreeGoodByDriver
import contractor.data.model.GetRedressForFreeGoodByDriver
import contractor.data.model.GetScoresByUserIDList
import contractor.data.model.WalletList
import contractor.dataModel.GetAgreementInCargoForContractor
import contractor.dataModel.GetFinishedInCargoForContractor
import contractor.dataModel.GetOfferInCargoForContractor
import contractor.dataModel.MessageResponse
import contractor.dataModel.user.ProfileResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// The one Retrofit interface of the app.
interface ApiClient {
    /**
     * Only asks the server to send a code; the body is not parsed here, and a failure arrives as a
     * non-successful Response.
     */
    @FormUrlEncoded @POST("auth/send-otp")
    suspend fun sendOtp(@Field("username") username: String, @Field("password") password: String, @Field("phone") phone: String): Response<ResponseBody>

    // OTP verify: the body text is the token (an HTTP error throws HttpException).
    @FormUrlEncoded @POST("auth/verify-otp")
    suspend fun login(@Field("username") username: String, @Field("password") password: String, @Field("phone") phone: String,
                      @Field("otp") otp: String, @Field("address") address: String, @Field("t_login") t_login: Int): ResponseBody

    /**
     * Overload that also sends name; both register overloads post to the same path and differ only
     * in that field.
     */
    @FormUrlEncoded @POST("device/register")
    suspend fun register(@Field("clientId") clientId: String, @Field("clientSecret") clientSecret: String, @Field("code") code: String,
                         @Field("phone") phone: String, @Field("name") name: String, @Field("token") token: String): Response<ResponseBody>

    /**
     * Same registration with no name field in the form.
     */
    @FormUrlEncoded @POST("device/register")
    suspend fun register(@Field("clientId") clientId: String, @Field("clientSecret") clientSecret: String, @Field("code") code: String,
                         @Field("phone") phone: String, @Field("token") token: String): Response<ResponseBody>

    /**
     * Returns the parsed list directly, so an HTTP error throws HttpException rather than yielding
     * a Response, and safeCall, which expects a Response, cannot wrap it.
     */
    @FormUrlEncoded @POST("cargo/list")
    suspend fun fetchCargoList(@Field("g") g: String, @Field("k") k: String, @Field("phone") phone: String,
                               @Field("token") token: String, @Field("area") area: String, @Field("page") page: Int): List<GetCargoForContractor>

    // Fields: see AdaptiveBillRequest.KEYS (username ... minimumShippingPrice, maximumShippingPrice).
    @FormUrlEncoded @POST("cargo/add")
    suspend fun addCargo(@FieldMap fields: Map<String, String>): Response<ResponseBody>

    /**
     * All twenty parameters are non-null Strings passed in this order, so the compiler cannot
     * catch two swapped arguments.
     */
    @FormUrlEncoded @POST("cargo/edit")
    suspend fun editBill(
        @Field("billId") billId: String, @Field("cargoId") cargoId: String, @Field("token") token: String, @Field("phone") phone: String,
        @Field("originProvince") originProvince: String, @Field("originCity") originCity: String,
        @Field("destinationProvince") destinationProvince: String, @Field("destinationCity") destinationCity: String,
        @Field("vehicleType") vehicleType: String, @Field("cargoType") cargoType: String, @Field("weight") weight: String,
        @Field("price") price: String, @Field("paymentType") paymentType: String, @Field("description") description: String,
        @Field("loadingDate") loadingDate: String, @Field("loadingTime") loadingTime: String, @Field("unloadingDate") unloadingDate: String,
        @Field("senderName") senderName: String, @Field("receiverName") receiverName: String, @Field("receiverPhone") receiverPhone: String
    ): Response<ResponseBody>

    /**
     * Identifies the load by cargoId, together with the caller's phone and token.
     */
    @FormUrlEncoded @POST("cargo/delete")
    suspend fun deleteCargo(@Field("cargoId") cargoId: String, @Field("phone") phone: String, @Field("token") token: String): Response<ResponseBody>

    /**
     * Posts to cargo/offers and returns the offers of one load; the Kotlin names user and mobile
     * go out as username and phone.
     */
    @FormUrlEncoded @POST("cargo/offers")
    suspend fun requestCargo(@Field("username") user: String, @Field("key") key: String, @Field("cargoId") cargoId: String,
                             @Field("phone") mobile: String?, @Field("token") token: String?): Response<List<GetOfferInCargoForContractor>>

    /**
     * Paged offers; page is sent as decimal text.
     */
    @FormUrlEncoded @POST("offers/list")
    suspend fun loadOffers(@Field("phone") phone: String?, @Field("token") token: String?, @Field("page") page: Int): Response<List<GetOfferInCargoForContractor>>

    /**
     * The Kotlin parameter biddingid is sent as biddingId, and mobile as phone.
     */
    @FormUrlEncoded @POST("bidding/accept")
    suspend fun acceptBidding(@Field("username") user: String, @Field("key") key: String, @Field("biddingId") biddingid: String,
                               @Field("phone") mobile: String?, @Field("token") token: String?): Response<ResponseBody>

    /**
     * Phone and token are non-null here, unlike in acceptBidding, so both are always in the form.
     */
    @FormUrlEncoded @POST("bidding/delete")
    suspend fun deleteBidding(@Field("biddingId") biddingId: String, @Field("phone") phone: String, @Field("token") token: String): Response<ResponseBody>

    /**
     * Agreed bills, one page per call; the parameter mobile is sent under the field name phone.
     */
    @FormUrlEncoded @POST("bills/agreed")
    suspend fun loadBills(@Field("phone") mobile: String?, @Field("token") token: String?, @Field("page") page: Int): Response<List<GetAgreementInCargoForContractor>>

    /**
     * Finished bills, with the same paging fields as loadBills.
     */
    @FormUrlEncoded @POST("bills/finished")
    suspend fun loadCargoes(@Field("phone") mobile: String?, @Field("token") token: String?, @Field("page") page: Int): Response<List<GetFinishedInCargoForContractor>>

    /**
     * Request for the free good given by freegoodid.
     */
    @FormUrlEncoded @POST("redress/request")
    suspend fun requestFreeGood(@Field("phone") mobile: String?, @Field("token") token: String?, @Field("freegoodid") freegoodid: String): Response<ResponseBody>

    /**
     * Origin and target are each sent as a city code and name plus a state code and name;
     * mobileToken goes out as token.
     */
    @FormUrlEncoded @POST("redress/create")
    suspend fun createFreight(
        @Field("username") username: String, @Field("key") key: String, @Field("phone") mobile: String?, @Field("token") mobileToken: String?,
        @Field("cityCode") cityCode: String, @Field("cityName") cityName: String, @Field("targetCityCode") targetCityCode: String,
        @Field("targetCityName") targetCityName: String, @Field("statecode") statecode: String, @Field("statename") statename: String,
        @Field("targetstatecode") targetstatecode: String, @Field("targetstatename") targetstatename: String, @Field("price") price: String,
        @Field("descriptionredress") descriptionredress: String, @Field("goodid") goodid: String, @Field("loaderType") loaderType: String,
        @Field("requestcount") requestcount: String, @Field("notificationfulltime") notificationfulltime: String,
        @Field("refrenceId") refrenceId: String, @Field("companyId") companyId: String
    ): Response<ResponseBody>

    /**
     * Sends desc for the freight identified by both freegoodid and freightid.
     */
    @FormUrlEncoded @POST("redress/update")
    suspend fun updateFreight(@Field("phone") mobile: String?, @Field("token") token: String?, @Field("freegoodid") freegoodid: String,
                              @Field("freightid") freightid: String, @Field("desc") desc: String): Response<ResponseBody>

    /**
     * Unlike most lists here, the body is one GetRedressForFreeGoodByDriver object rather than a
     * List.
     */
    @FormUrlEncoded @POST("redress/list")
    suspend fun loadRedress(@Field("phone") phone: String?, @Field("token") token: String?, @Field("page") page: Int): Response<GetRedressForFreeGoodByDriver>

    /**
     * Follow-ups of one redress, paged; like loadRedress, the body is a single object.
     */
    @FormUrlEncoded @POST("redress/follow-ups")
    suspend fun loadFollowUps(@Field("phone") phone: String?, @Field("token") token: String?, @Field("redressId") redressId: String,
                              @Field("page") page: Int): Response<GetRedressFollowUpForFreeGoodByDriver>

    /**
     * Paged inquiries whose rows parse as CompanyList.
     */
    @FormUrlEncoded @POST("inquiries/list")
    suspend fun loadCompanies(@Field("phone") phone: String?, @Field("token") token: String?, @Field("page") page: Int): Response<List<CompanyList>>

    /**
     * Confirm and reject take the same three fields and differ only by path.
     */
    @FormUrlEncoded @POST("inquiries/confirm")
    suspend fun confirmInquiry(@Field("phone") phone: String?, @Field("token") token: String?, @Field("inquiryId") inquiryId: String): Response<ResponseBody>

    @FormUrlEncoded @POST("inquiries/reject")
    suspend fun rejectInquiry(@Field("phone") phone: String?, @Field("token") token: String?, @Field("inquiryId") inquiryId: String): Response<ResponseBody>

    /**
     * Not suspend: it returns a Call, so nothing is sent until the caller runs execute or enqueue,
     * and a Call can run only once. reasonsAndTags is sent as the reasons field.
     */
    @FormUrlEncoded @POST("scores/submit")
    fun submitScore(@Field("client") client: String, @Field("secret") secret: String, @Field("phone") phone: String?, @Field("token") token: String?,
                    @Field("companyUserId") companyUserId: String?, @Field("cargoId") cargoId: String?, @Field("rating") rating: String,
                    @Field("reasons") reasonsAndTags: String, @Field("comment") comment: String): Call<ResponseBody>

    @FormUrlEncoded @POST("scores/list")
    suspend fun loadScores(@Field("phone") phone: String?, @Field("token") token: String?, @Field("page") page: Int): Response<List<GetScoresByUserIDList>>

    /**
     * One unpaged call returning a single MessageResponse.
     */
    @FormUrlEncoded @POST("messages/list")
    suspend fun fetchManagerMessages(@Field("token") token: String?, @Field("phone") phone: String?): Response<MessageResponse>

    /**
     * WalletViewModel asks for page n + 1 after n successful pages, so its first request carries
     * page 1.
     */
    @FormUrlEncoded @POST("wallet/list")
    suspend fun fetchWallet(@Field("phone") phone: String?, @Field("token") token: String?, @Field("page") page: Int): Response<WalletList>

    @FormUrlEncoded @POST("profile/get")
    suspend fun loadProfile(@Field("phone") phone: String?, @Field("token") token: String?): Response<ProfileResponse>

    /**
     * Kotlin names differ from the form names here: cellphone goes out as phone, phone as tel,
     * fname as firstName, mellicode as nationalCode. webUrl and postalCodeNumber are Ints sent as
     * decimal text, while postalCode is a separate String.
     */
    @FormUrlEncoded @POST("profile/update")
    suspend fun updateProfile(
        @Field("token") token: String?, @Field("phone") cellphone: String?, @Field("mode") mode: Int, @Field("firstName") fname: String,
        @Field("lastName") lname: String, @Field("fatherName") fathername: String, @Field("nationalCode") mellicode: String,
        @Field("webUrl") webUrl: Int, @Field("stateName") statename: String, @Field("postalCodeNumber") postalCodeNumber: Int,
        @Field("cityName") cityname: String, @Field("address") address: String, @Field("mainBoss") mainboss: String,
        @Field("bossMobile") mobileboss: String, @Field("coordinator") coordinator: String, @Field("coordinatorMobile") coordinatormobile: String,
        @Field("tel") phone: String, @Field("fax") fax: String, @Field("mail") mail: String, @Field("website") website: String,
        @Field("postalCode") postalcode: String
    ): Response<ResponseBody>
}
