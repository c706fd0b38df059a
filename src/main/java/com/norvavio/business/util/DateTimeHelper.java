/*
 * Joda-Time helpers for building, parsing, comparing and truncating dates, many of them fixed to
 * UTC or to a +8 hour offset rather than the device zone. Comparisons go through
 * getDateTimeNumber. It packs the fields from year down to a chosen field into one long, so a
 * single numeric compare orders dates at that precision. now() derives the current time from UTC
 * shifted by 8 hours and the server offset in serverTimeDiff. A serverTimeDiff of Long.MIN_VALUE
 * means the offset is unset and counts as 0.
 */
package com.norvavio.business.util;

import com.norvavio.m.WingonApplication;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

import java.util.Calendar;

import unnamed.AppLogger;

public class DateTimeHelper {
    /**
     * A fixed zero offset, used by toDateTime, now and the pattern overload of getDateTime.
     */
    public static final DateTimeZone TimeZoneUTC0 = DateTimeZone.forOffsetHours(0);

    //! Server time diff
    private static long serverTimeDiff = Long.MIN_VALUE;

    /**
     * Compares only the fields from the year down to timeField, so DAY_OF_MONTH ignores the time
     * of day. Each date is read in its own zone, so the local fields are compared rather than the
     * instants.
     */
    public static int compareWithField(DateTime left, DateTime right, int timeField) {
        return Long.compare(getDateTimeNumber(left, timeField), getDateTimeNumber(right, timeField));
    }

    public static DateTime getDateTime(long secondTimeStamp) {
        return getDateTime(secondTimeStamp, 0);
    }

    /**
     * Cases fall through from the chosen field up to YEAR. Milliseconds are scaled by 1000 and
     * every later field by a further 100. So DAY_OF_MONTH for year y, month m and day d gives
     * y*10000 + m*100 + d, digits like yyyyMMdd. HOUR uses the 0 to 23 hour. A field not listed
     * gives 0.
     */
    public static long getDateTimeNumber(DateTime dateTime, int timeField) {
        long result = 0L;
        long multiplier = 1L;
        switch (timeField) {
            case Calendar.MILLISECOND:
                result +=  dateTime.getMillisOfSecond();
                multiplier *= 1000L;
            case Calendar.SECOND:
                result += dateTime.getSecondOfMinute() * multiplier;
                multiplier *= 100L;
            case Calendar.MINUTE:
                result += dateTime.getMinuteOfHour() * multiplier;
                multiplier *= 100L;
            case Calendar.HOUR:
                result += dateTime.getHourOfDay() * multiplier;
                multiplier *= 100L;
            case Calendar.DAY_OF_MONTH:
                result += dateTime.getDayOfMonth() * multiplier;
                multiplier *= 100L;
            case Calendar.MONTH:
                result += dateTime.getMonthOfYear() * multiplier;
                multiplier *= 100L;
            case Calendar.YEAR:
                result += dateTime.getYear() * multiplier;
                break;
        }
        return result;
    }

    /**
     * Gives epoch seconds with the milliseconds dropped by integer division; null gives 0.
     */
    public static long getDateTimeSeconds(DateTime dateTime) {
        if (dateTime == null) {
            return 0;
        }

        return dateTime.getMillis() / 1000;
    }

    /**
     * Counts calendar days between the two local dates, each taken in its own zone; the count is
     * negative when endTime is earlier. Any failure, such as a null argument, is logged and gives
     * 0.
     */
    public static int getGapCount(DateTime startTime, DateTime endTime) {
        int gapCount = 0;
        try {
            gapCount = Days.daysBetween(startTime.toLocalDate(), endTime.toLocalDate()).getDays();
        } catch (Exception e) {
            AppLogger.logError("Exception", e);
        }

        return gapCount;
    }

    /**
     * Parses with the pattern in a fixed +8 hour zone, so text without an offset is read as +8
     * local time. A bad pattern or text is logged and gives null.
     */
    public static DateTime getHKDateTime(String dateString, String format) {
        DateTime result = null;
        try {
            final DateTimeFormatter dtf = new DateTimeFormatterBuilder().appendPattern(format)
                    .toFormatter().withZone(DateTimeZone.forOffsetHours(8));
            result = DateTime.parse(dateString, dtf);
        } catch (Exception e) {
            AppLogger.logError("Exception", e);
        }

        return result;
    }

    /**
     * Keeps only year, month and day and builds 08:00 UTC on that date, returning its epoch
     * seconds. The time of day and the source zone are dropped. Null gives 0.
     */
    public static long getSeconds(DateTime dateTime) {
        if (dateTime == null) {
            return 0;
        }

        return toDateTime(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(),
                8).getMillis() / 1000L;
    }

    public static long getServerTimeDiff() {
        return (hasServerTimeDiffBennSet()) ? serverTimeDiff : 0;
    }

    /**
     * Prefers the stored WingonApplication.lastActiveTime over the clock, viewed at +8 hours.
     */
    public static DateTime getServerToday() {
        if (WingonApplication.lastActiveTime != null) {
            return WingonApplication.lastActiveTime.withZone(
                    DateTimeZone.forOffsetHours(8));
        }
        return DateTime.now().withZone(DateTimeZone.forOffsetHours(8));
    }

