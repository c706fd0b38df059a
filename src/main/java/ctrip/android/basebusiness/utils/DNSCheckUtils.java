/*
 * Runs two diagnostics, each switched on by remote config, and reports their results as metrics.
 * startDnsCheck waits 5 seconds on a background thread, then sends one GET to a DNS check endpoint
 * (an overseas or domestic URL, depending on the network) and logs the returned code, key, ip and
 * localdns. It also calls dnsProbing straight away. dnsProbing collects non-empty host names from
 * the "DNSProbingConfig" category and, after a configurable delay, resolves a random sample of
 * them. It times each lookup and reports the whole batch, with the client IP, as one event. Most
 * failures are caught and logged rather than thrown.
 */
package ctrip.android.basebusiness.utils;

import android.os.SystemClock;

import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.comm.CookieManager;
import ctrip.business.ipstrategyv2.IPListManager;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class DNSCheckUtils {

    private static final String tag = "DNSCheckUtils";

    private static final String DNSCheckUrl = "https://dnscheck.example/localdns/get";
    private static final String OverseaDNSCheckUrl = "https://dnscheck-oversea.example/localdns/get";
    /**
     * Sends the check with no config gate of its own; startDnsCheck applies the "enable" check
     * before calling this.
     */
    public static void runDnsCheck() {
        dnsCheckRequest();
    }

    /**
     * The delayed task in dnsProbing calls this with a list of host name strings, which
     * probingHostList reads as List<String>.
     */
    public static void probeHostList(List hostList) {
        probingHostList(hostList);
    }

    /**
     * Lookups run one after another on the calling thread and block, so the batch takes the sum of
     * all resolve times. One metric event carries every host's result.
     */
    private static void probingHostList(List<String> hostList) {
        try {
            // 获取当前设备的IP地址
            Map<String, Object> dataMap = new HashMap<>();
            // getClientIp never returns null, so the fallback here only matters if that changes.
            String currentIP = getClientIp();
            dataMap.put("clientIp", currentIP != null ? currentIP : "");

            // 从hostList指定数量的元素
            int probingCount = getIntFromConfig(dnsProbingConfig(), "probingCount", 5);
            // With probingCount or fewer hosts, all are probed in list order; otherwise a random
            // subset with no repeats is taken.
            List<String> selectedHosts = randomElementsFromList(hostList, probingCount);

            // 对每个域名进行DNS解析并记录耗时
            List<Map<String, Object>> resultList = new ArrayList<>();

            for (String hostName : selectedHosts) {
                // 记录开始时间
                long startTime = android.os.SystemClock.elapsedRealtime();

                // 执行DNS解析
                String hostAddress = resolveHostName(hostName);

                // 计算耗时
                long endTime = android.os.SystemClock.elapsedRealtime();
                // Reported in seconds, so a 250 ms lookup is stored as 0.25.
                double resolveTimeSeconds = (endTime - startTime) / 1000.0;

                // 记录结果
                Map<String, Object> result = new HashMap<>();
                result.put("host", hostName);
                result.put("dnsResult", hostAddress != null ? hostAddress : "");
                result.put("dnsTime", resolveTimeSeconds);
                // Failed lookups are still reported, with an empty dnsResult and isSuccess false.
                result.put("isSuccess", hostAddress != null && !hostAddress.isEmpty());
                // 判断IP协议类型
                String resultType = "A"; // 默认为IPv4
                // Only the first resolved address is classified. IPv6 text forms contain colons
                // and dotted IPv4 forms never do.
                if (hostAddress != null && hostAddress.contains(":")) {
                    resultType = "AAAA"; // IPv6
                }
                result.put("resultType", resultType);

                resultList.add(result);
            }
            // 上报探测结果
            dataMap.put("resultList", resultList);
            UBTLogUtil.logMetric("o_app_dns_probing", 1, dataMap);

        } catch (Exception e) {
            LogUtil.e(tag, "DNS probing host list exception", e);
        }
    }

    /**
     * The endpoint is chosen from IPListManager's overseas flag each time this is called.
     */
    private static void dnsCheckRequest() {
        String url;
        if (IPListManager.getInstance().isNetworkOversea()) {
            url = OverseaDNSCheckUrl;
        } else {
            url = DNSCheckUrl;
        }
        // The anonymous callback can only capture an effectively final variable, hence this copy
        // of url.
        final String finalUrl = url;
        CtripHTTPCallbackV2 callback = new CtripHTTPCallbackV2() {
            @Override
            public void onResponse(CtripHttpResponse response) {
                try {
                    if (response != null && response.getResponse() != null) {
                        // The body is decoded as UTF-8, and the full text is also sent as rawData.
                        String json = new String(response.getResponse().body().bytes(), "utf-8");
                        JSONObject jsonObject = new JSONObject(json);
                        Map<String, Object> dataMap = new HashMap<>();
                        // If "code" is missing, getString throws and no metric is sent. If "data"
                        // is present, it must hold key, ip and localdns, or the event is dropped
                        // the same way.
                        String resultCode = jsonObject.getString("code");
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson != null) {
                            String key = dataJson.getString("key");
                            String ip = dataJson.getString("ip");
                            String localdns = dataJson.getString("localdns");

                            dataMap.put("key", key);
                            dataMap.put("ip", ip);
                            dataMap.put("localdns", localdns);
                        }
                        // These three fields are sent even when "data" is absent.
                        dataMap.put("resultCode", resultCode);
                        dataMap.put("checkUrl", finalUrl);
                        dataMap.put("rawData", json);
                        UBTLogUtil.logMetric("app_dns_check", 1, dataMap);
                    }
                } catch (Exception e) {
                    LogUtil.e(tag, "DNSCheckUtils dnsCheckRequest exception", e);
                }
            }

            @Override
            public void onFailure(CtripHttpFailure failure) {
                // A failed request is only written to the debug log; no metric is reported.
                String failString = "";
                if (failure != null) {
                    failString = failure.getException().toString();
                }
                String logString = "failure:" + failString;
                LogUtil.d(tag, logString);
            }
        };

        // The call returns at once; the callback runs later, using the client's default timeout.
        CtripHTTPClientV2.getInstance().asyncGetWithTimeout(url, null, callback,
                CtripHTTPClientV2.kDefaultTimeout, null);
    }

    public static void dnsProbing() {
        try {
            // Probing stays off unless the config exists, "enable" is true and hostList yields at
            // least one non-blank host.
            JSONObject config = dnsProbingConfig();
            if (config == null) {
                return;
            }
            boolean enable = getBoolFromConfig(config, "enable", false);
            if (!enable) {
                return;
            }
            // 获取需要探测的域名列表
            JSONArray hostList = getArrayFromConfig(config, "hostList", null);
            if (hostList == null || hostList.length() <= 0) {
                return;
            }
            final List hostNameList = new ArrayList();
            for (int i = 0; i < hostList.length(); i++) {
                // optString gives "" for a missing entry, and such blanks are skipped by the next
                // check.
                String host = hostList.optString(i);
                if (StringUtil.emptyOrNull(host)) {
                    continue;
                }
                hostNameList.add(host);
            }
            if (hostNameList.isEmpty()) {
                return;
            }
            // 获取延时时间，单位毫秒，默认30秒
            long delayTime = getLongFromConfig(config, "delayTime", 30000L);
            // 延时执行域名探测
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    probeHostList(hostNameList);
                }
            }, delayTime);

        } catch (Exception e) {
            LogUtil.e(tag, "DNS probing exception", e);
        }
    }

    /**
     * 获取DNS探测配置
     */
    private static JSONObject dnsProbingConfig() {
        // Returns null when the category is missing, its content is empty, or parsing throws.
        // Callers treat null as disabled or fall back to defaults.
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel =
                    CtripMobileConfigManager.getMobileConfigModelByCategory("DNSProbingConfig");
            if (configModel == null || StringUtil.emptyOrNull(configModel.configContent)) {
                return null;
            }
            return configModel.configJSON();
        } catch (Exception e) {
            LogUtil.e(tag, "Get DNS probing config exception", e);
        }
        return null;
    }

    /**
     * defaultValue is only returned when jsonObject is null. For a missing key, optJSONArray
     * returns null.
     */
    private static JSONArray getArrayFromConfig(JSONObject jsonObject, String key, JSONArray defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        return jsonObject.optJSONArray(key);
    }

    /**
     * optBoolean also accepts the strings "true" and "false"; any other value gives defaultValue.
     */
    private static boolean getBoolFromConfig(JSONObject jsonObject, String key, boolean defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        return jsonObject.optBoolean(key, defaultValue);
    }

    /**
     * 获取客户端IP地址
     */
    private static String getClientIp() {
        // Returns "" both when no source IP is known and when the lookup throws.
        try {
            String clientSourceIP = CookieManager.getInstance().getClientSourceIP();
            return clientSourceIP != null ? clientSourceIP : ""; // 即使为空也返回空字符串
        } catch (Exception e) {
            LogUtil.e(tag, "Get client IP exception", e);
        }
        return "";
    }

    private static int getIntFromConfig(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        return jsonObject.optInt(key, defaultValue);
    }

    private static long getLongFromConfig(JSONObject jsonObject, String key, long defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        return jsonObject.optLong(key, defaultValue);
    }

    /**
     * 从List中随机抽取指定数量的元素
     */
    private static List<String> randomElementsFromList(List<String> list, int count) {
        // Each return value is a new list, so callers may change it without touching the input.
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        if (list.size() <= count) {
            return new ArrayList<>(list);
        }
        // Picks are drawn from a copy, and each pick is removed, so no host is chosen twice. For
        // example, 8 hosts with count 5 give 5 distinct hosts.
        List<String> result = new ArrayList<>(list);
        List<String> selected = new ArrayList<>();
        try {
            Random random = new Random();
            for (int i = 0; i < count && !result.isEmpty(); i++) {
                int index = random.nextInt(result.size());
                selected.add(result.get(index));
                result.remove(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selected;
    }

    /**
     * 解析域名
     */
    private static String resolveHostName(String hostName) {
        try {
            // getAllByName blocks until resolution finishes or fails; only the first address is
            // kept.
            InetAddress[] addresses = InetAddress.getAllByName(hostName);
            if (addresses != null && addresses.length > 0) {
                return addresses[0].getHostAddress();
            }
        } catch (Exception e) {
            LogUtil.d(tag, "Resolve host name failed: " + hostName + ", " + e.getMessage());
        }
        return null;
    }

    /**
     * The check and the probing are independent. The check's config is read after 5000 ms on a
     * background thread, while dnsProbing runs immediately and schedules its own delay.
     */
    public static void startDnsCheck() {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                CtripMobileConfigManager.CtripMobileConfigModel configModel =
                        CtripMobileConfigManager.getMobileConfigModelByCategory("DNSCheck");
                if (configModel == null || StringUtil.emptyOrNull(configModel.configContent)) {
                    return;
                }
                try {
                    JSONObject configJson = configModel.configJSON();
                    // The check stays off unless the "DNSCheck" config sets "enable" to true.
                    boolean enable = configJson.optBoolean("enable", false);
                    if (enable) {
                        DNSCheckUtils.runDnsCheck();
                    }
                } catch (Exception e) {
                    LogUtil.e(tag, "DNSCheckUtils config exception", e);
                }
            }
        }, 5000L);
        dnsProbing();
    }
}
