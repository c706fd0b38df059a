package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * What the HTTP client adds to every SOA request: the common headers, the common "head" of the
 * body, cookies per url; and where the SAuth the server returns goes.
 */
public interface CommonInfoProvider {

    /**
     * Cookies to send with a request to the given url.
     */
    List<Map<String, String>> getCookies(String url);

    /**
     * Drops what is cached for the given bu.
     */
    void clearCache(String bu);

    /** The common head of a SOA request body. */
    JSONObject getInfoJson();

    /** The headers every request carries. */
    Map<String, String> getHeaders();

    /** Takes the SAuth a response carried; a provider that keeps it overrides this. */
    default void updateSAuth(String sAuth) {
    }
}
