/*
 * Bus endpoint whose only effect is calling HybirdInitializer.init() when doDataJob receives
 * "hybird/init"; data calls return Boolean.FALSE, URL calls null, and the async methods do
 * nothing.
 */
package ctrip.hybird;

import android.content.Context;

import ctrip.android.bus.BusObject;

import unnamed.HybirdInitializer;

public class HybirdBus extends BusObject {
    public HybirdBus(String host) {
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
        // A null bizName throws NullPointerException here; any other action is ignored.
        if (bizName.equals("hybird/init")) {
            HybirdInitializer.init();
        }
        // FALSE is returned whether or not init ran, so the return value does not signal success.
        return Boolean.FALSE;
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }
}
