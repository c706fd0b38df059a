package ctrip.business.heatbeat;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import ctrip.business.comm.CommConfig;

/**
 * Makes and reads the 6-byte heartbeat packets, and answers the heartbeat switches from the SOTP
 * switch provider.
 */
public class HeatBeatDataManager {

    /**
     * Every packet and reply is exactly this long, and six digits hold ids 0 to 999999.
     */
    public static final int HEAT_BEAT_LENGTH = 6;
    /** Used when the switch provider gives no interval. */
    public static final long DEFAULT_HEAT_BEAT_INTERVAL = 30 * 1000;
    /**
     * Ids stay below this so they always fit six digits.
     */
    private static final int MAX_ID = 1000000;

    private final AtomicInteger nextId = new AtomicInteger(0);

    /** A heartbeat with the next id, wrapping after 999999. */
    public HeatBeatData newHeatBeat() {
        // The first id is 1. floorMod keeps the id in 0..999999 even after the int counter
        // overflows to negative, and 1000000 wraps to 0.
        int id = Math.floorMod(nextId.incrementAndGet(), MAX_ID);
        byte[] data = String.format(Locale.ENGLISH, "%06d", id).getBytes(StandardCharsets.US_ASCII);
        return new HeatBeatData(id, data);
    }

    /** The heartbeat a 6-byte reply stands for; null when it is not one. */
    public static HeatBeatData parseHeatBeatData(byte[] data) {
        if (data == null || data.length != HEAT_BEAT_LENGTH) {
            return null;
        }
        try {
            // Padding spaces are trimmed. Text that is not a number gives null, not an exception.
            int id = Integer.parseInt(new String(data, StandardCharsets.US_ASCII).trim());
            return new HeatBeatData(id, data);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean heatBeatEnable() {
        CommConfig.SOTPSwitchProvider provider = CommConfig.getInstance().getSOTPSwitchProvider();
        return provider != null && provider.isHeatBeatOpen();
    }

    /** The heartbeat interval in ms. */
    public static long heatBeatInteval() {
        CommConfig.SOTPSwitchProvider provider = CommConfig.getInstance().getSOTPSwitchProvider();
        long interval = provider == null ? -1 : provider.heatBeatInteval();
        // No provider, or an interval of zero or less, falls back to 30 s.
        return interval > 0 ? interval : DEFAULT_HEAT_BEAT_INTERVAL;
    }
}
