/*
 * Plugin named JUMPURL that registers the command desktopJumpUrl with an empty placeholder object.
 */
package ctrip.android.devtool.plugin;

import java.util.HashMap;
import java.util.Map;

import unnamed.StorageProvider;

public class DevToolJumpUrlPlugin implements StorageProvider {

    public final String commandName = "desktopJumpUrl";
    public final Map<String, Object> commands = new HashMap<String, Object>() {{
        put(commandName, new Object() {
        });
    }};

    @Override
    public String getPluginName() {
        return "JUMPURL";
    }
}
