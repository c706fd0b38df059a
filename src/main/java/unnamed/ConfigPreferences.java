/*
 * Static helpers over one SharedPreferences file, plus rules that decide when prompts and popups
 * may appear. Each "record"/"increment" method stores a count, date or timestamp, and the matching
 * "should"/"can"/"is" method reads it back. The two must use the same keys and formats. Writes are
 * skipped for empty keys and are committed at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.norvavio.business.response.crm.CrmUserInfo;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.WingonApplication;

import java.util.Set;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class ConfigPreferences {

    /**
     * Read when the class loads, so the application instance must already exist before any method
     * here is first used.
     */
    public static SharedPreferences prefs = WingonApplication.getInstance()
            .getSharedPreferences("com.norvavio.prefs",
                    Context.MODE_PRIVATE);

    public static final Long defaultLong = 0L;

    public static boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        if (DeeplinkUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously, and its success result is ignored; every put/remove helper
        // below does the same.
        editor.commit();
    }

    public static void putString(String key, String value) {
        if (DeeplinkUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        if (DeeplinkUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static Long getLong(String key) {
        // Keys that are missing read as 0. A key stored under another type makes getLong throw,
        // which shouldShowWealPopup catches.
        return prefs.getLong(key, defaultLong);
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (DeeplinkUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void remove(String key) {
        if (DeeplinkUtils.isEmpty(key))
            return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static String getXiaohongshuHosts() {
        return getStringOrDefault("xiaohongshu_hosts", "");
    }

    public static void setXiaohongshuHosts(@NonNull String hosts) {
        putString("xiaohongshu_hosts", hosts);
    }


    public static String getString(String key) {
        // A missing key reads as "", not null, which getCrmUserInfo depends on when it checks the
        // length.
        return prefs.getString(key, "");
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void recordSubscribeClosed() {
        // The count and the close date are stored under separate keys and committed one after the
        // other.
        int closeSubscribeCount = ConfigPreferences.getInt("closeSubscribeCount");
        ConfigPreferences.putString("closeSubscribeDateTime",
                DateTimeHelper.now().toString());
        ConfigPreferences.putInt("closeSubscribeCount", closeSubscribeCount + 1);
    }

    public static boolean shouldShowSubscribePrompt() {
        int closeSubscribeCount = ConfigPreferences.getInt("closeSubscribeCount");
        String closeSubscribeDateString = ConfigPreferences
                .getStringOrDefault("closeSubscribeDateTime", null);
        // After the fourth close, the prompt never shows again. Before that, it is hidden for the
        // rest of any day on which it was closed.
        if (closeSubscribeCount >= 4)
            return false;
        if (!DeeplinkUtils.isEmpty(closeSubscribeDateString)) {
            DateTime closeSubscribeDate = DateTimeHelper
                    .getDateTime(closeSubscribeDateString);
            return !DateTimeHelper.isToday(closeSubscribeDate);
        }
        return true;
    }

    public static void recordSystemNotificationClosed() {
        ConfigPreferences.putString("closeSystemNotificationComponentDateKey",
                DateTimeHelper.now().toString("yyyy-MM-dd"));
    }

    public static boolean isSystemNotificationClosedRecently() {
        String closeSystemNotificationDateString = ConfigPreferences
                .getStringOrDefault("closeSystemNotificationComponentDateKey", "");
        DateTime closeSystemNotificationDate = null;
        if (!DeeplinkUtils.isEmpty(closeSystemNotificationDateString)) {
            closeSystemNotificationDate = DateTimeHelper
                    .getDateTime(closeSystemNotificationDateString);
        }
        if (closeSystemNotificationDate != null) {
            DateTime now = DateTimeHelper.now();
            int diff = DateTimeHelper.getGapCount(closeSystemNotificationDate, now);
            // The result is true while DateTimeHelper.getGapCount(closed day, now) is below 7. An
            // empty or unparseable date gives false.
            return diff < 7;
        }
        return false;
    }

    public static boolean canShowWealPopup(@NonNull String popupType) {
        int showTimes = ConfigPreferences
                .getInt(popupType + "_weal_popup_times");
        // Allows at most four shows per popup type; the count is raised only by
        // incrementWealPopupTimes.
        return showTimes < 4;
    }

    public static boolean shouldShowWealPopup(@NonNull String popupType,
                                              boolean withGap) {
        boolean timed = true;
        String prefKey = "show_weal_popup_time_prefix" + popupType;
        // When withGap is true, or the type has never been recorded, the 24-hour check is skipped.
        if (containsKey(prefKey) && !withGap) {
            try {
                Long lastTime = getLong(prefKey);
                // 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int. A popup last shown
                // at T can show again from T + 86,400,001 ms.
                timed = System.currentTimeMillis() > lastTime + 24 * 3600 * 1000;
            } catch (Exception exception) {
                // A read failure, such as the key holding a non-long value, counts as enough time
                // having passed.
                timed = true;
            }
        }
        return canShowWealPopup(popupType) && timed;
    }

    public static void recordWealPopupShown(@NonNull String popupType) {
        ConfigPreferences.putLong("show_weal_popup_time_prefix" + popupType,
                System.currentTimeMillis());
    }

    public static void incrementWealPopupTimes(@NonNull String popupType) {
        ConfigPreferences.putInt(popupType + "_weal_popup_times",
                ConfigPreferences.getInt(popupType + "_weal_popup_times") + 1);
    }

    public static CrmUserInfo getCrmUserInfo() {
        String crmUserKey = ConfigPreferences
                .getString("crmUserKey");
        CrmUserInfo crmUserInfo = null;
        // The user info is stored as JSON under this key; when nothing is stored, the result is
        // null.
        if (crmUserKey.length() > 0) {
            crmUserInfo = JsonHelper.fromJson(crmUserKey,
                    new TypeToken<CrmUserInfo>() {
                    }.getType());
        }
        return crmUserInfo;
    }

    public static <T> void putValue(String key, T value) {
        if (DeeplinkUtils.isEmpty(key))
            return;
        Boolean isMatchType = true;
        SharedPreferences.Editor editor = prefs.edit();
        // The branch is chosen by the value's runtime type. A null value matches none, so nothing
        // is logged and the commit writes nothing.
        if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Set) {
            Boolean isStringSet = true;
            // Every element must be a String; an empty set passes this check and is stored as an
            // empty string set.
            for (Object object : (Set<?>) value) {
                if (!(object instanceof String))
                    isStringSet = false;
            }
            if (isStringSet) {
                Set<String> set = (Set<String>) value;
                editor.putStringSet(key, set);
            } else {
                isMatchType = false;
            }
        } else {
            isMatchType = false;
        }
        // When the type does not match, the value is only logged. The commit below still runs with
        // no change.
        if (!isMatchType && value != null) {
            AppLogger
                    .log("❌❌❌ commonWritePreference: 存储的value不合法(" + value + ")，请仔细检查❌❌❌");
        }
        editor.commit();
    }

    public static void setHbrFunctionEnabled(boolean enabled) {
        ConfigPreferences.putBoolean("hbr_function_config_key", enabled);
    }

    public static boolean isHbrFunctionEnabled() {
        return ConfigPreferences
                .getBooleanOrDefault("hbr_function_config_key", false);
    }

    public static boolean shouldShowUpgradeRightsPopup(int tliId, boolean withGap) {
        int userId = ConfigPreferences.getInt("crmMemberId");
        // A stored member id of 0 means no user, so the popup is never shown and nothing is
        // recorded.
        if (userId == 0) {
            return false;
        }
        if (withGap) {
            return true;
        }
        // The key combines user and tliId, so each user tracks each tliId on its own.
        String prefKey = "show_upgrade_rights_popup_time_prefix_" + userId + "_" + tliId;
        String dateString = ConfigPreferences.getStringOrDefault(prefKey, "");
        if (!DeeplinkUtils.isEmpty(dateString)) {
            DateTime date = DateTimeHelper.getDateTime(dateString);
            if (date != null) {
                int diff = DateTimeHelper.getGapCount(date, DateTimeHelper.now());
                // Shows again once 60 or more gap units have passed, or when the gap is negative.
                // Example: a gap of 59 hides it and a gap of 60 shows it.
                return diff < 0 || diff >= 60;
            }
        }
        return true;
    }

    public static void recordUpgradeRightsPopupShown(int tliId) {
        int userId = ConfigPreferences.getInt("crmMemberId");
        if (userId == 0) {
            return;
        }
        String prefKey = "show_upgrade_rights_popup_time_prefix_" + userId + "_" + tliId;
        String date = DateTimeHelper.now().toString("yyyy-MM-dd");
        ConfigPreferences.putString(prefKey, date);
    }

    /**
     * A static switch that only controls whether clearUserInfo sends its tracking event.
     */
    public static boolean trackingEnabled = true;

    public static void clearUserInfo(String scene) {
        // Each remove commits on its own, so the five keys are cleared one by one.
        remove("crmCustomerName");
        remove("crmUserToken");
        remove("crmUserKey");
        remove("crmFullUserKey");
        remove("crmMemberId");
        if (!DeeplinkUtils.isEmpty(scene) && trackingEnabled) {
            JSONObject signInfo = new JSONObject();
            try {
                // A failure to add the scene is ignored, and the event is still sent without it.
                signInfo.put("scene", scene);
            } catch (Exception exception) {
            }
            UBTUtil.pushUBTEventData("log_native_clean_user_info", "index",
                    signInfo, "app-home");
        }
    }
}
