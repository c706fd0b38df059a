/*
 * Routes signing, token, label and crack-status requests to a pluggable IBaseSignHandler installed
 * through setBaseSignHandler, keeping the handler and flags in static fields shared by all
 * callers. Each public call first checks that a handler is set and that privacy-restricted mode is
 * off; otherwise it returns an empty string or -1 without touching the handler. getToken and
 * getTokenV2 run baseSignInit lazily until it succeeds, while both simpleSign overloads skip init
 * and also honour disableSign. Any Throwable from the handler is caught, reported as a UBT error
 * metric and turned into the default result, and calls taking at least SignCostLimit milliseconds
 * are reported as cost metrics.
 */
package ctrip.foundation.sign;

import android.content.Context;
import android.text.TextUtils;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseSign {
    /**
     * Set to true only after initSign returns true and never reset here, so a failed init is
     * retried on the next getToken or getTokenV2 call.
     */
    private static boolean hasInit = false;
    /**
     * Read only by the two simpleSign overloads; token, label and crack-status calls ignore it.
     */
    private static boolean disableSign = false;
    private static IBaseSignHandler baseSignHandler = null;
    private static final String tag = "BaseSign";
    /**
     * Threshold in milliseconds for logCostTime: a call taking 50 ms is reported, one taking 49 ms
     * is not.
     */
    private static int SignCostLimit = 50;

    /**
     * If initSign throws, status keeps its false value, the failure is reported as type sign_init,
     * and hasInit stays false.
     */
    public static boolean baseSignInit() {
        boolean status = false;
        try {

            if (baseSignHandler == null || isPrivacyRestrictedMode()) {
                return status;
            }
            long nowTime = System.currentTimeMillis();
            status = baseSignHandler.initSign(FoundationContextHolder.getApplication());
            long loadFinish = System.currentTimeMillis();
            if (status) {
                hasInit = true;
                CTLogUtil.logInfo("betanew_init_cost", String.format(Locale.US, "baseSignInit cost:%d;", loadFinish - nowTime));
            }
        } catch (Throwable e) {
            logSignError("sign_init", "", "", e.getMessage());
            LogUtil.e(tag, "baseSignInit exception", e);
            e.printStackTrace();
        }
        return status;
    }


    public static String bnGetLabelV2() {
        String label = "";
        if (baseSignHandler == null || isPrivacyRestrictedMode()) {
            return label;
        }
        try {
            long nowTime = System.currentTimeMillis();
            label = baseSignHandler.bnGetLabelV2();
            // Only the label length goes to the metric, and a null label is reported as an empty
            // string.
            logCostTime(System.currentTimeMillis() - nowTime, "bnGetLabelV2", "", (null == label ? "" : String.valueOf(label.length())));
        } catch (Throwable e) {
            logSignError("bnGetLabelV2", "", label, e.getMessage());
            LogUtil.e(tag, "bnGetLabelV2 exception", e);
        }
        return label;
    }

    /**
     * Returns -1 both when the call is skipped and when the handler throws, so callers cannot tell
     * these cases apart.
     */
    public static int getCrackStatus() {
        if (baseSignHandler == null || isPrivacyRestrictedMode()) {
            return -1;
        }
        int status = -1;
        try {
            status = baseSignHandler.getCrackStatus();
        } catch (Throwable e) {
            LogUtil.e(tag, "getBnlabelStatus exception", e);
        }
        return status;
    }

    public static String getToken() {
        String output = "";
        if (baseSignHandler == null || isPrivacyRestrictedMode()) {
            return output;
        }
        try {
            // Because of the short-circuit, init is attempted only while hasInit is false. A
            // failed init returns an empty string before the handler's getToken is reached.
            if (!hasInit && !baseSignInit()) {
                return "";
            }
            long nowTime = System.currentTimeMillis();
            output = baseSignHandler.getToken();
            logCostTime(System.currentTimeMillis() - nowTime, "getToken", "", (null == output ? "" : String.valueOf(output.length())));
        } catch (Throwable e) {
            logSignError("getToken", "", output, e.getMessage());
            LogUtil.e(tag, "bnGetToken exception", e);
        }
        return output;
    }

    public static String getTokenV2() {
        String output = "";
        if (baseSignHandler == null || isPrivacyRestrictedMode()) {
            return output;
        }
        try {
            // Works the same way as in getToken: a failed lazy init ends the call with an empty
            // string.
            if (!hasInit && !baseSignInit()) {
                return "";
            }
            long nowTime = System.currentTimeMillis();
            output = baseSignHandler.getTokenV2();
            logCostTime(System.currentTimeMillis() - nowTime, "getTokenV2", "", (null == output ? "" : String.valueOf(output.length())));
        } catch (Throwable e) {
            logSignError("getTokenV2", "", output, e.getMessage());
            LogUtil.e(tag, "bnGetTokenV2 exception", e);
        }
        return output;
    }

    /**
     * Returns false when no base info provider is configured, so calls go ahead in that case.
     */
    private static boolean isPrivacyRestrictedMode() {
        return FoundationLibConfig.getBaseInfoProvider() != null && FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode();
    }

    /**
     * Callers pass lengths as strings in input and output, not the signed data or tokens
     * themselves.
     */
    private static void logCostTime(long cost, String type, String input, String output) {
        if (cost >= SignCostLimit) {
            Map<String, String> map = new HashMap<>();
            map.put("type", type);
            map.put("input", input);
            map.put("output", output);
            UBTLogUtil.logMetric("betanew_sign_cost", cost, map);
        }
    }

    private static void logSignError(String type, String input, String output, String error) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("input", input);
        map.put("output", output);
        map.put("error", error);
        UBTLogUtil.logMetric("betanew_sign_error", 1.0, map);
    }

    public static void setBaseSignHandler(IBaseSignHandler baseSignHandler) {
        BaseSign.baseSignHandler = baseSignHandler;
    }

    /**
     * Sends a dev trace on every call, with disable set to "1" or "0", even when the value has not
     * changed.
     */
    public static void setDisableSign(boolean disableSign) {
        BaseSign.disableSign = disableSign;
        Map<String, String> map = new HashMap<>();
        map.put("disable", disableSign ? "1" : "0");
        UBTLogUtil.logDevTrace("betanew_sign_status", map);
    }

    public static String simpleSign(String encryStr) {
        String signStr = "";
        try {
            if (baseSignHandler == null || isPrivacyRestrictedMode()) {
                return signStr;
            }
            // TextUtils.isEmpty is true for both null and "", so either input returns an empty
            // string without reaching the handler.
            if (TextUtils.isEmpty(encryStr) || disableSign) {
                return "";
            }
            long start = System.currentTimeMillis();
            // getBytes uses the platform default charset, and the second argument is always the
            // fixed string "getdata".
            signStr = baseSignHandler.getSimpleSign(encryStr.getBytes(), "getdata");
            long cost = System.currentTimeMillis() - start;
            LogUtil.d(tag, String.format("simpleSign:%s; cost:%d;", encryStr, cost));
            logCostTime(cost, "sign", String.valueOf(encryStr.length()), signStr == null ? "" : String.valueOf(signStr.length()));
        } catch (Throwable e) {
            // Unlike the success path, which records only lengths, this error metric records the
            // full input string.
            logSignError("sign", encryStr, signStr, e.getMessage());
            LogUtil.e(tag, e);
        }
        return signStr;
    }

    public static String simpleSign(byte[] encryByte) {
        String signStr = "";
        // Computed before the try block so the error path can report it; a null array counts as
        // length 0.
        String input_lenth = String.valueOf(encryByte == null ? 0 : encryByte.length);
        try {
            if (baseSignHandler == null || isPrivacyRestrictedMode()) {
                return signStr;
            }
            if (encryByte == null || encryByte.length < 1 || disableSign) {
                return "";
            }
            long start = System.currentTimeMillis();
            signStr = baseSignHandler.getSimpleSign(encryByte, "getdata");
            long cost = System.currentTimeMillis() - start;
            LogUtil.d(tag, String.format("simpleSign length:%s; cost:%d;", input_lenth, cost));
            logCostTime(cost, "sign", input_lenth, signStr == null ? "" : String.valueOf(signStr.length()));
        } catch (Throwable e) {
            logSignError("sign_byte", input_lenth, signStr, e.getMessage());
            LogUtil.e(tag, e);
        }
        return signStr;
    }

    /**
     * BaseSign wraps every call to these methods except setBaseSignHandler in a catch of
     * Throwable, so an implementation's exceptions reach callers only as default results.
     */
    public interface IBaseSignHandler {
        boolean initSign(Context context);

        String getSimpleSign(byte[] encryStr, String appId);

        String getToken();

        String getTokenV2();

        String bnGetLabelV2();

        int getCrackStatus();
    }
}
