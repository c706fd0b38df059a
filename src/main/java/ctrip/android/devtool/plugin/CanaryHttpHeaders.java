/*
 * Builds a HashMap of canary request headers in its constructor: a fixed request marker, the given
 * cluster and, when asked, a mirror marker. After construction it is an ordinary mutable map, and
 * the plugin, cluster and mirror flag stay available as fields.
 */
package ctrip.android.devtool.plugin;

import java.util.HashMap;

class CanaryHttpHeaders extends HashMap<String, String> {
    final DevToolNetworkConfigPlugin plugin;
    final boolean isMirror;
    final String cluster;

    public CanaryHttpHeaders(DevToolNetworkConfigPlugin plugin, String cluster, boolean isMirror) {
        this.plugin = plugin;
        this.cluster = cluster;
        this.isMirror = isMirror;
        // Canary flag and cluster are always set; the mirror flag is set only when isMirror is
        // true. A null cluster is stored as a null value.
        put("x-ctx-CanaryReq", "1");
        put("x-ctx-canaryidc", cluster);
        if (isMirror) {
            put("x-ctx-mirror", "1");
        }
    }
}
