package unnamed;

import java.util.Calendar;

public class AppContextHolder {

    public static Calendar getCalendar() {
        // Delegates directly to ConfigReader with no caching here.
        return ConfigReader.getCalendar();
    }
}
