/*
 * Holds an H5Plugin together with a BridgeMessage for later retrieval. The constructor stores them
 * only when both are non-null; otherwise both fields stay null.
 */
package unnamed;

import com.norvavio.h5.plugin.H5Plugin;

public class LocateResumeCallback {


    public H5Plugin plugin;
    public BridgeMessage message;

    public LocateResumeCallback(H5Plugin p, BridgeMessage msg) {
        if (p != null && msg != null) {
            plugin = p;
            message = msg;
        }
    }

    public BridgeMessage getMessage() {
        return message;
    }

    public H5Plugin getPlugin() {
        return plugin;
    }
}
