package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a calendar month: seven days from Sunday to Saturday, some of which may belong to the
 * months before or after.
 */
public class CalendarWeek {

    private final List<CalendarDay> days = new ArrayList<>();

    public void addDay(CalendarDay day) {
        days.add(day);
    }

    public int getDayCount() {
        return days.size();
    }

    public CalendarDay getDay(int index) {
        // Null outside 0 to getDayCount() - 1.
        return index >= 0 && index < days.size() ? days.get(index) : null;
    }

    public List<CalendarDay> getDays() {
        // The live list, not a copy: changes to it show in the week.
        return days;
    }

    /** A row is shown when it holds at least one day of its month. */
    public boolean shouldShow() {
        for (CalendarDay day : days) {
            if (day.isCurrentMonth()) {
                return true;
            }
        }
        return false;
    }
}
