package unnamed

import java.util.Calendar
import java.util.Date

/** A day of the Persian (solar hijri) calendar, kept as a Gregorian Calendar and converted on read. */
class PersianCalendarDate(date: Date = Date()) {
    private val calendar = Calendar.getInstance().apply { time = date }
    private val jalali get() = toJalali(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE])
    val year get() = jalali[0]
    val month get() = jalali[1]
    val day get() = jalali[2]

    fun addDay(): PersianCalendarDate = apply { calendar.add(Calendar.DATE, 1) }

    companion object {
        /** Gregorian (year, month 1-12, day) to Persian [year, month, day] (33-year arithmetic rule). */
        fun toJalali(gy: Int, gm: Int, gd: Int): IntArray {
            val gy2 = if (gm > 2) gy + 1 else gy
            var days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd +
                intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)[gm - 1]
            var jy = -1595 + 33 * (days / 12053)
            days %= 12053
            jy += 4 * (days / 1461)
            days %= 1461
            if (days > 365) { jy += (days - 1) / 365; days = (days - 1) % 365 }
            return if (days < 186) intArrayOf(jy, 1 + days / 31, 1 + days % 31)
            else intArrayOf(jy, 7 + (days - 186) / 30, 1 + (days - 186) % 30)
        }

        /** Persian (year, month, day) to Gregorian [year, month 1-12, day]. */
        fun toGregorian(jy: Int, jm: Int, jd: Int): IntArray {
            val y = jy + 1595
            var days = -355668 + 365 * y + (y / 33) * 8 + (y % 33 + 3) / 4 + jd + if (jm < 7) (jm - 1) * 31 else (jm - 7) * 30 + 186
            var gy = 400 * (days / 146097)
            days %= 146097
            if (days > 36524) { days--; gy += 100 * (days / 36524); days %= 36524; if (days >= 365) days++ }
            gy += 4 * (days / 1461)
            days %= 1461
            if (days > 365) { gy += (days - 1) / 365; days = (days - 1) % 365 }
            var gd = days + 1
            val monthDays = intArrayOf(0, 31, if (gy % 4 == 0 && gy % 100 != 0 || gy % 400 == 0) 29 else 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
            var gm = 0
            while (gm < 13 && gd > monthDays[gm]) gd -= monthDays[gm++]
            return intArrayOf(gy, gm, gd)
        }

        /** Days in a Persian month: 31 for months 1-6, 30 for 7-11, 29 or 30 (leap year) for 12. */
        fun monthLength(year: Int, month: Int) = when {
            month <= 6 -> 31
            month < 12 -> 30
            else -> if (toJalali(toGregorian(year, 12, 30)).contentEquals(intArrayOf(year, 12, 30))) 30 else 29
        }

        private fun toJalali(g: IntArray) = toJalali(g[0], g[1], g[2])
    }
}
