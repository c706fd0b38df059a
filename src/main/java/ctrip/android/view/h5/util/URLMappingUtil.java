/*
 * Rewrites an incoming H5 URL into a replacement URL using regex rules from two sources: a remote
 * mobile-config category and a bundled asset file. For each source the remote rules are tried
 * before the local ones. getMappingUrl first handles the ignore marker and the memo cache, then
 * builds the rule maps lazily and passes control to handleUrlMapping. handleUrlMapping picks one
 * of three paths from the mapping_group query value: "oldH5", empty (keycode lookup with a
 * fallback to H5ToCrnUrlMapper) or a named group. Successful rule rewrites are cached in
 * handledUrlMap and timed through UBT metrics. All state is static and shared across calls,
 * including the isMatch flag that carries each call's result to the total-time metric.
 */
package ctrip.android.view.h5.util;

import android.content.res.AssetManager;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.H5ToCrnUrlMapper;

public class URLMappingUtil {
    private static final String TAG = "URLMappingUtil";
    /**
     * Serves both as the mapping_group value that selects the legacy path and as the JSON group
     * key holding the legacy rules.
     */
    private static final String OLD_URL = "oldH5";
    /**
     * Written by handleUrlMapping and read by getMappingUrl for the total-time metric, then reset
     * to false, so it only holds meaning between those two steps of a single call.
     */
    private static boolean isMatch = false;
    //key oldUrl  value MappingUrl
    private static Map<String, String> handledUrlMap = new HashMap<>();

    /**
     * Maps a group name (a top-level key of the remote JSON) to that group's rules in their JSON
     * order; the first rule that applies wins.
     */
    private static Map<String, List<UrlMappingModel>> urlMappingRemote = new HashMap<>();
    /**
     * Has the same shape as urlMappingRemote but is filled from the new_url_mapping.json asset.
     */
    private static Map<String, List<UrlMappingModel>> urlMappingLocal = new HashMap<>();
    /**
     * Index over every local rule that has a keycode: keycode to the models that carry it,
     * gathered across all groups.
     */
    private static Map<String, List<UrlMappingModel>> urlKeycodeMappingLocal = new HashMap<>();
    /**
     * Remote counterpart of urlKeycodeMappingLocal, built from urlMappingRemote.
     */
    private static Map<String, List<UrlMappingModel>> urlKeycodeMappingRemote = new HashMap<>();

    /**
     * Returns null for null or empty input and the input unchanged when it carries
     * "__ignoremapping=1". Otherwise it returns a cached or newly computed mapping, which can be
     * null when a named or oldH5 group has no matching rule.
     */
    public static String getMappingUrl(String originalUrl) {
        long startTime = System.currentTimeMillis();
        if (StringUtil.isEmpty(originalUrl)) {
            return null;
        }

        if (originalUrl.contains("__ignoremapping=1")) return originalUrl;

        // A cache hit returns before any loading or metric logging; only successful rule rewrites
        // are ever put into the cache.
        if (handledUrlMap.containsKey(originalUrl)) {
            return handledUrlMap.get(originalUrl);
        }

        String mappingGroup = parseMappingGroup(originalUrl);
        // A null group becomes "", which sends handleUrlMapping down the keycode path rather than
        // the named-group path.
        if(StringUtil.isEmpty(mappingGroup))mappingGroup="";
        LogUtil.e(TAG, "mappingGroup:" + mappingGroup + ";originalUrl:" + originalUrl);
        // The maps load lazily on first use; if the source yields no groups, the map stays empty
        // and loading is tried again on each uncached call.
        if (urlMappingRemote.size() == 0) {
            generateRemoteUrlMapping();
        }

        if (urlMappingLocal.size() == 0) {
            generateLocalUrlMapping();
        }


        String mappingUrl = handleUrlMapping(mappingGroup, originalUrl);
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        metricTotalTime(costTime, isMatch, originalUrl, mappingUrl);
        // Reset after the metric so the next call starts from false, since not every branch of
        // handleUrlMapping writes the flag before returning.
        isMatch = false;
        return mappingUrl;
    }

