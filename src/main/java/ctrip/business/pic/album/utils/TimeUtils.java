/*
 * Formats durations as zero-padded minutes:seconds or hours:minutes:seconds text, and timestamps
 * as date strings; unitFormat supplies the two-digit padding.
 */
package ctrip.business.pic.album.utils;

import java.text.SimpleDateFormat;

public class TimeUtils {
    /**
     * 转换毫秒为时间格式
     */
    public static String convertMillisecondsToTime(long mils) {
        // Non-positive input and values at or above Integer.MAX_VALUE both show 00 : 00.
        if (mils <= 0 || mils >= Integer.MAX_VALUE) {
            return "00 : 00";
        } else {
            // Rounds to the nearest second: 59500 gives 60 seconds, shown as 01 : 00.
            long seconds = Math.round(mils / 1000f);
            int minute = (int) seconds / 60;
            int second;
            if (minute < 60) {
                second = (int) seconds % 60;
                return unitFormat(minute) + " : " + unitFormat(second);
            } else {
                int hour = minute / 60;
                if (hour > 99) {
                    // Above 99 hours the text is capped, and the cap has no spaces around the
                    // colons.
                    return "99:59:59";
                }
                minute = minute % 60;
                // For 3725 seconds: minute 62, hour 1, minute 2, second 5, shown as 01 : 02 : 05.
                second = (int) (seconds - hour * 3600 - minute * 60);
                return unitFormat(hour) + " : " + unitFormat(minute) + " : " + unitFormat(second);
            }
        }
    }

    public static String formatTimestampToDataStr(long timestamp) {
        SimpleDateFormat formatter = null;
        String timeString = "";
        try {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            // Uses the default locale and time zone; an empty string is returned if formatting
            // fails.
            timeString = formatter.format(timestamp);
        } catch (Exception e) {
        }
        return timeString;
    }

    private static String unitFormat(int value) {
        String retStr;
        if (value >= 0 && value < 10) {
            retStr = "0" + Integer.toString(value);
        } else {
            retStr = "" + value;
        }
        return retStr;
    }

    /**
     * 转换总秒数为时间格式
     */
    public static String convertSecondsToTime(long seconds) {
        // Same layout as above but without spaces and without rounding, since the input is already
        // whole seconds.
        if (seconds <= 0) {
            return "00:00";
        } else {
            int minute = (int) seconds / 60;
            int second;
            if (minute < 60) {
                second = (int) seconds % 60;
                return unitFormat(minute) + ":" + unitFormat(second);
            } else {
                int hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                second = (int) (seconds - hour * 3600 - minute * 60);
                return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
    }
}
