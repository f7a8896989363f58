package contractor.data.model

// One load of the contractor: the paging item of the loads list (unnamed.AdaptiveBill).
data class Cargo(
    val goodStatus: Int = 0, val cargoID: Int = 0, val contractorId: String? = null, val companyID: String? = null,
    val senderName: String? = null, val tel: String? = null, val stateName: String? = null, val cityCode: String? = null,
    val cityName: String? = null, val targetStateName: String? = null, val targetCityName: String? = null,
    val goodType: String? = null, val goodDescription: String? = null, val packingName: String? = null,
    val loaderType: String? = null, val submitDateTime: String? = null, val shipmentType: String = "0",
    val freightCompany: String? = null, val weight: String? = null, val carCount: String? = null, val remain: String? = null,
    val reserved: String? = null, val accepted: String? = null, val canceled: String? = null, val cancelTime: String? = null,
    val goodStatusTitle: String? = null, val loadingDateTime: String? = null, val loadingDate: String? = null,
    val freightCompanyCode: String? = null, val cargoCode: String? = null, val packingID: String? = null,
    val stateCode: String? = null, val targetCityCode: String? = null, val targetStateCode: String? = null,
    val vanet: String? = null, val kamyoonet: String? = null, val khavar: String? = null, val tak: String? = null,
    val joft: String? = null, val tereily: String? = null, val nohsadoYazdah: String? = null,
    val maxShippingPrice: Long = 0, val minimumShippingPrice: Long = 0
)
