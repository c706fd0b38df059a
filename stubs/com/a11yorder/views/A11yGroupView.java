// Stand-in for com.a11yorder.views.A11yGroupView (react-native-a11y-order; an npm React Native library, no Maven registry serves it): a plain view group under the same name.
package com.a11yorder.views;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.views.view.ReactViewGroup;

public class A11yGroupView extends ReactViewGroup {
    public A11yGroupView(ThemedReactContext context) {
        super(context);
    }

    public static class A11yGroupViewManager extends ViewGroupManager<A11yGroupView> {
        @Override
        public String getName() {
            return "A11yGroupView";
        }

        @Override
        protected A11yGroupView createViewInstance(ThemedReactContext reactContext) {
            return new A11yGroupView(reactContext);
        }
    }
}
