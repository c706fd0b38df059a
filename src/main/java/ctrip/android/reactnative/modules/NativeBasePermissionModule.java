/*
 * Registers the Permission module for JavaScript but does no permission work. Each of its three
 * methods ignores its arguments and answers the callback with a result map carrying code -1 and a
 * not-implemented message.
 */
package ctrip.android.reactnative.modules;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativePermissionSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

import unnamed.CallbackHelper;

@ReactModule(name = NativeBasePermissionModule.NAME)
public class NativeBasePermissionModule extends NativePermissionSpec {
    public static final String NAME = "Permission";

    public NativeBasePermissionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void checkPermissions(ReadableMap params, Callback callback) {
        // The params are never read, so every check request gets the same -1 not-implemented
        // reply.
        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "This method is not implemented."));
    }

    @Override
    public void gotoSystemSetting(Callback callback) {
        // No settings screen is opened; only the failure map is returned.
        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "This method is not implemented."));
    }

    @Override
    public void requestPermissions(ReadableMap params, Callback callback) {
        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "This method is not implemented."));
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
