package com.ctrip.ibu.localization.shark.component

import com.ctrip.ibu.localization.network.ResponseStatus
import com.ctrip.ibu.localization.shark.component.entity.Translation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A successful answer of the translation database services (GetDBTranslatesInfo,
 * GetDBAllIncrementData): the app version of the translations and their entries (zipList).
 */
class SuccessBean(
        @Expose @SerializedName("ResponseStatus") var ResponseStatus: ResponseStatus? = null,
        @Expose @SerializedName("ResultData") var ResultData: ResultDataBean? = null) {

    /**
     * The nesting mirrors the answer, ResultData.Content.{AppVersion, zipList}; a level missing
     * from the JSON stays null.
     */
    class ResultDataBean(
            @Expose @SerializedName("Content") var Content: ContentBean? = null)

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor, and Gson keeps "" and
     * null for absent fields.
     */
    class ContentBean(
            @Expose @SerializedName("AppVersion") var AppVersion: String = "",
            @Expose @SerializedName("zipList") var zipList: List<Translation>? = null)
}
