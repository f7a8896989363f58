package unnamed

/** Formats a PersianCalendarDate by a pattern of one-letter keys (Y year, y two-digit year, m/n month, d/j day). */
class DailyPattern {
    var keys: Array<String> = arrayOf("Y", "y", "m", "n", "d", "j")
    var locale: DateLocale = DateLocale.ENGLISH
    var parseKeys: Array<String> = arrayOf("yyyy", "MM", "dd")
    var pattern: String = "Y/m/d"

    fun format(date: PersianCalendarDate): String {
        val text = pattern.map { c ->
            if (c.toString() !in keys) c.toString() else when (c) {
                'Y' -> date.year.toString()
                'y' -> DateFormatter.padZero(date.year % 100)
                'm' -> DateFormatter.padZero(date.month)
                'n' -> date.month.toString()
                'd' -> DateFormatter.padZero(date.day)
                'j' -> date.day.toString()
                else -> c.toString()
            }
        }.joinToString("")
        return if (locale == DateLocale.ENGLISH) text else text.map { if (it in '0'..'9') '\u06F0' + (it - '0') else it }.joinToString("")
    }
}
