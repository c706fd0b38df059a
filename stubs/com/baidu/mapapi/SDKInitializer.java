// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer (no registry serves the SDK).
package com.baidu.mapapi;

import android.content.Context;

/** Remembers that the app initialised the SDK and the coordinate type it chose. */
public class SDKInitializer {

    private static boolean initialized;
    private static Context appContext;
    private static CoordType coordType = CoordType.BD09LL;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Consent is ignored here; the real SDK records it.
     */
    public static void setAgreePrivacy(Context context, boolean agree) {
    }

    public static void initialize(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
        initialized = true;
    }

    /** The application context the SDK was initialised with (null before). */
    public static Context getContext() {
        return appContext;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
