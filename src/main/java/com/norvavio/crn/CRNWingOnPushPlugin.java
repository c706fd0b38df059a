/*
 * Exposes push-notification bridge methods to the React Native layer. openSystemAppSetting opens
 * the app's system details screen and answers only after the user comes back, with a JSON object
 * whose isEnable is 1 or 0. SettingsReturnBridge keeps one pending request per Activity in a
 * WeakHashMap guarded by its own monitor. It registers Activity lifecycle callbacks on the first
 * request: a pause marks the request, and the next resume delivers the status to every waiting
 * callback. The callbacks are unregistered once no requests remain. The other bridge methods hand
 * their work to PushComponent, or store the date the push component was closed in preferences.
 */
package com.norvavio.crn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.business.util.DateTimeHelper;

import ctrip.foundation.ProguardKeep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

import unnamed.CRNBridgeMethod;
import unnamed.CToastSupport;
import unnamed.ConfigPreferences;
import unnamed.PushComponent;

@ProguardKeep
public final class CRNWingOnPushPlugin extends CRNWingOnPlugin {

    /** Preference that records the date the push component was last closed. */
    private static final String close_system_notification_component_date_key = "closeSystemNotificationComponentDateKey";
    /** Thread-safe per-Activity registry for one active system-settings return flow. */
    private static final SettingsReturnBridge SETTINGS_RETURN_BRIDGE = new SettingsReturnBridge();

    /**
     * Tracks Activities waiting to return from the system settings. At most one
     * return flow exists per Activity. WeakHashMap avoids retaining destroyed Activities.
     */
    public static final class SettingsReturnBridge {

        /**
         * Non-null exactly while lifecycleCallbacks are registered, so it doubles as the
         * registration flag; read and written only under the bridge's monitor.
         */
        public Application application;
        /**
         * Guarded by the bridge's monitor; an entry lives from the first requestSettings call for
         * an Activity until delivery, launch failure or destruction.
         */
        public final Map<Activity, PendingRequest> pendingRequests =
                new WeakHashMap<>();

        /**
         * Only resume, pause and destroy matter; the other hooks are deliberately empty.
         */
        public final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // A resume that was not preceded by a pause after the request does
                        // nothing, so the request stays open until the user actually leaves and
                        // returns.
                        deliverIfPaused(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        markPaused(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Drops the request without answering its callbacks, and may unregister
                        // the callbacks if this was the last entry.
                        removeActivity(activity);
                    }
                };

        /**
         * Open app settings or join the request already waiting for return.
         */
        public final void requestSettings(final Activity activity,
                                          final String requestId,
                                          final Callback callback) {
            // Decided under the lock but acted on after it, so startActivity never runs while the
            // monitor is held.
            boolean shouldOpenSettings;

            synchronized (this) {
                // registerCallbacks has no lock of its own and relies on being called inside this
                // block.
                registerCallbacks(activity.getApplication());
                PendingRequest pendingRequest = pendingRequests.get(activity);
                // Joining calls share one settings screen: requests "a" then "b" from the same
                // Activity before it returns open settings once, and both callbacks later get the
                // same status object.
                if (pendingRequest == null) {
                    pendingRequest = new PendingRequest();
                    pendingRequests.put(activity, pendingRequest);
                    shouldOpenSettings = true;
                } else {
                    // A request is already waiting for the same return.
                    shouldOpenSettings = false;
                }
                pendingRequest.callbacks
                        .add(new PendingCallback(requestId, callback));
            }

            // Only the call that created the entry launches settings; joiners just wait for the
            // shared delivery.
            if (!shouldOpenSettings) {
                return;
            }

            try {
                final Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                settingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(settingsIntent);
            } catch (final Exception e) {
                // If the settings screen cannot be started, every waiting callback is answered at
                // once with the current status and the entry is removed.
                finishSettingsReturn(activity);
            }
        }

        /**
         * Called from onActivityPaused; pauses of Activities with no pending request are ignored.
         */
        public final void markPaused(final Activity activity) {
            synchronized (this) {
                final PendingRequest pendingRequest = pendingRequests.get(activity);
                if (pendingRequest != null) {
                    pendingRequest.paused = true;
                }
            }
        }

