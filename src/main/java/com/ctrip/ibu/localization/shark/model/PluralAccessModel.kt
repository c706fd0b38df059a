/*
 * Looks up a plural form by adding a language-specific suffix to the key. If that lookup gives
 * null or empty, it falls back to the bare key. Each attempt is reported to the SharkCore
 * observer.
 */
package com.ctrip.ibu.localization.shark.model

import android.text.TextUtils
import com.ctrip.ibu.localization.shark.SharkCore
import com.ctrip.ibu.localization.shark.SharkDataModel
import com.ctrip.ibu.localization.shark.sharkPluralLogic
import unnamed.ModelAliasResolver

internal class PluralAccessModel : SharkAccessModel {
    /**
     * These four fields hold the values from the most recent getSharkValue call and are
     * overwritten on each call.
     */
    lateinit var pluralKey: String
    lateinit var pluralSuffix: String
    var pluralNumber: Number? = null
    lateinit var languageCode: String

    override fun getSharkValue(model: SharkDataModel): String? {
        pluralNumber = ModelAliasResolver.resolvePluralNumber(model)
        // Only the part before the first underscore is used, so "en_US" gives "en".
        languageCode = model.locale.split('_').first()
        pluralSuffix = if (pluralNumber != null) {
            val logic = sharkPluralLogic(languageCode)
            logic.suffix(pluralNumber!!).toString()
        } else "" // no number, then return normal word.
        pluralKey = model.key.plus(pluralSuffix)
        var result: String?
        val pluralSharkModel = model.newInstanceByNewKey(pluralKey)
        result = super.getSharkValue(pluralSharkModel)

        // Raise the result of getting Plural, include hit or not.
        SharkCore.observer.sharkCoreDidGetPluralResult(result, pluralSharkModel)
        // Fall back to get key without suffix.
        if (TextUtils.isEmpty(result)) {
            result = super.getSharkValue(model)
            SharkCore.observer.sharkCoreDidGetPluralResult(result, model)
        }

        return result
    }
}
