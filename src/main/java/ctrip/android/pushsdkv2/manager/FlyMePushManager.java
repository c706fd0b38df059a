/*
 * Push manager for the com.meizu.cloud.pushsdk channel. The constructor reads MZ_APP_ID and
 * MZ_APP_KEY from manifest meta-data and removes the MZ_ prefix. Register, turn-on and turn-off
 * all hand those credentials to XMIntentService as intents that differ only in action.
 * Registration also listens for a new-token broadcast while no token is stored, and the token
 * itself is read straight from the SDK's PushManager.
 */
package ctrip.android.pushsdkv2.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.PushManager;

import ctrip.android.pushsdkv2.PushClient;
import ctrip.android.pushsdkv2.receiver.PushEventReceiver;
import ctrip.android.pushsdkv2.service.XMIntentService;
import ctrip.android.pushsdkv2.utils.StorageUtil;

public class FlyMePushManager extends BasePushManager{

    private static final String TAG = "FlyMePushManager";
    private String appId;
    private String appKey;

    public FlyMePushManager(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the meta-data or a key is missing, the exception is only logged and the unread
            // values stay null; they are still sent as null extras later.
            appId = appInfo.metaData.getString("MZ_APP_ID").replace(PushClient.MZ_PREFIX, "");
            // Example: a meta-data value "MZ_123" becomes "123"; replace removes every occurrence
            // of the prefix, not just a leading one.
            appKey = appInfo.metaData.getString("MZ_APP_KEY").replace(PushClient.MZ_PREFIX,"");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void registerPush(Context context) {
        try {
            // The receiver is registered only while no token is stored, so it can pick up the
            // first token broadcast.
            if(TextUtils.isEmpty(StorageUtil.getPushToken(context))){
                IntentFilter filter = new IntentFilter();
                filter.addAction("ctrip.android.view.pushv2.flyme.newtoken");
                context.registerReceiver(new PushEventReceiver(), filter);
            }

            // Registration proceeds even when appId or appKey is null, unlike XiaoMiPushManager,
            // which checks them first.
            Intent intent = new Intent(context, XMIntentService.class);
            intent.setAction("ctrip.android.view.pushv2.meizu.register");
            intent.putExtra("appId", appId);
            intent.putExtra("appKey", appKey);
            context.startService(intent);
        }catch (Throwable e){}
    }

    @Override
    public void turnOffPush(Context context) {
        try{
            Intent intent = new Intent(context, XMIntentService.class);
            intent.setAction("ctrip.android.view.pushv2.meizu.turnoff");
            intent.putExtra("appId", appId);
            intent.putExtra("appKey", appKey);
            context.startService(intent);
        }catch (Throwable e){}
    }

    @Override
    public void turnOnPush(Context context) {
        try{
            Intent intent = new Intent(context, XMIntentService.class);
            intent.setAction("ctrip.android.view.pushv2.meizu.turnon");
            intent.putExtra("appId", appId);
            intent.putExtra("appKey", appKey);
            context.startService(intent);
        }catch (Throwable e){}
    }

    @Override
    public String getPushToken(Context context) {
        return PushManager.getPushId(context);
    }
}
