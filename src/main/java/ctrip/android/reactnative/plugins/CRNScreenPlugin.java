/*
 * Exposes screen brightness to JS as the "Screen" module: reading the current level, setting one,
 * applying CTBrightnessUtil's CRN brightness adjustment, and resetting it. Changes run on the UI
 * thread through ThreadUtils.runOnUiThread, while the read runs on the calling thread. A caught
 * exception is turned into a failure map that carries the exception message.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.foundation.util.CTBrightnessUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import unnamed.CRNBridgeMethod;

public class CRNScreenPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "Screen";
    }

    @CRNBridgeMethod("getScreenBrightness")
    public void getScreenBrightness(final Activity activity, final String function, ReadableMap param, final Callback callback) {
        try{
            // The brightness float is sent as the second callback argument, after the success map.
            float brightness = DeviceUtil.getScreenBrightness(activity);
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildSuccessMap(function),brightness);
        }catch (Exception e){
            e.printStackTrace();
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap(function,e.getMessage()));
        }
    }

    @CRNBridgeMethod("setScreenBrightness")
    public void setScreenBrightness(final Activity activity, final String function, final ReadableMap param, final Callback callback) {

        try{
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        // If reading or applying brightness throws, the inner catch turns it into
                        // a failure reply from inside the UI runnable.
                        double brightness = param.getDouble("brightness");
                        DeviceUtil.setScreenBrightness(activity,(float)brightness);
                        CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildSuccessMap(function));
                    }catch (Exception e){
                        e.printStackTrace();
                        CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap(function,e.getMessage()));
                    }
                }
            });
        }catch (Exception e){
            // The outer catch covers only the scheduling of the runnable; errors inside it go to
            // the inner catch.
            e.printStackTrace();
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap(function,e.getMessage()));
        }
    }

    @CRNBridgeMethod("adjustScreenBrightnessForQRCode")
    public void adjustScreenBrightnessForQRCode(final Activity activity, final String function, final ReadableMap param, final Callback callback) {
        try{
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CTBrightnessUtil.setScreenBrightnessForCRN(activity);
                    CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildSuccessMap(function));
                }
            });
        }catch (Exception e){
            // This runnable has no catch of its own, so this outer catch covers only the posting
            // step.
            e.printStackTrace();
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap(function,e.getMessage()));
        }
    }

    @CRNBridgeMethod("resetScreenBrightness")
    public void resetScreenBrightness(final Activity activity, String function, ReadableMap param, final Callback callback) {
        try{
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success is sent once the reset call returns on the UI thread.
                    CTBrightnessUtil.resetScreenBrightness(activity);
                    CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildSuccessMap(function));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap(function,e.getMessage()));
        }
    }
}
