/*
 * Sends a heartbeat JSON request that carries device info, the current time and the appId.
 * sendHeartBeat builds the body, encrypts it when enabled and hands the HTTP call to
 * BackgroundTasks. startHeartBeat decides whether reporting is allowed and triggers one send on a
 * background thread, using a callback that ignores the result.
 */
package unnamed;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class HeartBeatReporter {
    /**
     * Public and mutable; getHeartBeatUrl is read inside the scheduled task, when the request is
     * built, so a change made before the task runs is picked up.
     */
    public static String heartBeatUrl = "https://m.travel.example/restapi/soa2/11600/heartBeat.json";
    public String appId;

    public HeartBeatReporter(String appId) {
        this.appId = appId;
    }

    public static void sendWith(HeartBeatReporter instance, HttpResponseCallback<JSONObject> callback, ConfigProvider configProvider) {
        instance.sendHeartBeat(callback, configProvider);
    }

    public static String getHeartBeatUrl() {
        return heartBeatUrl;
    }

    public final void sendHeartBeat(HttpResponseCallback<JSONObject> callback, ConfigProvider configProvider) {
        JSONObject contentJO = new JSONObject();
        contentJO.put("deviceInfo", DeviceInfoCollector.buildDeviceInfo(FoundationContextHolder.getContext(), configProvider));
        contentJO.put("timestamp", System.currentTimeMillis());
        contentJO.put("appId", this.appId);

        String body = contentJO.toString();
        // If EncodeUtil.Encode returns null, the plain JSON text is sent as the key value;
        // otherwise the encrypted bytes are Base64 encoded without line breaks.
        if (configProvider.isEncryptEnabled()) {
            byte[] encryptedData = EncodeUtil.Encode(body.getBytes());
            if (encryptedData != null) {
                body = Base64.encodeToString(encryptedData, Base64.NO_WRAP);
            }
        }
        final JSONObject data = new JSONObject();
        data.put("key", body);

        LogUtil.d("CTRIP_CRASH", "start sendHeartBeat");
        BackgroundTasks.instance.schedule(new Runnable() {
            public void run() {
                // The request uses a 20-second timeout, and its callbacks run off the main thread,
                // so a caller's callback must not touch views directly.
                CTHTTPClient.getInstance().sendWithControl(CTHTTPRequest.buildHTTPRequestForJson(getHeartBeatUrl(), data)
                        .timeout(20000L)
                        .disableRetry(false)
                        .setCallbackToMainThread(false)
                        .setSkipAutoSetCookie(true).disableSOTPProxy(true), new HttpResponseCallback<JSONObject>() {
                    // Both handlers log first and then forward to callback, which may be null and
                    // is checked each time.
                    @Override
                    public void onError(CTHTTPError error) {
                        LogUtil.d("CTRIP_CRASH", "heartbeat request fail: " + error.exception.getMessage());
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onResponse(CTHTTPResponse<JSONObject> response) {
                        LogUtil.d("CTRIP_CRASH", "heartbeat request success: " + response.toString());
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        }, 10, 3000L, false);
    }

    public void startHeartBeat(boolean isDebug, ConfigProvider configProvider) {
        // A send happens in debug mode, or otherwise only when both report-disabled checks are
        // false.
        if (isDebug || (!AbnormalIdGenerator.isReportDisabled() && !AbnormalIdGenerator.isReportDisabledFor(FoundationContextHolder.getContext()))) {
           ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    HeartBeatReporter.sendWith(HeartBeatReporter.this, new HttpResponseCallback<JSONObject>() {

                        @Override
                        public void onError(CTHTTPError error) {
                        }

                        @Override
                        public void onResponse(CTHTTPResponse<JSONObject> response) {
                        }
                    }, configProvider);
                }
            });
        }
    }

}
