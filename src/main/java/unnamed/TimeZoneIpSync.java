/*
 * Asks the server, at most once per 24 hours, for time-zone and ISP IP lists and for per-host IP
 * overrides, and hands them to TimeZoneIPManager. syncTimeZoneIps checks the last update time kept
 * by the SOTP switch provider, then sends a JSON request carrying the app ID. onResponse parses
 * both IP maps, updates the manager, records the new time, and then rebuilds the specific-IP table
 * from idcServiceInfoMap. Errors are ignored and parse exceptions are only printed, so a failure
 * before the time is recorded lets the next call retry.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.business.comm.CommConfig;
import ctrip.business.ipstrategyv2.TimeZoneIPManager;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeZoneIpSync {

    /**
     * Deserialized by fastjson from idcServiceInfoMap; its a value is passed to setSpecIPForSOTP.
     */
    @ProguardKeep
    public static class SotpIpEntry {
        public String a;
    }

    /**
     * One host's entry in idcServiceInfoMap. The first string in a is the primary IP. Each string
     * in b is mapped to it through setSpecIPForHTTP, and each entry in c through setSpecIPForSOTP.
     */
    @ProguardKeep
    public static class IdcServiceInfo {
        public List<String> a;
        public List<String> b;
        public List<SotpIpEntry> c;
    }

    public static void syncTimeZoneIps() {
        JSONObject param = new JSONObject();
        param.put("appId", AppInfoConfig.getAppId());
        // With no switch provider, lastTime stays -1, so now minus lastTime always exceeds a day
        // and the request is sent on every call.
        long lastTime = -1L;
        if (CommConfig.getInstance().getSOTPSwitchProvider() != null) {
            lastTime = CommConfig.getInstance().getSOTPSwitchProvider().getTimeZoneUpdateTime();
        }
        long now = System.currentTimeMillis();
        // 86400000 ms is 24 hours; a last update 23 hours ago gives 82800000, which logs and
        // returns without sending.
        if (now - lastTime < 86400000L) {
            LogUtil.e("TimeZoneIP", "时间小于一天，不发送 getTimeZoneServerIpList");
            return;
        }

        CTHTTPClient client = CTHTTPClient.getInstance();
        CTHTTPRequest request = CTHTTPRequest
                .buildHTTPRequestForJson("/18088/getTimeZoneServerIpList", param)
                .disableSOTPProxy(true)
                .setCallbackToMainThread(false);
        client.sendWithControl(request, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> resp) {
                try {
                    // Each key maps to the strings of its data array; a key whose value has no
                    // data array still gets an empty list.
                    Map<String, List<String>> timeZoneIpsMap = new HashMap<>();
                    if (resp.responseBean.containsKey("timeZoneIpMap")) {
                        JSONObject timeZoneIpMap = resp.responseBean.getJSONObject("timeZoneIpMap");
                        if (timeZoneIpMap != null) {
                            for (String key : timeZoneIpMap.keySet()) {
                                JSONObject timeZoneIps = timeZoneIpMap.getJSONObject(key);
                                JSONArray timeZoneIpList = timeZoneIps.getJSONArray("data");
                                List<String> timeZoneIpMapList = new ArrayList<>();
                                if (timeZoneIpList != null) {
                                    for (int i = 0; i < timeZoneIpList.size(); i++) {
                                        String item = timeZoneIpList.getString(i);
                                        timeZoneIpMapList.add(item);
                                    }
                                }
                                timeZoneIpsMap.put(key, timeZoneIpMapList);
                            }
                        }
                    }

                    // Parsed the same way as the time-zone map above.
                    Map<String, List<String>> ispIpsMap = new HashMap<>();
                    if (resp.responseBean.containsKey("ispIpMap")) {
                        JSONObject ispIpMap = resp.responseBean.getJSONObject("ispIpMap");
                        if (ispIpMap != null) {
                            for (String key : ispIpMap.keySet()) {
                                JSONObject timeZoneIps = ispIpMap.getJSONObject(key);
                                JSONArray timeZoneIpList = timeZoneIps.getJSONArray("data");
                                List<String> ispIpMapList = new ArrayList<>();
                                if (timeZoneIpList != null) {
                                    for (int i = 0; i < timeZoneIpList.size(); i++) {
                                        String item = timeZoneIpList.getString(i);
                                        ispIpMapList.add(item);
                                    }
                                }
                                ispIpsMap.put(key, ispIpMapList);
                            }
                        }
                    }
                    // Both maps are passed even when empty; a response with no timeZoneIpMap
                    // passes an empty map for it.
                    TimeZoneIPManager.INSTANCE().updateTimeZoneAndIPS(timeZoneIpsMap, ispIpsMap, true);
                    if (CommConfig.getInstance().getSOTPSwitchProvider() != null) {
                        // The time is recorded only after the manager update succeeds, so an
                        // exception earlier leaves the old time and the next call sends the
                        // request again.
                        CommConfig.getInstance().getSOTPSwitchProvider().setTimeZoneUpdateTime(System.currentTimeMillis());
                    }

                    // 更新特定IP
                    if (resp.responseBean.containsKey("idcServiceInfoMap")) {
                        // The value is read back as a string and parsed into typed IdcServiceInfo
                        // objects; a null result returns before resetSpecIP, so the previous
                        // specific IPs stay in place.
                        Map<String, IdcServiceInfo> idcServiceInfoMap = JSON.parseObject(resp.responseBean.getString("idcServiceInfoMap"), new TypeReference<Map<String, IdcServiceInfo>>(){});
                        if (idcServiceInfoMap == null) {
                            return;
                        }

                        // Existing overrides are cleared first, so hosts absent from this response
                        // lose theirs once saveSpecIP persists the rebuilt set.
                        TimeZoneIPManager.INSTANCE().resetSpecIP();

                        for (String hostname : idcServiceInfoMap.keySet()) {
                            IdcServiceInfo serviceInfo = idcServiceInfoMap.get(hostname);
                            String primaryIp = "";
                            // Only the first entry of a is used; a missing or empty list leaves
                            // primaryIp empty, and the host is skipped.
                            if (serviceInfo.a != null && serviceInfo.a.size() > 0) {
                                primaryIp = serviceInfo.a.get(0);
                            }
                            // 如果没有主IP，不替换
                            if (TextUtils.isEmpty(primaryIp)) {
                                continue;
                            }

                            // HTTP地址
                            if (serviceInfo.b != null) {
                                // Every HTTP address listed for the host is mapped to the same
                                // primary IP.
                                for (String httpIp : serviceInfo.b) {
                                    TimeZoneIPManager.INSTANCE().setSpecIPForHTTP(hostname, httpIp, primaryIp);
                                }
                            }

                            // SOTP地址
                            if (serviceInfo.c != null) {
                                for (SotpIpEntry sotpIpEntry : serviceInfo.c) {
                                    // Null SOTP entries are skipped; a non-null entry is passed
                                    // even when its a is null.
                                    if (sotpIpEntry != null) {
                                        TimeZoneIPManager.INSTANCE().setSpecIPForSOTP(hostname, sotpIpEntry.a, primaryIp);
                                    }
                                }
                            }
                        }
                        TimeZoneIPManager.INSTANCE().saveSpecIP();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Request errors are ignored, so the recorded time is unchanged and the next call
            // sends the request again.
            @Override
            public void onError(CTHTTPError error) {

            }
        });
    }
}
