/*
 * Wraps the Android calendar content provider to add, remove, update and look up events, and
 * reports every outcome as a JSON object that is also logged as a metric. The static block picks
 * the calendar, event and reminder URIs once. The disableRead flag splits the paths. When it is
 * set, this class issues no query() calls of its own: adds insert through CalendarFindCalendarId,
 * updates become remove-then-add, and existence checks are refused. Otherwise it reads the
 * calendars table to pick a writable calendar and updates rows in place. Validation failures,
 * provider exceptions and null inserts all end as result 0 with one of the errorCode strings.
 */
package ctrip.android.basebusiness.component.systemcalendar;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import ctrip.android.basebusiness.BaseBusinessConfig;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class CtripCalendarEventHelper {
    public static final String PLATFORM_CRN = "crn";
    public static final String PLATFORM_FLUTTER = "flutter";
    public static final String PLATFORM_HYBRID = "hybrid";
    public static final String PLATFORM_NATIVE = "native";
    /**
     * These texts go into the errorCode field of a result; the separate error_code field is "-203"
     * for every failure, whichever of these strings applies.
     */
    public static final String errorCode201 = "(-201)未授权";
    public static final String errorCode202 = "(-202)未授权";
    public static final String errorCode203 = "(-203)参数错误";
    public static final String errorCode204 = "(-204)系统接口返回失败";
    public static final String errorCode205 = "(-205)不支持的操作";
    /**
     * Empty until the static block below assigns the provider URIs.
     */
    private static String CalendarURL = "";
    private static String CalendarEventURL = "";
    private static String CalendarReminderURL = "";
    private String callFromPlatform;
    private Context context;
    /**
     * When true, every path avoids reading the provider: adds and updates go through delete plus
     * insert, and isCalendarEventExist answers "not supported".
     */
    private boolean disableRead;

    /**
     * Named values for the result field; the methods below pass the literal 1 and 0 instead.
     */
    public static class CalendarEventResult {
        public static final int FAILED = 0;
        public static final int SUCCESS = 1;
    }

    /**
     * Takes disableRead from the global config and leaves it false when no config is set;
     * callFromPlatform stays null, so logged metrics report "native".
     */
    @Deprecated
    public CtripCalendarEventHelper(Context context) {
        this.context = context;
        if (BaseBusinessConfig.instance().getCalendarEventConfig() != null) {
            this.disableRead = BaseBusinessConfig.instance().getCalendarEventConfig().disableRead();
        }
    }

    public CtripCalendarEventHelper(Context context, boolean disableReadJava, String callFromPlatform) {
        this.context = context;
        this.disableRead = disableReadJava;
        this.callFromPlatform = callFromPlatform;
    }

    static {
        CalendarURL = "";
        CalendarEventURL = "";
        CalendarReminderURL = "";
        // Build.VERSION.SDK is the API level as a string; from level 8 the provider authority is
        // com.android.calendar, and below that the older "calendar" authority is used.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            CalendarURL = "content://com.android.calendar/calendars";
            CalendarEventURL = "content://com.android.calendar/events";
            CalendarReminderURL = "content://com.android.calendar/reminders";
        } else {
            CalendarURL = "content://calendar/calendars";
            CalendarEventURL = "content://calendar/events";
            CalendarReminderURL = "content://calendar/reminders";
        }
    }

    /**
     * The params map only feeds the logged metric; note that "hasAlarm" records the allDayEvent
     * flag. With disableRead, any event with the same title, start and end is deleted first and
     * the outcome of that delete is ignored, so adding the same event twice leaves one copy rather
     * than two.
     */
    public JSONObject addEvent(String title, String description, String location, long dateBegin, long dateEnd, boolean allDayEvent, int alarmMinutes) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "addEvent");
        params.put("title", title);
        params.put("description", description);
        params.put("location", location);
        params.put("start", String.valueOf(dateBegin));
        params.put("end", String.valueOf(dateEnd));
        params.put("hasAlarm", String.valueOf(allDayEvent));
        params.put("remindMinutes", String.valueOf(alarmMinutes));
        if (this.disableRead) {
            return removeAndAddEvent(title, description, location, dateBegin, dateEnd, allDayEvent, alarmMinutes, params, "addEvent");
        }
        return addEventInner(title, description, location, dateBegin, dateEnd, allDayEvent, alarmMinutes, params);
    }

    /**
     * Like addEventInner, but it stores url in the customAppUri column so removeEventByURL can
     * find the event later. It validates before choosing a path and, unlike addEvent, never
     * deletes an existing event first.
     */
    public JSONObject addEventByURL(String title, String description, String location, long dateBegin, long dateEnd, boolean allDayEvent, int alarmMinutes, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "addEventByURL");
        params.put("title", title);
        params.put("description", description);
        params.put("location", location);
        params.put("start", String.valueOf(dateBegin));
        params.put("end", String.valueOf(dateEnd));
        params.put("hasAlarm", String.valueOf(allDayEvent));
        params.put("remindMinutes", String.valueOf(alarmMinutes));
        params.put("url", url);
        if (TextUtils.isEmpty(title)) {
            return getJSONObjectResult(0, errorCode203, "Title required!", params);
        }
        if (dateBegin <= 0) {
            return getJSONObjectResult(0, errorCode203, "Start required!", params);
        }
        if (dateEnd <= 0) {
            return getJSONObjectResult(0, errorCode203, "End required!", params);
        }
        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", description);
        event.put("eventLocation", location);
        event.put("eventTimezone", TimeZone.getDefault().getID());
        event.put("dtstart", Long.valueOf(dateBegin));
        event.put("dtend", Long.valueOf(dateEnd));
        event.put("hasAlarm", Integer.valueOf(allDayEvent ? 1 : 0));
        if (!TextUtils.isEmpty(url)) {
            // The column is written only for a non-empty url; events without it can never match
            // removeEventByURL.
            event.put("customAppUri", url);
        }
        Uri newEvent = null;
        String calendarId = null;
        if (this.disableRead) {
            try {
                CalendarFindCalendarId.InsertResult insertResult = CalendarFindCalendarId.insert(this.context.getContentResolver(), Uri.parse(CalendarEventURL), event);
                newEvent = insertResult.newEvent;
                params.put("calendarId", insertResult.calendarId);
                params.put("calendarIdExtMsgJson", insertResult.calendarIdExtMsgJson);
            } catch (Exception e) {
                return getJSONObjectResult(0, errorCode205, e.toString(), params);
            }
        } else {
            // getCalendarId returns "" when no writable calendar exists, which maps to "No
            // account!"; calendar_id is put into the values before that check, but the insert does
            // not run in that case.
            calendarId = getCalendarId();
            params.put("calendarId", calendarId);
            event.put("calendar_id", calendarId);
            if (TextUtils.isEmpty(calendarId)) {
                return getJSONObjectResult(0, errorCode203, "No account!", params);
            }
            try {
                newEvent = this.context.getContentResolver().insert(Uri.parse(CalendarEventURL), event);
            } catch (Exception e2) {
                return getJSONObjectResult(0, errorCode205, e2.toString(), params);
            }
        }
        if (newEvent == null) {
            return getJSONObjectResult(0, errorCode204, "", params);
        }
        // -1 means no reminder. The reminder row is linked through the id parsed from the returned
        // event URI, and method 1 is the provider's alert method. If this insert fails, the event
        // row stays in place while the result reports 0.
        if (alarmMinutes != -1) {
            ContentValues values = new ContentValues();
            values.put("event_id", Long.valueOf(ContentUris.parseId(newEvent)));
            values.put("minutes", Integer.valueOf(alarmMinutes));
            values.put("method", (Integer) 1);
            Uri uri = null;
            String reminderError = null;
            try {
                uri = this.context.getContentResolver().insert(Uri.parse(CalendarReminderURL), values);
            } catch (Exception e3) {
                // The exception text is carried into a -204 result; addEventInner reports the same
                // case as -205.
                reminderError = e3.toString();
            }
            if (uri == null) {
                return getJSONObjectResult(0, errorCode204, reminderError, params);
            }
        }
        return getJSONObjectResult(1, "", params);
    }

    public JSONObject removeEvent(String title, long dateBegin, long dateEnd) {
        // A direct removal, so fromMethod is logged as null.
        return removeEvenInner(title, dateBegin, dateEnd, null);
    }

    /**
     * Deletes every row whose title, dtstart and dtend equal the arguments and that is not already
     * flagged deleted. Any count above zero is success; zero matches counts as a -204 failure.
     * fromMethd only tags the logged params, so removals run from add or update can be told apart
     * in logs.
     */
    public JSONObject removeEvenInner(String title, long dateBegin, long dateEnd, String fromMethd) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "removeEvent");
        params.put("fromMethod", fromMethd);
        params.put("title", title);
        params.put("start", String.valueOf(dateBegin));
        params.put("end", String.valueOf(dateEnd));
        if (TextUtils.isEmpty(title)) {
            return getJSONObjectResult(0, errorCode203, "Title required!", params);
        }
        if (dateBegin <= 0) {
            return getJSONObjectResult(0, errorCode203, "Start required!", params);
        }
        if (dateEnd <= 0) {
            return getJSONObjectResult(0, errorCode203, "End required!", params);
        }
        int removCount = 0;
        try {
            removCount = this.context.getContentResolver().delete(Uri.parse(CalendarEventURL), "title=? and dtstart=? and dtend=? and deleted != 1", new String[]{title, "" + dateBegin, "" + dateEnd});
        } catch (Exception e) {
            return getJSONObjectResult(0, errorCode204, "delete error" + e.toString(), params);
        }
        if (removCount > 0) {
            return getJSONObjectResult(1, "", params);
        }
        return getJSONObjectResult(0, errorCode204, "delete error", params);
    }

    /**
     * Matches url as a substring of customAppUri, and either the start or the end inside
     * [dateBegin, dateEnd] inclusive. For a range of 1000–2000: an event at 1500–3000 matches on
     * dtstart, 500–1500 matches on dtend, and 500–3000, which spans the whole range, matches
     * neither.
     */
    public JSONObject removeEventByURL(String url, long dateBegin, long dateEnd) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "removeEventByURL");
        params.put("url", url);
        params.put("start", String.valueOf(dateBegin));
        params.put("end", String.valueOf(dateEnd));
        if (dateBegin <= 0) {
            return getJSONObjectResult(0, errorCode203, "Start required!", params);
        }
        if (dateEnd <= 0) {
            return getJSONObjectResult(0, errorCode203, "End required!", params);
        }
        if (TextUtils.isEmpty(url)) {
            return getJSONObjectResult(0, errorCode203, "URL required!", params);
        }
        int removCount = 0;
        try {
            removCount = this.context.getContentResolver().delete(Uri.parse(CalendarEventURL), "customAppUri LIKE ? AND ((dtstart >= ? AND dtstart <= ? ) OR (dtend >= ? AND dtend <= ? )) AND deleted != 1", new String[]{"%" + url + "%", String.valueOf(dateBegin), String.valueOf(dateEnd), String.valueOf(dateBegin), String.valueOf(dateEnd)});
        } catch (Exception e) {
            return getJSONObjectResult(0, errorCode204, "delete error," + e.toString(), params);
        }
        if (removCount > 0) {
            return getJSONObjectResult(1, "", params);
        }
        return getJSONObjectResult(0, errorCode204, "delete error", params);
    }

    /**
     * With disableRead it returns -205 with isExist and isSuccess false. Otherwise isSuccess is
     * always true and only result, message and isExist carry the answer, so a missing event gives
     * result 0 without counting as a failure.
     */
    public JSONObject isCalendarEventExist(String title, long dateBegin, long dateEnd) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "isCalendarEventExist");
        params.put("title", title);
        params.put("start", String.valueOf(dateBegin));
        params.put("end", String.valueOf(dateEnd));
        if (this.disableRead) {
            return getJSONObjectResult(0, errorCode205, "Operation not supported", Boolean.FALSE, Boolean.FALSE, params);
        }
        boolean isExist = isEventExist(title, dateBegin, dateEnd);
        return getJSONObjectResult(isExist ? 1 : 0, "", isExist ? "true" : "false", Boolean.valueOf(isExist), Boolean.TRUE, params);
    }

    /**
     * Exact match on title, start and end, ignoring rows flagged deleted; a query exception also
     * yields false, so "absent" and "could not read" look the same.
     */
    private boolean isEventExist(String title, long dateBegin, long dateEnd) {
        Cursor cursor = null;
        boolean isExist = false;
        try {
            cursor = this.context.getContentResolver().query(Uri.parse(CalendarEventURL), new String[]{"title", "dtstart", "dtend"}, "title=? and dtstart=? and dtend=? and deleted != 1", new String[]{title, "" + dateBegin, "" + dateEnd}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return isExist;
    }

    /**
     * With disableRead the update is a delete followed by an insert. If the delete removes
     * nothing, for example because no such event exists, it stops with -204 and adds nothing.
     * Without disableRead the rows are updated in place.
     */
    public JSONObject updateEvent(String title, String description, String location, long dateBegin, long dateEnd, boolean allDayEvent, int alarmMinutes) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "updateEvent");
        params.put("title", title);
        params.put("description", description);
        params.put("location", location);
        params.put("start", String.valueOf(dateBegin));
        params.put("end", String.valueOf(dateEnd));
        params.put("hasAlarm", String.valueOf(allDayEvent));
        params.put("remindMinutes", String.valueOf(alarmMinutes));
        if (this.disableRead) {
            params.put("fromMethod", "updateEvent");
            JSONObject removeEvenResult = removeEvenInner(title, dateBegin, dateEnd, "updateEvent");
            // isSuccess is true in removeEvenInner's result only when at least one row was
            // deleted.
            if (removeEvenResult == null || !removeEvenResult.optBoolean("isSuccess")) {
                return getJSONObjectResult(0, errorCode204, "update error", params);
            }
            return addEventInner(title, description, location, dateBegin, dateEnd, allDayEvent, alarmMinutes, params);
        }
        return updateEventWithRead(title, description, location, dateBegin, dateEnd, allDayEvent, alarmMinutes, params);
    }

    private JSONObject removeAndAddEvent(String title, String description, String location, long dateBegin, long dateEnd, boolean allDayEvent, int alarmMinutes, Map<String, String> requestParams, String fromMethd) {
        // The delete result is ignored; the add proceeds even when nothing matched.
        removeEvenInner(title, dateBegin, dateEnd, fromMethd);
        return addEventInner(title, description, location, dateBegin, dateEnd, allDayEvent, alarmMinutes, requestParams);
    }

    /**
     * Shared insert path for addEvent and updateEvent. It adds calendarId, and with disableRead
     * calendarIdExtMsgJson, to the caller's params map so the final logged result shows which
     * calendar was used.
     */
    private JSONObject addEventInner(String title, String description, String location, long dateBegin, long dateEnd, boolean allDayEvent, int alarmMinutes, Map<String, String> params) {
        if (TextUtils.isEmpty(title)) {
            return getJSONObjectResult(0, errorCode203, "Title required!", params);
        }
        if (dateBegin <= 0) {
            return getJSONObjectResult(0, errorCode203, "Start required!", params);
        }
        if (dateEnd <= 0) {
            return getJSONObjectResult(0, errorCode203, "End required!", params);
        }
        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", description);
        event.put("eventLocation", location);
        event.put("eventTimezone", TimeZone.getDefault().getID());
        event.put("dtstart", Long.valueOf(dateBegin));
        event.put("dtend", Long.valueOf(dateEnd));
        event.put("hasAlarm", Integer.valueOf(allDayEvent ? 1 : 0));
        Uri newEvent = null;
        String calendarId = null;
        if (this.disableRead) {
            try {
                CalendarFindCalendarId.InsertResult insertResult = CalendarFindCalendarId.insert(this.context.getContentResolver(), Uri.parse(CalendarEventURL), event);
                newEvent = insertResult.newEvent;
                params.put("calendarId", insertResult.calendarId);
                params.put("calendarIdExtMsgJson", insertResult.calendarIdExtMsgJson);
            } catch (Exception e) {
                return getJSONObjectResult(0, errorCode205, e.toString(), params);
            }
        } else {
            calendarId = getCalendarId();
            params.put("calendarId", calendarId);
            event.put("calendar_id", calendarId);
            if (TextUtils.isEmpty(calendarId)) {
                return getJSONObjectResult(0, errorCode203, "No account!", params);
            }
            try {
                newEvent = this.context.getContentResolver().insert(Uri.parse(CalendarEventURL), event);
            } catch (Exception e2) {
                return getJSONObjectResult(0, errorCode205, e2.toString(), params);
            }
        }
        if (newEvent == null) {
            return getJSONObjectResult(0, errorCode204, "", params);
        }
        if (alarmMinutes != -1) {
            ContentValues values = new ContentValues();
            values.put("event_id", Long.valueOf(ContentUris.parseId(newEvent)));
            values.put("minutes", Integer.valueOf(alarmMinutes));
            values.put("method", (Integer) 1);
            try {
                if (this.context.getContentResolver().insert(Uri.parse(CalendarReminderURL), values) == null) {
                    return getJSONObjectResult(0, errorCode204, "", params);
                }
            } catch (Exception e3) {
                // Here a reminder insert exception is reported as -205, while addEventByURL
                // reports it as -204.
                return getJSONObjectResult(0, errorCode205, e3.toString(), params);
            }
        }
        return getJSONObjectResult(1, "", params);
    }

    /**
     * The calendar is checked before the title, so with no writable calendar "No account!" wins
     * over missing arguments.
     */
    private JSONObject updateEventWithRead(String title, String description, String location, long dateBegin, long dateEnd, boolean allDayEvent, int alarmMinutes, Map<String, String> params) {
        String calendarId = getCalendarId();
        if (TextUtils.isEmpty(calendarId)) {
            return getJSONObjectResult(0, errorCode203, "No account!", params);
        }
        if (TextUtils.isEmpty(title)) {
            return getJSONObjectResult(0, errorCode203, "Title required!", params);
        }
        if (dateBegin <= 0) {
            return getJSONObjectResult(0, errorCode203, "Start required!", params);
        }
        if (dateEnd <= 0) {
            return getJSONObjectResult(0, errorCode203, "End required!", params);
        }
        ContentValues event = new ContentValues();
        event.put("calendar_id", calendarId);
        event.put("title", title);
        event.put("description", description);
        event.put("eventLocation", location);
        event.put("eventTimezone", TimeZone.getDefault().getID());
        event.put("dtstart", Long.valueOf(dateBegin));
        event.put("dtend", Long.valueOf(dateEnd));
        event.put("hasAlarm", Integer.valueOf(allDayEvent ? 1 : 0));
        // The selection matches on the same title, dtstart and dtend that are written, so only
        // calendar_id, description, location, timezone and hasAlarm can actually change.
        // Exceptions from this update are not caught here and reach the caller.
        int result = this.context.getContentResolver().update(Uri.parse(CalendarEventURL), event, "title=? and dtstart=? and dtend=? and deleted != 1", new String[]{title, "" + dateBegin, "" + dateEnd});
        // Only existing reminder rows are changed. If the event was added with -1, no reminder row
        // exists, the update below counts 0, and the call fails with "cant update remind" even
        // though the event row was updated.
        if (isEventExist(title, dateBegin, dateEnd) && alarmMinutes != -1) {
            // The event id is looked up by calendar, title and exact times, skipping deleted rows.
            String eventId = getEventIdByTitle(calendarId, title, dateBegin, dateEnd);
            if (TextUtils.isEmpty(eventId)) {
                return getJSONObjectResult(0, errorCode204, "cant query event id", params);
            }
            ContentValues alarmValues = new ContentValues();
            alarmValues.put("minutes", Integer.valueOf(alarmMinutes));
            if (this.context.getContentResolver().update(Uri.parse(CalendarReminderURL), alarmValues, "event_id=" + eventId, null) <= 0) {
                return getJSONObjectResult(0, errorCode204, "cant update remind", params);
            }
        }
        // Reflects only the event update count; a reminder failure has already returned above.
        if (result > 0) {
            return getJSONObjectResult(1, "", params);
        }
        return getJSONObjectResult(0, errorCode204, "update error", params);
    }

    @SuppressLint({"Range"})
    private String getCalendarId() {
        try {
            Cursor cursor = this.context.getContentResolver().query(Uri.parse(CalendarURL), null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        // first calendar with at least contributor access
                        while (cursor.moveToNext()) {
                            String calendarId = cursor.getString(cursor.getColumnIndex("_id"));
                            int accessLevel = cursor.getInt(cursor.getColumnIndex("calendar_access_level"));
                            if (!TextUtils.isEmpty(calendarId)) {
                                if (accessLevel >= 500) {
                                    cursor.close();
                                    return calendarId;
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    // Closes the cursor before rethrowing and attaches any close failure as
                    // suppressed. Exceptions then land in the outer catch and turn into "".
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            }
            if (cursor != null) {
                cursor.close();
                return "";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressLint({"Range"})
    private String getEventId(String calendarId, long beginTime, long endTime) {
        StringBuffer selectClause = new StringBuffer();
        List<String> selectArgs = new ArrayList<>();
        String eventId = "";
        if (beginTime > 0 && endTime > 0) {
            if (TextUtils.isEmpty(calendarId)) {
                return "";
            }
            selectClause.append("calendar_id =? ");
            selectArgs.add("" + calendarId);
            selectClause.append(" AND dtstart >=? ");
            selectArgs.add(beginTime + "");
            selectClause.append(" AND dtend <=? ");
            selectArgs.add(endTime + "");
            Cursor eventCursor = null;
            try {
                ContentResolver cr = this.context.getContentResolver();
                // By this point the clause and args always hold three conditions, so the null
                // branches never apply.
                eventCursor = cr.query(Uri.parse(CalendarEventURL), new String[]{"_id"}, selectClause.length() == 0 ? null : selectClause.toString(), selectArgs.size() != 0 ? (String[]) selectArgs.toArray(new String[0]) : null, null);
                if (eventCursor != null) {
                    if (eventCursor.getCount() > 0) {
                        eventCursor.moveToFirst();
                        eventId = eventCursor.getString(eventCursor.getColumnIndex("_id"));
                    }
                }
                if (eventCursor != null) {
                    try {
                        eventCursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (eventCursor != null) {
                    try {
                        eventCursor.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (eventCursor != null) {
                    try {
                        eventCursor.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                throw th;
            }
            return eventId;
        }
        return "";
    }

    @SuppressLint({"Range"})
    private String getEventIdByTitle(String calendarId, String title, long dateBegin, long dateEnd) {
        String eventId = "";
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(Uri.parse(CalendarEventURL), new String[]{"_id"}, "calendar_id=? and title=? and dtstart=? and dtend=? and deleted != 1", new String[]{calendarId, title, "" + dateBegin, "" + dateEnd}, null);
            if (cursor != null && cursor.moveToFirst()) {
                eventId = cursor.getString(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventId;
    }

    /**
     * All the shorter overloads pass null for the missing message, isExist, isSuccess or params
     * and delegate to the six-argument form.
     */
    public JSONObject getJSONObjectResult(int result, String error) {
        return getJSONObjectResult(result, error, null, null, null, null);
    }

    public JSONObject getJSONObjectResult(int result, String error, String message) {
        return getJSONObjectResult(result, error, message, null, null, null);
    }

    public JSONObject getJSONObjectResult(int result, String error, Map<String, String> params) {
        return getJSONObjectResult(result, error, null, null, null, params);
    }

    public JSONObject getJSONObjectResult(int result, String error, String message, Map<String, String> params) {
        return getJSONObjectResult(result, error, message, null, null, params);
    }

    public JSONObject getJSONObjectResult(int result, String error, String message, Boolean isExist, Boolean isSuccess) {
        return getJSONObjectResult(result, error, message, isExist, isSuccess, null);
    }

    /**
     * A null message or null isExist leaves that key out of the JSON. isSuccess defaults to result
     * == 1 unless given explicitly. The metric is logged even if building the JSON threw part-way.
     */
    public JSONObject getJSONObjectResult(int result, String error, String message, Boolean isExist, Boolean isSuccess, Map<String, String> params) {
        JSONObject resultJSON = new JSONObject();
        try {
            resultJSON.put("result", result);
            resultJSON.put("message", message);
            // Any failure is tagged "-203"; the specific reason is only in errorCode.
            resultJSON.put("error_code", result == 1 ? "" : "-203");
            resultJSON.put("errorCode", error);
            if (isExist != null) {
                resultJSON.put("isExist", isExist);
            }
            if (isSuccess != null) {
                resultJSON.put("isSuccess", isSuccess);
            } else {
                resultJSON.put("isSuccess", result == 1);
            }
        } catch (Exception e) {
            LogUtil.e("CtripCalendarEventHelper", "getCallbackJSONObjectResult", e);
        }
        logCalendarEventResult(params, resultJSON);
        return resultJSON;
    }

    /**
     * Sends one count-of-1.0 metric per result, carrying params both as Map.toString and as JSON,
     * plus the result, disableRead and the caller platform. A failure while serialising params is
     * swallowed so logging never breaks the call.
     */
    private void logCalendarEventResult(Map<String, String> params, JSONObject result) {
        Map<String, String> attributes = new HashMap<>();
        if (params != null) {
            try {
                attributes.put("params", params.toString());
                attributes.put("paramsJson", new JSONObject(params).toString());
            } catch (Exception e) {
            }
        }
        if (result != null) {
            attributes.put("result", result.toString());
        }
        attributes.put("disableRead", String.valueOf(this.disableRead));
        String callFromPlatform = this.callFromPlatform;
        attributes.put("callFromPlatform", callFromPlatform == null ? "native" : callFromPlatform);
        UBTLogUtil.logMetric("o_bbz_calendar_event_result", Double.valueOf(1.0d), attributes);
    }
}
