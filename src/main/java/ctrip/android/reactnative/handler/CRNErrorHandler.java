/*
 * Routes React Native failures from three entry points to either an on-device report or a
 * developer red box. The entry points are the native exception handler, the JS error listener and
 * the tagged log hook `handleFBLogError`. The choice follows `isProductEnv()`, which is true for
 * the MCD package in the product environment. In production, errors bump per-instance counters in
 * `CRNInstanceInfoRegistry` and per-product counts in `productErrorCache`, which
 * `cleanWorkDirWhenJSErrorBoom` later reads. Reports then go through `logRNErrorMessage`, which
 * builds the metric map and hands it to `logError`, and `logError` adds package details before
 * emitting metrics.
 */
package ctrip.android.reactnative.handler;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSExceptionHandler;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.UIManagerModule;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.PackageManager;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.tools.CRNDebugTool;
import ctrip.android.reactnative.utils.CRNLogUtil;
import ctrip.crn.error.CRNErrorReportListener;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.facebook.react.devsupport.interfaces.StackFrame;
import unnamed.BooleanPair;
import com.facebook.react.devsupport.StackTraceHelper;

/**
 * 所有跟RN错误上报，对于不同的情况做不同的处理或上报
 */
public class CRNErrorHandler {

    /**
     * Receives native exceptions and ignores null. In production it shows an error page in the
     * current CRN screen. Elsewhere it shows a red box.
     */
    public static JSExceptionHandler mNativeExceptionHandler = new JSExceptionHandler() {
        @Override
        public void handleException(final Exception e) {
            if (e == null) {
                return;
            }

            // This is the same test as `isProductEnv()`.
            if (ctrip.android.basebusiness.env.Package.isMCDPackage() && Env.isProductEnv()) {
                // Posted to the UI thread because it reads the current activity and drives its
                // fragment's error display.
                ThreadUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Activity activity = CRNConfig.getContextConfig().getCurrentActivity();

                        // A `CRNBaseActivity` supplies its own instance manager and fragment. Any
                        // other activity is searched for an attached CRN fragment instead.
                        if (activity instanceof CRNBaseActivity) {
                            CRNBaseActivity crnBaseActivity = (CRNBaseActivity) activity;

                            ReactInstanceManager reactInstanceManager = crnBaseActivity.getReactInstanceManager();
                            // Counting happens only when the instance is registered. Every native
                            // fatal error adds one to the product count, whereas the JS path adds
                            // only the instance's first.
                            if (reactInstanceManager != null && CRNInstanceInfoRegistry.get(reactInstanceManager) != null) {
                                CRNInstanceInfoRegistry.get(reactInstanceManager).countNativeFatalError++;
                                CRNErrorHandler.increaseJSError(CRNInstanceInfoRegistry.get(reactInstanceManager).inUseProductName);
                            }

                            // Builds the error page text. For example, message "boom" with two
                            // frames becomes "boom\n\nframe1\n\nframe2". A null message is
                            // appended as the text "null".
                            StringBuilder msgBuilder = new StringBuilder();
                            msgBuilder.append(e.getMessage());
                            StackTraceElement[] arrayOfStackTrace = e.getStackTrace();
                            for (StackTraceElement element : arrayOfStackTrace) {
                                msgBuilder.append("\n\n");
                                msgBuilder.append(element.toString());
                            }

                            // the JSException branch (JS stack appended) dropped: React Native 0.74 has no JSException (remote JS debugging is gone).

                            // The error page text is the message, then each Java stack frame after a
                            // blank line.
                            crnBaseActivity.getCRNBaseFragment().invokeError(msgBuilder.toString(),
                                    "native-fatal-error", true);
                        } else {
                            CRNBaseFragment fragment = CRNBaseFragment.getCRNBaseFragment(activity);
                            // With no CRN fragment on the current activity, the exception is
                            // neither counted nor shown.
                            if (fragment == null) {
                                return;
                            }

                            ReactInstanceManager reactInstanceManager = fragment.getReactInstanceManager();
                            if (reactInstanceManager != null && CRNInstanceInfoRegistry.get(reactInstanceManager) != null) {
                                CRNInstanceInfoRegistry.get(reactInstanceManager).countNativeFatalError++;
                                CRNErrorHandler.increaseJSError(CRNInstanceInfoRegistry.get(reactInstanceManager).inUseProductName);
                            }

                            StringBuilder msgBuilder = new StringBuilder();
                            msgBuilder.append(e.getMessage());
                            StackTraceElement[] arrayOfStackTrace = e.getStackTrace();
                            for (StackTraceElement element : arrayOfStackTrace) {
                                msgBuilder.append("\n\n");
                                msgBuilder.append(element.toString());
                            }

                            // the JSException branch (JS stack appended) dropped: React Native 0.74 has no JSException (remote JS debugging is gone).

                            fragment.invokeError(msgBuilder.toString(), "native-fatal-error", true);
                        }

                    }
                });
            } else {
                // Outside production, the exception goes to a red box and is not counted.
                CRNDebugTool.showRedBoxDialog(e);
            }
        }
    };

    public static JSExceptionHandler getNativeExceptionHandler() {
        return mNativeExceptionHandler;
    }

    /**
     * Receives JS errors. Fatal and soft reports share one path, so soft ones also raise
     * `countJSFatalError` and are logged as "js-fatal-error".
     */
    public static CRNErrorReportListener errorReportListener = new CRNErrorReportListener() {

        // Counts the error on the instance, may clear cached bundles, then either logs a metric in
        // production or shows a red box.
        private void handleReportError(ReactInstanceManager reactInstanceManager, String errMsg,
                                       ReadableArray stackStrings) {
            if (reactInstanceManager != null && CRNInstanceInfoRegistry.get(reactInstanceManager) != null) {
                CRNInstanceInfoRegistry.get(reactInstanceManager).countJSFatalError++;
                String inUseProductName = CRNInstanceInfoRegistry.get(reactInstanceManager).inUseProductName;
                // 任意的错误，都要检查下是否要清RN缓存包
                BooleanPair delPairs = CRNConfig.deleteDirWhenError(errMsg);
                if (delPairs != null) {
                    if ((Boolean) delPairs.deleteWorkDir) {
                        // Removes the product's bundle work directory under the RN work path. It
                        // then logs which product and package were cleared and whether common is
                        // cleared too.
                        FileUtil.delDir(CRNURL.getRNBundleWorkPath() + "/" + inUseProductName);
                        Map<String, Object> pramMap = new HashMap<>();
                        pramMap.put("inUseProductName", CRNInstanceInfoRegistry.get(reactInstanceManager).inUseProductName);
                        pramMap.put("inUseProductId", CRNInstanceInfoRegistry.get(reactInstanceManager).inUseProductPkgId);
                        pramMap.put("deleteCommon", delPairs.deleteCommon);
                        UBTLogUtil.logMetric("o_crn_delete_workdir_when_error", 0, pramMap);
                    }
                    if ((Boolean) delPairs.deleteCommon) { // 清common后重新安装common包
                        // The shared common bundle is deleted and then reinstalled, so later
                        // instances still have it.
                        FileUtil.delDir(CRNURL.getRNBundleWorkPath() + "/rn_common");
                        PackageInstallManager.installPackageForProduct("rn_common");
                    }
                    // The UI error report, with code "-510", fires only when `deleteDirWhenError`
                    // returned a result.
                    if (CRNInstanceInfoRegistry.get(reactInstanceManager).uiWrongReportListener != null) {
                        // 上报UI错误
                        CRNInstanceInfoRegistry.get(reactInstanceManager).uiWrongReportListener
                                .onUIWrongReport(reactInstanceManager, errMsg, "-510");
                    }
                }

                // Only the instance's first JS error adds to the product count. A single instance
                // that keeps failing therefore counts once toward the three-error threshold of
                // `cleanWorkDirWhenJSErrorBoom`.
                if (CRNInstanceInfoRegistry.get(reactInstanceManager).countJSFatalError == 1) {
                    CRNErrorHandler.increaseJSError(inUseProductName);
                }
            }

            // In production the stack becomes a list. The product guessed from the stack is used
            // only if `logRNErrorMessage` finds no instance.
            if (isProductEnv()) {
                ArrayList<Object> stackArray = ReactNativeJson.toArrayList(stackStrings);
                // A null conversion becomes an empty list, which `logRNErrorMessage` then leaves
                // out of the report.
                if (stackArray == null) {
                    stackArray = new ArrayList<>();
                }
                String fallbackProduct = productNameFromCRNJSCallStack(stackStrings);
                logRNErrorMessage(reactInstanceManager, errMsg, stackArray, "js-fatal-error", fallbackProduct);
            } else {
                // For development, the message is wrapped in an exception and shown with the
                // parsed JS frames.
                RuntimeException e = new RuntimeException(errMsg);
                StackFrame[] jsStackFrames = StackTraceHelper.convertJsStackTrace(stackStrings);
                CRNDebugTool.showRedBoxDialog(e, jsStackFrames, true);
            }
        }

        @Override
        public void reportFatalException(final ReactInstanceManager reactInstanceManager, final String errMsg,
                                         ReadableArray stackStrings, int whwn) {
            handleReportError(reactInstanceManager, errMsg, stackStrings);
        }

        @Override
        public void reportSoftException(final ReactInstanceManager reactInstanceManager, final String errMsg,
                                        ReadableArray stackStrings, int whwn) {
            handleReportError(reactInstanceManager, errMsg, stackStrings);
        }

        @Override
        public void updateExceptionMessage(ReactInstanceManager reactInstanceManager, final String code,
                                           ReadableArray msg, int when) {
            // Only writes the code and the JSON of the message array to logcat. It reports or
            // counts nothing.
            Log.e("UpdateException", code + (msg != null ? JSON.toJSONString(msg) : ""));
        }

    };

    public static CRNErrorReportListener getErrorReportListener() {
        return errorReportListener;
    }

    /**
     * Maps product name to recorded error count. It is filled by `increaseJSError` and read by
     * `cleanWorkDirWhenJSErrorBoom`.
     */
    public static Map<String, Integer> productErrorCache = new ConcurrentHashMap<>();

    /**
     * JS错误次数+1
     */
    public static void increaseJSError(String product) {
        // Empty or null product names are not counted.
        if (TextUtils.isEmpty(product)) {
            return;
        }

        int count = 0;
        if (productErrorCache.containsKey(product)) {
            count = productErrorCache.get(product);
        }
        // A missing product starts at 1. An existing count of 2 becomes 3.
        productErrorCache.put(product, ++count);
    }

    /**
     * 当JS错误达到3次及以上，删除该产品的工作目录
     */
    public static void cleanWorkDirWhenJSErrorBoom(String productName) {
        // The common bundle is never deleted here. Other products lose their work directory once
        // their recorded count reaches 3, for example after the third increment.
        if (!TextUtils.isEmpty(productName) && !StringUtil.equalsIgnoreCase(productName, "rn_common")) {
            Integer count = productErrorCache.get(productName);
            if (count != null && count >= 3) {
                PackageManager.deleteWorkDirForProductName(productName);
            }
        }
    }

    /**
     * Prefers the given fragment, otherwise the CRN fragment of the current activity. It returns
     * null when neither exists.
     */
    public static ReactInstanceManager getCurrentReactInstanceManager(CRNBaseFragment ifNullFragment) {
        CRNBaseFragment fragment = ifNullFragment;
        if (fragment == null) {
            fragment = CRNBaseFragment.getCRNBaseFragment(CRNConfig.getContextConfig().getCurrentActivity());
        }

        if (fragment == null) {
            return null;
        }

        return fragment.getReactInstanceManager();
    }

    /**
     * Handles log lines tagged "CRN_FATAL_ERROR" (native, type 1) or "CRN_JS_ERROR_DETAIL" (JS,
     * type 2). Other tags and empty input are ignored.
     */
    public static void handleFBLogError(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }

        int fatalTag = 0;
        if ("CRN_FATAL_ERROR".equalsIgnoreCase(tag)) {
            fatalTag = 1;
        } else if ("CRN_JS_ERROR_DETAIL".equalsIgnoreCase(tag)) {
            fatalTag = 2;
        }

        if (fatalTag <= 0) {
            return;
        }

        // Outside production, a Chinese header is prefixed. It states whether native or JS code
        // failed uncaught and asks the reader to record the steps and app environment.
        String publicString = isProductEnv() ? "" :
                (fatalTag == 1 ? "Native代码报错，无法继续执行，请记录相应操作和APP环境\n\n" :
                        "JS代码执行报错，无法被JS运行环境Catch，请记录相应操作和APP环境\n\n");

        String finalMessage = message;
        finalMessage = publicString + finalMessage;

        Exception oException = null;
        StackFrame[] jsStackFrames = null;
        // Text before "CRN_JS_ERROR_STACK" becomes the message, and text after it is parsed as JS
        // frames. For example, "msgCRN_JS_ERROR_STACKframes" gives message "msg". If the marker
        // leads or nothing follows it, `split` yields too few usable parts, and the whole text
        // minus the marker becomes the message. Any part after a second marker is ignored.
        if (finalMessage.contains("CRN_JS_ERROR_STACK")) {
            String[] components = finalMessage.split("CRN_JS_ERROR_STACK");
            if ((components.length < 2) || TextUtils.isEmpty(components[0])) {
                oException = new Exception(finalMessage.replace("CRN_JS_ERROR_STACK", ""));
            } else {
                oException = new Exception(components[0]);
                jsStackFrames = StackTraceHelper.convertJsStackTrace(components[1]);
            }
        } else {
            oException = new Exception(finalMessage);
        }

        // Production checks for "NativeViewHierarchyManager" at the start of the message, while
        // development checks anywhere in it. Matching lines are only written to the local log.
        if (isProductEnv()) {
            ReactInstanceManager reactInstanceManager = getCurrentReactInstanceManager(null);
            if (message.startsWith("NativeViewHierarchyManager")) {
                LogUtil.e("CRN Error:" + message);
            } else {
                if (reactInstanceManager != null && CRNInstanceInfoRegistry.get(reactInstanceManager) != null) {
                    CRNInstanceInfoRegistry.get(reactInstanceManager).countLogFatalError++;
                }

                // Parsed JS frames are not sent. Because the source is "log-fatal-error",
                // `logError` reports this as a soft error.
                logRNErrorMessage(reactInstanceManager, oException.getMessage(), null, "log-fatal-error",
                        null);
            }
        } else {
            if (message.contains("NativeViewHierarchyManager")) {
                LogUtil.e("CRN Error:" + message);
            } else {
                CRNDebugTool.showRedBoxDialog(oException, jsStackFrames, false);
            }
        }

    }

    /**
     * Watches verbose log text for the common-bundle load success or failure markers. Any other
     * text is ignored.
     */
    public static void handleFBLogVerbose(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        int loadStatus = 0;
        if (message.contains("___load_android_common___suc")) {
            loadStatus = 1;
        } else if (message.contains("___load_android_common___fail")) {
            loadStatus = -1;
        }

        if (loadStatus != 0) {
            final boolean loadCommonSuc = loadStatus == 1;
            // The metric is deferred and looks up the current instance when it runs. If that
            // instance is missing or unregistered, nothing is logged.
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    ReactInstanceManager reactInstanceManager = getCurrentReactInstanceManager(null);
                    if (reactInstanceManager != null && CRNInstanceInfoRegistry.get(reactInstanceManager) != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("loadCommonSuc", loadCommonSuc);
                        CRNLogUtil.logCRNMetrics(reactInstanceManager, null, "o_crn_load_script_finished", 1, map);
                    }
                }
            });
        }
    }

    /**
     * 检测当是否为线上环境
     */
    public static boolean isProductEnv() {
        // True only for the MCD package running in the product environment. It gates every choice
        // between reporting and the red box in this class.
        return ctrip.android.basebusiness.env.Package.isMCDPackage() && Env.isProductEnv();
    }

    /**
     * Adds product, package, memory and instance details to the map and emits a fatal or soft
     * metric. Outside production it only writes to the local log.
     */
    public static void logError(ReactInstanceManager reactInstanceManager, String fallbackProductName,
                                HashMap<String, Object> map, boolean jsFatal) {
        if (isProductEnv()) {
            int countJSFatalError = 0;
            int countNativeFatalError = 0;
            String productName = fallbackProductName;

            if (reactInstanceManager != null) {
                map.put("mngType", "1");

                // The destroyed flag is recorded before the registry lookup, so it is present even
                // for unregistered instances.
                map.put("mngDestroyed", CRNInstanceInfoRegistry.isDestroyed(reactInstanceManager) + "");
                if (CRNInstanceInfoRegistry.get(reactInstanceManager) != null) {
                    productName = CRNInstanceInfoRegistry.get(reactInstanceManager).inUseProductName;
                    countJSFatalError = CRNInstanceInfoRegistry.get(reactInstanceManager).countJSFatalError;
                    countNativeFatalError = CRNInstanceInfoRegistry.get(reactInstanceManager).countNativeFatalError;
                }
            }

            // Suppresses noisy instances. JS errors are counted before reaching here, so errors
            // one to three are reported and the fourth (count 4) and later are dropped.
            if (countJSFatalError > 3 || countNativeFatalError > 3) { // 本实例内错误过多，不再上报
                if (reactInstanceManager != null) {
                    LogUtil.e(
                            "CRN instance:" + CRNInstanceInfoRegistry.get(reactInstanceManager).instanceID + ", meet native error:" +
                                    countNativeFatalError + ", js error:" + countJSFatalError + ", return!");
                }
                return;
            }
            // Package fields are added only when a product name is known, from either the registry
            // or the fallback.
            if (!StringUtil.emptyOrNull(productName)) {
                String inUsePkgId = PackageUtil.inUsePkgIdForProduct(productName);
                map.put("productName", productName);
                // A missing on-disk package id is reported as "0" rather than empty.
                map.put("inUsePkgIdFromFile", StringUtil.isEmpty(inUsePkgId) ? "0" : inUsePkgId);
                map.put("inAppPkgId", PackageUtil.inAppFullPkgIdForProduct(productName));
                if (reactInstanceManager != null && CRNInstanceInfoRegistry.get(reactInstanceManager) != null) {
                    map.put("inUsePkgId", CRNInstanceInfoRegistry.get(reactInstanceManager).inUseProductPkgId);
                } else {
                    map.put("inUsePkgId", "0");
                }
            }

            // "recentOperations" dropped: stock React Native keeps no UI operation log (the forked one's UIViewOperationQueue.e()).

            map.put("inUseCommonPkgId", PackageUtil.inUsePkgIdForProduct("rn_common"));
            map.put("inAppCommonPkgId", PackageUtil.inAppFullPkgIdForProduct("rn_common"));
            map.put("mngType", "2");
            // Divides the total memory figure by 1024 three times. For example, 4294967296 becomes
            // 4.0.
            map.put("memsize", DeviceUtil.getTotalMemorySize() / 1024.0f / 1024.0f / 1024.0f);

            if (reactInstanceManager != null && CRNInstanceInfoRegistry.get(reactInstanceManager) != null) {
                map.put("instanceID", CRNInstanceInfoRegistry.get(reactInstanceManager).instanceID);
            }

            // Errors from an instance whose `extroInfo` has a non-empty "leavePage" go to a
            // separate metric. They also skip the UBT exception wrapper.
            if (reactInstanceManager != null && CRNInstanceInfoRegistry.get(reactInstanceManager) != null &&
                    CRNInstanceInfoRegistry.get(reactInstanceManager).extroInfo != null &&
                    !TextUtils.isEmpty(CRNInstanceInfoRegistry.get(reactInstanceManager).extroInfo.get("leavePage"))) {
                LogUtil.e("CRN_Dev_Error-leavePage",
                        "product:" + CRNInstanceInfoRegistry.get(reactInstanceManager).inUseProductName + ", info:" + map.toString());
                UBTLogUtil.logMetric("o_crn_error_after_leave_page", 1, map);
            } else {
                // The metric value is `enterViewTime` minus now, in seconds. For example, entering
                // at 10000 ms with now at 15000 ms gives -5.0. Unregistered instances give 0.
                CRNLogUtil.logCRNMetrics(reactInstanceManager, null,
                        jsFatal ? "o_crn_fatal_error" : "o_crn_soft_error",
                        reactInstanceManager != null && CRNInstanceInfoRegistry.get(reactInstanceManager) != null ?
                                (CRNInstanceInfoRegistry.get(reactInstanceManager).enterViewTime - System.currentTimeMillis()) / 1000f : 0f, map);
                UBTMobileAgent.getInstance().wrapReactJSException(map);
            }
        } else {
            // Development builds only log the fallback product and the map.
            LogUtil.e("CRN_Dev_Error", "product:" + fallbackProductName + ", info:" + map.toString());
        }
    }

    /**
     * Builds the report map from the message, stack and source tag. It then picks an instance and
     * passes everything to `logError`. Empty messages are dropped.
     */
    public static void logRNErrorMessage(ReactInstanceManager reactInstanceManager, String error,
                                         ArrayList stack, String errorFrom, String fallbackProductName) {
        if (TextUtils.isEmpty(error)) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        // Null and empty stacks leave no "stack" key.
        if (stack != null && stack.size() > 0) {
            map.put("stack", stack);
        }

        map.put("message", error);
        map.put("errorFrom", errorFrom);

        ReactInstanceManager instance = reactInstanceManager;

        // Without an explicit instance, the current screen's instance is used. The fallback
        // product name is passed on only when no instance is found at all.
        if (instance == null) {
            instance = getCurrentReactInstanceManager(null);
        }

        String fallbackProduct = null;
        if (instance == null) {
            fallbackProduct = fallbackProductName;
        }

        boolean jsFatal = false;
        // Only "js-fatal-error", in any letter case, is reported as fatal. "log-fatal-error" is
        // treated as soft.
        if (errorFrom != null && "js-fatal-error".equalsIgnoreCase(errorFrom)) {
            jsFatal = true;
        }
        logError(instance, fallbackProduct, map, jsFatal);
    }

    /**
     * 从错误的堆栈信息中找到一个非common的包名出来
     */
    public static String productNameFromCRNJSCallStack(ReadableArray jsStack) {
        // Returns the product of the first stack frame whose file maps to a product other than
        // "rn_common". A null stack or an all-common stack yields "rn_common".
        String productName = "rn_common";

        if (jsStack == null) {
            return productName;
        }

        for (int i = 0; i < jsStack.size(); i++) {
            ReadableMap jsStackFrame = jsStack.getMap(i);
            // Frames without a "file" entry, or whose file maps to no product, are skipped.
            String file = jsStackFrame.getString("file");
            if (file != null) {
                String fileProductName = CRNURL.getProductName(file);
                if (fileProductName != null &&
                        !"rn_common".equalsIgnoreCase(fileProductName)) {
                    return fileProductName;
                }
            }
        }

        return productName;
    }

}
