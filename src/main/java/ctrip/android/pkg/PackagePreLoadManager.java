/*
 * Keeps, per page ID, the product packages worth fetching before they are used. It fills these
 * lists from a recommendation service response and from mobile config, then starts background
 * pre-downloads. requestRecommendPackagesIfNeed drives the flow: it reads the count cap and
 * version flag from config and posts the request. Its callback stores page-to-product links
 * through saveRelatedPackageName, then picks either the person-usage ranking or the home-page and
 * top-use lists and hands them to preDownloadTopUsePackages, which downloads them one after
 * another after a short delay. Static fields hold config values and the person-usage ranking,
 * shared by every caller of the single instance from INSTANCE().
 */
package ctrip.android.pkg;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.pkg.util.PackageV3Config;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;
import unnamed.BadNetworkConfig;

public class PackagePreLoadManager {
    /**
     * Page ID to product names, filled from the recommendation response. Once it holds any entry,
     * requestRecommendPackagesIfNeed sends no further request. The LinkedHashSet values keep
     * products in the order they were first saved.
     */
    private Map<String, Set<String>> preDownloadPageMap = new HashMap<>();
    /**
     * Page ID to product names taken from the business mobile config. It is kept apart from the
     * response data and read only through getRelatedPackageNameFromConfig.
     */
    private Map<String, Set<String>> preDownloadPageMapFormConfig = new HashMap<>();

    /**
     * Product name to usage score, chosen for person-based pre-download. It is replaced as a whole
     * in the response callback or through setPersonRecommendMap, and
     * getPersonRecommendProductNames reads a copy of its keys.
     */
    private static ConcurrentHashMap<String, Double> personRecommendMap = new ConcurrentHashMap<>();
    /**
     * Cache filled by getAllPersonRecommendProductNames in descending usage order; once it holds
     * anything, later calls return it unchanged.
     */
    private static volatile Set<String> personRecommendSet = new LinkedHashSet<>();
    private static String autoDownloadPageId;
    /**
     * Set as a side effect of getMaxRecommendTopCountFromMobileConfig and read right after that
     * call, when the request body is built.
     */
    private static boolean recByVersion;
    public static PackagePreLoadManager INSTANCE() {
        return InstanceHolder.instance;
    }
    /**
     * Percentage of a page's total count that a product must exceed to be kept when filtering is
     * on; stays 0 when the config gives none.
     */
    private static int recommendFilterRate;
    /**
     * Filled from config by getPVFilterConfig; null means the config has not been applied yet.
     */
    private static Boolean enableFilterRecommend;
    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, which happens on
     * the first call to INSTANCE().
     */
    public static class InstanceHolder {
        public final static PackagePreLoadManager instance = new PackagePreLoadManager();

        private InstanceHolder() {
        }
    }

    public static String getAutoDownloadPageId() {
        return autoDownloadPageId;
    }

    public static Boolean getEnableFilterRecommend() {
        return enableFilterRecommend;
    }

    public static ConcurrentHashMap getPersonRecommendMap() {
        return personRecommendMap;
    }

    public static int getRecommendFilterRate() {
        return recommendFilterRate;
    }
    public static void setPersonRecommendMap(ConcurrentHashMap personRecommendMap) {
        PackagePreLoadManager.personRecommendMap = personRecommendMap;
    }

    /**
     * Builds the person ranking from PackageUsageManager usage scores sorted highest first, so
     * scores a=3.0 and b=7.5 give the set b then a. The set is only built while it is empty, so an
     * empty usage map leaves it empty and the next call tries again. The method is synchronized on
     * the class, so two callers cannot fill it at the same time.
     */
    public static synchronized Set<String> getAllPersonRecommendProductNames() {
        if (null != personRecommendSet && personRecommendSet.size() > 0) {
            return personRecommendSet;
        }

        Map<String, Double> usePackageMap = PackageUsageManager.getUsageProductName();
        if (null != usePackageMap && usePackageMap.size() > 0) {
            // 对当前用户使用过的product降序排列
            List<Map.Entry<String, Double>> usageList = new ArrayList<>(usePackageMap.entrySet());
            Collections.sort(usageList, new Comparator<Map.Entry<String, Double>>() {
                @Override
                public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
                    return o2.getValue().compareTo(o1.getValue());
                }
            });

            for (Map.Entry<String, Double> entry: usageList) {
                personRecommendSet.add(entry.getKey());
            }
        }

