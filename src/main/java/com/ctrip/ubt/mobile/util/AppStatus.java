/*
 * Counts started activities through application lifecycle callbacks to tell whether the app is in
 * the foreground, and offers a static helper that starts a page view. setApplicationContext must
 * run with a usable context before the count means anything; until then it stays 0.
 */
package com.ctrip.ubt.mobile.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.HashMap;
import java.util.Map;

/** Tracks whether the app has a started activity, from the application's activity callbacks. */
public class AppStatus implements Application.ActivityLifecycleCallbacks {
    private static final AppStatus INSTANCE = new AppStatus();
    private volatile boolean registered = false;
    /**
     * volatile so isAppOnForeground can read it without the lock that the callbacks hold.
     */
    private volatile int startedCount = 0;

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    public synchronized void setApplicationContext(Context context) {
        // Registering twice would count each start twice, so later calls return early. If neither
        // the application context nor context itself is an Application, registered stays false and
        // a later call can retry.
        if (registered || context == null) return;
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
            registered = true;
        } else if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public boolean isAppOnForeground() {
        return startedCount > 0;
    }

    /** Starts a page view of pageId under the given page view identify, with userData as its attributes. */
    public static void sendUBTPageView(String pageId, int identify, Map<String, Object> userData) {
        Map<String, String> options = new HashMap<>();
        // The identify number travels as the PVSpecify option in decimal text, so 5 becomes "5".
        options.put("PVSpecify", String.valueOf(identify));
        UBTMobileAgent.getInstance().startPageView(pageId, userData, options);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Floored at 0, because an activity started before registration can stop without a counted
        // start.
        if (startedCount > 0) startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
