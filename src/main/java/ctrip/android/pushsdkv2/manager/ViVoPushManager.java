/*
 * Push manager over com.vivo.push.PushClient, which is the PushClient meant here rather than this
 * package's own. The SDK is initialised in the constructor, registerPush turns push on and logs
 * the resulting state, and the token comes from getRegId. turnOnPush and turnOffPush do nothing.
 */
package ctrip.android.pushsdkv2.manager;

import android.content.Context;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class ViVoPushManager extends BasePushManager {

    private static final String TAG = "ViVoPushManager";

    public ViVoPushManager(Context context) {
        try {
            // Failures are swallowed, so a device where initialize throws still gets a manager
            // object.
            PushClient.getInstance(context).initialize(); //初始化push
        } catch (Throwable e) {}
    }

    @Override
    public String getPushToken(Context context) {
        return PushClient.getInstance(context).getRegId();
    }

    @Override
    public void registerPush(Context context) {
        try {
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    Log.e(TAG, "state:" + state);
                }
            });
        } catch (Throwable e) {}
    }

    @Override
    public void turnOffPush(Context context) {
    }

    @Override
    public void turnOnPush(Context context) {
    }
}
