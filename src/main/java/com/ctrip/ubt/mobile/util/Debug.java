/*
 * Keeps a bounded, timestamped log in memory only while debug mode is on, and also echoes each
 * line to logcat.
 */
package com.ctrip.ubt.mobile.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/** The in-memory UBT debug log (newest 200 lines), shown by the UBT debug screen. */
public class Debug {
    private static final int MAX_LINES = 200;
    private static final Debug INSTANCE = new Debug();
    private final LinkedList<String> lines = new LinkedList<>();

    public static Debug getInstance() {
        return INSTANCE;
    }

    public void addLog(String log) {
        if (!DebugUtil.isDebugMode()) return;
        // A new formatter per call, because SimpleDateFormat isn't thread-safe and this runs
        // outside the lock.
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (lines) {
            lines.add(time + " " + log);
            // Drops the oldest lines until at most 200 remain.
            while (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
        LogCatUtil.d("Debug", log);
    }

    public List<String> getLogs() {
        synchronized (lines) {
            // Returns a copy, so callers can iterate while other threads keep adding.
            return new ArrayList<>(lines);
        }
    }
}
