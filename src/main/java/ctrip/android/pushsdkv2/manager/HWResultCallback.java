package ctrip.android.pushsdkv2.manager;

import android.util.Log;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.TokenResult;

/**
 * Logs the answer to a Huawei token request; the token itself arrives later through the HMS push
 * receiver.
 */
public class HWResultCallback implements ResultCallback<TokenResult> {
    private static final String TAG = "HWPushManager";

    @Override
    public void onResult(TokenResult result) {
        if (result != null) {
            // Logged at error level. A null result logs nothing, and nothing else acts on the
            // status.
            Log.e(TAG, "getToken result---statusCode=" + result.getStatusCode());
        }
    }
}
