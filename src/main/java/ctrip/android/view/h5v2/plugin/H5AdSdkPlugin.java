/*
 * Exposes ad-related entry points to a WebView page through @JavascriptInterface methods, each
 * taking a command string that H5URLCommand turns into an arguments dictionary and a callback tag.
 * Each method forwards the request to another module through Bus under an "adsdk/..." key and,
 * where the page expects an answer, returns it with callBackToH5 and the command's callback tag.
 * Most work is posted to mHandler, so Bus calls and callbacks run on that handler's thread rather
 * than the WebView's JavaScript thread. The Activity comes from h5Fragment when one is bound,
 * otherwise from the current foreground Activity. Exceptions are swallowed, so a bad command
 * usually means the page gets no callback at all.
 */
package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import ctrip.android.bus.Bus;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*广告SDK H5接口插件*/
public class H5AdSdkPlugin extends H5Plugin {

    public String TAG = "HybridAD_a";

    /**
     * Static accessor that lets code holding a plugin reference, such as the Runnable in
     * showAdRedPacket, reach the private getSafeActivity.
     */
    public static Activity activityOf(H5AdSdkPlugin self) {
        return self.getSafeActivity();
    }

    /**
     * Static accessor for the private getStringUrl, used by adMonitor.
     */
    public static String[] urlsOf(H5AdSdkPlugin self, JSONArray array) {
        return self.getStringUrl(array);
    }

    /**
     * Prefers the bound fragment's Activity, which can be null if the fragment is detached; the
     * global current Activity is used only when no fragment is set.
     */
    private Activity getSafeActivity() {
        if (h5Fragment == null) {
            return FoundationContextHolder.getCurrentActivity();
        } else {
            return h5Fragment.getActivity();
        }
    }

