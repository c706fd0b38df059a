/*
 * Counts the activities between onActivityStarted and onActivityStopped, and notifies listeners
 * when that count leaves zero and when it returns to zero. init registers one shared instance with
 * the Application, and get only works after that. Activity lifecycle callbacks arrive on the main
 * thread. The listener list is copy-on-write, so a listener may add or remove listeners during a
 * notification.
 */
package ctrip.android.location;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app as a whole comes to the foreground (first started activity) or
 * goes to the background (last started activity stopped), by counting started activities.
 */
public class ForegroundCallBack implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallBack instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Started minus stopped activities, never below zero; isForeground reads it.
     */
    private int startedCount;

    /**
     * Repeated calls return the first instance without registering it again, so an Application
     * passed later is ignored.
     */
    public static synchronized ForegroundCallBack init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallBack();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static synchronized ForegroundCallBack get() {
        if (instance == null) {
            throw new IllegalStateException("ForegroundCallBack is not initialised, call init(Application) first");
        }
        return instance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public void addListener(Listener listener) {
        // Null and duplicate listeners are ignored, so each listener hears a change once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the step from 0 to 1 notifies, so moving between activities inside the app stays
        // silent.
        if (startedCount == 1) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // This guard covers a stop for an activity started before registration, which leaves the
        // count at 0 instead of -1.
        if (startedCount > 0) {
            startedCount--;
        }
        // Listeners hear every stop that leaves the count at zero, including such an unmatched
        // stop.
        if (startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
