/*
 * Implements the User bridge module that JavaScript calls, registered under the name getName
 * returns. Construction subscribes the instance to the app event bus. User info is an empty map,
 * returned directly by getUserInfoSync and passed with a success map to CallbackHelper in the
 * callback form. The slide check sends its options to the login bus route, then turns the
 * asynchronous result into a JSON object and hands it back through the callback. Logout is
 * forwarded to a bus route, and several other bridge methods have empty bodies or return null.
 */
package ctrip.business.crn.module;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeUserSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.foundation.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativeUserModule.NAME)
public class NativeUserModule extends NativeUserSpec {
    public static final String NAME = "User";

    public NativeUserModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The instance subscribes to the event bus as soon as it is created, before any bridge
        // call arrives.
        CtripEventBus.register(this);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Builds a new empty native map on every call, so no two callers share one instance.
     */
    private WritableNativeMap getUserInfo(){
        return new WritableNativeMap();
    }

    @Override
    public WritableMap getUserInfoSync() {
        return getUserInfo();
    }


    @Override
    public WritableMap getClientInfo() {
        return null;
    }

    @Override
    public void getUserInfo(ReadableMap config, Callback cb) {
        // Passes the success map and the user map from getUserInfoSync to CallbackHelper, which
        // delivers them to the JavaScript callback.
        CallbackHelper.invokeCallback(cb,CallbackHelper.createSuccessMap(),getUserInfoSync());
    }

    @Override
    public void bindWechat(ReadableMap params, Callback callback) {

    }

    @Override
    public void nonMemberUserLogin(ReadableMap config, Callback cb) {
        // Always reports failure with code -1 and a fixed message, calling the callback directly
        // with one result map instead of going through invokeCallback.
        cb.invoke(CallbackHelper.createResultMap(-1, "no implement nonMemberLogin failed"));
    }

    @Override
    public void bindThirdParty(ReadableMap params, Callback callback) {
    }

    @Override
    public void checkRealName(ReadableMap params, Callback callback) {
    }

    @Override
    public WritableMap getOwnershipVerifyInfo(ReadableMap params) {
        return null;
    }

    @Override
    public void userLogin(ReadableMap switches, Callback callback) {

    }

    @Override
    public void deeplinkWithCallback(ReadableMap params, Callback callback) {

    }

    private Callback loginCallBack = null;

    @Override
    public void finishedLogin(ReadableMap result) {

    }

    @Override
    public void logOutByLoginCheck(ReadableMap deviceInfo) {
        // Sends the logout to the login/logOutByLoginCheck bus path with the current activity and
        // the fixed argument "crnlogout". The deviceInfo map is not read.
        Bus.callData(getCurrentActivity(),"login/logOutByLoginCheck","crnlogout");
    }

    private String loginFunctionName = null;

    @Override
    public void slideCheck(ReadableMap data, Callback cb) {
        // Missing keys fall back to false for isShowLoading and to null for appid and
        // businessSite, so an empty map is accepted. A null map would throw on hasKey.
        Boolean isShowLoading = data.hasKey("isShowLoading") ? data.getBoolean("isShowLoading"): false;
        String appid = data.hasKey("appid") ? data.getString("appid"): null;
        String businessSite = data.hasKey("businessSite") ? data.getString("businessSite"): null;
        // The bus call returns at once. The listener fires later with a call name and any number
        // of result values, and only then is the JavaScript callback invoked.
        Bus.asyncCallData(getCurrentActivity(), "login/slideCheck", new BusObject.AsyncCallResultListener() {
            @Override
            public void asyncCallResult(String callName, Object... params) {
                JSONObject resultData = new JSONObject();
                try {
                    // The call name becomes "result", the first value "token" and the second
                    // "rid", and values that are absent are left out. For example, one value
                    // yields only result and token.
                    resultData.put("result", callName);
                    if (params.length > 0) {
                        resultData.put("token", params[0]);
                    }
                    if(params.length>1){
                        resultData.put("rid",params[1]);
                    }
                } catch (Exception e) {
                    // A failed put is only logged, and the callback still fires with whatever
                    // fields were set before the failure.
                    LogUtil.e("error when put data", e);
                }
                CallbackHelper.invokeCallback(cb,CallbackHelper.createSuccessMap(),ReactJsonConverter.toMap(resultData));
            }
        }, isShowLoading, appid, businessSite);
    }
    @Override
    public void taskHandler(ReadableMap taskData) {
    }

    @Override
    public WritableMap isTask(ReadableMap taskData) {
        return null;
    }
    @Override
    public void writeUserInfo(ReadableMap content) {
    }

    @Override
    public void callNative(ReadableMap params, Callback cb) {

    }

    @Override
    public void verifyBindPhone(ReadableMap params, Callback cb) {
    }

    /**
     * Reads key first and falls back to key2 only when key is absent. Returns null when neither
     * exists or when the chosen key holds something other than an array.
     */
    private static JSONArray arrayParserForUserObject(@NonNull JSONObject contentJobj, @NonNull String key, @NonNull String key2) {
        if (contentJobj.has(key)) {
            return contentJobj.optJSONArray(key);
        } else if (contentJobj.has(key2)) {
            return contentJobj.optJSONArray(key2);
        } else {
            return null;
        }
    }

    /**
     * Uses the same lookup order, but a key that is present wins even when its value is unusable.
     * For example, {"a":"x","b":5} with key a gives 0, not 5.
     */
    private int intParserForUserObject(@NonNull JSONObject contentJobj, @NonNull String key, @NonNull String key2) {
        if (contentJobj.has(key)) {
            return contentJobj.optInt(key, 0);
        } else if (contentJobj.has(key2)) {
            return contentJobj.optInt(key2, 0);
        } else {
            return 0;
        }
    }

    /**
     * Returns an empty string when neither key exists. optString gives the text form of a
     * non-string value.
     */
    private String stringParserForUserObject(@NonNull JSONObject contentJobj, @NonNull String key, @NonNull String key2) {
        if (contentJobj.has(key)) {
            return contentJobj.optString(key, "");
        } else if (contentJobj.has(key2)) {
            return contentJobj.optString(key2, "");
        } else {
            return "";
        }
    }
}
