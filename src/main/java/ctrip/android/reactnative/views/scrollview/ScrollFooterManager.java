/*
 * Exposes ScrollFooter to React Native as CRNScrollFooterView: it creates instances, applies the
 * enable, touchOffFactor and maxDragFactor props, and pushes layout size into the view. It also
 * declares the footer's two direct events, mapping each native name with the top prefix to the JS
 * prop it is delivered to.
 */
package ctrip.android.reactnative.views.scrollview;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.viewmanagers.CRNScrollFooterViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNScrollFooterViewManagerInterface;

import java.util.HashMap;
import java.util.Map;

import unnamed.ScrollShadowNode;

public class ScrollFooterManager extends ViewGroupManager<ScrollFooter> implements
        CRNScrollFooterViewManagerInterface<ScrollFooter> {

    private final ViewManagerDelegate<ScrollFooter> mDelegate;

    private static final String EVENT_STATE_CHANGE = "onFooterStateChange";
    /**
     * Public so ScrollFooter can name the event when it dispatches; JS receives it through the
     * matching prop without the top prefix.
     */
    public static final String EVENT_STATE_CHANGE_TOP = "topFooterStateChange";
    private static final String EVENT_OFFSET_CHANGE = "onFooterOffsetChange";
    public static final String EVENT_OFFSET_CHANGE_TOP = "topFooterOffsetChange";

    public ScrollFooterManager() {
        mDelegate = new CRNScrollFooterViewManagerDelegate<>(this);
    }

    @Nullable
    @Override
    public ViewManagerDelegate<ScrollFooter> getDelegate() {
        return mDelegate;
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each native event name maps to its registrationName, the JS prop that receives it, so
        // topFooterStateChange is delivered to onFooterStateChange.
        return MapBuilder.of(
                EVENT_OFFSET_CHANGE_TOP,
                MapBuilder.of("registrationName", EVENT_OFFSET_CHANGE),
                EVENT_STATE_CHANGE_TOP,
                MapBuilder.of("registrationName", EVENT_STATE_CHANGE));
    }

    @Override
    public String getName() {
        return "CRNScrollFooterView";
    }

    @ReactProp(name = "maxDragFactor")
    @Deprecated
    public void setMaxDragFactor(ScrollFooter view, double factor) {
        // Forwarded unchecked; the range checks happen in ScrollFooter.setMaxDragFactor.
        view.setMaxDragFactor(factor);
    }

    @Override
    public void setThresholdHeight(ScrollFooter view, double value) {

    }

    @Deprecated
    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new ScrollShadowNode();
    }

    @Override
    public ScrollFooter createViewInstance(ThemedReactContext reactContext) {
        return new ScrollFooter(reactContext);
    }

    @ReactProp(name = "enable")
    @Override
    public void setEnable(ScrollFooter view, boolean enable) {
        // The JS prop is named enable, but on the footer it sets the enableDrag flag.
        view.setEnableDrag(enable);
    }

    @ReactProp(name = "touchOffFactor")
    @Override
    public void setTouchOffFactor(ScrollFooter view, double factor) {
        view.setTouchOffFactor(factor);
    }

    @Override
    public void updateExtraData(ScrollFooter root, Object extraData) {
        if (extraData == null) {
            return;
        }
        // Same size contract as in CustomScrollViewManager: Float width and height entries,
        // truncated to int, so 36.6 becomes 36.
        HashMap<String, Float> sizeData = (HashMap<String, Float>) extraData;
        root.update(sizeData.get("width").intValue(), sizeData.get("height").intValue());
    }

}
