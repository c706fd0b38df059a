package ctrip.business.imageloader;

import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The UBT data that travels with an image request. Fresco's ImageRequest has no slot for it, so
 * the map is kept here, keyed weakly by the request. CtripImageLoader registers every request it
 * builds; a request it did not build (React Native's image views share the pipeline) has no entry.
 */
public class CtripImageRequestExtras {

    /**
     * Weak keys: an entry goes away when its request is collected. WeakHashMap itself is not
     * synchronized, hence the locks.
     */
    private static final Map<ImageRequest, Map<String, String>> UBT_DATA = new WeakHashMap<>();

    private CtripImageRequestExtras() {
    }

    public static void setUbtData(ImageRequest request, Map<String, String> ubtData) {
        if (request == null) {
            return;
        }
        synchronized (UBT_DATA) {
            // A null map still registers the request, so it does not count as React Native.
            UBT_DATA.put(request, ubtData);
        }
    }

    public static Map<String, String> getUbtData(ImageRequest request) {
        if (request == null) {
            return null;
        }
        synchronized (UBT_DATA) {
            return UBT_DATA.get(request);
        }
    }

    /**
     * A request that CtripImageLoader did not build came from the React Native image views.
     */
    public static boolean isFromRN(ImageRequest request) {
        if (request == null) {
            return false;
        }
        synchronized (UBT_DATA) {
            // containsKey, not get, so a registered request with null data is not taken for React
            // Native.
            return !UBT_DATA.containsKey(request);
        }
    }
}
