/*
 * Holds the Gson shapes of complaints and their follow-ups, company offers, notifications, wallet
 * entries and scores; list answers wrap their rows in a field named data.
 */
package contractor.data.model

// Server rows and answers (Gson; JSON names = field names).
data class RedressDataResponse(
    val redressID: String? = null, val cityName: String? = null, val stateName: String? = null, val targetCityName: String? = null,
    val targetStateName: String? = null, val descriptionRedress: String? = null, val price: String? = null, val redressCode: String? = null
)

/**
 * The complaints list answer; data is null when the key is absent.
 */
data class GetRedressForFreeGoodByDriver(val data: List<RedressDataResponse>? = null)

data class GetRedressFollowUpForFreeGoodByDriverDatum(val description: String? = null, val createdAt: String? = null)

data class GetRedressFollowUpForFreeGoodByDriver(val data: List<GetRedressFollowUpForFreeGoodByDriverDatum>? = null)

/**
 * isUse and isReject are Int flags defaulting to 0, unlike the text fields around them.
 */
data class CompanyList(
    val inquiryID: String? = null, val cityName: String? = null, val address: String? = null, val freight: String? = null,
    val companyName: String? = null, val isUse: Int = 0, val isReject: Int = 0, val companyMobile: String? = null,
    val score: String? = null, val numberScores: String? = null
)

/**
 * Every field is required here, and checked is a var so a selection can change in place.
 */
data class KeyValuePair(val key: String, val value: String, val desc: String, val drawableId: Int, var checked: Boolean)

data class Notification(val title: String? = null, val message: String? = null, val createdAt: String = "")

data class Datum(val status: String? = null, val description: String? = null, val date: String? = null, val creditor: String? = null)

/**
 * data defaults to an empty list; the wallet, blocked and total amounts stay as text.
 */
data class WalletList(val data: List<Datum> = emptyList(), val wallet: String? = null, val blocked: String? = null, val total: String? = null)

/**
 * score is text and defaults to "0".
 */
data class GetScoresByUserIDList(val title: String? = null, val comment: String? = null, val score: String = "0")
