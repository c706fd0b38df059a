/*
 * requestDBTranslation builds a JSON body from the given head and the locale's server form and
 * passes it to post. post queues the call on one shared background thread and calls the listener
 * on that thread. call joins the URL and POSTs the body. It turns a missing endpoint, a non-2xx
 * status or any exception into a FailureBean with a message. A 2xx body is parsed by Gson as a
 * SuccessBean or a FailureBean, depending on ResponseStatus.Ack.
 */
package com.ctrip.ibu.localization.shark.component

import com.ctrip.ibu.localization.site.model.IBULocale
import com.google.gson.Gson
import org.json.JSONObject
import unnamed.SoaResponseListener
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Calls the translation database service for the full translations of a locale
 * (endpoint/service/method, JSON POST). The listener gets a SuccessBean when the service answers
 * with an Ack of Success, else a FailureBean.
 */
object DbRequestComponent {

    /**
     * With one thread, requests run one at a time in submission order, so a slow call delays the
     * later ones.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun requestDBTranslation(head: JSONObject, locale: IBULocale, endpoint: String?,
                             serviceName: String, method: String, timeoutMs: Int,
                             listener: SoaResponseListener) {
        val body = JSONObject()
        body.put("head", head)
        body.put("locale", locale.getServerLocale())
        post(endpoint, serviceName, method, body, timeoutMs, listener)
    }

    internal fun post(endpoint: String?, serviceName: String, method: String, body: JSONObject,
                      timeoutMs: Int, listener: SoaResponseListener) {
        executor.execute {
            listener.onResponse(call(endpoint, serviceName, method, body, timeoutMs))
        }
    }

    private fun call(endpoint: String?, serviceName: String, method: String, body: JSONObject,
                     timeoutMs: Int): Any {
        if (endpoint.isNullOrEmpty()) {
            return FailureBean(failureMessage = "no shark endpoint configured")
        }
        var connection: HttpURLConnection? = null
        return try {
            // Trailing slashes are trimmed before joining. Endpoint "base/" with service S and
            // method m gives "base/S/m".
            val url = URL(endpoint.trimEnd('/') + "/" + serviceName + "/" + method)
            connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            // The same limit applies separately to connecting and to each read.
            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val code = connection.responseCode
            // A non-2xx status returns before the body is read, and the finally block still
            // disconnects.
            if (code !in 200..299) {
                return FailureBean(failureMessage = "HTTP $code")
            }
            val out = ByteArrayOutputStream()
            connection.inputStream.use { it.copyTo(out) }
            val text = out.toString("UTF-8")
            // A body without ResponseStatus or Ack gives null, which never equals "Success", so it
            // is parsed as a FailureBean. A body that is not JSON throws and reaches the catch.
            val ack = JSONObject(text).optJSONObject("ResponseStatus")?.optString("Ack")
            if ("Success".equals(ack, ignoreCase = true)) {
                Gson().fromJson(text, SuccessBean::class.java)
            } else {
                Gson().fromJson(text, FailureBean::class.java)
            }
        } catch (e: Exception) {
            // A null exception message falls back to the exception's class name.
            FailureBean(failureMessage = e.message ?: e.javaClass.simpleName)
        } finally {
            connection?.disconnect()
        }
    }
}
