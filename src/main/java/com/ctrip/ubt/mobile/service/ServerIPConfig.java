/*
 * Fetches the list of upload server addresses from a config service in PRD, stores it in settings
 * and makes IPManager reload it. Each request runs on UBTThreadPool. The post-finished callback
 * clears the in-flight flag and calls retryConfig, which schedules the next loadServerIPConfig on
 * the main handler: at the configured interval after success, or after a growing delay after
 * failure. Two failures in a row on one endpoint switch requests to the other endpoint, so the
 * service is polled in a loop for the life of the process. isSended and port are static; the
 * counters live on the holder's single instance.
 */
package com.ctrip.ubt.mobile.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.HttpDownUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.NetworkUtil;
import com.ctrip.ubt.mobile.util.StringUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;
import com.ctrip.ubt.mobilev2.upload.IPManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Ubt指定需要获取的Server IP地址
 */
public class ServerIPConfig {

    private static final String LOG_TAG = "UBTMobileAgent-ServerIPConfig";

    private static final String UBT_SERVERIP_SERVICE_ALI_YUN = "https://devwireless.ubt-config.example/api/json/getUbtServerIP";

    private static final String UBT_SEROVERIP_SERVICE = "https://m.ubt-config.example/restapi/soa2/23196/json/getUbtServerIP";

    /**
     * Appended to every returned IP when the address list is built.
     */
    private static String port = "80";

    private static boolean isSended = false;

    /**
     * Shared failure count, capped at 3 and used as the retry-delay multiplier.
     */
    private int requestFailCount = 0;
    /**
     * Failures on the alternate endpoint since the last switch or success.
     */
    private int aliYunRequestFailCount = 0;
    /**
     * Failures on the main endpoint since the last switch or success.
     */
    private int ctripRequestFailCount = 0;
    private int requestFailRetryIntervalTime = 5 * 1000;
    /**
     * In minutes, converted to milliseconds in getConfigServerIPRequestIntervalTime.
     */
    private int defaultRequestIntervalTime = 5;
    /**
     * Chooses the endpoint for the next request and is flipped only by retryConfig.
     */
    private boolean requestFailUsingAliYun = false;

    /**
     * Kept as a single instance so that removeCallbacks can cancel a pending run before a new one
     * is posted.
     */
    private Runnable delayTaskRunnable = new Runnable() {
        @Override
        public void run() {
            loadServerIPConfig();
        }
    };

    private int getConfigServerIPRequestIntervalTime() {
        // With the default of 5 minutes, the result is 5 * 60 * 1000 = 300,000 ms.
        return DispatcherContext.getInstance().getConfigInt("ServerIPRequestIntervalTime", defaultRequestIntervalTime) * 60 * 1000;
    }

    public static class ServerIPConfigHolder {
        private static final ServerIPConfig INSTANCE = new ServerIPConfig();

        private ServerIPConfigHolder() {
        }
    }

    public static ServerIPConfig getInstance() {
        return ServerIPConfigHolder.INSTANCE;
    }

    public void loadServerIPConfig() {
        if (UBTInitiator.getInstance().getEnvironment() != Environment.PRD) {
            return;
        }

        // The alternate endpoint wins after failures. Otherwise the oversea flag rewrites the host
        // prefix of the main URL.
        String baseUrl = requestFailUsingAliYun ? UBT_SERVERIP_SERVICE_ALI_YUN : (UBTInitiator.getInstance().isOverseaUrlTranform() ? UBT_SEROVERIP_SERVICE.replaceFirst("https://m.ubt-config.example/", "https://m.ubt-oversea.example/") : UBT_SEROVERIP_SERVICE);

        innerRequestServerIP(baseUrl);
    }

