package contractor.widget

import android.content.Context
import android.util.AttributeSet
import unnamed.MultiViewTypeAdapter
import unnamed.SpinnerIconCallback

/** Vehicle capacity picker with truck icons and descriptions (MultiViewTypeAdapter mode 7). */
class SearchableSpinnerIconsVehicle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SearchableSpinner(context, attrs) {
    override val closeKind = 20

    override fun createAdapter() = MultiViewTypeAdapter(SpinnerIconCallback(0, this))
}
