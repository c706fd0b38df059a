package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The route table of H5 resources served from the hybrid packages: a request path maps to a
 * resource path inside the hybrid base folder (see H5WebViewClient.shouldInterceptRequest).
 */
public class H5LocalResourceMap {

    /**
     * One map for the whole process; ConcurrentHashMap allows concurrent access but rejects null
     * keys and values.
     */
    private static final Map<String, String> resourceMap = new ConcurrentHashMap<>();

    public static Map<String, String> getResourceMap() {
        return resourceMap;
    }
}
