package unnamed;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.devsupport.StackTraceHelper;
import com.facebook.react.runtime.ReactHostImpl;

import java.util.ArrayList;
import java.util.HashMap;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.env.Package;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNInstanceInfoRegistry;
import ctrip.android.reactnative.tools.CRNDebugTool;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.util.LogUtil;

/**
 * Reports the errors of a React host (ReactHostImpl): the host-based counterpart of
 * CRNErrorHandler.logError. In production an error goes out as the o_crn_fatal_error or
 * o_crn_soft_error metric with the host's instance and package tags, and optionally to UBT as a
 * React JS exception; elsewhere it is logged and may be shown in a red box.
 */
public class CRNErrorReporter {

    /**
     * extraInfo is copied, never changed. An instance that already met more than three JS or
     * native fatal errors reports no more (as CRNErrorHandler.logError).
     */
    public static void reportError(String errorFrom, ReactHostImpl reactHost, String productName, String message,
                                   String errorStacks, HashMap<String, Object> extraInfo, TraceTag pageInfo,
                                   boolean isFatal, boolean showRedBox, boolean reportToUBT) {
        // An empty message reports nothing at all, not even the dev log or the red box.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // This is a fresh map, so extraInfo itself is never changed; the keys set below overwrite
        // same-named extraInfo entries.
        HashMap<String, Object> map = new HashMap<>();
        if (extraInfo != null) {
            map.putAll(extraInfo);
        }
        map.put("message", message);
        map.put("errorFrom", errorFrom);
        if (!TextUtils.isEmpty(errorStacks)) {
            map.put("stack", errorStacks);
        }

        // Outside an MCD production build the error is logged and may show a red box, and metrics
        // and UBT are skipped.
        if (!(Package.isMCDPackage() && Env.isProductEnv())) {
            LogUtil.e("CRN_Dev_Error", "product:" + productName + ", info:" + map);
            if (showRedBox) {
                CRNDebugTool.showRedBoxDialog(new RuntimeException(message),
                        TextUtils.isEmpty(errorStacks) ? null : StackTraceHelper.convertJsStackTrace(errorStacks), !"native-fatal-error".equals(errorFrom));
            }
            return;
        }

        CRNInstanceInfo instanceInfo = reactHost != null ? CRNInstanceInfoRegistry.get(reactHost) : null;
        String product = productName;
        if (instanceInfo != null) {
            // Once either count passes three, every further report from this instance is dropped,
            // soft ones too.
            if (instanceInfo.countJSFatalError > 3 || instanceInfo.countNativeFatalError > 3) {
                LogUtil.e("CRN instance:" + instanceInfo.instanceID + ", meet native error:" + instanceInfo.countNativeFatalError
                        + ", js error:" + instanceInfo.countJSFatalError + ", return!");
                return;
            }
            if (!TextUtils.isEmpty(instanceInfo.inUseProductName)) {
                // The instance's in-use product takes precedence over the caller's productName.
                product = instanceInfo.inUseProductName;
            }
            map.put("instanceID", instanceInfo.instanceID);
            map.put("inUsePkgId", instanceInfo.inUseProductPkgId);
        }
        if (!TextUtils.isEmpty(product)) {
            String inUsePkgId = PackageUtil.inUsePkgIdForProduct(product);
            map.put("productName", product);
            // When no in-use package is on file, it is reported as "0".
            map.put("inUsePkgIdFromFile", TextUtils.isEmpty(inUsePkgId) ? "0" : inUsePkgId);
            map.put("inAppPkgId", PackageUtil.inAppFullPkgIdForProduct(product));
        }
        // The common package ids are added even when no product is known.
        map.put("inUseCommonPkgId", PackageUtil.inUsePkgIdForProduct("rn_common"));
        map.put("inAppCommonPkgId", PackageUtil.inAppFullPkgIdForProduct("rn_common"));
        map.put("isFatal", isFatal);

        // Counted as one occurrence under the fatal or the soft metric name.
        CRNMonitorUtil.logHostMetric(reactHost, pageInfo, isFatal ? "o_crn_fatal_error" : "o_crn_soft_error", 1, map);
        if (reportToUBT) {
            UBTMobileAgent.getInstance().wrapReactJSException(map);
        }
    }

    /**
     * An unhandled promise rejection of the host's JS: reported as a soft error from
     * "promise-error", its stack frames (the JS stack as sent) under "stackFrames".
     */
    public static void handlePromiseError(ReactHostImpl reactHost, String message, ReadableArray stack, String stackString) {
        HashMap<String, Object> extraInfo = new HashMap<>();
        // A null or empty stack adds no stackFrames key.
        ArrayList<Object> stackFrames = stack != null ? ReactNativeJson.toArrayList(stack) : null;
        if (stackFrames != null && !stackFrames.isEmpty()) {
            extraInfo.put("stackFrames", stackFrames);
        }
        CRNInstanceInfo instanceInfo = reactHost != null ? CRNInstanceInfoRegistry.get(reactHost) : null;
        String productName = instanceInfo != null ? instanceInfo.inUseProductName : null;
        // Never fatal, with no red box and no UBT report; the product and page come from the
        // host's instance when it is registered.
        reportError("promise-error", reactHost, productName, message, stackString, extraInfo,
                instanceInfo != null ? instanceInfo.crnPageInfo : null, false, false, false);
    }
}
