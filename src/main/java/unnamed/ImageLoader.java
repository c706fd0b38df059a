package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Image hooks the CRN image code calls through FontRegistry: bundle resource handling and the UBT
 * tracking parameters carried in image URLs.
 */
public interface ImageLoader {
    void handleBundleResource(String path, String url, String extra);

    HashMap<String, String> getUrlUBTDataToHashMap(String imageUrl);

    String deleteUBTQueryParamsInImageUrl(String imageUrl, Map<String, String> decodeParameterMap);
}
