/*
 * Serializable Gson record for one translated string: its key, value and locale, all nullable with
 * null defaults, plus shorter Java constructors from @JvmOverloads.
 */
package com.ctrip.ibu.localization.shark.component.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DBTranslationContent @JvmOverloads constructor(
        @Expose @SerializedName("key") var key: String? = null,
        @Expose @SerializedName("value") var value: String? = null,
        @Expose @SerializedName("locale") var locale: String? = null
) : Serializable
