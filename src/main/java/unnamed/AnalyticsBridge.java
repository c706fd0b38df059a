/*
 * Declares a contract for an analytics and consent service: building views by key, logging traces,
 * querying and showing consent, sending plain, integer-valued or timestamped events, and marking
 * page views. Event results come back asynchronously through the nested callback interfaces.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

import org.json.JSONObject;

public interface AnalyticsBridge {
    interface ConsentCallback {
        /**
         * Reports two separate flags, so a caller can tell a declined consent apart from a query
         * that failed.
         */
        void onConsentResult(boolean accepted, boolean success);
    }

    interface MessageCallback {
        void onMessage(String message);
    }

    interface ResponseCallback {
        void onSuccess(JSONObject response);

        /**
         * On failure the caller gets the raw status code and body string instead of parsed JSON.
         */
        void onFailed(int status, String body);
    }

    View createView(Context context, String key);

    void logTrace(String event, Map<String, String> params);

    void fetchConsentStatus(Map<String, String> params, ConsentCallback callback);

    void showConsentDialog(Activity activity, Map<String, String> params, MessageCallback callback);

    void sendEvent(String event, String params, ResponseCallback callback);

    void sendIntEvent(String event, String params, int value, ResponseCallback callback);

    void sendTimedEvent(long timestamp, String event, String params, ResponseCallback callback);

    void startPageView(String page, Map<String, Object> params);

    void endPageView();

    void attachView(View view);
}
