/*
 * Tracks which products with rn_ names the app actually opens and reports them as UBT metrics.
 * Three things are kept in CTKVStorage under DOMAIN: open counts per name, the set of names opened
 * since the last trace, and the installed set. updateUsageProductName is the write path: it bumps
 * the count, takes a fresh snapshot of installed names from the ctripwebapp6 directory and adds
 * the name to the usage set. traceUsage is the read-and-reset path: it logs the stored usage and
 * work sets and removes both keys. When enabled, it also logs download sources against that usage
 * and increments a session counter. updateCurrentVersion and updatePVRecommendConfig store values
 * that only reportLastDownloadInfo reads back.
 */
package ctrip.android.pkg;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.pkg.util.PackageV3Config;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageUsageManager {
    public static String DOMAIN = "PackageUsageManager";
    public static String KEY_USAGE_COUNT = "UsageCount";
    public static String KEY_USAGE = "Usage";
    public static String KEY_WORK_LIST = "WorkList";
    public static String KEY_SESSIONS = "sessions";
    public static String KEY_CURRENTVERSION = "currentVersion";
    public static String KEY_ENABLEFILTERRECOMMEND = "enableFilterRecommend";
    public static String KEY_RECOMMENDFILTERRATE = "recommendFilterRate";
    public static String KEY_VERSION = "version";

    /**
     * In-memory cache of open counts per product name. It is loaded lazily from the JSON under
     * KEY_USAGE_COUNT whenever it is empty. Values are Double to match the TypeReference used when
     * parsing the stored JSON, so one open adds 1.0.
     */
    static Map<String, Double> usageCountMap = new ConcurrentHashMap<>();

    /**
     * Maps each entry of the app-private ctripwebapp6 directory to a module name through
     * PackageUtil. It keeps only names that start with rn_ and contain neither -bak nor _fullTmp_.
     * It returns an empty set when the directory is missing or listFiles gives null.
     */
    private static Set<String> getProducutNameInWork() {
        Set<String> set = new HashSet<>();
        Context context = FoundationContextHolder.context;
        File rootFile = context.getDir("ctripwebapp6", 0);
        if (rootFile.exists()) {
            File[] subFiles = rootFile.listFiles();
            if (subFiles != null && subFiles.length > 0) {
                for (File productFile : subFiles) {
                    String productName = PackageUtil.getHybridModuleNameByURL(productFile
                            .getAbsolutePath());
                    if (StringUtil.isNotEmpty(productName)
                            && !productName.contains("-bak")
                            && !productName.contains("_fullTmp_")
                            && productName.startsWith("rn_")) {
                        set.add(productName);
                    }
                }
            }
        }
        return set;
    }

    /**
     * Returns the shared count map, filling it from storage only when it is empty, so counts
     * already in memory win over the stored JSON. If nothing is stored, the empty map itself is
     * returned.
     */
    public static Map<String, Double> getUsageProductName() {
        if (usageCountMap == null || usageCountMap.size() == 0) {
            if (CTKVStorage.getInstance().contains(DOMAIN, KEY_USAGE_COUNT)) {
                String usageCountStr = CTKVStorage.getInstance().getString(DOMAIN, KEY_USAGE_COUNT, "");
                if (StringUtil.isNotEmpty(usageCountStr)) {
                    usageCountMap = JSON.parseObject(usageCountStr, new TypeReference<Map<String, Double>>() {
                    });
                }
            }
        }
        return usageCountMap;
    }

    /**
     * Logs one o_pkg_last_download metric that pairs each product in PackageDownloadManager's
     * download-info map with its download source and whether it is in usageSet. It then stores the
     * incremented session count and the running app version. The reported version is therefore the
     * one saved by the previous call.
     */
    private static void reportLastDownloadInfo(Set<String> usageSet) {
        int sessions = CTKVStorage.getInstance().contains(DOMAIN, KEY_SESSIONS) ? CTKVStorage.getInstance().getInt(DOMAIN, KEY_SESSIONS, 0) : 0;
        String version = CTKVStorage.getInstance().contains(DOMAIN, KEY_VERSION) ? CTKVStorage.getInstance().getString(DOMAIN, KEY_VERSION, "") : "";
        String currentVersion = CTKVStorage.getInstance().contains(DOMAIN, KEY_CURRENTVERSION) ? CTKVStorage.getInstance().getString(DOMAIN, KEY_CURRENTVERSION, "0") : "0";
        boolean enableFilter = CTKVStorage.getInstance().contains(DOMAIN, KEY_ENABLEFILTERRECOMMEND) ? CTKVStorage.getInstance().getBoolean(DOMAIN, KEY_ENABLEFILTERRECOMMEND, false) : false;
        int recommendFilterRate = CTKVStorage.getInstance().contains(DOMAIN, KEY_RECOMMENDFILTERRATE) ? CTKVStorage.getInstance().getInt(DOMAIN, KEY_RECOMMENDFILTERRATE, 0) : 0;
        // The first call, with sessions 0, reports nothing and only seeds the counter. For
        // example, three calls see 0, 1 and 2 and report on the second and third only.
        if (sessions > 0) {
            Map<String, Object> reportMap = new HashMap<>();
            List<Object> dataList = new ArrayList<>();
            Map<String, String> packageDownloadInfo = PackageDownloadManager.getDownloadInfoMap();
            if (packageDownloadInfo != null && packageDownloadInfo.size() > 0) {
                for (Map.Entry<String, String> entry : packageDownloadInfo.entrySet()) {
                    String productName = entry.getKey();
                    String source = entry.getValue();
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("productName", productName);
                    dataMap.put("downloadSource", source);
                    // usaged is false when usageSet is null or lacks the name, so a product that
                    // was downloaded but never opened shows false.
                    dataMap.put("usaged", usageSet != null && usageSet.contains(productName));
                    dataList.add(dataMap);
                }
            }
            reportMap.put("sessions", sessions);
            reportMap.put("recommendFilterRate", recommendFilterRate);
            reportMap.put("enableFilterRecommend", enableFilter ? "1" : "0");
            reportMap.put("version", version);
            reportMap.put("currentVersion", currentVersion);
            reportMap.put("data", dataList);
            UBTLogUtil.logMetric("o_pkg_last_download", 1, reportMap);
        }
        // Incremented even when nothing was reported, so the stored value counts calls to this
        // method rather than reports.
        sessions++;
        String curVersion = AppInfoConfig.getAppVersionName();
        CTKVStorage.getInstance().setInt(DOMAIN, KEY_SESSIONS, sessions);
        CTKVStorage.getInstance().setString(DOMAIN, KEY_VERSION, curVersion);
    }

    /**
     * Reports and then clears what updateUsageProductName accumulated. Because KEY_WORK_LIST and
     * KEY_USAGE are removed after logging, each recorded open appears in at most one
     * o_pkg_product_usage report. isFirstLaunch only becomes the isFirstBoot field.
     */
    public static void traceUsage(boolean isFirstLaunch) {
        Set<String> workSet = new HashSet<>();
        if (CTKVStorage.getInstance().contains(DOMAIN, KEY_WORK_LIST)) {
            workSet = CTKVStorage.getInstance().getStringSet(DOMAIN, KEY_WORK_LIST, new HashSet<String>());
        }
        // An empty work list means updateUsageProductName has not stored one since the last trace,
        // so the installed set is scanned directly instead.
        if (workSet.isEmpty()) {
            workSet = getProducutNameInWork();
        }
        Set<String> usageSet = new HashSet<>();
        if (CTKVStorage.getInstance().contains(DOMAIN, KEY_USAGE)) {
            usageSet = CTKVStorage.getInstance().getStringSet(DOMAIN, KEY_USAGE, new HashSet<String>());
        }
        JSONObject usageInfoMap = new JSONObject();
        // A JSONException leaves usageInfo partly filled, and the metric is still logged with
        // whatever was added.
        try {
            usageInfoMap.put("usageSet", transSetToJsonObject(usageSet));
            usageInfoMap.put("workSet", transSetToJsonObject(workSet));
        } catch (JSONException ignorable) {
        }
        Map<String, Object> reportMap = new HashMap<>();
        reportMap.put("usageInfo", usageInfoMap.toString());
        reportMap.put("workSize", workSet == null ? 0 : workSet.size());
        reportMap.put("personRecommend", PackageV3Config.enablePersonRecommendDownload() ? "1" : "0");
        reportMap.put("isFirstBoot", isFirstLaunch ? "1" : "0");
        UBTLogUtil.logMetric("o_pkg_product_usage", 1, reportMap);
        // Both keys are removed before the last-download report, which still sees the usage set
        // through the local usageSet passed to it.
        CTKVStorage.getInstance().remove(DOMAIN, KEY_WORK_LIST);
        CTKVStorage.getInstance().remove(DOMAIN, KEY_USAGE);
        //report last download info
        if (PackageV3Config.enableReportLastDownload()) {
            reportLastDownloadInfo(usageSet);
        }
    }

    /**
     * Copies the strings into a JSONArray in the set's iteration order; null or empty input gives
     * an empty array.
     */
    private static JSONArray transSetToJsonObject(Set<String> set) {
        JSONArray jsonArray = new JSONArray();
        if (set != null && !set.isEmpty()) {
            for (String s : set) {
                jsonArray.put(s);
            }
        }
        return jsonArray;
    }

    /**
     * Stores 1 or 0 as a string; reportLastDownloadInfo reads it back with 0 as the default when
     * unset.
     */
    public static void updateCurrentVersion(boolean isValid) {
        String recommend = isValid ? "1" : "0";
        CTKVStorage.getInstance().setString(DOMAIN, KEY_CURRENTVERSION, recommend);
    }

    /**
     * reportLastDownloadInfo sends these as enableFilterRecommend (as 1 or 0) and
     * recommendFilterRate; the rate is stored as given.
     */
    public static void updatePVRecommendConfig(boolean enable, int rate) {
        CTKVStorage.getInstance().setBoolean(DOMAIN, KEY_ENABLEFILTERRECOMMEND, enable);
        CTKVStorage.getInstance().setInt(DOMAIN, KEY_RECOMMENDFILTERRATE, rate);
    }

    /**
     * Ignores empty names. Otherwise it adds one to the name's count and persists the whole map as
     * JSON. It then overwrites the stored work list with a fresh directory scan and adds the name
     * to the stored usage set, where a repeated name adds nothing.
     */
    public static void updateUsageProductName(String productName) {
        if (StringUtil.isEmpty(productName)) {
            return;
        }
        if (usageCountMap == null || usageCountMap.size() == 0) {
            if (CTKVStorage.getInstance().contains(DOMAIN, KEY_USAGE_COUNT)) {
                String usageCountStr = CTKVStorage.getInstance().getString(DOMAIN, KEY_USAGE_COUNT, "");
                if (StringUtil.isNotEmpty(usageCountStr)) {
                    usageCountMap = JSON.parseObject(usageCountStr, new TypeReference<Map<String, Double>>() {
                    });
                }
            }
        }
        // Reached only if parsing left the cache null, in which case nothing is counted or stored.
        if (usageCountMap == null) {
            return;
        }
        // For example, a stored count of 2.0 becomes 3.0, and a name not seen before starts at
        // 1.0.
        if (usageCountMap.containsKey(productName)) {
            usageCountMap.put(productName, usageCountMap.get(productName) + 1);
        } else {
            usageCountMap.put(productName, 1.0);
        }
        CTKVStorage.getInstance().setString(DOMAIN, KEY_USAGE_COUNT, JSON.toJSONString(usageCountMap));

        Set<String> workList = getProducutNameInWork();
        CTKVStorage.getInstance().setStringSet(DOMAIN, KEY_WORK_LIST, workList);
        Set<String> usageSet = new HashSet<>();
        if (CTKVStorage.getInstance().contains(DOMAIN, KEY_USAGE)) {
            usageSet = CTKVStorage.getInstance().getStringSet(DOMAIN, KEY_USAGE, new HashSet<String>());
        }

        usageSet.add(productName);
        CTKVStorage.getInstance().setStringSet(DOMAIN, KEY_USAGE, usageSet);
    }
}
