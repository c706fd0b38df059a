/*
 * Keeps process-wide static references to the application, a context and the activities on screen.
 * setApplication registers one lifecycle callback set. That set keeps a weakly referenced stack of
 * created activities, tracks the current activity, and counts started activities to decide
 * foreground from background. It also records the last non-null page id from the provider. When
 * the started count drops to zero, it stamps the background time and notifies the background
 * listeners. Activities that exist before setApplication runs are not in the stack or the count.
 * activityStack and backgroundListeners are each guarded by their own lock; the other static
 * fields are not.
 */
package ctrip.foundation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds the application, its context and the activity the user currently sees. Activities are
 * followed through lifecycle callbacks that {@link #setApplication(Application)} registers.
 */
public class FoundationContextHolder {

    /** One id per process start. */
    public static final String APPLICATION_LAUNCH_ID = UUID.randomUUID().toString();

    /**
     * Public and settable directly. getContext falls back to the application while this is null.
     */
    public static Context context;

    private static Application application;
    /**
     * Weak, so holding the current activity does not keep a destroyed one in memory.
     */
    private static WeakReference<Activity> currentActivity;
    /**
     * Oldest first, in creation order. Entries are weak and pruned when any activity is destroyed.
     */
    private static final List<WeakReference<Activity>> activityStack = new ArrayList<>();
    /**
     * Starts minus stops; clamped at zero when stops outnumber starts.
     */
    private static int startedCount;
    private static long appOnBackgroundTime;
    private static long lastTouchTime;
    /**
     * Updated only when the provider returns a non-null id, so it keeps the previous page's id
     * otherwise.
     */
    private static String lastActivityPageId;
    private static ActivityPageIDProvider activityPageIDProvider;
    private static final List<OnAppEnterBackgroundListener> backgroundListeners = new ArrayList<>();

    public interface ActivityPageIDProvider {
        String getPageIDForActivity(Activity activity);
    }

    public interface OnAppEnterBackgroundListener {
        void onAppEnterBackground();
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        if (context == null && application != null) {
            return application;
        }
        return context;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        // A repeat call with the same application does nothing, so its callbacks are registered
        // once. A different application registers another set, and both stay registered.
        if (app == null || application == app) {
            return;
        }
        application = app;
        // A context already given through setContext is kept.
        if (context == null) {
            context = app;
        }
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activityStack) {
                    activityStack.add(new WeakReference<>(activity));
                }
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (1), B starts (2), A stops (1), and the app stays in the
                // foreground. Only the step from 0 to 1 clears the background time.
                startedCount++;
                if (startedCount == 1) {
                    appOnBackgroundTime = 0;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
                String pageId = getPageIDForActivity(activity);
                if (pageId != null) {
                    lastActivityPageId = pageId;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // Reaching zero means no activity is visible. The clamp covers stops of activities
                // started before registration.
                if (startedCount <= 0) {
                    startedCount = 0;
                    appOnBackgroundTime = System.currentTimeMillis();
                    List<OnAppEnterBackgroundListener> listeners;
                    synchronized (backgroundListeners) {
                        // The listener list is copied under the lock and called outside it, so a
                        // listener may add or remove listeners without a
                        // ConcurrentModificationException.
                        listeners = new ArrayList<>(backgroundListeners);
                    }
                    for (OnAppEnterBackgroundListener listener : listeners) {
                        listener.onAppEnterBackground();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activityStack) {
                    // Iterating backwards lets remove(i) run without skipping entries. The same
                    // pass drops references already cleared.
                    for (int i = activityStack.size() - 1; i >= 0; i--) {
                        Activity a = activityStack.get(i).get();
                        if (a == null || a == activity) {
                            activityStack.remove(i);
                        }
                    }
                }
                // The current activity is cleared only when it is the one being destroyed.
                if (getCurrentActivity() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /** Makes the given activity the current one (a page shown again without a lifecycle change). */
    public static void correctCurrentActivity(Activity activity) {
        if (activity != null) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    /** The activity last created and not yet destroyed. */
    public static Activity getTopActivity() {
        synchronized (activityStack) {
            // Newest first, skipping finishing activities. Falls back to the current activity when
            // every tracked one is gone or finishing.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = activityStack.get(i).get();
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return getCurrentActivity();
    }

    public static int getActivityCount() {
        int count = 0;
        synchronized (activityStack) {
            for (WeakReference<Activity> ref : activityStack) {
                // Counts live references, including activities that are finishing but not yet
                // destroyed.
                if (ref.get() != null) {
                    count++;
                }
            }
        }
        return count;
    }

    public static boolean isAppOnForeground() {
        // True from the first start until the matching last stop.
        return startedCount > 0;
    }

    /** When the app last went to the background, 0 while it is in the foreground. */
    public static long getAppOnBackgroundTime() {
        return appOnBackgroundTime;
    }

    public static void setLastTouchTime(long time) {
        lastTouchTime = time;
    }

    public static long getLastTouchTime() {
        return lastTouchTime;
    }

    public static void setActivityPageIDProviders(ActivityPageIDProvider provider) {
        activityPageIDProvider = provider;
    }

    public static String getPageIDForActivity(Activity activity) {
        if (activity == null || activityPageIDProvider == null) {
            return null;
        }
        return activityPageIDProvider.getPageIDForActivity(activity);
    }

    public static String getLastActivityPageId() {
        return lastActivityPageId;
    }

    public static void addOnAppEnterBackgroundListener(OnAppEnterBackgroundListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (backgroundListeners) {
            // A listener already registered is not added twice, so it is notified once per
            // background entry.
            if (!backgroundListeners.contains(listener)) {
                backgroundListeners.add(listener);
            }
        }
    }

    public static void removeOnAppEnterBackgroundListener(OnAppEnterBackgroundListener listener) {
        synchronized (backgroundListeners) {
            backgroundListeners.remove(listener);
        }
    }
}
