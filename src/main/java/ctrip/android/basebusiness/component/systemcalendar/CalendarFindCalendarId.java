/*
 * Inserts a calendar event by trying candidate calendar IDs one by one until a content provider
 * insert returns a row. Candidates are the last successful ID kept in CTStorage, then the fixed
 * IDs, then IDs from the remote mobile config, with duplicates removed in that order. The winning
 * ID is saved back so later inserts try it first. The result carries the new row's Uri, the ID
 * used and a JSON summary of the attempts.
 */
package ctrip.android.basebusiness.component.systemcalendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.db.CTStorage;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class CalendarFindCalendarId {

    private static final String SYSTEM_CALENDAR_ID_DOMAIN = "system_calendar_id";
    private static final String CALENDAR_ID = "calendar_id";
    private static final List<String> DEFAULT_IDS = Arrays.asList("1", "2", "3");

    public CalendarFindCalendarId() {
    }

    /**
     * 获取上次插入数据成功的Calendar ID
     */
    private static String getLastSaveId() {
        return CTStorage.getInstance().get(SYSTEM_CALENDAR_ID_DOMAIN, CALENDAR_ID, null);
    }

    /**
     * 获取将尝试写入数据的日历ID集合
     */
    private static Set<String> getReadyIds() {
        // LinkedHashSet keeps first-seen order and drops repeats, e.g. last ID "2" with remote
        // ["2","5"] gives [2, 1, 3, 5].
        Set<String> calendarIds = new LinkedHashSet<>();
        String lastId = getLastSaveId();
        if (!TextUtils.isEmpty(lastId)) {
            calendarIds.add(lastId);
        }
        calendarIds.addAll(DEFAULT_IDS);
        List<String> remoteIds = getRemoteIds();
        if (remoteIds != null && remoteIds.size() > 0) {
            calendarIds.addAll(remoteIds);
        }
        return calendarIds;
    }

    /**
     * 从远程配置获取Calendar IDs
     */
    private static List<String> getRemoteIds() {
        try {
            // If no config model comes back, the field access throws, is caught below and the
            // method falls back to an empty list.
            String configContent = CtripMobileConfigManager.getMobileConfigModelByCategory("SystemCalendarEventConfig").configContent;
            if (configContent != null) {
                SystemCalendarEventConfigModel config = JSON.parseObject(configContent, SystemCalendarEventConfigModel.class);
                if (config != null) {
                    // This can be null when the config lists no IDs, which is why getReadyIds
                    // checks before adding.
                    return config.calendarIds;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static InsertResult insert(final ContentResolver contentResolver, final Uri uri, ContentValues values) {
        if (contentResolver == null || uri == null || values == null) {
            // All three arguments are required; the values are also modified in place for each
            // attempt.
            throw new RuntimeException("params is null");
        }
        Set<String> calendarIds = getReadyIds();
        String saveId = null;
        Uri newEvent = null;
        int availIndex = 0;
        StringBuilder exceptionBuilder = new StringBuilder();
        // The first ID whose insert returns a row wins and is saved for next time. The caller's
        // values keep the CALENDAR_ID of the last ID tried.
        for (String calendarId : calendarIds) {
            try {
                values.put(Events.CALENDAR_ID, calendarId);
                newEvent = contentResolver.insert(uri, values);
                // A null Uri is turned into an exception so it gets logged in exceptionBuilder and
                // the next ID is tried.
                if (newEvent == null) {
                    throw new IllegalStateException("insert returned null");
                }
                saveId = calendarId;
                saveLastId(calendarId);
                break;
            } catch (Exception e) {
                exceptionBuilder.append(";id=");
                exceptionBuilder.append(calendarId);
                exceptionBuilder.append(",");
                exceptionBuilder.append(e.toString());
            }
            // The break skips this increment, so availIndex ends as the winner's zero-based
            // position, e.g. "1" fails and "2" succeeds gives 1.
            availIndex++;
        }
        JSONObject calendarIdExtMsgJson = new JSONObject();
        try {
            // On total failure saveId and newEvent stay null and only the exception text and
            // candidate list are reported.
            if (!TextUtils.isEmpty(saveId)) {
                calendarIdExtMsgJson.put("availIndex", availIndex);
                calendarIdExtMsgJson.put("calendarId", saveId);
            }
            calendarIdExtMsgJson.put("exceptionMsg", exceptionBuilder.toString());
            calendarIdExtMsgJson.put("readyIds", calendarIds.toString());
        } catch (Exception ignored) {
        }
        return new InsertResult(newEvent, saveId, calendarIdExtMsgJson.toString());
    }

    private static void saveLastId(String lastId) {
        // Writes the same domain and key that getLastSaveId reads.
        CTStorage.getInstance().set(SYSTEM_CALENDAR_ID_DOMAIN, CALENDAR_ID, lastId, -1L);
    }

    /**
     * Holds the inserted event Uri, the calendar ID used and the attempt summary JSON, each
     * null-able as described in insert.
     */
    public static class InsertResult {
        Uri newEvent;
        String calendarId;
        String calendarIdExtMsgJson;

        public InsertResult(Uri newEvent, String calendarId, String calendarIdExtMsgJson) {
            this.newEvent = newEvent;
            this.calendarId = calendarId;
            this.calendarIdExtMsgJson = calendarIdExtMsgJson;
        }
    }
}
