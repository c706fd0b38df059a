/*
 * Plugin named NETWORKCONFIG that registers desktopSetNetwork with an empty placeholder object;
 * its ProguardKeep annotation keeps it from shrinking.
 */
package ctrip.android.devtool.plugin;

import ctrip.foundation.ProguardKeep;

import java.util.HashMap;
import java.util.Map;

import unnamed.StorageProvider;

@ProguardKeep
public class DevToolNetworkConfigPlugin implements StorageProvider {

    public final String commandName = "desktopSetNetwork";
    public final Map<String, Object> commands = new HashMap<String, Object>() {
        {
            put(commandName, new Object() {
            });
        }
    };

    @Override
    public String getPluginName() {
        return "NETWORKCONFIG";
    }
}
