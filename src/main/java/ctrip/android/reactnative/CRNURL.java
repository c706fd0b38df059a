package ctrip.android.reactnative;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ctrip.crn.instance.JSExecutorType;
import ctrip.foundation.FoundationContextHolder;

/**
 * A CRN page URL, e.g. "/rn_train/_crn_config?CRNModuleName=TrainCRN&CRNType=1&initialPage=...":
 * the first path segment names the product (its bundle folder), CRNModuleName the module, and the
 * other query parameters the page options. Query names are matched ignoring case.
 */
public class CRNURL implements Serializable {

    public enum SourceType {
        /** The bundle is served over http(s). */
        Online,
        /** The bundle comes from the installed product package. */
        Package
    }

    /**
     * Context.getDir keeps this folder as "app_ctripwebapp6" in the app's data directory and
     * creates it when missing.
     */
    private static final String WEBAPP_WORK_DIR_NAME = "ctripwebapp6";
    /**
     * The plain JS bundle inside a product folder; the fallback when no compiled Hermes bundle is
     * used.
     */
    private static final String BUSINESS_JS_BUNDLE = "rn_business.jsbundle";
    private static final String BUSINESS_HBC_BUNDLE = "rn_business.hbcbundle";

    /**
     * Never null after the constructor: a null url becomes "", and a given one is trimmed.
     */
    public String urlStr;

    /** The page's initial properties (a JSON string), handed to the React root. */
    public String initParams;

    /** Products this page's bundle depends on, from the "dependencyPackages" parameter. */
    public ArrayList<String> dependencyPackagesList;

    /**
     * Not read from the URL; it stays null until setInstanceUnionID is called.
     */
    private String instanceUnionID;

    public CRNURL(String url) {
        // Turning null into "" lets every getter call string methods on urlStr without a null
        // check.
        this.urlStr = url == null ? "" : url.trim();
        // Never null: without the parameter the list is empty.
        this.dependencyPackagesList = parseDependencyPackages(getQueryIgnoreCase("dependencyPackages", urlStr));
    }

    // ---- static helpers

