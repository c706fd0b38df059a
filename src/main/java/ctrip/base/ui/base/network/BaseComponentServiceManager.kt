/*
 * Base for one remote call, where subclasses supply the path, the request body and the parsing,
 * and sendRequestInner turns the callback-based HTTP client into a suspending call. The body from
 * buildRequest is sent by CTHTTPClient. The reply is then checked by isSuccessResponse and parsed
 * by parseResponse, and the coroutine either resumes with the parsed value or fails with
 * ComponentHttpException. Failures that have a reply body go through reportParseError, which logs
 * a truncated copy via traceWarn before resuming. resumeWithException and resumeWithSafely guard
 * every resume, so a cancelled or already-finished continuation is left alone.
 */
package ctrip.base.ui.base.network

import com.alibaba.fastjson.JSONObject
import ctrip.android.httpv2.CTHTTPClient
import ctrip.android.httpv2.CTHTTPRequest
import ctrip.android.httpv2.CTHTTPResponse
import ctrip.base.ui.base.network.exception.ComponentHttpException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.CTHTTPError
import unnamed.HttpResponseCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

abstract class BaseComponentServiceManager<Request, Response> {

    /**
     * 構建請求數據
     */
    abstract fun buildRequest(request: Request?): Map<String, Any>


    /**
     * 解析返回的數據
     */
    abstract fun parseResponse(request: Request?, response: JSONObject?): Response?

    /**
     * 獲取請求的路徑
     */
    abstract fun getPath(): String?

    open suspend fun sendRequest(request: Request?): Response? =
        try {
            // Any failure, including cancellation, becomes null here; sendRequestNonNull lets the
            // ComponentHttpException through instead.
            sendRequestInner(request)
        } catch (ignore: Throwable) {
            null
        }

    /**
     * Same call without the catch, so failures reach the caller as exceptions.
     */
    suspend fun sendRequestNonNull(request: Request?): Response?  = sendRequestInner(request)

    /**
     * 發送請求
     */
    suspend fun sendRequestInner(request: Request?): Response? = suspendCancellableCoroutine { continuation ->
        try {
            val path = getPath()
            // 發送網絡請求
            val cthttpRequest = CTHTTPRequest.buildHTTPRequest(path, buildRequest(request), JSONObject::class.java)
            // Asks the client not to post callbacks to the main thread, so parseResponse runs on
            // whichever thread the client delivers them.
            cthttpRequest.callbackToMainThread = false
            // Hook for subclasses to adjust the request after it is built and before it is sent.
            onPrepareRequest(cthttpRequest)

            // Set once a callback arrives; onError returns early if it is already set, so an error
            // after a response does not fail the call.
            var responded = false
            CTHTTPClient.getInstance().sendWithControl(cthttpRequest, object : HttpResponseCallback<JSONObject> {
                override fun onError(ctHttpError: CTHTTPError<*>?) {
                    if (responded) {
                        return
                    }
                    responded = true
                    val exception = ComponentHttpException(ComponentHttpException.ExceptionType.FRAMEWORK_EXCEPTION, ctHttpError?.exception)
                    resumeWithException(continuation, exception)
                }

                override fun onResponse(response: CTHTTPResponse<JSONObject>) {
                    responded = true
                    try {
                        val jsonObject = response.responseBean as JSONObject
                        // A reply without ResponseStatus.Ack equal to Success fails with
                        // SERVICE_DATA_EXCEPTION and is logged with its body.
                        if (!isSuccessResponse(jsonObject)) {
                            reportParseError(
                                response, path, continuation,
                                ComponentHttpException(ComponentHttpException.ExceptionType.SERVICE_DATA_EXCEPTION)
                            )
                            return
                        }
                        // 解析數據
                        val resp: Response? = parseResponse(request, jsonObject)
                        // The coroutine resumes with a value only here, so a successful call never
                        // returns null.
                        if (resp != null) {
                            resumeWithSafely(continuation, resp)
                        } else {
                            // For a null parse result, the body is logged first when
                            // treatNullDataAsError is true; otherwise the coroutine just fails
                            // with NULL_DATA.
                            if (treatNullDataAsError()) {
                                reportParseError(
                                    response, path, continuation,
                                    ComponentHttpException(ComponentHttpException.ExceptionType.NULL_DATA)
                                )
                            } else {
                                resumeWithException(
                                    continuation,
                                    ComponentHttpException(ComponentHttpException.ExceptionType.NULL_DATA)
                                )
                            }
                        }
                    } catch (e: ComponentHttpException) {
                        // A ComponentHttpException thrown by parseResponse follows the same
                        // logging rule as a null result.
                        if (treatNullDataAsError()) {
                            reportParseError(response, path, continuation, e)
                        } else {
                            resumeWithException(continuation, e)
                        }
                    } catch (throwable: Throwable) {
                        // Any other error, such as a failed cast of responseBean, is wrapped as
                        // SERVICE_DATA_EXCEPTION.
                        reportParseError(
                            response, path, continuation,
                            ComponentHttpException(ComponentHttpException.ExceptionType.SERVICE_DATA_EXCEPTION, throwable)
                        )
                    }
                }
            })
        } catch (t: Throwable) {
            // Failures while building or sending, such as an exception from getPath or
            // buildRequest, are logged without a body and reported as FRAMEWORK_EXCEPTION.
            traceWarn(t, "sendRequestInner", getPath(), null)
            val exception = ComponentHttpException(ComponentHttpException.ExceptionType.FRAMEWORK_EXCEPTION, t)
            resumeWithException(continuation, exception)
        }
    }

