/*
 * Receives a JSON message from page script through a WebView bridge. Only when screenName is
 * jbs_index and systemCode is jbs does it end the hybrid_journey_fcp trace and push a timing
 * event. Three flags in extraData set the trace labels and pick the event id, and any other screen
 * or system is ignored.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvavio.business.util.TraceUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.WingonApplication;

import java.util.HashMap;

import org.json.JSONObject;

public class HybridFcpPlugin extends H5Plugin {
    public static String performanceTag = "Performance_a";

    public HybridFcpPlugin(H5Container h5Container) {
        super(h5Container);
    }

    public HybridFcpPlugin(Activity activity) {
        super(activity);
    }

    @JavascriptInterface
    public void emitHybridFCPEvent(String params) {

        BridgeMessage bridgeMessage = new BridgeMessage(params);
        JSONObject data = bridgeMessage.getData();

        String screenName = data.optString("screenName");
        String systemCode = data.optString("systemCode");
        JSONObject extraData = data.optJSONObject("extraData");

        // optString returns an empty string for a missing key, so a message lacking either field
        // does nothing.
        if ("jbs_index".equals(screenName) && "jbs".equals(systemCode)) {
            boolean useStorage = false;
            if (extraData != null && extraData.has("useStorage")) {
                useStorage = extraData.optBoolean("useStorage", false);
            }
            boolean isPreload = false;
            if (extraData != null && extraData.has("isPreload")) {
                isPreload = extraData.optBoolean("isPreload", false);
            }
            boolean withABS = false;
            if (extraData != null && extraData.has("withABS")) {
                // Only the exact string yes sets this flag; any other value counts as false.
                withABS = extraData.optString("withABS", "no").equals("yes");
            }

            HashMap<String, String> fcpParams = new HashMap<>();
            fcpParams.put("isPreload", isPreload ? "是" : "否");
            fcpParams.put("useStorage", useStorage ? "是" : "否");
            fcpParams.put("withABS", withABS ? "是" : "否");
            fcpParams.put("status", "成功");

            // The trace stops before the try, so it ends even if building or pushing the event
            // throws.
            TraceUtil.stopTraceWithoutTimeout("hybrid_journey_fcp", fcpParams);
            try {
                // useStorage takes priority over withABS, so a message with both set gets the
                // with_storage id.
                String eventId = useStorage ?
                        "log_android_hybrid_fcp_event_with_storage" :
                        withABS ? "log_android_hybrid_fcp_event_with_abs" : "log_android_hybrid_fcp_event";
                // Milliseconds elapsed since WingonApplication.lastSpanTime.
                long duration = System.currentTimeMillis() - WingonApplication.lastSpanTime;
                JSONObject message = new JSONObject();
                message.put("duration", duration);
                UBTUtil.pushUBTEventData(eventId, screenName, message, "app-jbs");

            } catch (Exception e) {
                // Errors from building or pushing the event are logged instead of reaching the
                // calling script.
                AppLogger.error("Exception", e);
            }
        }

    }
}
