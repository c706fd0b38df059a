package unnamed;

import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.UIViewOperationQueue;

import java.util.HashMap;

/**
 * After each layout, sends the node's laid-out size to its view as extra data: a map with Float
 * "width" and "height".
 */
public class ScrollShadowNode extends LayoutShadowNode {

    @Override
    public void onCollectExtraUpdates(UIViewOperationQueue uiViewOperationQueue) {
        // The base class collects its own updates first; the size map is then queued after them.
        super.onCollectExtraUpdates(uiViewOperationQueue);
        HashMap<String, Float> sizeData = new HashMap<>();
        sizeData.put("width", getLayoutWidth());
        sizeData.put("height", getLayoutHeight());
        // Queued under this node's tag, so only the view with that tag gets the width and height.
        uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), sizeData);
    }
}
