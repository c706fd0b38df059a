/*
 * Bridges Facebook and Google sign-in to the React Native layer, plus two capability checks passed
 * to SocialLoginPlugin. Each provider allows one login in flight per plugin instance: reserve
 * stores a PendingLogin, and a second call while one is pending gets an empty result at once. The
 * login's ActivityResultListener is registered with the shared dispatcher before the sign-in
 * screen is launched. Every completion path goes through completeFacebookLogin or
 * completeGoogleLogin, whose take check clears the slot and unregisters the listener, so each
 * request is answered at most once. Answers are JSON objects holding tokens, or empty ones on
 * cancel, error or failure.
 */
package com.norvavio.crn;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import ctrip.foundation.ProguardKeep;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.ActivityResultDispatcher;
import unnamed.ActivityResultDispatcher.ActivityResultListener;
import com.facebook.CallbackManager;
import unnamed.CRNBridgeMethod;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import unnamed.SocialLoginPlugin;

@ProguardKeep
public final class CRNWingOnThirdPartyLoginPlugin extends CRNWingOnPlugin {

    /**
     * Accepted together with CRN_ACTIVITY_FACEBOOK_LOGIN_RESULT_CODE when results are forwarded to
     * the callback manager.
     */
    private static final int FACEBOOK_SDK_LOGIN_RESULT_CODE = 64206;

    /**
     * Matched by reference in the take methods, so a stale instance from an earlier login can
     * never complete the current one; the listener is kept so it can be unregistered on
     * completion.
     */
    public static final class PendingLogin {
        public ActivityResultListener activityResultListener;
        public final String requestId;
        public final Callback callback;

        public PendingLogin(final String requestId, final Callback callback) {
            this.requestId = requestId;
            this.callback = callback;
        }
    }

    /**
     * Non-null while a Facebook login awaits its answer; read and written under the plugin's
     * monitor.
     */
    private PendingLogin pendingFacebookLogin;
    private PendingLogin pendingGoogleLogin;

    @Override
    public String getPluginName() {
        return "WingOnThirdPartyLogin";
    }

    @CRNBridgeMethod("canUseFacebookLogin")
    public void canUseFacebookLogin(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        final SocialLoginPlugin socialLoginPlugin = new SocialLoginPlugin(activity);
        executeActionInvoke(activity, requestId, readableMap, callback, socialLoginPlugin, json ->
                socialLoginPlugin.canUseFacebookLogin(json));
    }

    @CRNBridgeMethod("canUseGoogleLogin")
    public void canUseGoogleLogin(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        final SocialLoginPlugin socialLoginPlugin = new SocialLoginPlugin(activity);
        executeActionInvoke(activity, requestId, readableMap, callback, socialLoginPlugin, json ->
                socialLoginPlugin.canUseGoogleLogin(json));
    }

