/*
 * Handles the actions of the compact incoming-call float built by ReceiveFloatRunnable. Reject
 * cancels the ring notification and removes the floats; with a session, it ends the call as a user
 * hang-up and logs the reject. Tapping the body opens the full receive screen instead of expanding
 * in place. Answer makes the pending call info current and broadcasts it, then falls back to the
 * receive screen when recording permission is missing. Otherwise it releases the session call,
 * logs the answer and opens the dialing screen in the connecting state. Unlike the expandable
 * listener, it leaves the connected, IVR and translation flags and the ASR state untouched.
 */
package unnamed;

import android.content.Intent;

import ctrip.voip.uikit.floatview.VoIPRecieveNotificationFloatView;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

public class ReceiveFloatActionListener implements VoIPRecieveNotificationFloatView.ActionListener {
    public final ReceiveFloatRunnable runnable;


    public ReceiveFloatActionListener(ReceiveFloatRunnable receiveFloatRunnable) {
        this.runnable = receiveFloatRunnable;
    }

    @Override
    public void onHangup() {
        CallNotifier.getInstance().cancelReceiveNotification();
        FloatWindowManager.getInstance().removeAllFloats();
        if (SessionFactory.getInstance().createSession() != null) {
            SessionFactory.getInstance().createSession().onCallFinished(VoipCallStatus.HangupType.USER_CLICK);
            SessionFactory.getInstance().createSession().trackEvent("receiveFloat", "reject", "");
        }
    }

    @Override
    public void onContainerClick(VoIPRecieveNotificationFloatView floatView) {
        FloatWindowManager.getInstance().removeAllFloats();
        if (SessionFactory.getInstance().createSession() != null) {
            SessionFactory.getInstance().createSession().trackEvent("receiveFloat", "show_receive_view", "");
        }
        // Call details are read from the engine at tap time, so they reflect callInfo as it is
        // now.
        Intent intent = VoipReceiveActivity.getIntent(AppContext.context, this.runnable.engine.getChannelId(), this.runnable.engine.getCallId(), this.runnable.engine.getCallerNumber());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.context.startActivity(intent);
    }

    @Override
    public void onAnswer() {
        FloatWindowManager.getInstance().removeAllFloats();
        VoipCallEngine.writeCallInfo(this.runnable.engine, VoipCallEngine.readPendingCallInfo(this.runnable.engine));
        // The broadcast goes through the singleton from getInstance(), while the info comes from
        // the runnable's engine. The two are the same object only when the runnable holds the
        // singleton.
        VoipCallEngine.dispatchCallInfo(VoipCallEngine.getInstance(), VoipCallEngine.readCallInfo(this.runnable.engine));
        FloatWindowManager.getInstance().removeAllFloats();
        if (SessionFactory.getInstance().createSession() != null) {
            if (!SessionFactory.getInstance().createSession().hasRecordPermission(this.runnable.context)) {
                this.runnable.engine.showReceiveActivity(this.runnable.context);
                return;
            }
            SessionFactory.getInstance().createSession().releaseCall();
            SessionFactory.getInstance().createSession().trackEvent("receiveFloat", "answer", "");
            this.runnable.engine.setCallStatus(VoipCallStatus.CallStatus.CONNECTING);
            Intent intent = VoipDialingActivity.getIntent(AppContext.context, this.runnable.engine.getChannelId(), this.runnable.engine.getCallId(), this.runnable.engine.getCallerNumber(), ActivityTracker.getBizType(), "1", false, "receive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.context.startActivity(intent);
        }
    }
}
