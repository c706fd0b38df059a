/*
 * Shows the compact incoming-call float over the current activity. It falls back to the full
 * receive screen when there is no current activity or the float manager refuses the view. If the
 * view is already attached, the run only rebinds the action listener, logs and stops. Once the
 * float is added, any session notification is cancelled and the call is marked ready. The app's
 * own ring notification is then shown when the session reports notifications disabled, or when
 * there is no session.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.view.ViewCompat;

import ctrip.voip.uikit.floatview.VoIPRecieveNotificationFloatView;

public class ReceiveFloatRunnable implements Runnable {
    public final VoipCallEngine engine;
    public final Context context;

    
    public ReceiveFloatRunnable(VoipCallEngine engine, Context context) {
        this.engine = engine;
        this.context = context;
    }

    @Override
    public void run() {
        engine.logEvent("VoipCallEngine, showReceiveFloatView: start");
        Activity currentActivity = ActivityTracker.getCurrentActivity();
        if (currentActivity == null) {
            this.engine.logEvent("VoipCallEngine, showReceiveFloatView: get currentActivity null, showReceiveActivity");
            this.engine.showReceiveActivity(this.context);
            return;
        }
        VoIPRecieveNotificationFloatView floatView = VoIPRecieveNotificationFloatView.getFloatView(this.context);
        // Rebound before the attachment check, so even an already shown float gets a listener tied
        // to this runnable's engine and context.
        floatView.setOnActionListener(new ReceiveFloatActionListener(this));
        if (ViewCompat.isAttachedToWindow(floatView)) {
            this.engine.logEvent("VoipCallEngine, showReceiveFloatView: isAttachedToWindow");
            return;
        }
        // Bound before the add, so the manager has the current activity when addReceiveFloat runs.
        FloatWindowManager.getInstance().bindActivity(currentActivity);
        if (FloatWindowManager.getInstance().addReceiveFloat(floatView, true)) {
            if (SessionFactory.getInstance().createSession() != null) {
                SessionFactory.getInstance().createSession().cancelNotification();
                SessionFactory.getInstance().createSession().onCallReady();
                if (!SessionFactory.getInstance().createSession().isNotificationEnabled()) {
                    CallNotifier.getInstance().showReceiveNotification();
                }
            } else {
                CallNotifier.getInstance().showReceiveNotification();
            }
        } else {
            this.engine.showReceiveActivity(this.context);
            this.engine.logEvent("VoipCallEngine, showReceiveFloatView: error, addReceiveFloatView false");
        }
    }
}
