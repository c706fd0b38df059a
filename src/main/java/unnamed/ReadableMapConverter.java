package unnamed;

/**
 * The ReadableMap conversions of {@link MapConverter2} (toObject, toJSONObject, ...) under the name
 * the map views call them by.
 */
public class ReadableMapConverter extends MapConverter2 {
}
