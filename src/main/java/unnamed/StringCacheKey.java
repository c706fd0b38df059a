/*
 * Holds one mutable string key; as a ResponseCallback it declares no methods of its own.
 */
package unnamed;

public class StringCacheKey implements ResponseCallback {
    public String key;

    public StringCacheKey(String key) {
        this.key = key;
    }
}
