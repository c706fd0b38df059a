package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageLogUtil;

/** The H5 web view's loading logs: a URL starting to load, an offline package downloaded for a page. */
public class WebViewLogUtil {

    /** Logs the URL the web view starts to load, with the activity that shows it. */
    public static void logLoadUrl(String url, Activity activity) {
        // A null or empty URL logs nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Without an activity, the field is logged as an empty name rather than left out.
        map.put("activity", activity != null ? activity.getClass().getName() : "");
        PackageLogUtil.logH5MetricsForURL(url, "o_hy_load_url", 1, map);
    }

    /** Logs an offline package that was downloaded so that a page could load. */
    public static void logPackageDownloaded(PackageModel packageModel, ctrip.android.pkg.Error error) {
        if (packageModel == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Null fields become "", so the map never holds a null value.
        map.put("productName", packageModel.getProductName() != null ? packageModel.getProductName() : "");
        map.put("packageID", packageModel.packageID != null ? packageModel.packageID : "");
        map.put("error", error != null ? error.toString() : "");
        // Logged against the package's own pkgURL, not against a page URL.
        PackageLogUtil.logH5MetricsForURL(packageModel.pkgURL, "o_hy_package_downloaded", 1, map);
    }
}
