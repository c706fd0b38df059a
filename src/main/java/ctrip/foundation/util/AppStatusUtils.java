package ctrip.foundation.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;

/**
 * The app's run state: when it started, whether it was restored after being killed, how it last
 * ended (kept across starts), and the recent blocking events.
 */
public class AppStatusUtils {

    /**
     * All run-state values live in this one private preferences file, so markStatus and
     * getLastStatus read and write the same place.
     */
    private static final String SP_NAME = "ctrip_app_status";
    private static final String KEY_STATUS = "app_exit_status";
    private static final int MAX_BLOCK_EVENTS = 20;

    /** When this process started. */
    public static long App_start_time = System.currentTimeMillis();
    /** True while the first page shown was restored after the process was killed. */
    public static boolean Is_recovery = false;

    /**
     * Guarded by its own monitor. It holds private copies, so later changes a caller makes to its
     * map never reach here.
     */
    private static final List<Map<String, String>> blockEvents = new ArrayList<>();

    /** Records how the app is ending (a code such as "4" for a crash) for the next start to read. */
    public static void markStatus(String status) {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // commit() writes to disk before it returns, unlike apply(). A status recorded just before
        // the process ends is still there at the next start.
        sp.edit().putString(KEY_STATUS, status).commit();
    }

    /** How the previous run ended, or "" when it was not recorded. */
    public static String getLastStatus() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_STATUS, "");
    }

    /** Keeps a blocking event (type, sub type, ...) with its time; the oldest go first. */
    public static void addBlockEvent(Map<String, String> event) {
        if (event == null) {
            return;
        }
        // Copy first, so the caller's map is neither given a "time" entry nor able to change a
        // kept event later.
        Map<String, String> copy = new HashMap<>(event);
        copy.put("time", String.valueOf(System.currentTimeMillis()));
        synchronized (blockEvents) {
            blockEvents.add(copy);
            // Keeps at most 20 events. The oldest sits at index 0 and is dropped first.
            while (blockEvents.size() > MAX_BLOCK_EVENTS) {
                blockEvents.remove(0);
            }
        }
    }

    public static List<Map<String, String>> getBlockEvents() {
        synchronized (blockEvents) {
            // A snapshot, so callers can iterate without the lock and never see later additions.
            return new ArrayList<>(blockEvents);
        }
    }
}