    /** A CRN page URL names its module and type in its query. */
    public static boolean isCRNURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Locale.ENGLISH keeps the lowercasing independent of the device language.
        String lower = url.toLowerCase(Locale.ENGLISH);
        // Plain substring checks: both names must appear, but anywhere in the string, a path or a
        // value included.
        return lower.contains("crnmodulename=") && lower.contains("crntype=");
    }

    /**
     * The decoded value of a query parameter, matching its name ignoring case; null when absent.
     */
    public static String getQueryIgnoreCase(String key, String url) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
            return null;
        }
        // The whole query is parsed again on every call. With "Key" and "key" both present, which
        // one wins depends on HashMap order.
        Map<String, String> query = parseQuery(url);
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * The folder the CRN product packages are installed into: the app's private "ctripwebapp6"
     * folder, the same one as PackageUtil.getNewWebappWorkDir.
     */
    public static String getRNBundleWorkPath() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return "";
        }
        File dir = context.getDir(WEBAPP_WORK_DIR_NAME, Context.MODE_PRIVATE);
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /**
     * The product of a page URL or of a bundle file (a path under the CRN work folder, as a JS
     * stack frame names it): its first path segment below that folder; null for an empty one.
     */
    public static String getProductName(String urlOrFile) {
        if (TextUtils.isEmpty(urlOrFile)) {
            return null;
        }
        // Drops the scheme so that a stack-frame path can be compared with the absolute work path.
        String path = urlOrFile.startsWith("file://") ? urlOrFile.substring("file://".length()) : urlOrFile;
        String workPath = getRNBundleWorkPath();
        if (!TextUtils.isEmpty(workPath) && path.startsWith(workPath)) {
            // E.g. "<work>/rn_train/rn_business.jsbundle" becomes
            // "/rn_train/rn_business.jsbundle", whose product is "rn_train".
            path = path.substring(workPath.length());
        }
        // A non-empty input without any path segment gives "", not null.
        return new CRNURL(path).getProductName();
    }

    /**
     * The business bundle of the page: the compiled Hermes bundle when the executor runs Hermes
     * and the product has one, else the plain JS bundle.
     */
    public static String correctRNBusinessPath(JSExecutorType jsExecutorType, String url) {
        CRNURL crnurl = new CRNURL(url);
        // Without a context the work path is "", so base becomes "/<product>".
        String base = crnurl.getUnbundleWorkPath();
        String hbc = base + "/" + BUSINESS_HBC_BUNDLE;
        // A null executor type always gets the JS bundle; any other non-JSC type takes the
        // .hbcbundle only when that file exists.
        if (jsExecutorType != null && jsExecutorType != JSExecutorType.JSC && new File(hbc).exists()) {
            return hbc;
        }
        return base + "/" + BUSINESS_JS_BUNDLE;
    }

    public static boolean isContainerBlackStatusBarText(String statusBarText) {
        // Null or any other value matches neither helper, so the caller keeps its default.
        return "black".equalsIgnoreCase(statusBarText) || "dark".equalsIgnoreCase(statusBarText);
    }

    public static boolean isContainerWhiteStatusBarText(String statusBarText) {
        return "white".equalsIgnoreCase(statusBarText) || "light".equalsIgnoreCase(statusBarText);
    }

    // ---- the URL's parts

    public String getUrl() {
        return urlStr;
    }

    /** The product: the first path segment, e.g. "rn_train". */
    public String getProductName() {
        String path = urlStr;
        if (isOnline()) {
            path = Uri.parse(urlStr).getPath();
            if (path == null) {
                return "";
            }
        }
        // Package URLs are used as they are, so the query has to be cut off by hand.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // Empty segments from a leading or doubled slash are skipped: "//rn_train/x" gives
        // "rn_train".
        for (String segment : path.split("/")) {
            if (!TextUtils.isEmpty(segment)) {
                return segment;
            }
        }
        return "";
    }

    public String getModuleName() {
        // Null when the URL has no CRNModuleName.
        return getQueryIgnoreCase("CRNModuleName", urlStr);
    }

    public SourceType getRnSourceType() {
        return isOnline() ? SourceType.Online : SourceType.Package;
    }

    public Map<String, String> getUrlQuery() {
        // A new map on each call, so changing it does not change this URL.
        return parseQuery(urlStr);
    }

    public String getInstanceUnionID() {
        return instanceUnionID;
    }

    public void setInstanceUnionID(String instanceUnionID) {
        this.instanceUnionID = instanceUnionID;
    }

    public ArrayList<String> getDependencyPackagesList() {
        return dependencyPackagesList;
    }

    /** The dependencies joined by ","; URL-encoded when asked. */
    public String getDependencyPackagesStr(boolean encode) {
        if (dependencyPackagesList == null || dependencyPackagesList.isEmpty()) {
            return "";
        }
        String joined = TextUtils.join(",", dependencyPackagesList);
        if (encode) {
            try {
                // UTF-8 is always available in Java, so the raw fallback is not expected to run.
                return URLEncoder.encode(joined, "UTF-8");
            } catch (Exception e) {
                return joined;
            }
        }
        return joined;
    }

    /** The installed folder of this page's product. */
    public String getUnbundleWorkPath() {
        // Without a context this is "/<product>".
        return getRNBundleWorkPath() + "/" + getProductName();
    }

    /** An unbundle page loads its product through the _crn_config entry, not a single JS file. */
    public boolean isUnbundleURL() {
        // Online URLs are never unbundle, even when they contain "_crn_config".
        return !isOnline() && urlStr.toLowerCase(Locale.ENGLISH).contains("_crn_config");
    }

    public String getQueryTopHolderColor() {
        return getQueryIgnoreCase("topHolderColor", urlStr);
    }

    public boolean isContainsStatusbarStyle() {
        return !TextUtils.isEmpty(getQueryIgnoreCase("statusBarStyle", urlStr));
    }

    // ---- page options (query flags)

    public boolean needTransparentBackground() {
        return flag("isTransparentBg");
    }

    public boolean disableAnimation() {
        return flag("disableAnimation");
    }

    public boolean isSlidingFromBottom() {
        return flag("slidingFromBottom");
    }

    public boolean closeCurrentPage() {
        return flag("closeCurrentPage");
    }

    public boolean needHideDefaultLoading() {
        return flag("hideDefaultLoading");
    }

    public boolean transparentStatusBar() {
        return flag("transparentStatusBar");
    }

    public boolean restartWhenSizeChange() {
        return flag("restartWhenSizeChange");
    }

    public boolean needForceLandscape() {
        return flag("forceLandscape");
    }

    public boolean disableScreenShotFeedback() {
        return flag("disableScreenShotFeedback");
    }

    public boolean disableBackWhenLoading() {
        return flag("disableBackWhenLoading");
    }

    public boolean useDefaultKeyboardStrategy() {
        return flag("useDefaultKeyboardStrategy");
    }

    public boolean useAdjustResizeKeyboardStrategy() {
        return flag("adjustResize");
    }

    public boolean disableRestoreCRNActivity() {
        return flag("disableRestore");
    }

    public boolean reuseInstance() {
        return flag("reuseInstance");
    }

    public boolean reuseInstanceWhenNotUsed() {
        return flag("reuseInstanceWhenNotUsed");
    }

    public boolean ignoreReuseInstance() {
        return flag("ignoreReuseInstance");
    }

    public boolean ignoreCache() {
        return flag("ignoreCache");
    }

    public boolean needPerfTest() {
        return flag("perfTest");
    }

    public boolean needForbidScreenCapture() {
        return flag("forbidScreenCapture");
    }

    public boolean disableFoldEmbedding() {
        return flag("disableFoldEmbedding");
    }

    public boolean isFoldEmbedding() {
        return flag("foldEmbedding");
    }

    public boolean isFoldFullScreen() {
        return flag("foldFullScreen");
    }

    @Override
    public String toString() {
        return urlStr;
    }

    // ---- parsing

    private boolean isOnline() {
        String lower = urlStr.toLowerCase(Locale.ENGLISH);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** A flag is on when its parameter reads "1", "true" or "yes". */
    private boolean flag(String key) {
        String value = getQueryIgnoreCase(key, urlStr);
        // Only "1" is matched exactly; "true" and "yes" ignore case. A missing parameter, "", "0"
        // or "false" all mean off.
        return "1".equals(value) || "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value);
    }

    private static Map<String, String> parseQuery(String url) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        // Splits at the first '?', so any later '?' stays part of the query.
        int start = url.indexOf('?');
        if (start < 0) {
            return result;
        }
        String query = url.substring(start + 1);
        // Cuts the fragment so that "#..." does not end up in the last value.
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        for (String pair : query.split("&")) {
            // Skips the empty pairs made by "&&" or a trailing "&".
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            // Splits at the first '=' only: "k=a=b" gives k -> "a=b", and a bare "k" gives k ->
            // "".
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            result.put(Uri.decode(key), Uri.decode(value));
        }
        return result;
    }

    private static ArrayList<String> parseDependencyPackages(String value) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        // E.g. " a, ,b" gives ["a", "b"]; blank items are dropped and the others trimmed.
        for (String item : value.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }
}
