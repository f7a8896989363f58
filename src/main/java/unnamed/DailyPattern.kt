package unnamed

/** Formats a PersianCalendarDate by a pattern of one-letter keys (Y year, m month, d day). */
class DailyPattern {
    var keys: Array<String> = arrayOf("Y", "m", "d")
    var locale: DateLocale = DateLocale.ENGLISH
    var parseKeys: Array<String> = arrayOf("yyyy", "MM", "dd")
    var pattern: String = "Y/m/d"

    fun format(date: PersianCalendarDate): String = pattern.map { c ->
        when (c.toString().takeIf { it in keys }) {
            "Y" -> date.year.toString()
            "m" -> DateFormatter.padZero(date.month)
            "d" -> DateFormatter.padZero(date.day)
            else -> c.toString()
        }
    }.joinToString("")
}
