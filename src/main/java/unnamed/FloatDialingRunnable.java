/*
 * Shows the dialing float on the main thread and keeps the call details that its click listener
 * later passes to the call screens. The listener is rebound on every run. The service UI is
 * triggered and the float added only when the view is not yet attached to a window, so a repeated
 * post does not add it twice.
 */
package unnamed;

import android.content.Context;

import androidx.core.view.ViewCompat;

import ctrip.voip.uikit.floatview.VoIPDialingFloatView;

public class FloatDialingRunnable implements Runnable {
    public final VoipCallEngine engine;
    public final Context context;
    public final String channelId;
    public final String callId;
    public final String callerNumber;
    public final String bizType;
    public final String uiStyle;
    public final boolean hasIvr;

    
    public FloatDialingRunnable(VoipCallEngine engine, Context context, String channelId, String callId, String callerNumber, String bizType, String uiStyle, boolean hasIvr) {
        this.engine = engine;
        this.context = context;
        this.channelId = channelId;
        this.callId = callId;
        this.callerNumber = callerNumber;
        this.bizType = bizType;
        this.uiStyle = uiStyle;
        this.hasIvr = hasIvr;
    }

    @Override
    public void run() {
        VoIPDialingFloatView floatView = VoIPDialingFloatView.getFloatView(this.context);
        floatView.setOnClickListener(new FloatDialingClickListener(this));
        if (!ViewCompat.isAttachedToWindow(floatView)) {
            VoipCallEngine.showCallUi(this.engine);
            FloatWindowManager.getInstance().addDialingFloat(floatView);
        }
    }
}
