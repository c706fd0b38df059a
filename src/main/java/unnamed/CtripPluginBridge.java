/*
 * Adapts an analytics-style bridge interface onto call-kit helpers. Most overrides forward to a
 * static helper or the CallManager singleton, and pass that helper's callback result back to the
 * caller's callback unchanged. showConsentDialog waits for SDK readiness before it places a call.
 * sendEvent and sendIntEvent delete call-history records. sendTimedEvent requests through
 * ApiClient and, after reporting success, marks history read using the uid and auth it was given.
 * Page-view and trace calls go straight to CallLogger.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;

import ctrip.voip.callkit.plugin.NotificationUtils;

import java.util.Map;

import org.json.JSONObject;

public class CtripPluginBridge implements AnalyticsBridge {

    @Override
    public void attachView(View view) {
        // The passed view is not used; only the permission bar setup runs.
        NotificationUtils.setUpPermissionBar();
    }

    @Override
    public void showConsentDialog(final Activity activity, final Map<String, String> map, final MessageCallback callback) {
        // The call is placed only once SdkInitializer fires the success listener, which is why
        // activity, map and callback are captured as finals for that later moment.
        SdkInitializer.runWhenReady(new Callbacks.SuccessListener() {
            @Override
            public void onSuccess() {
                CallManager.getInstance().call(activity, map, new CallManager.ResultCallback() {
                    @Override
                    public void onCallResult(String result) {
                        callback.onMessage(result);
                    }
                });
            }
        });
    }

    @Override
    public void sendEvent(String mobileNumber, String callType, final ResponseCallback responseCallback) {
        CallHistoryApi.deleteCallHistory(mobileNumber, callType, new HTTPManager.Callback() {
            @Override
            public void onFailed(int statusCode, String errorMessage) {
                responseCallback.onFailed(statusCode, errorMessage);
            }

            @Override
            public void onSuccess(JSONObject response) {
                responseCallback.onSuccess(response);
            }
        });
    }

    @Override
    public void sendTimedEvent(final long minTime, final String uid, final String auth, final ResponseCallback responseCallback) {
        ApiClient.request(minTime, uid, auth, new ApiClient.ResultCallback() {
            @Override
            public void onFailed(int statusCode, String errorMessage) {
                responseCallback.onFailed(statusCode, errorMessage);
            }

            @Override
            public void onSuccess(JSONObject response) {
                responseCallback.onSuccess(response);
                // Runs after the caller's success callback returns, with uid and auth as the two
                // arguments to markCallHistoryRead; the failure path never reaches it.
                CtripPluginBridge.this.cancelRequest(uid, auth);
            }
        });
    }

    @Override
    public void sendIntEvent(String mobileNumber, String callType, int id, final ResponseCallback responseCallback) {
        CallHistoryApi.deleteCallHistoryById(mobileNumber, callType, id, new HTTPManager.Callback() {
            @Override
            public void onFailed(int statusCode, String errorMessage) {
                responseCallback.onFailed(statusCode, errorMessage);
            }

            @Override
            public void onSuccess(JSONObject response) {
                responseCallback.onSuccess(response);
            }
        });
    }

    @Override
    public void endPageView() {
        CallLogger.endPageView();
    }

    @Override
    public View createView(Context context, String key) {
        // Context and key are ignored and no view is built, so callers always receive null and
        // must handle it.
        NotificationUtils.setUpPermissionBar();
        return null;
    }

    @Override
    public void fetchConsentStatus(Map<String, String> map, ConsentCallback consentCallback) {
        CallManager.getInstance().getCallHandler();
        // The handler fetched above is discarded, and the callback always gets true and false
        // whatever the map holds.
        consentCallback.onConsentResult(true, false);
    }

    public void cancelRequest(String mobileNumber, String callType) {
        CallHistoryApi.markCallHistoryRead(mobileNumber, callType);
    }

    @Override
    public void logTrace(String event, Map<String, String> map) {
        CallLogger.logTrace(event, map);
    }

    @Override
    public void startPageView(String page, Map<String, Object> map) {
        CallLogger.startPageViewWithParams(page, map);
    }
}
