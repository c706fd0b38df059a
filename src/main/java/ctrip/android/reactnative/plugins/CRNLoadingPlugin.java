/*
 * Bridges the JS "Loading" module to native loading indicators. Each call moves onto the UI thread
 * through UiThreadUtil before it touches any view. Plain loading goes straight to a
 * CRNBaseActivity host, while iconic, V2 and mask loading are handed to the UI config from
 * CRNConfig. Parameter maps become the nested POJO classes, and a null conversion falls back to
 * the defaults. Calls that pass an OnMaskBackCallback report success only when that callback
 * fires; the other iconic and mask calls report success right after delegating, and show and hide
 * send nothing back.
 */
package ctrip.android.reactnative.plugins;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.crn.utils.ReactNativeJson;
import unnamed.CRNBridgeMethod;

public class CRNLoadingPlugin implements CRNPlugin {
    @Override
    public String getPluginName() {
        return "Loading";
    }

    @CRNBridgeMethod("show")
    public void show(final Activity activity, final String function, ReadableMap param, final Callback callback){
        // Conversion runs on the bridge thread before the post, so the runnable only captures the
        // finished POJO. A null result becomes a default LoadingParams with no tips and an
        // extOffset of -1.
        final LoadingParams convertedParams = ReactNativeJson.convertToPOJO(param,LoadingParams.class);
        final LoadingParams loadingParams = convertedParams != null ? convertedParams : new LoadingParams();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any other activity type is ignored silently, and no callback is sent either way.
                if (activity instanceof CRNBaseActivity){
                    ((CRNBaseActivity) activity).showLoading(loadingParams.tips, loadingParams.needOffset, loadingParams.needBack, loadingParams.extOffset);
                }
            }
        });
    }

    @CRNBridgeMethod("hide")
    public void hide(final Activity activity, final String function, ReadableMap param, final Callback callback){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof CRNBaseActivity) {
                    ((CRNBaseActivity) activity).hideLoading();
                }else{
                    // When the passed activity is not a CRNBaseActivity, the current activity from
                    // the context config is tried instead, so a hide issued with a different host
                    // can still dismiss the loading view.
                    if (CRNConfig.getContextConfig().getCurrentActivity() instanceof CRNBaseActivity) {
                        Activity curActivity = CRNConfig.getContextConfig().getCurrentActivity();
                        ((CRNBaseActivity) curActivity).hideLoading();
                    }
                }
            }
        });
    }

    @CRNBridgeMethod("showIconicLoading")
    public void showIconLoading(final Activity activity, final String function, final ReadableMap param, final Callback callback){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CRNConfig.getUiConfig().showIconView(activity, function, param, callback );
                // Success is reported as soon as showIconView returns, separately from whatever
                // the UI config does with the callback it was also given.
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function));
            }
        });
    }

    @CRNBridgeMethod("hideIconicLoading")
    public void hideIconLoading(final Activity activity, final String function, final ReadableMap param, final Callback callback){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CRNConfig.getUiConfig().hideIconView(activity, function, param, callback);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function));
            }
        });
    }

    @CRNBridgeMethod("showIconicLoadingV2")
    public void showIconicLoadingV2(final Activity activity, final String function, final ReadableMap param, final Callback callback){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Here parsing happens inside the UI runnable, unlike in show. Missing or
                // unconvertible params give an empty text and a cancelable mask.
                ProgressParams progressParams = ReactNativeJson.convertToPOJO(param,ProgressParams.class);
                if (progressParams == null) {
                    progressParams = new ProgressParams();
                }
                CRNConfig.getUiConfig().showIconicLoadingV2(activity, progressParams, new OnMaskBackCallback() {
                    @Override
                    public void onBack() {
                        // The JS callback is held until the mask reports a back action, so the
                        // caller hears nothing when the view merely appears.
                        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function));
                    }
                });
            }
        });
    }

    @CRNBridgeMethod("hideIconicLoadingV2")
    public void hideIconicLoadingV2(final Activity activity, final String function, final ReadableMap param, final Callback callback){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CRNConfig.getUiConfig().hideIconicLoadingV2(activity, function, param, callback);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function));
            }
        });
    }

    @CRNBridgeMethod("showMaskLoading")
    public void showMaskLoading(final Activity activity, final String function, final ReadableMap param, final Callback callback){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressParams progressParams = ReactNativeJson.convertToPOJO(param,ProgressParams.class);
                if (progressParams == null) {
                    progressParams = new ProgressParams();
                }
                CRNConfig.getUiConfig().showMaskView(activity, progressParams, new OnMaskBackCallback() {
                    @Override
                    public void onBack() {
                        // Like the V2 variant, success goes back only through onBack.
                        CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function));
                    }
                });
            }
        });
    }

    @CRNBridgeMethod("hideMaskLoading")
    public void hideMaskLoading(final Activity activity, final String function, final ReadableMap param, final Callback callback){
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CRNConfig.getUiConfig().hideMaskView(activity, function, param, callback);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(function));
            }
        });
    }
    /**
     * 进度loading param
     */
    public static class ProgressParams {
        public String text = "";
        public boolean cancelable = true;
    }
    /**
     * A single-method hook handed to the UI config, so that a back action on the mask can be
     * turned into the bridge callback.
     */
    public interface OnMaskBackCallback {
        public void onBack();
    }
    public static class LoadingParams {
        public String tips;
        /**
         * extOffset defaults to -1 when JS omits it; needOffset and needBack default to false.
         */
        public float extOffset = -1;
        public boolean needOffset;
        public boolean needBack;
    }
}
