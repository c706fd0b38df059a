/*
 * Default configuration for SharkCore. Current and supported locales are read from LocaleManager
 * on every access, and defaultAttributes is rebuilt on each read, so a locale switch shows
 * immediately.
 */
package com.ctrip.ibu.localization.shark

import unnamed.LocaleManager

object SharkDelegation : ISharkConfiguration {

    override val currentLocale: String
        get() = LocaleManager.getInstance().currentLocale.locale

    override val supportedLocale: List<String>
        get() = LocaleManager.getInstance().allLocale.map { it.locale }

    override val defaultLocale: String
        get() = super.defaultLocale

    override val defaultAppId: String
        get() = super.defaultAppId

    override val defaultAttributes: Map<SharkAttributesKey, Any?>
        get() = mapOf(
                SharkAttributesKey.Locale to currentLocale,
                SharkAttributesKey.AppID to defaultAppId
        )
}
