package com.ctrip.ubt.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ctrip.ubt.mobile.common.Constant;

import java.util.UUID;

/** The visitor id: made once, kept in the app's preferences and reused. */
public class UUIDUtil {
    private static final String PREFS = "ubt_uuid";

    /**
     * The saved visitor id; if there is none, a new one is made, and saved when isMainProcess is
     * set (other processes only read it).
     */
    public static synchronized String generateAndSaveUUID(Context context, boolean isMainProcess) {
        if (context == null) {
            return UUID.randomUUID().toString();
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(Constant.UBT_UUID, null);
        if (StringUtil.emptyOrNull(uuid)) {
            uuid = UUID.randomUUID().toString();
            if (isMainProcess) {
                sp.edit().putString(Constant.UBT_UUID, uuid).apply();
            }
        }
        return uuid;
    }
}
