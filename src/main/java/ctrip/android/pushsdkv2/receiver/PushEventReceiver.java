package ctrip.android.pushsdkv2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ctrip.android.pushsdkv2.PushClient;
import ctrip.android.pushsdkv2.utils.StorageUtil;

/**
 * Receives the new token of the Meizu (Flyme) channel ("ctrip.android.view.pushv2.flyme.newtoken",
 * token in the "token" extra) and stores it with the MZ_ prefix.
 */
public class PushEventReceiver extends BroadcastReceiver {
    public static final String ACTION_FLYME_NEW_TOKEN = "ctrip.android.view.pushv2.flyme.newtoken";
    public static final String EXTRA_TOKEN = "token";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Anything but the Flyme new-token action is ignored, as is a null context or intent.
        if (context == null || intent == null || !ACTION_FLYME_NEW_TOKEN.equals(intent.getAction())) {
            return;
        }
        String token = intent.getStringExtra(EXTRA_TOKEN);
        if (!TextUtils.isEmpty(token)) {
            // Saved both as the newest token and under the MZ_ key. An empty token leaves the
            // stored tokens as they are.
            StorageUtil.savePushToken(context, PushClient.MZ_PREFIX + token, PushClient.MZ_PREFIX);
        }
    }
}
