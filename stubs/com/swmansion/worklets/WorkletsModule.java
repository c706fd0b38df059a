// Stand-in for com.swmansion.worklets.WorkletsModule (react-native-worklets; an npm React Native library, no Maven registry serves it): a module with no methods.
package com.swmansion.worklets;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class WorkletsModule extends ReactContextBaseJavaModule {
    public WorkletsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WorkletsModule";
    }
}
