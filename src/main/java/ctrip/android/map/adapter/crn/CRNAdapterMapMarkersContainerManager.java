/*
 * Registers the "AdapterMapMarkersContainer" React Native view and creates its container views.
 * After layout, MarkersContainerShadowNode queues the width and height as extra data, and
 * updateExtraData passes them to the view's onSizeGotten.
 */
package ctrip.android.map.adapter.crn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIViewOperationQueue;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.viewmanagers.AdapterMapMarkersContainerManagerDelegate;
import com.facebook.react.viewmanagers.AdapterMapMarkersContainerManagerInterface;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = CRNAdapterMapMarkersContainerManager.REACT_CLASS)
public class CRNAdapterMapMarkersContainerManager extends ViewGroupManager<CRNAdapterMapMarkersContainerView>
        implements AdapterMapMarkersContainerManagerInterface<CRNAdapterMapMarkersContainerView> {
    public static final String REACT_CLASS = "AdapterMapMarkersContainer";
    private final ViewManagerDelegate<CRNAdapterMapMarkersContainerView> mDelegate = new AdapterMapMarkersContainerManagerDelegate<>(this);

    @Nullable
    @Override
    public ViewManagerDelegate<CRNAdapterMapMarkersContainerView> getDelegate() {
        return mDelegate;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new MarkersContainerShadowNode();
    }

    @NonNull
    @Override
    public CRNAdapterMapMarkersContainerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new CRNAdapterMapMarkersContainerView(reactContext);
    }


    @Override
    public void updateExtraData(CRNAdapterMapMarkersContainerView view, Object data) {
        // Null data gives a size of 0 by 0; there is no try block here, unlike the marker manager.
        float width = 0, height = 0;
        Map<String, Float> map = (Map<String, Float>) data;
        if (map != null) {
            width = (float) map.get("width");
            height = (float) map.get("height");
        }
        view.onSizeGotten(width, height);
    }

    /**
     * An inner class, so each node holds a reference to this manager. It queues its layout width
     * and height under its React tag for updateExtraData, as the marker's shadow node does.
     */
    public class MarkersContainerShadowNode extends LayoutShadowNode {
        @Override
        public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
            super.onCollectExtraUpdates(uiViewOperationQueue);
            Map<String, Float> data = new HashMap<>();
            data.put("width", getLayoutWidth());
            data.put("height", getLayoutHeight());
            uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), data);
        }
    }
}