    private fun reportParseError(
        response         : CTHTTPResponse<*>,
        path             : String?,
        continuation     : CancellableContinuation<Response?>,
        componentHttpExc : ComponentHttpException
    ) {
        val jsonObject = response.responseBean as? JSONObject
        // When responseBean is not a JSONObject, no body is attached and ext stays null.
        val json = if (jsonObject != null) responseToString(jsonObject) else null
        var ext: MutableMap<String, Any>? = null
        if (json != null) {
            ext = HashMap<String, Any>()
            try {
                ext["response"] = json
            }
            catch (e: Throwable) {
                ext["response"] = e.toString()
            }
        }
        traceWarn(componentHttpExc, "parseHttpNetworkData", path, ext)
        resumeWithException(continuation, componentHttpExc)
    }

    open fun resumeWithException(continuation: CancellableContinuation<Response?>, excetion: ComponentHttpException) {
        // Skips cancelled or already-resumed continuations, and swallows the IllegalStateException
        // of a resume that races another.
        if (continuation.isActive) {
            try {
                continuation.resumeWithException(excetion)
            } catch (ignore: IllegalStateException) {
            }
        }
    }

    open fun resumeWithSafely(continuation: CancellableContinuation<Response?>, value: Response) {
        if (continuation.isActive) {
            try {
                continuation.resume(value)
            } catch (ignore: IllegalStateException) {
                // Unlike the error path, a failed value resume is logged.
                traceWarn(ignore, "resumeWithSafely")
            }
        }
    }

    open fun onPrepareRequest(cthttpRequest: CTHTTPRequest<JSONObject>) {
    }

    /**
     * 判定是不是成功的返回
     */
    open fun isSuccessResponse(responseData: JSONObject): Boolean {
        val responseStatus = responseData.getJSONObject("ResponseStatus")
        // A missing ResponseStatus or Ack gives an empty string, which counts as failure; the
        // match ignores case, so "SUCCESS" also passes.
        val ack = responseStatus?.getString("Ack") ?: ""
        return "Success".equals(ack, true)
    }

    /**
     * 返回數據為空時是否上報解析錯誤
     */
    open fun treatNullDataAsError(): Boolean = true

    /**
     * 將返回數據轉為字符串，最多保留 4000 個字符
     */
    open fun responseToString(response: JSONObject): String? {
        val target = response.toString()
        // A 10,000-character body keeps only its first 4000 characters; shorter bodies are
        // returned whole.
        return target.take(4000)
    }

    abstract fun traceWarn(throwable: Throwable, message: String, path: String? = null, map: Map<String, Any>? = null)

    companion object {
        val EMPTY_REQUEST: Any = Object()
    }
}
