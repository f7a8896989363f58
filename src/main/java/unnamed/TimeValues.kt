package unnamed

/** Wheel values of the time picker: "00".."23" and "00".."59". */
object TimeValues {
    val hours: List<String> = (0..23).map { DateFormatter.padZero(it) }
    val minutes: List<String> = (0..59).map { DateFormatter.padZero(it) }
}
