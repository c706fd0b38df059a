/*
 * Exposes utility calls to a hybrid web page, each a `@JavascriptInterface` method that JavaScript
 * calls with a JSON argument string. Every bridge method follows one pattern: it parses the
 * argument into an `H5URLCommand` on the calling thread, then posts a `Runnable` to `mHandler`.
 * That `Runnable` reads `getArgumentsDict()`, does the work against the inherited `mContext`,
 * `parentActivity` or `h5Fragment`, and finally answers the page through `callBackToH5` with
 * `getCallbackTagName()`. The static helpers turn package and network state into JSON, and
 * `showHybridVersion` reuses the package helper. The only state written outside the page's
 * callbacks is `UrlResultHolder.jsBridgeObject` in `backToLast`.
 */
package ctrip.android.view.h5v2.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import ctrip.android.basebusiness.appinfo.AppInfoManager;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.pkg.PackageDBUtil;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.H5Util;
import unnamed.H5ConsoleUtils;
import unnamed.LocalBroadcaster;
import unnamed.UrlResultHolder;

/**
 * Hybrid 基础工具插件。
 * 该类实现了部分基础插件功能。
 */
public class H5BaseUtilPlugin extends H5Plugin {
    /**
     * Used as the log tag for the `LogUtil.e` calls in `getInstalledAppList` and
     * `logInstalledAppList`.
     */
    public static String TAG = "Util_a";

