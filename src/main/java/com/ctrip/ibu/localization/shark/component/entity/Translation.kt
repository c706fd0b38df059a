package com.ctrip.ibu.localization.shark.component.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson accepts either appid/contentList or the appId/transList names used by DBTranslation, so
 * both payload shapes parse into this class.
 */
data class Translation(

        /**
         * shark 增量新老 key 兼容
         */
        @Expose
        @SerializedName(value = "appid", alternate = ["appId"])
        var appid: String? = null,

        @Expose
        @SerializedName(value = "contentList", alternate = ["transList"])
        var contentList: List<TranslationContent>? = null) : Serializable {

    @Expose @SerializedName("key") var key: String? = null
    @Expose @SerializedName("category") var category: String? = null
    @Expose @SerializedName("sort") var sort: Int? = null
    @Expose @SerializedName("sso") var sso: String? = null

    /**
     * The contents in the DBTranslation shape (key, value, locale); no field of its own, so Gson
     * fills only contentList.
     */
    val transList: List<DBTranslationContent>?
        get() = contentList?.map {
            DBTranslationContent(it.translationContentKey, it.translationContentValue, it.language)
        }
}
