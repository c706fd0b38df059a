/*
 * Gives JS two phone-related actions, and each one posts its work through ThreadUtils.post. When
 * the work runs, it first resolves a CtripBaseActivity, from the module's current activity or else
 * from FoundationContextHolder, and returns silently if neither is one. consultWidget forwards the
 * "consultWidgetParam" value to the "call/consultwidget" bus action asynchronously. makeCall
 * gathers a phone number, business code and page id and passes them to "call/goCall". Neither
 * action reports a result back to JS.
 */
package ctrip.android.reactnative.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeCallSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackHelper;

public class NativeCallModule extends NativeCallSpec {

    /**
     * Returned by getName, so JS looks this module up as "Call".
     */
    public static final String NAME = "Call";

    public NativeCallModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void consultWidget(ReadableMap params) {
        // The activity is resolved inside run, so it reflects whatever activity is current when
        // the posted task executes rather than when JS called.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Falls back to the app-wide current activity when the module's activity is
                // missing or of another type.
                CtripBaseActivity activity =
                        getCurrentActivity() instanceof CtripBaseActivity ?
                                (CtripBaseActivity) getCurrentActivity() :
                                FoundationContextHolder.getCurrentActivity() instanceof CtripBaseActivity ?
                                        (CtripBaseActivity) FoundationContextHolder.getCurrentActivity() : null;

                if (activity == null) {
                    return;
                }
                // Null params skip the bus call entirely, unlike makeCall, which falls back to a
                // channel number.
                if (params != null) {
                    final Object consultWidgetParam = CallbackHelper.getString(params, "consultWidgetParam");

                    // The bus takes extra arguments as varargs, so the single value is wrapped in
                    // a one-element array.
                    Object[] paramsObj = new Object[1];
                    paramsObj[0] = consultWidgetParam;
                    Bus.asyncCallData(activity, "call/consultwidget", new BusObject.AsyncCallResultListener() {
                        @Override
                        public void asyncCallResult(String s, Object... objects) {
                            // The async result is only logged and is never passed back to JS.
                            LogUtil.d("consultWidget done");
                        }
                    }, paramsObj);
                }
            }
        });
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public void makeCall(ReadableMap params) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                CtripBaseActivity activity = getCurrentActivity() instanceof CtripBaseActivity ? (CtripBaseActivity) getCurrentActivity() : FoundationContextHolder.getCurrentActivity() instanceof CtripBaseActivity ? (CtripBaseActivity) FoundationContextHolder.getCurrentActivity() : null;
                if (activity == null) {
                    return;
                }

                String phoneNumber = null;
                String businessCode = null;
                String pageID = null;
                // With null params the number comes from the "call/getChannelNumber" bus action,
                // cast to String, while businessCode and pageID stay null.
                if (params == null) {
                    phoneNumber = ((String) (Bus.callData(activity, "call/getChannelNumber")));
                } else {
                    phoneNumber = CallbackHelper.getString(params, "phoneNumber");
                    businessCode = CallbackHelper.getString(params, "businessCode");
                    pageID = CallbackHelper.getString(params, "pageId");
                }

                JSONObject extraParam = new JSONObject();
                try {
                    extraParam.put("callNumber", phoneNumber);
                    if (!TextUtils.isEmpty(businessCode)) {
                        extraParam.put("businessCode", businessCode);
                    }
                    if (!TextUtils.isEmpty(pageID)) {
                        extraParam.put("pageID", pageID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The activity is passed both as the bus context and as the first argument.
                // businessCode and pageID may still be null here.
                Bus.callData(activity, "call/goCall", activity, phoneNumber, businessCode, pageID);
            }
        });
    }
}
