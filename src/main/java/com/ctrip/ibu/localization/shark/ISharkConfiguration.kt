/*
 * Supplies locale and app id defaults for lookups. Only supportedLocale must be implemented; the
 * other values default to the global Shark configuration.
 */
package com.ctrip.ibu.localization.shark

import com.ctrip.ibu.localization.Shark

interface ISharkConfiguration {

    /**
     * Equals defaultLocale unless an implementation tracks a live locale.
     */
    val currentLocale: String
        get() = defaultLocale

    val defaultLocale: String
        get() = Shark.getConfiguration().defaultLocale()

    val supportedLocale: List<String>

    val defaultAppId: String
        get() = Shark.getConfiguration().defaultAppId()

    val defaultAttributes: Map<SharkAttributesKey, Any?>
        get() = mapOf(
                SharkAttributesKey.Locale to currentLocale,
                SharkAttributesKey.AppID to defaultAppId
        )
}
