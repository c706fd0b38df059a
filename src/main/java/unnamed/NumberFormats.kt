@file:JvmName("NumberFormats")

package unnamed

import java.text.NumberFormat
import java.util.Locale

/**
 * The Locale of the app's current Shark locale; the system default before Shark has one.
 */
fun currentLocale(): Locale {
    return try {
        // Any failure reading the current locale falls back to the system default rather than
        // throwing.
        LocaleManager.getInstance().currentLocale?.systemLocale ?: Locale.getDefault()
    } catch (e: Exception) {
        Locale.getDefault()
    }
}

/**
 * The number in the locale's number format (grouping, decimal separator, up to three fraction
 * digits); the plain toString() when it cannot be formatted.
 */
fun Number.formatToSharkStringSafely(locale: Locale): CharSequence {
    return try {
        // E.g. 1234.5678 in Locale.US reads "1,234.568" (HALF_EVEN by default).
        NumberFormat.getNumberInstance(locale).format(this)
    } catch (e: Exception) {
        toString()
    }
}
