/*
 * A Runnable that builds a marker descriptor from the options through the factory and stores it
 * back on that same options object. It logs the elapsed milliseconds, then notifies the callback.
 */
package unnamed;

import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.foundation.util.LogUtil;

public class MarkerDescriptorTask implements Runnable {
    public final CMarkerOptions markerOptions;
    public final MarkerDescriptorFactory descriptorFactory;
    public final Callback callback;

    public MarkerDescriptorTask(CMarkerOptions markerOptions, MarkerDescriptorFactory descriptorFactory, Callback callback) {
        this.markerOptions = markerOptions;
        this.descriptorFactory = descriptorFactory;
        this.callback = callback;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        LogUtil.d("item_marker_descriptor_generated_start");
        // If createDescriptor throws, the options are left unchanged and the callback is not
        // called.
        markerOptions.setCMarkerDescriptor(descriptorFactory.createDescriptor(markerOptions));
        LogUtil.d("item_marker_descriptor_generated_end:" + (System.currentTimeMillis() - start));
        // Called only after the descriptor is set, so the listener can read it from markerOptions.
        callback.onComplete();
    }

    public interface Callback {
        void onComplete();
    }
}
