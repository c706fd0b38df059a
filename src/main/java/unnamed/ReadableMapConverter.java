package unnamed;

/**
 * The ReadableMap conversions of {@link ReactJsonConverter} (toObject, toJSONObject, ...) under the name
 * the map views call them by.
 */
public class ReadableMapConverter extends ReactJsonConverter {
}
