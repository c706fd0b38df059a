package unnamed;

import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceManager;

import java.util.Map;

/**
 * The tracker CallManager installs when the host gives none but asks for UBT tracking: page views
 * and traces go through the phone SDK's UBT log manager.
 */
public class DefaultTracker implements UbtLogger {

    @Override
    public void endPageView() {
        // Keeps no state: every call goes unchanged to the log manager's shared instance.
        LogTraceManager.getInstance().endPageView();
    }

    @Override
    public void logTrace(String key, Map<String, String> map) {
        LogTraceManager.getInstance().logTrace(key, map);
    }

    @Override
    public void startPageView(String pageId) {
        LogTraceManager.getInstance().startPageView(pageId);
    }

    @Override
    public void startPageView(String pageId, Map<String, Object> map) {
        LogTraceManager.getInstance().startPageView(pageId, map);
    }
}
