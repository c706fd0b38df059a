/*
 * Registers a native scroll container with React Native and connects its commands and children to
 * CustomScrollView. Commands arrive as strings through receiveCommand and pass through the
 * generated delegate. They land in setLoadDone or setRefreshDone, and both end the current scroll
 * action with settleScrollDone. Child views are sorted by type into header, footer or
 * scroll-content slots, and size data is pushed into the view through updateExtraData.
 */
package ctrip.android.reactnative.views.scrollview;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNCustomScrollViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNCustomScrollViewManagerInterface;

import java.util.HashMap;
import java.util.Map;

import unnamed.ScrollShadowNode;

public class CustomScrollViewManager extends ViewGroupManager<CustomScrollView>
        implements CRNCustomScrollViewManagerInterface<CustomScrollView> {

    /**
     * Generated delegate that maps prop updates and string command names onto this manager's
     * interface methods; it is built in the constructor because it needs this.
     */
    private final ViewManagerDelegate<CustomScrollView> mDelegate;

    public CustomScrollViewManager() {
        mDelegate = new CRNCustomScrollViewManagerDelegate<>(this);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Integer ids for the two commands; both reach settleScrollDone, so their effect on the
        // view is the same.
        return MapBuilder.of("setRefreshDone", 1, "setLoadDone", 2);
    }

    @Nullable
    @Override
    public ViewManagerDelegate<CustomScrollView> getDelegate() {
        return mDelegate;
    }

    @Override
    public String getName() {
        return "CRNCustomScrollView";
    }

    @Deprecated
    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new ScrollShadowNode();
    }

    @Override
    public CustomScrollView createViewInstance(ThemedReactContext reactContext) {
        return new CustomScrollView(reactContext);
    }

    @Override
    public void onDropViewInstance(CustomScrollView view) {
        // The view's own destory step runs first, then the standard drop handling of the base
        // class.
        view.destory();
        super.onDropViewInstance(view);
    }

    @Override
    public void receiveCommand(@NonNull CustomScrollView root, String commandId, @Nullable ReadableArray args) {
        mDelegate.receiveCommand(root, commandId, args);
    }

    @Override
    public void setLoadDone(CustomScrollView view) {
        view.settleScrollDone();
    }

    @Override
    public void setRefreshDone(CustomScrollView view) {
        view.settleScrollDone();
    }

    @Override
    public void addView(CustomScrollView parent, View child, int index) {
        // Children are routed by type into three slots, and the index is passed on so the view
        // places the child itself; a child that is not a ScrollHeader, ScrollFooter or ScrollView
        // is not added at all.
        if (child instanceof ScrollHeader) {
            parent.setHeader((ScrollHeader) child, index);
        } else if (child instanceof ScrollFooter) {
            parent.setFooter((ScrollFooter) child, index);
        } else if (child instanceof ScrollView) {
            parent.setScrollContent((ScrollView) child, index);
        }
    }

    @Override
    public View getChildAt(CustomScrollView parent, int index) {
        // Index lookup and removal go through the view's own child bookkeeping instead of
        // ViewGroup's, matching the slot-based addView above.
        return parent.getChildViewAt(index);
    }

    @Override
    public void removeViewAt(CustomScrollView parent, int index) {
        parent.removeChildView(index);
    }

    @Override
    public void updateExtraData(CustomScrollView root, Object extraData) {
        if (extraData == null) {
            return;
        }
        // The extra data must be a map with Float entries under width and height; a missing key
        // makes intValue throw a NullPointerException. Fractions are cut off, so 120.7 becomes
        // 120.
        HashMap<String, Float> sizeData = (HashMap<String, Float>) extraData;
        root.update(sizeData.get("width").intValue(), sizeData.get("height").intValue());
    }
}
