// Stand-in for com.a11yorder.views.A11yOrderView (react-native-a11y-order; an npm React Native library, no Maven registry serves it): a plain view group under the same name.
package com.a11yorder.views;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class A11yOrderView extends ReactViewGroup {
    public A11yOrderView(ThemedReactContext context) {
        super(context);
    }

    public static class A11yOrderViewManager extends ViewGroupManager<A11yOrderView> {
        @Override
        public String getName() {
            return "A11yOrderView";
        }

        @Override
        protected A11yOrderView createViewInstance(ThemedReactContext reactContext) {
            return new A11yOrderView(reactContext);
        }
    }
}
