/*
 * Keeps static Application and Activity references, both null until assigned, and exposes them
 * through getters.
 */
package com.norvavio.h5.activity;

import android.app.Activity;
import android.app.Application;

public class CtripBaseApplication {
    public static Application sAppInstance = null;
    public static Activity currentActivity = null;

    public static Application getInstance(){
        return sAppInstance;
    }

    /**
     * Unlike getInstance, this needs an instance, though it only reads static state.
     */
    public Activity getCurrentActivity(){
        return currentActivity;
    }
}
