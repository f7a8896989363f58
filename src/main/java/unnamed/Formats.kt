/*
 * Keeps one shared US-locale number formatter, so amounts are grouped with commas whatever the
 * device locale.
 */
package unnamed

import java.text.NumberFormat
import java.util.Locale

// Thousands-grouped amounts, e.g. 1250000 -> "1,250,000".
object CurrencyFormat {
    val formatter: NumberFormat = NumberFormat.getNumberInstance(Locale.US)
}

/**
 * Formats through the shared instance, for example 5000L gives "5,000".
 */
fun Long.toPrice(): String = CurrencyFormat.formatter.format(this)
