/*
 * Requests a grade label from a remote JSON service over HTTP and reports the result through
 * GradeLabelCallback. fetchGradeLabel posts its work to MainHandler, builds the request body and
 * picks a base URL from the call environment. It then sends an async POST through HTTPManager,
 * either to a default endpoint or to a path the caller supplies. Both response handlers unwrap the
 * same nested JSON and log the call through CallLogger.
 */
package unnamed;

import android.text.TextUtils;

import com.ctrip.basebiz.phonesdk.wrap.http.HTTPManager;

import ctrip.voip.callkit.bean.CallEnvironment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GradeLabelApi {

    public interface GradeLabelCallback {
        void onSuccess(String gradeLabel);

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * 获取等级标签
     */
    public static void fetchGradeLabel(final String type, final String buCode, final String appCode, final String auth, final String path, final GradeLabelCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The body has type, buCode and appCode at top level and auth nested under head;
                // the map is final so the callbacks can log it.
                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", type);
                map.put("buCode", buCode);
                map.put("appCode", appCode);

                Map<String, Object> head = new HashMap<String, Object>();
                head.put("auth", auth);
                map.put("head", head);

                // Every environment except CallEnvironment.Release keeps the test base URL.
                String url = "http://api-test.example/restapi/soa2/";
                if (AppInfo.getEnvironment() == CallEnvironment.Release) {
                    url = "https://api.example/restapi/soa2/";
                }
                // A null or empty path sends to the fixed getGradeLabel endpoint; any other path
                // is appended to the base URL as given.
                if (TextUtils.isEmpty(path)) {
                    HTTPManager.doPostAsync(String.format("%s%s", url, "14183/json/getGradeLabel"), map, new HTTPManager.Callback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            // gradeLabel arrives as a JSON string, so it is parsed a second time,
                            // and only its dataList string reaches onSuccess.
                            String gradeLabel = result.optString("gradeLabel");
                            try {
                                JSONObject jsonObject = new JSONObject(gradeLabel);
                                String dataList = jsonObject.optString("dataList");
                                // An empty dataList returns before the log call, so this outcome
                                // reaches the callback but is not logged.
                                if (TextUtils.isEmpty(dataList)) {
                                    callback.onFailed(0, "gradeLabel is empty");
                                    return;
                                }
                                callback.onSuccess(dataList);
                            } catch (Exception e) {
                                // A missing gradeLabel gives an empty string, which fails to parse
                                // and lands here with code 0; the call is still logged afterwards.
                                callback.onFailed(0, "gradeLabel is empty");
                            }
                            CallLogger.logApiCall("getGradeLabel", "SUCCESS", "200", map.toString(), result.toString());
                        }

                        @Override
                        public void onFailed(int errorCode, String errorInfo) {
                            // Transport errors pass HTTPManager's code and message straight to the
                            // caller, then are logged with that code.
                            callback.onFailed(errorCode, errorInfo);
                            CallLogger.logApiCall("getGradeLabel", "SUCCESS", String.valueOf(errorCode), map.toString(), errorInfo);
                        }
                    });
                } else {
                    // Same handling as the default-endpoint branch; only the URL differs.
                    HTTPManager.doPostAsync(String.format("%s%s", url, path), map, new HTTPManager.Callback() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            String gradeLabel = result.optString("gradeLabel");
                            try {
                                JSONObject jsonObject = new JSONObject(gradeLabel);
                                String dataList = jsonObject.optString("dataList");
                                if (TextUtils.isEmpty(dataList)) {
                                    callback.onFailed(0, "gradeLabel is empty");
                                    return;
                                }
                                callback.onSuccess(dataList);
                            } catch (Exception e) {
                                callback.onFailed(0, "gradeLabel is empty");
                            }
                            CallLogger.logApiCall("getGradeLabel", "SUCCESS", "200", map.toString(), result.toString());
                        }

                        @Override
                        public void onFailed(int errorCode, String errorInfo) {
                            callback.onFailed(errorCode, errorInfo);
                            CallLogger.logApiCall("getGradeLabel", "SUCCESS", String.valueOf(errorCode), map.toString(), errorInfo);
                        }
                    });
                }


            }
        });
    }
}
