// Stand-in for com.swmansion.reanimated.ReanimatedModule (react-native-reanimated; an npm React Native library, no Maven registry serves it): a module with no methods.
package com.swmansion.reanimated;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class ReanimatedModule extends ReactContextBaseJavaModule {
    public ReanimatedModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ReanimatedModule";
    }
}
