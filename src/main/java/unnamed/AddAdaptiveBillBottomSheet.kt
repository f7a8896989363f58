/*
 * A bottom-sheet form that creates a cargo bill, or edits one when isEdit is true, by prefilling
 * the fields from dataList[cargoPosition]. onViewCreated fills the vehicle-capacity picker and
 * hooks small listener classes to the fields by integer code. It also observes LiveData from five
 * view models that are shared with the host activity. fillRequestParams copies the form's current
 * values and the equipment flags into requestParams, and submitAdaptiveBill reads that map back,
 * with a default for each missing key, to launch the request in the view model's scope. The result
 * arrives through the addBillResult observer, and every dismissal notifies callback.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import contractor.App
import contractor.barin.R
import contractor.data.model.Cargo
import contractor.data.model.KeyValuePair
import contractor.ui.viewModel.AdaptiveBillsViewModel
import contractor.ui.viewModel.AuthViewModel
import contractor.ui.viewModel.CityViewModel
import contractor.ui.viewModel.LoadUnitViewModel
import contractor.ui.viewModel.StatesViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * dataList and cargoPosition are read only when isEdit is true, and then cargoPosition must be a
 * valid index into dataList, because every prefill step indexes it directly.
 */
@AndroidEntryPoint(BaseBottomSheetFragment::class)
class AddAdaptiveBillBottomSheet(
    val callback: SheetDismissCallback,
    val dataList: List<Cargo>,
    val cargoPosition: Int,
    val isEdit: Boolean
) : Hilt_AddAdaptiveBillBottomSheet() {

    // Used by the FragmentManager when it rebuilds the sheet after a rotation or process death;
    // without its callback and load the rebuilt sheet closes in onCreate.
    constructor() : this(SheetDismissCallback {}, emptyList(), 0, false)

    /**
     * Non-null only between onCreateView and onDestroyView; each binding!! below relies on being
     * called inside that window and throws outside it.
     */
    var binding: AddAdaptiveBillBinding? = null
    /**
     * Copied from isEdit at the start of onViewCreated and used to decide whether the edit prefill
     * block runs.
     */
    var isEditMode = false
    /**
     * Chooses which weight field feeds goodweight in fillRequestParams: 0 reads editWeight and any
     * other value reads editTotalWeight. It is also sent as shipmenttype.
     */
    var shipmentType = 0
    var vehicleItems: List<String>? = null

    // Date fields
    lateinit var datePersian: String
    /**
     * Written by fillRequestParams and read by submitAdaptiveBill. Keys are case-sensitive and
     * must match on both sides, because a mismatched key silently falls back to the default in
     * submitAdaptiveBill. Entries stay in the map between submits and are overwritten key by key.
     */
    val requestParams = LinkedHashMap<String, String>()
    val requiredMessage = "این فیلد الزامی می باشد."

    /**
     * Equipment flags held as strings, "0" by default; they are not sent directly but only when
     * passed as arguments to fillRequestParams.
     */
    var yakhchaldarValue = "0"
    var compressorValue = "0"
    var motorsikletbarValue = "0"
    var kamarshekanValue = "0"
    var jamboValue = "0"
    var buzhiValue = "0"
    var savarikeshValue = "0"
    var kafiValue = "0"
    var kafikeshoeeValue = "0"
    var baghalDarValue = "0"
    var tunkerValue = "0"
    var bonkerValue = "0"
    var otaghdarValue = "0"
    var mosaghafFeleziValue = "0"
    var mosaghafChadorValue = "0"
    /**
     * Title passed to showDatePicker when the loading-date label is tapped.
     */
    val loading_time = "زمان بارگیری"
    /**
     * Kept as one field so updateVehicleOptions can remove exactly this instance before re-adding
     * it; a new watcher on each call would not be found by removeTextChangedListener.
     */
    private val loaderTypeWatcher = FormTextWatcher(this, 8)

    /**
     * Scoped to the activity rather than to this sheet, so each view model and its LiveData
     * outlive the sheet and are shared with other fragments of the same activity. Observers are
     * still bound to viewLifecycleOwner.
     */
    val authViewModel by viewModels<AuthViewModel>({ requireActivity() })
    val statesViewModel by viewModels<StatesViewModel>({ requireActivity() })
    val cityViewModel by viewModels<CityViewModel>({ requireActivity() })
    val loadUnitViewModel by viewModels<LoadUnitViewModel>({ requireActivity() })
    val adaptiveBillsViewModel by viewModels<AdaptiveBillsViewModel>({ requireActivity() })

    /**
     * Inflates the sheet layout and keeps the binding until onDestroyView; the returned root is
     * the same view that was inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_add_adaptive_bill_bottom_sheet, container, false)
        binding = AddAdaptiveBillBinding.bind(view)
        return binding?.root!!
    }

    /**
     * A non-null savedInstanceState means the sheet is being restored. The sheet dismisses itself
     * at once, and onDismiss then runs the callback, which is a no-op for the no-argument
     * constructor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Dropping the binding releases the destroyed view hierarchy; any later binding!! access would
     * throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs on every dismissal, including the immediate one from onCreate on restore, so callers
     * must accept a dismissal that followed no user action.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback.onSheetDismissed()
    }

    /**
     * The order of steps matters here. Watchers added before the edit prefill (capacity, load
     * unit, price formatting) also fire on the prefilled text. The FormTextWatchers coded 2 to 7
     * are attached only after the prefill, so setText in edit mode does not trigger them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isEditMode = isEdit
        // Ref.ObjectRef boxes let the observer objects below share one mutable list or value with
        // this method instead of capturing a copy.
        val stateItems = Ref.ObjectRef<ArrayList<String>>()
        stateItems.element = ArrayList()
        val loadUnitsRef = Ref.ObjectRef<Any?>()
        var carType = ""
        datePersian = ""
        // Calendar.MONTH is zero-based, hence the + 1. For example, a calendar in March yields 2,
        // which becomes 3, and padZero then formats it as two digits.
        val parsePersian = Calendar.getInstance()
        var year = parsePersian[Calendar.YEAR]
        var month = parsePersian[Calendar.MONTH] + 1
        var day = parsePersian[Calendar.DATE]
        var hour = parsePersian[Calendar.HOUR_OF_DAY]
        var minute = parsePersian[Calendar.MINUTE]
        var second = parsePersian[Calendar.SECOND]
        val monthString = DateFormatter.padZero(month)
        val dayString = DateFormatter.padZero(day)
        val hourString = DateFormatter.padZero(hour)
        val minuteString = DateFormatter.padZero(minute)
        val secondString = DateFormatter.padZero(second)

        // fetchProfile is started before its result is observed. LiveData hands its latest value
        // to a newly active observer, so a result that lands in between is not lost.
        adaptiveBillsViewModel.addBillResult.observe(viewLifecycleOwner, ObserverAdapter(8, DialogCallback(this, 3)))

        authViewModel.fetchProfile()
        authViewModel.profileResult.observe(viewLifecycleOwner, ObserverAdapter(8, DialogCallback(this, 4)))

        loadUnitViewModel.loadUnits.observe(viewLifecycleOwner, ObserverAdapter(8, LoadUnitObserver(loadUnitsRef, this)))

        // The ids "1" to "6" are the same codes the edit prefill stores as the capacity tag and
        // that fillRequestParams compares carType against. The labels must also match the cases in
        // updateVehicleOptions.
        val loadedVehicles = ArrayList<KeyValuePair>()
        loadedVehicles.add(KeyValuePair("1", "وانت", "نیسان و مزدا", R.drawable.trucker1ton_1_2, false))
        loadedVehicles.add(KeyValuePair("2", "کامیونت 2 تا 3 تن", "مینی کامیون", R.drawable.trucker3ton_2_2, false))
        loadedVehicles.add(KeyValuePair("3", "کامیون 4 تا 5 تن", "خاور و 911", R.drawable.trucker5ton_3_2, false))
        loadedVehicles.add(KeyValuePair("4", "کامیون تا 10 تن", "تک", R.drawable.trucker10ton_4_2, false))
        loadedVehicles.add(KeyValuePair("5", "کامیون تا 15 تن", "جفت", R.drawable.trucker15ton_5_2, false))
        loadedVehicles.add(KeyValuePair("6", "کامیون تا 28 تن", "تریلی", R.drawable.trucker28ton_6_1, false))
        binding!!.spinnerVehicleCapacity.setData(loadedVehicles)
        // Called before any capacity is chosen. If the capacity text matches no case, the
        // loader-type picker receives an empty list.
        updateVehicleOptions()
        binding!!.spinnerVehicleCapacity.addTextChangedListener(FormTextWatcher(this, 0))
        binding!!.lilPlusPrice.setOnClickListener(FormClickListener(this, 0))
        binding!!.lilMinusPrice.setOnClickListener(FormClickListener(this, 3))
        binding!!.radioCapacity.setOnCheckedChangeListener(CheckChangeListener(this, 0))
        binding!!.radioTon.setOnCheckedChangeListener(CheckChangeListener(this, 1))
        binding!!.buttonSubmit.setOnClickListener(FormClickListener(this, 4))

        val citiesItems = ArrayList<String>()
        val stateCodes = ArrayList<String>()
        val cityCodes = ArrayList<String>()
        // CityObserver receives the shared lists so it can fill state and city names together with
        // their codes as the cities LiveData emits.
        cityViewModel.cities.observe(viewLifecycleOwner, ObserverAdapter(8, CityObserver(this, stateItems, citiesItems, stateCodes, cityCodes)))

        // date1 is formatted from the fresh date object and date2 after one addDay. The "Y/m/d"
        // pattern sets the output shape, and these two strings become the values of the today and
        // tomorrow buttons.
        val selectedRecord = PersianCalendarDate()
        val loadingTime = DailyPattern()
        loadingTime.keys = arrayOf("a", "l", "j", "F", "Y", "H", "i", "s", "d", "g", "n", "m", "t", "w", "y", "z", "A", "L", "X", "C", "E", "P", "Q", "R")
        loadingTime.locale = DateLocale.ENGLISH
        loadingTime.parseKeys = arrayOf("yyyy", "MM", "dd", "HH", "mm", "ss")
        loadingTime.pattern = "Y/m/d"

        val date1 = loadingTime.format(selectedRecord)
        selectedRecord.addDay()

        val date2 = loadingTime.format(selectedRecord)
        selectedRecord.addDay()
        loadingTime.format(selectedRecord)
        // loadingDateTime is force-unwrapped, so an edited cargo without a loading date throws
        // here. datePersian takes the raw value, while the label shows the formatted one.
        if (isEdit) {
            datePersian = dataList[cargoPosition].loadingDateTime.toString()
            binding!!.lblLoadingDate.setText(DateFormatter.formatDisplayDate(dataList[cargoPosition].loadingDateTime!!))
            binding!!.spinnerVehicleLoaderType.setText(dataList[cargoPosition].loaderType)
        }
        binding!!.btnToday.setOnClickListener(DateClickListener(this, date1, 0))
        binding!!.btnTomorrow.setOnClickListener(DateClickListener(this, date2, 1))
        // The lambda reads datePersian on each tap, so the picker opens at whatever date was last
        // stored, not the value it had when the listener was set.
        binding!!.lblLoadingDate.setOnClickListener { showDatePicker(loading_time, datePersian, DialogCallback(this, 0)) }
        // Attached before the edit prefill, so the price set from the cargo below is formatted by
        // this watcher too.
        binding!!.edtMinPrice.addTextChangedListener(PriceTextWatcher(binding!!.edtMinPrice))

        // Distinct good types of all cargos, in their first order
        val newGoodTypeArrayList = ArrayList<String>()
        // Builds distinct good types in first-seen order. For example, cargos with types A, B, A
        // yield [A, B]. An empty dataList skips the loop and leaves the suggestion list empty.
        var newGoodType = false
        if (dataList.size - 1 >= 0) {
            var i = 0
            out@ while (true) {
                if (newGoodTypeArrayList.size - 1 >= 0) {
                    var k = 0
                    while (true) {
                        // Scans the types collected so far. A match marks the current cargo's type
                        // as already present and stops the scan early.
                        if (newGoodTypeArrayList[k] == dataList[i].goodType) {
                            newGoodType = true
                            break
                        }
                        if (k == newGoodTypeArrayList.size - 1) {
                            break
                        }
                        k++
                    }
                }
                if (!newGoodType) {
                    newGoodTypeArrayList.add(dataList[i].goodType.toString())
                }
                // Reset for the next cargo; without this, one duplicate would suppress every later
                // type.
                newGoodType = false
                if (i == dataList.size - 1) {
                    break@out
                }
                i++
            }
        }

        // The distinct types become tap-to-pick suggestions for the goods-type field.
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, newGoodTypeArrayList)
        binding!!.editGoodsType.setAdapter<ArrayAdapter<String>>(adapter)
        binding!!.editGoodsType.setOnTouchListener(GoodsTypeTouchListener(this))
        binding!!.spinnerLoadUnit.addTextChangedListener(FormTextWatcher(this, 1))

        // Prefills every field from the edited cargo. Tags hold the codes and text holds the
        // display names, and fillRequestParams later reads both.
        if (isEditMode) {
            var cargoCarType = "0"
            yakhchaldarValue = "0"
            compressorValue = "0"
            motorsikletbarValue = "0"
            kamarshekanValue = "0"
            jamboValue = "0"
            buzhiValue = "0"
            savarikeshValue = "0"
            kafiValue = "0"
            kafikeshoeeValue = "0"
            baghalDarValue = "0"
            tunkerValue = "0"
            bonkerValue = "0"
            otaghdarValue = "0"
            mosaghafFeleziValue = "0"

            binding!!.editGoodsType.setText(dataList[cargoPosition].goodType)
            val persianDate = binding!!.lblLoadingDate

            // تاریخ بارگیری
            persianDate.setText(DateFormatter.formatDisplayDate(dataList[cargoPosition].loadingDateTime!!))
            datePersian = dataList[cargoPosition].loadingDateTime.toString()
            binding!!.editCount.setText(dataList[cargoPosition].carCount)
            binding!!.editDescription.setText(dataList[cargoPosition].goodDescription)
            binding!!.spinnerLoadUnit.setText(dataList[cargoPosition].packingName)
            binding!!.spinnerLoadUnit.setTag(dataList[cargoPosition].packingID)
            binding!!.spinnerStartCity.setText(dataList[cargoPosition].cityName)
            binding!!.spinnerStartState.setText(dataList[cargoPosition].stateName)
            binding!!.spinnerStartState.setTag(dataList[cargoPosition].stateCode)
            binding!!.spinnerStartCity.setTag(dataList[cargoPosition].cityCode)
            binding!!.spinnerStopCity.setText(dataList[cargoPosition].targetCityName)
            binding!!.spinnerStopCity.setTag(dataList[cargoPosition].targetCityCode)
            binding!!.spinnerStopState.setText(dataList[cargoPosition].targetStateName)
            binding!!.spinnerStopState.setTag(dataList[cargoPosition].targetStateCode)
            val cargo = dataList[cargoPosition]
            // The checks run in sequence and a later match overwrites an earlier one. A cargo with
            // tak and tereily both "1" ends as "6" with the 28-ton label. If no flag is "1",
            // carType stays "" and the tag stays "0".
            if (cargo.tak == "1") {
                carType = "کامیون تا 10 تن"
                cargoCarType = "4"
            }
            if (cargo.joft == "1") {
                cargoCarType = "5"
                carType = "کامیون تا 15 تن"
            }
            if (cargo.vanet == "1") {
                carType = "وانت/نیسان/مزدا"
                cargoCarType = "1"
            }
            if (cargo.kamyoonet == "1") {
                cargoCarType = "2"
                carType = "کامیونت 2 تا 3 تن"
            }
            if (cargo.tereily == "1") {
                cargoCarType = "6"
                carType = "کامیون تا 28 تن"
            }
            if (cargo.nohsadoYazdah == "1" || cargo.khavar == "1") {
                cargoCarType = "3"
                carType = "کامیون 4 تا 5 تن"
            }
            // setText also fires the capacity watcher added earlier, and updateVehicleOptions is
            // called explicitly right after to rebuild the loader-type list for this label.
            binding!!.spinnerVehicleCapacity.setText(carType)
            binding!!.spinnerVehicleCapacity.setTag(cargoCarType)
            updateVehicleOptions()
            // Set again after the loader-type list was rebuilt for the prefilled capacity.
            binding!!.spinnerVehicleLoaderType.setText(dataList[cargoPosition].loaderType)
            // A shipment type starting with "1" selects per-ton pricing and puts the weight into
            // editTotalWeight. Anything else selects per-service pricing and editWeight.
            // setChecked also fires the radio listeners attached above.
            if (dataList[cargoPosition].shipmentType.startsWith("1")) {
                binding!!.radioTon.setChecked(true)
                binding!!.edtMinPrice.setHint("کرایه برای هر تن")
                binding!!.edtMinPrice.setText(dataList[cargoPosition].minimumShippingPrice.toString())
                binding!!.editTotalWeight.setText(dataList[cargoPosition].weight)
            } else {
                binding!!.radioCapacity.setChecked(true)
                binding!!.edtMinPrice.setHint("کرایه برای هر سرویس")
                binding!!.edtMinPrice.setText(dataList[cargoPosition].minimumShippingPrice.toString())
                binding!!.editWeight.setText(dataList[cargoPosition].weight)
            }
        }
        // Attached only after the prefill, so loading an existing cargo does not run these
        // watchers.
        binding!!.edtMinPrice.addTextChangedListener(FormTextWatcher(this, 2))
        binding!!.editWeight.addTextChangedListener(FormTextWatcher(this, 3))
        binding!!.editCount.addTextChangedListener(FormTextWatcher(this, 4))
        binding!!.editTotalWeight.addTextChangedListener(FormTextWatcher(this, 5))
        binding!!.editGoodsType.addTextChangedListener(FormTextWatcher(this, 6))
        binding!!.editDescription.addTextChangedListener(FormTextWatcher(this, 7))
        binding!!.txvTitleDesc.visibility = View.GONE
        // Plus and minus buttons for both weight fields, told apart by their FormClickListener
        // code.
        binding!!.lilPlusWeight.setOnClickListener(FormClickListener(this, 5))
        binding!!.lilMinusWeight.setOnClickListener(FormClickListener(this, 6))
        binding!!.lilPlusWeightTon.setOnClickListener(FormClickListener(this, 1))
        binding!!.lilMinusWeightTon.setOnClickListener(FormClickListener(this, 2))
    }

    /**
     * Every field is read from requestParams with a fallback, so calling this before
     * fillRequestParams sends mostly defaults. The phone and token come from Config and are
     * force-unwrapped, so a missing entry throws before launch. Because the request runs in
     * viewModelScope, it continues after the sheet closes. Arguments are positional and must stay
     * in the order AdaptiveBillRequest expects.
     */
    fun submitAdaptiveBill() {
        val viewModel = adaptiveBillsViewModel
        viewModel.viewModelScope.launch(block = AdaptiveBillRequest(
                viewModel,
                "YOUR_API_USERNAME",
                "YOUR_API_PASSWORD",
                Config.getString("phone")!!,
                Config.getString("token")!!,
                "1",
                requestParams["cityCode"] ?: "",
                requestParams["cityName"] ?: "",
                requestParams["targetCityCode"] ?: "",
                requestParams["targetCityName"] ?: "",
                requestParams["statecode"] ?: "0",
                requestParams["statename"] ?: "",
                requestParams["targetstatecode"] ?: "",
                requestParams["targetstatename"] ?: "",
                requestParams["goodtype"] ?: "",
                requestParams["carcount"] ?: "",
                requestParams["gooddescription"] ?: "",
                requestParams["goodweight"] ?: "",
                requestParams["loadingDateTime"] ?: "",
                requestParams["packingid"] ?: "",
                requestParams["packingname"] ?: "",
                requestParams["shipmenttype"] ?: "",
                requestParams["kamyoonet"] ?: "0",
                requestParams["khavar"] ?: "0",
                requestParams["nohsadoyazdah"] ?: "0",
                requestParams["tak"] ?: "0",
                requestParams["joft"] ?: "0",
                requestParams["tereily"] ?: "0",
                "0",
                requestParams["yakhchaldar"] ?: "0",
                requestParams["compressi"] ?: "0",
                requestParams["vanet"] ?: "0",
                requestParams["motorsikletbar"] ?: "0",
                requestParams["kamarshekan"] ?: "",
                requestParams["jambo"] ?: "0",
                requestParams["buzhi"] ?: "0",
                requestParams["savarikesh"] ?: "0",
                requestParams["kafi"] ?: "0",
                requestParams["kafikeshoee"] ?: "0",
                requestParams["baghaldar"] ?: "0",
                requestParams["tunker"] ?: "0",
                requestParams["bonker"] ?: "0",
                requestParams["otaghdar"] ?: "0",
                requestParams["mosaghaffelezi"] ?: "0",
                requestParams["mosaghafchadori"] ?: "0",
                Config.getString("phone")!!,
                requestParams["contractorName"] ?: "non",
                requestParams["minimumShippingPrice"] ?: "0",
                requestParams["goodWage"] ?: "0",
                null
            ))
    }

    /**
     * selectedDate starts empty and is shared with DateSelectionCallback, which also receives the
     * title and the caller's callback. dateTime is handed to the dialog as its starting value.
     */
    fun showDatePicker(title: String, dateTime: String, callback: DialogCallback) {
        val selectedDate = Ref.ObjectRef<String>()
        selectedDate.element = ""
        val loadingDate = PersianDatePickerDialog(requireContext(), DateSelectionCallback(selectedDate, title, callback), dateTime)
        loadingDate.show()
    }

    /**
     * Picks the loader types offered for the capacity label currently in the field. Only the
     * 28-ton list includes کمرشکن. The 10-, 15- and 28-ton lists add بونکر and تانکر. Each item
     * carries the drawable for that size and body.
     */
    fun updateVehicleOptions() {
        val vehicle_items = java.util.ArrayList<KeyValuePair>()
        when (binding!!.spinnerVehicleCapacity.text.toString()) {
            "کامیون 4 تا 5 تن" -> {
                vehicle_items.add(KeyValuePair("", "کفی", "", R.drawable.trucker5ton_3_1, false))
                vehicle_items.add(KeyValuePair("", "اتاقدار/ بغلدار", "", R.drawable.trucker5ton_3_2, false))
                vehicle_items.add(KeyValuePair("", "کمپرسی", "", R.drawable.trucker5ton_3_3, false))
                vehicle_items.add(KeyValuePair("", "مسقف چادری", "", R.drawable.trucker5ton_3_4, false))
                vehicle_items.add(KeyValuePair("", "مسقف فلزی", "", R.drawable.trucker5ton_3_5, false))
                vehicle_items.add(KeyValuePair("", "یخچالدار", "", R.drawable.trucker5ton_3_9, false))
            }
            "کامیون تا 10 تن" -> {
                vehicle_items.add(KeyValuePair("", "کفی", "", R.drawable.trucker10ton_4_1, false))
                vehicle_items.add(KeyValuePair("", "اتاقدار/ بغلدار", "", R.drawable.trucker10ton_4_2, false))
                vehicle_items.add(KeyValuePair("", "کمپرسی", "", R.drawable.trucker10ton_4_3, false))
                vehicle_items.add(KeyValuePair("", "مسقف چادری", "", R.drawable.trucker10ton_4_4, false))
                vehicle_items.add(KeyValuePair("", "مسقف فلزی", "", R.drawable.trucker10ton_4_5, false))
                vehicle_items.add(KeyValuePair("", "بونکر", "", R.drawable.trucker10ton_4_7, false))
                vehicle_items.add(KeyValuePair("", "تانکر", "", R.drawable.trucker10ton_4_8, false))
                vehicle_items.add(KeyValuePair("", "یخچالدار", "", R.drawable.trucker10ton_4_9, false))
            }
            "کامیون تا 15 تن" -> {
                vehicle_items.add(KeyValuePair("", "کفی", "", R.drawable.trucker15ton_5_1, false))
                vehicle_items.add(KeyValuePair("", "اتاقدار/ بغلدار", "", R.drawable.trucker15ton_5_2, false))
                vehicle_items.add(KeyValuePair("", "کمپرسی", "", R.drawable.trucker15ton_5_3, false))
                vehicle_items.add(KeyValuePair("", "مسقف چادری", "", R.drawable.trucker15ton_5_4, false))
                vehicle_items.add(KeyValuePair("", "مسقف فلزی", "", R.drawable.trucker15ton_5_5, false))
                vehicle_items.add(KeyValuePair("", "بونکر", "", R.drawable.trucker15ton_5_7, false))
                vehicle_items.add(KeyValuePair("", "تانکر", "", R.drawable.trucker15ton_5_8, false))
                vehicle_items.add(KeyValuePair("", "یخچالدار", "", R.drawable.trucker15ton_5_9, false))
            }
            "کامیون تا 28 تن", "ظرفیت بارگیر" -> {
                vehicle_items.add(KeyValuePair("", "کفی", "", R.drawable.trucker28ton_6_1, false))
                vehicle_items.add(KeyValuePair("", "اتاقدار/ بغلدار", "", R.drawable.trucker28ton_6_2, false))
                vehicle_items.add(KeyValuePair("", "کمپرسی", "", R.drawable.trucker28ton_6_3, false))
                vehicle_items.add(KeyValuePair("", "مسقف چادری", "", R.drawable.trucker28ton_6_4, false))
                vehicle_items.add(KeyValuePair("", "مسقف فلزی", "", R.drawable.trucker28ton_6_5, false))
                vehicle_items.add(KeyValuePair("", "کمرشکن", "", R.drawable.trucker28ton_6_6, false))
                vehicle_items.add(KeyValuePair("", "بونکر", "", R.drawable.trucker28ton_6_7, false))
                vehicle_items.add(KeyValuePair("", "تانکر", "", R.drawable.trucker28ton_6_8, false))
                vehicle_items.add(KeyValuePair("", "یخچالدار", "", R.drawable.trucker28ton_6_9, false))
            }
            "کامیونت 2 تا 3 تن" -> {
                vehicle_items.add(KeyValuePair("", "کفی", "", R.drawable.trucker3ton_2_1, false))
                vehicle_items.add(KeyValuePair("", "اتاقدار/ بغلدار", "", R.drawable.trucker3ton_2_2, false))
                vehicle_items.add(KeyValuePair("", "کمپرسی", "", R.drawable.trucker3ton_2_3, false))
                vehicle_items.add(KeyValuePair("", "مسقف چادری", "", R.drawable.trucker3ton_2_4, false))
                vehicle_items.add(KeyValuePair("", "مسقف فلزی", "", R.drawable.trucker3ton_2_5, false))
                vehicle_items.add(KeyValuePair("", "یخچالدار", "", R.drawable.trucker3ton_2_9, false))
            }
            "وانت", "وانت/نیسان/مزدا" -> {
                vehicle_items.add(KeyValuePair("", "کفی", "", R.drawable.trucker1ton_1_1, false))
                vehicle_items.add(KeyValuePair("", "اتاقدار/ بغلدار", "", R.drawable.trucker1ton_1_2, false))
                vehicle_items.add(KeyValuePair("", "کمپرسی", "", R.drawable.trucker1ton_1_3, false))
                vehicle_items.add(KeyValuePair("", "مسقف چادری", "", R.drawable.trucker1ton_1_4, false))
                vehicle_items.add(KeyValuePair("", "مسقف فلزی", "", R.drawable.trucker1ton_1_5, false))
                vehicle_items.add(KeyValuePair("", "یخچالدار", "", R.drawable.trucker1ton_1_9, false))
            }
            else -> {
            }
        }

        // The list is replaced on every call, so a loader type chosen for one capacity is not kept
        // in the list when the capacity changes.
        binding!!.spinnerVehicleLoaderType.setData(vehicle_items)
        // The one loader-type watcher is taken off before it is added, so repeated calls (twice in
        // edit mode) keep a single watcher on the field.
        binding!!.spinnerVehicleLoaderType.removeTextChangedListener(loaderTypeWatcher)
        binding!!.spinnerVehicleLoaderType.addTextChangedListener(loaderTypeWatcher)
    }

    /**
     * Snapshots the form into requestParams. City, state and load-unit codes come from view tags
     * and names from text. Prices and weights have their thousands separators removed, so
     * "1,200,000" becomes "1200000".
     */
    fun fillRequestParams(carType: Any?, yakhchaldar: String, compressor: String, motorsikletbar: String, kamarshekan: String, jambo: String, buzhi: String, savarikesh: String, kafi: String, kafikeshoee: String, baghalDar: String, tunker: String, bonker: String, otaghdar: String, mosaghafFelezi: String, mosaghafChador: String, contractorName: String, goodWage: String) {
        requestParams["cityCode"] = binding!!.spinnerStartCity.getTag().toString()
        requestParams["contractorName"] = contractorName
        requestParams["cityName"] = binding!!.spinnerStartCity.getText().toString()
        requestParams["targetCityCode"] = binding!!.spinnerStopCity.getTag().toString()
        requestParams["targetCityName"] = binding!!.spinnerStopCity.getText().toString()
        requestParams["statecode"] = binding!!.spinnerStartState.getTag().toString()
        requestParams["statename"] = binding!!.spinnerStartState.getText().toString()
        requestParams["targetstatecode"] = binding!!.spinnerStopState.getTag().toString()
        requestParams["targetstatename"] = binding!!.spinnerStopState.getText().toString()
        requestParams["goodtype"] = binding!!.editGoodsType.getText().toString()
        requestParams["carcount"] = binding!!.editCount.getText().toString()
        requestParams["gooddescription"] = binding!!.editDescription.getText().toString() ?: "non"
        requestParams["minimumShippingPrice"] = binding!!.edtMinPrice.getText().toString().replace(",", "")
        // Mirrors the prefill: shipmentType 0 pairs with editWeight, any other value with
        // editTotalWeight.
        requestParams["goodweight"] = if (shipmentType == 0) {
            binding!!.editWeight.getText().toString().replace(",", "")
        } else {
            binding!!.editTotalWeight.getText().toString().replace(",", "")
        }
        requestParams["loadingDateTime"] = datePersian
        requestParams["packingid"] = binding!!.spinnerLoadUnit.getTag().toString()
        requestParams["packingname"] = binding!!.spinnerLoadUnit.getText().toString()
        requestParams["shipmenttype"] = shipmentType.toString()
        // carType is Any?, so only a String equal to "1" to "6" sets a flag. Each vehicle flag
        // becomes "1" for its id and "0" otherwise, so a null carType leaves all of them "0".
        requestParams["vanet"] = when (carType) {
            "1" -> "1"
            else -> "0"
        }

        requestParams["kamyoonet"] = when (carType) {
            "2" -> "1"
            else -> "0"
        }

        // Id "3" sets both khavar and nohsadoyazdah, matching the prefill, which maps either flag
        // back to "3".
        requestParams["khavar"] = when (carType) {
            "3" -> "1"
            else -> "0"
        }

        requestParams["nohsadoyazdah"] = when (carType) {
            "3" -> "1"
            else -> "0"
        }

        requestParams["tak"] = when (carType) {
            "4" -> "1"
            else -> "0"
        }

        requestParams["joft"] = when (carType) {
            "5" -> "1"
            else -> "0"
        }

        requestParams["tereily"] = when (carType) {
            "6" -> "1"
            else -> "0"
        }

        // Always stored as "0"; none of this method's arguments feed it.
        requestParams["foghesangin"] = "0"
        // These flags are stored exactly as passed in by the caller, with no checking.
        requestParams["yakhchaldar"] = yakhchaldar
        requestParams["compressi"] = compressor
        requestParams["motorsikletbar"] = motorsikletbar
        requestParams["kamarshekan"] = kamarshekan
        requestParams["jambo"] = jambo
        requestParams["buzhi"] = buzhi
        requestParams["savarikesh"] = savarikesh
        requestParams["kafi"] = kafi
        requestParams["kafikeshoee"] = kafikeshoee
        requestParams["baghaldar"] = baghalDar
        requestParams["tunker"] = tunker
        requestParams["bonker"] = bonker
        requestParams["otaghdar"] = otaghdar
        requestParams["mosaghaffelezi"] = mosaghafFelezi
        requestParams["mosaghafchadori"] = mosaghafChador
        requestParams["goodWage"] = goodWage
    }

    companion object {
        // Value minus one, rounded to one decimal; "1" when empty or when the result is not above 1
        @JvmStatic
        fun decreaseValue(value: String): String {
            // For example, "5" gives 4.0 and returns "4.0", while "2" gives 1.0, which is not
            // above 1, and returns "1". Rounding goes through a double: "3.25" gives 2.25, then
            // 22.5, which rounds to 23, so the result is "2.3". Text that is still not numeric
            // after App.normalizeDigits makes Float.valueOf throw NumberFormatException.
            var result = "1"
            if (value.trim { it <= ' ' }.isNotEmpty()) {
                val number = java.lang.Float.valueOf(App.normalizeDigits(value)) - 1
                if (number > 1.0f) {
                    result = (Math.round(number * 10.0) / 10.0).toString()
                }
            }
            return result
        }

        // Value plus one, rounded to one decimal; "1" when empty or when the result is not above 1
        @JvmStatic
        fun increaseValue(value: String): String {
            // For example, "2.5" returns "3.5". "0" gives 1.0, which is not above 1, and returns
            // "1", as does "-3", which gives -2. The result always carries a decimal part, such as
            // "6.0" for "5".
            var result = "1"
            if (value.trim { it <= ' ' }.isNotEmpty()) {
                val number = java.lang.Float.valueOf(App.normalizeDigits(value)) + 1
                if (number > 1.0f) {
                    result = (Math.round(number * 10.0) / 10.0).toString()
                }
            }
            return result
        }

        // Formats (year, month, day) as year-MM-dd
        @JvmStatic
        fun formatDate(date: Triple<Int, Int, Int>): String {
            // Month and day below 10 get a leading zero, while the year is printed as is. For
            // example, Triple(5, 3, 12) becomes "5-03-12".
            val month = date.second
            val monthText = if (month < 10) "0$month" else month.toString()
            val day = date.third
            val dayText = if (day < 10) "0$day" else day.toString()
            return "${date.first}-$monthText-$dayText"
        }
    }
}
