/*
 * Mutable record of one editable key: app id, key, value, locale and source flag.
 */
package com.ctrip.ibu.localization.shark.sharkeditor

class EditKeyStore(
        var appid: String, var sharkKey: String,
        var sharkValue: String?, var locale: String,
        var isFromServer: Boolean = false)
