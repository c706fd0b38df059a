package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.view.ViewCompat;

import ctrip.voip.uikit.floatview.VoIPRecieveNotificationFloatView;

/**
 * Shows the receive float for a call that arrives while another one is connected (a waiting
 * call). Unlike ReceiveFloatRunnable, a click on the float expands it in place
 * (ExpandableReceiveFloatActionListener) and no receive notification is posted.
 */
public class ExpandableReceiveFloatRunnable implements Runnable {
    public final VoipCallEngine engine;
    public final Context context;

    public ExpandableReceiveFloatRunnable(VoipCallEngine engine, Context context) {
        this.engine = engine;
        this.context = context;
    }

    /**
     * Falls back to the full-screen receive activity when there is no current activity or the
     * float cannot be added.
     */
    @Override
    public void run() {
        engine.logEvent("VoipCallEngine, showExpandableReceiveFloat: start");
        Activity currentActivity = ActivityTracker.getCurrentActivity();
        if (currentActivity == null) {
            this.engine.showReceiveActivity(this.context);
            return;
        }
        VoIPRecieveNotificationFloatView floatView = VoIPRecieveNotificationFloatView.getFloatView(this.context);
        // The listener is set before the attached check, so a float already on screen also
        // switches to expanding in place.
        floatView.setOnActionListener(new ExpandableReceiveFloatActionListener(this));
        // Already on screen: adding it a second time is skipped, and no fallback activity is
        // opened.
        if (ViewCompat.isAttachedToWindow(floatView)) {
            return;
        }
        FloatWindowManager.getInstance().bindActivity(currentActivity);
        // A float that cannot be added still leaves the call answerable through the full-screen
        // activity.
        if (!FloatWindowManager.getInstance().addReceiveFloat(floatView, true)) {
            this.engine.showReceiveActivity(this.context);
            this.engine.logEvent("VoipCallEngine, showExpandableReceiveFloat: error, addReceiveFloatView false");
        }
    }
}
