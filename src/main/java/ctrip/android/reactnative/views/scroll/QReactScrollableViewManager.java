/*
 * Exposes the scrollable view to React Native as "ScrollableView" and maps its props and commands
 * onto it. Scroll positions and sticky-header indices arrive as JSON strings and are parsed with
 * fastjson. They end in QScrollableView.scrollTo, which moves the inner fixed layer, or in
 * setHeads. Commands are forwarded to the ScrollableViewManagerDelegate built in the constructor,
 * and layout uses ScrollViewShadowNode, whose extra data is applied in updateExtraData.
 */
package ctrip.android.reactnative.views.scroll;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ReactClippingViewGroupHelper;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.viewmanagers.ScrollableViewManagerDelegate;
import com.facebook.react.viewmanagers.ScrollableViewManagerInterface;

import java.util.Map;

import unnamed.BridgeArgs;
import unnamed.ScrollViewShadowNode;

public class QReactScrollableViewManager extends ViewGroupManager<QReactScrollableView> implements ScrollableViewManagerInterface<QReactScrollableView> {
    public ViewManagerDelegate<QReactScrollableView> mDelegate;

    private static final String REACT_CLASS = "ScrollableView";
    public static final String PROP_SCROLL_POSITION = "scrollPosition";
    public static final String PROP_STICKY_HEADER_INDICES = "stickyHeaderIndices";

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Only the "scrollTo" command is registered, under id 1.
        return MapBuilder.of("scrollTo", 1);
    }

    public QReactScrollableViewManager() {
        // One delegate instance serves both getDelegate and receiveCommand.
        mDelegate = new ScrollableViewManagerDelegate<>(this);
    }


    @Nullable
    @Override
    public ViewManagerDelegate<QReactScrollableView> getDelegate() {
        return mDelegate;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Class<? extends LayoutShadowNode> getShadowNodeClass() {
        return ScrollViewShadowNode.class;
    }

    @Override
    public QReactScrollableView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new QReactScrollableView(reactContext);
    }


    @Override
    public void receiveCommand(@NonNull QReactScrollableView scrollableView, String commandId, @Nullable ReadableArray args) {
        mDelegate.receiveCommand(scrollableView, commandId, args);
    }

    @ReactProp(name = ReactClippingViewGroupHelper.PROP_REMOVE_CLIPPED_SUBVIEWS)
    public void setRemoveClippedSubviews(QReactScrollableView view, boolean removeClippedSubviews) {
        view.setRemoveClippedSubviews(removeClippedSubviews);
    }

    @Override
    public void removeAllViews(QReactScrollableView parent) {
        super.removeAllViews(parent);
    }

    @Override
    public void addView(QReactScrollableView parent, View child, int index) {
        super.addView(parent, child, index);
    }

    @Override
    public void removeViewAt(QReactScrollableView parent, int index) {
        super.removeViewAt(parent, index);
    }

    @Override
    public void scrollTo(QReactScrollableView scrollableView, String position) {
        // The value is a JSON object such as {"x":0,"y":120}. Empty text, a null parse result, a
        // coordinate that cannot be read as a number, or an object with neither key all leave the
        // scroll position unchanged.
        if (TextUtils.isEmpty(position)) {
            return;
        }
        JSONObject object = JSON.parseObject(position);
        if (object == null) {
            return;
        }
        Double x;
        Double y;
        try {
            x = object.getDouble("x");
            y = object.getDouble("y");
        } catch (Exception e) {
            return;
        }

        if (x == null && y == null) {
            return;
        }
        // A missing coordinate becomes 0, so {"y":120} scrolls to x 0 and y 120 DIP.
        scrollTo(scrollableView, x == null ? 0 : x, y == null ? 0 : y);
    }

    @Override
    public void setContentInset(QReactScrollableView view, @Nullable String contentInset) {

    }

    @Override
    @ReactProp(
            name = "scrollPosition"
    )
    public void setScrollPosition(QReactScrollableView scrollableView, @Nullable String position) {
        // The prop is parsed exactly like the scrollTo command and is applied whenever the prop
        // value changes.
        if (TextUtils.isEmpty(position)) {
            return;
        }
        JSONObject object = JSON.parseObject(position);
        if (object == null) {
            return;
        }
        Double x;
        Double y;
        try {
            x = object.getDouble("x");
            y = object.getDouble("y");
        } catch (Exception e) {
            return;
        }

        if (x == null && y == null) {
            return;
        }
        scrollTo(scrollableView, x == null ? 0 : x, y == null ? 0 : y);
    }

    public void setStickyHeaderIndices(QReactScrollableView view, ReadableArray headIndices) {

    }

    @Override
    @ReactProp(name = PROP_STICKY_HEADER_INDICES)
    public void setStickyHeaderIndices(QReactScrollableView view, @Nullable String headIndices) {
        if (TextUtils.isEmpty(headIndices)) {
            return;
        }
        // "[3,0,5]" becomes {3,0,5}, which setHeads then sorts to {0,3,5}. "[]" gives an empty
        // array, and then no sticky header is ever drawn.
        JSONArray array = JSON.parseArray(headIndices);
        if (array == null) {
            return;
        }

        int[] headInds = new int[array.size()];
        for (int i = 0; i < array.size(); i++) {
            headInds[i] = array.getIntValue(i);
        }

        view.setHeads(headInds);
    }

    @Override
    public void updateExtraData(QReactScrollableView root, Object extraData) {
        // The cast assumes this view's extra data is a BridgeArgs. The scroll offset is applied
        // before the sticky indices.
        BridgeArgs bridgeArgs = (BridgeArgs) extraData;
        this.scrollTo(root, bridgeArgs.scrollX, bridgeArgs.scrollY);
        this.setStickyHeaderIndices(root, bridgeArgs.getArray());
    }

    public void scrollTo(QReactScrollableView scrollableView, double x, double y) {
        if (scrollableView != null) {
            // DIP values are converted to pixels, and 0.5 is added before truncating so the result
            // rounds. For example, 10 DIP at density 2.75 is 27.5 px, which becomes 28.
            float xPoint = PixelUtil.toPixelFromDIP(x);
            float yPoint = PixelUtil.toPixelFromDIP(y);
            // This is QScrollableView.scrollTo, which scrolls the fixed layer rather than the
            // outer frame.
            scrollableView.scrollTo((int) (xPoint + 0.5f), (int) (yPoint + 0.5f));
        }
    }

    @Override
    public ScrollViewShadowNode createShadowNodeInstance() {
        return new ScrollViewShadowNode();
    }
}
