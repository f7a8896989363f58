/*
 * Robolectric tests for the add-load sheet. They sign a user in, launch MainActivity, wait for the
 * loads tab, open the sheet from its add button or from a row, and drive the sheet by clicks and
 * typed text. Results are checked against the views and against the server's cargo list. Helpers
 * flatten the fragment and view trees, so the tests can find the sheet, picker dialogs and rows
 * without knowing their nesting. The last two tests check the time picker dialog and the Persian
 * calendar conversions without the app's screens.
 */
package contractor

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import contractor.data.model.KeyValuePair
import contractor.ui.view.activity.MainActivity
import contractor.widget.SearchableSpinner
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AddAdaptiveBillBinding
import unnamed.AddAdaptiveBillBottomSheet
import unnamed.ContractorBillsFragment
import unnamed.DateFormatter
import unnamed.MultiViewTypeAdapter
import unnamed.PersianCalendarDate
import unnamed.TimePickerDialog
import unnamed.PersianDatePickerDialog
import unnamed.TimeSelectionHolder

/** The add-load sheet (opened from the loads tab), its pickers, steppers and dates, and the time picker. */
@Config(qualifiers = "w360dp-h640dp")
class AddLoadTest : AppTest() {
    lateinit var activity: MainActivity
    lateinit var controller: ActivityController<MainActivity>
    lateinit var token: String
    /**
     * Looks only at the activity's top-level fragments, so this is null while the sheet is not
     * shown and again once it has been dismissed.
     */
    val sheet get() = activity.supportFragmentManager.fragments.filterIsInstance<AddAdaptiveBillBottomSheet>().firstOrNull()
    /**
     * Searches nested fragments as well; first() throws if the loads tab is not present.
     */
    val loads get() = frags(activity.supportFragmentManager).filterIsInstance<ContractorBillsFragment>().first()

    /**
     * Depth-first walk: each fragment is followed by everything in its child fragment manager.
     */
    fun frags(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + frags(it.childFragmentManager) }
    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
    /**
     * CheckBox is a TextView subclass, so it is left out; texts(row).first() is then the row's
     * label rather than a checkbox's text.
     */
    fun texts(v: View) = views(v).filter { it is TextView && it !is CheckBox }.map { (it as TextView).text.toString() }
    /**
     * Only rows that are laid out are children, which is why pick scrolls to a value before
     * looking for its row.
     */
    fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    /**
     * Advances the paused main looper by 50 ms and runs the tasks that fall due, so posted work
     * and pending dialog changes take effect.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    /**
     * Builds the year/MM/DD text the app shows; for example, 2024-08-02 gives 1403/05/12, as
     * persianDates checks.
     */
    fun persian(d: LocalDate) = PersianCalendarDate.toJalali(d.year, d.monthValue, d.dayOfMonth).let { "${it[0]}/${DateFormatter.padZero(it[1])}/${DateFormatter.padZero(it[2])}" }
    /**
     * Reads page 1 of the user's loads with empty filters straight from the server, independent of
     * the UI.
     */
    fun loadList() = JsonParser.parseString(call("cargo/list", "phone" to phone, "token" to token, "g" to "", "k" to "", "area" to "", "page" to "1")).asJsonArray

