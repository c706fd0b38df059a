/*
 * Keeps one process-wide continuous location session that many callers share. Each
 * startContinuousLocate call checks the business type against an allow list, then location
 * permission, then service availability. It then registers the caller's listener under a fresh tag
 * and creates and starts a single underlying client when needed. The client reports to one
 * internal listener made by setListener, which forwards through the static dispatch methods to
 * every registered listener. Stopping by tag removes one listener and stops the client once none
 * remain, while stopAllContinuousLocate drops them all. The remote config supplies both the
 * allowed business types and the cache lifetime behind getCachedContinuousLocate.
 */
package ctrip.android.location.continuous;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationConfig;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.location.LocationLogUtil;
import ctrip.android.location.LocationPolicy;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PermissionCompat;

public class CTContinuousLocationManager {
    /**
     * Always an application-level context (see the constructor), so this long-lived singleton does
     * not keep a caller's component alive.
     */
    private Context mContext;
    private static volatile CTContinuousLocationManager mContinuousLocationManager = null;
    private static final String tag = "CTContinuousLocationManager";
    /**
     * Created on the first start that gets past all checks and reused by every later caller, so
     * the provider chosen then stays in use.
     */
    private ContinuousBaseLocation continuousLocateClient;
    /**
     * Keyed by locate tag. A concurrent map lets callers add or remove listeners while a callback
     * is iterating without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, IContinuousLocationListener> locationListenerMap = new ConcurrentHashMap();
    /**
     * The single listener given to the client; it fans each event out to every entry in
     * locationListenerMap.
     */
    private IContinuousLocationListener continuousLocationListener;
    /**
     * Set only after a non-null config object has been read, so a missing config is tried again on
     * later calls.
     */
    private boolean hasReadConfig = false;
    /**
     * Defaults to 5 minutes. The config's locationCacheValidTime is in seconds and is multiplied
     * by 1000, so 120 becomes 120000 ms.
     */
    private long configCacheValidTime = 5L * 60L * 1000L;   // ms
    /**
     * Stays null until a config with a non-empty biztypeList is parsed.
     */
    private HashSet<String> cachedBizTypeConfig = null;

    private CTContinuousLocationManager(Context context) {
        if (context instanceof Application) {
            this.mContext = context;
        } else {
            this.mContext = context.getApplicationContext();
        }
    }

    /**
     * Static entry point the internal listener uses to reach the private fan-out; it only
     * forwards.
     */
    public static void dispatchLocationFail(CTContinuousLocationManager manager, CTLocation.CTLocationFailType failType, String errorCode, String errorMessage, Map extra) {
        manager.callbackFail(failType, errorCode, errorMessage, extra);
    }

    public static void dispatchLocationSuccess(CTContinuousLocationManager manager, CTCoordinate2D coordinate) {
        manager.callbackSuccess(coordinate);
    }

