/*
 * Keeps an app-wide record of live activities and whether the app is in the foreground, using
 * lifecycle callbacks that init registers on the Application. Until init runs, the list is null
 * and the flag is false, so finishAll does nothing before then. Callers share the single INSTANCE.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public class ActivityStackTracker {
    public static final ActivityStackTracker INSTANCE = new ActivityStackTracker();
    /**
     * The newest activity comes first, and the list holds at most 100 entries; past that, the
     * oldest entry is dropped.
     */
    public LinkedList<Activity> activities = null;

    public static ActivityStackTracker getInstance() {
        return INSTANCE;
    }

    public void finishAll() {
        if (activities != null) {
            for (Activity activity : activities) {
                activity.finish();
            }
            // Each activity has only been asked to finish; the list is emptied at once rather than
            // waiting for each destroy callback.
            activities.clear();
        }
    }

    public boolean foreground = false;

    public boolean isForeground() {
        return foreground;
    }

    public void init(Application application) {
        activities = new LinkedList<>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            public int startedCount = 0;
            public boolean changingConfigurations = false;

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
                activities.addFirst(a);
                // If a dropped activity is destroyed later, its destroy callback finds nothing to
                // remove and leaves the list unchanged.
                if(activities.size() > 100) {
                    activities.removeLast();
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
                startedCount++;
                // Only the count going from 0 to 1 marks the app foreground, and not when the last
                // stop came from a configuration change. On rotation, the stop leaves foreground
                // true, so the recreated activity's start need not set it again.
                if (startedCount == 1 && !changingConfigurations) {
                    foreground = true;
                }
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
                // This is read before the count drops, so both the check below and the next start
                // see it. It stays set until another activity stops.
                changingConfigurations = a.isChangingConfigurations();

                startedCount--;
                if (startedCount == 0 && !changingConfigurations) {
                    foreground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                activities.remove(a);
            }
        });
    }
}
