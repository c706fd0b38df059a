/*
 * Requests a SIP account for a user from a remote endpoint, either asynchronously with a callback
 * or as a blocking call that returns the id. Both paths build the same request body: a map with
 * userID and appId plus a nested head map holding auth. Both also pick the endpoint from the
 * current call environment. The asynchronous path posts its work to MainHandler and reports
 * through AccountCallback and CallLogger; the synchronous path logs nothing and returns an empty
 * string on any failure.
 */
package unnamed;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;
import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponse;

import ctrip.voip.callkit.bean.CallEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VoipAccountClient {

    // 回调接口
    public interface AccountCallback {
        void onSuccess(String sipAccount);

        void onFailed(int code, String message);
    }

    /**
     * Returns at once; the request is built when MainHandler runs the posted work, and the
     * callback fires when HTTPManager answers. Unlike the blocking variant, this path does not
     * check ResponseStatus.Ack before accepting sipID.
     */
    public static void fetchSipAccount(final String userId, final String appId, final String auth, final AccountCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("userID", userId);
                map.put("appId", appId);
                Map<String, Object> headMap = new HashMap<>();
                headMap.put("auth", auth);
                map.put("head", headMap);

                String url = "";
                if (AppInfo.getCallEnvironment() == CallEnvironment.Release) {
                    url = "https://m.service.example/restapi/soa2/14183/json/getH5VoipAccount";
                } else {
                    url = "http://m.fat.service-qa.example/restapi/soa2/14183/json/getH5VoipAccount";
                }
                HTTPManager.doPostAsync(url, map, new HTTPManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // optString yields an empty string when sipID is missing, so a response
                        // without it ends in onFailed with code 0.
                        String sipAccount = result.optString("sipID");

                        if (TextUtils.isEmpty(sipAccount)) {
                            callback.onFailed(0, "sipID is empty");
                        } else {
                            callback.onSuccess(sipAccount);
                            CallLogger.logApiCall("getH5VoipAccount", "SUCCESS", String.valueOf(200), map.toString(), result.toString());
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        callback.onFailed(code, message);
                        CallLogger.logApiCall("getH5VoipAccount", "SUCCESS", String.valueOf(code), map.toString(), message);
                    }
                });
            }
        });

    }

    /**
     * Returns the sipID only when the status is 200 and ResponseStatus.Ack equals Success exactly,
     * with case mattering. For example, a body of
     * {"ResponseStatus":{"Ack":"Success"},"sipID":"a1"} yields a1. A body missing ResponseStatus
     * throws inside the try and yields an empty string.
     */
    public static String fetchSipAccountSync(final String userId, final String appId, final String auth) {
        Map<String, Object> map = new HashMap<>();
        map.put("userID", userId);
        map.put("appId", appId);
        Map<String, Object> head = new HashMap<>();
        head.put("auth", auth);
        map.put("head", head);

        String url = "";
        if (AppInfo.getCallEnvironment() == CallEnvironment.Release) {
            url = "https://m.service.example/restapi/soa2/14183/json/getH5VoipAccount";
        } else {
            url = "http://m.fat.service-qa.example/restapi/soa2/14183/json/getH5VoipAccount";
        }

        HttpResponse response = HTTPManager.doPostSync(url, map);
        response.getStatus();
        String result = "";
        if (response.getStatus() == 200) {
            try {
                result = response.getResultBody();
                JSONObject resultJson = new JSONObject(result);
                boolean isSuccess = "Success".equals(resultJson.getJSONObject("ResponseStatus").optString("Ack"));
                return isSuccess ? resultJson.optString("sipID") : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
