/*
 * Maps a web page URL to a CRN page URL using rules keyed by regex. The rules come from two
 * sources: the "hybridurls" entry of the "hybridurl2crnurl" mobile config, and the bundled asset
 * mapping_url.json. getMappingUrl loads both sources once into static caches, then tests the URL
 * against each rule's key with matchesPattern. A rule whose target starts with "/rn_bus" and
 * contains "$1" is applied as a regex replacement on the URL's "/bus" tail. toCrnUrl appends the
 * original URL, Base64-encoded, to the mapped target.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Base64;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5ToCrnUrlMapper {
    /**
     * Holds the asset's JSON text. It is null before the first lookup, and becomes "" once the
     * asset proves missing or empty; after that, every lookup returns null without reading the
     * asset again.
     */
    public static String mappingUrlConfig;
    /**
     * Maps each pattern to its target, from both sources. It is null until the first lookup, which
     * creates and fills it.
     */
    public static Map<String, Object> mobileConfigCache;

    public static String toCrnUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }

        try {
            LogUtil.d(TAG, "origin url=" + url);
            String mapingUrl = getMappingUrl(url);
            LogUtil.d(TAG, "mapingUrl=" + mapingUrl);
            if (!StringUtil.isEmpty(mapingUrl)) {
                // For example, the target "/rn_bus/main?id=42" gains "&cmapping_origin_url="
                // followed by the Base64 of the original URL. The URL is encoded with the platform
                // default charset and no line breaks, and the separator is always "&".
                String crnUrl = mapingUrl + "&cmapping_origin_url=" + Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
                LogUtil.d(TAG, "crnUrl=" + crnUrl);
                return crnUrl;
            }
        } catch (Exception e) {
            // Failures are logged and end in null, the same as when no mapping exists.
            LogUtil.d(TAG, "getH5ToCRNByBase64Url Exception" + e.getMessage());
        }

        return null;
    }

    public static String readAssetFile(String url) {
        StringBuilder sb = new StringBuilder();
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            AssetManager assetManager = FoundationContextHolder.context.getAssets();
            inputReader = new InputStreamReader(assetManager.open(url));
            bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                // Lines are joined with no separator, so the result is the file's text without
                // line breaks, then trimmed.
                sb.append(line);
            }
            return sb.toString().trim();
        } catch (Exception e) {
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, such as a missing asset. getMappingUrl then stores ""
        // so the asset is not read again.
        return null;
    }
    public static String getMappingUrl(String url) {
        Map<String, Object> map;
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        String mappingUrlConfig = H5ToCrnUrlMapper.mappingUrlConfig;
        if (H5ToCrnUrlMapper.mappingUrlConfig == null) {
            // The asset is read only while the field is null. A null read is stored here and
            // turned into "" just below.
            mappingUrlConfig = readAssetFile("mapping_url.json");
            H5ToCrnUrlMapper.mappingUrlConfig = mappingUrlConfig;
        }
        if (StringUtil.isEmpty(mappingUrlConfig)) {
            H5ToCrnUrlMapper.mappingUrlConfig = "";
            return null;
        }
        try {
            map = mobileConfigCache;
            if (map == null) {
                // The cache is assigned before anything is parsed. If parsing throws, later calls
                // reuse whatever entries were added up to that point and never fetch again.
                mobileConfigCache = new HashMap<>();
                // The cache is filled completely before the first match is returned
                String result = null;
                // The config value is a JSON array whose elements are JSON object texts, each
                // mapping patterns to targets.
                String mapJson = fetchMappingJson();
                if (!StringUtil.isEmpty(mapJson)) {
                    JSONArray jsonArray = new JSONArray(mapJson);
                    int i = 0;
                    while (i < jsonArray.length()) {
                        String json = jsonArray.getString(i);
                        JSONObject jsonObject = new JSONObject(json);
                        Iterator keys2 = jsonObject.keys();
                        while (true) {
                            boolean hasNext = keys2.hasNext();
                            if (!hasNext) {
                                break;
                            }
                            String patter = "" + keys2.next();
                            Object mapingUrl = jsonObject.get(patter);
                            // The "isNewRule" key is a flag, not a pattern, so it is neither
                            // cached nor matched.
                            boolean equals = StringUtil.equals("isNewRule", patter);
                            if (!equals) {
                                mobileConfigCache.put(patter, mapingUrl);
                                boolean flag = matchesPattern(url, patter);
                                if (flag) {
                                    // The result == null check keeps the first match in source
                                    // order, with config rules checked before asset rules. Every
                                    // rule is still cached.
                                    if (mapingUrl != null && result == null) {
                                        String mapingUrlStr = mapingUrl.toString();
                                        boolean isNeedModifyUrl = needsReplace(mapingUrlStr);
                                        if (isNeedModifyUrl) {
                                            String tempUrl = stripToBusPath(url);
                                            result = tempUrl.replaceAll(patter, mapingUrlStr);
                                        } else {
                                            result = mapingUrlStr;
                                        }
                                    }
                                }
                            }
                        }
                        i++;
                    }
                }
                // Asset rules are added after config rules. An asset rule with the same pattern
                // therefore replaces the config target in the cache for later calls.
                JSONObject jsonObject2 = new JSONObject(mappingUrlConfig);
                Iterator keys3 = jsonObject2.keys();
                while (true) {
                    boolean hasNext2 = keys3.hasNext();
                    if (!hasNext2) {
                        break;
                    }
                    String patter2 = "" + keys3.next();
                    Object mapingUrl2 = jsonObject2.get(patter2);
                    mobileConfigCache.put(patter2, mapingUrl2);
                    boolean flag2 = matchesPattern(url, patter2);
                    if (flag2) {
                        if (mapingUrl2 != null && result == null) {
                            String mapingUrlStr2 = mapingUrl2.toString();
                            boolean isNeedModifyUrl2 = needsReplace(mapingUrlStr2);
                            if (isNeedModifyUrl2) {
                                String tempUrl2 = stripToBusPath(url);
                                result = tempUrl2.replaceAll(patter2, mapingUrlStr2);
                            } else {
                                result = mapingUrlStr2;
                            }
                        }
                    }
                }
                LogUtil.d(TAG, "getMobileConfigNumber map:" + mobileConfigCache.toString());
                return result;
            } else {
                boolean empty = map.isEmpty();
                if (!empty) {
                    // Iteration follows HashMap order, not source order. When several patterns
                    // match, the rule chosen on later calls can differ from the one chosen on the
                    // first call.
                    Iterator it = mobileConfigCache.keySet().iterator();
                    while (true) {
                        boolean hasNext3 = it.hasNext();
                        if (!hasNext3) {
                            break;
                        }
                        String key = (String) it.next();
                        boolean flag3 = matchesPattern(url, key);
                        if (flag3) {
                            Object mapingUrl3 = mobileConfigCache.get(key);
                            // A matching key whose target is null is skipped, and the search goes
                            // on.
                            if (mapingUrl3 != null) {
                                String mapingUrlStr3 = mapingUrl3.toString();
                                boolean isNeedModifyUrl3 = needsReplace(mapingUrlStr3);
                                if (isNeedModifyUrl3) {
                                    String tempUrl3 = stripToBusPath(url);
                                    return tempUrl3.replaceAll(key, mapingUrlStr3);
                                } else {
                                    return mapingUrlStr3;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "getMappingUrl error:" + e.getMessage());
            return null;
        }
        return null;
    }

    /**
     * Returns the part of the url starting at "/bus", or the url itself if it has none.
     */
    public static String stripToBusPath(String url) {
        String tempUrl = url;
        if (url.contains("/bus")) {
            int index = url.indexOf("/bus");
            return tempUrl.substring(index, tempUrl.length());
        }
        return tempUrl;
    }

    /**
     * Mobileconfig/featureconfig
     */
    public static String fetchMappingJson() {
        String number;
        CtripMobileConfigManager.CtripMobileConfigModel mobileConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("hybridurl2crnurl");
        if (mobileConfig == null) {
            number = null;
        } else {
            JSONObject jsonObject = mobileConfig.configJSON();
            if (jsonObject == null) {
                number = null;
            } else {
                // optString yields "" when the key is absent, and getMappingUrl treats that as no
                // config rules.
                String number2 = jsonObject.optString("hybridurls");
                number = number2;
            }
        }
        LogUtil.d("getMobileConfigNumber number:" + number);
        return number;
    }

    private static final String TAG = "URLDispatcherH5ToCRN";

    public static boolean matchesPattern(String url, String pattern) {

        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(pattern)) {
            return false;
        }

        // The pattern is compiled as a regex on every call. An invalid pattern throws
        // PatternSyntaxException, which getMappingUrl catches and turns into null.
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        boolean findResult = m.find();
        LogUtil.d(TAG, "matcher.find()=" + findResult);
        // Returns true when the pattern occurs literally or the regex finds a match anywhere in
        // the URL. For example, "/bus/detail/(\\d+)" matches "/web/bus/detail/42" through find.
        if (url.contains(pattern) || findResult) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean needsReplace(String mapingUrl) {
        //is mapping rn_bus url
        boolean result = false;
        if (!StringUtil.isEmpty(mapingUrl)) {
            boolean is2CurrentUrl1 = mapingUrl.startsWith("/rn_bus");
            // For example, with url "/web/bus/detail/42", pattern "/bus/detail/(\\d+)" and target
            // "/rn_bus/main?id=$1", the url is cut to "/bus/detail/42" and replaceAll gives
            // "/rn_bus/main?id=42". A target without "$1" is returned as it is.
            if (is2CurrentUrl1 && mapingUrl.contains("$1")) {
                result = true;
            } else {
                result = false;
            }
        }
        if (result) {
            LogUtil.d(TAG, "needReplaceUrl=" + result);
        }
        return result;
    }
}