    /**
     * 获取版本信息
     */
    public static JSONArray getHybridVersions() {
        // Public entry that simply delegates, so a fresh array is built from the package sources
        // on every call; nothing is cached.
        return getHybridVersion();
    }
    /**
     * 通过 {@link PackageDBUtil#getAllDownloadedHistoryModelList()} 和 {@link PackageUtil#getInAppPackagesVersionConfigV2()} 取得本地已下载的 hybrid 信息和内置的 hybrid 信息，
     * 转成 {@link JSONArray}
     */
    private static JSONArray getHybridVersion() {
        // 已下载的包和内置包
        ArrayList<PackageModel> clientLocalPackageList = PackageDBUtil.getAllDownloadedHistoryModelList();
        // Two sources are merged by `productName`; in each map a later model with the same name
        // replaces an earlier one.
        ArrayList<PackageModel> clientInAppPkgList = PackageUtil.getInAppPackagesVersionConfigV2();
        HashMap<String, PackageModel> clientInAppMap = new HashMap<>();
        for (PackageModel pkg : clientInAppPkgList) {
            clientInAppMap.put(pkg.productName, pkg);
        }
        // The name list starts with the built-in names in `HashMap` key order, which is
        // unspecified, so entry order in the result is not stable.
        ArrayList<String> clientPkgs = new ArrayList<>();
        clientPkgs.addAll(clientInAppMap.keySet());

        // 本地包信息
        HashMap<String, PackageModel> localMap = new HashMap<>();
        // Downloaded names not already built in are appended once each; a null name is stored in
        // `localMap` but never added to the list by this loop.
        for (PackageModel pkg : clientLocalPackageList) {
            localMap.put(pkg.productName, pkg);
            if (pkg.productName != null && !clientPkgs.contains(pkg.productName)) {
                clientPkgs.add(pkg.productName);
            }
        }

        // One entry per name, e.g. built-in {A:"a1"} and downloaded {A:"a2", B:"b1"} give A → nver
        // "a2", pkgId "a2", over "a1", and B → nver "b1", pkgId "b1", over "0".
        JSONArray array = new JSONArray();
        for (String productName : clientPkgs) {
            PackageModel pkg = localMap.get(productName);
            PackageModel clientPkg = clientInAppMap.get(productName);
            try {
                String over = null;
                if (clientPkg != null) {
                    over = clientPkg.getPkgId();
                }
                JSONObject pkgInfo = new JSONObject();
                String nver = "";
                String url = "";
                // The "nver" key exists only for downloaded packages; when none is downloaded,
                // "pkgId" is still written, as an empty string.
                if (pkg != null) {
                    nver = pkg.getPkgId();
                    url = pkg.pkgURL;
                    pkgInfo.put("nver", nver);
                }
                pkgInfo.put("pkgId", nver);
                pkgInfo.put("name", productName);
                // "0" marks a package with no built-in copy, and a null download URL becomes an
                // empty string so the field is always present.
                pkgInfo.put("over", over == null ? "0" : over);
                pkgInfo.put("url", url == null ? "" : url);
                array.put(pkgInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An extra entry named "envd", carrying the built-in package environment in "over", is
        // always appended last, even when the package lists are empty.
        String env = PackageUtil.getInAppPackageEnv();
        JSONObject envInfo = new JSONObject();
        try {
            envInfo.put("name", "envd");
            envInfo.put("over", env);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(envInfo);

        return array;
    }

    /**
     * 获取网络状态信息
     */
    public static JSONObject getNetworkInfo() {
        // Returns an object with both keys on success; if a `put` throws, the partly filled object
        // is still returned rather than null.
        boolean hasNetwork = NetworkStateUtil.checkNetworkState();
        String networkType = NetworkStateUtil.getNetworkTypeInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("hasNetwork", hasNetwork);
            json.put("networkType", networkType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 返回
     *
     * @param argument 格式如下：
     *                 argument = {
     *                 "callbackString":"fcallbackString",
     *                 "isDeleteH5Page":false
     *                 }
     */
    @JavascriptInterface
    public void backToLast(final String argument) {
        // Parsing happens on the bridge thread; the work that touches the activity runs later on
        // `mHandler`.
        writeLog(argument);
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                boolean isNeedReloadPage = false;
                JSONObject json = urlCommand.getArgumentsDict();
                String callbackStr;
                // When the arguments cannot be read, `UrlResultHolder.jsBridgeObject` keeps its
                // previous value and the page is still closed.
                if (json != null) {
                    callbackStr = json.optString("callbackString", "");
                    isNeedReloadPage = json.optBoolean("isDeleteH5Page", false);
                    // The callback string is saved into a static holder before `finish()` runs; a
                    // missing key stores an empty string.
                    UrlResultHolder.jsBridgeObject = callbackStr;

                }
                if (parentActivity != null) {
                    parentActivity.finish();
                    // Calling `overridePendingTransition(0, 0)` right after `finish()` turns off
                    // the exit animation, and that happens only when "isDeleteH5Page" is true.
                    if (isNeedReloadPage) {
                        parentActivity.overridePendingTransition(0, 0);
                    }
                }
            }
        });
    }

    /**
     * 检测单个App是否安装
     *
     * @param argument 格式如下：
     *                 argument = {
     *                 "packageName":"",应用包名称
     *                 }
     */
    @JavascriptInterface
    public void checkAppInstallStatus(String argument) {
        writeLog(argument);
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject json = urlCommand.getArgumentsDict();
                JSONObject data = null;
                try {
                    // A missing "packageName" falls back to an empty string, which is passed to
                    // the install check as is.
                    String packageName = json.optString("packageName", "");
                    boolean isAppInstall = DeviceUtil.isAppInstalled(mContext, packageName);
                    data = new JSONObject();
                    data.put("isInstalledApp", isAppInstall);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The callback is always sent; `data` stays null only if building the result
                // threw.
                callBackToH5(urlCommand.getCallbackTagName(), data);
            }
        });
    }

    /**
     * 检测多个App是否安装
     */
    @JavascriptInterface
    public void checkAppsInstallStatus(String argument) {
        writeLog(argument);
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject json = urlCommand.getArgumentsDict();
                JSONObject data = null;
                try {
                    // `data` is created before the list is read, so a missing "packageIdList"
                    // still answers with an empty object instead of null.
                    data = new JSONObject();
                    JSONArray array = json.getJSONArray("packageIdList");
                    for (int i = 0; i < array.length(); i++) {
                        String packageName = array.get(i).toString();
                        boolean isAppInstall = DeviceUtil.isAppInstalled(mContext, packageName);
                        // Results are keyed by package name, e.g. ["a","b","a"] yields {"a":…,
                        // "b":…}; a repeated name keeps only its last answer.
                        data.put(packageName, isAppInstall);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5(urlCommand.getCallbackTagName(), data);
            }
        });
    }