    /**
     * Reads and parses the asset, then merges the groups into urlMappingLocal; a missing or
     * unparsable asset leaves the map empty.
     */
    private static void generateLocalUrlMapping() {
        String urlMappingStrFromLocal = getUrlMappingFromLocal("new_url_mapping.json");
        urlMappingStrFromLocal = StringUtil.isEmpty(urlMappingStrFromLocal) ? "" : urlMappingStrFromLocal;
        LogUtil.e(TAG, "urlMappingStrFromLocal:" + urlMappingStrFromLocal);
        Map<String, List<UrlMappingModel>> urlMappingLocalTemp = parseUrlMappingFromJson(urlMappingStrFromLocal);
        if(urlMappingLocalTemp!=null)urlMappingLocal.putAll(urlMappingLocalTemp);
        // Indexes the whole urlMappingLocal map and writes groupName into the same model objects
        // the group map holds.
        Map<String, List<UrlMappingModel>> urlKeycodeMappingLocalTemp = getKeyCodeMapping(urlMappingLocal);

        if (urlKeycodeMappingLocalTemp != null && !urlKeycodeMappingLocalTemp.isEmpty()) {
            urlKeycodeMappingLocal.putAll(urlKeycodeMappingLocalTemp);
        }
    }

    private static void generateRemoteUrlMapping() {
        String urlMappingStrFromServer = getUrlMappingFromServer();
        urlMappingStrFromServer = StringUtil.isEmpty(urlMappingStrFromServer) ? "" : urlMappingStrFromServer;
        LogUtil.e(TAG, "urlMappingStrFromServer:" + urlMappingStrFromServer);
        Map<String, List<UrlMappingModel>> urlMappingRemoteTemp = parseUrlMappingFromJson(urlMappingStrFromServer);
        if(urlMappingRemoteTemp!=null)urlMappingRemote.putAll(urlMappingRemoteTemp);
        Map<String, List<UrlMappingModel>> urlKeycodeMappingRemoteTemp = getKeyCodeMapping(urlMappingRemote);

        if (urlKeycodeMappingRemoteTemp != null && !urlKeycodeMappingRemoteTemp.isEmpty()) {
            urlKeycodeMappingRemote.putAll(urlKeycodeMappingRemoteTemp);
        }
    }

    /**
     * Turns milliseconds into seconds rounded up to six decimals, e.g. 1234 ms gives 1.234 and 7
     * ms gives 0.007.
     */
    private static String getCostStr(long costTime) {
        return String.valueOf(BigDecimal.valueOf(costTime / Double.valueOf(1000)).setScale(6, BigDecimal.ROUND_UP).doubleValue());
    }

    /*
     *  Regroups the models by keycode, tagging each model with its group name.
     */
    private static Map<String, List<UrlMappingModel>> getKeyCodeMapping(Map<String, List<UrlMappingModel>> urlMapping) {
        // Returns null instead of an empty map, so callers check for null before calling putAll.
        if (urlMapping == null || urlMapping.isEmpty())
            return null;
        Set<Map.Entry<String, List<UrlMappingModel>>> modelEntities = urlMapping.entrySet();
        Map<String, List<UrlMappingModel>> result = new HashMap<>();
        for (Map.Entry<String, List<UrlMappingModel>> keyModelEntity : modelEntities) {
            String groupName = keyModelEntity.getKey();
            List<UrlMappingModel> urlMappingModels = keyModelEntity.getValue();
            if (urlMappingModels != null && urlMappingModels.size() > 0) {
                for (int i = 0; i < urlMappingModels.size(); i++) {
                    UrlMappingModel model = urlMappingModels.get(i);
                    if (model != null && !StringUtil.isEmpty(model.getKeycode())) {
                        // groupName is not taken from the asset or the remote config; it is set
                        // here and later sent as the groupName metric tag on the keycode path.
                        model.groupName = groupName;
                        // Models sharing a keycode keep their order within a group, but the groups
                        // come from a HashMap, so their relative order in the merged list is not
                        // fixed.
                        List<UrlMappingModel> urlKeycodes = result.get(model.getKeycode());
                        if (urlKeycodes == null) {
                            urlKeycodes = new ArrayList<>();
                        }
                        urlKeycodes.add(model);
                        result.put(model.getKeycode(), urlKeycodes);
                    }

                }
            }
        }
        return result;
    }

