/*
 * Turns incoming URLs and route strings into a target made of a module key, a path and a query,
 * and then opens it in a React Native container, opens it in an external app, or only closes the
 * current page. handleUrl and handleRouteWithMode pick a JumpMode from a jump-type string. URLs
 * flow through parseRouteFromUrl, buildRouteFromSegments, parseRouteFromRaw, parseRoutePath and
 * createRouteTarget. openRoute looks the key up in the fixed module table and, for crn modules
 * only, builds a config URL and passes it to the bus. Every UI action goes through
 * runOnMainThread, so a true result means the action was run or queued, not that it has finished.
 */
package com.norvavio.routeManager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import ctrip.android.bus.Bus;
import ctrip.android.reactnative.CRNURL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.DeeplinkUtils;

public final class CTWingOnCRNHybridRouteManager {
    private static final String COMMON_MODULE_NAME = "common";
    private static final String COMMON_MODULE_SOURCE = "rn_common";
    private static final String HOTEL_MODULE_NAME = "hotel";
    private static final String HYBRID_TYPE = "hybrid";
    private static final String CRN_TYPE = "crn";
    private static final String APP_SCHEME = "wingonwireless";
    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";
    private static final String FILE_SCHEME = "file";
    private static final String WEB_APP_SEGMENT = "webapp";
    private static final String HTML5_SEGMENT = "html5";
    private static final String CLOSE_CURRENT_PAGE_MODE = "closeCurrentPage";
    private static final String OPEN_EXTERNAL_APP_MODE = "openExternalApp";
    private static final String CRN_START_CONTAINER_DATA_INFO = "reactnative/START_CRN_CONTAINER";
    private static final String CRN_CONFIG_PATH_FORMAT = "/%s/_crn_config?";
    private static final String INDEX_HTML_FILE_NAME = "index.html";
    private static final String CRN_MODULE_NAME_PARAM = "CRNModuleName";
    private static final String CRN_TYPE_PARAM = "CRNType";
    private static final String CRN_ROUTE_PATH_PARAM = "routePath";
    /**
     * Equals the length of "index.html", so the substring in parseRoutePath skips exactly that
     * file name.
     */
    private static final int INDEX_HTML_LENGTH = 10;
    /**
     * Shared by all callers; runOnMainThread posts to it when called off the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final CTWingOnCRNHybridRouteManager INSTANCE = new CTWingOnCRNHybridRouteManager();

    /**
     * Holds exactly two entries, set in the constructor and wrapped as unmodifiable, so lookups
     * never see later changes. Keys are lowercase, matching the keys createRouteTarget produces.
     */
    public final Map<String, ModuleConfig> moduleConfigs;

    public enum JumpMode { OPEN_NEW_PAGE, CLOSE_CURRENT_PAGE, OPEN_EXTERNAL_APP }

    public static CTWingOnCRNHybridRouteManager getInstance() {
        return INSTANCE;
    }

    public static final class PathQuery {
        private final String path;
        private final String query;
        private PathQuery(String path, String query) { this.path = path; this.query = query; }
    }

    public static final class ModuleConfig {
        private final String type;
        private final String moduleName;

        private ModuleConfig(String type, String moduleName) {
            this.type = type;
            this.moduleName = moduleName;
        }
    }

    public static final class RouteTarget {
        private final String key;
        private final String path;
        private final String query;

        private RouteTarget(String key, String path, String query) {
            this.key = key;
            this.path = path;
            this.query = query;
        }
    }

    /**
     * Only "common" is a crn module with a source name; "hotel" is hybrid with no name, so
     * openRoute rejects hotel targets unless the mode is close-current-page.
     */
    public CTWingOnCRNHybridRouteManager() {
        Map<String, ModuleConfig> configs = new HashMap<>();
        configs.put(COMMON_MODULE_NAME, new ModuleConfig(CRN_TYPE, COMMON_MODULE_SOURCE));
        configs.put(HOTEL_MODULE_NAME, new ModuleConfig(HYBRID_TYPE, null));
        moduleConfigs = Collections.unmodifiableMap(configs);
    }

    /**
     * Returns false for an empty URL or a null activity. External-app mode skips route parsing and
     * hands the raw URL to the system; the other modes parse it into a RouteTarget first.
     */
    public boolean handleUrl(String url, String jumpType, Activity activity, Runnable finishTask) {
        if (isEmpty(url) || activity == null) return false;

        JumpMode jumpMode = parseJumpMode(jumpType);
        if (jumpMode == JumpMode.OPEN_EXTERNAL_APP) {
            return openExternalUri(url, activity, finishTask);
        }

        return openRoute(parseRouteFromUrl(url), jumpMode, activity, finishTask);
    }

