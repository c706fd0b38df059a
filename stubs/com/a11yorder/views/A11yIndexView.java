// Stand-in for com.a11yorder.views.A11yIndexView (react-native-a11y-order; an npm React Native library, no Maven registry serves it): a plain view group under the same name.
package com.a11yorder.views;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class A11yIndexView extends ReactViewGroup {
    public A11yIndexView(ThemedReactContext context) {
        super(context);
    }

    public static class A11yIndexViewManager extends ViewGroupManager<A11yIndexView> {
        @Override
        public String getName() {
            return "A11yIndexView";
        }

        @Override
        protected A11yIndexView createViewInstance(ThemedReactContext reactContext) {
            return new A11yIndexView(reactContext);
        }
    }
}
