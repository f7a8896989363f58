package unnamed

import androidx.lifecycle.MutableLiveData
import contractor.data.model.Profile

/** Results for the add-cargo sheet: 0 a picked loading date, 3 the add call's result, 4 the stored profile. */
class DialogCallback(val owner: AddAdaptiveBillBottomSheet, val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                owner.datePersian = value as String
                owner.binding?.lblLoadingDate?.text = DateFormatter.formatDisplayDate(value)
            }
            3 -> {
                if (value is ApiError || value is ApiNetworkError) owner.binding?.buttonSubmit?.setOnRetryListener(RetryAction(owner, 2))
                // Toast on the loads tab, which closes the sheet on success.
                ResultHandler(9, (owner.callback as BottomSheetListener).target)(value)
                // The view model outlives the sheet: a kept success would close the next sheet at once.
                if (value is SuccessResult) (owner.adaptiveBillsViewModel.addBillResult as MutableLiveData<Any?>).value = null
            }
            else -> {
                // The contractor name sent with a load ("name") comes from the stored profile.
                val profile = (value as? SuccessResult)?.data ?: value
                if (profile is Profile && !profile.firstName.isNullOrEmpty()) Config.putString("name", "${profile.firstName} ${profile.lastName.orEmpty()}")
            }
        }
    }
}
