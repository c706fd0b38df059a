/*
 * Helpers for the video upload flow. They add an auth value to upload URLs, build token auth
 * strings, read a file's size or existence without throwing, turn a throwable into text with its
 * stack trace, and ask the dynamic-load bus whether an SDK is loaded. appendAuth relies on
 * getCtripVideoAuth, which reads the logged-in user's auth from AppInfoConfig. Both auth builders
 * share one layout: a random id, the current minute, the channel, then a Base64 payload. No state
 * is kept between calls.
 */
package ctrip.business.videoupload.util

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import ctrip.android.bus.Bus
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.config.AppInfoConfig
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.UUID

object VideoUploadCommonUtil {
    const val HEADER_KEY_AUTHORIZATION = "Authorization"
    const val URL_KEY_AUTHORIZATION = "auth"

    @JvmStatic
    fun appendAuth(url: String?, channel: String?): String? {
        // A null or empty url or channel returns the url as given, so a null url stays null.
        if (url == null || url.isEmpty() || channel == null || channel.isEmpty()) {
            return url
        }
        // With no logged-in user this is null, and the url comes back without an auth parameter.
        val ctripVideoAuth: String? = getCtripVideoAuth(channel)
        if (ctripVideoAuth == null || ctripVideoAuth.isEmpty()) {
            return url
        }
        return try {
            // Uri.Builder encodes the value and adds it after any existing query, e.g. .../p?a=1
            // becomes .../p?a=1&auth=<encoded value>.
            val builder: Uri.Builder = Uri.parse(url).buildUpon()
            builder.appendQueryParameter(URL_KEY_AUTHORIZATION, ctripVideoAuth)
            builder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            url
        }
    }

    @JvmStatic
    fun formatAuthToken(channel: String?, token: String?): String? {
        // Same layout as getCtripVideoAuth, except that the last segment is Base64 of
        // "token:<token>". It returns null when either argument is null or empty.
        return if (channel == null || channel.isEmpty() || token == null || token.isEmpty()) null else "Nephele " + getRandomString() + "/" + transToString(
            System.currentTimeMillis()
        ) + "/" + channel + "/" + formatToken(token)
    }

    private fun formatCtripAuth(userAuth: String): String {
        // NO_WRAP keeps the Base64 text on one line, so the auth value has no line breaks.
        return Base64.encodeToString("auth-ctrip:$userAuth".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    private fun formatToken(token: String): String {
        return Base64.encodeToString("token:$token".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    // Builds "Nephele <random>/<yyyyMMddHHmm>/<channel>/<base64 user auth>", or null when no user is logged in
    @JvmStatic
    fun getCtripVideoAuth(channel: String): String? {
        val userAuth: String? = AppInfoConfig.getUserAuth()
        return if (userAuth != null && userAuth.length != 0) "Nephele " + getRandomString() + "/" + transToString(
            System.currentTimeMillis()
        ) + "/" + channel + "/" + formatCtripAuth(userAuth) else null
    }

    @JvmStatic
    fun getErrorDetailFromThrowable(e: Throwable?): String {
        return try {
            e?.toString() + ',' + ThreadUtils.getStackTraceString(e?.getStackTrace())
        } catch (ignored: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getFileSize(path: String?): Long {
        if (!TextUtils.isEmpty(path)) {
            try {
                // File.length() is 0 for a missing file, and any exception also gives 0, so 0 does
                // not tell an empty file from an absent one.
                return File(path).length()
            } catch (e: Exception) {
            }
        }
        return 0L
    }

    private fun getRandomString(): String {
        // Removing the four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "")
    }

    @JvmStatic
    fun isFileExists(path: String?): Boolean {
        if (!TextUtils.isEmpty(path)) {
            try {
                return File(path).exists()
            } catch (e: Exception) {
            }
        }
        return false
    }

    @JvmStatic
    fun isTxSDKSupport(): Boolean {
        val applicationContext: Context? = FoundationContextHolder.getContext()
        var booleanValue = false
        if (applicationContext != null) {
            // The bus reply is cast to Boolean?. A null reply or a null context leaves the result
            // false.
            val bool: Boolean? = Bus.callData(
                FoundationContextHolder.getContext(),
                "ctdynamicload/checkSDKLoad",
                "LiveStream"
            ) as Boolean?
            if (bool != null) {
                booleanValue = bool
            }
        }
        return booleanValue
    }

    private fun transToString(l: Long): String {
        // Formats in the default time zone to the minute, e.g. 14:05 on 3 March 2024 gives
        // 202403031405.
        return SimpleDateFormat("yyyyMMddHHmm").format(l)
    }
}
