/*
 * Full-match regex check used by getTextZoomWithUrl; the JvmName fixes the Java facade class name.
 */
@file:JvmName("CTAccessibleMangerKt")

package ctrip.android.basebusiness.accessible

import ctrip.foundation.util.LogUtil

internal fun containsAnyRegex(url: String, hybridRegexBlackList: List<Regex>?): Boolean {
    hybridRegexBlackList?.forEach {
        // matches requires the whole URL to match. A null or empty list returns false.
        if (it.matches(url)) {
            LogUtil.d(CTAccessibleManger.TAG, "getTextZoomWithUrl: url is in hybridRegexBlackList: $it")
            return true
        }
    }
    return false
}
