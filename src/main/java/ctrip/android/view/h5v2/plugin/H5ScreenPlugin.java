/*
 * Lets an H5 page raise screen brightness for a QR code and restore it afterwards. Each JS call
 * parses its argument into an H5URLCommand, then posts the brightness change and the callback to
 * the main thread.
 */
package ctrip.android.view.h5v2.plugin;

import android.webkit.JavascriptInterface;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.CTBrightnessUtil;

/**
 * 调节屏幕亮度的h5插件
 */
public class H5ScreenPlugin extends H5Plugin {
    public String TAG = "Screen_a";

    /**
     * 调高屏幕亮度以便扫描二维码
     * @param params callbackName 回调函数名
     */
    @JavascriptInterface
    public void adjustScreenBrightnessForQRCode(String params)
    {
        // The command is parsed on the calling thread, so the posted runnable captures the
        // callback tag taken from params.
        H5URLCommand urlCommand = new H5URLCommand(params);
        mHandler.post(new Runnable()
        {
            @Override
            public void run() {
                // This acts on FoundationContextHolder's current activity rather than
                // parentActivity, then calls back with null data.
                CTBrightnessUtil.setScreenBrightnessForCRN(FoundationContextHolder.getCurrentActivity());
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });
    }

    /**
     * 恢复屏幕亮度
     * @param w
     */
    @JavascriptInterface
    public void resetScreenBrightness(String w)
    {
        H5URLCommand urlCommand = new H5URLCommand(w);
        mHandler.post(new Runnable()
        {
            @Override
            public void run() {
                // It restores brightness on the current foreground activity, then sends the same
                // null-data callback.
                CTBrightnessUtil.resetScreenBrightness(FoundationContextHolder.getCurrentActivity());
                callBackToH5(urlCommand.getCallbackTagName(), null);
            }
        });
    }
}
