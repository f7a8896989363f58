package contractor.ui.viewModel

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

// The add-load sheet declares it; the pickers take their states from the cities.
@HiltViewModel
class StatesViewModel @Inject constructor() : ViewModel()
