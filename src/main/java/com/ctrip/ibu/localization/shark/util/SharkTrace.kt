/*
 * Reports localization lookup problems and data-source statistics to the configured log proxy.
 * Each report method calls mtrace on Shark.getConfiguration().sharkLogProxy with
 * Tag.DEBUG_XML_SOURCE and a one-entry map whose "key" names the event. When no proxy is
 * configured, the ?. call skips the report. The object also exposes fixed source labels for
 * Android, CRN and Flutter callers.
 */
package com.ctrip.ibu.localization.shark.util

import android.text.TextUtils
import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.tag.Tag
import java.util.HashMap

object SharkTrace {
    /**
     * Event names sent as the "key" value for empty text, an empty plural and a format error.
     */
    private const val SharkIllealKeyTag = "ibu.l10n.shark.get.content.illegal.key"
    private const val SharkContentEmptyTag = "ibu.l10n.shark.get.content.empty"
    private const val SharkPuralEmptyTag = "ibu.l10n.shark.get.content.plural.empty"
    private const val SharkContentFormatErrorTag = "ibu.l10n.shark.get.content.format.error"
    private const val SharkGetValueDataSource = "shark_get_value_data_source"
    /**
     * Source labels returned by the getSharkTraceSource methods.
     */
    private const val SharkTraceSourceAndroid = "Android"
    private const val SharkTraceSourceFlutter = "Flutter"
    private const val SharkTraceSourceCRN = "CRN"

    /**
     * Keys for the per-call tag map that the text reports fill in.
     */
    private const val I18N_KEY = "key"
    private const val I18N_LANGUAGE = "locale"
    private const val I18N_APP_ID = "appid"
    private const val I18N_SOURCE = "source"
    private const val I18N_USERSOURCE = "userSource"
    private const val I18N_REFLECTR = "reflectInfo"


    /**
     * The report is sent inside the try; if any put throws, the catch prints the trace and still
     * sends the same report.
     */
    fun traceI18nTextEmpty(applicationId: String, key: String, locale: String, source: String, userSource: String) {
        val tags = HashMap<String, String>().apply {
            try {
                this.put(I18N_KEY, key)
                this.put(I18N_LANGUAGE, locale)
                this.put(I18N_APP_ID, applicationId)
                this.put(I18N_SOURCE, source)
                this.put(I18N_USERSOURCE, userSource)
                Shark.getConfiguration().sharkLogProxy?.mtrace(Tag.DEBUG_XML_SOURCE, mapOf("key" to SharkContentEmptyTag))
            } catch (e: Exception) {
                e.printStackTrace()
                Shark.getConfiguration().sharkLogProxy?.mtrace(Tag.DEBUG_XML_SOURCE, mapOf("key" to SharkContentEmptyTag))
            }
        }
    }

    /**
     * Arguments are joined with ", " by TextUtils.join, so ("a", 2) becomes "a, 2"; the report is
     * sent after the try, whether or not filling the map failed.
     */
    fun traceI18nTextIllegalFormat(applicationId: String, key: String, locale: String, source: String, userSource: String, vararg arguments: Any?) {
        val tags = HashMap<String, String>().apply {
            try {
                this.put(I18N_KEY, key)
                this.put(I18N_LANGUAGE, locale)
                this.put(I18N_APP_ID, applicationId)
                this.put(I18N_SOURCE, source)
                this.put("arguments", TextUtils.join(", ", arguments))
                this.put(I18N_USERSOURCE, userSource)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Shark.getConfiguration().sharkLogProxy?.mtrace(Tag.DEBUG_XML_SOURCE, mapOf("key" to SharkContentFormatErrorTag))
    }

    /**
     * As with the format report, mtrace runs after the try, so a failure while filling the map
     * does not stop the report.
     */
    fun traceI18nTextPluralEmpty(applicationId: String, key: String, locale: String, source: String, userSource: String) {
        val tags = HashMap<String, String>().apply {
            try {
                this.put(I18N_KEY, key)
                this.put(I18N_LANGUAGE, locale)
                this.put(I18N_APP_ID, applicationId)
                this.put(I18N_SOURCE, source)
                this.put(I18N_USERSOURCE, userSource)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Shark.getConfiguration().sharkLogProxy?.mtrace(Tag.DEBUG_XML_SOURCE, mapOf("key" to SharkPuralEmptyTag))
    }

    /**
     * retryCount goes into the tag map, and the event name identifies the query by app ID, key and
     * locale.
     */
    fun traceGetFromDbByAppIdAndKeyAndLocale(e: Exception, retryCount: Int) {
        val tags = HashMap<String, String>().apply {
            this["retryCount"] = retryCount.toString()
        }
        Shark.getConfiguration().sharkLogProxy?.mtrace(Tag.DEBUG_XML_SOURCE, mapOf("key" to "getFromDBByAppIdAndKeyAndLocale"))
    }

    /**
     * Same as the previous method, but the event name identifies the query by locale only.
     */
    fun traceGetFromDbByLocale(e: Exception, retryCount: Int) {
        val tags = HashMap<String, String>().apply {
            this["retryCount"] = retryCount.toString()
        }
        Shark.getConfiguration().sharkLogProxy?.mtrace(Tag.DEBUG_XML_SOURCE, mapOf("key" to "getFromDBByLocale"))
    }

    /**
     * Each of these three failure reports sends only its own fixed event name.
     */
    fun traceSetUpMemoryCacheFailed(e: Throwable) {
        Shark.getConfiguration().sharkLogProxy?.mtrace(Tag.DEBUG_XML_SOURCE, mapOf("key" to "i18n_set_MemoryCache_failed"))
    }

    fun traceGetXmlStringFailed(e: Throwable) {
        Shark.getConfiguration().sharkLogProxy?.mtrace(Tag.DEBUG_XML_SOURCE, mapOf("key" to "i18n_getXmlString_failed"))
    }

    fun traceAddIncrementDataFailed(e: Exception) {
        Shark.getConfiguration().sharkLogProxy?.mtrace(Tag.DEBUG_XML_SOURCE, mapOf("key" to "i18n_add_increment_data_failed"))
    }

    /**
     * Called by SharkDataSourceMonitor.flush once per thread monitor with the computed fractions.
     */
    fun traceGetValueDataSource(map: Map<String, Any>?) {
        Shark.getConfiguration().sharkLogProxy?.mtrace(Tag.DEBUG_XML_SOURCE, mapOf("key" to "SharkGetValueDataSource"))
    }


    /**
     * These getters expose the private source labels so that callers can tag where a lookup came
     * from.
     */
    fun getSharkTraceSourceAndroid(): String {
        return SharkTraceSourceAndroid
    }

    fun getSharkTraceSourceCRN(): String {
        return SharkTraceSourceCRN
    }

    fun getSharkTraceSourceFlutter(): String {
        return SharkTraceSourceFlutter
    }

    /**
     * Sends the caller's key as the event name.
     */
    fun debugTrace(key: String, map: Map<String, Any>?) {
        Shark.getConfiguration().sharkLogProxy?.mtrace(Tag.DEBUG_XML_SOURCE, mapOf("key" to key))
    }
}
