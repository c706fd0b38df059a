package unnamed;

import java.util.Calendar;

import ctrip.foundation.util.DateUtil;

public class AppContextHolder {

    public static Calendar getCalendar() {
        // Delegates directly to DateUtil with no caching here.
        return DateUtil.getCurrentCalendar();
    }
}
