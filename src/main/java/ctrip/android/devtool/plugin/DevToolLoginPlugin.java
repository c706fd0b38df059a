/*
 * Plugin named UIDLOGININFO that registers desktopSetLogin with an empty placeholder object and
 * holds the tag string devtool_login.
 */
package ctrip.android.devtool.plugin;

import java.util.HashMap;
import java.util.Map;

import unnamed.StorageProvider;

public class DevToolLoginPlugin implements StorageProvider {

    public final String commandName = "desktopSetLogin";
    public final String sourceTag = "devtool_login";
    public final Map<String, Object> commands = new HashMap<String, Object>() {{
        put(commandName, new Object() {
        });
    }};

    @Override
    public String getPluginName() {
        return "UIDLOGININFO";
    }

}
