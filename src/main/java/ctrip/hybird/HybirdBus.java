package ctrip.hybird;

import android.content.Context;

import ctrip.android.bus.BusObject;

import unnamed.HybirdInitializer;

public class HybirdBus extends BusObject {
    public HybirdBus(String str) {
        super(str);
    }

    @Override
    public void doAsyncDataJob(Context context, String str, BusObject.AsyncCallResultListener asyncCallResultListener, Object... args) {
    }

    @Override
    public void doAsyncURLJob(Context context, String str, BusObject.AsyncCallResultListener asyncCallResultListener) {
    }

    @Override
    public Object doDataJob(Context context, String str, Object... args) {
        // A null str throws NullPointerException here; any other action is ignored.
        if (str.equals("hybird/init")) {
            HybirdInitializer.init();
        }
        // Returns FALSE even after init runs, so the result cannot signal success.
        return Boolean.FALSE;
    }

    @Override
    public Object doURLJob(Context context, String str) {
        return null;
    }
}
