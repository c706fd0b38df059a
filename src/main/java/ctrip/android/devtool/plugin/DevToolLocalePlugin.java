/*
 * Plugin named INITLOCALE that registers the command desktopSetLocale with an empty placeholder
 * object.
 */
package ctrip.android.devtool.plugin;

import java.util.HashMap;
import java.util.Map;

import unnamed.StorageProvider;

public class DevToolLocalePlugin implements StorageProvider {

    public final String commandName = "desktopSetLocale";
    public final Map<String, Object> commands = new HashMap<String, Object>() {{
        put(commandName, new Object() {
        });
    }};

    @Override
    public String getPluginName() {
        return "INITLOCALE";
    }

}
