/*
 * Bridges location calls from the React Native side to CTLocationManager and reports permission
 * status, geocoded addresses and cancellations back through bridge callbacks. locate files each
 * request in locateHistory under the systemCode from its payload, and a newer request for the same
 * key replaces and cancels the older one. finish and stopLocate remove the entry before replying,
 * so whichever path claims a request first is the only one that answers its callback. All access
 * to locateHistory is synchronized on the plugin instance. goToLocationSetting uses a shared
 * SettingsReturnBridge that opens the app-details settings screen and answers the caller when the
 * activity resumes after being paused.
 */
package com.norvavio.crn;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.baidu.location.LocationClient;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvavio.business.util.TraceUtil;
import com.norvavio.business.util.UBTUtil;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.foundation.ProguardKeep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

import unnamed.Logger;
import unnamed.AddressFormatter;
import unnamed.AppContextHolder;
import ctrip.foundation.util.DateUtil;
import unnamed.DeeplinkUtils;
import unnamed.PermissionChecker;
import unnamed.CRNBridgeMethod;

@ProguardKeep
public final class CRNWingOnLocatePlugin extends CRNWingOnPlugin {
    /**
     * Maps a systemCode to the request that may still answer, compared by reference. An empty
     * systemCode is a key like any other, so requests without one replace each other.
     */
    private final Map<String, LocateRequest> locateHistory = new HashMap<>();

    /**
     * Static, so the two-second repeat guard and the queued settings callbacks are shared by every
     * plugin instance.
     */
    private static final SettingsReturnBridge LOCATION_SETTINGS_RETURN_BRIDGE = new SettingsReturnBridge();

    /**
     * Stops a replaced request's locating if its token is already known. A request without a token
     * yet is cancelled later by its own locate call, once that call sees it no longer owns the
     * key. Failures are only logged, so the new request still starts.
     */
    private void cancelPreviousRequest(Activity activity, LocateRequest previous) {
        if (previous == null) {
            return;
        }
        try {
            if (previous.locationToken != null) {
                CTLocationManager.getInstance(activity).cancelLocating(previous.locationToken);
            }
        } catch (Exception e) {
            Logger.error("Exception", e);
        }
    }

    /**
     * Replies only if this request still owns its systemCode, and removes the entry under the lock
     * before replying. A replaced or stopped request returns silently, as does a second listener
     * callback for the same request. The trace stop and the reply run outside the lock.
     */
    private void finish(String systemCode, LocateRequest request, JSONObject result) {
        synchronized (this) {
            LocateRequest current = locateHistory.get(systemCode);
            if (current != request) {
                return;
            }
            locateHistory.remove(systemCode);
        }
        HashMap<String, String> properties = new HashMap<>();
        properties.put("status", "成功");
        // Closes the trace opened in locate.
        TraceUtil.stopTrace("location", 3, properties);
        CRNWingOnPlugin.success(request.requestId, request.callback, result);
    }

