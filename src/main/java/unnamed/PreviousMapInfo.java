package unnamed;

import ctrip.android.map.adapter.type.CAdapterMapType;

/**
 * What an adapter map view reports when its map has (or has not) become available: which kind of
 * map it was, when it started loading (ms since the epoch), and the error message of a failure.
 * The next map view made in its place reads it to log the switch.
 */
public class PreviousMapInfo {
    public final CAdapterMapType mapType;
    /**
     * Milliseconds since the epoch, so compare it only with System.currentTimeMillis() values,
     * never with an uptime clock.
     */
    public final long startLoadTime;
    public final String errorMsg;

    public PreviousMapInfo(CAdapterMapType mapType, long startLoadTime, String errorMsg) {
        this.mapType = mapType;
        this.startLoadTime = startLoadTime;
        this.errorMsg = errorMsg;
    }
}
