/*
 * Layout shadow node for a scroll view. It keeps the last scroll position and sticky header
 * indices received as props. On each extra-update pass it queues them, packed into a BridgeArgs,
 * for the native view with this node's tag. Both prop setters call markUpdated after storing their
 * values, which flags the node as changed.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ScrollViewShadowNode extends LayoutShadowNode {

    public WritableMap scrollPositionMap = Arguments.createMap();

    public ReadableArray stickyIndices = Arguments.createArray();

    public double scrollX;
    public double scrollY;

    @Override
    public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
        super.onCollectExtraUpdates(uiViewOperationQueue);
        // A new BridgeArgs is built on every pass from the current map and array, and the scalar
        // positions are copied onto it.
        BridgeArgs updateProps = new BridgeArgs(scrollPositionMap, stickyIndices);
        updateProps.scrollX = scrollX;
        updateProps.scrollY = scrollY;
        uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), updateProps);
    }

    @ReactProp(name = "scrollPosition")
    public void setScrollPosition(@Nullable ReadableMap position) {
        NullChecks.checkNotNull(position, "ScrollableView setScrollPosition 接收到的参数是null， 联系 QRN 开发团队解决");
        if (scrollPositionMap == null) {
            scrollPositionMap = Arguments.createMap();
        }

        // Only numeric values count as present, so x given as a string is treated as absent.
        boolean xExited = position.hasKey("x") && position.getType("x") == ReadableType.Number;
        boolean yExited = position.hasKey("y") && position.getType("y") == ReadableType.Number;

        //如果位置参数没有更新则直接返回
        if (!xExited && !yExited) {
            // A map with neither numeric key leaves the previous position untouched and does not
            // call markUpdated.
            return;
        }

        if (xExited) {
            //如果x位置有更新
            double x = position.getDouble("x");
            scrollPositionMap.putDouble("x", x);
            scrollX = x;
        } else {

            // A missing x is written as 0 rather than kept from before. For example, {y: 120} ends
            // with x 0 and y 120.
            scrollPositionMap.putDouble("x", 0);
            scrollX = 0;
        }

        if (yExited) {
            //如果Y位置有更新
            double y = position.getDouble("y");
            scrollPositionMap.putDouble("y", y);
            scrollY = y;
        } else {
            //如果Y位置没改变，为了保证positionMap中的Y是存在的，为其赋值为0
            scrollPositionMap.putDouble("y", 0);
            scrollY = 0;
        }

        this.markUpdated();

    }

    @ReactProp(name = "stickyHeaderIndices")
    public void setStickyHeaderIndices(ReadableArray stickyIndices) {
        // A null prop is replaced with an empty array, so BridgeArgs is never built with null
        // indices.
        this.stickyIndices = stickyIndices == null ? Arguments.createArray() : stickyIndices;
        this.markUpdated();
    }
}
