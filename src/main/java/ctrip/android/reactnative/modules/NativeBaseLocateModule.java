/*
 * Registers the Location module for JavaScript with every operation stubbed out. Each callback
 * method ignores its arguments and answers at once with a result map carrying code -1 and a
 * not-implemented message. The synchronous cache read returns an empty map. No location lookup,
 * map display or permission query happens, so JS callers must handle the failure result.
 */
package ctrip.android.reactnative.modules;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeLocationSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import unnamed.CallbackHelper;

@ReactModule(name = NativeBaseLocateModule.NAME)
public class NativeBaseLocateModule extends NativeLocationSpec {
    public static final String NAME = "Location";
    public NativeBaseLocateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void locate(ReadableMap params, Callback callback) {
        // The params map is never read, so every request gets the same -1 not-implemented reply.
        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "This method is not implemented."));
    }

    @Override
    public void bdlocate(Callback callback) {
        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "This method is not implemented."));
    }

    @Override
    public void getCachedLocationData(Callback callback) {
        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "This method is not implemented."));
    }

    @Override
    public WritableMap getCachedLocationDataSync() {
        // Returns an empty map rather than null, so a synchronous caller finds no location fields
        // instead of getting an error.
        return new WritableNativeMap();
    }

    @Override
    public void showMapPoi(ReadableMap params, Callback callback) {
        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "This method is not implemented."));
    }

    @Override
    public void showMapNavigation(ReadableMap params, Callback callback) {
        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "This method is not implemented."));
    }

    @Override
    public void hasLocationPermission(Callback callback) {
        // This does not query the system; the reply is the same failure map as every other stub
        // here.
        CallbackHelper.invokeCallback(callback, CallbackHelper.createResultMap(-1, "This method is not implemented."));
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
