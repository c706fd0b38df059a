/*
 * Gson record for one translated entry, where each of key, language and value reads either its
 * long JSON name or a short alternate (key, locale, value), so both payload shapes parse into the
 * same object. Equality and hashCode cover all four fields, including datachangeLastTime.
 */
package com.ctrip.ibu.localization.shark.component.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

data class TranslationContent(

        /**
         * shark 增量新老 key 兼容
         */
        @Expose
        @SerializedName(value = "translationContentKey", alternate = ["key"])
        var translationContentKey: String? = null,

        @Expose
        @SerializedName(value = "language", alternate = ["locale"])
        var language: String? = null,

        @Expose
        @SerializedName(value = "translationContentValue", alternate = ["value"])
        var translationContentValue: String? = null,

        @Expose
        @SerializedName("datachangeLastTime")
        var datachangeLastTime: DateTime? = null) : Serializable
