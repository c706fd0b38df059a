/*
 * Resolves the effective locale, app id, trace source, user source, language code and arguments of
 * one lookup, taking caller attributes first and configuration values second. Equality and hashing
 * use only key, attributes and config, so models built from equal inputs match as map keys.
 */
package com.ctrip.ibu.localization.shark

import com.ctrip.ibu.localization.shark.util.SharkTrace

class SharkDataModel(
        val key: String,
        val attributes: Map<SharkAttributesKey, Any?>,
        val config: ISharkConfiguration) {

    /**
     * Mutable, but languageCode is computed once in init and does not follow later changes.
     */
    var locale: String
    val appId: String
    val source: String
    val userSource: String
    val languageCode: String
    val arguments: Array<Any?>?

    init {
        // Precedence: an explicit Locale attribute first, then the first supported locale
        // containing LanguageCode, then the default locale. With neither attribute, the current
        // locale is used. For example, LanguageCode "en" matches "en_US".
        locale = when {
            attributes[SharkAttributesKey.Locale] != null -> {
                // A non-String Locale value makes this cast throw ClassCastException.
                attributes[SharkAttributesKey.Locale] as String
            }
            attributes[SharkAttributesKey.LanguageCode] != null -> {
                config.supportedLocale.firstOrNull { it.contains(attributes[SharkAttributesKey.LanguageCode] as String) }
                        ?: config.defaultLocale
            }
            else -> {
                config.currentLocale
            }
        }
        appId = if (attributes[SharkAttributesKey.AppID] != null) {
            attributes[SharkAttributesKey.AppID].toString()
        } else {
            config.defaultAppId
        }
        source = if (attributes[SharkAttributesKey.TraceSource] != null) {
            attributes[SharkAttributesKey.TraceSource].toString()
        } else {
            SharkTrace.getSharkTraceSourceAndroid()
        }
        userSource = if (attributes[SharkAttributesKey.UserSource] != null) {
            attributes[SharkAttributesKey.UserSource].toString()
        } else {
            ""
        }
        // Takes everything before the last underscore, so en_US gives en. A locale with no
        // underscore makes lastIndexOf return -1, and substring then throws.
        languageCode = locale.substring(0, locale.lastIndexOf("_"))
        val newArguments = attributes[SharkAttributesKey.Arguments]

        // Arguments always land in a new array. A missing Arguments attribute gives a one-element
        // array holding null, not a null array.
        arguments = when (newArguments) {
            is Array<*> -> {
                (newArguments as Array<Any?>).toList().toTypedArray()
            }
            is List<*> -> {
                newArguments.toTypedArray()
            }
            else -> {
                arrayOf(newArguments)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != SharkDataModel::class.java) return false
        other as SharkDataModel

        if (key != other.key) return false
        if (attributes != other.attributes) return false
        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + attributes.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    /**
     * Builds a model for another key with the same attributes and config, so all derived fields
     * are resolved again.
     */
    fun newInstanceByNewKey(pluralKey: String): SharkDataModel {
        return SharkDataModel(
                pluralKey, this.attributes, this.config)
    }

    override fun toString(): String {
        return "SharkAttributes: " +
                "key: $key " +
                "attributes: $attributes " +
                "locale: $locale " +
                "appId: $appId " +
                "source: $source"
    }
}
