/*
 * Builds the HTTP headers sent with each video download request. It adds a Referer taken from the
 * current page info when one exists, a fixed VideoFrom marker, and the device user agent cut short
 * at its first character outside tab and printable ASCII. It also adds a Preload flag based on the
 * URL's temporary cache file. addHeaders relies on isPreloadedForUrl and sanitizeHeaderValue, and
 * it returns a new map on every call.
 */
package ctrip.base.ui.videoplayer.cache.headers;

import android.text.TextUtils;

import ctrip.base.ui.videoplayer.player.CTVideoCacheManager;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerLogUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CustomHeadersInjector implements HeaderInjector {

    @Override
    public Map<String, String> addHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        Map<String, String> pageMap = UBTLogPrivateUtil.getCurrentPageInfo();
        // A null page map or a missing "page" entry leaves referer null, and the empty check then
        // leaves the Referer header out instead of sending an empty value.
        String referer = pageMap != null ? pageMap.get("page") : null;
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        headers.put("VideoFrom", "AndroidClient");
        headers.put("User-Agent", sanitizeHeaderValue(DeviceUtil.getUserAgent()));

        // The int from isPreloadedForUrl is sent as its decimal text.
        headers.put("Preload", String.valueOf(isPreloadedForUrl(url)));
        return headers;
    }

    public static int isPreloadedForUrl(String url) {
        File fileCache = CTVideoCacheManager.getInstance().getTempCacheFile(url);
        return CTVideoPlayerLogUtil.isPreloadWithFile(fileCache);
    }

    public final String sanitizeHeaderValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        // Truncate at the first invalid character instead of replacing everything
        try {
            int length = value.length();
            for (int i = 0; i < length; i++) {
                char ch = value.charAt(i);
                // Invalid: control characters (except tab) and anything from 0x7F upwards
                // Valid: 0x20-0x7E (printable ASCII) and 0x09 (tab)
                if ((ch < 32 && ch != 9) || ch >= 127) {
                    // Return the substring before the first invalid character
                    return value.substring(0, i);
                }
            }
            return value;
        } catch (Exception e) {
            return value;
        }
    }

}
