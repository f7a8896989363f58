/*
 * Defines the rows of the contractor's agreed, finished and offered loads and the wrapper of the
 * notifications answer. The three row classes share the route, goods and cargo fields and differ
 * only in a few extras; every value, prices and dates included, arrives as text. Agreed rows carry
 * both shipping prices and the submit time.
 */
package contractor.dataModel

import contractor.data.model.Notification

// Rows of the agreed, done and offers lists, and the messages answer (Gson; JSON names = field names).
data class GetAgreementInCargoForContractor(
    val biddingID: String? = null, val cargoID: String? = null, val cityName: String? = null, val stateName: String? = null,
    val targetCityName: String? = null, val targetStateName: String? = null, val loaderType: String? = null,
    val goodType: String? = null, val maximumShippingPrice: String? = null, val minimumShippingPrice: String? = null,
    val tel: String? = null, val cargoCode: String? = null, val remain: String? = null, val weight: String? = null,
    val carCount: String? = null, val packingName: String? = null, val goodDescription: String? = null,
    val cancelDescription: String? = null, val loadingDateTime: String? = null, val submitDateTime: String? = null
)

/**
 * Finished rows add companyUserID and freightCompany, have no price fields, and make
 * submitDateTime and loadingDateTime non-null Strings that default to empty.
 */
data class GetFinishedInCargoForContractor(
    val biddingID: String? = null, val cargoID: String? = null, val companyUserID: String? = null, val cityName: String? = null,
    val stateName: String? = null, val targetCityName: String? = null, val targetStateName: String? = null,
    val loaderType: String? = null, val goodType: String? = null, val freightCompany: String? = null, val tel: String? = null,
    val cargoCode: String? = null, val remain: String? = null, val goodDescription: String? = null,
    val cancelDescription: String? = null, val weight: String? = null, val carCount: String? = null,
    val packingName: String? = null, val submitDateTime: String = "", val loadingDateTime: String = ""
)

/**
 * Offer rows match the agreed rows but carry no submitDateTime.
 */
data class GetOfferInCargoForContractor(
    val biddingID: String? = null, val cargoID: String? = null, val cityName: String? = null, val stateName: String? = null,
    val targetCityName: String? = null, val targetStateName: String? = null, val loaderType: String? = null,
    val goodType: String? = null, val maximumShippingPrice: String? = null, val minimumShippingPrice: String? = null,
    val tel: String? = null, val cargoCode: String? = null, val remain: String? = null, val weight: String? = null,
    val carCount: String? = null, val packingName: String? = null, val goodDescription: String? = null,
    val cancelDescription: String? = null, val loadingDateTime: String? = null
)

/**
 * notifications holds contractor.data.model.Notification items and is null when the key is absent.
 */
data class MessageResponse(val notifications: List<Notification>? = null)
