/*
 * Rewrites web page URLs into other app URLs using rule lists that are loaded lazily from a
 * bundled asset file and from a server config category, with server rules tried before local ones.
 * mapUrl is the entry point: it skips URLs marked to be ignored, answers from a cache, loads both
 * rule tables if they are empty, and hands off to resolveUrl. resolveUrl chooses one of three
 * paths: the "oldH5" group, an explicit mapping_group parameter, or a keycode substring lookup
 * that falls back to UrlMappingDispatcher. On a match, the rule's regex is replaced by its
 * template, the original URL is appended as Base64, and the result is cached and reported as a
 * metric. The rule tables, the cache and the lastMatched flag are static state shared by every
 * call.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.util.Utils;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlMappingUtil {

    /**
     * Keyed by the original URL. Only the handle* methods write to it, and only on a successful
     * match, so a URL that maps to nothing is resolved again on every call.
     */
    public static Map<String, String> mappedUrlCache = new HashMap<>();
    // url映射配置表
    public static Map<String, List<UrlMappingModel>> serverMappings = new HashMap<>();// server
    public static Map<String, List<UrlMappingModel>> localMappings = new HashMap<>();// local
    // 使用KeyCode作为map的key
    public static Map<String, List<UrlMappingModel>> localKeycodeMappings = new HashMap<>();
    /**
     * Built from serverMappings by indexByKeycode, as localKeycodeMappings is built from
     * localMappings. One keycode's list can mix rules from several groups.
     */
    public static Map<String, List<UrlMappingModel>> remoteKeycodeMappings = new HashMap<>();
    /**
     * Set to true by resolveUrl when any branch produced a URL. mapUrl reads it for the total
     * metric and then clears it.
     */
    public static boolean lastMatched = false;

    /**
     * mapUrl calls this only while localMappings is empty. If the asset is missing or yields no
     * groups, the map stays empty and the load is retried on the next mapUrl call.
     */
    public static void loadLocalMappings() {
        String urlMappingStrFromLocal = readAssetFile("new_url_mapping.json");
        LogUtil.e("URLMappingUtil_h5v2", "urlMappingStrFromLocal:" + (StringUtil.isEmpty(urlMappingStrFromLocal)? "" : urlMappingStrFromLocal));
        // std version url mapping
        Map<String, List<UrlMappingModel>> localUrlMapping = parseMappingJson(urlMappingStrFromLocal);
        if (localUrlMapping != null) {
            localMappings.putAll(localUrlMapping);
        }
        // The whole localMappings map is re-indexed, not just the newly parsed part.
        // indexByKeycode also stamps each rule with its group name.
        Map<String, List<UrlMappingModel>> refactoredLocalMappings = indexByKeycode(localMappings);
        if (refactoredLocalMappings != null && !refactoredLocalMappings.isEmpty()) {
            localKeycodeMappings.putAll(refactoredLocalMappings);
        }
    }

    /**
     * Server counterpart of loadLocalMappings. It is retried on each mapUrl call while
     * serverMappings stays empty.
     */
    public static void loadServerMappings() {
        String urlMappingStrFromServer = readServerConfig();
        LogUtil.e("URLMappingUtil_h5v2", "urlMappingStrFromServer:" + (StringUtil.isEmpty(urlMappingStrFromServer)? "" : urlMappingStrFromServer));
        Map<String, List<UrlMappingModel>> serverUrlMapping = parseMappingJson(urlMappingStrFromServer);
        if (serverUrlMapping != null) {
            serverMappings.putAll(serverUrlMapping);
        }
        Map<String, List<UrlMappingModel>> refactoredServerMappings =
                indexByKeycode(serverMappings);
        if (refactoredServerMappings != null && !refactoredServerMappings.isEmpty()) {
            remoteKeycodeMappings.putAll(refactoredServerMappings);
        }
    }

    /**
     * Converts milliseconds to seconds, rounded up to six decimals and printed as a double; for
     * example, 1234 ms gives "1.234" and 1 ms gives "0.001".
     */
    public static String formatCostTime(long costTime) {
        return String.valueOf(
                BigDecimal.valueOf((double) costTime / 1000).setScale(6, BigDecimal.ROUND_UP)
                        .doubleValue());
    }

    /**
     * Returns null for a null or empty input. Otherwise it regroups rules by keycode and skips
     * null rules and rules without a keycode. The rule objects are shared with the input map
     * rather than copied, so the groupName set here is visible through both maps.
     */
    public static Map<String, List<UrlMappingModel>> indexByKeycode(
            Map<String, List<UrlMappingModel>> mappings) {
        if (mappings == null || mappings.isEmpty()) {
            return null;
        }

        Map<String, List<UrlMappingModel>> refactoredMappings = new HashMap<>();
        for (Map.Entry<String, List<UrlMappingModel>> entry : mappings.entrySet()) {
            String groupName = entry.getKey();
            List<UrlMappingModel> groupValue = entry.getValue();
            if (groupValue != null && groupValue.size() > 0) {
                for (int i = 0; i < groupValue.size(); i++) {
                    UrlMappingModel urlMappingModel = groupValue.get(i);
                    if (urlMappingModel == null || StringUtil.isEmpty(urlMappingModel.getKeycode())) {
                        continue;
                    }
                    // handleKeycodeUrl reports this name in its metric, since the keycode table no
                    // longer records which group a rule came from.
                    urlMappingModel.groupName = groupName;
                    // Rules with the same keycode from different groups are appended to one list.
                    // The order across groups follows HashMap iteration, so it is not fixed.
                    List<UrlMappingModel> modelList = refactoredMappings.get(
                            urlMappingModel.getKeycode());
                    if (modelList == null) {
                        modelList = new ArrayList<>();
                    }
                    modelList.add(urlMappingModel);
                    refactoredMappings.put(urlMappingModel.getKeycode(), modelList);
                }
            }
        }

        return refactoredMappings;
    }

    /**
     * Returns the list for the first keycode found as a substring of the URL, or null. If a URL
     * contains two keycodes, such as "hotel" and "detail", HashMap order decides which list is
     * returned, and only that list is tried.
     */
    public static List<UrlMappingModel> findKeycodeMatch(Map<String, List<UrlMappingModel>> mappings, String url) {
        if (mappings == null || mappings.isEmpty() || StringUtil.isEmpty(url)) {
            return null;
        }

        for (Map.Entry<String, List<UrlMappingModel>> urlKeycodeMapping :
                mappings.entrySet()) {
            String keycode = urlKeycodeMapping.getKey();
            if (url.contains(keycode)) {
                return urlKeycodeMapping.getValue();
            }
        }
        return null;
    }

    /**
     * 寻找合适的url映射规则 1.扫描全部的server canidate 2.扫描全部的local canidate
     *
     * @param originUrl HTML5 URL
     * @return CRNURL
     */
    public static String mapUrl(String originUrl) {

        // Taken before the early returns, but only the full path through resolveUrl reports the
        // elapsed time.
        long t1 = System.currentTimeMillis();
        // A null or empty input returns null. This is separate from the keycode fallback, which
        // returns the URL unchanged.
        if (StringUtil.isEmpty(originUrl)) {
            return null;
        }

        // 如果带有__ignoremapping的不进行映射处理,直接返回原始url
        if (originUrl.contains("__ignoremapping=1")) {
            return originUrl;
        }

        // A cache hit returns at once: no metric is logged and lastMatched is not touched.
        if (mappedUrlCache.containsKey(originUrl)) {
            return mappedUrlCache.get(originUrl);
        }

        // A missing mapping_group becomes "", which sends resolveUrl down the keycode and
        // dispatcher path.
        String mappingGroup = extractMappingGroup(originUrl);
        if (StringUtil.isEmpty(mappingGroup)) {
            mappingGroup = "";
        }
        LogUtil.e("URLMappingUtil_h5v2", "mappingGroup:" + mappingGroup + ";originalUrl:" + originUrl);

        // Server rules are loaded first. Both loaders also fill their keycode index, so these
        // checks keep all four tables populated.
        if (serverMappings.size() == 0) {
            loadServerMappings();
        }

        if (localMappings.size() == 0) {
            loadLocalMappings();
        }
        // The result can be null (group paths with no match) or originUrl itself (keycode-free
        // fallback).
        String crnUrl = resolveUrl(mappingGroup, originUrl);
        // 埋点
        long t2 = System.currentTimeMillis();
        logTotalMetric(t2 - t1, lastMatched, originUrl, crnUrl);
        // Cleared so the next call's total metric starts from false.
        lastMatched = false;
        return crnUrl;
    }

    /**
     * 读取本地存储的urlMapping配置
     *
     * @param fileName assets目录下的文件名称
     */
    public static String readAssetFile(String fileName) {
        // Lines are joined without separators, so line breaks in the asset disappear. Any
        // exception, such as a missing file or a null context, ends with the null return after the
        // finally block.
        StringBuilder s = new StringBuilder();
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(
                    FoundationContextHolder.context.getAssets().open(fileName));
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                s.append(line);
            }
            return s.toString().trim();
        } catch (Exception e) {
        } finally {
            // Both readers are closed independently, so a failure closing one does not stop the
            // other from being closed.
            try {
                if (null != isr) {
                    isr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (null != br) {
                    br.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 读取服务端缓存的url映射配置
     */
    public static String readServerConfig() {
        // Returns the content of the "URL_Redirect" config category, or null when that category
        // has no model.
        String urlMappings = null;
        CtripMobileConfigManager.CtripMobileConfigModel modelByCategory = CtripMobileConfigManager
                .getMobileConfigModelByCategory("URL_Redirect");
        if (modelByCategory != null) {
            urlMappings = modelByCategory.configContent;
        }
        LogUtil.d("getMobileConfigUrlMapping :" + urlMappings);
        return urlMappings;
    }

    /**
     * 处理带有关键字的url
     */
    public static String handleKeycodeUrl(String originUrl, boolean isQueryRemoteMapping) {
        // Picks the server or the local keycode index. resolveUrl calls with true first, then with
        // false.
        List<UrlMappingModel> models = null;
        if (isQueryRemoteMapping) {
            models = findKeycodeMatch(remoteKeycodeMappings, originUrl);
        } else {
            models = findKeycodeMatch(localKeycodeMappings, originUrl);
        }
        if (models == null || models.isEmpty()) {
            return null;
        }

        // Timing starts after the lookup, so the metric covers only the scan over the rules.
        long startTime = System.currentTimeMillis();
        for (UrlMappingModel model : models) {
            LogUtil.e("URLMappingUtil_h5v2", model.toString());
            // An empty app version aborts the whole method with null instead of skipping one rule.
            String currentVersion = DeviceUtil.getAppVersion();
            String supportVersion = model.beginVersion;
            if(StringUtil.isEmpty(currentVersion)){
                return null;
            }else if((!StringUtil.isEmpty(supportVersion) && Utils.compareVersion(supportVersion, currentVersion) > 0)){
                LogUtil.e("URLMappingUtil_h5v2", "handleKeycodeUrl supportVersion is beyond currentVersion");
                continue;
            }
            // The regex only has to be found somewhere in the URL; a full match is not required.
            // The platform must also pass isPlatformSupported.
            if (!matchesPattern(originUrl,model.pattern) || !isPlatformSupported(model)) {
                LogUtil.e("URLMappingUtil_h5v2", "handleKeycodeUrl pattern not match!\noriginal url:" + originUrl + "\npattern:" + model.pattern + "; platForm:" + model.getPlatform());
                continue;
            }

            // Every match of the pattern is replaced, and the template can refer to capture groups
            // with $1, $2 and so on.
            String crnUrl = originUrl.replaceAll(model.pattern, model.template);
            // NO_WRAP keeps the Base64 text on one line. The bytes come from the platform default
            // charset.
            String encodedOriginUrl = Base64.encodeToString(originUrl.getBytes(), Base64.NO_WRAP);

            // Base64 text can contain '+', '/' and '=', which URLEncoder escapes as %2B, %2F and
            // %3D when the rule sets needsEncode.
            String mappingUrl = String.format("%s&cmapping_origin_url=%s", crnUrl, model.needsEncoding() ? URLEncoder.encode(encodedOriginUrl) : encodedOriginUrl);
            LogUtil.e("URLMappingUtil_h5v2", "handleKeycodeUrl mappingUrl:" + mappingUrl + ";original url:" + originUrl);
            // Only the first rule that passes is cached and measured; the return ends the loop.
            mappedUrlCache.put(originUrl, mappingUrl);

            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            logMappingMetric(costTime, originUrl, mappingUrl, model.groupName, model);
            return mappingUrl;
        }
        return null;
    }

    /**
     * Looks up rules directly by the group named in the URL, with the same version, pattern and
     * platform checks as handleKeycodeUrl.
     */
    public static String handleGroupUrl(@NonNull String mappingGroup, @NonNull String originUrl,
                                         boolean isQueryRemoteMapping) {
        List<UrlMappingModel> models = null;
        if (isQueryRemoteMapping) {
            models = serverMappings.get(mappingGroup);
        } else {
            models = localMappings.get(mappingGroup);
        }
        if (models == null || models.isEmpty()) {
            return null;
        }

        long startTime = System.currentTimeMillis();

        for (UrlMappingModel model : models) {
            LogUtil.e("URLMappingUtil_h5v2", model.toString());
            String currentVersion = DeviceUtil.getAppVersion();
            String supportVersion = model.beginVersion;
            if(StringUtil.isEmpty(currentVersion)){
                return null;
            }else if((!StringUtil.isEmpty(supportVersion) && Utils.compareVersion(supportVersion, currentVersion) > 0)){
                LogUtil.e("URLMappingUtil_h5v2", "supportVersion is beyond currentVersion");
                continue;
            }
            if (!matchesPattern(originUrl,model.pattern) || !isPlatformSupported(model)) {
                LogUtil.e("URLMappingUtil_h5v2", "pattern not match!\noriginal url:" + originUrl + "\npattern:" + model.pattern);
                continue;
            }

            // The literal "&mapping_group=<group>" is removed before the rule's pattern is
            // applied. The Base64 copy below is still built from the unmodified originUrl.
            String mappingUrl =
                    originUrl.replaceAll("&mapping_group=" + mappingGroup, "").replaceAll(model.pattern,
                            model.template);
            String encodedOriginUrl = Base64.encodeToString(originUrl.getBytes(), Base64.NO_WRAP);
            mappingUrl = String.format("%s&cmapping_origin_url=%s", mappingUrl, model.needsEncoding()
                    ? URLEncoder.encode(encodedOriginUrl) : encodedOriginUrl);
            LogUtil.e("URLMappingUtil_h5v2", "mappingUrl:" + mappingUrl);
            mappedUrlCache.put(originUrl, mappingUrl);

            long endTime = System.currentTimeMillis();
            long costTime = endTime - startTime;
            // The metric uses the group named in the URL, not model.groupName.
            logMappingMetric(costTime, originUrl, mappingUrl, mappingGroup, model);
            return mappingUrl;
        }
        return null;
    }

    /**
     * Handles two kinds of rule without any app version check. A new-style rule matches by regex
     * and platform, and its rewritten URL is Base64-encoded into the url parameter of a fixed h5
     * URL with type=5. An old-style rule matches when pattern is a plain substring; its template
     * is used as the whole target, and the original URL's Base64 is appended without URL encoding.
     */
    public static String handleOldH5Url(@NonNull String originUrl, boolean isQueryRemoteMapping) {
        List<UrlMappingModel> models = null;
        if (isQueryRemoteMapping) {
            models = serverMappings.get("oldH5");
        } else {
            models = localMappings.get("oldH5");
        }
        if (models == null || models.isEmpty()) {
            return null;
        }

        long startTime = System.currentTimeMillis();
        for (UrlMappingModel model : models) {
            if (model.isNewRule() && matchesPattern(originUrl,model.pattern) && isPlatformSupported(model)) {
                String crnUrl = originUrl.replaceAll(model.pattern, model.template);
                String crnParams = Base64.encodeToString(crnUrl.getBytes(), Base64.NO_WRAP);
                String mappingUrl = String.format("ctrip://wireless/h5?url=%s&type=5", model.needsEncoding()
                        ? URLEncoder.encode(crnParams) : crnParams);
                mappedUrlCache.put(originUrl, mappingUrl);
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                logMappingMetric(costTime, originUrl, mappingUrl, "oldH5", model);
                return mappingUrl;
            } else if (!model.isNewRule() && originUrl.contains(model.pattern)) {
                String crnParams = Base64.encodeToString(originUrl.getBytes(), Base64.NO_WRAP);
                String mappingUrl = String.format("%s&cmapping_origin_url=%s", model.template, crnParams);
                mappedUrlCache.put(originUrl, mappingUrl);
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                logMappingMetric(costTime, originUrl, mappingUrl, "oldH5", model);
                return mappingUrl;
            }
        }
        return null;
    }


    /**
     * When Utils.isUrlMappingSupportPlatform() is false, every rule passes. Otherwise a null rule,
     * an empty platform, or a platform containing "android" in any case passes; "iOS,Android"
     * passes and "ios" does not.
     */
    public static boolean isPlatformSupported(UrlMappingModel model) {
        if (!Utils.isUrlMappingSupportPlatform()) {
            return true;
        }
        return (model == null
                || TextUtils.isEmpty(model.getPlatform())
                || model.getPlatform().toLowerCase(Locale.US).contains("android"));
    }

    /**
     * A plain substring test. Keys come from keycode indexes that already skip empty keycodes, so
     * an empty key that would match any URL cannot occur from that source.
     */
    public static boolean containsAnyKey(Set<String> keys,String url) {
        if (keys == null || keys.size() == 0 || StringUtil.emptyOrNull(url)) {
            return false;
        }
        for (String key : keys) {
            if (url.contains(key)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The pattern is compiled again on every call. An invalid regex throws PatternSyntaxException,
     * which is not caught here or in mapUrl.
     */
    public static boolean matchesPattern(String originUrl, String pattern) {
        if (StringUtil.isEmpty(originUrl) || StringUtil.isEmpty(pattern)) {
            return false;
        }
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(originUrl);
        return m.find();
    }

    /**
     * Reports one successful rule. The metric value is in seconds, so 250 ms is sent as 0.25, and
     * costTime carries the same figure as a six-decimal string.
     */
    public static void logMappingMetric(long time, String originUrl, String crnUrl,
                                         String groupName, UrlMappingModel model) {

        Map<String, String> tags = new HashMap<>();
        tags.put("costTime", formatCostTime(time));
        tags.put("h5Url", originUrl);
        tags.put("toCRNUrl", crnUrl);
        tags.put("version", "h5v2");
        tags.put("groupName", groupName);
        if (model != null) {
            tags.put("pattern", model.pattern);
            tags.put("keycode", model.keycode);
            tags.put("beginVersion", model.beginVersion);
            tags.put("isNewRule", String.valueOf(model.isNewRule));
            tags.put("platform", model.platform);
        }
        UBTLogUtil.logMetric("o_common_urlredierect", Float.valueOf(time / 1000.0F), tags);
    }

    /**
     * Covers the whole uncached mapUrl call, including any lazy loading of rules. mappedUrl may be
     * null when nothing matched on a group path.
     */
    public static void logTotalMetric(long time, boolean match, String originalUrl,
                                       String mappedUrl) {

        Map<String, String> tags = new HashMap<>();
        tags.put("costTime", formatCostTime(time));
        tags.put("match", "" + match);
        tags.put("originalUrl", originalUrl);
        tags.put("mappedUrl", mappedUrl);
        tags.put("version", "h5v2");
        UBTLogUtil.logMetric("o_common_urlredierect_totaltime", Float.valueOf(time / 1000.0F), tags);
    }


    /**
     * 从url参数中提取mapping_group的值
     */
    public static String extractMappingGroup(@NonNull String originUrl) {
        String retStr = null;
        String[] params = originUrl.split("[?&]");
        if (params.length > 0) {
            for (String param : params) {
                if (param.startsWith("mapping_group=")) {
                    retStr = param.substring(param.indexOf("=") + 1);
                    break;
                }
            }
        }
        return retStr;
    }

    /**
     * Each top-level key is a group name, and its value is parsed as a JSON array of rules. Groups
     * with empty values or empty arrays are left out. A JSONException stops parsing and returns
     * whatever groups were already added, so a failure in the first parseObject call gives an
     * empty map. Empty input gives null.
     */
    public static Map<String, List<UrlMappingModel>> parseMappingJson(String jsonStr) {
        if (StringUtil.isEmpty(jsonStr)) {
            return null;
        }

        Map<String, List<UrlMappingModel>> mappingMap = new HashMap<>();
        try {
            JSONObject jsonObj = JSON.parseObject(jsonStr);
            Set<String> keySet = jsonObj.keySet();
            if (keySet.size() > 0) {
                for (String key : keySet) {
                    String value = jsonObj.getString(key);
                    if (StringUtil.isEmpty(value)) {
                        continue;
                    }
                    List<UrlMappingModel> models =
                            JSON.parseArray(value, UrlMappingModel.class);
                    if (models != null && !models.isEmpty()) {
                        mappingMap.put(key, models);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mappingMap;
    }

    /**
     * The order is: the "oldH5" group first, then the keycode or dispatcher path for an empty
     * group, then any other named group. Each path tries server rules before local ones.
     */
    public static String resolveUrl(@NonNull String mappingGroup, @NonNull String originUrl) {
        String mappingUrl = null;
        if ("oldH5".equals(mappingGroup)) {
            /**处理oldH5规则*/
            mappingUrl = handleOldH5Url(originUrl, true);
            if (mappingUrl != null) {
                lastMatched = true;
                return mappingUrl;
            }
            mappingUrl = handleOldH5Url(originUrl, false);
            if (mappingUrl != null) {
                lastMatched = true;
            }
            return mappingUrl;
        }

        // With no group, the keycode path runs only if at least one server or local keycode occurs
        // in the URL.
        if (StringUtil.isEmpty(mappingGroup)) {
            if (containsAnyKey(remoteKeycodeMappings.keySet(), originUrl)
                    || containsAnyKey(localKeycodeMappings.keySet(), originUrl)) {
                /**
                 * 当带有跳转关键字的时候，尝试自动从配置文件中匹配映射
                 * 当url匹配多个不同的映射规则时，这里会出现规则有效性不确定的问题，需要对这种case进行验证收敛
                 * */
                LogUtil.e("URLMappingUtil_h5v2", "keycode has match, urlKeycodeMappingRemote size:" + remoteKeycodeMappings.size() + ";originalUrl:" + originUrl );
                mappingUrl = handleKeycodeUrl(originUrl, true);
                if (mappingUrl != null) {
                    lastMatched = true;
                    return mappingUrl;
                }
                // Local keycode rules are tried only when the server keycode rules gave nothing. A
                // null result from both is returned as null.
                mappingUrl = handleKeycodeUrl(originUrl, false);
                if (mappingUrl != null) {
                    lastMatched = true;
                }
                return mappingUrl;
            } else {
                LogUtil.e("URLMappingUtil_h5v2", "keycode has not match, urlKeycodeMappingRemote size:" + remoteKeycodeMappings.size() + ";originalUrl:" + originUrl );
                // No keycode matched, so the dispatcher decides. If its result is null or empty,
                // the unchanged URL is returned instead of null.
                mappingUrl = UrlMappingDispatcher.getH5ToCrnUrl(originUrl);
                if (mappingUrl != null) {
                    lastMatched = true;
                }
                return StringUtil.isEmpty(mappingUrl) ? originUrl : mappingUrl;
            }
        }

        // A named group with no matching rule in either table returns null to mapUrl.
        mappingUrl = handleGroupUrl(mappingGroup, originUrl, true);
        if (mappingUrl != null) {
            lastMatched = true;
            return mappingUrl;
        }
        mappingUrl = handleGroupUrl(mappingGroup, originUrl, false);
        if (mappingUrl != null) {
            lastMatched = true;
        }
        return mappingUrl;
    }

    /**
     * One mapping rule. fastjson fills its public fields from each object in a group's JSON array.
     */
    @ProguardKeep
    public static class UrlMappingModel {
        /**
         * A substring that marks URLs for the keycode path; indexByKeycode skips rules where it is
         * empty.
         */
        public String keycode;
        /**
         * A regular expression, except for old-style "oldH5" rules, where handleOldH5Url treats it
         * as a plain substring.
         */
        public String pattern;
        /**
         * The replacement text for replaceAll, or the complete target URL for old-style "oldH5"
         * rules.
         */
        public String template;
        /**
         * Defaults to "", which isPlatformSupported accepts on any platform.
         */
        public String platform = "";
        /**
         * When true, the appended Base64 value is URL-encoded. Old-style "oldH5" rules ignore it.
         */
        public boolean needsEncode;
        /**
         * The lowest app version the rule applies to. Empty means no limit, and handleOldH5Url
         * does not check it.
         */
        public String beginVersion;
        /**
         * Read only by handleOldH5Url to choose between regex and substring matching.
         */
        public boolean isNewRule;
        /**
         * Set by indexByKeycode. It stays "" for rules that have never been indexed, such as those
         * without a keycode.
         */
        public String groupName = "";

        public String getKeycode() {
            return keycode;
        }

        public String getPlatform() {
            return platform;
        }

        public boolean isNewRule() {
            return isNewRule;
        }

        public boolean needsEncoding() {
            return needsEncode;
        }

        @Override
        public String toString() {
            // needsEncode and groupName are left out of this text, so the rule logs in
            // handleKeycodeUrl and handleGroupUrl do not show them.
            return "UrlMappingModel{"
                    + "pattern='"
                    + pattern
                    + '\''
                    + ", template='"
                    + template
                    + '\''
                    + ", isNewRule="
                    + isNewRule
                    + ", beginVersion='"
                    + beginVersion
                    + '\''
                    + ", keycode='"
                    + keycode
                    + '\''
                    + ", platform='"
                    + platform
                    + '\''
                    + '}';
        }
    }

}