    /**
     * Returns the list of the first keycode found as a plain substring of the URL. When several
     * keycodes occur, such as "hotel" and "hotel/detail", which one is chosen depends on HashMap
     * iteration order.
     */
    private static List<UrlMappingModel> getKeycodeMappingLists(Map<String, List<UrlMappingModel>> urlKeycodeMapping, String originalUrl) {
        if (urlKeycodeMapping == null || urlKeycodeMapping.isEmpty()) return null;
        if (StringUtil.isEmpty(originalUrl)) return null;
        Set<Map.Entry<String, List<UrlMappingModel>>> urlKeycodeMappingSet = urlKeycodeMapping.entrySet();
        for (Map.Entry keycodeEntity : urlKeycodeMappingSet) {
            String realKeycode = (String) keycodeEntity.getKey();
            if (originalUrl.contains(realKeycode)) {
                return (List<UrlMappingModel>) keycodeEntity.getValue();
            }
        }
        return null;
    }

    /**
     * Tries the rules of the first matching keycode in order and returns the first rewrite, or
     * null when none of them applies.
     */
    private static String handleKeycodeUrl(String originalUrl, boolean isRemoteConfig) {
        List<UrlMappingModel> urlMappingModels = isRemoteConfig ? getKeycodeMappingLists(urlKeycodeMappingRemote, originalUrl) : getKeycodeMappingLists(urlKeycodeMappingLocal, originalUrl);
        if (urlMappingModels == null || urlMappingModels.isEmpty()) {
            return null;
        }
        long startTime = System.currentTimeMillis();
        for (UrlMappingModel keycodeMappingModel : urlMappingModels) {
            LogUtil.e(TAG, keycodeMappingModel.toString());
            String currentAppVersion = DeviceUtil.getAppVersion();
            String supportVersion = keycodeMappingModel.beginVersion;
            // An empty app version stops the whole search with null rather than skipping just this
            // rule.
            if(StringUtil.isEmpty(currentAppVersion)){
                return null;
            }
            // A positive compareVersion result, logged as the rule's beginVersion being beyond the
            // current version, skips this rule; an empty beginVersion applies to every version.
            if (!StringUtil.isEmpty(supportVersion) && Utils.compareVersion(supportVersion, currentAppVersion) > 0) {
                LogUtil.e(TAG, "handleKeycodeUrl supportVersion is beyond currentVersion");
                continue;
            }
            String pattern = keycodeMappingModel.pattern;
            String newRule = keycodeMappingModel.template;
            if (isUrlMatching(originalUrl, pattern) && isPlatFormMapping(keycodeMappingModel)) {
                String mappingUrl = originalUrl.replaceAll(pattern, newRule);
                // The untouched original URL is Base64-encoded on one line with the platform
                // default charset. URL-encoding is optional per rule because Base64 can contain
                // '+', '/' and '='. The value is joined with '&', so it relies on the template
                // already having a query string.
                String base64Url = Base64.encodeToString(originalUrl.getBytes(), Base64.NO_WRAP);
                base64Url = keycodeMappingModel.isUrlEncodeOriginUrl() ? URLEncoder.encode(base64Url) : base64Url;
                mappingUrl = String.format("%s&cmapping_origin_url=%s", mappingUrl, base64Url);
                LogUtil.e(TAG, "handleKeycodeUrl mappingUrl:" + mappingUrl + ";original url:" + originalUrl);
                handledUrlMap.put(originalUrl, mappingUrl);

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                metricPatternTime(costTime, originalUrl, mappingUrl, keycodeMappingModel.groupName, keycodeMappingModel);
                return mappingUrl;
            } else {
                LogUtil.e(TAG, "handleKeycodeUrl pattern not match!" +
                        "\noriginal url:" + originalUrl + "\npattern:" + pattern+"; platForm:"+keycodeMappingModel.getPlatform());
                continue;
            }

        }
        return null;
    }

