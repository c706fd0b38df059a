/*
 * Exposes ScrollHeader to React Native as CRNScrollHeaderView: it creates instances, applies the
 * enable, touchOffFactor and maxPullFactor props, and passes layout size to the view. It declares
 * the header's offset and state direct events, which ScrollHeader dispatches under the names with
 * the top prefix declared here.
 */
package ctrip.android.reactnative.views.scrollview;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.viewmanagers.CRNScrollHeaderViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNScrollHeaderViewManagerInterface;

import java.util.HashMap;
import java.util.Map;

import unnamed.ScrollShadowNode;

public class ScrollHeaderManager extends ViewGroupManager<ScrollHeader> implements
        CRNScrollHeaderViewManagerInterface<ScrollHeader> {

    private final ViewManagerDelegate<ScrollHeader> mDelegate;

    private static final String EVENT_STATE_CHANGE = "onHeaderStateChange";
    /**
     * Public so ScrollHeader can dispatch under this name; JS receives the event through the
     * onHeaderStateChange prop.
     */
    public static final String EVENT_STATE_CHANGE_TOP = "topHeaderStateChange";
    private static final String EVENT_OFFSET_CHANGE = "onHeaderOffsetChange";
    public static final String EVENT_OFFSET_CHANGE_TOP = "topHeaderOffsetChange";

    public ScrollHeaderManager() {
        mDelegate = new CRNScrollHeaderViewManagerDelegate<>(this);
    }

    @Nullable
    @Override
    public ViewManagerDelegate<ScrollHeader> getDelegate() {
        return mDelegate;
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers both header events as direct events, so each goes only to this view's own
        // handler prop, for example topHeaderOffsetChange to onHeaderOffsetChange.
        return MapBuilder.of(EVENT_OFFSET_CHANGE_TOP, MapBuilder.of("registrationName", EVENT_OFFSET_CHANGE), EVENT_STATE_CHANGE_TOP, MapBuilder.of("registrationName", EVENT_STATE_CHANGE));
    }

    @Override
    public String getName() {
        return "CRNScrollHeaderView";
    }

    @ReactProp(name = "maxPullFactor")
    @Deprecated
    public void setMaxPullFactor(ScrollHeader view, double factor) {
        // Passed through as is; ScrollHeader.setMaxPullFactor does the range check against
        // touchOffFactor.
        view.setMaxPullFactor(factor);
    }

    @Override
    public void setThresholdHeight(ScrollHeader view, double value) {

    }

    @Deprecated
    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new ScrollShadowNode();
    }

    @Override
    public ScrollHeader createViewInstance(ThemedReactContext reactContext) {
        return new ScrollHeader(reactContext);
    }

    @ReactProp(name = "enable")
    @Override
    public void setEnable(ScrollHeader view, boolean enable) {
        // The JS enable prop is stored as the header's enableRefresh flag.
        view.setEnableRefresh(enable);
    }

    @ReactProp(name = "touchOffFactor")
    @Override
    public void setTouchOffFactor(ScrollHeader view, double factor) {
        // Range handling lives in ScrollHeader, where values outside (0, 1) fall back to 0.75.
        view.setTouchOffFactor(factor);
    }

    @Override
    public void updateExtraData(ScrollHeader root, Object extraData) {
        if (extraData == null) {
            return;
        }
        // Expects Float width and height entries; values are truncated, so 44.9 becomes 44, and a
        // missing key throws a NullPointerException.
        HashMap<String, Float> sizeData = (HashMap<String, Float>) extraData;
        root.update(sizeData.get("width").intValue(), sizeData.get("height").intValue());
    }

}
