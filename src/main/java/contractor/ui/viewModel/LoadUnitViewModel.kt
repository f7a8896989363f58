package contractor.ui.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import unnamed.LoadUnitDao

/**
 * Exposes the load units stored in Room as LiveData.
 */
@HiltViewModel
class LoadUnitViewModel @Inject constructor(
    dao: LoadUnitDao
) : ViewModel() {

    /**
     * The Flow is collected only while the LiveData has active observers, and is dropped after a
     * short timeout once none remain.
     */
    val loadUnits = dao.all().asLiveData()
}
