package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;

import ctrip.voip.callkit.plugin.NotificationUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Implements AnalyticsBridge by forwarding each call to call, call-history and logging helpers;
 * results come back only through the given callbacks.
 */
public class CtripPluginBridge implements AnalyticsBridge {

    @Override
    public void attachView(View view) {
        NotificationUtils.setUpPermissionBar();
    }

    @Override
    public void showConsentDialog(final Activity activity, final Map<String, String> map, final MessageCallback callback) {
        // The call starts only after SdkInitializer reports ready; its result string reaches
        // callback unchanged.
        SdkInitializer.runWhenReady(new Callbacks.SuccessListener() {
            @Override
            public void onSuccess() {
                CallManager.getInstance().call(activity, map, new CallManager.ResultCallback() {
                    @Override
                    public void onCallResult(String str) {
                        callback.onMessage(str);
                    }
                });
            }
        });
    }

    @Override
    public void sendEvent(String str, String str2, final ResponseCallback responseCallback) {
        // Deletes call history for the two strings and relays the HTTP failure code or JSON result
        // as is.
        CallHistoryApi.deleteCallHistory(str, str2, new HTTPManager.Callback() {
            @Override
            public void onFailed(int i, String str3) {
                responseCallback.onFailed(i, str3);
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                responseCallback.onSuccess(jSONObject);
            }
        });
    }

    @Override
    public void sendTimedEvent(final long j, final String str, final String str2, final ResponseCallback responseCallback) {
        ApiClient.request(j, str, str2, new ApiClient.ResultCallback() {
            @Override
            public void onFailed(int i, String str3) {
                responseCallback.onFailed(i, str3);
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                responseCallback.onSuccess(jSONObject);
                // Runs after the caller's callback, so the history is marked read only on success,
                // never on failure.
                CtripPluginBridge.this.cancelRequest(str, str2);
            }
        });
    }

    @Override
    public void sendIntEvent(String str, String str2, int i, final ResponseCallback responseCallback) {
        CallHistoryApi.deleteCallHistoryById(str, str2, i, new HTTPManager.Callback() {
            @Override
            public void onFailed(int i2, String str3) {
                responseCallback.onFailed(i2, str3);
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                responseCallback.onSuccess(jSONObject);
            }
        });
    }

    @Override
    public void endPageView() {
        CallLogger.endPageView();
    }

    @Override
    public View createView(Context context, String str) {
        // Always returns null; callers must cope with having no view.
        NotificationUtils.setUpPermissionBar();
        return null;
    }

    @Override
    public void fetchConsentStatus(Map<String, String> map, ConsentCallback consentCallback) {
        // The returned handler is not used.
        CallManager.getInstance().getCallHandler();
        // Reports (true, false) synchronously every time, whatever the map holds.
        consentCallback.onConsentResult(true, false);
    }

    /**
     * Marks call history read for the two strings; sendTimedEvent calls it after each success.
     */
    public void cancelRequest(String str, String str2) {
        CallHistoryApi.markCallHistoryRead(str, str2);
    }

    @Override
    public void logTrace(String str, Map<String, String> map) {
        CallLogger.logTrace(str, map);
    }

    @Override
    public void startPageView(String str, Map<String, Object> map) {
        CallLogger.startPageViewWithParams(str, map);
    }
}
