// Stand-in for com.brentvatne.react.ReactVideoViewManager (react-native-video; an npm React Native library, no Maven registry serves it): an empty view under the same name.
package com.brentvatne.react;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class ReactVideoViewManager extends SimpleViewManager<View> {
    @Override
    public String getName() {
        return "RCTVideo";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new View(reactContext);
    }
}
