package ctrip.android.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ctrip.foundation.config.AppInfoConfig;

/**
 * Builds the "head" part of a SOA request body: the app's and the user's identity (syscode,
 * lang, auth, cid, ctok, cver, sid, sauth, appid) and the request's extensions as a list of
 * {name, value} entries.
 */
public class SOABodyHeadHelper {

    private static Map<String, Object> commonHead() {
        // A linked map keeps the key order below in the serialized head.
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("syscode", AppInfoConfig.getSystemCode());
        head.put("lang", AppInfoConfig.getAppLanguage());
        head.put("auth", AppInfoConfig.getUserAuth());
        head.put("cid", AppInfoConfig.getClientId());
        // ctok is always sent as an empty string.
        head.put("ctok", "");
        head.put("cver", AppInfoConfig.getAppInnerVersionCode());
        head.put("sid", AppInfoConfig.getSourceId());
        head.put("sauth", AppInfoConfig.getUserSAuth());
        head.put("appid", AppInfoConfig.getAppId());
        return head;
    }

    private static List<Map<String, Object>> extensionList(Map<String, ?> extension) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (extension != null) {
            for (Map.Entry<String, ?> entry : extension.entrySet()) {
                // Null keys are dropped. Null values become "" and other values their
                // String.valueOf text, so 3 becomes "3".
                if (entry.getKey() == null) {
                    continue;
                }
                Map<String, Object> item = new HashMap<>();
                item.put("name", entry.getKey());
                item.put("value", entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                list.add(item);
            }
        }
        return list;
    }

    /** The head with the given extensions, as a fastjson object. */
    public static com.alibaba.fastjson.JSONObject buildRequestHeadForFastjson(Map<String, Object> extension) {
        com.alibaba.fastjson.JSONObject head = new com.alibaba.fastjson.JSONObject(commonHead());
        List<Map<String, Object>> list = extensionList(extension);
        // The extension key is left out entirely when there are no entries, rather than sent as an
        // empty list.
        if (!list.isEmpty()) {
            head.put("extension", list);
        }
        return head;
    }

    /** The head with the given extensions, as an org.json object. */
    public static org.json.JSONObject buildRequestHead(HashMap<String, Object> extension) {
        org.json.JSONObject head = new org.json.JSONObject(commonHead());
        List<Map<String, Object>> list = extensionList(extension);
        if (!list.isEmpty()) {
            try {
                org.json.JSONArray array = new org.json.JSONArray();
                for (Map<String, Object> item : list) {
                    array.put(new org.json.JSONObject(item));
                }
                head.put("extension", array);
            } catch (org.json.JSONException e) {
                // the head goes without extensions
            }
        }
        return head;
    }

    /** The head for a React Native request: the caller's {name, value} entries, then the url's own. */
    public static com.alibaba.fastjson.JSONObject buildRequestHeadForCRN(List<Map<String, String>> headExtension, String url) {
        com.alibaba.fastjson.JSONObject head = new com.alibaba.fastjson.JSONObject(commonHead());
        List<Map<String, Object>> list = new ArrayList<>();
        if (headExtension != null) {
            for (Map<String, String> item : headExtension) {
                // Entries without a name are dropped. Others are copied as given, so a null value
                // stays null here, unlike in extensionList.
                if (item != null && item.get("name") != null) {
                    list.add(new HashMap<String, Object>(item));
                }
            }
        }
        // The caller's entries come first. customerSOAHeadExtension(null, url) returns an empty
        // map, so nothing is added here.
        list.addAll(extensionList(customerSOAHeadExtension(null, url)));
        if (!list.isEmpty()) {
            head.put("extension", list);
        }
        return head;
    }

    /** The request's own extensions by name; never null. */
    public static Map<String, Object> customerSOAHeadExtension(Map<String, Object> soaExtensions, String url) {
        // A new map on each call, so callers may change it; the url is not used.
        Map<String, Object> result = new LinkedHashMap<>();
        if (soaExtensions != null) {
            result.putAll(soaExtensions);
        }
        return result;
    }
}
