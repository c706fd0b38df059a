/*
 * Reopens the full call screen when the dialing float is tapped. The float is dismissed first.
 * While the engine status is either incoming status, the receive screen is opened. Otherwise the
 * dialing screen is opened with the runnable's stored call details and the "float" entry source.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;

public class FloatDialingClickListener implements View.OnClickListener {
    public final FloatDialingRunnable runnable;

    
    public FloatDialingClickListener(FloatDialingRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        FloatWindowManager.getInstance().dismissDialingFloat();
        Intent intent = VoipCallEngine.readCallStatus(this.runnable.engine) == VoipCallStatus.CallStatus.COMMING || VoipCallEngine.readCallStatus(this.runnable.engine) == VoipCallStatus.CallStatus.COMING_PUSH ? VoipReceiveActivity.getIntent(this.runnable.context, this.runnable.channelId, this.runnable.callId, this.runnable.callerNumber) : VoipDialingActivity.getIntent(this.runnable.context, this.runnable.channelId, this.runnable.callId, this.runnable.callerNumber, this.runnable.bizType, this.runnable.uiStyle, this.runnable.hasIvr, "float");
        try {
            // Starting from the application context needs a new task. A failed start is only
            // printed, and because the float is already gone, no float or call screen remains.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
