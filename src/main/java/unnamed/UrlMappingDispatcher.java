/*
 * Maps a page url to another url using pattern rules, then appends the Base64 of the original url
 * as a query parameter. Rules come from a remote config category and a bundled mapping_url.json
 * asset. The first lookup parses both into one static key-to-url cache, and later lookups only
 * scan that cache. Each key is tried both as a regex and as a literal substring of the url. A
 * mapped value that starts with /rn_bus and contains $1 becomes a replaceAll template applied to
 * the url's /bus path. Failures are logged and give null.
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
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlMappingDispatcher {

    /**
     * Maps each rule key to its mapped url and is shared by all calls. It is created on the first
     * lookup that gets past the asset check and is never rebuilt after that.
     */
    public static Map<String, Object> mappingCache;
    /**
     * Raw text of the asset. Null means it has not been read yet; the empty string marks an asset
     * that was missing or blank, so it is not read again.
     */
    public static String cachedMappingUrl;

    /**
     * Returns null for an empty url, when no rule matches, or on any exception; otherwise it
     * returns the mapped url plus the encoded original.
     */
    public static String getH5ToCrnUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        try {
            LogUtil.d("URLDispatcherH5ToCRN", "origin url=" + url);
            String mappingUrl = getMappingUrl(url);
            LogUtil.d("URLDispatcherH5ToCRN", "mapingUrl=" + mappingUrl);
            if (StringUtil.isEmpty(mappingUrl)) {
                return null;
            }

            // NO_WRAP keeps line breaks out of the encoded original url inside the query.
            String appendParam = "&cmapping_origin_url=" + Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
            // The parameter is joined with & whatever the mapped url already contains, and
            // url.getBytes() uses the platform default charset.
            mappingUrl = mappingUrl + appendParam;
            LogUtil.d("URLDispatcherH5ToCRN", "crnUrl=" + mappingUrl);
            return mappingUrl;
        } catch (Exception exception) {
            LogUtil.d("URLDispatcherH5ToCRN", "getH5ToCRNByBase64Url Exception" + exception.getMessage());
            return null;
        }
    }

    /**
     * Concatenates the asset's lines with their line breaks dropped and trims the result. Returns
     * null if the asset cannot be opened or read.
     */
    public static String readAssetText(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            AssetManager assetManager = FoundationContextHolder.context.getAssets();
            inputStreamReader = new InputStreamReader(assetManager.open(fileName));
            bufferedReader = new BufferedReader(inputStreamReader);
            String readLine;
            while ((readLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(readLine);
            }
            return stringBuilder.toString().trim();
        } catch (Exception e) {
            // unreadable asset: fall through and return null
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getMappingUrl(String url) {

        if (StringUtil.isEmpty(url)) {
            return null;
        }

        if (cachedMappingUrl == null) {
            cachedMappingUrl = readAssetText("mapping_url.json");
        }

        // Without the asset no lookup happens at all, even if remote config rules exist, and the
        // cache stays unbuilt.
        if (StringUtil.isEmpty(cachedMappingUrl)) {
            cachedMappingUrl = "";
            return null;
        }

        try {
            // The first call fills the whole cache, config rules before asset rules, and
            // returns the url of the first matching key.
            if (mappingCache == null) {
                mappingCache = new HashMap<>();
                String firstMatch = null;

                // Expected to be a JSON array whose elements are strings, each holding a JSON
                // object of rules.
                String mobileConfigNumberStr = fetchMobileConfigJson();

                if (!StringUtil.isEmpty(mobileConfigNumberStr)) {
                    JSONArray baseArray = new JSONArray(mobileConfigNumberStr);
                    for (int i = 0; i < baseArray.length(); ++i) {
                        String jsonString = baseArray.getString(i);
                        JSONObject jsonObject = new JSONObject(jsonString);

                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next() + "";
                            Object value = jsonObject.get(key);
                            // "isNewRule" is a marker key, not a mapping rule
                            if (StringUtil.equals("isNewRule", key)) {
                                continue;
                            }
                            mappingCache.put(key, value);
                            // Only the first matching key with a non-null value decides this
                            // call's result. Parsing continues so that the whole cache gets
                            // filled.
                            if (firstMatch == null && matchesRule(url, key)) {
                                if (value != null) {
                                    String mapingUrl = value.toString();
                                    if (needsReplacement(mapingUrl)) {

                                        String path = extractBusPath(url);
                                        path = path.replaceAll(key, mapingUrl);
                                        mapingUrl = path;
                                    }
                                    firstMatch = mapingUrl;
                                }
                            }
                        }
                    }
                }

                // Asset rules are tried only after every config rule, so on this first call config
                // wins when both sources match.
                JSONObject baseJSONObject = new JSONObject(cachedMappingUrl);
                Iterator<String> iterator = baseJSONObject.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next() + "";
                    Object value = baseJSONObject.get(key);
                    // Both sources share one map, so an asset key equal to a config key overwrites
                    // the config value for later calls.
                    mappingCache.put(key, value);
                    if (firstMatch == null && matchesRule(url, key)) {
                        if (value != null) {
                            String mapingUrl = value.toString();
                            if (needsReplacement(mapingUrl)) {

                                String path = extractBusPath(url);

                                path = path.replaceAll(key, mapingUrl);
                                mapingUrl = path;
                            }
                            firstMatch = mapingUrl;
                        }
                    }
                }
                LogUtil.d("URLDispatcherH5ToCRN", "getMobileConfigNumber map:" + mappingCache.toString());
                return firstMatch;
            } else {
                if (!mappingCache.isEmpty()) {
                    // Later calls scan keys in HashMap iteration order rather than source order
                    // and return at the first match with a non-null value.
                    Iterator<String> iterator = mappingCache.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();

                        if (matchesRule(url, key)) {
                            Object value = mappingCache.get(key);
                            if (value != null) {
                                String mapingUrl = value.toString();
                                if (needsReplacement(mapingUrl)) {

                                    String path = extractBusPath(url);

                                    path = path.replaceAll(key, mapingUrl);
                                    mapingUrl = path;
                                }
                                return mapingUrl;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            LogUtil.d("URLDispatcherH5ToCRN", "getMappingUrl error:" + exception.getMessage());
            return null;
        }
        return null;
    }

    public static String extractBusPath(String url) {
        if (url.contains("/bus")) {
            return url.substring(url.indexOf("/bus"), url.length());
        }
        return url;
    }

    /**
     * Returns the hybridurls field of the config category, or null when the category or its JSON
     * is absent. optString gives an empty string when the field is missing.
     */
    public static String fetchMobileConfigJson() {
        CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("hybridurl2crnurl");
        JSONObject mobileConfigJsonObject = null;
        if (ctripMobileConfigModel != null) {
            mobileConfigJsonObject = ctripMobileConfigModel.configJSON();
        }

        String mobileConfigNumberStr = null;

        if (mobileConfigJsonObject != null) {
            mobileConfigNumberStr = mobileConfigJsonObject.optString("hybridurls");
        }

        LogUtil.d("getMobileConfigNumber number:" + mobileConfigNumberStr);
        return mobileConfigNumberStr;
    }

    public static boolean matchesRule(String url, String key) {
        boolean match = false;
        if(!StringUtil.isEmpty(url) && !StringUtil.isEmpty(key)) {
            // The key is compiled before the literal check, so a key that is not a valid regex
            // throws PatternSyntaxException even when the url contains it literally.
            // getMappingUrl's catch then returns null.
            Pattern r = Pattern.compile(key);
            boolean found = r.matcher(url).find();
            LogUtil.d("URLDispatcherH5ToCRN", "matcher.find()="+found);
            // A literal substring match also counts, which covers keys whose regex meaning differs
            // from their text, such as keys containing ? or a dot.
            if (url.contains(key) || found) {
                match = true;
            }
        }
        return match;
    }

    /**
     * True only for a mapped value that is under /rn_bus and also carries a $1 group reference.
     * Any other value is used unchanged as the final url.
     */
    public static boolean needsReplacement(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        // 该url是由rn_bus替换
        if (url.startsWith("/rn_bus") && url.contains("$1")) {
            LogUtil.d("URLDispatcherH5ToCRN", "needReplaceUrl=true");
            return true;
        }
        return false;
    }
}
