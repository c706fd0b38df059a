package com.ctrip.ibu.localization.shark.component

import ctrip.android.httpv2.CTHTTPException

/**
 * Helpers for the Shark SOA calls.
 */
object SharkBButils {

    /**
     * The SOA error code an exception carries (its own, or its cause's when that is an HTTP
     * failure) as text; "" when it carries none.
     */
    @JvmStatic
    fun getErrorCodeFromException(e: Throwable?): String {
        // The cause is checked as well, since the HTTP failure can come wrapped in another
        // exception; a null exception gives "".
        if (e is CTHTTPException || e?.cause is CTHTTPException) {
            return CTHTTPException.parseHTTPExceptionToCode(e).toString()
        }
        return ""
    }
}
