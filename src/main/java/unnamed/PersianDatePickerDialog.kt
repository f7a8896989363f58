/*
 * Builds a dialog with three number wheels whose day wheel follows the chosen year and month. The
 * init sets the wheel ranges from the start date and today. It calls updateDays before setting the
 * day, so the day fits the month's length, and attaches the same update to later year and month
 * changes. The positive button passes the selected values to callback, and the negative button
 * only closes the dialog.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.NumberPicker

/**
 * Persian date picker of the loading date (year, month, day wheels), opened at [dateTime] (any
 * form DateFormatter reads; today if none). "تایید" hands the date as "Y/m/d" to [callback].
 */
class PersianDatePickerDialog(context: Context, val callback: DateSelectionCallback, dateTime: String) : AlertDialog(context) {
    val year = NumberPicker(context)
    val month = NumberPicker(context)
    val day = NumberPicker(context)

    init {
        val today = PersianCalendarDate()
        val start = DateFormatter.parse(dateTime) ?: intArrayOf(today.year, today.month, today.day)
        // Example: start year 1400 and today 1403 give the years 1400 to 1404.
        year.minValue = minOf(start[0], today.year)
        year.maxValue = maxOf(start[0], today.year) + 1
        month.minValue = 1
        month.maxValue = 12
        day.minValue = 1
        year.value = start[0]
        month.value = start[1]
        // The maximum day is set first because NumberPicker clamps a value to its range. So day 30
        // in month 12 of a non-leap year lands on 29.
        updateDays()
        day.value = start[2]
        val update = NumberPicker.OnValueChangeListener { _, _, _ -> updateDays() }
        year.setOnValueChangedListener(update)
        month.setOnValueChangedListener(update)
        val wheels = LinearLayout(context)
        for (wheel in listOf(year, month, day)) wheels.addView(wheel, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        setTitle(callback.title)
        setView(wheels)
        // Month and day go through DateFormatter.padZero, but the year is written as it is.
        setButton(DialogInterface.BUTTON_POSITIVE, "تایید") { _, _ ->
            callback("${year.value}/${DateFormatter.padZero(month.value)}/${DateFormatter.padZero(day.value)}")
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, "انصراف") { _, _ -> }
    }

    private fun updateDays() {
        day.maxValue = PersianCalendarDate.monthLength(year.value, month.value)
    }
}
