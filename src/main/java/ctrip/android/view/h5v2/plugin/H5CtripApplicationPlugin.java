package ctrip.android.view.h5v2.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ThirdAppSchemeJumper;

public class H5CtripApplicationPlugin extends H5Plugin {

    public String TAG = "Application_a";

    /**
     * Defaults to true, so UBT URL handling stays on when the UBTDevProcessUrlConfig category is
     * absent, has no JSON, or lacks h5Enable; only an explicit false turns it off.
     */
    private boolean openUbtProcessUrl() {
        boolean enabled = true;
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("UBTDevProcessUrlConfig");
        if (configModel != null) {
            JSONObject configJson = configModel.configJSON();
            if (configJson != null) {
                enabled = configJson.optBoolean("h5Enable", true);
            }
        }
        return enabled;
    }

    @JavascriptInterface
    public void openURL(String arguments) {
        H5URLCommand command = new H5URLCommand(arguments);
        JSONObject argumentsDict = command.getArgumentsDict();
        if (argumentsDict != null) {
            String url = argumentsDict.optString("url");
            JSONObject metaObject = argumentsDict.optJSONObject("meta");
            // meta may be null here; openUrlImpl then keeps every option at its default.
            openUrlImpl(url, metaObject, command);
        } else {
            callBackToH5(command.getCallbackTagName(), null);
        }
    }

    public void openUrlImpl(String url, JSONObject metaObject,H5URLCommand command) {
        // An empty or null url opens nothing but still answers the callback, so the page is not
        // left waiting.
        if (TextUtils.isEmpty(url)) {
            callBackToH5(command.getCallbackTagName(), null);
            return;
        }

        boolean useDefaultBrowser = false;
        String title = "";
        String ijaaKey = "";
        String appName = "";

        // Each option keeps its default unless meta carries the key, e.g. meta {"title":"Help"}
        // leaves useDefaultBrowser false and routes to CTRouter with title Help.
        if (metaObject != null) {
            if (metaObject.has("useDefaultBrowser")) {
                useDefaultBrowser = metaObject.optBoolean("useDefaultBrowser", false);
            }
            if (metaObject.has("title")) {
                title = metaObject.optString("title", "");
            }
            if (metaObject.has("ijaakey")) {
                ijaaKey = metaObject.optString("ijaakey", "");
            }
        }

        if (useDefaultBrowser) {
            // 判断外部跳转是否开启
            ThirdAppSchemeJumper.SchemeJumpConfig config = ThirdAppSchemeJumper.getEnabledConfig();
            /**
             * 是否使用统一跳转协议
             */
            if (config != null && config.dialogEnabled) {
                final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                if (url.startsWith("file://")) {
                    viewIntent.setData(FileUtil.getFileUri(new File(Uri.parse(url).getPath())));
                } else {
                    viewIntent.setData(Uri.parse(url));
                }

                Map<String, String> extras = new HashMap<>();
                extras.put("ijaakey", ijaaKey);

                // Any URL starting with http, so https too, is labelled as the browser; every
                // other scheme gets the other-app label shown by the provider.
                if (url.startsWith("http")) {
                    appName = "浏览器";
                } else {
                    appName = "其它应用";
                }
                extras.put("appName", appName);

                // The provider decides how to present the confirmation; the intent starts only on
                // a positive click, which comes after this method has already called back to H5,
                // and a negative click does nothing.
                FoundationLibConfig.getBaseInfoProvider().openThirdApp(parentActivity, viewIntent, extras, new FoundationLibConfig.DialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        Activity activity = parentActivity;
                        if (activity != null) {
                            // A missing handler for the intent is printed and swallowed, so the
                            // page gets no error.
                            try {
                                activity.startActivity(viewIntent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
            } else {
                // When the config is missing or its dialog is off, the same kind of intent is
                // started at once with no confirmation.
                final Intent oldLoadUrlIntent;
                if (url.startsWith("file://")) {
                    oldLoadUrlIntent = new Intent(Intent.ACTION_VIEW, FileUtil.getFileUri(new File(Uri.parse(url).getPath())));
                } else {
                    oldLoadUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                Activity activity = parentActivity;
                if (activity != null) {
                    try {
                        activity.startActivity(oldLoadUrlIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            /**
             * 处理ubt协议url
             */
            if (openUbtProcessUrl() && url.startsWith("ctrip-ubt://")) {
                UBTMobileAgent.getInstance().processURL(url);
            } else {
                CTRouter.openUri(parentActivity, url, title);
            }
        }
        // All paths with a non-empty url reach this single callback, whichever branch handled the
        // URL.
        callBackToH5(command.getCallbackTagName(), null);
    }
}