    /**
     * Each entry is coerced with optString, so ["a", 3, null] becomes {"a", "3", ""}; a null or
     * empty array yields null rather than an empty array, which callers test for.
     */
    private String[] getStringUrl(JSONArray array) {
        if (array != null && array.length() > 0) {
            String[] strings = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                strings[i] = array.optString(i, "");
            }
            return strings;
        }
        return null;
    }

    /**
     * Switch read from the home module; getPreLoadResPath returns before parsing anything when
     * this is false.
     */
    private boolean isAvilable() {
        return (Boolean) Bus.callData(mContext, "home/adsdkSwitch");
    }

    /*广告下载*/
    @JavascriptInterface
    public void adDownLoad(final String commandString) {

        // An empty command is ignored with no callback.
        if (StringUtil.isNotEmpty(commandString)) {

            try {
                final H5URLCommand command = new H5URLCommand(commandString);
                JSONObject argumentDict = command.getArgumentsDict();
                // A missing downloadUrl becomes an empty string, since optString defaults to "".
                String downloadUrl = argumentDict.optString("downloadUrl");
                // Only downloadUrl is copied into the object handed to DownloadResultListener
                // together with the command; the full argumentDict goes to the Bus call.
                final JSONObject object = new JSONObject();
                object.put("downloadUrl", downloadUrl);

                Activity activity;
                if (h5Fragment == null) {
                    activity = FoundationContextHolder.getCurrentActivity();
                } else {
                    activity = h5Fragment.getActivity();
                }

                // Asynchronous call, so the result reaches the page only through
                // DownloadResultListener; "H5" is passed as an extra argument after the
                // dictionary. Any parse or Bus failure is caught below and produces no callback.
                Bus.asyncCallData(activity, "adsdk/downloadApk", new DownloadResultListener(this, object, command),
                        argumentDict, "H5");
            } catch (Exception e) {

            }
        }
    }

    /*加密数据*/
    @JavascriptInterface
    public void adEncryptData(final String commandString) {
        if (StringUtil.isNotEmpty(commandString)) {
            // Parsing runs on the calling thread before posting; only the Bus call and callback
            // are deferred to mHandler.
            final H5URLCommand command = new H5URLCommand(commandString);
            final JSONObject argumentDict = command.getArgumentsDict();
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // The value under "data" is what gets encrypted; a missing key sends "" to the
                    // encryptor.
                    String phone = argumentDict.optString("data", "");
                    Object encryptResult = Bus.callData(mContext, "adsdk/encryptData", phone);
                    // A null result becomes "", so the page receives a callback even when
                    // encryption yields nothing.
                    String encryptData = encryptResult != null ? encryptResult.toString() : "";
                    callBackToH5(command.getCallbackTagName(), encryptData);
                }
            });

        }
    }

    /*H5跳转scheme*/
    @JavascriptInterface
    public void adJumpScheme(final String commandString) {

        if (StringUtil.isNotEmpty(commandString)) {
            final H5URLCommand command = new H5URLCommand(commandString);
            // Stays false when the scheme is empty, the Bus call throws, or its result cannot be
            // cast; unlike the other methods, the jump itself runs on the calling thread and only
            // the reply is posted.
            boolean res = false;
            try {
                JSONObject argumentDict = command.getArgumentsDict();
                String scheme = argumentDict.optString("scheme");
                if (StringUtil.isNotEmpty(scheme)) {
                    res = (boolean) Bus.callData(mContext, "adsdk/adJumpScheme", scheme);
                }
            } catch (Exception e) {
            }

            final boolean result = res;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The reply uses 0 for a successful jump and -1 for everything else.
                        if (result) {
                            jsonObject.put("success", 0);
                        } else {
                            jsonObject.put("success", -1);
                        }
                        callBackToH5(command.getCallbackTagName(), jsonObject);
                    } catch (JSONException e) {

                    }
                }
            });
        }
    }

    /*广告监控*/
    @JavascriptInterface
    public void adMonitor(final String commandString) {
        if (StringUtil.isNotEmpty(commandString)) {
            final H5URLCommand command = new H5URLCommand(commandString);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject argumentDict = command.getArgumentsDict();
                        // urls is null when monitorLinks is absent or empty, and then nothing is
                        // reported; the page never gets a callback from this method.
                        String[] urls = H5AdSdkPlugin.this.urlsOf(H5AdSdkPlugin.this, argumentDict.optJSONArray("monitorLinks"));
                        String buType = argumentDict.optString("buType");
                        String event = argumentDict.optString("event");
                        if (urls != null) {
                            Bus.callData(mContext, "adsdk/adMonitor", urls, buType, event);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /*调起native广告下载*/
    @JavascriptInterface
    public void adTaskNativeDownload(final String commandString) {
        if (StringUtil.isNotEmpty(commandString)) {

            try {
                // Uses the H5URLCommand from ctrip.android.view.h5.plugin, not the same-package
                // one used by the other methods.
                final ctrip.android.view.h5.plugin.H5URLCommand command =
                        new ctrip.android.view.h5.plugin.H5URLCommand(commandString);
                JSONObject argumentDict = command.getArgumentsDict();
                // The URL is read from "url" here, whereas adDownLoad reads "downloadUrl".
                String downloadUrl = argumentDict.optString("url");
                Activity activity;
                if (h5Fragment == null) {
                    activity = FoundationContextHolder.getCurrentActivity();
                } else {
                    activity = h5Fragment.getActivity();
                }

                // Same activity resolution as adDownLoad, but no "H5" argument is passed and
                // AdTaskDownloadListener receives the URL string itself.
                Bus.asyncCallData(activity, "adsdk/adTaskDownUtil", new AdTaskDownloadListener(this, downloadUrl, command),
                        argumentDict);
            } catch (Exception e) {

            }
        }
    }

    // 打开App系统通知设置页面
    @JavascriptInterface
    public void openNotificationSettingPage(final String commandString) {
        if (StringUtil.isNotEmpty(commandString)) {
            // The command's contents are never parsed; it only has to be non-empty, and no
            // callback is sent.
            mHandler.post(() -> {
                try {
                    Bus.callData(getSafeActivity(), "adsdk/openNotificationSettingPage");
                } catch (Exception e) {
                    // ignore
                }
            });
        }
    }

    // 通知权限是否授予
    @JavascriptInterface
    public void appNotificationsEnabled(final String commandString) {
        if (StringUtil.isNotEmpty(commandString)) {

            final H5URLCommand command = new H5URLCommand(commandString);

            mHandler.post(() -> {
                try {
                    Object result = Bus.callData(getSafeActivity(), "adsdk/appNotificationsEnabled");
                    JSONObject object = new JSONObject();
                    // "0" only when the result is Boolean true; null or any other type reports
                    // "1".
                    object.put("status", (result instanceof Boolean) && ((Boolean) result) ? "0" : "1");
                    callBackToH5(command.getCallbackTagName(), object);
                } catch (Exception e) {
                    // ignore
                }
            });
        }
    }

    // 评论组件查询是否支持
    @JavascriptInterface
    public void checkSupportComment(final String commandString) {
        if (StringUtil.isNotEmpty(commandString)) {
            final H5URLCommand command = new H5URLCommand(commandString);
            mHandler.post(() -> {
                try {
                    // The dictionary is wrapped in a one-element array so the varargs call
                    // receives it as a single argument.
                    Object[] arguments = new Object[1];
                    arguments[0] = command.getArgumentsDict();
                    // The reply is built inside the async callback: resultCode is passed through
                    // as "code", and "reason" is the first payload element's text, or "" when
                    // there is none.
                    Bus.asyncCallData(getSafeActivity(), "adsdk/checkSupportComment", (resultCode, obj) -> {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("code", resultCode);
                            object.put("reason", obj != null && obj.length > 0 ? obj[0].toString() : "");
                            callBackToH5(command.getCallbackTagName(), object);
                        } catch (Exception e) {
                            // ignore
                        }
                    }, arguments);
                } catch (Exception e) {
                    // ignore
                }
            });
        }
    }

    // 评论组件
    @JavascriptInterface
    public void showCommentComponent(final String commandString) {
        if (StringUtil.isNotEmpty(commandString)) {
            // Parsing happens before posting; only "biztype" is forwarded, defaulting to "".
            final JSONObject arguments = new H5URLCommand(commandString).getArgumentsDict();
            mHandler.post(() -> {
                try {
                    Object[] arg = new Object[1];
                    arg[0] = arguments.optString("biztype", "");
                    Bus.callData(getSafeActivity(), "adsdk/showCommentComponent", arg);
                } catch (Exception e) {

                }
            });
        }
    }

    // 打开native广告
    @JavascriptInterface
    public void openNativeAd(final String commandString) {
        if (StringUtil.isNotEmpty(commandString)) {
            final H5URLCommand command = new H5URLCommand(commandString);
            // All parsing and handling of the arguments is left to OpenNativeAdTask.
            mHandler.post(new OpenNativeAdTask(this, command));
        }
    }

    // 展示广告红包
    @JavascriptInterface
    public void showAdRedPacket(final String commandString) {
        if (StringUtil.isNotEmpty(commandString)) {
            // Requires h5Activity to be set, yet the posted task resolves its Activity through
            // activityOf, that is, from h5Fragment or the current Activity.
            if (h5Activity != null) {
                final JSONObject argumentDict = new H5URLCommand(commandString).getArgumentsDict();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bus.callData(H5AdSdkPlugin.activityOf(H5AdSdkPlugin.this),
                                "adsdk/getTaskFloat", argumentDict.optString("url", ""));
                    }
                });
            }
        }
    }

    // 获取预置广告zip包路径
    @JavascriptInterface
    public void getPreLoadResPath(final String commandString) {
        LogUtil.e("adsdk getPreLoadResPath");

        // The switch is checked before the parameter, so when it is off even an empty command
        // returns silently with no callback.
        if (!isAvilable()) {
            return;
        }
        LogUtil.e("adsdk param " + commandString);

        if (TextUtils.isEmpty(commandString)) {
            LogUtil.e("adsdk param is null");
            return;
        }

        final H5URLCommand command = new H5URLCommand(commandString);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject argumentsDict = command.getArgumentsDict();
                String zipName = argumentsDict.optString("resname");
                JSONObject object = new JSONObject();
                try {
                    // A missing or empty "resname" replies code "-1" with an empty path.
                    if (TextUtils.isEmpty(zipName)) {
                        LogUtil.e("zipName is null");
                        object.put("msg", "zipName is null");
                        object.put("code", "-1");
                        object.put("path", "");
                    } else {

                        Object resPath = Bus.callData(mContext, "adsdk/getPreloadPath", zipName);

                        // Both a null and an empty path reply code "-2" and omit "path"; for
                        // example, resname "x" with no preload gives {"msg":"resPath is not
                        // exist","code":"-2"}.
                        if (resPath != null) {
                            String realResPath = (String) resPath;
                            if (!TextUtils.isEmpty(realResPath)) {
                                LogUtil.e("resPath : " + realResPath);
                                object.put("msg", "resPath is exist");
                                object.put("code", "0");
                                object.put("path", realResPath);
                            } else {
                                LogUtil.e("resPath is not exist");
                                object.put("msg", "resPath is not exist");
                                object.put("code", "-2");
                            }
                        } else {
                            LogUtil.e("resPath is not exist");
                            object.put("msg", "resPath is not exist");
                            object.put("code", "-2");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtil.e("adsdk obj : " + object.toString());
                // The callback is sent even if a JSONException left the object partly filled.
                callBackToH5(command.getCallbackTagName(), object);
            }
        });
    }

}
