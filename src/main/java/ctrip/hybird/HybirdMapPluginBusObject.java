/*
 * Bus endpoint that supplies map-related H5 plugins: doDataJob with
 * "hybirdplugin/HybirdMapPluginBusObject" returns H5MapPlugin, H5LocatePlugin and
 * H5HyGeoLocationPlugin instances, while async methods do nothing and URL jobs return null.
 */
package ctrip.hybird;

import android.content.Context;

import ctrip.android.bus.BusObject;
import ctrip.android.view.h5v2.plugin.H5HyGeoLocationPlugin;
import ctrip.android.view.h5v2.plugin.H5LocatePlugin;
import ctrip.android.view.h5v2.plugin.H5MapPlugin;
import ctrip.android.view.h5v2.plugin.H5Plugin;

import java.util.Arrays;

public class HybirdMapPluginBusObject extends BusObject {
    public HybirdMapPluginBusObject(String host) {
        super(host);
    }

    @Override
    public void doAsyncDataJob(Context context, String bizName, BusObject.AsyncCallResultListener asyncCallResultListener, Object... args) {
    }

    @Override
    public void doAsyncURLJob(Context context, String url, BusObject.AsyncCallResultListener asyncCallResultListener) {
    }

    @Override
    public Object doDataJob(Context context, String bizName, Object... args) {
        // Putting the constant first means a null bizName falls through to Boolean.TRUE instead of
        // throwing.
        if ("hybirdplugin/HybirdMapPluginBusObject".equals(bizName)) {
            // New plugin instances are built on each call; Arrays.asList gives a fixed-size list,
            // so adding or removing entries throws.
            return Arrays.asList(new H5Plugin[]{new H5MapPlugin(), new H5LocatePlugin(), new H5HyGeoLocationPlugin()});
        }
        return Boolean.TRUE;
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }
}
