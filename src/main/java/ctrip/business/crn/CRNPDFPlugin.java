/*
 * Handles the "openPDF" bridge call for the plugin named "PDF": the incoming map is turned into
 * VRParams, whose url and title go to CTRouter.openUri with the calling activity. A failed
 * conversion, an empty url, or any exception while converting or routing is reported through the
 * callback as an error map that carries the callback id.
 */
package ctrip.business.crn;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.foundation.ProguardKeep;
import ctrip.foundation.crouter.CTRouter;

import unnamed.CRNBridgeMethod;
import unnamed.CRNNativePlugin;
import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

public class CRNPDFPlugin implements CRNNativePlugin {

    @Override
    public String getPluginName() {
        return "PDF";
    }

    @CRNBridgeMethod("openPDF")
    public void preview(Activity context, String callbackId, ReadableMap data, Callback callback) {
        try {
            VRParams vrParams = ReactJsonConverter.toBean(data, VRParams.class);
            if (vrParams == null || TextUtils.isEmpty(vrParams.url)) {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap(callbackId, "params error"));
                return;
            }
            // Success never invokes the callback; only the two error paths do, so JS hears back
            // only on failure.
            CTRouter.openUri(context, vrParams.url, vrParams.title);
        } catch (Exception e) {
            e.printStackTrace();
            CallbackHelper.invokeCallback(callback, CallbackHelper.createErrorMap(callbackId, e.getMessage()));
        }
    }

    @ProguardKeep
    public static class VRParams {
        /**
         * PDF 地址
         */
        public String url = "";
        /**
         * PDF 标题
         */
        public String title = "";
    }
}
