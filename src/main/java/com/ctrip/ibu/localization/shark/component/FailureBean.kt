package com.ctrip.ibu.localization.shark.component

import com.ctrip.ibu.localization.network.ResponseStatus
import com.ctrip.ibu.localization.network.ResultType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A failed answer of the translation database services, or a failed call: the service's errors,
 * its result type, or the message of the failure itself.
 */
class FailureBean(
        @Expose @SerializedName("ResponseStatus") var ResponseStatus: ResponseStatus? = null,
        @Expose @SerializedName("ResultData") var ResultData: ResultType? = null,
        var failureMessage: String? = null) {

    /** The first error message found: the call's own, then the service's errors, then its result. */
    fun getErrorMessage(): String {
        // An empty message from the call falls through to the next source, so an empty string is
        // never returned.
        failureMessage?.let { if (it.isNotEmpty()) return it }
        // Skips service errors with a null or empty message; the first error that has text wins.
        ResponseStatus?.errors?.firstOrNull { !it.message.isNullOrEmpty() }?.let { return it.message }
        ResultData?.errorMessage?.let { if (it.isNotEmpty()) return it }
        // Used when none of the three sources has text, so callers always get a non-empty message.
        return "Unknown Network Error"
    }
}
