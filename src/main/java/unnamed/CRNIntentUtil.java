package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.manager.CRNJSExecutorManager;
import ctrip.android.reactnative.utils.RNUtils;
import ctrip.foundation.util.FileUtil;

/**
 * The helpers of {@link RNUtils} under the names the CRN container calls them by, and the
 * readers of a product's compile marker (_crn_config_v6, written as "{pkgId=..., version=...}").
 */
public class CRNIntentUtil extends RNUtils {

    public static void putCRNURL(Intent intent, CRNURL crnurl) {
        // putCRNURL and putURLExtras are the same call: both fill the intent from the CRN URL.
        fillIntentWithCRNURL(intent, crnurl);
    }

    public static void putURLExtras(Intent intent, CRNURL crnurl) {
        fillIntentWithCRNURL(intent, crnurl);
    }

    public static CRNURL getCRNURL(Intent intent) {
        return getCRNURLFromIntent(intent);
    }

    /** Lower case in Locale.US; "" for an empty string. */
    public static String normalize(String origin) {
        return toLowerCase(origin);
    }

    public static String normalizeUrl(String url) {
        return toLowerCase(url);
    }

    public static String normalizeURL(String url) {
        return toLowerCase(url);
    }

    /** The URL a page is opened with, after the debug rewrite hook of non-release builds. */
    public static String decodeUrl(String url) {
        return transUrl(url);
    }

    /** An online page fetches the icon fonts its package.json names. */
    public static void applyUrlPolicy(CRNURL crnurl) {
        fetchIconFontsIfNeed(crnurl);
    }

    /** A JS date ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") in milliseconds; 0 when it will not parse. */
    public static long parseDate(String jsDate) {
        return covertJsDateToLong(jsDate);
    }

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe; the time is in the
     * device's default zone.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /** The package id the product uses now. */
    public static String getPackageId(String productName) {
        return PackageUtil.inUsePkgIdForProduct(productName);
    }

    /** The package id the product's Hermes bundle was compiled from; null when not compiled. */
    public static String getCompiledPackageId(String productName) {
        CRNJSExecutorManager.NamePair pair = getProductNamePair(productName);
        return pair == null ? null : pair.packageId;
    }

    /** The product's compile marker, or null when it has none. */
    public static CRNJSExecutorManager.NamePair getProductNamePair(String productName) {
        if (TextUtils.isEmpty(productName)) {
            return null;
        }
        // The marker lives at <work path>/<product>/_crn_config_v6; no file, or an empty one,
        // means not compiled.
        String path = CRNURL.getRNBundleWorkPath() + "/" + productName + "/_crn_config_v6";
        String text = FileUtil.readFile(path);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        CRNJSExecutorManager.NamePair pair = new CRNJSExecutorManager.NamePair();
        // Braces are stripped only when both are there; a body without them is still read as
        // key=value pairs.
        String body = text.trim();
        if (body.startsWith("{") && body.endsWith("}")) {
            body = body.substring(1, body.length() - 1);
        }
        // Entries split on every comma, so a value cannot hold a comma; the split is at the first
        // '=', so a value may hold '='.
        for (String entry : body.split(",")) {
            int eq = entry.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = entry.substring(0, eq).trim();
            String value = entry.substring(eq + 1).trim();
            // Other keys are ignored; a marker with neither key still gives a non-null pair.
            if ("pkgId".equals(key)) {
                pair.packageId = value;
            } else if ("version".equals(key)) {
                pair.version = value;
            }
        }
        return pair;
    }

    /** A product may be reloaded on Hermes after an error only when it has a compiled Hermes bundle. */
    public static boolean isHermesRetryProduct(String productName) {
        CRNJSExecutorManager.NamePair pair = getProductNamePair(productName);
        // A pair alone does not mean compiled: a marker without pkgId still yields one, so the id
        // itself is checked.
        return pair != null && !TextUtils.isEmpty(pair.packageId);
    }
}
