/*
 * Writes events, with optional reminders, into the device calendar through the Calendar content
 * provider. addCalendarEvent first reads events from today onward in calendar 1 and the device
 * time zone, and maps them by description. It deletes the one whose description matches the new
 * event. It then inserts the new event and, for a positive lead time, an alert reminder tied to
 * the inserted event's id. addCalendarEvents turns each flight or hotel order into such a call
 * with a one-day lead time and counts the successes.
 */
package com.norvavio.business.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.norvavio.business.CalendarEvent;
import com.norvavio.business.response.journey.JourneyAirlineCityAirportInfo;
import com.norvavio.business.response.journey.JourneyBaseOrderInfo;
import com.norvavio.business.response.journey.JourneyFlightOrderInfo;
import com.norvavio.business.response.journey.JourneyHotelOrderInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import unnamed.AppLogger;

public class CalendarEventUtil {
    /**
     * Returns true once the event insert and its id parse succeed; the reminder insert result is
     * not checked. Calendar permissions are needed for the query, insert and delete. A null
     * resolver or a null query cursor returns false before anything is changed.
     */
    public static boolean addCalendarEvent(ContentResolver cr, String title, long startDate,
            long endDate, long alartBeforeMinutes, String description, String location,
            String UBTMessage) {
        if (cr == null) {
            return false;
        }
        CalendarEvent calendarEvent = new CalendarEvent();
        calendarEvent.setAlartBeforeMinutes(alartBeforeMinutes);
        calendarEvent.setTitle(title);
        calendarEvent.setDescription(description);
        calendarEvent.setAllDayEvent(true);
        calendarEvent.setStartTime(startDate);
        calendarEvent.setEndTime(endDate);
        calendarEvent.setAllDayEvent(false);
        calendarEvent.setLocation(location);

        // 日历事件去重：删除相同description的日历事件
        Map<String, Long> calEventIds = new HashMap<>();
        // Only events starting after midnight (as given by getTodayDateTime), in calendar id 1,
        // not deleted and stored in the device's default time zone can be replaced. The time zone
        // id is concatenated into the SQL text.
        String selection = "dtstart > " + DateTimeHelper.getTodayDateTime().getMillis()
                + " AND calendar_id=1  AND deleted != 1 AND eventTimezone='" + TimeZone.getDefault().getID() + "'";// 从当日起

        Cursor calEventCursor = cr.query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID, CalendarContract.Events.DESCRIPTION}, selection, null, null);
        if (calEventCursor == null) {
            return false;
        }
        // If several events share a description, later rows overwrite earlier ones in the map, so
        // only one of them is removed below.
        while (calEventCursor.moveToNext()) {
            calEventIds.put(calEventCursor.getString(1), calEventCursor.getLong(0));
        }
        calEventCursor.close();

        try {
            // The description works as the event's identity. Deleting the earlier match before the
            // insert keeps repeated calls for one order from adding copies.
            if (calEventIds.containsKey(description)) {
                Set<Long> removeCalId = new HashSet<>();
                removeCalId.add(calEventIds.get(description));
                removeCalendarEvents(cr, removeCalId);
            }

            final Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, CalendarEvent.toContentValues(calendarEvent));
            // The inserted event's id is the last path segment of the returned URI. A null URI or
            // a non-numeric segment throws, and the method then reports false.
            final Long eventId = Long.parseLong(uri.getLastPathSegment());
            long alertMinutes = calendarEvent.getAlartBeforeMinutes();

            // A lead time of zero or less adds no reminder. 24 * 60 = 1440 gives an alert one day
            // before the start.
            if (alertMinutes > 0) {
                ContentValues reminders = new ContentValues();
                reminders.put(CalendarContract.Reminders.MINUTES, alertMinutes);
                reminders.put(CalendarContract.Reminders.EVENT_ID, eventId);
                reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
            }

            return true;

        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Joins the ids with commas and drops the trailing one, so {12, 15} becomes "_id IN (12,15)"
     * in set order. A null resolver or a null or empty set does nothing. Delete failures are
     * logged and swallowed.
     */
    private static void removeCalendarEvents(ContentResolver contentResolver, Set<Long> eventIds) {
        if (contentResolver == null) {
            return;
        }

        if (eventIds != null && eventIds.size() > 0) {
            try {
                StringBuilder eventIdBuilder = new StringBuilder();
                for (Long eventId : eventIds) {
                    eventIdBuilder.append(eventId);
                    eventIdBuilder.append(",");
                }
                String eventIdStr = eventIdBuilder.substring(0, eventIdBuilder.length() - 1);
                StringBuilder ids = new StringBuilder(eventIdStr);
                String selection = "_id IN (" + ids + ")";
                contentResolver.delete(CalendarContract.Events.CONTENT_URI, selection, null);
            } catch (Exception e) {
                AppLogger.logError("Exception", e);
            }
        }
    }

    /**
     * Adds a calendar event, with a reminder a day before, for each flight (departure to arrival)
     * and hotel stay (check-in to check-out) of the journey; the order number in the description
     * makes a second run replace the events instead of doubling them. Orders of other kinds, or
     * without a start date, are skipped. Returns how many events were added. The flight event's
     * texts follow CalendarPlugin's; the hotel event's are this app's own (assumed).
     */
    public static int addCalendarEvents(ContentResolver cr, List<JourneyBaseOrderInfo> orders) {
        // A null resolver or list returns 0 without touching the calendar.
        if (cr == null || orders == null) {
            return 0;
        }
        int added = 0;
        for (JourneyBaseOrderInfo order : orders) {
            if (order instanceof JourneyFlightOrderInfo) {
                JourneyFlightOrderInfo flight = (JourneyFlightOrderInfo) order;
                if (flight.getDepartDate() == null) {
                    continue;
                }
                String from = airportText(flight.getDepartAirport());
                String to = airportText(flight.getArrivalAirport());
                String title = "乘坐" + (flight.getFlightNumber() != null ? flight.getFlightNumber() : "") + " " + from + "-" + to;
                String description = "订单号:" + flight.getOrderNo() + "\r\n\r\n起飛降落時間為航班計劃時間，僅供參考";
                long start = flight.getDepartDate().getMillis();
                // With no arrival time, the event starts and ends at the departure time. The
                // departure airport text also becomes the event location.
                long end = flight.getArrivalDate() != null ? flight.getArrivalDate().getMillis() : start;
                if (addCalendarEvent(cr, title, start, end, 24 * 60, description, from, flight.getOrderNo())) {
                    added++;
                }
            } else if (order instanceof JourneyHotelOrderInfo) {
                JourneyHotelOrderInfo hotel = (JourneyHotelOrderInfo) order;
                if (hotel.getCheckInDate() == null) {
                    continue;
                }
                String title = "入住" + (hotel.getHotelName() != null ? hotel.getHotelName() : "");
                String description = "订单号:" + hotel.getOrderNo();
                long start = hotel.getCheckInDate().getMillis();
                // With no check-out date, the event ends at check-in. The hotel address is passed
                // as the location.
                long end = hotel.getCheckOutDate() != null ? hotel.getCheckOutDate().getMillis() : start;
                if (addCalendarEvent(cr, title, start, end, 24 * 60, description, hotel.getAddress(), hotel.getOrderNo())) {
                    added++;
                }
            }
        }
        return added;
    }

    /**
     * Returns the getZhName value, or an empty string when it is null, followed by the terminal
     * when one is set; name "X" with terminal "T2" gives "XT2". A null airport gives "".
     */
    private static String airportText(JourneyAirlineCityAirportInfo airport) {
        if (airport == null) {
            return "";
        }
        String name = airport.getZhName() != null ? airport.getZhName() : "";
        return airport.getTerminal() != null ? name + airport.getTerminal() : name;
    }
}
