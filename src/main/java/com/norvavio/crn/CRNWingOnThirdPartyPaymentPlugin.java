/*
 * Bridges payment requests from the React Native side to the Alipay and WeChat SDKs. payment
 * converts the bridge map to JSON, picks a channel by paymentType and hands the order string to a
 * worker thread. Alipay replies directly through paymentResult, while WeChat registers the
 * callback with WeChatPayResultDispatcher before launching the request. On Android 8.0 the
 * activity switches to full-sensor orientation at the start and back to portrait whenever
 * paymentParamsError or paymentResult replies. Input and launch failures are reported as a success
 * reply carrying code 400000002 rather than through a separate error callback.
 */
package com.norvavio.crn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.WingonApplication;

import ctrip.foundation.ProguardKeep;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.CRNBridgeMethod;
import unnamed.DeeplinkUtils;
import unnamed.AppLogger;
import unnamed.PaymentPlugin;
import unnamed.WeChatPayResultDispatcher;

@ProguardKeep
public final class CRNWingOnThirdPartyPaymentPlugin extends CRNWingOnPlugin {

    /**
     * Values of paymentParams.paymentType; any other value, including 0 when the key is absent, is
     * paid through Alipay.
     */
    private static final int WECHAT_PAYMENT_TYPE = 2;
    private static final int BOC_PAYMENT_TYPE = 3;

