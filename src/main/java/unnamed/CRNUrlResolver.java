package unnamed;

import ctrip.android.basebusiness.activity.ActivityIdentifyInterface;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.preloadv2.CRNInstanceManagerV2;

/**
 * Starts the preload of a CRN page URL for the bus (CRNBusObject): the product's package is made
 * ready and a React host is built for it; the callback gets the result. Returns the preload's key,
 * which the opened page hands to CRNInstanceManagerV2 to take the host.
 */
public class CRNUrlResolver {

    /**
     * @param url        the page URL
     * @param identifier gives the preload's key; null lets the manager make one
     * @param callback   told the result on the main thread (may be null)
     * @param traceId    the page open trace, kept with the preloaded host
     */
    public String preload(CRNURL url, ActivityIdentifyInterface identifier, PreloadResultCallback callback, String traceId) {
        // A null url starts nothing and gives no key; the callback is then never called.
        if (url == null) {
            return null;
        }
        // The returned key is what the opened page needs to take the host.
        return CRNInstanceManagerV2.getInstance().startPreload(identifier, url, callback, traceId);
    }
}
