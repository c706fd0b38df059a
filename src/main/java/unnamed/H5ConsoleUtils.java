/*
 * Filters H5 console messages against a minimum level and posts each one that passes as a
 * timestamped JSON event on the UI thread. logToRn separately forwards a message through Bus under
 * the reactnative print-log key. The threshold is read from key-value storage when the class
 * loads, defaulting to 3, and setLogLevel writes both storage and the static field.
 */
package unnamed;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.bus.Bus;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ConsoleUtils {

    public static String logKey = "log";
    public static String consoleLogEvent = "hyv2_console_log";
    /**
     * With the default of 3, logInfo messages at level 2 are dropped until the level is lowered to
     * 2 or below.
     */
    public static int logLevel = loadLogLevel();


    public static void logToRn(String msg) {
        Bus.callData(FoundationContextHolder.getContext(), "reactnative/print_log_message", "H5Fragment" + " , " + msg);
    }


    public static int loadLogLevel() {
        return CTKVStorage.getInstance().getInt("H5ConsoleUtils", "logLevel", 3);
    }

    public static void log(int logLevel, String msg) {
        // Without xlg logging enabled nothing is logged or posted, whatever the level.
        if (!LogUtil.xlgEnabled()) return;

        if (logLevel >= H5ConsoleUtils.logLevel) {
            LogUtil.d("H5ConsoleUtils", "level:" + logLevel + "内容:" + msg);
            final JSONObject jsonObject = new JSONObject();
            try {
                String DateStr = DateUtil.getCalendarStrBySimpleDateFormat(DateUtil.getCurrentCalendar(), 19);
                // The stored text is the timestamp, a colon, the message and a CRLF line end.
                jsonObject.put(logKey, DateStr + ":" + msg + "\r\n");
                // The event is sent from the UI thread whichever thread called log.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CtripEventCenter.getInstance().sendMessage(consoleLogEvent, jsonObject);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void logInfo(String msg) {
        log(2, msg);
    }

    public static void setLogLevel(int logLevel) {
        // Storing first lets the new level survive a restart, since logLevel is loaded from
        // storage when the class loads.
        CTKVStorage.getInstance().setInt("H5ConsoleUtils","logLevel",logLevel);
        H5ConsoleUtils.logLevel = logLevel;

    }
}
