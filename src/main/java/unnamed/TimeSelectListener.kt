package unnamed

/** Stores the value under a wheel's centre: kind 0 the hour, kind 1 the minute. */
class TimeSelectListener(val dialog: TimePickerDialog, val kind: Int) {
    fun onSelected(index: Int) {
        when (kind) {
            0 -> dialog.selectedHour = TimeValues.hours[index].toInt()
            else -> dialog.selectedMinute = TimeValues.minutes[index].toInt()
        }
    }
}
