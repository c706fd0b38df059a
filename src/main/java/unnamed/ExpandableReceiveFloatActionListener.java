/*
 * Handles the three actions of the expandable incoming-call float, using the engine and context
 * held by an ExpandableReceiveFloatRunnable. Reject clears the connected flag, cancels the ring
 * notification and removes every float. When a session is available, it also stops the call and
 * logs a reject event. Tapping the container only expands the float in place. Answer makes the
 * pending call info current, resets the connected, IVR and translation flags, broadcasts the info,
 * and closes the floats and any running ASR. It then either falls back to the receive screen or
 * opens the dialing screen in the connecting state.
 */
package unnamed;

import android.content.Intent;

import ctrip.voip.uikit.floatview.VoIPRecieveNotificationFloatView;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.ui.VoipDialingActivity;

public class ExpandableReceiveFloatActionListener implements VoIPRecieveNotificationFloatView.ActionListener {
    /**
     * Supplies the engine and context that every callback reads.
     */
    public final ExpandableReceiveFloatRunnable runnable;


    public ExpandableReceiveFloatActionListener(ExpandableReceiveFloatRunnable expandableReceiveFloatRunnable) {
        this.runnable = expandableReceiveFloatRunnable;
    }

    @Override
    public void onHangup() {
        VoipCallEngine.writeConnected(this.runnable.engine, false);
        CallNotifier.getInstance().cancelReceiveNotification();
        FloatWindowManager.getInstance().removeAllFloats();
        if (SessionFactory.getInstance().createSession() != null) {
            SessionFactory.getInstance().createSession().stopCall();
            SessionFactory.getInstance().createSession().trackEvent("receiveFloat", "reject", "");
        }
    }

    @Override
    public void onContainerClick(VoIPRecieveNotificationFloatView floatView) {
        if (floatView != null) {
            floatView.expandToDetail();
        }
    }

    @Override
    public void onAnswer() {

        // Must come before dispatchCallInfo below, which reads callInfo back; without it the
        // listeners would get the previous call's info.
        VoipCallEngine.writeCallInfo(this.runnable.engine, VoipCallEngine.readPendingCallInfo(this.runnable.engine));
        VoipCallEngine.writeConnected(this.runnable.engine, false);
        this.runnable.engine.setIvrMode(false);
        VoipCallEngine.writeTranslating(this.runnable.engine, false);
        VoipCallEngine.dispatchCallInfo(this.runnable.engine, VoipCallEngine.readCallInfo(this.runnable.engine));
        FloatWindowManager.getInstance().removeAllFloats();
        if (this.runnable.engine.isAsrActive()) {
            this.runnable.engine.onAsrFinished();
        }
        if (SessionFactory.getInstance().createSession() != null) {
            // Without recording permission the full receive screen is shown instead; the session
            // call is not reset and the status is left as it was.
            if (!SessionFactory.getInstance().createSession().hasRecordPermission(this.runnable.context)) {
                this.runnable.engine.showReceiveActivity(this.runnable.context);
                return;
            }
            SessionFactory.getInstance().createSession().resetCall();
            this.runnable.engine.setCallStatus(VoipCallStatus.CallStatus.CONNECTING);
            Intent intent = VoipDialingActivity.getIntent(AppContext.context, this.runnable.engine.getChannelId(), this.runnable.engine.getCallId(), this.runnable.engine.getCallerNumber(), ActivityTracker.getBizType(), "1", false, "receive");
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.context.startActivity(intent);
        }
    }
}
