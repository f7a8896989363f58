package contractor.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

// The signed-in contractor, stored in Room as one row (id 1).
@Entity
data class Profile(
    val contractorTokenID: String? = null, val idFromServer: String? = null, val firstName: String? = null,
    val lastName: String? = null, val fatherName: String? = null, val nationalCode: String? = null,
    val cityCode: String? = null, val cityName: String? = null, val stateCode: String? = null, val stateName: String? = null,
    val address: String? = null, val mainBoss: String? = null, val bossMobile: String? = null, val coordinator: String? = null,
    val coordinatorMobile: String? = null, val phone: String? = null, val mobile: String? = null, val fax: String? = null,
    val mail: String? = null, val website: String? = null, val mode: Int = 0, val contractNumberJeyOil: String? = null,
    val contractNumberOilCompany: String? = null, val loadingLocationTitle: String? = null, val loadingCityCode: String? = null,
    val loadingCityName: String? = null, val loadingStateCode: String? = null, val loadingStateName: String? = null,
    val postalCode: String? = null, val naverID: String? = null, val code: String? = null, val refCompanyID: String? = null,
    val token: String? = null, val isSubmittedMobile: String? = null, val isSubmittedPhone: String? = null,
    val isSubmittedAddress: String? = null, val isSubmittedNationalCode: String? = null, val isActive: Int? = 0,
    val descriptionContractor: String? = null, val name: String? = null,
    @PrimaryKey val id: Int = 1
) {
}
