/*
 * Sends update requests for call-history records to the updateVoipCallHistory endpoint. The delete
 * and mark-read helpers each build a map with uid set to the phone number plus a status flag, then
 * hand it to postCallHistoryUpdate. That method runs the request through
 * MainHandler.runInBackground and sends the call type as the auth header. It picks the release or
 * test host from AppInfo's environment, posts asynchronously, and logs each outcome through
 * CallLogger before passing it to the optional listener.
 */
package unnamed;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;

import ctrip.voip.callkit.bean.CallEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CallHistoryApi {
    public static void deleteCallHistory(String mobileNumber, String callType, HTTPManager.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", mobileNumber);
        params.put("delStatus", 1);
        postCallHistoryUpdate(params, callType, callback);
    }

    public static void deleteCallHistoryById(String mobileNumber, String callType, int id, HTTPManager.Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", mobileNumber);
        params.put("delStatus", 1);
        // Boxed id is sent alongside uid and delStatus; otherwise the map matches
        // deleteCallHistory's.
        params.put("id", Integer.valueOf(id));
        postCallHistoryUpdate(params, callType, callback);
    }

    /**
     * The caller's map is changed in place: it gains a head entry, and that same map is what both
     * callbacks log.
     */
    public static void postCallHistoryUpdate(final Map<String, Object> params, final String auth, final HTTPManager.Callback listener) {
        MainHandler.runInBackground(new Runnable() {
            @Override
            public void run() {
                Map<String, String> head = new HashMap<>();
                head.put("auth", auth);
                // The head entry is added on the background thread before the post, so every log
                // of params includes it.
                params.put("head", head);
                // Any environment other than Release uses the test host.
                HTTPManager.doPostAsync(AppInfo.getEnvironment() == CallEnvironment.Release ? "https://m.travel.example/restapi/soa2/14183/updateVoipCallHistory" : "http://m.test.travel.example/restapi/soa2/14183/updateVoipCallHistory", params, new HTTPManager.Callback() {
                    @Override
                    public void onFailed(int statusCode, String errorMessage) {
                        CallLogger.logApiCall("updateVoipCallHistory", "FAILED", String.valueOf(statusCode), params.toString(), errorMessage);
                        if (listener != null) {
                            listener.onFailed(statusCode, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject body) {
                        // Success is logged with a fixed "200" rather than a received status code,
                        // and body.toString() requires a non-null body.
                        CallLogger.logApiCall("updateVoipCallHistory", "SUCCESS", "200", params.toString(), body.toString());
                        if (listener != null) {
                            listener.onSuccess(body);
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes no listener, so the outcome is only logged.
     */
    public static void markCallHistoryRead(String mobileNumber, String callType) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", mobileNumber);
        params.put("readstatus", 1);
        postCallHistoryUpdate(params, callType, null);
    }
}
