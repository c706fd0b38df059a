/*
 * Base app-call callback holding an optional ResultCallback, told of the request, success with a
 * Bundle, or a FacebookException.
 */
package unnamed

import android.os.Bundle
import com.facebook.FacebookException

abstract class RequestCallback {

    @JvmField
    val request: ResultCallback<*>?

    constructor(request: ResultCallback<*>?) {
        this.request = request
    }

    abstract fun onError(appCall: AppCallRecord, error: FacebookException)

    abstract fun onRequest(appCall: AppCallRecord)

    abstract fun onSuccess(appCall: AppCallRecord, results: Bundle)
}
