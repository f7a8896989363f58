/*
 * Handles login, registration, logout and profile storage. Each method launches a coroutine that
 * calls AuthRepository and publishes the result to its own LiveData. loginUser is the only method
 * that first publishes ApiLoading synchronously, so its observer sees loading before the result.
 */
package contractor.ui.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import contractor.data.model.Profile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AuthRepository
import unnamed.BillsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    billsRepository: BillsRepository
) : ViewModel() {
    val stepState = MutableLiveData(0)
    val loggedIn = MutableLiveData(false)
    val errorMessage = MutableLiveData<String>()
    val profileResult = MutableLiveData<Any>()
    val loginResult = MutableLiveData<Any>()
    val registerResult = MutableLiveData<Any>()
    val navigationEvent = MutableLiveData<Any>()
    val logoutResult = MutableLiveData<Any>()
    fun loginUser(profile: Profile?) {
        // This uses setValue, so loginUser must be called on the main thread, and loading reaches
        // observers before the posted result.
        loginResult.value = unnamed.ApiLoading
        viewModelScope.launch {
            loginResult.postValue(authRepository.login(profile))
        }
    }

    fun registerUser(profile: Profile?) {
        viewModelScope.launch {
            registerResult.postValue(authRepository.register(profile))
        }
    }

    fun logout() {
        // setValue throws on the IO dispatcher, so the result has to go through postValue.
        viewModelScope.launch(Dispatchers.IO) {
            logoutResult.postValue(authRepository.logout())
        }
    }

    fun saveProfile(profile: Profile?) {
        viewModelScope.launch {
            profileResult.postValue(authRepository.saveProfile(profile))
        }
    }

    // Posts the stored Profile? to profileResult.
    fun fetchProfile() {
        viewModelScope.launch { profileResult.value = authRepository.profile() }
    }
}
