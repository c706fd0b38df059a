/*
 * Serializable record, mapped to JSON by Gson, that pairs an app id with its DBTranslationContent
 * rows and carries key, category, sort and sso as settable properties.
 */
package com.ctrip.ibu.localization.shark.component.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DBTranslation @JvmOverloads constructor(
        @Expose @SerializedName("appId") var appId: String? = null,
        @Expose @SerializedName("transList") var transList: List<DBTranslationContent>? = null
) : Serializable {
    @Expose @SerializedName("key") var key: String? = null
    @Expose @SerializedName("category") var category: String? = null
    @Expose @SerializedName("sort") var sort: Int? = null
    @Expose @SerializedName("sso") var sso: String? = null
}
