/*
 * Gives JavaScript a blocking call, under the module name ScreenModule, that reads the current
 * activity's screen brightness through DeviceUtil.
 */
package ctrip.android.reactnative.packages;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import ctrip.foundation.util.DeviceUtil;

public class CRNScreenModule extends ReactContextBaseJavaModule {

    private static final String NAME = "ScreenModule";

    public CRNScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public double getScreenBrightness() {
        // Any exception during the read is printed and 0 is returned, so callers cannot tell a
        // failure from a brightness of zero.
        double brightness = 0d;
        try {
            brightness = DeviceUtil.getScreenBrightness(getCurrentActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness;
    }
}
