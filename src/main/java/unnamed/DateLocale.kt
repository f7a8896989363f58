package unnamed

/** Locale of DailyPattern (the add-load sheet sets ENGLISH digits). */
enum class DateLocale { ENGLISH }
