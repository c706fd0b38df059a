package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the activity on top. The call pages register themselves on create; the first
 * registration hooks the application's lifecycle callbacks, after which every resumed activity of
 * the app becomes the current one.
 */
public class ActivityRegistry {

    /**
     * Held weakly so the registry never keeps a destroyed activity in memory.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static boolean callbacksRegistered = false;

    public static synchronized void register(Activity activity) {
        if (activity == null) {
            return;
        }
        // Set here too, so the registering activity is current before its own resume arrives.
        currentActivity = new WeakReference<>(activity);
        // The flag keeps callbacks to one set per process. Only the first registrant's application
        // is hooked.
        if (!callbacksRegistered) {
            callbacksRegistered = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                    // Takes the class lock because the synchronized statics read the same field.
                    synchronized (ActivityRegistry.class) {
                        currentActivity = new WeakReference<>(a);
                    }
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    synchronized (ActivityRegistry.class) {
                        // Clears only when the destroyed activity is the current one, so an older
                        // screen closing never drops a newer one.
                        if (currentActivity.get() == a) {
                            currentActivity = new WeakReference<>(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * The activity on top, or null when none is known or it is finishing.
     */
    public static synchronized Activity getCurrentActivity() {
        Activity activity = currentActivity.get();
        // A finishing activity counts as gone, so nothing is shown on a closing screen.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }
}
