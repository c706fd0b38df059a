package unnamed;

/**
 * Holds one string key exactly as passed, null included.
 */
public class StringCacheKey implements ResponseCallback {
    public String key;

    public StringCacheKey(String str) {
        key = str;
    }
}
