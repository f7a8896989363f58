package contractor.ui.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.StateDao

// Exposes the states (provinces) stored in Room.
@HiltViewModel
class StatesViewModel @Inject constructor(dao: StateDao) : ViewModel() {
    val states = dao.all().asLiveData()
}
