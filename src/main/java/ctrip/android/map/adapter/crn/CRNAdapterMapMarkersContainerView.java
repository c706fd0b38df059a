package ctrip.android.map.adapter.crn;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * Container view that records whether a size has been reported. Once set, the flag is never
 * cleared. A listener set before the size arrives is kept and notified once when it does.
 */
public class CRNAdapterMapMarkersContainerView extends ReactViewGroup {

    public CRNAdapterMapMarkersContainerView(Context context) {
        super(context);
    }

    public boolean sizeGotten = false;
    public SizeResultListener sizeResultListener;

    /**
     * The width and height are ignored. Only the fact that a size arrived is recorded, and a
     * waiting listener is told.
     */
    public void onSizeGotten(float width, float height) {
        sizeGotten = true;
        if (sizeResultListener != null) {
            sizeResultListener.onSizeReady();
            sizeResultListener = null;
        }
    }

    // Notifies the listener at once if the size has already been reported, else when it arrives
    public void setSizeResultListener(SizeResultListener listener) {
        if (listener != null && sizeGotten) {
            listener.onSizeReady();
        } else {
            sizeResultListener = listener;
        }
    }

    public interface SizeResultListener {
        void onSizeReady();
    }
}
