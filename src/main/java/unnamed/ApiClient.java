package unnamed;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;

import ctrip.voip.callkit.bean.CallEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads one page of the user's VoIP call history (the call-history screen's list), from the same
 * service as CallHistoryApi's updates. The response carries the records in "datas" and their
 * count in "total".
 */
public class ApiClient {

    public interface ResultCallback {
        void onFailed(int statusCode, String errorMessage);

        void onSuccess(JSONObject body);
    }

    /**
     * @param minTime the paging cursor: 0 for the newest records, else the oldest timeIn loaded so
     *                far, for the records before it
     * @param auth    sent in the "head" entry, as CallHistoryApi does
     */
    public static void request(final long minTime, final String uid, final String auth, final ResultCallback callback) {
        // The request is built and sent off the main thread.
        MainHandler.runInBackground(new Runnable() {
            @Override
            public void run() {
                final Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                // Boxed so the body carries a number, not a string.
                params.put("minTime", Long.valueOf(minTime));
                Map<String, String> head = new HashMap<>();
                head.put("auth", auth);
                params.put("head", head);
                // Only Release goes to the production https host. Every other environment uses the
                // test host over http.
                HTTPManager.doPostAsync(AppInfo.getEnvironment() == CallEnvironment.Release ? "https://m.travel.example/restapi/soa2/14183/getVoipCallHistory" : "http://m.test.travel.example/restapi/soa2/14183/getVoipCallHistory", params, new HTTPManager.Callback() {
                    @Override
                    public void onFailed(int statusCode, String errorMessage) {
                        CallLogger.logApiCall("getVoipCallHistory", "FAILED", String.valueOf(statusCode), params.toString(), errorMessage);
                        // A null callback is allowed; the request is still sent and logged.
                        if (callback != null) {
                            callback.onFailed(statusCode, errorMessage);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject body) {
                        // The status is logged as a fixed "200", not read from the response.
                        CallLogger.logApiCall("getVoipCallHistory", "SUCCESS", "200", params.toString(), body.toString());
                        if (callback != null) {
                            callback.onSuccess(body);
                        }
                    }
                });
            }
        });
    }
}
