/*
 * Exposes app business operations to React Native JavaScript under the module name "Business", as
 * implementations of the generated NativeBusinessSpec interface. JavaScript calls arrive on the
 * bridge and results go back through one-shot Callback objects, or as the return value of the
 * synchronous variants. doBusinessJob routes a numeric business type to a job object fetched from
 * the Bus registry, and the job's listener produces the reply. openAlipay runs the blocking
 * payment call on a new thread and posts the result back to the UI thread. Several spec methods
 * have empty bodies and never invoke their callback.
 */
package ctrip.business.crn.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.facebook.fbreact.specs.NativeBusinessSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.pkg.PackageManager;
import ctrip.android.reactnative.views.ReactFragmentHolderActivity;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

/**
 * App业务方法插件适配器
 */
@ReactModule(name = NativeBusinessModule.NAME)
public class NativeBusinessModule extends NativeBusinessSpec{
    public static final String NAME = "Business";
    private static final int MSG_UPGRADE_APP = 65542;


    private String mSavefilepath = "";

    private String mNewVersionDownUrl = "";

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    public NativeBusinessModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
            super.handleMessage(msg);
        }
    };


    // 业务方法
    /**
     * 统一业务方法
     */
    @Override
    public void doBusinessJob(ReadableMap params, final Callback callback) {
        // When params or its "jsonParam" map is null, nothing is routed and the callback is never
        // invoked.
        if (params != null) {
            int type = params.getInt("businessType");
            String businessKey = params.getString("businessCode");
            ReadableMap jsonParamMap = params.getMap("jsonParam");
            JSONObject jsonParamObj = null;
            if (jsonParamMap != null) {
                jsonParamObj = ReactJsonConverter.toJSONObject(jsonParamMap);
            }
            H5BusinessJob hybridBusinessJob = null;
            if (jsonParamObj != null) {
                // Types 2 to 10 each fetch a job registered under "<module>/hybridBusinessJob".
                // Type 1 leaves the job null, so it gets no reply, while any other value is
                // answered at once with the (-201) error string.
                switch(type){
                    case 1:
                        break;
                    case 2:
                        hybridBusinessJob = (H5BusinessJob) Bus.callData(null, "hotel/hybridBusinessJob");
                        break;
                    case 3:
                        hybridBusinessJob = (H5BusinessJob) Bus.callData(null, "flight/hybridBusinessJob");
                        break;
                    case 4:
                        hybridBusinessJob = (H5BusinessJob) Bus.callData(null, "payment/hybridBusinessJob");
                        break;
                    case 5:
                        hybridBusinessJob = (H5BusinessJob) Bus.callData(null, "train/hybridBusinessJob");
                        break;
                    case 6:
                        hybridBusinessJob = (H5BusinessJob) Bus.callData(null, "destination/hybridBusinessJob");
                        break;
                    case 7:
                        hybridBusinessJob = (H5BusinessJob) Bus.callData(null, "schedule/hybridBusinessJob");
                        break;
                    case 8:
                        hybridBusinessJob = (H5BusinessJob) Bus.callData(null, "chat/hybridBusinessJob");
                        break;
                    case 9:
                        hybridBusinessJob = (H5BusinessJob) Bus.callData(null, "tour/hybridBusinessJob");
                        break;
                    case 10:
                        hybridBusinessJob = (H5BusinessJob) Bus.callData(null, "call/hybridBusinessJob");
                        break;
                    default:
                        // 不支持
                        callback.invoke("(-201) businessType不支持");
                        break;
                }
            }
            if (hybridBusinessJob != null) {
                // The listener ignores resultCode and msg and always replies with a success map
                // plus the job's result object. For example, a failed job that returns an empty
                // JSONObject still reaches JavaScript as success with an empty map.
                hybridBusinessJob.doBusinessJob(getCurrentActivity(), businessKey, jsonParamObj, new H5BusinessJob.BusinessResultListener() {
                    @Override
                    public void businessResult(H5BusinessJob.eBusinessResultCode resultCode, JSONObject resultObj, String msg) {
                        callback.invoke(CallbackHelper.createSuccessMap(), ReactJsonConverter.jsonToWritableMap(resultObj));
                    }
                });
            }
        }
    }

    @Override
    public void pullMessageBoxUnreadMessage(ReadableMap params) {
        // 没有实现
    }

    @Override
    public void getCurrentCityMapping(ReadableMap params, Callback callback) {
    }

    @Override
    public WritableMap getCurrentCityMappingSync(ReadableMap params) {
        HashMap<String, Object> resultMap = new HashMap<>();
        // The empty HashMap goes through JsonUtils to JSON text and fastjson back into an object,
        // so the result is always an empty WritableMap.
        return ReactJsonConverter.fastJsonToWritableMap(JSON.parseObject(JsonUtils.toJson(resultMap)));
    }

    @Override
    public void doFeedback(ReadableMap params) {
        // The channel string is passed as the single argument to "home/screenshot_feedback". Any
        // exception, including one from a null params, is only printed.
        try {
           String channel = params.getString("channel");
           Object[] arguments = new Object[1];
           arguments[0] = channel;
           Bus.callData(getCurrentActivity(), "home/screenshot_feedback", arguments);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public void checkUpdate(Callback callback) {
        // Success is reported once checkVersion returns normally. An exception there, or from
        // fetching the activity, becomes a -1 result map carrying the exception message.
        try {
            Activity currentActivity = getCurrentActivity();
            checkVersion(currentActivity);
            CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap());
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(CallbackHelper.createResultMap(-1, "native exception:" + e.getMessage()));
        }
    }

    private void checkVersion(final Activity activity) {
    }

    private void getServerTimeOlder(Callback callback) {
        long deviceTime = System.currentTimeMillis();
        Calendar currentCalendar = CtripTime.getCurrentCalendar();
        // Falls back to the device clock when CtripTime has no calendar, so a time value is always
        // returned.
        long serverTime = currentCalendar != null ? currentCalendar.getTimeInMillis() : deviceTime;
        // Multiplying by 1.0 turns the millisecond long into a double, the numeric type the bridge
        // hands to JavaScript.
        callback.invoke(CallbackHelper.createSuccessMap(), serverTime * 1.0);
    }


    @Override
    public void getWakeUpData(Callback callback) {
    }

    @Override
    public WritableMap getWakeUpDataSync() {
        return null;
    }

    @Override
    public void getCurrentServerTime(Callback callback) {
    }

    @Override
    public void checkPackageFeature(ReadableMap params, Callback callback) {
    }

    @Override
    public void chooseRegion(ReadableMap params, Callback callback) {
        // The holder activity reports the chosen region through the listener. A null or empty args
        // array produces a -1 result.
        ReactFragmentHolderActivity.start(getCurrentActivity(), new BusObject.AsyncCallResultListener() {
            @Override
            public void asyncCallResult(String s, Object... args) {
                if (args != null && args.length != 0) {
                    try {
                        // The six positional args are read as province, city and canton ID/name
                        // pairs in that order. Fewer than six, or a non-String value, throws, and
                        // the catch reports it as a -1 result.
                        WritableNativeMap writableMap = new WritableNativeMap();
                        writableMap.putString("provinceID", (String) args[0]);
                        writableMap.putString("provinceName", (String) args[1]);
                        writableMap.putString("cityID", (String) args[2]);
                        writableMap.putString("cityName", (String) args[3]);
                        writableMap.putString("cantonID", (String) args[4]);
                        writableMap.putString("cantonName", (String) args[5]);
                        CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), writableMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.invoke(CallbackHelper.createResultMap(-1, "native region exception:" + e.getMessage()));
                    }
                } else {
                    callback.invoke(CallbackHelper.createResultMap(-1, "native region return null"));
                }
            }
        });
    }

    @ProguardKeep
    public static class GoogleRemarkingData {
        public String screenName;
        public HashMap<String, Object> userInfo;
    }


    @Override
    public void logGoogleRemarking(ReadableMap params) {
    }

    @Override
    public void setCityMapping(ReadableMap params) {

    }

    @Override
    public void showRateView(ReadableMap params) {
    }

    @Override
    public void openAlipay(ReadableMap params, final Callback callback) {
        // Each check fails fast with a plain string message rather than a result map, so
        // JavaScript must tell success and failure apart by the string it receives.
        if(params == null) {
            callback.invoke("param is null");
            return;
        }
        HashMap<String, Object> payMap = params.toHashMap();
        if(payMap == null) {
            callback.invoke("payInfo JSON is null");
            return;
        }
        final String payInfo = (String)payMap.get("payInfo");
        if (TextUtils.isEmpty(payInfo)) {
            callback.invoke("payInfo is null");
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The PayTask is bound to the activity from FoundationContextHolder rather than to
                // the bridge's getCurrentActivity.
                PayTask alipay = new PayTask(FoundationContextHolder.getCurrentActivity());
                //调用支付接口，获取支付结果
                final String result = alipay.pay(payInfo,true);
                // The raw result string is handed back on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.invoke(result);
                    }
                });
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void preDownloadPackage(ReadableMap params) {
        // A null params or a failing pre-download is ignored silently. The call is fire-and-forget
        // with no reply to JavaScript.
        try {
            String productName = params.getString("productName");
            PackageManager.preDownloadPackageForProduct(productName);
        } catch (Exception e) {}
    }

    @Override
    public void showAccountBindAlertIfNeed(ReadableMap params, final Callback callback) {
    }

    @Override
    public String preloadRunCRNApplication(String name, ReadableMap params) {
        return null;
    }
}