    /**
     * Gives midnight at +8 on the date that getServerToday returns.
     */
    public static DateTime getServerTodayWithoutMS() {
        return new DateTime(getServerToday().getYear(), getServerToday().getMonthOfYear(),
                getServerToday().getDayOfMonth(), 0, 0,
                DateTimeZone.forOffsetHours(8));
    }

    /**
     * Builds midnight in the device's default zone, then re-expresses that same instant at +8.
     * With a device zone other than +8, the result is not 00:00 at +8.
     */
    public static DateTime getTodayDateTime() {
        final DateTime now = DateTime.now();
        return new DateTime(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth(), 0, 0)
                .withZone(DateTimeZone.forOffsetHours(8));
    }

    /**
     * Joda numbers the days Monday=1 to Sunday=7. A null input or any other value gives null.
     */
    public static String getWeekdayString(DateTime dateTime) {
        if (dateTime == null) {
            return null;
        }

        String weekday = null;
        switch (dateTime.getDayOfWeek()) {
            case 1:
                weekday = "週一";
                break;

            case 2:
                weekday = "週二";
                break;

            case 3:
                weekday = "週三";
                break;

            case 4:
                weekday = "週四";
                break;

            case 5:
                weekday = "週五";
                break;

            case 6:
                weekday = "週六";
                break;

            case 7:
                weekday = "週日";
                break;

            default:
                break;
        }

        return weekday;
    }

    private static boolean hasServerTimeDiffBennSet() {
        return serverTimeDiff != Long.MIN_VALUE;
    }

    /**
     * True for null, for the epoch instant, or for a day before today as given by now(). Comparing
     * at DAY_OF_MONTH means a time earlier today still counts as current.
     */
    public static boolean isOutOfDate(DateTime dateTime) {
        return dateTime == null || dateTime.getMillis() == 0 || compareWithField(dateTime, DateTimeHelper.now(), Calendar.DAY_OF_MONTH) < 0;
    }

    public static boolean isSameDay(DateTime one, DateTime two) {
        return DateTimeHelper.compareWithField(one, two, Calendar.DAY_OF_MONTH) == 0;
    }

    /**
     * Compares against getServerToday, not now(), at day precision.
     */
    public static boolean isToday(DateTime dateTime) {
        return DateTimeHelper.compareWithField(dateTime, getServerToday(), Calendar.DAY_OF_MONTH) == 0;
    }

    /**
     * Moves the date back one day and asks whether that day is today.
     */
    public static boolean isTomorrow(DateTime dateTime) {
        final DateTime yesterday = dateTime.minusDays(1);
        return isToday(yesterday);
    }

    public static DateTime now() {
        // Takes the UTC clock, adds 8 hours to the instant and subtracts the server difference in
        // seconds. It returns the result at zero offset, so the fields read as +8 wall time while
        // the zone says UTC. Sub-second precision is dropped.
        return getDateTime(DateTime.now(TimeZoneUTC0).plusHours(8).getMillis() / 1000L - getServerTimeDiff(), 0);
    }

    /**
     * Minute, second and millisecond are zero, and the zone is UTC.
     */
    public static DateTime toDateTime(int year, int month, int day, int hour) {
        return new DateTime(year, month, day, hour, 0, TimeZoneUTC0);
    }

    /**
     * Zeroes every field below timeField in the date's own zone. Any other field value, such as
     * HOUR_OF_DAY or MILLISECOND, returns the date unchanged.
     */
    public static DateTime truncatedDateTime(DateTime dateTime, int timeField) {
        switch (timeField) {
            case Calendar.SECOND:
                dateTime = dateTime.withMillisOfSecond(0);
                break;
            case Calendar.MINUTE:
                dateTime = dateTime.withSecondOfMinute(0)
                    .withMillisOfSecond(0);
                break;
            case Calendar.HOUR:
                dateTime = dateTime
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .withMillisOfSecond(0);
                break;
            case Calendar.DAY_OF_MONTH:
                dateTime = dateTime
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .withMillisOfSecond(0);
                break;
            case Calendar.MONTH:
                dateTime = dateTime
                        .withDayOfMonth(1)
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .withMillisOfSecond(0);
                break;
            case Calendar.YEAR:
                dateTime = dateTime
                        .withMonthOfYear(1)
                        .withDayOfMonth(1)
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .withMillisOfSecond(0);
                break;
        }
        return dateTime;
    }

    public static DateTime getDateTime(long secondTimeStamp, int zoneOffset) {
        // Seconds become milliseconds by multiplying by 1000. zoneOffset is in whole hours, so 8
        // means +08:00.
        return new DateTime(secondTimeStamp * 1000, DateTimeZone.forOffsetHours(zoneOffset));
    }

    /**
     * Uses Joda's default ISO parser; unlike the pattern overload, a parse error is thrown to the
     * caller.
     */
    public static DateTime getDateTime(String yyyyMMddHHmmssSSSTimeStamp) {
        return DateTime.parse(yyyyMMddHHmmssSSSTimeStamp);
    }

    /**
     * Works like getHKDateTime but reads offset-free text as UTC; failures are logged and give
     * null.
     */
    public static DateTime getDateTime(String dateString, String format) {
        DateTime result = null;
        try {
            final DateTimeFormatter dtf = new DateTimeFormatterBuilder().appendPattern(format)
                    .toFormatter().withZone(TimeZoneUTC0);
            result = DateTime.parse(dateString, dtf);
        } catch (Exception e) {
            AppLogger.logError("Exception", e);
        }

        return result;
    }
}