        /**
         * Caller must hold the bridge's monitor; registers with the first Application seen and
         * does nothing while already registered.
         */
        public final void registerCallbacks(final Application app) {
            if (application == null) {
                application = app;
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }

        /**
         * The check is repeated inside finishSettingsReturn, whose remove ensures that only one
         * path delivers even if two callers pass this test.
         */
        public final void deliverIfPaused(final Activity activity) {
            synchronized (this) {
                final PendingRequest pendingRequest = pendingRequests.get(activity);
                if (pendingRequest == null || !pendingRequest.paused) {
                    return;
                }
            }
            finishSettingsReturn(activity);
        }

        /**
         * Removing the entry under the lock makes delivery one-shot; the callback list is copied
         * so that status is read and callbacks run outside the lock.
         */
        public final void finishSettingsReturn(final Activity activity) {
            final List<PendingCallback> callbacks;
            synchronized (this) {
                final PendingRequest pendingRequest = pendingRequests.remove(activity);
                if (pendingRequest == null) {
                    return;
                }
                callbacks = new ArrayList<>(pendingRequest.callbacks);
                unregisterIfIdle();
            }
            // Read after the user is back, so it reflects any change made in the settings screen;
            // one object is sent to all callbacks.
            final JSONObject result = notificationStatusJson(activity);
            for (final PendingCallback pendingCallback : callbacks) {
                success(pendingCallback.requestId, pendingCallback.callback, result);
            }
        }

        public final void removeActivity(final Activity activity) {
            synchronized (this) {
                pendingRequests.remove(activity);
                unregisterIfIdle();
            }
        }

        /**
         * Caller must hold the bridge's monitor; the callbacks stay registered while any Activity
         * still waits.
         */
        public final void unregisterIfIdle() {
            if (pendingRequests.isEmpty() && application != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                application = null;
            }
        }

        /**
         * paused turns true on the first pause after the request, which is what lets the following
         * resume deliver.
         */
        public static final class PendingRequest {

            public boolean paused;
            public final List<PendingCallback> callbacks = new ArrayList<>();

        }

        public static final class PendingCallback {

            public final String requestId;
            public final Callback callback;

            public PendingCallback(final String requestId, final Callback callback) {
                this.requestId = requestId;
                this.callback = callback;
            }

        }
    }

    @Override
    public String getPluginName() {
        return "WingOnPush";
    }

    /**
     * A new PushComponent is built per call, and executeActionInvoke passes it the request data
     * through the lambda.
     */
    @CRNBridgeMethod("allowOpenPushComponentShowing")
    public void allowOpenPushComponentShowing(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        final PushComponent pushComponent = new PushComponent(activity);
        executeActionInvoke(activity, requestId, readableMap, callback, pushComponent, json ->
                pushComponent.allowOpenPushComponentShowing(json));
    }

    @CRNBridgeMethod("notifyOpenPushComponentClosed")
    public void notifyOpenPushComponentClosed(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        // Stored as a plain date such as 2024-05-31 style text in yyyy-MM-dd form, overwriting any
        // earlier value, so only the latest close date is kept.
        final String crmClosedDate = DateTimeHelper.now().toString("yyyy-MM-dd");
        ConfigPreferences.putString(close_system_notification_component_date_key, crmClosedDate);
        successWithNoParam(requestId, callback);
    }

    @CRNBridgeMethod("openSystemAppSetting")
    public void openSystemAppSetting(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        // Without an Activity there is nothing to open settings from, so the caller gets a null
        // reply instead of a status.
        if (activity == null) {
            reply(requestId, callback, null);
            return;
        }
        try {
            // A null map is treated as empty; a missing scene key stores the value optString
            // returns for absent keys.
            final String scene = new JSONObject(readableMap == null ? new HashMap<>() : readableMap.toHashMap()).optString("scene");
            ConfigPreferences.putString("scene", scene);
            SETTINGS_RETURN_BRIDGE.requestSettings(activity, requestId, callback);
        } catch (final Exception e) {
            // Any failure before or while registering answers immediately with the current status
            // instead of waiting for a return.
            success(requestId, callback, notificationStatus(activity));
        }
    }

    @CRNBridgeMethod("receiveSystemPushStatus")
    public void receiveSystemPushStatus(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        final PushComponent pushComponent = new PushComponent(activity);
        executeActionInvoke(activity, requestId, readableMap, callback, pushComponent, json ->
                pushComponent.receiveSystemPushStatus(json));
    }

    /**
     * Builds isEnable as 1 or 0; if the notification state cannot be read, the object is returned
     * with no isEnable key.
     */
    private static JSONObject notificationStatus(final Activity activity) {
        JSONObject result = new JSONObject();
        try {
            result.put("isEnable", CToastSupport.from(activity).areNotificationsEnabled() ? 1 : 0);
        } catch (Exception e) {
            // Status stays empty when it cannot be read.
        }
        return result;
    }

    public static JSONObject notificationStatusJson(Activity activity) {
        return notificationStatus(activity);
    }

}
