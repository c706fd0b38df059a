/*
 * Tracks whether the app is in the foreground by registering one set of activity lifecycle
 * callbacks on the Application and forwarding transitions to a single static listener.
 * topActivityName is the shared state, and an empty value means background. A start while it is
 * empty fires onForeground and records the started activity's simple class name. A stop fires
 * onBackground and clears the name only when the stopped activity matches the recorded one.
 * register needs a reachable Application; it seeds the name from ActivityTracker and uses the
 * registered flag under lock so later calls do not register the callbacks again.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;

import java.lang.reflect.Method;

public class AppLifecycle {

    /**
     * Compared by simple class name, so two activity classes with the same simple name in
     * different packages count as the same activity.
     */
    public static String topActivityName = "";
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public static Application application;
    public static ActivityCallback listener;
    /**
     * Read and set only inside the synchronized block in register.
     */
    public static boolean registered = false;
    public static final Object lock = new Object();

    public static String getTopActivityName() {
        return topActivityName;
    }

    public static String setTopActivityName(String topActivityName) {
        AppLifecycle.topActivityName = topActivityName;
        return topActivityName;
    }

    public static ActivityCallback getListener() {
        return listener;
    }

    /**
     * Resolved lazily through reflection; a null result is not cached, so each later call tries
     * again.
     */
    public static Application getApplication() {
        if (application == null) {
            application = currentApplication();
        }
        return application;
    }


    public static void register( final ActivityCallback listener) {
        // Replaced on every call, even when already registered, so the latest caller receives the
        // events.
        AppLifecycle.listener = listener;
        // Built once and reused; it reads the listener through getListener at event time, so a new
        // listener takes effect without registering again.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    String currentActivityName = activity.getClass().getSimpleName();
                    // Example: at launch the name is "", so MainActivity starting fires
                    // onForeground and the name becomes "MainActivity"; opening DetailActivity
                    // then fires nothing and only updates the name.
                    boolean isBackgroundToForeground = TextUtils.isEmpty(getTopActivityName());
                    LogWriter.i("ApplicationUtil: onActivityStarted, background to foreground: " + isBackgroundToForeground
                            + ", current activity: " + currentActivityName
                            + ", topActivityName: " + getTopActivityName());
                    if (isBackgroundToForeground && getListener() != null) {
                        getListener().onForeground(activity);
                    }
                    setTopActivityName(currentActivityName);
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    if (getListener() != null) {
                        getListener().onActivityResumed(activity);
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    if (getListener() != null) {
                        getListener().onActivityPaused(activity);
                    }
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    String currentActivityName = activity.getClass().getSimpleName();
                    // Only the last started activity counts: after DetailActivity opens,
                    // MainActivity stopping is ignored, while DetailActivity stopping on pressing
                    // home clears the name and fires onBackground.
                    boolean isForegroundToBackground = currentActivityName.equals(getTopActivityName());
                    LogWriter.i("ApplicationUtil: onActivityStopped, foreground to background: " + isForegroundToBackground
                            + " ,current activity: " + currentActivityName
                            + ", topActivityName: " + getTopActivityName());
                    if (isForegroundToBackground) {
                        setTopActivityName("");
                        if (getListener() != null) {
                            getListener().onBackground(activity);
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                }
            };
        }
        // With no Application nothing is registered and registered stays false, so a later call
        // can retry.
        if (getApplication() == null) {
            return;
        }
        synchronized (lock) {
            if (registered) {
                return;
            }
            // Seeding with an activity already on screen means its stop is seen as going to
            // background, and the next start is not reported as coming to foreground.
            Activity topActivity = ActivityTracker.getCurrentActivity();
            if (topActivity != null) {
                topActivityName = topActivity.getClass().getSimpleName();
            } else {
                topActivityName = "";
            }
            getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            registered = true;
        }
    }

    public static Application currentApplication() {
        try {
            // Reaches the hidden ActivityThread through reflection; any failure prints the stack
            // trace and the method returns null.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method mCurrentApplication = activityThread.getDeclaredMethod("currentApplication");
            Object object = activityThread.getDeclaredMethod("currentActivityThread").invoke(null);
            return (Application) mCurrentApplication.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * onForeground and onBackground come from the start and stop transitions above, while
     * onActivityPaused and onActivityResumed are forwarded for every activity.
     */
    public interface ActivityCallback {
        void onForeground(Activity activity);

        void onBackground(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);
    }
}
