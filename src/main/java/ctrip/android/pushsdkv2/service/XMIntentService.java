/*
 * IntentService runs each intent on a worker thread, one at a time, so the Xiaomi and Meizu SDK
 * calls here stay off the caller's thread. onHandleIntent picks the SDK call by action and reads
 * appId and appKey for every action, though the Xiaomi on/off calls ignore them. Any Throwable is
 * logged instead of escaping the service.
 */
package ctrip.android.pushsdkv2.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import ctrip.android.pushsdkv2.PushClient;
import ctrip.android.pushsdkv2.utils.StorageUtil;

/**
 * Runs the Xiaomi and Meizu channel calls off the main thread: register (with the "appId" and
 * "appKey" extras), turn pushes on and turn them off.
 */
public class XMIntentService extends IntentService {
    private static final String TAG = "XMIntentService";

    public static final String ACTION_XM_REGISTER = "ctrip.android.view.pushv2.xiaomi.register";
    public static final String ACTION_XM_TURN_ON = "ctrip.android.view.pushv2.xiaomi.turnon";
    public static final String ACTION_XM_TURN_OFF = "ctrip.android.view.pushv2.xiaomi.turnoff";
    public static final String ACTION_MZ_REGISTER = "ctrip.android.view.pushv2.meizu.register";
    public static final String ACTION_MZ_TURN_ON = "ctrip.android.view.pushv2.meizu.turnon";
    public static final String ACTION_MZ_TURN_OFF = "ctrip.android.view.pushv2.meizu.turnoff";

    public XMIntentService() {
        super("XMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String appId = intent.getStringExtra("appId");
        String appKey = intent.getStringExtra("appKey");
        try {
            switch (intent.getAction()) {
                case ACTION_XM_REGISTER:
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                        MiPushClient.registerPush(getApplicationContext(), appId, appKey);
                        // The reg id is read right after registering. When the Xiaomi SDK returns
                        // none yet, the check below skips saving, so a token is stored only once a
                        // reg id is known.
                        String regId = MiPushClient.getRegId(getApplicationContext());
                        if (!TextUtils.isEmpty(regId)) {
                            StorageUtil.savePushToken(getApplicationContext(), PushClient.XM_PREFIX + regId, PushClient.XM_PREFIX);
                        }
                    }
                    break;
                case ACTION_XM_TURN_ON:
                    MiPushClient.enablePush(getApplicationContext());
                    break;
                case ACTION_XM_TURN_OFF:
                    MiPushClient.disablePush(getApplicationContext());
                    break;
                case ACTION_MZ_REGISTER:
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                        // No token is saved here; the MZ_ token is stored by PushEventReceiver
                        // when its new-token broadcast arrives.
                        PushManager.register(getApplicationContext(), appId, appKey);
                    }
                    break;
                case ACTION_MZ_TURN_ON:
                // Both actions share one call, whose last argument is true only for turn-on. The
                // call is skipped unless the app id, the key and a Meizu push id are all present,
                // so nothing changes until registration has produced a push id.
                case ACTION_MZ_TURN_OFF:
                    String pushId = PushManager.getPushId(getApplicationContext());
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(pushId)) {
                        PushManager.switchPush(getApplicationContext(), appId, appKey, pushId, ACTION_MZ_TURN_ON.equals(intent.getAction()));
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
        }
    }
}
