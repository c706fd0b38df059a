package unnamed;

import ctrip.android.reactnative.preloadv2.CRNPreloadInstanceEntity;

/**
 * Told the result of a CRN preload started through CRNInstanceManagerV2 (or CRNUrlResolver): the
 * entity carries the host once the product's package is ready, or the failure code. Called on the
 * main thread.
 */
public interface PreloadResultCallback {
    /**
     * Called on success and on failure alike, and the entity tells which.
     */
    void onPreloadResult(CRNPreloadInstanceEntity preloadInstanceEntity);
}
