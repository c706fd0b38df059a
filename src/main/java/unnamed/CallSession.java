package unnamed;

import android.app.Activity;
import android.content.Context;

import ctrip.voip.uikit.plugin.VoipCallStatus;

/**
 * What the incoming-call page asks of the app's call layer (set through
 * SessionFactory.setCallAdapter).
 */
public interface CallSession {

    boolean hasRecordPermission(Context context);

    String getAppId();

    boolean isNotificationEnabled();

    void connect(String callId, String appId, String token);

    void stopCall();

    void releaseCall();

    void cancelNotification();

    void hideCallScreen(Activity activity);

    void showCallScreen(Activity activity);

    void onCallFinished(VoipCallStatus.HangupType hangup);

    void resetCall();

    void onCallReady();

    void logInfo(String message);

    void startPageView(String pageName);

    void endPageView();

    /**
     * A page event of the call pages (page, event, data), written to the call log.
     */
    default void trackEvent(String page, String event, String data) {
        // Joins the three with ", ", e.g. ("dial", "click", "x") gives "dial, click, x". A null
        // part appears as "null".
        logInfo(page + ", " + event + ", " + data);
    }
}
