package unnamed

import contractor.App

/**
 * Server dates come as "yyyy-MM-dd[ HH:mm[:ss]]" (Gregorian, "T" also accepted); the loading date
 * the app itself sends is Persian "Y/m/d" and comes back as sent. Both are shown as Persian "Y/m/d".
 */
object DateFormatter {
    private val date = Regex("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T](\\d{1,2}):(\\d{2}))?")

    fun padZero(value: Int): String = if (value in 0..9) "0$value" else value.toString()

    /** Persian [year, month, day, hour, minute] of [text] (hour -1 if absent), or null if no date is found. */
    fun parse(text: String): IntArray? {
        val g = date.find(App.normalizeDigits(text))?.groupValues ?: return null
        val ymd = g.subList(1, 4).map { it.toInt() }
        val p = if (ymd[0] > 1700) PersianCalendarDate.toJalali(ymd[0], ymd[1], ymd[2]) else ymd.toIntArray()
        return intArrayOf(p[0], p[1], p[2], g[4].toIntOrNull() ?: -1, g[5].toIntOrNull() ?: 0)
    }

    fun formatDate(text: String): String = parse(text)?.let { "${it[0]}/${padZero(it[1])}/${padZero(it[2])}" } ?: text

    fun formatDisplayDate(text: String): String = formatDate(text)

    fun formatDateTime(text: String): String =
        parse(text)?.let { formatDate(text) + if (it[3] < 0) "" else " ${padZero(it[3])}:${padZero(it[4])}" } ?: text

    fun format(text: String): String = formatDate(text)
}
