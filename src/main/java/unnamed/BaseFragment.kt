package unnamed

import androidx.fragment.app.Fragment

// Common base of the loads screens; mode is the number each subclass passes.
open class BaseFragment(val mode: Int) : Fragment()
