package contractor.ui.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import unnamed.CityDao

/**
 * Exposes the cities stored in Room as LiveData.
 */
@HiltViewModel
class CityViewModel @Inject constructor(
    dao: CityDao
) : ViewModel() {

    /**
     * The Flow is collected only while the LiveData has active observers, and is dropped after a
     * short timeout once none remain.
     */
    val cities = dao.all().asLiveData()
}