    /**
     * When the platform switch from Utils is off, every rule passes. When it is on, an empty
     * platform passes and otherwise a case-insensitive "android" substring is needed, so
     * "iOS,Android" passes and "ios" does not.
     */
    private static boolean isPlatFormMapping(UrlMappingModel keycodeMappingModel) {
        if (Utils.isUrlMappingSupportPlatform()) {
            if (keycodeMappingModel == null || TextUtils.isEmpty(keycodeMappingModel.getPlatform())) {
                return true;
            } else {
                return keycodeMappingModel.getPlatform().toLowerCase(Locale.US).contains("android");
            }
        }
        return true;
    }

    /**
     * Same matching loop as handleKeycodeUrl, but the candidates are the rules listed under the
     * named group itself.
     */
    private static String handleNewUrl(@NonNull String mappingGroup, @NonNull String originalUrl, boolean isRemoteConfig) {
        List<UrlMappingModel> urlMappingModels = isRemoteConfig ? urlMappingRemote.get(mappingGroup) : urlMappingLocal.get(mappingGroup);
        if (urlMappingModels == null || urlMappingModels.isEmpty()) {
            return null;
        }

        long startTime = System.currentTimeMillis();
        for (UrlMappingModel keycodeMappingModel : urlMappingModels) {
            LogUtil.e(TAG, keycodeMappingModel.toString());

            String currentAppVersion = DeviceUtil.getAppVersion();
            String supportVersion = keycodeMappingModel.beginVersion;
            if(StringUtil.isEmpty(currentAppVersion)){
                return null;
            }
            if (!StringUtil.isEmpty(supportVersion) && Utils.compareVersion(supportVersion, currentAppVersion) > 0) {
                LogUtil.e(TAG, "supportVersion is beyond currentVersion");
                continue;
            }
            String pattern = keycodeMappingModel.pattern;
            String newRule = keycodeMappingModel.template;
            if (isUrlMatching(originalUrl, pattern) && isPlatFormMapping(keycodeMappingModel)) {
                // Only the "&mapping_group=<group>" form is removed before the rewrite. The group
                // name becomes part of the regex, and a group passed as the first parameter after
                // '?' stays in the URL.
                String groupStrippedUrl = originalUrl.replaceAll("&mapping_group=" + mappingGroup, "");
                String mappingUrl = groupStrippedUrl.replaceAll(pattern, newRule);
                // Encodes the original URL, with mapping_group still in it, not the stripped one.
                String base64Url = Base64.encodeToString(originalUrl.getBytes(), Base64.NO_WRAP);
                base64Url = keycodeMappingModel.isUrlEncodeOriginUrl() ? URLEncoder.encode(base64Url) : base64Url;
                mappingUrl = String.format("%s&cmapping_origin_url=%s", mappingUrl, base64Url);
                LogUtil.e(TAG, "mappingUrl:" + mappingUrl);
                handledUrlMap.put(originalUrl, mappingUrl);

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                metricPatternTime(costTime, originalUrl, mappingUrl, mappingGroup, keycodeMappingModel);
                return mappingUrl;
            } else {
                LogUtil.e(TAG, "pattern not match!" +
                        "\noriginal url:" + originalUrl + "\npattern:" + pattern);
                continue;
            }

        }
        return null;
    }

