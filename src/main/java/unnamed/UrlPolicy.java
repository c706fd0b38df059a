package unnamed;

import android.text.TextUtils;

import ctrip.foundation.sp.SharedPreferenceUtil;

/**
 * Where relative SOA paths are sent: the gateway base url from the app's settings
 * ("soa_base_url"), ending with "/". Subclasses may choose another, as test builds do.
 */
public class UrlPolicy {

    public static final String SETTING_KEY = "soa_base_url";

    /** The gateway base url; useDefault asks for the built-in setting rather than a test one. */
    public String getUrl(boolean useDefault) {
        String url = SharedPreferenceUtil.getString(SETTING_KEY, "");
        if (TextUtils.isEmpty(url)) {
            // An unset url gives "" rather than "/", so callers can still test for empty.
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** The base url for a path: the main gateway, in the production setting or not. */
    public String getBaseUrl(boolean isMain, boolean isProductEnv) {
        return getUrl(isMain && isProductEnv);
    }

    /** The base url with the scheme the caller's url had. */
    public String getBaseUrl(boolean isHttps) {
        String url = getUrl(true);
        // Only the scheme changes. An empty url, or one without a scheme, is returned as it is.
        if (!isHttps && url.startsWith("https://")) {
            return "http://" + url.substring("https://".length());
        }
        if (isHttps && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }
}
