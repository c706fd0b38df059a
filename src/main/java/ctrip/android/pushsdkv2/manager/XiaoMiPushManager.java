/*
 * Push manager for the MiPush channel. The constructor reads XIAOMI_APP_ID and XIAOMI_APP_KEY from
 * manifest meta-data and removes the XM_ prefix. Registration and both toggles are delegated to
 * XMIntentService through intents whose action names the step, and only registration carries the
 * credentials. The token is read directly through MiPushClient.getRegId.
 */
package ctrip.android.pushsdkv2.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

import ctrip.android.pushsdkv2.PushClient;
import ctrip.android.pushsdkv2.service.XMIntentService;

public class XiaoMiPushManager extends BasePushManager{

    private String appId;
    private String appKey;
    private static final String TAG = "XiaoMiPushManager";

    public XiaoMiPushManager(Context context) {
        super();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = appInfo.metaData.getString("XIAOMI_APP_ID").replace(PushClient.XM_PREFIX,"");
            // Example: "XM_2882" becomes "2882"; a failed read leaves the values null, which
            // registerPush rejects.
            appKey = appInfo.metaData.getString("XIAOMI_APP_KEY").replace(PushClient.XM_PREFIX,"");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void registerPush(Context context) {
        // Unlike the turn-on and turn-off paths, registration is refused when either credential is
        // empty, which also covers a failed meta-data read.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "XM AppId or AppKey is null");
            return;
        }
        try {
            Intent intent = new Intent(context, XMIntentService.class);
            intent.putExtra("appId", appId);
            intent.putExtra("appKey", appKey);
            intent.setAction("ctrip.android.view.pushv2.xiaomi.register");
            context.startService(intent);
        } catch (Throwable e) {}
    }

    @Override
    public void turnOffPush(Context context) {
        try{
            Intent intent = new Intent(context, XMIntentService.class);
            intent.setAction("ctrip.android.view.pushv2.xiaomi.turnoff");
            context.startService(intent);
        }catch (Throwable e){}
    }

    @Override
    public void turnOnPush(Context context) {
        try{
            Intent intent = new Intent(context, XMIntentService.class);
            intent.setAction("ctrip.android.view.pushv2.xiaomi.turnon");
            context.startService(intent);
        }catch (Throwable e){}
    }

    @Override
    public String getPushToken(Context context) {
        return MiPushClient.getRegId(context);
    }
}
