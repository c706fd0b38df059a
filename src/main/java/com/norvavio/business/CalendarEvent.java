package com.norvavio.business;

import android.content.ContentValues;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * One event for the system calendar (calendar 1, in the device's time zone), with the minutes
 * before its start at which a reminder alerts (0 for none).
 */
public class CalendarEvent {
    private static final long CALENDAR_ID = 1L;

    private String title;
    private String description;
    private String location;
    private long startTime;
    private long endTime;
    private boolean allDayEvent;
    private long alartBeforeMinutes;

    public static ContentValues toContentValues(CalendarEvent event) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, CALENDAR_ID);
        values.put(CalendarContract.Events.TITLE, event.title);
        values.put(CalendarContract.Events.DESCRIPTION, event.description);
        values.put(CalendarContract.Events.EVENT_LOCATION, event.location);
        values.put(CalendarContract.Events.DTSTART, event.startTime);
        values.put(CalendarContract.Events.DTEND, event.endTime);
        values.put(CalendarContract.Events.ALL_DAY, event.allDayEvent ? 1 : 0);
        values.put(CalendarContract.Events.HAS_ALARM, event.alartBeforeMinutes > 0 ? 1 : 0);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        return values;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isAllDayEvent() {
        return allDayEvent;
    }

    public void setAllDayEvent(boolean allDayEvent) {
        this.allDayEvent = allDayEvent;
    }

    public long getAlartBeforeMinutes() {
        return alartBeforeMinutes;
    }

    public void setAlartBeforeMinutes(long alartBeforeMinutes) {
        this.alartBeforeMinutes = alartBeforeMinutes;
    }
}
