/*
 * Sends dev traces about deprecated H5 scripts and APIs. toRelativeUrl reduces each URL to scheme,
 * host and path, or to a sandbox name for file URLs.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.pkg.PackageFilePath;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

public class DeprecatedApiReporter {

    public static void reportDeprecatedJs(String jsUrl, String h5Url) {
        if (TextUtils.isEmpty(jsUrl)) {
            return;
        }
        // Only local script paths are reported: any http or https URL is skipped, as is a path
        // without one of the three markers.
        if (!jsUrl.startsWith("http")) {
            if (jsUrl.contains("basewidget") || jsUrl.contains("advertisement") || jsUrl.contains("TBCommon")) {
                Map<String, String> data = new HashMap<>();
                data.put("absoluteJsUrl", jsUrl.trim());
                // h5Url must be non-null here, since it is trimmed directly.
                data.put("absoluteH5Url", h5Url.trim());
                data.put("relativeJsUrl", toRelativeUrl(jsUrl.trim()));
                data.put("relativeH5Url", toRelativeUrl(h5Url.trim()));
                UBTLogUtil.logDevTrace("o_h5_deprecated_js", data);
            }
        }
    }

    /**
     * Both arguments are trimmed before any check, so neither may be null; a non-empty jsUrl adds
     * exactly one of the lizard or common flags.
     */
    public static void reportLizardJs(String jsUrl, String h5Url) {

        Map<String, String> data = new HashMap<>();
        data.put("absoluteH5Url", h5Url.trim());
        data.put("relativeJsUrl", jsUrl.trim());
        data.put("relativeH5Url", toRelativeUrl(h5Url.trim()));

        if (!TextUtils.isEmpty(jsUrl)) {
            if (jsUrl.contains("lizard")) {
                data.put("isLizardJs", "true");
            } else {
                data.put("isCommonJs", "true");
            }
        }
        UBTLogUtil.logDevTrace("o_h5_deprecated_js_lizard", data);
    }

    public static void reportDeprecatedApi(String name, String founction) {
        Map<String, String> data = new HashMap<>();
        data.put("name", name);
        data.put("founction", founction);
        UBTLogUtil.logDevTrace("o_h5_deprecated_api", data);
    }

    public static String toRelativeUrl(String url) {
        if (StringUtil.emptyOrNull(url)) {
            return null;
        }
        String relativeUrl = null;

        if (url.toLowerCase().startsWith("file://")) {
            relativeUrl = PackageFilePath.getSandboxNameByPageURL(url);
        } else {
            Uri uri = Uri.parse(url);
            relativeUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        }
        return relativeUrl == null ? "" : relativeUrl;
    }
}
