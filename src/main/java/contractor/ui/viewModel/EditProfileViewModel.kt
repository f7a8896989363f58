/*
 * Loads, saves and scores a profile through ProfileRepository. The loaded profile lives in a
 * StateFlow that starts at ApiIdle and is exposed read-only as profileFlow, while save and score
 * results go to LiveData. updateProfile marks saveResult as loading before the request runs.
 */
package contractor.ui.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import unnamed.ApiLoading
import unnamed.ApiIdle
import unnamed.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel class EditProfileViewModel @Inject constructor(
    val repository: ProfileRepository
) : ViewModel() {

    val saveResult = MutableLiveData<Any>()

    private val draftResult = MutableLiveData<Any>()

    // Starts from the empty profile state
    val profileState = MutableStateFlow<Any>(ApiIdle)

    /**
     * Only this class can replace the value, and StateFlow does not re-emit a new value equal to
     * the current one.
     */
    val profileFlow = profileState.asStateFlow()

    fun loadProfile() {
        viewModelScope.launch {
            // Each call replaces the whole state with the repository's result, so when calls
            // overlap, the last one to finish wins.
            profileState.value = repository.loadProfile()
        }
    }

    /**
     * postalCodeNumber (Int) and postalcode (String) are both forwarded, in this order.
     */
    fun updateProfile(
        token: String?, cellphone: String?, mode: Int, fname: String, lname: String,
        fathername: String, mellicode: String, webUrl: Int, statename: String, postalCodeNumber: Int,
        cityname: String, address: String, mainboss: String, mobileboss: String,
        coordinator: String, coordinatormobile: String, phone: String, fax: String,
        mail: String, website: String, postalcode: String
    ) {
        // This is set synchronously, so the caller must be on the main thread, and observers see
        // loading before the posted result.
        saveResult.value = ApiLoading
        viewModelScope.launch {
            saveResult.postValue(
                repository.updateProfile(
                    token, cellphone, mode, fname, lname, fathername, mellicode, webUrl,
                    statename, postalCodeNumber, cityname, address, mainboss, mobileboss, coordinator,
                    coordinatormobile, phone, fax, mail, website, postalcode
                )
            )
        }
    }

    val scoresResult = MutableLiveData<Any>()

    // Scores about the contractor (CommentsActivity).
    fun loadScores(phone: String?, token: String?, page: Int) {
        // Setting value is allowed here because viewModelScope runs on the main thread.
        viewModelScope.launch { scoresResult.value = repository.loadScores(phone, token, page) }
    }
}
