/*
 * Decides from a remote JSON config whether a web page URL may use native H5 APIs, and whether it
 * may access a given range. The config is read lazily: the first check that finds enabled null
 * calls loadConfig, which fills the host maps and lists that the checks then read.
 * hasApiPermission and hasPermission combine the host/path whitelist with the hosts in blackList,
 * which grant access. isAllowedForTrip denies on matching URL fragments or host/path range
 * entries. When the config is disabled, getWhiteListPaths returns null, so hasApiPermission grants
 * only hosts in blackList, while hasPermission and isAllowedForTrip return true.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5WhitelistManager {
    /**
     * Host mapped to path mapped to allowed API names; an empty path map allows every path and API
     * of the host, and an empty name list allows every API on that path.
     */
    public Map<String, Map<String, List<String>>> whiteList = new HashMap<String, Map<String, List<String>>>();
    /**
     * Host mapped to path mapped to denied range keys, read by isAllowedForTrip; unlike whiteList,
     * an empty key list here denies nothing.
     */
    public Map<String, Map<String, List<String>>> tripBlackList = new HashMap<String, Map<String, List<String>>>();
    /**
     * URL substrings; isAllowedForTrip denies any URL that contains one of them.
     */
    public List<String> blackUrls = new ArrayList<String>();
    /**
     * null means no config has been read yet, or no readable JSON was found; otherwise it holds
     * the config's enable flag.
     */
    public Boolean enabled = null;
    /**
     * Hosts that hasApiPermission and hasPermission grant regardless of the whitelist.
     */
    public List<String> blackList = new ArrayList<>();

    /**
     * 获取单例。
     */
    public static H5WhitelistManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 单例持有者。
     */
    public static class SingletonHolder {
        /**
         * Created when the holder class is initialised on the first getInstance call, and JVM
         * class initialisation runs only once.
         */
        public static H5WhitelistManager instance = new H5WhitelistManager();

        public static H5WhitelistManager getInstance() {
            return instance;
        }
    }


    /**
     * 是否禁用，加载配置后, 开关为null or开关关闭, 禁用
     */
    public boolean isDisabled() {
        // A failed or empty load leaves enabled null, so the load is retried on the next call and
        // the check still reports disabled.
        if (enabled == null) {
            loadConfig();
        }
        return enabled == null || !enabled;
    }
    /**
     * 判断访问H5的api是否有权限。
     * @param url URL
     * @param apiName H5的api名称
     * @return 有返回true，否则返回false
     */
    public boolean hasApiPermission(String url, String apiName) {
        // Called before the blackList check because it triggers loadConfig when needed;
        // isHostInBlackList does not load anything by itself.
        Map<String, List<String>> paths = getWhiteListPaths(url);
        if (isHostInBlackList(url)){
            return true;
        }
        // null covers a disabled config, an empty whitelist, a URL without host or path, and a
        // host with no entry.
        if (paths == null) {
            return false;
        }
        if (paths.size() < 1) {
            return true;
        }
        Uri uri = Uri.parse(url);
        // Lookup is by exact path, with the query excluded: for host h with paths {"/a":
        // ["share"]}, a URL on h with path /a returns true for API share, and false for API pay or
        // for path /b.
        List<String> pathsOfUri = paths.get(uri.getPath());
        if (pathsOfUri != null) {
            if (pathsOfUri.size() < 1) {
                return true;
            }
            if (pathsOfUri.contains(apiName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the H5APIPermissionConfig category and logs its raw JSON. Host maps are merged over
     * earlier entries, while blackList and blackUrls are cleared and rebuilt; a false enable flag
     * returns before any of them is touched. Any exception, such as a non-object entry in items,
     * stops loading at that point and keeps the state already set, including enabled.
     */
    public final void loadConfig() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel h5ApiConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("H5APIPermissionConfig");
            if (h5ApiConfigModel != null) {
                JSONObject configJsonObj = h5ApiConfigModel.configJSON();
                if (configJsonObj != null) {
                    logConfig("app_url_HasH5ApiPermission_config", configJsonObj.toString());
                    enabled = configJsonObj.optBoolean("enable", false);
                    if (!enabled) {
                        return;
                    }
                    JSONArray itemsArray = configJsonObj.optJSONArray("items");
                    if (itemsArray != null && itemsArray.length() > 0) {
                        for (int i = 0; i < itemsArray.length(); i++) {
                            JSONObject item = itemsArray.getJSONObject(i);
                            if (item != null) {
                                String host = item.optString("host", "");
                                // A missing paths object parses to an empty map, which
                                // hasApiPermission treats as allowing the whole host.
                                Map<String, List<String>> paths = parsePaths(item.optJSONObject("paths"));
                                if (!TextUtils.isEmpty(host)) {
                                    whiteList.put(host, paths);
                                }
                            }
                        }
                    }

                    JSONArray tripBlackItems = configJsonObj.optJSONArray("blackListForTrip");
                    if (null != tripBlackItems) {
                        for (int i = 0; i < tripBlackItems.length(); i++) {
                            JSONObject item = tripBlackItems.optJSONObject(i);
                            if (item != null) {
                                String host = item.optString("host", "");
                                Map<String, List<String>> paths = parsePaths(item.optJSONObject("paths"));
                                if (!TextUtils.isEmpty(host)) {
                                    tripBlackList.put(host, paths);
                                }
                            }
                        }
                    }

                    blackList.clear();
                    JSONArray jsonArrayBlackList = configJsonObj.optJSONArray("blackList");
                    if (null != jsonArrayBlackList && jsonArrayBlackList.length() > 0) {
                        for (int i = 0; i < jsonArrayBlackList.length(); i++) {
                            String item = jsonArrayBlackList.getString(i);
                            if (!TextUtils.isEmpty(item)) {
                                blackList.add(item);
                            }
                        }
                    }

                    blackUrls.clear();
                    JSONArray urlList = configJsonObj.optJSONArray("blackUrls");
                    if (null != urlList && urlList.length() > 0) {
                        for (int i = 0; i < urlList.length(); i++) {
                            // Empty entries are dropped, because every URL contains an empty
                            // fragment.
                            String item = urlList.optString(i, "");
                            if (!TextUtils.isEmpty(item)) {
                                blackUrls.add(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断URL是否允许访问指定范围，命中黑名单则不允许。
     * @param url URL
     * @param rangeKey 范围key
     * @return 允许返回true，否则返回false
     */
    public boolean isAllowedForTrip(String url, String rangeKey) {
        if (null==enabled) {
            loadConfig();
        }

        // Empty URLs and a disabled config allow access.
        if (TextUtils.isEmpty(url) || isDisabled()) {
            return true;
        }

        try {
            // URL包含任一黑名单片段则不允许
            for (String u : blackUrls) {
                if (url.contains(u)) {
                    return false;
                }
            }
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // A host absent from tripBlackList is allowed. For a listed host, only a path entry
            // that contains rangeKey denies: {"/a": ["pay"]} denies pay on /a but allows pay on /b
            // and allows other keys on /a.
            Map<String, List<String>> ranges = tripBlackList.get(host);
            if (ranges == null) {
                return true;
            }
            List<String> rangesOfUrl = ranges.get(uri.getPath());
            if(rangesOfUrl != null){
                return !rangesOfUrl.contains(rangeKey);
            }
        } catch (Exception e) {
        }
        // Reached when the path has no entry or parsing threw; both cases allow access.
        return true;
    }

    /**
     * A URL with a scheme and host but no path gets null, so such URLs never match a host entry.
     */
    public final Map<String, List<String>> getWhiteListPaths(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            if (enabled == null) {
                loadConfig();
            }
            if (enabled == null || !enabled) {
                return null;
            }
            if (whiteList == null || whiteList.isEmpty()) {
                return null;
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    if (uri == null) {
                        return null;
                    }
                    String host = uri.getHost();
                    String path = uri.getPath();

                    if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
                        return null;
                    }
                    return whiteList.get(host);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends userData under the userData key as a dev trace event named by key.
     */
    public final void logConfig(String key, String userData){
        Map<String, String> logMap = new HashMap<>();
        logMap.put("userData", userData);
        UBTLogUtil.logDevTrace(key, logMap);
    }

    /**
     * Maps each non-empty path key to its non-empty API names; a null object gives an empty map. A
     * value that is not an array throws, and the catch returns only the paths read before it.
     */
    public final Map<String, List<String>> parsePaths(JSONObject pathJsonObject) {
        Map<String, List<String>> retMap = new HashMap<String, List<String>>();
        if (pathJsonObject == null) {
            return retMap;
        }
        try {
            Iterator<?> it = pathJsonObject.keys();
            while (it.hasNext()) {
                String path = (String) it.next();
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                JSONArray modeArray = pathJsonObject.getJSONArray(path);

                List<String> modeList = new ArrayList<String>();
                if (modeArray != null && modeArray.length() > 0) {
                    for (int j = 0; j < modeArray.length(); j++) {
                        String mode = modeArray.optString(j, "");
                        if (!TextUtils.isEmpty(mode)) {
                            modeList.add(mode);
                        }
                    }
                }
                retMap.put(path, modeList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retMap;
    }

    public boolean hasPermission(String url){
        // Reloads on every call, unlike the other checks, so the host maps are merged again each
        // time.
        loadConfig();
        if (isDisabled()) {
            return true;
        }
        if(StringUtil.isEmpty(url)){
            return false;
        }
        boolean hasPermission = false;
        boolean hostInBlackList = false;

        try{
            Map<String, List<String>> paths = getWhiteListPaths(url);
            Uri uri = Uri.parse(url);
            String path = "";
            if (paths == null) {
                hasPermission = false;
            } else {
                // Only path keys matter here: a host entry that has the URL's path grants access
                // even if its API list is empty or names other APIs, and an empty path map grants
                // the whole host.
                if (paths.size() >= 1) {
                    if (paths.size() > 0 && !TextUtils.isEmpty(url)) {
                        path = uri.getPath();
                        if (paths.containsKey(uri.getPath())) {
                            hasPermission = true;
                        }
                    }
                } else {
                    hasPermission = true;
                }
            }
            // blackList is consulted only when the whitelist did not grant access, and its result
            // is logged separately as hostInBlackList.
            if (!hasPermission && blackList.size() > 0) {
                hostInBlackList = blackList.contains(uri.getHost());
            }
            Map<String, String> logMap = new HashMap<>();
            logMap.put("url", url);
            logMap.put("path", path);
            logMap.put("hasPermission", hasPermission ? "1" : "0");
            logMap.put("hostInBlackList", hostInBlackList ? "1" : "0");
            // -1 marks that no path map was found, which tells it apart from an empty map (0),
            // which grants the whole host.
            logMap.put("pathsConfigSize", paths == null ? "-1" : String.valueOf(paths.size()));
            UBTLogUtil.logDevTrace("app_url_HasH5ApiPermission_config", logMap);
        } catch (Exception e){
            e.printStackTrace();
        }
        return hasPermission || hostInBlackList;
    }

    /**
     * Does not load the config; before the first load blackList is empty, so this returns false.
     */
    public final boolean isHostInBlackList(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try{
            Uri uri = Uri.parse(url);
            if(uri == null){
                return false;
            }
            String host = uri.getHost();
            if(blackList != null && blackList.size() > 0 && !TextUtils.isEmpty(host)){
                return blackList.contains(host);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
