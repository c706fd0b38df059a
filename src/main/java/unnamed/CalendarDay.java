package unnamed;

import com.norvavio.business.util.DateTimeHelper;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

/**
 * One day cell of the app's calendar (WTCalendarPickerView): its date, whether it belongs to the
 * month shown, and its state: enabled (can be picked), highlighted (inside the picked range, with
 * its first and last day marked), selected. Days are compared by their date key yyyyMMdd.
 */
public class CalendarDay {

    private final DateTime date;
    private final boolean currentMonth;
    private final int dateKey;
    private boolean enabled = true;
    private boolean highlight;
    private boolean beginHighlightDate;
    private boolean endHighlightDate;
    private boolean selected;

    public CalendarDay(DateTime date, boolean currentMonth) {
        // The time of day is dropped but the day is kept, so the key below may use the date as
        // passed.
        this.date = date.withTimeAtStartOfDay();
        this.currentMonth = currentMonth;
        this.dateKey = toDateKey(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
    }

    /** The key of a day: 2024-03-05 gives 20240305, so keys order like the days. */
    public static int toDateKey(int year, int month, int day) {
        // Month 1 to 12 and day 1 to 31 each fit in two digits, so no two days share a key.
        return year * 10000 + month * 100 + day;
    }

    public int getDateKey() {
        return dateKey;
    }

    public DateTime getDate() {
        return date;
    }

    public DateTime getDateTime() {
        return date;
    }

    public DateTime toDateTime() {
        return date;
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    private int daysFromToday() {
        DateTime today = DateTimeHelper.getServerToday().withTimeAtStartOfDay();
        // Rounded, not truncated: a 23-hour day across a daylight-saving change gives 23/24 =
        // 0.96, still 1 day.
        return (int) Math.round((date.getMillis() - today.getMillis()) / (double) DateTimeConstants.MILLIS_PER_DAY);
    }

    public boolean isToday() {
        return daysFromToday() == 0;
    }

    public boolean isTomorrow() {
        return daysFromToday() == 1;
    }

    public boolean isDayAfterTomorrow() {
        return daysFromToday() == 2;
    }

    public boolean isWeekend() {
        int dayOfWeek = date.getDayOfWeek();
        return dayOfWeek == DateTimeConstants.SATURDAY || dayOfWeek == DateTimeConstants.SUNDAY;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isBeginHighlightDate() {
        return beginHighlightDate;
    }

    public boolean isEndHighlightDate() {
        return endHighlightDate;
    }

    /** Highlights the day when it lies in [startKey, endKey]; a 0 end key highlights the start only. */
    public void setHighlightRange(int startKey, int endKey) {
        // A 0 start key highlights nothing; a 0 end key narrows the range to the start day.
        int end = endKey == 0 ? startKey : endKey;
        highlight = startKey != 0 && dateKey >= startKey && dateKey <= end;
        beginHighlightDate = startKey != 0 && dateKey == startKey;
        // Uses endKey, not end: with a 0 end key no day is marked as the end.
        endHighlightDate = endKey != 0 && dateKey == endKey;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Clears the pick and the highlight but leaves enabled as it was.
     */
    public void clearSelection() {
        selected = false;
        highlight = false;
        beginHighlightDate = false;
        endHighlightDate = false;
    }
}