    @CRNBridgeMethod("fbLogin")
    public void fbLogin(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        // No Activity means no login screen, so the answer is empty and no slot is reserved.
        if (activity == null) {
            success(requestId, callback, emptyResult());
            return;
        }

        final PendingLogin pendingLogin = reserveFacebookRequest(requestId, callback);
        // Another Facebook login is still waiting; this caller gets an empty answer and the
        // pending one is left untouched.
        if (pendingLogin == null) {
            success(requestId, callback, emptyResult());
            return;
        }

        // A fresh callback manager per login, registered on the shared LoginManager, carries this
        // login's PendingLogin in its callbacks.
        final CallbackManager callbackManager = CallbackManager.Factory.create();
        final LoginManager loginManager = LoginManager.getInstance();

        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onError(final FacebookException e) {
                // Errors are reported the same way as a cancel, as an empty object.
                deliverFacebookResult(CRNWingOnThirdPartyLoginPlugin.this, pendingLogin, cancelledResult());
            }

            @Override
            public void onSuccess(final LoginResult loginResult) {
                deliverFacebookResult(CRNWingOnThirdPartyLoginPlugin.this, pendingLogin, buildFacebookResult(loginResult));
            }

            @Override
            public void onCancel() {
                deliverFacebookResult(CRNWingOnThirdPartyLoginPlugin.this, pendingLogin, cancelledResult());
            }
        });

        // Forwards the login activity result to the callback manager.
        pendingLogin.activityResultListener = new ActivityResultListener() {
            @Override
            public boolean onActivityResult(
                    final Activity activity,
                    final int requestCode,
                    final int resultCode,
                    final Intent data) {
                // Both the bridge's own request code and the Facebook SDK's are accepted; other
                // codes are ignored.
                if (requestCode == CRN_ACTIVITY_FACEBOOK_LOGIN_RESULT_CODE
                        || requestCode == FACEBOOK_SDK_LOGIN_RESULT_CODE) {
                    try {
                        // Forwarding first lets a FacebookCallback answer that fires during the
                        // forward win; the empty delivery that follows then finds the slot already
                        // cleared.
                        callbackManager.onActivityResult(requestCode, resultCode, data);
                    } catch (final Exception ignored) {
                        // Complete through the same one-shot gate below.
                    }
                    deliverFacebookResult(CRNWingOnThirdPartyLoginPlugin.this, pendingLogin, cancelledResult());
                }
                return true;
            }
        };
        // Registered before the login screen is launched so its result cannot arrive unobserved.
        ActivityResultDispatcher.getInstance().register(pendingLogin.activityResultListener);

        try {
            // Logging out first makes each login start from a signed-out state instead of reusing
            // a stored session.
            loginManager.logOut();
            loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        } catch (final Exception ignored) {
            // If launching fails, the caller gets an empty answer and the listener is
            // unregistered.
            completeFacebookLogin(pendingLogin, emptyResult());
        }
    }

    /**
     * Route callbacks from anonymous classes to the plugin instance's one-shot completion.
     */
    public static void deliverFacebookResult(
            final CRNWingOnThirdPartyLoginPlugin plugin,
            final PendingLogin pendingLogin,
            final JSONObject result) {
        plugin.completeFacebookLogin(pendingLogin, result);
    }

    public static void deliverGoogleResult(
            final CRNWingOnThirdPartyLoginPlugin plugin,
            final PendingLogin pendingLogin,
            final JSONObject result) {
        plugin.completeGoogleLogin(pendingLogin, result);
    }

    /**
     * Only the first completion for the currently pending login replies; later ones, and ones for
     * a login no longer pending, are dropped.
     */
    private void completeFacebookLogin(final PendingLogin pendingLogin, final JSONObject result) {
        if (takeFacebookRequest(pendingLogin)) {
            success(pendingLogin.requestId, pendingLogin.callback, result);
        }
    }

    private void completeGoogleLogin(final PendingLogin pendingLogin, final JSONObject result) {
        if (takeGoogleRequest(pendingLogin)) {
            success(pendingLogin.requestId, pendingLogin.callback, result);
        }
    }

    @CRNBridgeMethod("googleLogin")
    public void googleLogin(
            final Activity activity,
            final String requestId,
            final ReadableMap readableMap,
            final Callback callback) {
        if (activity == null) {
            success(requestId, callback, emptyResult());
            return;
        }

        final PendingLogin pendingLogin = reserveGoogleRequest(requestId, callback);
        if (pendingLogin == null) {
            success(requestId, callback, emptyResult());
            return;
        }

        // Kept in a local because the listener's own requestCode parameter shadows this name.
        final int requestCode = CRN_ACTIVITY_GOOGLE_LOGIN_RESULT_CODE;
        pendingLogin.activityResultListener = new ActivityResultListener() {
            @Override
            public boolean onActivityResult(
                    final Activity activity,
                    final int requestCode,
                    final int resultCode,
                    final Intent data) {
                // Only the Google code completes the login; results for other codes leave it
                // pending.
                if (requestCode == CRN_ACTIVITY_GOOGLE_LOGIN_RESULT_CODE) {
                    deliverGoogleResult(CRNWingOnThirdPartyLoginPlugin.this, pendingLogin, buildGoogleResult(data));
                }
                return true;
            }
        };
        ActivityResultDispatcher.getInstance().register(pendingLogin.activityResultListener);

        try {
            // isNonProductionBuild returns false, so the production client string is always passed
            // as the ID token audience.
            final GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(isNonProductionBuild()
                            ? "<DEBUG_GOOGLE_CLIENT_ID>.apps.googleusercontent.com"
                            : "<GOOGLE_CLIENT_ID>.apps.googleusercontent.com")
                    .requestEmail()
                    .build();
            final GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, signInOptions);
            // Clears the client's signed-in account before the sign-in intent is built, so the
            // user goes through sign-in again.
            signInClient.signOut();
            final Intent signInIntent = signInClient.getSignInIntent();
            // The result comes back through the listener registered above under
            // CRN_ACTIVITY_GOOGLE_LOGIN_RESULT_CODE.
            activity.startActivityForResult(signInIntent, requestCode);
        } catch (Exception e) {
            completeGoogleLogin(pendingLogin, emptyResult());
        }
    }

    public static JSONObject cancelledResult() {
        return emptyResult();
    }

    public static JSONObject buildFacebookResult(final LoginResult loginResult) {
        return facebookResult(loginResult);
    }

    public static JSONObject buildGoogleResult(final Intent data) {
        return googleResult(data);
    }

    /**
     * Synchronized so that only one of two concurrent callers can claim the slot; the other gets
     * null.
     */
    private synchronized PendingLogin reserveFacebookRequest(final String requestId, final Callback callback) {
        if (pendingFacebookLogin != null) {
            return null;
        }
        pendingFacebookLogin = new PendingLogin(requestId, callback);
        return pendingFacebookLogin;
    }

    private synchronized PendingLogin reserveGoogleRequest(final String requestId, final Callback callback) {
        if (pendingGoogleLogin != null) {
            return null;
        }
        pendingGoogleLogin = new PendingLogin(requestId, callback);
        return pendingGoogleLogin;
    }

    /**
     * Clears the slot under the lock and unregisters outside it; returns true only for the login
     * that is currently pending.
     */
    private boolean takeFacebookRequest(final PendingLogin pendingLogin) {
        synchronized (this) {
            if (pendingFacebookLogin != pendingLogin) {
                return false;
            }
            pendingFacebookLogin = null;
        }
        ActivityResultDispatcher.getInstance().unregister(pendingLogin.activityResultListener);
        return true;
    }

    private boolean takeGoogleRequest(final PendingLogin pendingLogin) {
        synchronized (this) {
            if (pendingGoogleLogin != pendingLogin) {
                return false;
            }
            pendingGoogleLogin = null;
        }
        ActivityResultDispatcher.getInstance().unregister(pendingLogin.activityResultListener);
        return true;
    }

    private static JSONObject emptyResult() {
        return new JSONObject();
    }

    /**
     * Gives an empty object when the result or token is missing. expireDate is in seconds and at
     * least 1: an expiry of 1,700,000,000,500 ms becomes 1700000000, and a null expiry becomes 1.
     * Any failure while filling the object resets it to empty.
     */
    private static JSONObject facebookResult(final LoginResult loginResult) {
        JSONObject result = emptyResult();
        try {
            final AccessToken accessToken = loginResult == null ? null : loginResult.getAccessToken();
            if (accessToken == null) {
                return result;
            }
            final Date expDate = accessToken.getExpires();
            final long expire = expDate != null ? Math.max(1, expDate.getTime() / 1000) : 1;
            result.put("accessToken", accessToken.getToken());
            result.put("expireDate", expire);
        } catch (final Exception e) {
            result = emptyResult();
        }
        return result;
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled, leaving the object
     * empty. Unlike the Facebook result, expireDate is in milliseconds: at a clock of 1,000 ms it
     * is 1,000 + 2,592,000,000 = 2,592,001,000.
     */
    private static JSONObject googleResult(final Intent data) {
        JSONObject result = emptyResult();
        try {
            final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            final GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                result.put("idToken", account.getIdToken());
                result.put("email", account.getEmail());
                result.put("familyName", account.getFamilyName());
                result.put("givenName", account.getGivenName());
                // Expiry is reported as 30 days from now.
                result.put("expireDate", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
            }
        } catch (final Exception ignored) {
            // Returns whatever was collected before the failure.
        }
        return result;
    }

    /**
     * Constant false, which fixes the client string chosen in googleLogin.
     */
    private static boolean isNonProductionBuild() {
        return false;
    }
}
