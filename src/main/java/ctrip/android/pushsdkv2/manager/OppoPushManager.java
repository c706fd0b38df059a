/*
 * Push manager built on MessageRegistry and PushCallback. The constructor reads OPPO_APP_KEY and
 * OPPO_APP_SECRET from manifest meta-data, strips "OPPO_", and creates a callback that saves a
 * successful registration token with the OP_ prefix through StorageUtil. registerPush hands the
 * credentials and callback to MessageRegistry, and turn-off and turn-on map to pausePush and
 * resumePush.
 */
package ctrip.android.pushsdkv2.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import ctrip.android.pushsdkv2.PushClient;
import ctrip.android.pushsdkv2.utils.StorageUtil;

import unnamed.PushCallbackAdapter;
import unnamed.PushCallback;
import unnamed.MessageRegistry;

public class OppoPushManager extends BasePushManager {

    private String appKey;
    private String appSecret;
    private static final String TAG = "OppoPushManager";
    private PushCallback pushCallback;

    public OppoPushManager(final Context context) {
        try{
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing value throws inside this try and leaves the later fields and pushCallback
            // null; registerPush then stops at its empty check, so the callback is never passed on
            // as null.
            appKey = appInfo.metaData.getString("OPPO_APP_KEY").replace("OPPO_","");
            appSecret = appInfo.metaData.getString("OPPO_APP_SECRET").replace("OPPO_", "");

            pushCallback = new PushCallbackAdapter() {
                @Override
                public void onRegister(int code, String token) {
                    // Code 0 is treated as success; a token "abc" is stored as "OP_abc", with OP_
                    // also passed as the third argument.
                    if (code == 0) {
                        Log.e(TAG, token);
                        StorageUtil.savePushToken(context, PushClient.OP_PREFIX + token, PushClient.OP_PREFIX);
                    }
                }
            };
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void registerPush(Context context) {
        try {
            // Both credentials must be non-empty; otherwise the SDK is never called and no token
            // will be saved.
            if (TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(appKey)) {
                Log.e(TAG, "OPPO AppSecret or AppKey is null");
                return;
            }

            Log.e(TAG, "registerPush");
            MessageRegistry.getInstance().register(context, appKey, appSecret, pushCallback);
        } catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void turnOffPush(Context context) {
        try{
            MessageRegistry.getInstance().pausePush();
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void turnOnPush(Context context) {
        try{
            MessageRegistry.getInstance().resumePush();
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public String getPushToken(Context context) {
        // Only sends the token request to the SDK and always returns an empty string.
        MessageRegistry.getInstance().requestToken();
        // 通过StorageUtil.getPushToken(context)获取
        return "";
    }
}
