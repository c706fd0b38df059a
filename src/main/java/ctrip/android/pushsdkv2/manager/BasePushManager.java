package ctrip.android.pushsdkv2.manager;

import android.content.Context;

/**
 * A phone maker's push channel: registers the device, turns pushes on and off, and gives the
 * channel's push token.
 */
public abstract class BasePushManager {

    /**
     * Each subclass drives one maker's channel, and PushManagerFactory picks which subclass is
     * used.
     */
    public abstract void registerPush(Context context);

    public abstract void turnOffPush(Context context);

    public abstract void turnOnPush(Context context);

    public abstract String getPushToken(Context context);
}