        return personRecommendSet;
    }

    private PackagePreLoadManager() {
    }

    public String getPageIDForActivity(Activity activity) {
        return FoundationContextHolder.getPageIDForActivity(activity);
    }

    /**
     * Looks up the activity's page and returns the stored set itself, not a copy, or null when the
     * page has no entry. Callers must check for null, and any change they make alters the map.
     */
    public Set<String> getRelatedPackageName(Activity activity) {
        String page = getPageIDForActivity(activity);
        if (preDownloadPageMap.containsKey(page)) {
            Set<String> packageNames = preDownloadPageMap.get(page);
            return packageNames;
        } else {
            return null;
        }
    }

    public Set<String> getRelatedPackageName(String pageID) {
        if (preDownloadPageMap.containsKey(pageID)) {
            Set<String> packageNames = preDownloadPageMap.get(pageID);
            return packageNames;
        } else {
            return null;
        }
    }

    public Set<String> getRelatedPackageNameFromConfig(String pageID) {
        if (preDownloadPageMapFormConfig.containsKey(pageID)) {
            Set<String> packageNames = preDownloadPageMapFormConfig.get(pageID);
            return packageNames;
        } else {
            return null;
        }
    }

    /**
     * Chooses which page a download is credited to: the current activity's page for a preload,
     * otherwise the last recorded activity page ID. Falls back to the empty string when the needed
     * value is null.
     */
    public String getPageIDForProductName(String productName, boolean preDownload) {
        String page = "";
        if (preDownload && FoundationContextHolder.getCurrentActivity() != null) {
            page = getPageIDForActivity(FoundationContextHolder.getCurrentActivity());
        } else if (!preDownload && FoundationContextHolder.getLastActivityPageId() != null) {
            page = FoundationContextHolder.getLastActivityPageId();
        }
        return page;
    }

    public void preDownloadTopUsePackages(Set<String> packageNames, PackageModel.QueuePriority queuePriority) {
        if (packageNames == null || packageNames.size() == 0) {
            return;
        }
        // Every step of the chain below shares this iterator, so the caller must not change
        // packageNames while downloads are still pending.
        final Iterator<String> iterator = packageNames.iterator();

        // Each run takes one product and requests its download. The listener's callback calls run
        // again, so packages are fetched one at a time in set order, and the chain stops once the
        // iterator is exhausted.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (iterator.hasNext() == false) {
                    return;
                }
                String productName = iterator.next();
                PackageManager.preDownloadPackageForProduct(queuePriority, "appLaunch", productName, new PackageDownloadListener() {
                    @Override
                    public void onPackageDownloadCallback(PackageModel packageModel, Error error) {
                        // Returns early when the listener reports it was already invoked, so a
                        // repeated callback cannot advance the shared iterator a second time.
                        if (isInvoked()) {
                            return;
                        }
                        super.onPackageDownloadCallback(packageModel, error);
                        // continue with the next package
                        run();
                    }
                });
            }
        };

        // Starts the chain on a background thread after a 1500 ms delay.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        }, 1500);

        // Logged right away, before any download has run; the page is left empty for this
        // launch-time path.
        preLogTrace(packageNames, "");
    }

    /**
     * Records one metric per call whose value is the number of names, with the names sent as an
     * array plus the page. Does nothing for a null or empty set.
     */
    public void preLogTrace(Set<String> packageNames, String page) {
        if (packageNames != null && packageNames.size() > 0) {
            Iterator<String> iterator = packageNames.iterator();
            for (; iterator.hasNext(); ) {
                String productName = iterator.next();
            }

            Map<String, Object> metricData = new HashMap<>();
            metricData.put("productName", packageNames.toArray());
            metricData.put("downloadPage", page);
            UBTLogUtil.logMetric("o_h5_auto_pre_download", packageNames.size(), metricData);
        }
    }

    /**
     * Reads the recommended-package cap from the RecommendAndPVPreDownloadCount config, defaulting
     * to 5 when the config or its JSON is missing. Also stores that config's recByVersion flag.
     */
    private int getMaxRecommendTopCountFromMobileConfig() {
        int maxCount = 5;
        CtripMobileConfigManager.CtripMobileConfigModel config = CtripMobileConfigManager.getMobileConfigModelByCategory("RecommendAndPVPreDownloadCount");
        if (config != null) {
            JSONObject json = config.configJSON();
            if (json != null) {
                recByVersion = json.optBoolean("recByVersion", false);
                maxCount = json.optInt("recommendCount", maxCount);
            }
        }
        return maxCount;
    }

    /**
     * Loads the filter switch and rate only while enableFilterRecommend is null. If the config is
     * missing, the switch is fixed at false below, so later calls never read the config again and
     * the rate stays 0.
     */
    public static void getPVFilterConfig() {
        if (enableFilterRecommend == null) {
            CtripMobileConfigManager.CtripMobileConfigModel config = CtripMobileConfigManager.getMobileConfigModelByCategory("RecommendAndPVPreDownloadCount");
            if (config != null) {
                JSONObject json = config.configJSON();
                if (json != null) {
                    enableFilterRecommend = json.optBoolean("enableFilterRecommend", false);
                    recommendFilterRate = json.optInt("recommendFilterRate", 0);
                }
            }
        }
        if (enableFilterRecommend == null) {
            enableFilterRecommend = false;
        }

        // Only an enabled filter is passed on to PackageUsageManager.
        if (enableFilterRecommend) {
            PackageUsageManager.updatePVRecommendConfig(enableFilterRecommend, recommendFilterRate);
        }
    }

    /**
     * Returns a new HashSet of the person map's current keys, empty when the map is null or empty;
     * ranking order is not kept.
     */
    public static Set<String> getPersonRecommendProductNames() {
        Set<String> personRecommend = new HashSet<>();
        if (null != personRecommendMap && personRecommendMap.size() > 0) {
            Set<String> tmpSet = personRecommendMap.keySet();
            if (null != tmpSet) {
                personRecommend.addAll(tmpSet);
            }
        }

        return personRecommend;
    }

    public static void setAutoDownloadPageId(String pageId) {
        PackagePreLoadManager.autoDownloadPageId = pageId;
    }

    /**
     * Does nothing once any page mapping exists. A failed request, or a response with no usable
     * page data, leaves the map empty, so a later call asks again.
     */
    public void requestRecommendPackagesIfNeed() {
        if (preDownloadPageMap.size() > 0) {
            return;
        }

        // Must run before recByVersion is read below, because this call sets it.
        final int topUsePackageMaxSize = getMaxRecommendTopCountFromMobileConfig();
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("platform", "android");
        if (recByVersion) {
            json.put("recByVersion", true);
        }
        String path = "/18088/json/getRecommendPackagesV3";
        // The request asks that callbacks not be posted to the main thread, so the response
        // handling below runs off the UI thread.
        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequestForJson(path, json)
                .setBadNetworkConfig(new BadNetworkConfig(true))
                .setCallbackToMainThread(false);

        CTHTTPClient.getInstance().sendWithControl(request, new HttpResponseCallback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onError(CTHTTPError error) {
                LogUtil.e("error when requestRecommendPackagesIfNeed:" + error.exception.getMessage());
            }

            @Override
            public void onResponse(CTHTTPResponse<com.alibaba.fastjson.JSONObject> response) {
                PackageUsageManager.updateCurrentVersion(response.responseBean.getBoolean("currentVersion"));
                com.alibaba.fastjson.JSONObject map = response.responseBean.getJSONObject("statisticsMap");
                if (map != null) {
                    // Loaded before the loop so that getEnableFilterRecommend returns a non-null
                    // Boolean when it is unboxed below.
                    getPVFilterConfig();
                    Set<String> keys = map.keySet();
                    long num;
                    for (String html5Page: keys) {
                        com.alibaba.fastjson.JSONObject pageJson = map.getJSONObject(html5Page);
                        if (pageJson != null) {
                            JSONArray itemsJson = pageJson.getJSONArray("data");
                            if (itemsJson != null) {
                                com.alibaba.fastjson.JSONObject itemJson;
                                // First pass sums every item's num for this page, so the second
                                // pass can compare each item against a share of that total.
                                long sum = 0;
                                for (int i = 0; i < itemsJson.size(); i++) {
                                    itemJson = itemsJson.getJSONObject(i);
                                    if (itemJson != null) {
                                        num = itemJson.getLongValue("num");
                                        sum += num;
                                    }
                                }
                                for (int i = 0; i < itemsJson.size(); i++) {
                                    itemJson = itemsJson.getJSONObject(i);
                                    if (itemJson != null) {
                                        String productCode = itemJson.getString("productCode");
                                        if (getEnableFilterRecommend()) {
                                            num = itemJson.getLongValue("num");
                                            // Keeps a product only if its count is strictly above
                                            // rate percent of the page total. With counts 80, 15
                                            // and 5 (sum 100) and rate 10, the limit is 10, so the
                                            // first two are saved and the third is dropped.
                                            if (num > sum * 0.01 * PackagePreLoadManager.getRecommendFilterRate()) {
                                                saveRelatedPackageName(html5Page, productCode);
                                            }
                                        } else {
                                            saveRelatedPackageName(html5Page, productCode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Adds page-to-product lists from the CTPackageBusinessConfigAndroid config: each
                // key is a page and each array element a product name. They go into the
                // config-only map whatever the response contained.
                CtripMobileConfigManager.CtripMobileConfigModel config = CtripMobileConfigManager.getMobileConfigModelByCategory("CTPackageBusinessConfigAndroid");
                if (config != null) {
                    JSONObject json = config.configJSON();
                    if (json != null) {
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            org.json.JSONArray array = json.optJSONArray(key);
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    saveRelatedPackageNameFromConfig(key, array.optString(i));
                                }

                            }
                        }
                    }
                }

                JSONArray products = response.responseBean.getJSONArray("usePackages");
                Set<String> topUsePackages = new LinkedHashSet<>();
                com.alibaba.fastjson.JSONObject itemJson;

                // Collects service-ranked products in order, skipping empty codes, and stops once
                // the set reaches the cap. Duplicate codes do not raise the size.
                if (null != products) {
                    for (int i = 0; i < products.size(); i++) {
                        itemJson = products.getJSONObject(i);
                        String productCode = itemJson.getString("productCode");
                        if (!TextUtils.isEmpty(productCode)) {
                            topUsePackages.add(productCode);
                        }

                        if (topUsePackages.size() >= topUsePackageMaxSize) {
                            break;
                        }
                    }
                }

                // 添加页面中与当前sdkpage相关的模块
                if (!TextUtils.isEmpty(getAutoDownloadPageId())) {
                    // Products of the auto-download page are added after the cap check, so
                    // topUsePackages can end up larger than the cap.
                    Set<String> pageProducts = getRelatedPackageName(getAutoDownloadPageId());
                    if (pageProducts != null) {
                        topUsePackages.addAll(pageProducts);
                    }
                }

                // Home-page products come from the response data just saved under the key home.
                Set<String> homeProducts = getRelatedPackageName("home");

                Set<String> products1 = new LinkedHashSet<>();
                if (homeProducts != null && homeProducts.size() > 0) {
                    for (String productCode : homeProducts) {
                        // The size check runs before each add and allows equality, so with a cap
                        // of 5 this set can hold 6 products.
                        if (!TextUtils.isEmpty(productCode) && products1.size() <= topUsePackageMaxSize) {
                            products1.add(productCode);
                        }
                    }
                }
                Set<String> realDownloadPackages = new LinkedHashSet<>();
                Map<String, Object> logMapData = new HashMap<>();
                Map<String, Double> usePackageMap = PackageUsageManager.getUsageProductName();
                String logPrefix = "HomeRecommend";

                // With person download enabled and usage data present, only the person ranking is
                // downloaded, at Normal_Person priority. Otherwise home products, then top-use
                // products, are downloaded at Normal_Home priority. If the sort gives null,
                // nothing is downloaded and the log keeps the HomeRecommend label.
                if (PackageV3Config.enablePersonRecommendDownload() && null != usePackageMap && usePackageMap.size() > 0) {
                    // Replaces the static person map, which later reads through
                    // getPersonRecommendProductNames then see.
                    personRecommendMap = PackageUtil.sortMapByValue(usePackageMap, topUsePackageMaxSize);
                    if (null != personRecommendMap) {
                        Set<String> pKeySet = personRecommendMap.keySet();

                        if (null != pKeySet) {
                            realDownloadPackages.addAll(pKeySet);
                            logMapData.put("personRecommend", pKeySet.toString());
                            preDownloadTopUsePackages(realDownloadPackages, PackageModel.QueuePriority.Normal_Person);
                            logPrefix = "PersonRecommend";
                        }
                    }
                } else {
                    realDownloadPackages.addAll(products1);
                    realDownloadPackages.addAll(topUsePackages);
                    preDownloadTopUsePackages(realDownloadPackages, PackageModel.QueuePriority.Normal_Home);
                }

                // The metric always reports all three lists and the chosen label, even when the
                // taken branch did not use them.
                logMapData.put("products", products1.toString());
                logMapData.put("realDownloadPackages", realDownloadPackages.toString());
                logMapData.put("topUsePackages", topUsePackages.toString());
                logMapData.put("downLoadType", logPrefix);

                UBTLogUtil.logMetric("o_package_recommend_home_response", 1, logMapData);
            }
        });
    }

    /**
     * Creates the page's set on first use; adding a product twice keeps one entry at its first
     * position.
     */
    public void saveRelatedPackageName(String page, String packageName) {
        Set<String> packageNames = preDownloadPageMap.get(page);
        if (packageNames == null) {
            packageNames = new LinkedHashSet<>();
            preDownloadPageMap.put(page, packageNames);
        }
        packageNames.add(packageName);
    }
    /**
     * Same as saveRelatedPackageName but writes the config-only map.
     */
    public void saveRelatedPackageNameFromConfig(String page, String packageName) {
        Set<String> packageNames = preDownloadPageMapFormConfig.get(page);
        if (packageNames == null) {
            packageNames = new LinkedHashSet<>();
            preDownloadPageMapFormConfig.put(page, packageNames);
        }
        packageNames.add(packageName);
    }
}