    /** An active new user opens the app; the loads tab's add button (or a tap on load row [row]) opens the sheet. */
    fun open(row: Int = -1): AddAdaptiveBillBinding {
        // Sign-in happens only once per test, so editSheetShowsTheChosenLoad can set the token
        // first and then open the sheet as the same user.
        if (!::token.isInitialized) token = signIn(active = true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // Waits until the loads fragment reports an active user, because only then is the add
        // button or row click expected to open the sheet.
        waitUntil { frags(activity.supportFragmentManager).any { it is ContractorBillsFragment && it.data.isActive == 1 } }
        val list = loads.binding.recycler
        // For a row, the wait keeps running the looper until the list has laid out more than row
        // children.
        if (row < 0) loads.binding.fab.performClick() else { waitUntil { idle(); list.childCount > row }; list.getChildAt(row).performClick() }
        // The sheet counts as ready only once its load-unit and start-state lists have items. The
        // safe calls cover the time before the sheet exists.
        waitUntil { idle(); sheet?.binding?.let { it.spinnerLoadUnit.items.isNotEmpty() && it.spinnerStartState.items.isNotEmpty() } == true }
        return sheet!!.binding!!
    }

    /** Opens [s]'s list, types [filter], taps the rows [picks] and closes the list if still open; answers the values listed. */
    fun pick(s: SearchableSpinner, vararg picks: String, filter: String = ""): List<String> {
        s.performClick(); idle()
        // The views are collected once. The filter and the list found below are the same views
        // after filtering, so they do not need to be looked up again.
        val all = views(s.dialog.window!!.decorView)
        (all.first { it is EditText } as EditText).setText(filter); idle()
        val list = all.first { it is RecyclerView } as RecyclerView
        val shown = (list.adapter as MultiViewTypeAdapter).data.map { (it as KeyValuePair).value }
        // Scrolling first makes the wanted row a laid-out child; a row is matched by its first
        // non-checkbox text.
        for (p in picks) { list.scrollToPosition(shown.indexOf(p)); idle(); rows(list).first { texts(it).first() == p }.performClick(); idle() }
        // A checkbox list stays open after its picks, so the dialog's last button is pressed to
        // close it. A list that closed on its pick skips this.
        if (s.dialog.isShowing) { (all.last { it is Button } as Button).performClick(); idle() }
        assertFalse(s.dialog.isShowing)
        return shown
    }

    fun fill(b: AddAdaptiveBillBinding) {
        // Each city is picked after its state, because the chosen state limits the city list.
        pick(b.spinnerStartState, "تهران"); pick(b.spinnerStartCity, "ری")
        pick(b.spinnerStopState, "فارس"); pick(b.spinnerStopCity, "شیراز")
        // Two loader types are checked, and the saved load is expected to hold them joined as
        // "کفی, یخچالدار".
        pick(b.spinnerVehicleCapacity, "کامیون تا 10 تن"); pick(b.spinnerVehicleLoaderType, "کفی", "یخچالدار")
        pick(b.spinnerLoadUnit, "کارتن")
        b.editGoodsType.setText("برنج"); b.editCount.setText("2"); b.editWeight.setText("12"); b.edtMinPrice.setText("1500000")
        b.btnToday.performClick(); b.editDescription.setText("شکستنی")
    }

    @Test fun completeSheetAddsTheLoad() {
        val b = open()
        fill(b)
        b.buttonSubmit.performClick()
        waitUntil { idle(); sheet == null }
        assertEquals("عملیات با موفقیت انجام شد", ShadowToast.getTextOfLatestToast())
        val load = loadList().single().asJsonObject
        // The codes are the ones the server's lists give these names, for example "ری" is 102 and
        // "شیراز" is 301.
        val expected = mapOf("stateName" to "تهران", "stateCode" to "1", "cityName" to "ری", "cityCode" to "102", "targetStateName" to "فارس",
            "targetCityName" to "شیراز", "targetCityCode" to "301", "tak" to "1", "tereily" to "0", "loaderType" to "کفی, یخچالدار",
            "packingName" to "کارتن", "packingID" to "2", "goodType" to "برنج", "carCount" to "2", "weight" to "12", "shipmentType" to "0",
            "minimumShippingPrice" to "1500000", "loadingDateTime" to persian(LocalDate.now()), "goodDescription" to "شکستنی")
        // Only the listed keys are compared, so other fields of the load do not matter. A missing
        // key throws instead of showing a difference.
        assertEquals(expected, expected.keys.associateWith { load[it].asString })
        // The new load must also appear as a row in the loads tab, matched by its goods type and
        // start city.
        waitUntil { idle(); rows(loads.binding.recycler).any { "برنج" in texts(it) && "ری" in texts(it) } }
    }

    @Test fun emptySheetNamesEveryMissingField() {
        val b = open()
        b.buttonSubmit.performClick(); idle()
        // A failed check opens an alert dialog whose message names every missing field.
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
        for (name in listOf("شهر مبدا", "شهر مقصد", "نوع بارگیر", "ظرفیت بارگیر", "نام محموله", "نوع بسته بندی", "تعداد ناوگان", "کرایه حمل", "وزن", "زمان بارگیر"))
            assertTrue(name, name in message)
        for (field in listOf(b.spinnerStartCity, b.spinnerStopCity, b.spinnerVehicleLoaderType, b.spinnerVehicleCapacity, b.editGoodsType,
                b.spinnerLoadUnit, b.editCount, b.edtMinPrice, b.editWeight))
            assertEquals("این فیلد الزامی می باشد.", field.error?.toString())
        // After a failed check, the sheet stays open with its submit button enabled, and no load
        // reaches the server.
        assertTrue(b.buttonSubmit.isEnabled && sheet != null)
        assertEquals(0, loadList().size())
    }

    @Test fun steppersDatesAndPickersFillTheirFields() {
        val b = open()
        // pickers: the state list filters, a picked state limits the city list; the checkbox list keeps several labels
        assertEquals(listOf("فارس"), pick(b.spinnerStartState, "فارس", filter = "فار"))
        // A spinner shows the name and keeps the code in its tag.
        assertEquals("فارس" to "3", b.spinnerStartState.text.toString() to b.spinnerStartState.tag)
        assertEquals(listOf("شیراز", "مرودشت"), pick(b.spinnerStartCity, "مرودشت"))
        assertEquals("مرودشت" to "302", b.spinnerStartCity.text.toString() to b.spinnerStartCity.tag)
        assertEquals(6, pick(b.spinnerVehicleCapacity, "کامیون تا 15 تن").size)
        assertEquals("5", b.spinnerVehicleCapacity.tag)
        assertTrue("تانکر" in pick(b.spinnerVehicleLoaderType, "تانکر", "کفی"))
        assertEquals("کفی, تانکر", b.spinnerVehicleLoaderType.text.toString())
        pick(b.spinnerLoadUnit, "پالت", filter = "پال")
        assertEquals("پالت" to "3", b.spinnerLoadUnit.text.toString() to b.spinnerLoadUnit.tag)
        // Opening a list and closing it without a pick keeps the earlier value: the stop state
        // stays unset, and the other two keep codes 5 and 3.
        for (s in listOf(b.spinnerStopState, b.spinnerVehicleCapacity, b.spinnerLoadUnit)) pick(s) // closed by its close button
        assertEquals(listOf(null, "5", "3"), listOf(b.spinnerStopState.tag, b.spinnerVehicleCapacity.tag, b.spinnerLoadUnit.tag))
        // steppers: count by whole numbers (to empty below 1), weights by one
        b.lilPlusPrice.performClick(); b.lilPlusPrice.performClick(); assertEquals("2", b.editCount.text.toString())
        // From 2, two minus steps reach 0, which shows as an empty field.
        b.lilMinusPrice.performClick(); b.lilMinusPrice.performClick(); assertEquals("", b.editCount.text.toString())
        // Text that is not a number counts as empty, so one plus step gives 1.
        b.editCount.setText("-"); b.lilPlusPrice.performClick(); assertEquals("1", b.editCount.text.toString())
        b.lilPlusWeight.performClick(); b.lilPlusWeight.performClick(); assertEquals("2.0", b.editWeight.text.toString())
        b.lilMinusWeight.performClick(); assertEquals("1", b.editWeight.text.toString())
        b.radioTon.performClick(); assertEquals("کرایه برای هر تن", b.edtMinPrice.hint.toString())
        // The ton stepper moves by one, so 3.5 goes to 2.5 and back to 3.5.
        b.editTotalWeight.setText("3.5"); b.lilMinusWeightTon.performClick(); assertEquals("2.5", b.editTotalWeight.text.toString())
        b.lilPlusWeightTon.performClick(); assertEquals("3.5", b.editTotalWeight.text.toString())
        // Typed prices get thousands separators, so 2500000 shows as 2,500,000.
        b.edtMinPrice.setText("2500000"); assertEquals("2,500,000", b.edtMinPrice.text.toString())
        // dates: today, tomorrow, the date picker
        b.btnToday.performClick(); assertEquals(persian(LocalDate.now()), b.lblLoadingDate.text.toString())
        // The tomorrow button is checked through the sheet's stored Persian date rather than the
        // label.
        b.btnTomorrow.performClick(); assertEquals(persian(LocalDate.now().plusDays(1)), sheet!!.datePersian)
        b.lblLoadingDate.performClick(); idle()
        val picker = ShadowDialog.getLatestDialog() as PersianDatePickerDialog
        picker.month.value = 7; picker.day.value = 30
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        // Month 7 and day 30 are shown zero-padded after the picker's year, as "year/07/30".
        assertEquals("${picker.year.value}/07/30", b.lblLoadingDate.text.toString())
    }

    @Test fun editSheetShowsTheChosenLoad() {
        token = signIn(active = true)
        // This load is created through the server before the app opens, so it is the only load and
        // the first row of the loads tab.
        call("cargo/add", "phone" to phone, "token" to token, "statename" to "تهران", "statecode" to "1", "cityName" to "تهران", "cityCode" to "101",
            "targetstatename" to "فارس", "targetstatecode" to "3", "targetCityName" to "شیراز", "targetCityCode" to "301", "goodtype" to "سیمان",
            "carcount" to "3", "goodweight" to "8", "packingid" to "1", "packingname" to "کیسه", "shipmenttype" to "0", "tereily" to "1",
            "kafi" to "1", "loadingDateTime" to "1403/05/12", "minimumShippingPrice" to "2500000", "gooddescription" to "فوری")
        val b = open(row = 0)
        assertTrue(sheet!!.isEditMode)
        val shown = listOf(b.spinnerStartState, b.spinnerStartCity, b.spinnerStopState, b.spinnerStopCity, b.spinnerVehicleCapacity,
            b.spinnerVehicleLoaderType, b.spinnerLoadUnit, b.editGoodsType, b.editCount, b.editWeight, b.edtMinPrice, b.lblLoadingDate, b.editDescription)
        // Capacity code 6 shows as "کامیون تا 28 تن", kafi=1 shows as "کفی", and the price is
        // shown with separators.
        assertEquals(listOf("تهران", "تهران", "فارس", "شیراز", "کامیون تا 28 تن", "کفی", "کیسه", "سیمان", "3", "8", "2,500,000", "1403/05/12", "فوری"),
            shown.map { it.text.toString() })
        assertEquals(listOf("1", "101", "3", "301", "6", "1"), listOf(b.spinnerStartState, b.spinnerStartCity, b.spinnerStopState,
            b.spinnerStopCity, b.spinnerVehicleCapacity, b.spinnerLoadUnit).map { it.tag })
        assertTrue(b.radioCapacity.isChecked)
        // The goods-type field offers the load's goods type as its first suggestion.
        assertEquals("سیمان", b.editGoodsType.adapter.getItem(0))
    }

    @Test fun sheetRebuiltAfterRotationCloses() {
        open()
        // recreate() rebuilds the activity as on rotation; the test then expects no sheet and a
        // resumed loads tab.
        activity = controller.recreate().get()
        waitUntil { idle(); sheet == null && frags(activity.supportFragmentManager).any { it is ContractorBillsFragment && it.isResumed } }
    }

    @Test fun timePickerHandsBackTheChosenPair() {
        var chosen: Pair<Int, Int>? = null
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val dialog = TimePickerDialog(activity, TimeSelectionHolder { h, m -> chosen = h to m }, "زمان بارگیری")
        dialog.show(); idle()
        // One wheel row is 48 dp, the height TimeWheelAdapter gives each row.
        val row = (48 * activity.resources.displayMetrics.density).toInt()
        // Each wheel starts with one blank row, so scrolling by 14 rows centres position 15, which
        // shows hour 14; likewise 35 rows gives minute 35.
        dialog.binding.recyclerHour.scrollBy(0, 14 * row); dialog.binding.recyclerMinute.scrollBy(0, 35 * row); idle()
        dialog.binding.btnSubmit.performClick(); idle()
        assertEquals(14 to 35, chosen)
        // Submit both hands back the centred pair and closes the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test fun persianDates() {
        assertEquals(listOf(1403, 1, 1), PersianCalendarDate.toJalali(2024, 3, 20).toList())
        assertEquals(listOf(1404, 1, 1), PersianCalendarDate.toJalali(2025, 3, 21).toList())
        assertEquals(listOf(1403, 12, 30), PersianCalendarDate.toJalali(2025, 3, 20).toList())
        assertEquals(listOf(2024, 3, 20), PersianCalendarDate.toGregorian(1403, 1, 1).toList())
        assertEquals(listOf(2024, 8, 2), PersianCalendarDate.toGregorian(1403, 5, 12).toList())
        assertEquals(30 to 29, PersianCalendarDate.monthLength(1403, 12) to PersianCalendarDate.monthLength(1404, 12))
        // formatDate: Gregorian server dates (also with Persian digits) become Persian; the app's own Persian dates stay
        assertEquals(listOf("1403/05/12", "1403/01/01", "1403/05/12", "no date"),
            listOf("2024-08-02 14:05:00", "۲۰۲۴-۰۳-۲۰", "1403/5/12", "no date").map { DateFormatter.formatDate(it) })
        assertEquals("1403/05/12 14:05", DateFormatter.formatDateTime("2024-08-02T14:05:00"))
    }
}
