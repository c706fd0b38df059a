package unnamed;

import android.icu.text.DateFormat;

import com.ctrip.ibu.localization.l10n.entity.DateParseType;

import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Splits a formatted date (DateFormatSpec's named styles) into typed parts, for the React Native
 * side to style them: with MERIDIEM asked for, the AM/PM marker is one MERIDIEM part and the text
 * before and after it NONE parts ("10:00 PM" gives "10:00 ", "PM"); without a marker the whole
 * text is one NONE part. With MERIDIEM not asked for, the list is empty.
 */
public final class DateParseUtils {

    private DateParseUtils() {
    }

    /**
     * @param timeStamp milliseconds
     * @param timeZone  UTC offset in seconds; -1 for the device's time zone
     */
    public static List<DateParsePart> parseParts(String template, long timeStamp, int timeZone, List<DateParseType> types) {
        List<DateParsePart> parts = new ArrayList<>();
        // MERIDIEM is the only kind that is split out, so without it there is nothing to do.
        if (types == null || !types.contains(DateParseType.MERIDIEM)) {
            return parts;
        }
        DateFormatSpec spec = new DateFormatSpec();
        spec.pattern = template;
        spec.timeMillis = timeStamp;
        // getOffset includes daylight saving at that instant. Milliseconds become seconds, so
        // 3600000 becomes 3600.
        spec.utcOffsetSeconds = timeZone == -1 ? TimeZone.getDefault().getOffset(timeStamp) / 1000 : timeZone;
        DateFormat format = spec.dateFormat();
        // The same format instance is used for the iterator below, so its run offsets index into
        // this text.
        String text = format.format(new Date(timeStamp));
        if (text.isEmpty()) {
            return parts;
        }

        int start = -1;
        int end = -1;
        AttributedCharacterIterator iterator = format.formatToCharacterIterator(new Date(timeStamp));
        // Stops at the first AM/PM run. A second marker would remain inside the trailing NONE
        // part.
        for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next()) {
            if (iterator.getAttribute(DateFormat.Field.AM_PM) != null) {
                start = iterator.getRunStart(DateFormat.Field.AM_PM);
                end = iterator.getRunLimit(DateFormat.Field.AM_PM);
                break;
            }
        }
        if (start < 0) {
            parts.add(new DateParsePart(text, DateParseType.NONE));
            return parts;
        }
        // No empty NONE parts are added. The leading one appears only when the marker is not at
        // the start, and the trailing one only when it is not at the end.
        if (start > 0) {
            parts.add(new DateParsePart(text.substring(0, start), DateParseType.NONE));
        }
        parts.add(new DateParsePart(text.substring(start, end), DateParseType.MERIDIEM));
        if (end < text.length()) {
            parts.add(new DateParsePart(text.substring(end), DateParseType.NONE));
        }
        return parts;
    }
}
