package unnamed;

import ctrip.android.map.adapter.overlay.COverlayOptions;

/**
 * An overlay drawn on a map together with the options it was drawn from; its identify is the
 * options' identify.
 */
public class OverlayWrapper<T> {
    public T adapterOverlay;
    public COverlayOptions options;

    /**
     * An empty wrapper; the overlay and options are set later.
     */
    public OverlayWrapper() {
    }

    public OverlayWrapper(T adapterOverlay, COverlayOptions options) {
        this.adapterOverlay = adapterOverlay;
        this.options = options;
    }

    public T getAdapterOverlay() {
        return adapterOverlay;
    }

    /**
     * New options also change what getIdentify returns.
     */
    public void setOptions(COverlayOptions options) {
        this.options = options;
    }

    public String getIdentify() {
        // Null while no options are set.
        return options != null ? options.getIdentify() : null;
    }
}
