package com.ctrip.ubt.mobile.common;

import android.content.Context;

import com.ctrip.ubt.mobile.service.ConfigService;

import java.util.HashMap;
import java.util.Map;

/**
 * The session id (sid) and launch id. A page view after more than the session expiry (setting
 * SESSION_EXPIRY, in ms, 30 minutes by default) since the last page view starts a new session with
 * the next sid. Both numbers are kept in the UBT settings.
 */
public class WriteSequence {
    /**
     * The last page view time is saved next to the sid, so session expiry carries across a
     * restart.
     */
    private static final String KEY_LAST_PV_TS = "UBT_SID_LAST_PV_TS";
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long DEFAULT_SESSION_EXPIRY_MS = 30 * 60 * 1000L;

    private static final Object lock = new Object();
    /**
     * Stays false while no context is available, so each later access tries the load again.
     */
    private static volatile boolean loaded = false;
    private static long sid = 0;
    private static long lastPvTs = 0;
    private static volatile long launchId = 0;

    /** Loads the saved sid and launch id. */
    public static void sidFileInit(Context context) {
        synchronized (lock) {
            // With no context passed in, the dispatcher's context is used. If both are null,
            // nothing loads and loaded stays false.
            Context c = context != null ? context : DispatcherContext.getInstance().getContext();
            if (c == null) return;
            sid = ConfigService.getSettingsLongValue(c, Constant.UBT_SID, 0L);
            lastPvTs = ConfigService.getSettingsLongValue(c, KEY_LAST_PV_TS, 0L);
            launchId = ConfigService.getSettingsLongValue(c, Constant.UBT_LAUNCHID, 0L);
            loaded = true;
        }
    }

    private static void ensureLoaded() {
        // Called both with lock held and without it. Because the lock is reentrant, sidFileInit
        // can take it again here.
        if (!loaded) sidFileInit(null);
    }

    private static long sessionExpiry() {
        try {
            return DispatcherContext.getInstance().getConfigLong(Constant.SESSION_EXPIRE, DEFAULT_SESSION_EXPIRY_MS);
        } catch (Throwable e) {
            // Any failure reading the setting falls back to 30 minutes.
            return DEFAULT_SESSION_EXPIRY_MS;
        }
    }

    private static boolean isExpired(long now) {
        // A missing sid or page view time counts as expired, so the first page view moves sid from
        // 0 to 1. Example: with lastPvTs 1,000,000 and the default expiry, a page view at
        // 2,800,001 is 1,800,001 ms later and starts a new session.
        return sid <= 0 || lastPvTs <= 0 || now - lastPvTs > sessionExpiry();
    }

    /** The sid for a page view now: a new one if the session expired. The page view time is recorded. */
    public static long createSidNumForPV() {
        synchronized (lock) {
            ensureLoaded();
            long now = System.currentTimeMillis();
            if (isExpired(now)) {
                // The sid is only ever incremented, so it keeps rising from session to session.
                sid++;
            }
            // Every page view refreshes the time, so a session lasts as long as each page view
            // comes within the expiry of the one before.
            lastPvTs = now;
            save();
            return sid;
        }
    }

    /** The current sid (starting the first session if there is none yet). */
    public static long getSidSequenceNum() {
        synchronized (lock) {
            ensureLoaded();
            if (sid <= 0) {
                // Starts session 1 without counting a page view. A page view within the expiry
                // then keeps sid 1.
                sid = 1;
                lastPvTs = System.currentTimeMillis();
                save();
            }
            return sid;
        }
    }

    /** The sid as last loaded or set, without starting a session. */
    public static long getCacheSidSequenceNum() {
        synchronized (lock) {
            ensureLoaded();
            return sid;
        }
    }

    /** The sid a page view now would get, without recording one. */
    public static long getTempSid() {
        synchronized (lock) {
            ensureLoaded();
            // Gives the same answer createSidNumForPV would, but changes no state.
            return isExpired(System.currentTimeMillis()) ? sid + 1 : sid;
        }
    }

    /** Starts a new launch: its id is the launch time in ms. */
    public static long createLaunchId() {
        synchronized (lock) {
            long id = System.currentTimeMillis();
            // Keeps launch ids strictly increasing if the clock goes back or two launches fall in
            // the same ms.
            if (id <= launchId) id = launchId + 1;
            launchId = id;
            Context c = DispatcherContext.getInstance().getContext();
            // Saved only when a context is known; otherwise the new id exists in memory only.
            if (c != null) ConfigService.updateSettings(c, Constant.UBT_LAUNCHID, String.valueOf(id));
            return id;
        }
    }

    public static long getLaunchId() {
        // Reads the volatile launchId without taking the lock.
        ensureLoaded();
        return launchId;
    }

    /** Saves the session state (at app exit). */
    public static void sequenceFileClose() {
        synchronized (lock) {
            save();
        }
    }

    /**
     * Callers hold lock. Only sid and lastPvTs are written here; createLaunchId saves the launch
     * id itself.
     */
    private static void save() {
        Context c = DispatcherContext.getInstance().getContext();
        if (c == null) return;
        Map<String, String> values = new HashMap<>();
        values.put(Constant.UBT_SID, String.valueOf(sid));
        values.put(KEY_LAST_PV_TS, String.valueOf(lastPvTs));
        ConfigService.addInfoToSettings(c, values);
    }
}