    /**
     * Legacy rules skip the version check, and both kinds are filtered by the pattern only;
     * platform is checked just for regex rules.
     */
    private static String handleOldH5Url(@NonNull String originalUrl, boolean isRemoteConfig) {
        List<UrlMappingModel> urlMappingModels = isRemoteConfig ? urlMappingRemote.get(OLD_URL) : urlMappingLocal.get(OLD_URL);
        if (urlMappingModels == null || urlMappingModels.isEmpty()) {
            return null;
        }

        long startTime = System.currentTimeMillis();
        for (UrlMappingModel keycodeMappingModel : urlMappingModels) {
            String pattern = keycodeMappingModel.pattern;
            String newRule = keycodeMappingModel.template;
            if (keycodeMappingModel.isNewRule) {
                if (isUrlMatching(originalUrl, pattern) && isPlatFormMapping(keycodeMappingModel)) {
                    String result = originalUrl.replaceAll(pattern, newRule);
                    String base64Url = Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
                    base64Url = keycodeMappingModel.isUrlEncodeOriginUrl() ? URLEncoder.encode(base64Url) : base64Url;
                    String mappingUrl = String.format("ctrip://wireless/h5?url=%s&type=5", base64Url);
                    handledUrlMap.put(originalUrl, mappingUrl);

                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    metricPatternTime(costTime, originalUrl, mappingUrl, OLD_URL, keycodeMappingModel);
                    return mappingUrl;
                }
            } else {
                // Plain rules use the pattern as a substring and the template as the whole target
                // URL. The original URL is appended in Base64 without the URL-encode option.
                if (originalUrl.contains(pattern)) {
                    String base64Url = Base64.encodeToString(originalUrl.getBytes(), Base64.NO_WRAP);
                    String mappingUrl = String.format("%s&cmapping_origin_url=%s", newRule, base64Url);
                    handledUrlMap.put(originalUrl, mappingUrl);

                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    metricPatternTime(costTime, originalUrl, mappingUrl, OLD_URL, keycodeMappingModel);
                    return mappingUrl;
                }
            }


        }
        return null;
    }

    /**
     * For each kind of rule lookup, remote rules are tried first and local rules only when the
     * remote lookup returns null; isMatch records whether either gave a result.
     */
    private static String handleUrlMapping(@NonNull String mappingGroup, @NonNull String originalUrl) {
        if (OLD_URL.equals(mappingGroup)) {
            String oldH5Url = handleOldH5Url(originalUrl, true);
            if (oldH5Url != null) {
                isMatch = true;
                return oldH5Url;
            } else {
                oldH5Url = handleOldH5Url(originalUrl, false);
                isMatch = oldH5Url != null;
                return oldH5Url;
            }
        } else if (StringUtil.isEmpty(mappingGroup)) {
            // handleKeycodeUrl is only entered when some keycode of either source occurs in the
            // URL; otherwise the external mapper is asked.
            if (isUrlContainsKeyCode(urlKeycodeMappingRemote.keySet(), originalUrl) || isUrlContainsKeyCode(urlKeycodeMappingLocal.keySet(), originalUrl)) {
                LogUtil.e(TAG, "keycode has match, urlKeycodeMappingRemote size:" + urlKeycodeMappingRemote.size() + ";originalUrl:" + originalUrl);
                String mappingUrl = handleKeycodeUrl(originalUrl, true);
                if (mappingUrl != null) {
                    isMatch = true;
                    return mappingUrl;
                } else {
                    // If the remote keycode rules fail, this returns null, not the original URL,
                    // even though a keycode was found.
                    mappingUrl = handleKeycodeUrl(originalUrl, false);
                    isMatch = mappingUrl != null;
                    return mappingUrl;
                }
            } else {
                LogUtil.e(TAG, "keycode has not match, urlKeycodeMappingRemote size:" + urlKeycodeMappingRemote.size() + ";originalUrl:" + originalUrl);
                // The external mapper's result is neither cached nor timed per rule. isMatch is
                // true for any non-null result, yet an empty string falls back to the original
                // URL.
                String mca_result = H5ToCrnUrlMapper.toCrnUrl(originalUrl);
                isMatch = mca_result != null;
                return !StringUtil.isEmpty(mca_result) ? mca_result : originalUrl;
            }
        }

        // Named groups return null when neither source has a matching rule in that group.
        String newUrl = null;
        newUrl = handleNewUrl(mappingGroup, originalUrl, true);
        if (newUrl != null) {
            isMatch = true;
            return newUrl;
        } else {
            newUrl = handleNewUrl(mappingGroup, originalUrl, false);
            isMatch = newUrl != null;
            return newUrl;
        }

    }

