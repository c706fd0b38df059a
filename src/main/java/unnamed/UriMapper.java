package unnamed;

import android.net.Uri;

import java.util.HashMap;

/**
 * Rewrites an image URI that JS asked for (FontRegistry.resolveUri), possibly adding request
 * headers to the given map.
 */
public interface UriMapper {
    /**
     * Returns the URI to load in place of jsUri; entries may be added to headers.
     */
    Uri resolveUri(Uri jsUri, HashMap<String, String> headers);
}
