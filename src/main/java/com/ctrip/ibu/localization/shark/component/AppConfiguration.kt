package com.ctrip.ibu.localization.shark.component

/**
 * Field names of the language-pack download trace.
 */
object AppConfiguration {
    /**
     * The trace uses key, not the constant name, so keys must stay stable for its readers.
     */
    enum class AppParam(val key: String) {
        APP_BUNDLE_SIZE("bundleSize"),
        APP_DOWNLOADED_BYTES("downloadedSize"),
        APP_LANGUAGE("language"),
        APP_REMARK("remark"),
        APP_RESULT_DELAY("delay")
    }
}
