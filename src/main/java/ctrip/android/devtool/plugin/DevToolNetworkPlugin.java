/*
 * Plugin named NETWORK that registers the command desktopNetworkMockData with an empty placeholder
 * object.
 */
package ctrip.android.devtool.plugin;

import java.util.HashMap;
import java.util.Map;

import unnamed.StorageProvider;

public class DevToolNetworkPlugin implements StorageProvider {

    public final String commandName = "desktopNetworkMockData";
    public final Map<String, Object> commands = new HashMap<String, Object>() {{
        put(commandName, new Object() {
        });
    }};

    @Override
    public String getPluginName() {
        return "NETWORK";
    }
}
