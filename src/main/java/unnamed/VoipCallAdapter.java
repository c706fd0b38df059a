/*
 * Implements CallSession by forwarding each callback to VoipCallManager, CallManager, AsrManager,
 * NotificationUtils, CallLogger or LogWriter, and keeps no state of its own; calls that need a
 * Context use the shared AppContext.context, except the permission check and the two Activity
 * calls, which use what the caller passes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;

import ctrip.voip.callkit.plugin.NotificationUtils;
import ctrip.voip.uikit.plugin.VoipCallStatus.HangupType;

public class VoipCallAdapter implements CallSession {

    @Override
    public boolean hasRecordPermission(Context context) {
        return VoipPermissionUtils.hasPermission(context, "android.permission.RECORD_AUDIO");
    }

    @Override
    public String getAppId() {
        return AppInfo.resolveAppLabel(AppContext.context);
    }

    @Override
    public boolean isNotificationEnabled() {
        // Returns the do-not-disturb check from NotificationUtils for the application context.
        return NotificationUtils.isDoNotDisturbEnabled(AppContext.context);
    }

    @Override
    public void connect(String callId, String appId, String token) {
        VoipCallManager.getInstance().reportCallMedia(callId, appId, token);
    }

    @Override
    public void stopCall() {
        // Delegates to rejecting the waiting call through VoipCallManager.
        VoipCallManager.getInstance().rejectWaitingCall();
    }

    @Override
    public void releaseCall() {
        // Answers the call through VoipCallManager.
        VoipCallManager.getInstance().answerCall();
    }

    @Override
    public void cancelNotification() {
        NotificationUtils.cancelInCallNotification();
    }

    @Override
    public void hideCallScreen(Activity activity) {
        // Only asks for microphone permission with the given activity.
        CallManager.getInstance().requestMicPermission(activity);
    }

    @Override
    public void showCallScreen(Activity activity) {
        // Answers through CallManager with microphone permission for the given activity.
        CallManager.getInstance().answerWithMicPermission(activity);
    }

    @Override
    public void onCallFinished(HangupType hangup) {
        // The toast text is looked up by the call-finished state key, with the local
        // uikit_call_finished string passed as the second argument; the toast is shown before the
        // call is rejected with the given hangup type.
        ToastHelper.showToast(StringLookup.get(StringRes.uikit_key_voip_state_call_finished, AppContext.context.getString(
            StringRes.uikit_call_finished)));
        VoipCallManager.getInstance().rejectCall(hangup);
    }

    @Override
    public void resetCall() {
        // The call switch runs first and AsrManager is released after it.
        VoipCallManager.getInstance().hangupAndAcceptNewCall();
        AsrManager.getInstance().release();
    }

    @Override
    public void onCallReady() {
        VoipCallManager.getInstance().reportCallEventDefault();
    }

    @Override
    public void logInfo(String message) {
        LogWriter.i(message);
    }

    @Override
    public void startPageView(String pageName) {
        CallLogger.startPageView(pageName);
    }

    @Override
    public void endPageView() {
        CallLogger.endPageView();
    }
}