    /**
     * Builds the success payload: a "timeout" entry formatted from the current calendar, type
     * "address", and a value object holding the coordinates as strings plus the address parts. A
     * null address leaves value as an empty object.
     */
    private static JSONObject locationResult(CTGeoAddress address) {
        JSONObject result = new JSONObject();
        try {
            result.put("timeout", DateUtil.getCalendarStrBySimpleDateFormat(AppContextHolder.getCalendar(), 14));
            result.put("type", "address");
            JSONObject value = new JSONObject();
            if (address != null) {
                value.put("lat", String.valueOf(address.getLatitude()));
                value.put("lng", String.valueOf(address.getLongitude()));
                value.put("countryShortName", address.countryShortName);
                value.put("country", address.country);
                value.put("province", address.province);
                value.put("ctyName", address.city);
                value.put("district", address.district);
                String detailAddress = toTraditional(address.detailAddress);
                value.put("detailAddress", detailAddress);
                // addrs falls back to formattedAddress only when the converted detailAddress is
                // empty. For example, an empty detail with formattedAddress X gives addrs =
                // convert(X).
                value.put("addrs", toTraditional(DeeplinkUtils.isEmpty(detailAddress) ? address.formattedAddress : detailAddress));
            }
            result.put("value", value);
        } catch (Exception e) {
            Logger.error("Exception", e);
            try {
                result.put("error_code", "(-1)定位失败");
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Payload used by the failure, stop and start-error paths: only error_code, with no value.
     */
    private static JSONObject failureResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("error_code", "(-1)定位失败");
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * A null bridge map becomes an empty object, so optString falls back to its default.
     */
    private static JSONObject input(ReadableMap data) {
        return new JSONObject(data == null ? new HashMap<String, Object>() : data.toHashMap());
    }

    /**
     * Converts the text with AddressFormatter. Null or empty input, and any conversion exception,
     * return the input unchanged.
     */
    private static String toTraditional(String content) {
        if (DeeplinkUtils.isEmpty(content)) {
            return content;
        }
        try {
            return AddressFormatter.getInstance().convert(content);
        } catch (Exception e) {
            Logger.error("Exception", e);
            return content;
        }
    }

    @Override public String getPluginName() {
        return "WingOnLocate";
    }

    /**
     * Replies with status 1 if fine location is granted, 2 if only coarse is granted, and 0 if
     * neither is. For example, coarse alone gives 2. With no activity, or on any exception, it
     * replies through reply with null and logs the error text.
     */
    @CRNBridgeMethod("getLocationStatus")
    public void getLocationStatus(Activity activity, String systemCode, ReadableMap package_, Callback callback) {
        UBTUtil.pushUBTEventDataV2("log_android_get_location_status", "locate_plugin", null);
        try {
            if (activity == null) {
                reply(systemCode, callback, null);
                return;
            }

            JSONObject result = new JSONObject();
            boolean fineLocation = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean coarseLocation = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            int status = fineLocation ? 1 : coarseLocation ? 2 : 0;
            result.put("status", status);

            CRNWingOnPlugin.success(systemCode, callback, result);
            UBTUtil.pushUBTEventDataV2("log_android_get_location_status_success", "locate_plugin", result);
        } catch (Exception e) {
            JSONObject eJson = new JSONObject();
            try {
                eJson.put("errorDesc", e.getLocalizedMessage());
            } catch (Exception ignored) {
            }
            UBTUtil.pushUBTEventDataV2("log_android_get_location_status_exception", "locate_plugin", eJson);
            reply(systemCode, callback, null);
        }
    }

    @CRNBridgeMethod("goToLocationSetting")
    public void goToLocationSetting(Activity activity, String systemCode, ReadableMap package_, Callback callback) {
        UBTUtil.pushUBTEventDataV2("log_android_go_to_location_setting", "locate_plugin", null);
        if (activity == null) {
            return;
        }
        // -1 means the request was accepted, either by opening settings or by queuing on an
        // existing entry. Otherwise the value is the milliseconds since the previous accepted
        // request, and this call's callback is not stored.
        long ignoreDuration = LOCATION_SETTINGS_RETURN_BRIDGE.openSettings(activity, systemCode, callback);
        if (ignoreDuration >= 0) {
            JSONObject iJson = new JSONObject();
            try {
                iJson.put("duration", ignoreDuration);
            } catch (Exception ignored) {
            }
            UBTUtil.pushUBTEventDataV2("log_android_ignore_go_to_location", "locate_plugin", iJson);
        }
    }

    /**
     * Starts a location fix for the payload's systemCode and answers later through finish. The
     * request is registered before starting, so a concurrent stopLocate or newer locate sees it at
     * once.
     */
    @CRNBridgeMethod("locate")
    public void locate(Activity activity, String requestId, ReadableMap package_, final Callback callback) {
        if (activity == null) {
            reply(requestId, callback, null);
            return;
        }

        JSONObject input = input(package_);
        final String systemCode = input.optString("systemCode", "");
        final LocateRequest request = new LocateRequest(requestId, callback);
        LocateRequest previous;
        // put returns the request being replaced, which is then cancelled outside the lock.
        synchronized (this) {
            previous = locateHistory.put(systemCode, request);
        }
        cancelPreviousRequest(activity, previous);
        TraceUtil.startTrace("location", 3);
        boolean fireFailure = false;
        try {
            LocationClient.setAgreePrivacy(true);
            // Coordinate-only results are not answered. The geocoded address and a failure both go
            // through finish, so only the request that still owns the key replies.
            Object token = CTLocationManager.getInstance(activity).startLocating(15000, true, new CTLocationListener() {
                @Override
                public void onCoordinateSuccess(CTCoordinate2D ctCoordinate2D) {
                    super.onCoordinateSuccess(ctCoordinate2D);
                }

                @Override
                public void onGeoAddressSuccess(CTGeoAddress ctGeoAddress) {
                    super.onGeoAddressSuccess(ctGeoAddress);
                    finish(systemCode, request, locationResult(ctGeoAddress));
                }

                @Override
                public void onLocationFail(CTLocation.CTLocationFailType ctLocationFailType) {
                    super.onLocationFail(ctLocationFailType);
                    finish(systemCode, request, failureResult());
                }
            }, false);
            boolean cancelAcquired;
            // Storing the token and checking ownership under one lock makes the two cases meet. A
            // replacement or stop that ran before this point is caught by the check, and one that
            // runs after will see the token.
            synchronized (this) {
                request.locationToken = token;
                cancelAcquired = locateHistory.get(systemCode) != request;
            }
            // The request was replaced or stopped before the token was known
            if (cancelAcquired) {
                CTLocationManager.getInstance(activity).cancelLocating(token);
            }
        } catch (Exception e) {
            // Only a request that still owns the key is removed and answered with failureResult.
            // One already stopped got its reply from stopLocate, and one already replaced gets
            // none here.
            synchronized (this) {
                LocateRequest current = locateHistory.get(systemCode);
                fireFailure = current == request;
                if (fireFailure) {
                    locateHistory.remove(systemCode);
                }
            }
            // Crashlytics receives a new Throwable carrying the exception's text.
            Throwable throwable = new Throwable("CRNWingOnLocatePlugin 定位出错 Error : " + e);
            FirebaseCrashlytics.getInstance().recordException(throwable);
            Logger.error("Exception", e);
            if (fireFailure) {
                CRNWingOnPlugin.success(requestId, callback, failureResult());
            }
        }
    }

    /**
     * The key comes from the payload, while the systemCode parameter is the request id for this
     * call's own reply. A removed request is answered with failureResult on its own callback. This
     * call then gets status 1, or -1 when nothing was pending under the key, for example because
     * it had already finished.
     */
    @CRNBridgeMethod("stopLocate")
    public void stopLocate(Activity activity, String systemCode, ReadableMap package_, Callback callback) {
        UBTUtil.pushUBTEventDataV2("log_android_stop_locate", "locate_plugin", null);
        JSONObject input = input(package_);
        String key = input.optString("systemCode", "");
        LocateRequest request;
        synchronized (this) {
            // Removing under the lock claims the request, so a later finish for it returns without
            // replying.
            request = locateHistory.remove(key);
        }

        JSONObject result = new JSONObject();
        try {
            if (request == null) {
                result.put("status", -1);
                result.put("statusDesc", "systemCode（" + key + "）不匹配或已经完成");
                UBTUtil.pushUBTEventDataV2("log_android_stop_locate_ignore", "locate_plugin", null);
            } else {
                try {
                    // A request whose token isn't set yet isn't cancelled here. locate cancels it
                    // once startLocating returns, because the key no longer maps to it.
                    if (activity != null && request.locationToken != null) {
                        CTLocationManager.getInstance(activity).cancelLocating(request.locationToken);
                    }
                } catch (Exception e) {
                    Logger.error("Exception", e);
                }
                CRNWingOnPlugin.success(request.requestId, request.callback, failureResult());
                result.put("status", 1);
                result.put("statusDesc", "定位已成功取消，systemCode=" + key);
                UBTUtil.pushUBTEventDataV2("log_android_stop_locate_success", "locate_plugin", null);
            }
        } catch (Exception e) {
            try {
                result.put("errorDesc", e.getLocalizedMessage());
            } catch (Exception ignored) {
            }
            UBTUtil.pushUBTEventDataV2("log_android_stop_locate_exception", "locate_plugin", result);
        }
        CRNWingOnPlugin.success(systemCode, callback, result);
    }

    /**
     * One locate call's identity. locationToken stays null until startLocating returns.
     */
    public static final class LocateRequest {
        public final Callback callback;
        public final String requestId;
        public Object locationToken;

        public LocateRequest(String requestId, Callback callback) {
            this.requestId = requestId;
            this.callback = callback;
        }
    }

    public static final class PendingCallback {
        public final Callback callback;
        public final String requestId;

        public PendingCallback(String requestId, Callback callback) {
            this.requestId = requestId;
            this.callback = callback;
        }
    }

    /**
     * Callbacks queued for one activity. returned is set when the activity pauses, and a resume
     * only flushes the callbacks once returned is set.
     */
    public static final class PendingSettingsReturn {
        public final List<PendingCallback> callbacks = new ArrayList<>();
        public boolean returned;
    }

    /**
     * Keeps lifecycle callbacks registered only while some activity has queued callbacks. The
     * expected order is openSettings, then a pause as the settings screen covers the activity,
     * then a resume, which answers every queued callback with no parameters.
     */
    public static final class SettingsReturnBridge {
        public Application application;

        public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A destroyed activity's queued callbacks are dropped without a reply.
                removeActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                markReturned(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                flushIfReturned(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        };
        /**
         * With weak keys, an activity that is no longer referenced is also dropped by the
         * collector, not only by onActivityDestroyed.
         */
        public final Map<Activity, PendingSettingsReturn> pendingByActivity = new WeakHashMap<>();
        /**
         * Time of the last accepted openSettings. It is 0 until the first call, so the first
         * request is always accepted.
         */
        public long lastRequestTime;

        // Replies to the waiting callbacks once the activity resumes after having been left for the settings screen
        public final void flushIfReturned(Activity activity) {
            synchronized (this) {
                PendingSettingsReturn pending = pendingByActivity.get(activity);
                if (pending == null || !pending.returned) {
                    return;
                }
            }
            // The lock is released before flushing. flushPending re-reads the entry, so if it was
            // removed in between the call just returns.
            flushPending(activity);
        }

        /**
         * Removes the entry, copies its callbacks and unregisters when idle, all under the lock,
         * then replies outside it. openSettings also calls this when the settings screen fails to
         * start.
         */
        public final void flushPending(Activity activity) {
            List<PendingCallback> callbacks;
            synchronized (this) {
                PendingSettingsReturn pending = pendingByActivity.remove(activity);
                if (pending == null) {
                    return;
                }
                callbacks = new ArrayList<>(pending.callbacks);
                unregisterIfIdle();
            }
            for (PendingCallback pendingCallback : callbacks) {
                CRNWingOnPlugin.successWithNoParam(pendingCallback.requestId, pendingCallback.callback);
            }
        }

        public final void markReturned(Activity activity) {
            synchronized (this) {
                PendingSettingsReturn pending = pendingByActivity.get(activity);
                if (pending != null) {
                    pending.returned = true;
                }
            }
        }

        /**
         * Registers only once. application is non-null exactly while the callbacks are registered.
         */
        public final void registerLifecycle(Application app) {
            if (application == null) {
                application = app;
                app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }

        public final void removeActivity(Activity activity) {
            synchronized (this) {
                pendingByActivity.remove(activity);
                unregisterIfIdle();
            }
        }

        /**
         * Called only with the bridge lock held. It unregisters once no activity is waiting.
         */
        public final void unregisterIfIdle() {
            if (!pendingByActivity.isEmpty() || application == null) {
                return;
            }
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            application = null;
        }

        // Returns the time since the last request when called again within two seconds, otherwise -1
        public final long openSettings(Activity activity, String requestId, Callback callback) {
            boolean needOpen;
            synchronized (this) {
                long now = System.currentTimeMillis();
                long ignoreDuration = now - lastRequestTime;
                // Example: after an accepted call at t=1000, a call at t=2500 returns 1500 and is
                // ignored, while one at t=3100 is accepted.
                if (lastRequestTime > 0 && ignoreDuration <= 2000) {
                    return ignoreDuration;
                }
                lastRequestTime = now;
                registerLifecycle(activity.getApplication());
                PendingSettingsReturn pending = pendingByActivity.get(activity);
                // A second accepted call for an activity that is still waiting queues its callback
                // without opening settings again.
                needOpen = pending == null;
                if (needOpen) {
                    pending = new PendingSettingsReturn();
                    pendingByActivity.put(activity, pending);
                }
                pending.callbacks.add(new PendingCallback(requestId, callback));
            }
            if (!needOpen) {
                return -1;
            }
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (Exception e) {
                // If the settings screen can't start, the activity's queued callbacks are answered
                // at once instead of waiting for a resume.
                flushPending(activity);
            }
            return -1;
        }
    }
}