    /**
     * 检测是否被劫持
     *
     * @param argument 格式如下
     *                 argument = {
     *                 "callbackString":"checkHijackResult"
     *                 }
     */
    @JavascriptInterface
    public void checkHijack(String argument) {
        writeLog(argument);
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Always answers with null data; no check is done here beyond replying to the
                // callback.
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });
    }

    /**
     * 检测网络状态
     *
     * @param argument 格式如下
     *                 argument = {
     *                 "callbackString":"fcallbackString"
     *                 }
     */
    @JavascriptInterface
    public void checkNetworkStatus(String argument) {
        writeLog(argument);
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Uses `H5Util.getNetworkInfo()` rather than this class's static
                // `getNetworkInfo()`.
                callBackToH5(urlCommand.getCallbackTagName(), H5Util.getNetworkInfo());
            }
        });
    }

    /**
     * 复制到剪切板的内容
     *
     * @param argument 格式如下
     *                 <code>
     *                 argument = {
     *                 "callbackString":"fcallbackString"
     *                 "copyString":"",   //要复制到剪切板的内容
     *                 }
     *                 </code>
     */
    @JavascriptInterface
    public void copyToClipboard(String argument) {
        writeLog(argument);
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject json = urlCommand.getArgumentsDict();

                try {
                    // `optString` with no fallback returns an empty string for a missing key, so
                    // an absent "copyString" copies empty text.
                    String copyStr = json.optString("copyString");
                    ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (copy != null) {
                        copy.setText(copyStr);
                    }

                    // 本地广播通知复制的内容
                    if (copyStr != null) {
                        // Listeners in the same app are told what was copied through a local
                        // broadcast whose extra carries the copied string.
                        Intent intent = new Intent("TAG_COPY_STRING_BROADCAST");
                        intent.putExtra("copyString", copyStr);
                        LocalBroadcaster.getInstance(mContext).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the try block, so the page gets a null-data reply even when the copy
                // or the broadcast failed.
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });

    }

    /**
     * 通知Hybrid包相关信息
     * <pre>
     *  argument = {
     *      "callbackString":"fcallbackString",
     *      packageName:""//应用包名称
     *  }
     *
     *  data = {
     *      isPkgExist:true//持久化目录下是否存在
     *      packageName:“”//应用包名
     *      inUsePkgVersion:1111,//应用当前使用的版本号
     *      inAppPkgVersion:1111,//应用内置版本号
     *      requestPkgVersion:1111,//直接由请求返回的版本号
     *  }
     * </pre>
     */
    @JavascriptInterface
    public void getHybridPackageInfo(String argument) {
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The requested name is echoed back as "packageName"; the other fields are the
                // fixed values written below.
                String packageName = urlCommand.getArgumentsDict().optString("packageName", "");

                JSONObject json = new JSONObject();
                try {
                    json.put("isPkgExist", true);
                    json.put("packageName", packageName);
                    json.put("inUsePkgVersion", 1111);
                    json.put("inAppPkgVersion", 1111);
                    json.put("requestPkgVersion", 1111);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (urlCommand != null) {
                    callBackToH5(urlCommand.getCallbackTagName(), json);
                }
            }
        });

    }

    /**
     * 获取系统已安装的应用。
     */
    @JavascriptInterface
    public void getInstalledAppList(String argument) {
        // This method and `logInstalledAppList` build the command with the
        // `ctrip.android.view.h5.plugin` variant of `H5URLCommand`, not the one used elsewhere in
        // this class.
        final ctrip.android.view.h5.plugin.H5URLCommand urlCommand = new ctrip.android.view.h5.plugin.H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json = AppInfoManager.getInstance().getInstalledAppList();
                    callBackToH5(urlCommand.getCallbackTagName(), json);
                } catch (Exception e) {
                    LogUtil.e(TAG, "getInstalledAppList exception", e);
                    // Any failure while collecting the list is logged and answered with null, so
                    // the page always receives a reply.
                    callBackToH5(urlCommand.getCallbackTagName(), null);
                }
            }
        });
    }

    /**
     * 获取屏幕亮度
     * <pre>
     *  argument = {
     *      "callbackString":"fcallbackString",
     *  }
     *
     *  data = {
     *      "screen_brightness":0.2,//当前亮度值
     *  }
     * </pre>
     */
    @JavascriptInterface
    public void getScreenBrightness(String argument) {
        writeLog(argument);
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // With no `parentActivity` there is no reply at all, so the page's callback never
                // fires.
                if (parentActivity != null) {
                    JSONObject json = null;
                    try {
                        double brightness = DeviceUtil.getScreenBrightness(parentActivity);
                        json = new JSONObject();
                        json.put("screen_brightness", brightness);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // `json` is null only if `put` threw; otherwise it holds the value read from
                    // the activity.
                    callBackToH5(urlCommand.getCallbackTagName(), json);
                }
            }
        });
    }

    /**
     * H5 Console 用于输出日志，仅在测试环境生效。
     *
     * @param argument {"log": "", "result": ""} 字典
     */
    @JavascriptInterface
    public void h5Log(String argument) {
        writeLog(argument);
        // Outside the test environment the call returns at once; nothing is parsed and nothing is
        // posted.
        if (!Env.isTestEnv()) {
            return;
        }
        // Arguments are parsed before posting, so the `Runnable` captures the dictionary rather
        // than the command.
        final JSONObject arguments = new H5URLCommand(argument).getArgumentsDict();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String log = arguments.optString("log");
                    String result = arguments.optString("result");
                    // Each non-empty field is written as its own line; an empty or missing field
                    // is skipped, and any exception is swallowed.
                    if (!StringUtil.emptyOrNull(log)) {
                        H5ConsoleUtils.logInfo(log + "\n");
                    }
                    if (!StringUtil.emptyOrNull(result)) {
                        H5ConsoleUtils.logInfo(result + "\n");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 通知H5 Web渲染完成，隐藏加载视图
     */
    @JavascriptInterface
    public void h5PageFinishLoading(String argument) {
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The loading view is hidden only when a fragment is attached, but the callback is
                // sent either way.
                if (h5Fragment != null) {
                    h5Fragment.hideLoadingView();
                }
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });

    }

    /**
     * 打点
     * <p>
     * argument = {
     * "event":"hybridWebviewCloseContainer",
     * "description":"1111"
     * }
     */
    @JavascriptInterface
    public void logEvent(final String argument) {
        writeLog(argument);
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = urlCommand.getArgumentsDict();

                try {
                    // `getString` throws when "event" or "description" is missing; the exception
                    // is caught, so the null-data reply still follows.
                    String event = json.getString("event");
                    String description = json.getString("description");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });
    }

    /**
     * logInstalledAppList。在 Log 中打印系统已安装应用列表。
     *
     * @param argument
     */
    @JavascriptInterface
    public void logInstalledAppList(String argument) {
        final ctrip.android.view.h5.plugin.H5URLCommand urlCommand = new ctrip.android.view.h5.plugin.H5URLCommand(argument);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppInfoManager.getInstance().logInstalledAppList();
                    // The reply carries the literal string "success" or "failed" instead of a JSON
                    // object.
                    callBackToH5(urlCommand.getCallbackTagName(), "success");
                } catch (Exception e) {
                    LogUtil.e(TAG, "logInstalledAppList exception", e);
                    callBackToH5(urlCommand.getCallbackTagName(), "failed");
                }
            }
        });
    }

    /**
     * 通知 bridge JS Ready。
     *
     * @param argument
     */
    @JavascriptInterface
    public void notifyBridgeJSReady(final String argument) {
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The "o_app_ready" dev trace is recorded before replying, so it is logged even if
                // the callback goes nowhere.
                UBTLogUtil.logDevTrace("o_app_ready", null);
                if(urlCommand != null){
                    callBackToH5(urlCommand.getCallbackTagName(), null);
                }
            }
        });
    }

    /**
     * 设置屏幕亮度
     * <pre>
     *  argument = {
     *      "callbackString":"fcallbackString",
     *      brightness:"0.2"
     *  }
     *
     *  data = null
     * </pre>
     */
    @JavascriptInterface
    public void setScreenBrightness(String argument) {
        writeLog(argument);
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // A missing "brightness" becomes an empty string, and `Float.valueOf` then throws
                // `NumberFormatException`.
                String brightness = urlCommand.getArgumentsDict().optString("brightness", "");

                if (parentActivity != null) {
                    try {
                        // A value such as "0.2" is parsed and passed on; a value that cannot be
                        // parsed leaves the brightness unchanged.
                        DeviceUtil.setScreenBrightness(parentActivity, Float.valueOf(brightness));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A reply is sent whenever an activity exists, even if parsing failed, but
                    // never when `parentActivity` is null.
                    callBackToH5(urlCommand.getCallbackTagName(), null);
                }
            }
        });
    }

    /**
     * 返回 Hybrid 包版本信息，可用于离线包的异常排查等
     * <pre>
     *  argument = {
     *      "callbackString":"fcallbackString"
     *  }
     *
     *  data = [{"name":"", "over":"", "nver":"", "pkgId":"", "url":""}, ...]
     * </pre>
     */
    @JavascriptInterface
    public void showHybridVersion(String argument) {
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Rebuilds the full version array, reading the package database and built-in
                // config on the `mHandler` thread for every request.
                JSONArray json = getHybridVersions();

                if (urlCommand != null) {
                    callBackToH5(urlCommand.getCallbackTagName(), json);
                }

            }
        });
    }

    /**
     * toast显示
     *
     * @param argument 格式如下
     *                 <p>
     *                 <code>
     *                 argument = {
     *                 "callbackString":"fcallbackString"
     *                 "toast":"" //toast内容
     *                 }
     *                 </code>
     */
    @JavascriptInterface
    public void showToast(String argument) {
        writeLog(argument);
        final H5URLCommand urlCommand = new H5URLCommand(argument);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject json = urlCommand.getArgumentsDict();
                // A missing "toast" shows an empty long-duration toast rather than skipping it.
                String toastStr = json.optString("toast", "");

                Toast.makeText(mContext, toastStr, Toast.LENGTH_LONG).show();

                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });
    }

}
