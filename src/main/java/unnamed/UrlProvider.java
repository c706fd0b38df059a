package unnamed;

import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;

/**
 * URLs of the Shark services: the configured endpoint, and the same URL marked with the retry
 * count for a repeated download.
 */
public final class UrlProvider {

    private UrlProvider() {
    }

    /** The configured Shark endpoint; "" when none is configured. */
    public static String getBaseUrl() {
        String endpoint = Shark.getConfiguration().endpoint;
        return endpoint == null ? "" : endpoint;
    }

    public static String getUrl() {
        return getBaseUrl();
    }

    /** The base URL for retry 0; with a retry count, the URL with retry=n added to its query. */
    public static String buildRetryUrl(String baseUrl, int retryTimes) {
        // A null or empty base, or a retry count of zero or below, returns the base unchanged.
        if (TextUtils.isEmpty(baseUrl) || retryTimes <= 0) {
            return baseUrl;
        }
        // "&" is used when the URL already has a query: "a?x=1" with 2 gives "a?x=1&retry=2".
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + "retry=" + retryTimes;
    }
}
