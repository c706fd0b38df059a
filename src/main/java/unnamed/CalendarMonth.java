package unnamed;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * One month of the app's calendar: its weeks (at most six rows, Sunday first), and the operations
 * that set the state of its days by date key (see CalendarDay.toDateKey).
 */
public class CalendarMonth {

    private final DateTime date;
    private final List<CalendarWeek> weeks = new ArrayList<>();

    private CalendarMonth(DateTime firstDay) {
        // Any date of the month gives the same month, moved to the 1st at midnight.
        this.date = firstDay.withDayOfMonth(1).withTimeAtStartOfDay();
    }

    /** The month of the given date, its rows filled from the Sunday on or before the 1st. */
    public static CalendarMonth create(DateTime date) {
        CalendarMonth month = new CalendarMonth(date);
        DateTime first = month.date;
        // Joda numbers Monday 1 to Sunday 7; a Sunday-first row starts dayOfWeek % 7 days earlier.
        DateTime day = first.minusDays(first.getDayOfWeek() % DateTimeConstants.DAYS_PER_WEEK);
        DateTime next = first.plusMonths(1);
        // Rows stop at the first one that starts in the next month, six at most: a 31-day month
        // starting on a Saturday needs 6 + 31 = 37 cells, six rows.
        while (day.isBefore(next) && month.weeks.size() < 6) {
            CalendarWeek week = new CalendarWeek();
            for (int i = 0; i < DateTimeConstants.DAYS_PER_WEEK; i++) {
                // Days of the months before and after fill the first and last rows, marked not in
                // the current month.
                week.addDay(new CalendarDay(day, day.getMonthOfYear() == first.getMonthOfYear()));
                day = day.plusDays(1);
            }
            month.weeks.add(week);
        }
        return month;
    }

    public DateTime getDate() {
        return date;
    }

    /** The month number, 1 to 12. */
    public int getMonth() {
        return date.getMonthOfYear();
    }

    public CalendarWeek getWeek(int index) {
        // An index out of range gives null, not an exception.
        return index >= 0 && index < weeks.size() ? weeks.get(index) : null;
    }

    public int getWeekCount() {
        return weeks.size();
    }

    public void clearSelection() {
        for (CalendarWeek week : weeks) {
            for (CalendarDay day : week.getDays()) {
                day.clearSelection();
            }
        }
    }

    public void enableAllDays() {
        for (CalendarWeek week : weeks) {
            for (CalendarDay day : week.getDays()) {
                day.setEnabled(true);
            }
        }
    }

    /** Only the days in [startKey, endKey] can be picked; a 0 key leaves that side open. */
    public void setEnableRange(int startKey, int endKey) {
        for (CalendarWeek week : weeks) {
            for (CalendarDay day : week.getDays()) {
                int key = day.getDateKey();
                // Comparing keys compares days, since yyyyMMdd orders like the dates.
                day.setEnabled((startKey == 0 || key >= startKey) && (endKey == 0 || key <= endKey));
            }
        }
    }

    public void setHighlightRange(int startKey, int endKey) {
        for (CalendarWeek week : weeks) {
            for (CalendarDay day : week.getDays()) {
                day.setHighlightRange(startKey, endKey);
            }
        }
    }

    public void setSelectedDate(int dateKey) {
        for (CalendarWeek week : weeks) {
            for (CalendarDay day : week.getDays()) {
                // Every other day is unselected, so a key outside this month clears the selection
                // here.
                day.setSelected(day.getDateKey() == dateKey);
            }
        }
    }
}
