/*
 * Lets JavaScript turn screenshot feedback on or off by passing a boolean 'disable' flag to the
 * current activity, when that activity is a CtripBaseActivity. Whatever the outcome, the call's
 * parameters are then logged as a dev trace.
 */
package ctrip.android.reactnative.modules;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeScreenshotFeedbackSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.foundation.util.UBTLogUtil;

import java.util.Collections;

import unnamed.CallbackHelper;

@ReactModule(name = NativeScreenshotFeedbackModule.NAME)
public class NativeScreenshotFeedbackModule extends NativeScreenshotFeedbackSpec {
    public static final String NAME = "ScreenshotFeedback";

    public NativeScreenshotFeedbackModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    /**
     * Both errors use code -1. 'notBaseActivity' means the current activity is missing or of
     * another type. 'noParam' means the map is null, or 'disable' is absent or not a boolean.
     */
    @Override
    public void disableScreenshotFeedback(ReadableMap readableMap, Callback callback) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity instanceof CtripBaseActivity) {
            if (readableMap == null || !readableMap.hasKey("disable") || readableMap.getType("disable") != ReadableType.Boolean) {
                CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "noParam"));
            } else {
                ((CtripBaseActivity) currentActivity).setDisableScreenshotFeedback(readableMap.getBoolean("disable"));
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap());
            }
        } else {
            CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "notBaseActivity"));
        }
        // Runs after the callback on every path, and a null map is logged as an empty map.
        UBTLogUtil.logDevTrace("o_ScreenshotFeedback_plugin", readableMap != null ? readableMap.toHashMap() : Collections.emptyMap());
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
