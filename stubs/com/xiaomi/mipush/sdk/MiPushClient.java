// Stand-in for com.xiaomi.mipush.sdk.MiPushClient (Xiaomi push SDK; no registry here serves it).
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** Without the Xiaomi push service nothing registers, and there is no registration id. */
public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static String getRegId(Context context) {
        return null;
    }

    public static void enablePush(Context context) {
    }

    public static void disablePush(Context context) {
    }
}
