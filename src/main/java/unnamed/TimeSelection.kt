package unnamed

/** Receives the time chosen in TimePickerDialog; ViewClickListener kind 6 hands it over as two-digit texts. */
interface TimeSelection {
    fun result(hour: Int, minute: Int)
    fun onTimeSelected(hour: String, minute: String) = result(hour.toInt(), minute.toInt())
}