    /**
     * The whole loop sits in one try, so if one listener throws, the listeners after it in the
     * iteration get no callback for this event.
     */
    private void callbackFail(CTLocation.CTLocationFailType failType, String errorCode, String errorMessage, Map<String, String> extra) {
        try {
            if (this.locationListenerMap != null && !this.locationListenerMap.isEmpty()) {
                Iterator iterator = this.locationListenerMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (entry != null && entry.getValue() != null) {
                        ((IContinuousLocationListener) entry.getValue()).onLocationFail(failType, errorCode, errorMessage, extra);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fan-out as callbackFail, for a successful coordinate.
     */
    private void callbackSuccess(CTCoordinate2D coordinate) {
        try {
            if (this.locationListenerMap != null && !this.locationListenerMap.isEmpty()) {
                Iterator iterator = this.locationListenerMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (entry != null && entry.getValue() != null) {
                        ((IContinuousLocationListener) entry.getValue()).onCoordinateSuccess(coordinate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the config successfully at most once. With no provider, a null config or an exception,
     * it returns the earlier cached value, which is null on first use.
     */
    private HashSet<String> getBizTypeConfig() {
        if (FoundationLibConfig.getBaseInfoProvider() != null && !this.hasReadConfig) {
            try {
                JSONObject jsonObj = FoundationLibConfig.getBaseInfoProvider().getMobileConfigModelByCategory("ContinuedLocationConfig");
                if (jsonObj != null) {
                    this.cachedBizTypeConfig = parseConfigLocationBizTypeList(jsonObj.optJSONArray("biztypeList"));
                    // A missing key gives 300 seconds, so 300000 ms, the same as the field's
                    // default.
                    this.configCacheValidTime = jsonObj.optLong("locationCacheValidTime", 300L) * 1000L;
                    this.hasReadConfig = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return this.cachedBizTypeConfig;
            }
            return this.cachedBizTypeConfig;
        }
        return this.cachedBizTypeConfig;
    }

    /**
     * Built-in allow list, used when the remote config gives no types. A new set is built on each
     * call.
     */
    private HashSet<String> getDefaultBizType() {
        HashSet bizTypes = new HashSet();
        bizTypes.add("Base-continue-test-559e9554");
        bizTypes.add("Search-homepage-nearby-f8b06158");
        bizTypes.add("hotel-lvmap-nav-4bb795e0");
        return bizTypes;
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the finished instance visible to
     * other threads. The context passed on later calls is ignored.
     */
    public static CTContinuousLocationManager getInstance(Context context) {
        if (mContinuousLocationManager == null)
            synchronized (CTContinuousLocationManager.class) {
                if (mContinuousLocationManager == null)
                    mContinuousLocationManager = new CTContinuousLocationManager(context);
            }
        return mContinuousLocationManager;
    }

    /**
     * An empty bizType is never allowed. If the config lists only "A", then "A" passes and the
     * built-in types are rejected, because the config list replaces the built-in one rather than
     * adding to it.
     */
    private boolean isAllowToLocate(String bizType) {
        boolean allowed = false;
        if (!TextUtils.isEmpty(bizType)) {
            HashSet<String> bizTypes = getDefaultBizType();
            HashSet<String> configBizTypes = getBizTypeConfig();
            // a non-empty remote config replaces the built-in list
            if (configBizTypes != null && !configBizTypes.isEmpty())
                bizTypes = configBizTypes;
            if (bizTypes != null && !bizTypes.isEmpty() && bizTypes.contains(bizType))
                allowed = true;
        }
        return allowed;
    }

    /**
     * Returns null for a missing or empty array so the caller falls back to the built-in list. If
     * an element can't be read as a string, parsing stops there and the types read so far are
     * returned.
     */
    private HashSet<String> parseConfigLocationBizTypeList(JSONArray bizTypeArray) {
        if (bizTypeArray == null || bizTypeArray.length() < 1)
            return null;
        HashSet<String> bizTypes = new HashSet();
        int i = 0;
        try {
            while (i < bizTypeArray.length()) {
                bizTypes.add(bizTypeArray.getString(i));
                i++;
            }
        } catch (Exception exception) {
            LogUtil.e("CTContinuousLocationManager", "parseConfigLocationBizTypeList exception", exception);
        }
        return bizTypes;
    }

    /**
     * Logs a monitor event for each start, stop and stopAll action. listenerSize is the count at
     * the moment of logging, and entries in extraInfo overwrite the standard keys of the same
     * name.
     */
    private void sendLocationSuccess(String bizType, String status, String locateTag, HashMap<String, Object> extraInfo) {
        try {
            HashMap logData = new HashMap<>();
            logData.put("bizType", bizType);
            logData.put("status", status);
            logData.put("locateTag", locateTag);
            logData.put("provider", (CTLocationConfig.getLocationPolicy() == null) ? "" : CTLocationConfig.getLocationPolicy().getDescription());
            logData.put("listenerSize", (this.locationListenerMap == null) ? "0" : Integer.valueOf(this.locationListenerMap.size()));
            if (extraInfo != null && !extraInfo.isEmpty())
                logData.putAll(extraInfo);
            LocationLogUtil.logMonitor("o_continuous_location", 1, logData);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Must run after the client exists, otherwise the client has no listener and its fixes reach
     * no caller.
     */
    private void setListener() {
        this.continuousLocationListener = new IContinuousLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                CTContinuousLocationManager.dispatchLocationSuccess(CTContinuousLocationManager.this, coordinate);
            }

            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType, String errorCode, String errorMessage, Map<String, String> extra) {
                CTContinuousLocationManager.dispatchLocationFail(CTContinuousLocationManager.this, failType, errorCode, errorMessage, extra);
            }
        };
        if (this.continuousLocateClient != null)
            this.continuousLocateClient.setLocationListener(this.continuousLocationListener);
    }

    /**
     * Returns null when no client has been created yet, or when the client considers its last fix
     * older than the configured cache time.
     */
    public CTCoordinate2D getCachedContinuousLocate() {
        return (this.continuousLocateClient == null) ? null : this.continuousLocateClient.getCachedContinueCoordinate2D();
    }

    public long getConfigCacheValidTime() {
        return this.configCacheValidTime;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Always returns a tag, even when it rejects the request. An empty bizType or a null listener
     * returns a tag without any callback. Only tags from calls that reached registration can later
     * be removed by stopContinuousLocate.
     */
    public String startContinuousLocate(String bizType, IContinuousLocationListener listener) {
        // nanoTime gives each call a tag such as "cloc_" followed by the current nanosecond
        // counter, so tags from separate calls differ.
        String locateTag = "cloc_" + System.nanoTime();
        if (!TextUtils.isEmpty(bizType) && listener != null) {
            if (!isAllowToLocate(bizType)) {
                listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeManualTypeNotAllow, "", bizType + " is not valid", null);
                return locateTag;
            }
            // -1 means the permission is denied
            if (PermissionCompat.checkSelfPermission(FoundationContextHolder.getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_DENIED) {
                listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled, "", "ACCESS_FINE_LOCATION denied", null);
                return locateTag;
            }
            if (!CTLocationUtil.isLocationServiceAvailable()) {
                listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled, "", "location service no available", null);
                return locateTag;
            }
            try {
                // The listener is registered before the client starts, so the very first fix
                // reaches it.
                if (this.locationListenerMap != null)
                    this.locationListenerMap.put(locateTag, listener);
                // The policy GD_BD selects the AMap client and any other policy selects the other
                // client. A later policy change does not replace a client that already exists.
                if (this.continuousLocateClient == null) {
                    if (CTLocationConfig.getLocationPolicy() == LocationPolicy.GD_BD) {
                        this.continuousLocateClient = new CTGDContinuousLocationClient(this.mContext);
                    } else {
                        this.continuousLocateClient = new CTBDContinuousLocationClient(this.mContext);
                    }
                    setListener();
                }
                // When the client is already locating, a new caller only adds its listener and the
                // client is not restarted.
                if (this.continuousLocateClient != null && !this.continuousLocateClient.isLocating())
                    this.continuousLocateClient.startContinuousLocation();
                sendLocationSuccess(bizType, "start", locateTag, null);
                return locateTag;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return locateTag;
    }

    /**
     * bizType is used only for logging. This removes every caller's listener, not only those of
     * this type. It returns true unless clearing or stopping throws.
     */
    public boolean stopAllContinuousLocate(String bizType) {
        boolean stopped = false;
        try {
            if (this.locationListenerMap != null && !this.locationListenerMap.isEmpty())
                this.locationListenerMap.clear();
            if (this.continuousLocateClient != null)
                this.continuousLocateClient.stopContinuousLocation();
            stopped = true;
            sendLocationSuccess(bizType, "stopAll", "", null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return stopped;
    }

    /**
     * Returns true only if the tag was registered. The client stops only when the last listener is
     * gone. The stop event is logged even for an unknown tag.
     */
    public boolean stopContinuousLocate(String bizType, String locateTag) {
        boolean removed = false;
        if (!TextUtils.isEmpty(bizType)) {
            if (!TextUtils.isEmpty(locateTag)) {
                if (this.locationListenerMap == null || this.locationListenerMap.isEmpty())
                    return false;
                try {
                    if (this.locationListenerMap.containsKey(locateTag)) {
                        this.locationListenerMap.remove(locateTag);
                        removed = true;
                    }
                    if (this.locationListenerMap.isEmpty())
                        this.continuousLocateClient.stopContinuousLocation();
                    sendLocationSuccess(bizType, "stop", locateTag, null);
                    return removed;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return removed;
    }
}
