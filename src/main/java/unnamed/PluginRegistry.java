/*
 * A single shared instance keeps StorageProvider plugins in a ConcurrentHashMap keyed by
 * getPluginName, so registering and looking up can happen from different threads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The devtool plugins, by plugin name; registering a second plugin of the same name replaces the
 * first.
 */
public class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();

    private final Map<String, StorageProvider> plugins = new ConcurrentHashMap<>();

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public void register(StorageProvider plugin) {
        // A plugin without a name is dropped, because ConcurrentHashMap rejects null keys.
        if (plugin == null || plugin.getPluginName() == null) {
            return;
        }
        plugins.put(plugin.getPluginName(), plugin);
        DevToolLog.log("register plugin:" + plugin.getPluginName());
    }

    public StorageProvider getPlugin(String pluginName) {
        // A null name is answered here, because ConcurrentHashMap.get throws on a null key.
        return pluginName == null ? null : plugins.get(pluginName);
    }

    public List<StorageProvider> getPlugins() {
        // The result is a copy in no set order, so changing it leaves the registry as it was.
        return new ArrayList<>(plugins.values());
    }
}
