/*
 * Forwards CRNConfig's UI calls to CRNGlobalConfig's UI callback, which is looked up again on each
 * call. The two show methods first turn the loading plugin's params into MaskOptions and its back
 * callback into a BackListener. clearMaskAndDialogs goes to CRNMaskViewHelper instead of the
 * callback. With no callback set, every method except clearMaskAndDialogs throws
 * NullPointerException.
 */
package ctrip.business.crn.base;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.android.reactnative.plugins.CRNLoadingPlugin;
import ctrip.business.crn.views.CRNMaskViewHelper;

/**
 * The host's UI for CRNConfig (CRNInit hands it to CRNConfig.init): the layouts, texts and loading
 * views of the UI callback CRNInit gives CRNGlobalConfig, read at call time.
 */
public class CRNHostUIConfig implements CRNConfig.CRNUIConfig {

    private static CRNGlobalConfig.CRNUiCallback ui() {
        return CRNGlobalConfig.getUiHook();
    }

    /**
     * The loading plugin's params in the loading module's form: its text, and whether the user may
     * back out of it (the mask's "animated" option is what the mask view reads as cancelable).
     */
    private static NativeLoadingModule.MaskOptions toMaskOptions(CRNLoadingPlugin.ProgressParams progressParams) {
        // Null params still produce a fresh MaskOptions with default values, so the host never
        // receives null options.
        NativeLoadingModule.MaskOptions options = new NativeLoadingModule.MaskOptions();
        if (progressParams != null) {
            options.text = progressParams.text;
            options.animated = progressParams.cancelable;
        }
        return options;
    }

    private static NativeLoadingModule.BackListener toBackListener(final CRNLoadingPlugin.OnMaskBackCallback callback) {
        // A null callback becomes a null listener, so the host sees that no back handling was
        // given.
        if (callback == null) {
            return null;
        }
        return new NativeLoadingModule.BackListener() {
            @Override
            public void onBack() {
                callback.onBack();
            }
        };
    }

    @Override
    public int getCRNActivityLayoutResId() {
        return ui().getCRNActivityLayoutResId();
    }

    @Override
    public int getCRNFragmentLayoutResId() {
        return ui().getCRNFragmentLayoutResId();
    }

    @Override
    public int getCRNLoadingViewResId() {
        return ui().getCRNLoadingViewResId();
    }

    @Override
    public String getLoadingText() {
        return ui().getLoadingText();
    }

    @Override
    public String getLoadingFailedText() {
        return ui().getLoadingFailedText();
    }

    @Override
    public String getRetryText() {
        return ui().getRetryText();
    }

    @Override
    public void showMaskView(Activity activity, CRNLoadingPlugin.ProgressParams progressParams, CRNLoadingPlugin.OnMaskBackCallback callback) {
        // Each show builds a new options object and a new listener, and nothing is kept between
        // shows.
        ui().showMaskView(activity, toMaskOptions(progressParams), toBackListener(callback));
    }

    @Override
    public void hideMaskView(Activity activity, String message, ReadableMap params, Callback callback) {
        ui().hideMaskView(activity, message, params, callback);
    }

    @Override
    public void showIconicLoadingV2(Activity activity, CRNLoadingPlugin.ProgressParams progressParams, CRNLoadingPlugin.OnMaskBackCallback callback) {
        ui().showIconicLoadingV2(activity, toMaskOptions(progressParams), toBackListener(callback));
    }

    @Override
    public void hideIconicLoadingV2(Activity activity, String action, ReadableMap params, Callback callback) {
        ui().hideIconicLoadingV2(activity, action, params, callback);
    }

    @Override
    public void showIconView(Activity activity, String activityName, ReadableMap params, Callback callback) {
        ui().showIconView(activity, activityName, params, callback);
    }

    @Override
    public void hideIconView(Activity activity, String activityName, ReadableMap params, Callback callback) {
        ui().hideIconView(activity, activityName, params, callback);
    }

    /**
     * The mask view helper that shows the host's masks forgets those of the activity.
     */
    @Override
    public void clearMaskAndDialogs(Activity activity) {
        // This does not call ui(), so it works even when no UI callback is set.
        CRNMaskViewHelper.clearMaskAndDialogs(activity);
    }

    @Override
    public void onShowError(Context context) {
        ui().onShowError(context);
    }

    @Override
    public String getToastPermissionMsg() {
        return ui().getToastPermissionMsg();
    }
}
