package com.ctrip.ibu.localization.shark.component.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Answer of the increment and locale-diff translation requests: the changed translations, the
 * version they bring the locale to, and how many entries the server counted.
 */
class TranslationContentResponse(
        @Expose @SerializedName("translationList") val translationList: List<Translation>? = null,
        @Expose @SerializedName("newActionVersion") val newActionVersion: String = "",
        @Expose @SerializedName("dataCount") val dataCount: Double = 0.0) : Serializable
