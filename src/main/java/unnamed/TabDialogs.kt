/*
 * Three bottom sheets build their view model with the parent fragment as owner, so they share it
 * with the tab that opens them. Each one inflates dialog_form through FormBinding and hands its
 * submit click to ViewClickListener with a kind number. The edit and compensation sheets reset a
 * LiveData to ApiIdle when their view is created, set it to ApiLoading on click, and then react to
 * each later value. The delete sheet dismisses as soon as it has delegated.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import contractor.barin.R
import contractor.ui.viewModel.AdaptiveBillsViewModel

// Sheets opened from a tab's rows; they share the tab's view model (the tab reloads on their results).

/** Edit a load's description (ViewClickListener kind 10; result: ResultToastLambda kind 0). */
class EditBillDialog : BottomSheetDialogFragment() {
    /**
     * requireParentFragment throws unless this sheet was added through a fragment's child fragment
     * manager.
     */
    private val vm: AdaptiveBillsViewModel by viewModels({ requireParentFragment() })
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var formBinding: FormBinding? = null
    var billId = ""; var cargoId = ""; var originProvince = ""; var originCity = ""; var destinationProvince = ""
    var destinationCity = ""; var vehicleType = ""; var cargoType = ""; var weight = ""; var price = ""; var paymentType = ""
    var loadingDate = ""; var loadingTime = ""; var unloadingDate = ""; var senderName = ""; var receiverName = ""; var receiverPhone = ""

    fun viewModel() = vm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The arguments must hold the "item" string written by of(). The row is read back as a
        // generic JsonObject, so the keys below must match the names Gson wrote for the item.
        val row = Gson().fromJson(requireArguments().getString("item"), JsonObject::class.java)
        // paymentType, unloadingDate, senderName and receiverName are not filled here and stay
        // empty strings.
        billId = jsonField(row, "biddingID"); cargoId = jsonField(row, "cargoID")
        originProvince = jsonField(row, "stateName"); originCity = jsonField(row, "cityName")
        destinationProvince = jsonField(row, "targetStateName"); destinationCity = jsonField(row, "targetCityName")
        vehicleType = jsonField(row, "loaderType"); cargoType = jsonField(row, "goodType"); weight = jsonField(row, "weight")
        price = jsonField(row, "minimumShippingPrice"); loadingDate = jsonField(row, "loadingDateTime"); receiverPhone = jsonField(row, "tel")
        formBinding = FormBinding(inflater.inflate(R.layout.dialog_form, container, false)).apply {
            title.text = "ویرایش توضیحات بار"
            input.setText(jsonField(row, "goodDescription"))
            // The loading value is stored before ViewClickListener kind 10 runs, so observers see
            // it first.
            stateHolder.button.setOnClickListener { vm.editResult.value = ApiLoading; ViewClickListener(this@EditBillDialog, 10).onClick(it) }
        }
        return formBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // LiveData replays its last value to a new observer, so resetting to ApiIdle keeps an
        // older result on the shared view model from reaching this sheet.
        vm.editResult.value = ApiIdle
        val handler = ResultToastLambda(this, 0)
        // Bound to the view lifecycle, so observation ends in onDestroyView.
        vm.editResult.observe(viewLifecycleOwner) { handler.invoke(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the sheet from holding views that have already been
        // destroyed.
        formBinding = null
    }

    companion object {
        /**
         * The item is serialized with Gson into the arguments, so it survives recreation and
         * onCreateView can parse it back.
         */
        fun of(item: Any?) = EditBillDialog().apply { arguments = Bundle().apply { putString("item", Gson().toJson(item)) } }
    }
}

/** Compensation (complaint) text for a done load, or a follow-up to complaint freightId (ViewClickListener kind 14). */
class CompensationRequestDialog : BottomSheetDialogFragment() {
    private val vm: AdaptiveBillsViewModel by viewModels({ requireParentFragment() })
    var formBinding: FormBinding? = null
    /**
     * Read from the arguments on each access; a missing key gives an empty string.
     */
    val bidId: String get() = requireArguments().getString("bidId").orEmpty()
    val freightId: String get() = requireArguments().getString("freightId").orEmpty()

    fun viewModel() = vm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        formBinding = FormBinding(inflater.inflate(R.layout.dialog_form, container, false)).apply {
            title.text = "درخواست جبران خسارت"
            stateHolder.button.setOnClickListener { vm.freightLiveData.value = ApiLoading; ViewClickListener(this@CompensationRequestDialog, 14).onClick(it) }
        }
        return formBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Same reset as the edit sheet: a stale freight result on the shared view model must not
        // close this sheet at once.
        vm.freightLiveData.value = ApiIdle
        vm.freightLiveData.observe(viewLifecycleOwner) {
            // Loading disables submit. Any other value goes to showResult, which dismisses the
            // sheet when it returns true and otherwise re-enables the button for another try.
            if (it is ApiLoading) formBinding?.stateHolder?.setLoading()
            else if (showResult(it)) dismiss() else formBinding?.stateHolder?.setState(DefaultState.DEFAULT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        formBinding = null
    }

    companion object {
        fun of(bidId: String, freightId: String) = CompensationRequestDialog().apply {
            arguments = Bundle().apply { putString("bidId", bidId); putString("freightId", freightId) }
        }
    }
}

/** Confirm deleting a load (ViewClickListener kind 9); the tab shows the result. */
class DeleteBillDialog : BottomSheetDialogFragment() {
    private val vm: AdaptiveBillsViewModel by viewModels({ requireParentFragment() })
    val cargoId: String get() = requireArguments().getString("cargoId").orEmpty()

    fun viewModel() = vm

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FormBinding(inflater.inflate(R.layout.dialog_form, container, false)).apply {
            title.text = "آیا از حذف این بار اطمینان دارید؟"
            // A delete is only a confirmation, so the text input is hidden.
            input.visibility = View.GONE
            stateHolder.button.text = "حذف"
            // The sheet closes right after delegating to ViewClickListener kind 9 without waiting
            // for a result.
            stateHolder.button.setOnClickListener { ViewClickListener(this@DeleteBillDialog, 9).onClick(it); dismiss() }
        }.root

    companion object {
        fun of(cargoId: String) = DeleteBillDialog().apply { arguments = Bundle().apply { putString("cargoId", cargoId) } }
    }
}
