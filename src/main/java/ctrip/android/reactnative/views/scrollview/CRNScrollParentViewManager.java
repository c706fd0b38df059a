/*
 * Registers CRNScrollParentView with React Native as "CRNScrollParentView", passes the expanded
 * and scrollEnabled props to it, and exports its three touch events as direct events.
 */
package ctrip.android.reactnative.views.scrollview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class CRNScrollParentViewManager extends ViewGroupManager<CRNScrollParentView> {

    /**
     * CRNScrollParentView emits these names, and the same strings are used as the JavaScript
     * registration names, so the JS handlers must use this exact spelling.
     */
    static final String EVENT_TOUCH_START = "onScrollParenTouchStart";
    static final String EVENT_TOUCH_MOVE = "onScrollParenTouchMove";
    static final String EVENT_TOUCH_END = "onScrollParenTouchEnd";

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return  MapBuilder.of(
            EVENT_TOUCH_START, MapBuilder.of("registrationName", EVENT_TOUCH_START),
            EVENT_TOUCH_MOVE, MapBuilder.of("registrationName", EVENT_TOUCH_MOVE),
            EVENT_TOUCH_END, MapBuilder.of("registrationName", EVENT_TOUCH_END)
        );
    }



    @NonNull
    @Override
    public String getName() {
        return "CRNScrollParentView";
    }

    @ReactProp(name = "expanded")
    public void setExpanded(CRNScrollParentView scrollable, boolean expanded) {
        scrollable.setExpanded(expanded);
    }

    /**
     * scrollEnabled falls back to true when the prop is unset, matching the view's field default,
     * while expanded falls back to false.
     */
    @ReactProp(name = "scrollEnabled", defaultBoolean = true)
    public void setScrollEnabled(CRNScrollParentView scrollable, boolean enabled) {
        scrollable.setScrollEnabled(enabled);
    }

    @NonNull
    @Override
    public CRNScrollParentView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new CRNScrollParentView(reactContext);
    }
}
