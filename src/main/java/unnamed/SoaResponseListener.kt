package unnamed

import com.ctrip.ibu.localization.site.model.IBULocale

/**
 * Receives the answer of a Shark translation service call for a locale: a SuccessBean or a
 * FailureBean (com.ctrip.ibu.localization.shark.component).
 */
class SoaResponseListener(val locale: IBULocale, private val callback: (Any?) -> Unit) {
    /**
     * The response is passed on unchanged, null included. The callback tells SuccessBean from
     * FailureBean by type.
     */
    fun onResponse(response: Any?) {
        callback(response)
    }
}
