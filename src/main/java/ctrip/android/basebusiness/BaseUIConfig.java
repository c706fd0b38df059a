package ctrip.android.basebusiness;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.basebusiness.pagedata.CacheBean;
import ctrip.business.sotp.CtripBussinessExchangeModel;

/**
 * What the base UI components need from the app: logging (pages, actions, traces) and the
 * business hooks of the service pages. The app sets both once at start with init.
 */
public class BaseUIConfig {

    /**
     * Both stay null until init runs, and the getters return them as they are, so a call made
     * before init gets null.
     */
    private static BaseUILogConfig baseUILogConfig;
    private static BaseUIBusinessConfig baseUIBusinessConfig;

    /** Fixed-date holidays, by "MMdd". */
    private static final Map<String, String> HOLIDAYS = new HashMap<>();

    static {
        // The key holds only month and day, so each entry matches in every year. Only dates that
        // are the same every year can be listed here.
        HOLIDAYS.put("0101", "元旦");
        HOLIDAYS.put("0214", "情人节");
        HOLIDAYS.put("0308", "妇女节");
        HOLIDAYS.put("0501", "劳动节");
        HOLIDAYS.put("0601", "儿童节");
        HOLIDAYS.put("1001", "国庆节");
        HOLIDAYS.put("1225", "圣诞节");
    }

    public interface BaseUILogConfig {
        int createPageviewIdentify();

        void logCode(String code);

        void logPage(String pageId, Map<String, Object> params);

        void logTrace(String key, Map<String, Object> params);

        void logPage(String pageId, Map<String, Object> info, Map<String, String> additionInfo);

        void logTrace(String key, Object data, Map<String, String> map);
    }

    public interface BaseUIBusinessConfig {
        /** Named constants of the app, e.g. "SOURCEID_INT", "SID_JINLI". */
        Map<String, Integer> getConstantCode();

        void getTargetNow(CtripBussinessExchangeModel exchangeModel, Fragment fragment, FragmentActivity activity);

        void goNext(Class nextClass, CacheBean viewData, CtripBussinessExchangeModel exchangeModel, Fragment fragment, FragmentActivity activity);
    }

    /**
     * Replaces both configs at once. Passing null for one of them clears it.
     */
    public static void init(BaseUILogConfig logConfig, BaseUIBusinessConfig businessConfig) {
        baseUILogConfig = logConfig;
        baseUIBusinessConfig = businessConfig;
    }

    public static BaseUILogConfig getBaseUILogConfig() {
        return baseUILogConfig;
    }

    public static BaseUIBusinessConfig getBaseUIBusinessConfig() {
        return baseUIBusinessConfig;
    }

    /**
     * The holiday on a date given as "yyyyMMdd" (or longer, starting so), or "" when none.
     */
    public static String getHolidayString(String date) {
        // Null or shorter input has no month and day to read, so it gives "" rather than throwing.
        if (date == null || date.length() < 8) {
            return "";
        }
        // For "yyyyMMdd", characters 4 to 7 are "MMdd". Any date ending in "1225" looks up the
        // same entry.
        String holiday = HOLIDAYS.get(date.substring(4, 8));
        return holiday == null ? "" : holiday;
    }
}
