/*
 * Bridges web payment requests to native payment SDKs and answers through dispatchResult using the
 * request's callback id. payment checks paymentType and paymentInfo, then starts WeChat Pay or
 * Alipay on a new thread, or opens paymentInfo directly as a URI for type 3. Missing data goes to
 * reportParamError. On API 26, payment unlocks the activity to full-sensor orientation, and
 * resetOrientation puts it back to portrait after an Alipay result or a parameter error. The
 * WeChat path only sends the request; it stores the callback id in ConstantValue.authToken and the
 * prepay id on the container.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.ConstantValue;
import com.norvavio.m.WingonApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPlugin extends H5Plugin {
    public static String TAG = "ThirdPartyPayment_a";

    @JavascriptInterface
    public void isWeChatPayAvaliable(final String reqJson) {
        final BridgeMessage reqData = new BridgeMessage(reqJson);
        int wxAppSupportAPI = WingonApplication.getInstance().getWxApi().getWXAppSupportAPI();
        boolean isWXAppSupportAPI = wxAppSupportAPI >= 620823808;
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("status", isWXAppSupportAPI);
        } catch (JSONException e) {
            AppLogger.logException("Exception", e);
        }
        dispatchResult(reqData.getCallbackId(), result);
    }

    /**
     * Acts only on API 26, matching the full-sensor unlock that payment applies on the same
     * version.
     */
    public final void  resetOrientation(){
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            Activity activity = container;
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Runs on a worker thread. Any key missing from paymentInfo raises JSONException, which logs
     * an open-failed event and reports a parameter error. On success no result is dispatched from
     * here.
     */
    public final void startWeChatPay(String paymentInfo, BridgeMessage request){
        JSONObject pay_params = null;
        try {
            pay_params = new JSONObject(paymentInfo);
            PayReq request_wx = new PayReq();
            request_wx.appId = "YOUR_WECHAT_APP_ID";
            request_wx.partnerId = pay_params.getString("partnerid");
            container.prepayId = pay_params.getString("prepayid");
            request_wx.prepayId = pay_params.getString("prepayid");
            request_wx.packageValue = "Sign=WXPay";
            request_wx.nonceStr= pay_params.getString("noncestr");
            request_wx.timeStamp= pay_params.getString("timestamp");
            request_wx.sign= pay_params.getString("sign");
            ConstantValue.authToken = request.getCallbackId();
            WingonApplication.getInstance().getWxApi().sendReq(request_wx);
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject data = new JSONObject();
            try {
                // If paymentInfo itself was not valid JSON, pay_params is still null and an empty
                // prepayid is logged.
                data.put("prepayid", pay_params != null ? pay_params.getString("prepayid") : "");
                data.put("supportOpenApi", true);
            }catch (Exception e1){

            }
            UBTUtil.pushUBTEventData("log_wechat_pay_open_failed",
                    "index", data, "app-moto");
            reportParamError(request);
        }
    }
    public final void startAlipayPay(String paymentInfo, BridgeMessage request){
        try {
            JSONObject data = new JSONObject();
            data.put("paymentInfo", paymentInfo);
            UBTUtil.pushUBTEventDataV2("log_android_start_call_alipay_pay",
                    "payment_plugin", data);
        } catch (Exception e) {
        }
        // PayTask.pay blocks until the Alipay flow returns, which is why payment runs this method
        // on its own thread.
        PayTask alipay = new PayTask(container);
        String resultInfo = alipay.pay(paymentInfo, true);
        try {
            JSONObject data = new JSONObject();
            data.put("result", DeeplinkUtils.isEmpty(resultInfo) ? "" : resultInfo);
            UBTUtil.pushUBTEventDataV2("log_android_finish_call_alipay_pay",
                    "payment_plugin", data);
        } catch (Exception e) {
        }
        JSONObject resultData = new JSONObject();
        try {
            // The result is split on ';' into key={value} fields, and each value loses its first
            // and last character. For example, 'resultStatus={6002};memo={m}' gives code '6002',
            // and its message is then replaced by a fixed localized network-error text. A field
            // without '=' or a null result throws, yet the partly filled resultData is still
            // dispatched.
            String[] resultFields = resultInfo.split(";");
            HashMap<String, String> dataMap = new HashMap<>();
            for (String resultField : resultFields) {
                dataMap.put(resultField.split("=", 2)[0], resultField.split("=", 2)[1].substring(1, resultField.split("=", 2)[1].length() - 1));
            }
            String resultStatus = dataMap.get("resultStatus");
            resultData.put("code", resultStatus);
            String resultMessage = dataMap.get("memo");
            if ("6002".equals(resultStatus)) {
                resultMessage = "網絡連接出錯，請稍後重試";
            }
            resultData.put("message", resultMessage);
            resultData.put("result", dataMap.get("result"));
        }catch (Exception e){
            AppLogger.logException("Exception", e);
        }
        dispatchResult(request.getCallbackId(), resultData);
        resetOrientation();
    }

    /**
     * Replies with code 400000002 and a localized parameter-format message, then restores portrait
     * orientation. Every rejected request ends here.
     */
    public final void reportParamError(BridgeMessage request){
        JSONObject resultData = null;
        try {
            resultData = new JSONObject();
            resultData.put("code", 400000002);
            resultData.put("message", "支付參數格式錯誤");
        } catch (JSONException e) {
            AppLogger.logException("Exception", e);
        }
        dispatchResult(request.getCallbackId(), resultData);
        resetOrientation();
    }

    /**
     * paymentType 2 selects WeChat Pay. Type 3 opens paymentInfo via ACTION_VIEW on the calling
     * thread. Any other value, including a missing type that reads as 0, goes to Alipay.
     */
    @JavascriptInterface

    public void payment(final String reqJson) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            Activity activity = container;
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
        final BridgeMessage reqBridge = new BridgeMessage(reqJson);
        JSONObject upaddata = reqBridge.getData();

        // validate input
        if (upaddata != null) {
            int paymentType = upaddata.optInt("paymentType");
            String paymentInfo = upaddata.optString("paymentInfo");
            if(paymentType == 2){
                if (DeeplinkUtils.isEmpty(paymentInfo)) {
                    reportParamError(reqBridge);
                }else {
                    Thread payThread = new Thread(() -> {
                        startWeChatPay(paymentInfo, reqBridge);
                    });
                    payThread.start();
                }
            }else if(paymentType == 3){
                JSONObject bocPayData = new JSONObject();
                try {
                    bocPayData.put("paymentInfo", paymentInfo);
                }catch (Exception e){

                }
                // The event name starts as open-failed and changes to success only if
                // startActivity returns. Empty info or an IllegalArgumentException logs
                // unsupported-payment-info instead. No result is dispatched for type 3 on success.
                String logEventName = "log_boc_pay_open_failed";
                if (DeeplinkUtils.isEmpty(paymentInfo)) {
                    reportParamError(reqBridge);
                    logEventName = "log_boc_pay_unsupported_payment_info";
                }else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(paymentInfo));
                        container.startActivity(intent);
                        logEventName = "log_boc_pay_open_success";
                    } catch (Exception ex){
                        AppLogger.logException("Exception", ex);
                        if (ex instanceof IllegalArgumentException){
                            logEventName = "log_boc_pay_unsupported_payment_info";
                        }
                    }
                }
                UBTUtil.pushUBTEventData(logEventName,
                        "index", bocPayData, "app-moto");
            }else {
                if (DeeplinkUtils.isEmpty(paymentInfo)){
                    reportParamError(reqBridge);
                }else {
                    Thread payThread = new Thread(() -> {
                        startAlipayPay(paymentInfo, reqBridge);
                    });
                    payThread.start();
                }
            }
        } else {
            reportParamError(reqBridge);
        }
    }

    public PaymentPlugin(H5Container container) {
        super(container);
    }
    public PaymentPlugin(Activity activity) {
        super(activity);
    }
}