    /**
     * True as soon as any key occurs anywhere in the URL as a plain substring.
     */
    private static boolean isUrlContainsKeyCode(Set<String> urlKeycodeMapping, String originalUrl) {
        if (urlKeycodeMapping == null || urlKeycodeMapping.size() == 0) return false;
        if (StringUtil.emptyOrNull(originalUrl)) return false;
        Iterator<String> iterator = urlKeycodeMapping.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (originalUrl.contains(key)) {
                return true;
            }
        }
        return false;

    }

    /**
     * The pattern is compiled on every call, and find() accepts a match anywhere in the URL. A
     * malformed pattern makes Pattern.compile throw PatternSyntaxException, which reaches
     * getMappingUrl's caller.
     */
    private static boolean isUrlMatching(String url, String pattern) {
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(pattern)) return false;
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        return m.find();
    }

    /**
     * Logged once per successful rule rewrite. It measures only the rule loop, with the value in
     * seconds as a float and the rule's fields as tags.
     */
    private static void metricPatternTime(long costTime, String originUrl, String mappingUrl, String groupName, UrlMappingModel urlMappingModel) {
        Map<String, String> tags = new HashMap<>();
        tags.put("costTime", getCostStr(costTime));
        tags.put("h5Url", originUrl);
        tags.put("toCRNUrl", mappingUrl);
        tags.put("version", "h5v1");
        tags.put("groupName", groupName);
        if (urlMappingModel != null) {
            tags.put("pattern", urlMappingModel.pattern);
            tags.put("keycode", urlMappingModel.keycode);
            tags.put("beginVersion", urlMappingModel.beginVersion);
            tags.put("isNewRule", String.valueOf(urlMappingModel.isNewRule));
            tags.put("platform", urlMappingModel.platform);
        }
        UBTLogUtil.logMetric("o_common_urlredierect", (Float) ((float) (costTime / Double.valueOf(1000))), tags);

    }

    /**
     * Logged for each uncached, non-ignored call, covering group parsing, lazy loading and
     * mapping, with mappedUrl possibly null.
     */
    private static void metricTotalTime(long costTime, boolean isMatch, String originUrl, String mappingUrl) {
        Map<String, String> tags = new HashMap<>();
        tags.put("costTime", getCostStr(costTime));
        tags.put("match", isMatch + "");
        tags.put("originalUrl", originUrl);
        tags.put("mappedUrl", mappingUrl);
        tags.put("version", "h5v1");
        UBTLogUtil.logMetric("o_common_urlredierect_totaltime", (Float) ((float) (costTime / Double.valueOf(1000))), tags);

    }

    /**
     * 如果原生url带mapping_group，且值有具体分组名称，获取分组名称。
     *
     * @param originalUrl 原url
     * @return 分组名称
     */
    private static String parseMappingGroup(@NonNull String originalUrl) {
        // Split at "?" and "&", so mapping_group is found as the first query parameter too: both
        // "p?x=1&mapping_group=oldH5" and "p?mapping_group=oldH5" give "oldH5".
        String[] urlQuery = originalUrl.split("[?&]");
        // Returns the text after the first '=' of the first mapping_group item. For example,
        // "p?mapping_group=a&mapping_group=b" gives "a", and "mapping_group=" gives an empty
        // string.
        if (urlQuery.length > 0) {
            for (String item : urlQuery) {
                if (item.startsWith("mapping_group=")) {
                    return item.substring(item.indexOf("=") + 1);
                }
            }
        }
        return null;
    }

    /*
     *  从string中生成url mapping model
     * @param mapperStr 映射配置 json string
     */
    private static Map<String, List<UrlMappingModel>> parseUrlMappingFromJson(String mapperStr) {
        // Expects a JSON object whose keys are group names and whose values are arrays of rule
        // objects; empty input gives null.
        if (StringUtil.isEmpty(mapperStr)) return null;
        Map<String, List<UrlMappingModel>> result = new HashMap<>();
        try {
            JSONObject urlMappingList = JSON.parseObject(mapperStr);
            Set<String> models = urlMappingList.keySet();
            if (models.size() <= 0) return result;
            for (String key : models) {
                String urlMappingGroup = urlMappingList.getString(key);
                // Groups whose value is empty or parses to no rules are left out, so a group in
                // the result always holds at least one model.
                if (StringUtil.isEmpty(urlMappingGroup)) continue;
                List<UrlMappingModel> urlMappingModels = JSON.parseArray(urlMappingGroup, UrlMappingModel.class);
                if (urlMappingModels == null || urlMappingModels.isEmpty()) continue;
                result.put(key, urlMappingModels);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return result;
    }


    /**
     * Joins the asset's lines without separators and trims the result. Any failure, such as a
     * missing asset or an absent context, is swallowed and yields null.
     */
    private static String getUrlMappingFromLocal(String fileName) {
        String result = null;
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            AssetManager assetManager = FoundationContextHolder.context.getAssets();
            inputReader = new InputStreamReader(assetManager.open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder Result = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                Result.append(line);
            return Result.toString().trim();
        } catch (Exception e) {

        } finally {

            try {
                if (inputReader != null)
                    inputReader.close();
            } catch (Exception e) {

                e.printStackTrace();
            }
            try {

                if (bufReader != null)
                    bufReader.close();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * A JSON bean filled by fastjson from each rule object; ProguardKeep stops shrinking from
     * renaming the members the parser relies on.
     */
    @ProguardKeep
    public static class UrlMappingModel {
        public String pattern;
        public String beginVersion;
        public String keycode;
        public String template;
        /**
         * Only the oldH5 path reads this flag, choosing a regex rewrite when true and a substring
         * match with a fixed target when false.
         */
        public boolean isNewRule;
        /**
         * Applied on every rule path except the oldH5 substring rules.
         */
        public boolean urlEncodeOriginUrl;
        /**
         * The empty default counts as matching any platform in isPlatFormMapping.
         */
        public String platform = "";
        /**
         * Only set when getKeyCodeMapping indexes this model.
         */
        public String groupName = "";

        private UrlMappingModel() {
        }

        public String getPattern() {
            return pattern;
        }
        public String getPlatform() {return platform;}

        public String getKeycode() {
            return keycode;
        }

        public String getBeginVersion() {
            return beginVersion;
        }

        public String getTemplate() {
            return template;
        }

        public boolean isNewRule() {
            return isNewRule;
        }

        public boolean isUrlEncodeOriginUrl() {
            return urlEncodeOriginUrl;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }


        public void setBeginVersion(String beginVersion) {
            this.beginVersion = beginVersion;
        }

        public void setKeycode(String keycode) {
            this.keycode = keycode;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public void setNewRule(boolean isNewRule) {
            this.isNewRule = isNewRule;
        }

        public void setUrlEncodeOriginUrl(boolean urlEncodeOriginUrl) {
            this.urlEncodeOriginUrl = urlEncodeOriginUrl;
        }

        /**
         * urlEncodeOriginUrl and groupName are left out of this log text.
         */
        @Override
        public String toString() {
            return "UrlMappingModel{" +
                    "pattern='" + pattern + '\'' +
                    ", template='" + template + '\'' +
                    ", isNewRule=" + isNewRule +
                    ", beginVersion='" + beginVersion + '\'' +
                    ", keycode='" + keycode + '\'' +
                    ", platform='" + platform + '\'' +
                    '}';
        }
    }

    /**
     * Returns the raw content of the "URL_Redirect" config category, or null when no model exists
     * for it.
     */
    private static String getUrlMappingFromServer() {
        CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("URL_Redirect");
        String urlMappingStr = ctripMobileConfigModel != null ? ctripMobileConfigModel.configContent : null;
        LogUtil.d("getMobileConfigUrlMapping :" + urlMappingStr);
        return urlMappingStr;
    }
}
