/*
 * Shows a toast with the text from the bridge param: the param is converted to ToastBean and the
 * display is posted to the UI thread.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import unnamed.CRNBridgeMethod;

public class CRNToastPlugin implements CRNPlugin {
    /**
     * Filled from the bridge param by ReactNativeJson.convertToPOJO; show passes only text to the
     * toast, not duration.
     */
    static public class ToastBean{
        public int duration;
        public String text;
    }

    @Override
    public String getPluginName() {
        return "Toast";
    }

    @CRNBridgeMethod(value = "show")
    public void show(Activity currentActivity, String functionName, final ReadableMap param, final Callback callback){
        final ToastBean bean = ReactNativeJson.convertToPOJO(param,ToastBean.class);
        // A param that cannot be converted gives a "params error" failure. A successful show sends
        // no callback.
        if (bean == null){
            CRNPluginManager.gotoCallback(callback,CRNPluginManager.buildFailedMap(functionName,"params error"));
            return;
        }

        // The toast is posted to the UI thread, since this handler may be called from another
        // thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(bean.text);
            }
        });
    }
}
