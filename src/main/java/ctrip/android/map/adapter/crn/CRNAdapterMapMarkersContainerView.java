package ctrip.android.map.adapter.crn;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * Container view that only records whether a size has been reported. Once set, the flag is never
 * cleared, and the listener is not kept for later.
 */
public class CRNAdapterMapMarkersContainerView extends ReactViewGroup {

    public CRNAdapterMapMarkersContainerView(Context context) {
        super(context);
    }

    public boolean sizeGotten = false;

    /**
     * The width and height are ignored. Only the fact that a size arrived is recorded.
     */
    public void onSizeGotten(float width, float height) {
        sizeGotten = true;
    }

    // Notifies the listener only if the size has already been reported
    public void setSizeResultListener(SizeResultListener listener) {
        if (listener != null && sizeGotten) {
            listener.onSizeReady();
        }
    }

    public interface SizeResultListener {
        void onSizeReady();
    }
}
