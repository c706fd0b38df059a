package unnamed;

/**
 * The JSON/bridge conversions of {@link ReactJsonConverter} (toObject, toJsonObject, toWritableMap, ...)
 * under the name the map views call them by.
 */
public class JsonMapConverter extends ReactJsonConverter {
}