    private void innerRequestServerIP(final String url) {
        // Skips the request while one is in flight. The next request is then started by that
        // request's callback.
        if (TextUtils.isEmpty(url) || isSended) {
            return;
        }

        if (!NetworkUtil.isNetworkConnected(DispatcherContext.getInstance().getContext())) {
            // Offline is not counted as a failure. The check is simply repeated after 60 s.
            scheduleServerIPConfigRequestLoop(60 * 1000);
            return;
        }
        UBTThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject postBody = makePostData();
                // Cleared in onPostFinished, which also drives the next scheduling through
                // retryConfig.
                isSended = true;
                String responseData = HttpDownUtil.sendPost(url, postBody.toJSONString(), new HttpDownUtil.HttpPostFinishedListener() {
                    @Override
                    public void onPostFinished(String postUrl, int statusCode, String message) {
                        isSended = false;
                        retryConfig(statusCode, message);
                    }
                });
                parseResponseData(responseData);

                LogCatUtil.d(LOG_TAG, "UbtServerIP Config MainProcess: " + android.os.Process.myPid() + " loadRemoteConfig from:" + url + ";responseData:" + responseData);
            }
        });
    }

    /**
     * If building the body throws, the exception is printed and the partly filled body is still
     * sent.
     */
    private JSONObject makePostData() {
        JSONObject postBody = new JSONObject();
        try {
            JSONObject postHead = new JSONObject();
            postHead.put("cver", UBTInitiator.getInstance().getMcdConfigAPPVer());
            postHead.put("cid", UBTInitiator.getInstance().getConfigRequestCid());
            postHead.put("syscode", "32");

            postBody.put("appID", UBTInitiator.getInstance().getMcdConfigAPPID());
            postBody.put("vid", UBTMobileAgent.getInstance().getVid());
            postBody.put("head", postHead);
            postBody.put("ipv6", DispatcherContext.getInstance().serverIPV6Enable());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postBody;
    }

    private void parseResponseData(String responseData) {
        if (TextUtils.isEmpty(responseData)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject responseJSON = JSON.parseObject(responseData);
            String serverIPList = "";
            boolean isForbidLocalIP = false;
            if (responseJSON != null) {
                // fastjson's getBooleanValue returns false when the field is absent.
                isForbidLocalIP = responseJSON.getBooleanValue("isForbidLocalIp");

                JSONArray JSArray = responseJSON.getJSONArray("buIPInfoList");
                if (JSArray != null && JSArray.size() > 0) {
                    for (int i = 0; i < JSArray.size(); i++) {
                        JSONObject json = (JSONObject) JSArray.get(i);
                        if (json == null) {
                            continue;
                        }

                        String buName = json.getString("buName");
                        if ("common".equals(buName)) {
                            JSONArray validIps = json.getJSONArray("valideIPList");
                            if (validIps != null && validIps.size() > 0) {
                                for (int j = 0; j < validIps.size(); j++) {
                                    JSONObject validIp = (JSONObject) validIps.get(j);
                                    if (validIp != null) {
                                        String ip = validIp.getString("ip");
                                        if (!TextUtils.isEmpty(ip)) {
                                            // 把返回的ip组装上port
                                            String formatIP = ip;
                                            if (ip.contains(":")) {
                                                formatIP = StringUtil.formatToUSString("[%s]:%s", ip, port);
                                            } else {
                                                formatIP = ip + ":" + port;
                                            }
                                            serverIPList += formatIP + ",";
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (serverIPList.endsWith(",")) {
                    serverIPList = serverIPList.substring(0, serverIPList.length() - 1);
                }
            }

            // Always set, so the map is never empty, and settings are written for every response
            // that parses.
            map.put("ForbidLocalIp", isForbidLocalIP ? "1" : "0");
            // When local IPs are forbidden, the list is stored even if it is empty, replacing any
            // earlier one.
            if (!TextUtils.isEmpty(serverIPList) || isForbidLocalIP) {
                map.put("SERVER_IP_List", serverIPList);
            }

            if (!map.isEmpty()) {
                ConfigService.addInfoToSettings(DispatcherContext.getInstance().getContext(), map);
                IPManager.getInstance().updateIPList();

                // Sender sockets are closed only when a new non-empty list arrived and the app is
                // not in debug mode.
                if (!TextUtils.isEmpty(serverIPList) && !DebugUtil.isDebugMode()) {
                    UBTInitiator.getInstance().closeSendersSocket(serverIPList);
                }
            }
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "UBT serverIP parseResponseData exception", e);
        }
    }

    private void retryConfig(int statusCode, String message) {

        // A 2xx status or any non-empty message counts as success. Success resets every counter
        // and returns to the regular interval.
        if ((statusCode >= 200 && statusCode < 300) || !TextUtils.isEmpty(message)) {
            requestFailCount = 0;
            ctripRequestFailCount = 0;
            aliYunRequestFailCount = 0;
            scheduleServerIPConfigRequestLoop(getConfigServerIPRequestIntervalTime());
        } else {
            // 请求失败，重试间隔随失败次数增加，最多3倍
            requestFailCount++;
            if (requestFailUsingAliYun) {
                aliYunRequestFailCount++;
            } else {
                ctripRequestFailCount++;
            }

            // The cap keeps the retry delay at most 3 * 5,000 = 15,000 ms.
            if (requestFailCount >= 3) {
                requestFailCount = 3;
            }

            // Trace from the main endpoint: failure 1 waits 5 s; failure 2 switches to the
            // alternate endpoint and waits 10 s; failures 3 and 4 wait 15 s each, and failure 4
            // switches back.
            if (ctripRequestFailCount >= 2) {
                // 主接口请求失败2次，则切换为使用阿里云接口
                requestFailUsingAliYun = true;
                ctripRequestFailCount = 0;
            } else if (aliYunRequestFailCount >= 2) {
                // 阿里云请求失败2次，则切换回主接口
                requestFailUsingAliYun = false;
                aliYunRequestFailCount = 0;
            }

            scheduleServerIPConfigRequestLoop(requestFailRetryIntervalTime * requestFailCount);
        }
    }

    /**
     * Removing before posting keeps at most one scheduled run pending.
     */
    private void scheduleServerIPConfigRequestLoop(int delay) {
        try {
            UBTThreadPool.getMainHandler().removeCallbacks(delayTaskRunnable);
            UBTThreadPool.getMainHandler().postDelayed(delayTaskRunnable, delay);
        } catch (Exception e) {
            LogCatUtil.e(LOG_TAG, "error when scheduleServerIPConfigRequestLoop", e);
        }
    }
}
