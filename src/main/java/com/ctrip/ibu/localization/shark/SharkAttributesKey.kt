/*
 * Names the attribute keys a caller can pass to SharkCore lookups.
 */
package com.ctrip.ibu.localization.shark

enum class SharkAttributesKey {
    Locale,
    LanguageCode,
    AppID,
    Arguments,
    TraceSource,
    UserSource
}
