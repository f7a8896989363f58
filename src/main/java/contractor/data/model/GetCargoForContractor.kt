package contractor.data.model

// A load as cargo/list answers it (prices may carry the Persian thousands separator "٬").
data class GetCargoForContractor(
    val goodStatus: String = "0", val cargoID: String = "0", val contractorID: String? = null, val companyID: String? = null,
    val name: String? = null, val tel: String? = null, val stateName: String? = null, val cityCode: String? = null,
    val cityName: String? = null, val targetStateName: String? = null, val targetCityName: String? = null,
    val goodType: String? = null, val goodDescription: String? = null, val packingName: String? = null,
    val loaderType: String? = null, val submitDateTime: String? = null, val shipmentType: String? = null,
    val freightCompany: String? = null, val weight: String? = null, val carCount: String? = null, val remain: String? = null,
    val reserved: String? = null, val accepted: String? = null, val canceled: String? = null, val cancelTime: String? = null,
    val loadingDateTime: String? = null, val loadingDate: String? = null, val cargoCode: String? = null,
    val packingID: String? = null, val stateCode: String? = null, val targetCityCode: String? = null,
    val targetStateCode: String? = null, val vanet: String? = null, val kamyoonet: String? = null, val khavar: String? = null,
    val tak: String? = null, val joft: String? = null, val tereily: String? = null, val nohsadoYazdah: String? = null,
    val maximumShippingPrice: String = "", val minimumShippingPrice: String = ""
)
