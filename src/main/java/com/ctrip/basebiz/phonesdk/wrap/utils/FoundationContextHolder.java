/*
 * Keeps one Android Context in a public static field that setContext overwrites.
 */
package com.ctrip.basebiz.phonesdk.wrap.utils;

import android.content.Context;

public class FoundationContextHolder {
    public static Context context ;

    public static void setContext(Context context) {
        FoundationContextHolder.context = context;
    }
}