    /**
     * Unlike handleUrl, external-app mode is refused here because there is no full URL to open; a
     * null activity is rejected later by openRoute.
     */
    public boolean handleRouteWithMode(String routePath, String landingPagePath, String jumpType, Activity activity, Runnable finishTask) {
        RouteTarget target = parseRoutePath(routePath, landingPagePath);
        JumpMode jumpMode = parseJumpMode(jumpType);
        if (jumpMode == JumpMode.OPEN_EXTERNAL_APP) return false;
        return openRoute(target, jumpMode, activity, finishTask);
    }

    /**
     * Only the first segment of module is used as the key. Example: module "common" with subPath
     * "index.html#/list?x=1" takes the fragment "/list?x=1", strips the slash, and yields key
     * "common", path "list", query "x=1". Because the fragment wins, any query placed before '#'
     * is dropped. With no '#', "index.html?x=1" becomes "?x=1", so the path is "" and the query is
     * "x=1".
     */
    public final RouteTarget parseRoutePath(String module, String subPath) {
        List<String> moduleSegments = splitPathSegments(module);
        if (moduleSegments.isEmpty()) return null;

        // The route is taken from the fragment, or from what follows a leading "index.html"
        String suffix = subPath == null ? "" : subPath;
        int fragmentIndex = suffix.indexOf('#');
        if (fragmentIndex >= 0) {
            suffix = suffix.substring(fragmentIndex + 1);
        } else if (suffix.toLowerCase(Locale.ROOT).startsWith(INDEX_HTML_FILE_NAME)) {
            suffix = suffix.substring(INDEX_HTML_LENGTH);
        }
        suffix = stripLeadingSlashes(suffix);

        PathQuery pathQuery = splitPathAndQuery(suffix);
        return createRouteTarget(moduleSegments.get(0), pathQuery.path, pathQuery.query);
    }

    public final RouteTarget parseRouteFromUrl(String rawUrl) {
        if (isEmpty(rawUrl)) return null;

        Uri uri;
        try {
            uri = Uri.parse(rawUrl);
        } catch (Exception e) {
            return null;
        }

        String scheme = toLowerCaseOrNull(uri.getScheme());
        // Falls back from the encoded path to the decoded one; a string with no scheme and no path
        // is treated as a bare path.
        String path = !isEmpty(uri.getEncodedPath())
                ? uri.getEncodedPath()
                : (!isEmpty(uri.getPath()) ? uri.getPath() : (!isEmpty(scheme) ? "" : rawUrl));
        List<String> segments = splitPathSegments(path);

        if (APP_SCHEME.equals(scheme)) {
            List<String> routeSegments = new ArrayList<>();
            if (!isEmpty(uri.getHost())) {
                routeSegments.add(uri.getHost());
            }
            routeSegments.addAll(segments);
            return buildRouteFromSegments(routeSegments, 0, uri);
        }

        if (HTTP_SCHEME.equals(scheme) || HTTPS_SCHEME.equals(scheme)) {
            // Matches case-insensitively at the first "webapp" or "html5" segment, and the route
            // starts at the segment after it. A URL without one is accepted only on a listed host,
            // and then from its first segment.
            int webAppIndex = indexOfSegment(segments, WEB_APP_SEGMENT, HTML5_SEGMENT);
            if (webAppIndex >= 0) {
                return buildRouteFromSegments(segments, webAppIndex + 1, uri);
            }
            if (isKnownAppHost(uri.getHost())) {
                return buildRouteFromSegments(segments, 0, uri);
            }
            return null;
        }

        if (isEmpty(scheme) || FILE_SCHEME.equals(scheme)) {
            // The module name is the segment right before "index.html"
            int indexHtmlIndex = indexOfSegment(segments, INDEX_HTML_FILE_NAME);
            // If "index.html" is missing or is the first segment, the start index is negative and
            // buildRouteFromSegments returns null.
            return buildRouteFromSegments(segments, indexHtmlIndex - 1, uri);
        }

        return null;
    }

    /**
     * Splits at the first delimiter. Example: "common/hotel/list?id=3" gives module "common" and
     * routePath "hotel/list?id=3", which parseRoutePath turns into path "hotel/list" and query
     * "id=3".
     */
    public final RouteTarget parseRouteFromRaw(String rawRoute) {
        if (isEmpty(rawRoute)) return null;

        int delimiterIndex = indexOfPathDelimiter(rawRoute);
        String module = delimiterIndex < 0 ? rawRoute : rawRoute.substring(0, delimiterIndex);
        String routePath = delimiterIndex < 0 ? "" : rawRoute.substring(delimiterIndex);
        return parseRoutePath(module, stripLeadingSlashes(routePath));
    }

