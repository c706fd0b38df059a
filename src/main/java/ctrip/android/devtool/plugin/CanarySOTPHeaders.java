/*
 * Same construction as CanaryHttpHeaders, but for SOTP requests: the constructor fills the marker,
 * the cluster and the optional mirror entries, the fields keep the inputs, and the map stays
 * mutable afterwards.
 */
package ctrip.android.devtool.plugin;

import java.util.HashMap;

class CanarySOTPHeaders extends HashMap<String, String> {
    final DevToolNetworkConfigPlugin plugin;
    final boolean isMirror;
    final String cluster;

    public CanarySOTPHeaders(DevToolNetworkConfigPlugin plugin, String cluster, boolean isMirror) {
        this.plugin = plugin;
        this.cluster = cluster;
        this.isMirror = isMirror;
        // Same cluster and mirror values as CanaryHttpHeaders, but under these alternate key names.
        put("isCtripCanaryReq", "1");
        put("ctripCanaryIdc", cluster);
        if (isMirror) {
            put("sotpCtxmirror", "1");
        }
    }
}
