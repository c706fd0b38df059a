/*
 * Push manager for the HMS push API. registerPush only connects the HuaweiApiClient; the token is
 * requested once onConnected fires, and the result goes to HWResultCallback. Turning push on or
 * off does nothing.
 */
package ctrip.android.pushsdkv2.manager;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;

public class HWPushManager extends BasePushManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener{

    private final static String TAG = "HWPushManager";
    private HuaweiApiClient hwApiClient;

    public HWPushManager(Context context) {
        hwApiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    // 已连接时申请获取PushToken
    private void getToken() {
        // Without a live connection no request is made, so getToken does nothing before
        // registerPush has connected.
        if (hwApiClient != null && hwApiClient.isConnected()) {
            HuaweiPush.HuaweiPushApi.getToken(hwApiClient).setResultCallback(new HWResultCallback());
        }
    }

    @Override
    public void onConnected() {
        getToken();
    }

    @Override
    public void onConnectionSuspended(int errorCode) { }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult != null) {
            Log.e(TAG, "onConnectionFailed---errorCode=" + connectionResult.getErrorCode());
        }
    }

    @Override
    public void registerPush(Context context) {
        if (hwApiClient != null) {
            hwApiClient.connect();
        }
    }

    @Override
    public void turnOffPush(Context context) {
    }

    @Override
    public void turnOnPush(Context context) {
    }

    @Override
    public String getPushToken(Context context) {
        // Only starts an asynchronous request; the empty string is returned regardless, and the
        // token reaches HWResultCallback instead.
        getToken();
        return "";
    }
}
