// Stand-in for com.vivo.push.PushClient (Vivo push SDK; no registry here serves it).
package com.vivo.push;

import android.content.Context;

/** Without the Vivo push service turning pushes on fails (state 101, not supported) and there is no reg id. */
public class PushClient {
    public static final int STATE_NOT_SUPPORTED = 101;
    private static volatile PushClient instance;

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    public void initialize() {
    }

    public String getRegId() {
        return null;
    }

    /**
     * Always 101 here; Vivo reports 0 on success.
     */
    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }
}
