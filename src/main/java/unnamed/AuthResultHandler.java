/*
 * Turns the result delivered for an auth request into a callback on the listener that AuthManager
 * holds under key 11101. handleResult checks, in order, that a listener exists, that the intent is
 * present, the result code and the data bundle. It reports each failure to the listener as an
 * AuthError with code -6, or as a cancel. A bundle whose JSON response passes isValidAuthBundle is
 * copied into a new action_login intent and handed back to AuthManager with the same listener.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class AuthResultHandler implements ActivityResultHandler {
    /**
     * Accepts the response when it carries either an openid with an access token,
     * or a proxy code with a non-zero expiry.
     */
    public static boolean isValidAuthBundle(Bundle bundle) {
        try {
            // A null bundle throws here and is caught below. A missing or empty response string
            // falls through to the final false.
            String string = bundle.getString("key_response");
            if (!TextUtils.isEmpty(string)) {
                JSONObject json = new JSONObject(string);
                // The opt getters give an empty string or 0 for absent fields instead of throwing,
                // so only text that is not a JSON object reaches the catch.
                String openId = json.optString("openid");
                String accessToken = json.optString("access_token");
                String proxyCode = json.optString("proxy_code");
                long proxyExpiresIn = json.optLong("proxy_expires_in");
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                    LogUtils.info("AuthActionHandler", "--checkAuthJsonDataValid--openid and token not empty, setResult ACTIVITY_OK");
                    return true;
                }
                // Tried only when openid or token is missing. For example
                // {"proxy_code":"a","proxy_expires_in":7200} passes, while the same with expiry 0
                // or no expiry field fails.
                if (!TextUtils.isEmpty(proxyCode) && proxyExpiresIn != 0) {
                    LogUtils.info("AuthActionHandler", "--checkAuthJsonDataValid--proxy_code and proxy_expires_in are valid");
                    return true;
                }
                LogUtils.warn("AuthActionHandler", "--checkAuthJsonDataValid--openid or token is empty, setResult ACTIVITY_CANCEL");
                return false;
            }
        } catch (Exception e) {
            LogUtils.error("AuthActionHandler", "--checkAuthJsonDataValid--parse response failed");
            LogUtils.error("AuthActionHandler", "--checkAuthJsonDataValid--parse response exception", e);
        }
        return false;
    }

    @Override
    public void handleResult(Intent intent, Bundle bundle) {
        AuthListener listener = AuthManager.getInstance().getListener(11101);
        // With no listener there is nobody to report to, so the result is only logged.
        if (listener == null) {
            LogUtils.error("AuthActionHandler", "handleActionAuth listener is null");
            return;
        }
        if (intent == null) {
            LogUtils.error("AuthActionHandler", "handleActionAuth intent null");
            listener.onError(new AuthError(-6, "\u65e0\u6cd5\u89e3\u6790\u56de\u8c03\u6570\u636e\uff1aintent\u6570\u636e\u4e3a\u7a7a", "\u65e0\u6cd5\u89e3\u6790\u56de\u8c03\u6570\u636e\uff1aintent\u6570\u636e\u4e3a\u7a7a"));
            return;
        }
        // Integer.MIN_VALUE marks a missing extra. It is neither -1 nor 0, so it ends as an error
        // whose message carries resultCode=-2147483648.
        int intExtra = intent.getIntExtra("key_auth_result_code", Integer.MIN_VALUE);
        LogUtils.info("AuthActionHandler", "handleActionAuth resultCode: " + intExtra);
        // -1 and 0 are the values of Activity.RESULT_OK and RESULT_CANCELED. A code of 0 cancels,
        // and any code other than -1 or 0 is an error.
        if (intExtra != -1) {
            if (intExtra != 0) {
                listener.onError(new AuthError(-6, "\u65e0\u6cd5\u89e3\u6790\u56de\u8c03\u6570\u636e\uff1aresultCode=" + intExtra, "\u65e0\u6cd5\u89e3\u6790\u56de\u8c03\u6570\u636e\uff1aresultCode=" + intExtra));
                return;
            } else {
                listener.onCancel();
                return;
            }
        }
        Bundle bundleExtra = intent.getBundleExtra("key_auth_result_data");
        if (bundleExtra == null) {
            LogUtils.error("AuthActionHandler", "handleActionAuth resultOk but data is null");
            listener.onError(new AuthError(-6, "\u65e0\u6cd5\u89e3\u6790\u56de\u8c03\u6570\u636e\uff1adata\u4e3a\u7a7a", "\u65e0\u6cd5\u89e3\u6790\u56de\u8c03\u6570\u636e\uff1adata\u4e3a\u7a7a"));
        } else if (!isValidAuthBundle(bundleExtra)) {
            LogUtils.error("AuthActionHandler", "handleActionAuth resultOk but data is invalid");
            listener.onError(new AuthError(-6, "\u65e0\u6cd5\u89e3\u6790\u56de\u8c03\u6570\u636e\uff1adata\u89e3\u6790\u5f02\u5e38", "\u65e0\u6cd5\u89e3\u6790\u56de\u8c03\u6570\u636e\uff1adata\u89e3\u6790\u5f02\u5e38"));
        } else {
            // The listener is not called here; it is passed on with the login intent, which
            // carries every entry of the validated bundle.
            Intent loginIntent = new Intent();
            loginIntent.putExtra("key_action", "action_login");
            loginIntent.putExtras(bundleExtra);
            AuthManager.getInstance().startAuthActivity(loginIntent, listener);
        }
    }
}
