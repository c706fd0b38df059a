// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient (no registry serves the SDK).
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Without the Baidu location engine no location ever arrives: the client starts and stops, keeps
 * its listeners, and the callers' timeouts and system-location fallbacks take over.
 */
public class LocationClient {

    private final Context context;
    private final List<Object> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    /** The engine that knows China's outline is missing: callers fall back to their own check. */
    public static boolean judgePtIsInChina(double longitude, double latitude, String coordType) {
        throw new UnsupportedOperationException("Baidu location engine is not available");
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        // Only sets the flag: unlike the real client, no listener is ever called with a location.
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when the request was taken, 1 when the client is not started. */
    public int requestLocation() {
        return started ? 0 : 1;
    }

    public BDLocation getLastKnownLocation() {
        // Always null here; the real client gives its last cached result.
        return null;
    }

    public void startIndoorMode() {
    }

    public void stopIndoorMode() {
    }
}
