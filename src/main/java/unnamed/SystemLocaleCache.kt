package unnamed

import java.util.Locale

/** The device's primary locale, as first read by LocaleUtil.getSystemLocale. */
object SystemLocaleCache {
    /**
     * Volatile so that a locale written on one thread is seen by reads on others.
     */
    @Volatile
    var locale: Locale? = null
}
