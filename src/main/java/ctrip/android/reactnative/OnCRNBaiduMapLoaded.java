package ctrip.android.reactnative;

/**
 * A CRN page told when a map view on it finished loading (CRNPreRenderActivity turns its window
 * back to translucent for it).
 */
public interface OnCRNBaiduMapLoaded {
    /**
     * Called when a map view on the page has finished loading.
     */
    void onCRNBaiduMapLoaded();
}
