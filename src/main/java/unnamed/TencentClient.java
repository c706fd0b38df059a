package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the QQ open SDK client (com.tencent.tauth.Tencent), which no registry serves here.
 * It holds the app id and answers every share with an error, so the share page reports a failure
 * and closes instead of waiting for QQ.
 */
public class TencentClient {

    public static final int ERROR_SDK_UNAVAILABLE = -6;

    /**
     * Static, so it applies to every instance.
     */
    private static boolean debugEnabled;

    private final String appId;

    private TencentClient(String appId) {
        this.appId = appId;
    }

    /**
     * context and fileProviderAuthorities are not used; only appId is kept.
     */
    public static TencentClient createInstance(String appId, Context context, String fileProviderAuthorities) {
        return new TencentClient(appId);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public void shareToQq(Activity activity, Bundle params, AuthListener listener) {
        unavailable("shareToQq", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, AuthListener listener) {
        unavailable("shareToQzone", listener);
    }

    /**
     * The listener is called synchronously on the caller's thread with ERROR_SDK_UNAVAILABLE and
     * the action name. A null listener gets nothing.
     */
    private void unavailable(String action, AuthListener listener) {
        if (debugEnabled) {
            Log.d("TencentClient", action + " for app " + appId + ": QQ SDK not available");
        }
        if (listener != null) {
            listener.onError(new AuthError(ERROR_SDK_UNAVAILABLE, "QQ SDK not available", action));
        }
    }
}