    /**
     * Returns the smallest index among '/', '?' and '#', or -1 if none occurs; "common?x=1#a"
     * gives 6.
     */
    public static int indexOfPathDelimiter(String value) {
        int result = -1;
        for (char delimiter : new char[]{'/', '?', '#'}) {
            int index = value.indexOf(delimiter);
            if (index >= 0 && (result < 0 || index < result)) {
                result = index;
            }
        }
        return result;
    }

    public final RouteTarget buildRouteFromSegments(List<String> segments, int startIndex, Uri uri) {
        // An out-of-range start, including an empty list, gives null rather than an exception from
        // subList.
        if (startIndex < 0 || startIndex >= segments.size()) return null;

        StringBuilder routePath = new StringBuilder(joinPath(segments.subList(startIndex, segments.size())));
        // The encoded query and fragment are re-attached so that parseRoutePath can later pick the
        // fragment or the query out of the rebuilt string.
        String query = uri.getEncodedQuery();
        if (query != null) {
            routePath.append('?').append(query);
        }
        String fragment = uri.getEncodedFragment();
        if (fragment != null) {
            routePath.append('#').append(fragment);
        }
        return parseRouteFromRaw(DeeplinkUtils.normalizePath(routePath.toString()));
    }

    public final RouteTarget createRouteTarget(String module, String path, String query) {
        if (isEmpty(module)) return null;
        // Lowercasing the key makes the module lookup case-insensitive; the path loses slashes at
        // both ends, while the query is kept as given.
        return new RouteTarget(module.toLowerCase(Locale.ROOT), trimSlashes(path), query);
    }

    /**
     * Splits at the first '?' only, so any later '?' stays in the query. Null input gives a null
     * path and a null query.
     */
    public static PathQuery splitPathAndQuery(String pathWithOptionalQuery) {
        if (pathWithOptionalQuery == null) return new PathQuery(null, null);

        int queryIndex = pathWithOptionalQuery.indexOf('?');
        if (queryIndex < 0) return new PathQuery(pathWithOptionalQuery, null);

        return new PathQuery(
                pathWithOptionalQuery.substring(0, queryIndex),
                pathWithOptionalQuery.substring(queryIndex + 1));
    }

    public final boolean openRoute(RouteTarget target, JumpMode jumpMode, Activity activity, Runnable finishTask) {
        if (target == null || activity == null) return false;
        // Close mode finishes the activity and runs finishTask without looking at the module
        // table; the target only has to be non-null.
        if (jumpMode == JumpMode.CLOSE_CURRENT_PAGE) {
            runOnMainThread(() -> finishAndRun(activity, finishTask));
            return true;
        }

        ModuleConfig moduleConfig = moduleConfigs.get(target.key);
        if (moduleConfig == null || !CRN_TYPE.equals(moduleConfig.type)) return false;

        String crnConfigUrl = buildCrnConfigUrl(target, moduleConfig);
        // The URL must also pass CRNURL.isCRNURL before the container is started.
        if (isEmpty(crnConfigUrl) || !CRNURL.isCRNURL(crnConfigUrl)) return false;

        runOnMainThread(() -> openCrnContainer(activity, crnConfigUrl, finishTask));
        return true;
    }

    public final String buildCrnConfigUrl(RouteTarget target, ModuleConfig moduleConfig) {
        if (isEmpty(moduleConfig.moduleName)) return null;

        // Example for "common" with path "hotel/list" and query "id=3":
        // "/rn_common/_crn_config?CRNModuleName=rn_common&CRNType=1&routePath=hotel%2Flist&id=3".
        StringBuilder url = new StringBuilder(String.format(Locale.ROOT, CRN_CONFIG_PATH_FORMAT, moduleConfig.moduleName));
        url.append(CRN_MODULE_NAME_PARAM).append('=').append(moduleConfig.moduleName);
        url.append('&').append(CRN_TYPE_PARAM).append('=').append("1");

        // The path is decoded first and then re-encoded, so a path that arrives already
        // percent-encoded is not encoded twice.
        String routePath = target.path == null ? null : Uri.decode(target.path);
        if (!isEmpty(routePath)) {
            url.append('&').append(CRN_ROUTE_PATH_PARAM).append('=').append(encodeRoutePath(routePath));
        }
        if (!isEmpty(target.query)) {
            // The query is appended raw, so its parameters sit beside CRNModuleName and the other
            // parameters.
            url.append('&').append(target.query);
        }
        return url.toString();
    }

