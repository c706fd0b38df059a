package com.norvavio.m;

import android.content.Context;

import ctrip.android.bus.BusObject;

/**
 * The "home" bus object: "home/GET_HOME_CLASSNAME" gives the home screen's class (MainActivity),
 * which the URL handlers open for ctrip://wireless/ and the activity stack keeps. Other actions
 * have no answer (null).
 */
public class HomeBusObject extends BusObject {
    public HomeBusObject(String host) {
        super(host);
    }

    @Override
    public void doAsyncDataJob(Context context, String action, BusObject.AsyncCallResultListener listener, Object... args) {
    }

    @Override
    public void doAsyncURLJob(Context context, String url, BusObject.AsyncCallResultListener listener) {
    }

    @Override
    public Object doDataJob(Context context, String action, Object... args) {
        if ("home/GET_HOME_CLASSNAME".equalsIgnoreCase(action)) {
            return MainActivity.class;
        }
        return null;
    }

    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }
}
