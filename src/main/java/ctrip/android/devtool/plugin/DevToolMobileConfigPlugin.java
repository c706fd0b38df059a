/*
 * Plugin named MOBILECONFIG that registers the command desktopSendUpdateMobileConfig with an empty
 * placeholder object.
 */
package ctrip.android.devtool.plugin;

import java.util.HashMap;
import java.util.Map;

import unnamed.StorageProvider;

public class DevToolMobileConfigPlugin implements StorageProvider {

    public final String commandName = "desktopSendUpdateMobileConfig";
    public final Map<String, Object> commands = new HashMap<String, Object>() {{
        put(commandName, new Object() {
        });
    }};

    @Override
    public String getPluginName() {
        return "MOBILECONFIG";
    }
}
