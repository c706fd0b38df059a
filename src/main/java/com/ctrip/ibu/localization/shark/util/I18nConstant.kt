/*
 * Groups the attribute keys for language code, app ID, locale, plural number and arguments, along
 * with a default ID string.
 */
package com.ctrip.ibu.localization.shark.util

internal object I18nConstant {

    val defaultSharkID = "37"

    const val attrLanguageCodeKey = "LanguageCode"

    const val attrAppIDKey = "AppID"

    const val attrLocaleKey = "Locale"

    const val attrPluralNumberKey = "PluralNumber"

    const val attrArgumentsKey = "Arguments"

}
