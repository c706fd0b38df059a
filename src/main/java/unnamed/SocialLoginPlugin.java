/*
 * Lets H5 pages check for and start Facebook and Google sign-in through JavaScript-interface
 * methods that parse a JSON parameter string and reply via dispatchResult with its callback id.
 * The two availability checks answer at once. fbLogin registers a callback on a CallbackManager
 * kept on the container and then starts the login, so the result arrives later through that
 * callback. googleLogin builds a sign-in client, holds it in googleSignInClient and launches its
 * intent for an activity result, so the reply depends on the handling of request code 9002.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.ConstantValue;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

/**
 * 第三方登录接口
 */
public class SocialLoginPlugin extends H5Plugin {

    /**
     * Replaced on each googleLogin call and null until the first one.
     */
    public GoogleSignInClient googleSignInClient;

    public SocialLoginPlugin(final H5Container container) {
        super(container);
    }

    public SocialLoginPlugin(final Activity activity) {
        super(activity);
    }

    @JavascriptInterface
    public void canUseFacebookLogin(final String jsonParams) {
        JsonParams params = new JsonParams(jsonParams);
        JSONObject jsonObject = new JSONObject();
        try {
            // Always reports status 1 as a number, while canUseGoogleLogin replies with the
            // strings "1" or "-1".
            jsonObject.put("status", 1);
        } catch (Exception e) {
        }
        dispatchResult(params.getCallbackId(), jsonObject);
    }

    @JavascriptInterface
    public void canUseGoogleLogin(final String jsonParams) {
        JsonParams params = new JsonParams(jsonParams);
        //判断是否安装了google服务
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int isGoogleServiceEnabled = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        //0 表示可用，返回 "1"，其余返回 "-1"
        JSONObject jsonObject = new JSONObject();
        try {
            // Every other code, such as missing or outdated services, maps to "-1".
            jsonObject.put("status", isGoogleServiceEnabled == ConnectionResult.SUCCESS ? "1" :"-1");
        } catch (Exception e) {
        }
        dispatchResult(params.getCallbackId(), jsonObject);
    }

    @JavascriptInterface
    public void fbLogin(final String jsonParams) {
        final JsonParams params = new JsonParams(jsonParams);
        // Created once and kept on the container, so later calls reuse it; the Facebook SDK only
        // fires the callbacks below when activity results are passed to this manager.
        if (getContainer().mCallbackManager == null) {
            getContainer().mCallbackManager = CallbackManager.Factory.create();
        }
        // A new callback is registered on every call and bound to this call's callback id.
        LoginManager.getInstance().registerCallback(
                getContainer().mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onError(final FacebookException error) {
                        // Errors and cancellation both answer with null, so the page cannot tell
                        // them apart by the result.
                        dispatchResult(params.getCallbackId(), null);
                    }

                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        Log.d("FB Login Success", "FB Login");
                        // Returns without dispatching when no token is present, which leaves the
                        // page's callback unanswered.
                        if (loginResult == null || loginResult.getAccessToken() == null) {
                            return;
                        }

                        AccessToken token = loginResult.getAccessToken();
                        if (token == null) {
                            return;
                        }

                        // 登录成功后，返回登录信息回h5（包含令牌和过期时间）
                        JSONObject userInfo = new JSONObject();
                        // 访问令牌
                        String accessToken = token.getToken();
                        // 过期时间
                        Date expires = token.getExpires();
                        // Seconds since the epoch taken from the expiry Date, or 1 when there is
                        // none; e.g. an expiry of 5,000,000 ms gives 5000.
                        int expireDate = (int) ((expires != null) ? (expires
                                .getTime() / 1000) : 1);
                        // Any value below 1 is raised to 1; e.g. an expiry at the epoch gives 0
                        // and becomes 1.
                        expireDate = expireDate < 1 ? 1 : expireDate;
                        try {
                            userInfo.put("accessToken", accessToken);
                            userInfo.put("expireDate", expireDate);
                        } catch (Exception e) {
                            LogUtil.error("Exception", e);
                        }
                        dispatchResult(params.getCallbackId(), userInfo);
                    }

                    @Override
                    public void onCancel() {
                        dispatchResult(params.getCallbackId(), null);
                    }
                });
        // Logging out first ends any current Facebook session, so each call starts a fresh login
        // that asks for public_profile and email.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(getContainer(), Arrays.asList("public_profile", "email"));
    }

    @JavascriptInterface
    public void googleLogin(final String jsonParams) {
        final JsonParams params = new JsonParams(jsonParams);
        // The callback id is kept in a static field because the sign-in result arrives later as an
        // activity result, not in this method.
        ConstantValue.shareTitle = params.getCallbackId();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("<GOOGLE_SERVER_CLIENT_ID>")
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(container, gso);
        // Signing out before taking the intent clears the previously signed-in account, so the
        // user is asked to choose an account again.
        googleSignInClient.signOut();
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The outcome comes back to the container's onActivityResult with request code 9002.
        container.startActivityForResult(signInIntent, 9002);
    }
}
