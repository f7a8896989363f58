package contractor.dataModel.user

// The contractor profile as profile/get answers it (Gson; JSON names = field names).
data class ProfileResponse(
    val contractorTokenID: String? = null, val firstName: String? = null, val lastName: String? = null,
    val fatherName: String? = null, val nationalCode: String? = null, val cityCode: String? = null, val cityName: String? = null,
    val stateCode: String? = null, val stateName: String? = null, val address: String? = null, val mainBoss: String? = null,
    val bossMobile: String? = null, val coordinator: String? = null, val coordinatorMobile: String? = null,
    val phone: String? = null, val mobile: String? = null, val fax: String? = null, val mail: String? = null,
    val website: String? = null, val mode: String? = null, val contractNumberJeyOil: String? = null,
    val contractNumberOilCompany: String? = null, val loadingLocationTitle: String? = null, val loadingCityCode: String? = null,
    val loadingCityName: String? = null, val loadingStateCode: String? = null, val loadingStateName: String? = null,
    val postalCode: String? = null, val naverID: String? = null, val code: String? = null, val refCompanyID: String? = null,
    val isSubmittedMobile: String? = null, val isSubmittedPhone: String? = null, val isSubmittedAddress: String? = null,
    val isSubmittedNationalCode: String? = null, val isActive: String? = null, val descriptionContractor: String? = null
)