    /**
     * App id written into every WeChat PayReq; all other request fields come from paymentInfo.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public String getPluginName() {
        return "WingOnThirdPartyPayment";
    }

    @CRNBridgeMethod(value = "payment")
    public void payment(final Activity context, final String invokeId, final ReadableMap params, final Callback callback) {
        // Set before validation; each reply through paymentParamsError or paymentResult sets
        // portrait again on the same Android version, including the early error paths below.
        changeOrientationToFullSensor(context);

        final JSONObject paymentParams = toJson(params);
        if(paymentParams == null){
            paymentParamsError(context, invokeId, callback);
            return;
        }
        // optInt yields 0 for a missing or non-numeric paymentType, and optString yields an empty
        // string for a missing paymentInfo, which the emptiness check below rejects.
        int paymentType = paymentParams.optInt("paymentType");
        String paymentInfo = paymentParams.optString("paymentInfo");

        if (DeeplinkUtils.isEmpty(paymentInfo)) {
            paymentParamsError(context, invokeId, callback);
        } else {
            // With paymentType 3 neither branch runs, so this method sends no reply for it.
            if (paymentType == WECHAT_PAYMENT_TYPE) {
                startWeChatPayment(context, invokeId, callback, paymentInfo);
            } else if (paymentType != BOC_PAYMENT_TYPE) {
                // 非微信/中銀支付走支付寶流程
                startAlipayPayment(context, invokeId, callback, paymentInfo);
            }
        }
    }

    @CRNBridgeMethod(value = "isWeChatPayAvaliable")
    public void isWeChatPayAvaliable(final Activity context, final String invokeId, final ReadableMap params, final Callback callback) {
        // The availability check is delegated to PaymentPlugin through executeActionInvoke, whose
        // onJsonReady hands over the params as a JSON string.
        final PaymentPlugin handler = new PaymentPlugin(context);
        executeActionInvoke(context, invokeId, params, callback, handler, new JsonCallback() {
            @Override
            public void onJsonReady(final String paramsJson) {
                handler.isWeChatPayAvaliable(paramsJson);
            }
        });
    }

    private void startAlipayPayment(final Activity context, final String invokeId, final Callback callback, final String paymentInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so the whole sequence runs on a new
        // thread and the callback is invoked from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Logging failures are swallowed so they cannot stop the payment call.
                try {
                    JSONObject json = new JSONObject();
                    json.put("paymentInfo", paymentInfo);
                    UBTUtil.pushUBTEventDataV2("log_android_start_call_alipay_pay", "payment_plugin", json);
                } catch (Exception ex) {
                }

                String result = null;
                try {
                    PayTask alipay = new PayTask(context);
                    result = alipay.pay(paymentInfo, true);
                } catch (Exception ex) {
                    AppLogger.error("Exception", ex);
                    // 支付寶拋錯時回傳空結果
                    paymentResult(context, invokeId, callback, new JSONObject());

                    // Returning here skips the finish log and result parsing.
                    return;
                }

                try {
                    JSONObject json = new JSONObject();
                    // A null or empty result is logged as an empty string.
                    json.put("result", DeeplinkUtils.isEmpty(result) ? "" : result);
                    UBTUtil.pushUBTEventDataV2("log_android_finish_call_alipay_pay", "payment_plugin", json);
                } catch (Exception ex) {
                }

                // parseAlipayResult catches its own exceptions and returns an empty object when
                // the text cannot be parsed, so this path always sends a reply.
                paymentResult(context, invokeId, callback, parseAlipayResult(result));
            }
        }).start();
    }

    private void startWeChatPayment(final Activity context, final String invokeId, final Callback callback, final String paymentInfo) {
        // Any exception, including a missing key on getString or an unparsable paymentInfo,
        // unregisters the callback, logs the launch failure and replies with a parameter error.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    json = new JSONObject(paymentInfo);
                    // Fields are read with getString, so partnerid, prepayid, noncestr, timestamp
                    // and sign must all be present or the catch below runs.
                    PayReq req = new PayReq();
                    req.appId = WECHAT_APP_ID;
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = json.getString("noncestr");

                    String timestamp = json.getString("timestamp");
                    req.timeStamp = timestamp;
                    req.sign = json.getString("sign");

                    // The callback is registered under invokeId and prepayId before sendReq; no
                    // reply is sent here on success, which leaves it to the dispatcher holding
                    // this callback.
                    WeChatPayResultDispatcher.getInstance().register2(invokeId, callback, req.prepayId);
                    WingonApplication.getInstance().getWxApi().sendReq(req);
                } catch (Exception ex) {
                    WeChatPayResultDispatcher.getInstance().unregister2(callback);
                    // json is still null when paymentInfo itself failed to parse.
                    reportWeChatLaunchFailure(json);
                    paymentParamsError(context, invokeId, callback);
                }
            }
        }).start();
    }

    /**
     * Logs the launch failure with the prepay id from the parsed order, or an empty string when
     * nothing was parsed.
     */
    private void reportWeChatLaunchFailure(final JSONObject json) {
        JSONObject params = new JSONObject();
        try {
            params.put("prepayid", json == null ? "" : json.optString("prepayid"));
            params.put("supportOpenApi", true);
        } catch (Exception ex) {
        }

        UBTUtil.pushUBTEventData("log_wechat_pay_open_failed", "index", params, "app-moto");
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void changeOrientationToFullSensor(final Activity context) {
        // 僅在 Android 8.0 調整方向
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O && context != null) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void changeOrientationToPortrait(final Activity context) {
        // Counterpart of the full-sensor switch, limited to the same single SDK level and skipped
        // for a null activity.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O && context != null) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void paymentParamsError(final Activity context, final String invokeId, final Callback callback) {
        try {
            JSONObject json = new JSONObject();
            // The error travels through success, so the caller tells it apart from a payment
            // result only by code 400000002; if building the body throws, reply sends null
            // instead.
            json.put("code", 400000002);
            json.put("message", "支付參數格式錯誤");
            success(invokeId, callback, json);
        } catch (Exception ex) {
            reply(invokeId, callback, null);
        }

        changeOrientationToPortrait(context);
    }

    private void paymentResult(final Activity context, final String invokeId, final Callback callback,
                               final JSONObject json) {
        success(invokeId, callback, json);

        changeOrientationToPortrait(context);
    }

    // 解析 key={value};key={value} 格式的支付寶結果
    private JSONObject parseAlipayResult(final String alipayResult) {
        // Example: "resultStatus={9000};memo={};result={ok}" splits into three pairs, and each
        // value loses its first and last character, giving code "9000", message "" and result
        // "ok". Status 6002 replaces memo with a fixed network-error message. A null input or a
        // pair without a value after "=" throws inside the loop before any put, so the returned
        // object is empty.
        JSONObject json = new JSONObject();
        try {
            String[] rps = alipayResult.split(";");
            HashMap<String, String> rpsMap = new HashMap<>();

            for (String pair : rps) {
                String[] strs = pair.split("=");
                rpsMap.put(strs[0], strs[1].substring(1, strs[1].length() - 1));
            }

            String resultSt = rpsMap.get("resultStatus");

            json.put("code", resultSt);
            String memo = rpsMap.get("memo");
            json.put("message", "6002".equals(resultSt) ? "網絡連接出錯，請稍後重試" : memo);
            json.put("result", rpsMap.get("result"));
        } catch (Exception ex) {
            AppLogger.error("Exception", ex);
        }

        return json;
    }

    /**
     * Returns null both for null params and for a conversion failure; payment treats either as a
     * parameter error.
     */
    private JSONObject toJson(final ReadableMap params) {
        JSONObject json = null;
        try {
            if (params != null) {
                HashMap<String, Object> map = params.toHashMap();
                json = new JSONObject(map);
            }
        } catch (Exception ex) {
            AppLogger.error("Exception", ex);
            return null;
        }
        return json;
    }
}
