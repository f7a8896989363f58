package unnamed

/** Digits used by DailyPattern.format. */
enum class DateLocale { ENGLISH, PERSIAN }
