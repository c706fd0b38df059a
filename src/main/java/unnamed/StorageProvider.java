package unnamed;

import java.util.Map;

/**
 * A devtool plugin registered with PluginRegistry under its plugin name. A plugin gives either
 * getPluginName() or getName(); the other follows from it.
 */
public interface StorageProvider {

    /**
     * The name the desktop devtool addresses the plugin by.
     */
    default String getPluginName() {
        // Defaults to getName(), so overriding only getName also changes the plugin name.
        return getName();
    }

    default String getName() {
        // The simple class name. For an anonymous class this is empty.
        return getClass().getSimpleName();
    }

    /**
     * Puts value into the map under key when it is not null.
     */
    default void putValue(Map<String, Object> map, String key, Object value) {
        // A null map, key or value is ignored. A null value never removes an existing entry.
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }
}
