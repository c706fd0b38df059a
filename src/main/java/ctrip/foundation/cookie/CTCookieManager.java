package ctrip.foundation.cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;

import ctrip.foundation.util.LogUtil;

/**
 * The app's cookies, shared with its web views through the system cookie store.
 */
public class CTCookieManager {

    private static CookieManager manager() {
        // Failure to get the store is caught and logged. Callers then get null from getCookie, and
        // setCookie stores nothing.
        try {
            return CookieManager.getInstance();
        } catch (Throwable e) {
            LogUtil.e("CTCookieManager", "no cookie store", e);
            return null;
        }
    }

    /** The cookies for the url as a "name=value; ..." header, or null when there are none. */
    public static String getCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        CookieManager manager = manager();
        return manager == null ? null : manager.getCookie(url);
    }

    /** Stores cookies given as one "name=value; name2=value2" text for the url. */
    public static void setCookie(String url, String cookies) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookies)) {
            return;
        }
        CookieManager manager = manager();
        if (manager == null) {
            return;
        }
        // One pair goes in per setCookie call. Pieces without "=" are dropped: "a=1; b=2; x"
        // stores a=1 and b=2.
        for (String cookie : cookies.split(";")) {
            String pair = cookie.trim();
            if (pair.contains("=")) {
                manager.setCookie(url, pair);
            }
        }
        // Writes the store out so the cookies outlive the process.
        manager.flush();
    }
}
