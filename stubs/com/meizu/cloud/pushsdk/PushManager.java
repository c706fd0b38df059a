// Stand-in for com.meizu.cloud.pushsdk.PushManager (Meizu Flyme push SDK; no registry here serves it).
package com.meizu.cloud.pushsdk;

import android.content.Context;

/** Without the Flyme push service nothing registers, and there is no push id. */
public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }

    public static String getPushId(Context context) {
        return null;
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, boolean on) {
    }
}