    /**
     * Uri.encode leaves "!'()*" unescaped by default, so these replacements encode them too, along
     * with '/', which is also escaped here.
     */
    public static String encodeRoutePath(String routePath) {
        return Uri.encode(routePath, "-._~")
                .replace("!", "%21")
                .replace("'", "%27")
                .replace("(", "%28")
                .replace(")", "%29")
                .replace("*", "%2A");
    }

    public static String toLowerCaseOrNull(String value) {
        return value == null ? null : value.toLowerCase(Locale.ROOT);
    }

    public static boolean isKnownAppHost(String host) {
        // Compared in lowercase; a null host matches nothing and gives false.
        String normalizedHost = toLowerCaseOrNull(host);
        return "www.app-host.example".equals(normalizedHost)
                || "m.app-host.example".equals(normalizedHost)
                || "www.test.app-host.example".equals(normalizedHost)
                || "m.test.app-host.example".equals(normalizedHost)
                || "www.uat.app-host.example".equals(normalizedHost)
                || "m.uat.app-host.example".equals(normalizedHost);
    }

    public static int indexOfSegment(List<String> segments, String... targets) {
        List<String> targetList = Arrays.asList(targets);
        for (int i = 0; i < segments.size(); i++) {
            // Each segment is lowercased before the check, so the targets must be given in
            // lowercase.
            if (targetList.contains(segments.get(i).toLowerCase(Locale.ROOT))) {
                return i;
            }
        }
        return -1;
    }

    public static String joinPath(List<String> segments) {
        StringBuilder path = new StringBuilder();
        for (String segment : segments) {
            if (path.length() > 0) {
                path.append('/');
            }
            path.append(segment);
        }
        return path.toString();
    }

    /**
     * Empty pieces from leading, doubled or trailing slashes are dropped: "/a//b/" gives [a, b].
     */
    public static List<String> splitPathSegments(String path) {
        if (path == null) return Collections.emptyList();

        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    public static String stripLeadingSlashes(String value) {
        if (value == null) return null;
        int index = 0;
        while (index < value.length() && value.charAt(index) == '/') index++;
        return value.substring(index);
    }

    /**
     * A string made only of slashes becomes "".
     */
    public static String trimSlashes(String value) {
        if (value == null) return null;
        int start = 0;
        int end = value.length();
        while (start < end && value.charAt(start) == '/') start++;
        while (end > start && value.charAt(end - 1) == '/') end--;
        return value.substring(start, end);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static JumpMode parseJumpMode(String jumpType) {
        // The value is percent-decoded and trimmed, then compared case-sensitively; null or any
        // other value falls back to OPEN_NEW_PAGE.
        String value = jumpType == null ? null : Uri.decode(jumpType).trim();
        if (CLOSE_CURRENT_PAGE_MODE.equals(value)) return JumpMode.CLOSE_CURRENT_PAGE;
        if (OPEN_EXTERNAL_APP_MODE.equals(value)) return JumpMode.OPEN_EXTERNAL_APP;
        return JumpMode.OPEN_NEW_PAGE;
    }

    public final boolean openExternalUri(String url, Activity activity, Runnable finishTask) {
        Intent intent;
        ComponentName handler;
        try {
            Uri uri = Uri.parse(url);
            // A URI without a scheme is refused before building the intent.
            if (!uri.isAbsolute()) return false;
            intent = new Intent(Intent.ACTION_VIEW, uri);
            handler = intent.resolveActivity(activity.getPackageManager());
        } catch (Exception e) {
            return false;
        }
        // A null result means no installed activity handles the intent, so false is returned and
        // nothing runs.
        if (handler == null) return false;
        runOnMainThread(() -> startActivityAndRun(activity, intent, finishTask));
        return true;
    }

    public static void runSafely(Runnable task) {
        if (task != null) {
            task.run();
        }
    }

    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs at once, before the caller returns; otherwise it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public static void finishAndRun(Activity activity, Runnable finishTask) {
        // finishTask runs after finish() is requested, on the same thread.
        activity.finish();
        runSafely(finishTask);
    }

    public static void startActivityAndRun(Activity activity, Intent intent, Runnable afterStart) {
        activity.startActivity(intent);
        runSafely(afterStart);
    }

    public static void openCrnContainer(Activity activity, String url, Runnable afterOpen) {
        // The config URL is passed to the bus under the start-container key, and afterOpen then
        // runs on the same thread.
        Bus.callData(activity, CRN_START_CONTAINER_DATA_INFO, url);
        runSafely(afterOpen);
    }
}
