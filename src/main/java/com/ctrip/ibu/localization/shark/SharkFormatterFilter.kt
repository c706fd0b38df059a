/*
 * Fills in a shark string's format arguments, with numbers rendered for the current locale first.
 * The fetched text is the format string, or the key itself when the key does not start with
 * "key.". Format failures are reported to the SharkCore observer instead of being thrown.
 */
package com.ctrip.ibu.localization.shark

import java.util.regex.Pattern

import unnamed.currentLocale
import unnamed.formatToSharkStringSafely

class SharkFormatterFilter private constructor() : SharkFilter {
    companion object {
        val instance: SharkFormatterFilter by lazy { SharkFormatterFilter() }
    }

    private val regex = ""
    private val pattern = Pattern.compile(regex)
    private val replacement = "\$1%%"

    override fun execute(request: SharkFilterManager.SharkRequest) {
        val model = request.model
        val key = model.key

        // Numbers are formatted for the current locale before being used as format arguments
        val args = model.arguments?.map { if (it is Number) it.formatToSharkStringSafely(currentLocale()).toString() else it }?.toTypedArray()
        // No arguments, or a null first one, leaves rawValue untouched, so that text never reaches
        // String.format.
        if (args.isNullOrEmpty() || args.firstOrNull() == null) return
        try {
            if (request.rawValue?.contains("%") == true) {
                val matcher = request.rawValue?.let { pattern.matcher(it) }
                if (matcher != null && matcher.find()) {
                    request.rawValue = matcher.replaceAll(replacement)
                }
            }
            if (key.startsWith("key.")) {
                request.rawValue = request.rawValue?.let { String.format(it, *args) }
            } else {
                request.rawValue = String.format(model.key, *args)
            }
        } catch (e: Exception) {
            // rawValue keeps whatever it held when formatting failed, so the request still carries
            // text.
            SharkCore.observer.sharkCoreDidGetFormatErrorResult(request.rawValue, model)
        }
    }
}
