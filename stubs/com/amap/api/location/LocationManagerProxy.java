// Stand-in for the AMap Location SDK 1.x's com.amap.api.location.LocationManagerProxy (the served SDK 6.x dropped it; this one runs on its AMapLocationClient).
package com.amap.api.location;

import android.content.Context;

/**
 * The 1.x location proxy, over the served SDK's AMapLocationClient: "lbs" (AMap's network
 * location) is the one provider it serves; a request starts the client at the given interval and
 * hands each location to the listener.
 */
public class LocationManagerProxy {

    public static final String LBS_PROVIDER = "lbs";

    private final Context context;
    private AMapLocationClient client;
    private AMapLocationListener listener;

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context != null ? context.getApplicationContext() : null);
    }

    public boolean isProviderEnabled(String provider) {
        return context != null && LBS_PROVIDER.equals(provider);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        if (!isProviderEnabled(provider) || listener == null) {
            return;
        }
        try {
            if (client == null) {
                client = new AMapLocationClient(context);
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setInterval(Math.max(minTime, 1000L));
            client.setLocationOption(option);
            if (this.listener != null) {
                client.unRegisterLocationListener(this.listener);
            }
            this.listener = listener;
            client.setLocationListener(listener);
            client.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        if (client == null) {
            return;
        }
        client.unRegisterLocationListener(listener);
        if (listener == this.listener) {
            this.listener = null;
            client.stopLocation();
        }
    }

    public void destory() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
        listener = null;
    }
}
