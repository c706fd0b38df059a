/*
 * Writes debug and error messages to the platform log and appends them to per-tag daily text files
 * under the app's push folder, but only while logging is switched on in PushConfig. Both entry
 * points read that flag through the SDK's shared context on every call. The file path checks the
 * flag again before touching storage. Each line is opened, appended and closed in a single call,
 * so no file handle stays open between messages.
 */
package ctrip.android.pushsdk;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PushLog {
    private static final String tag = "PushLog";

    public static final String TAG_PUSH_SERVICE = "PushService";
    public static final String TAG_CONNECTION = "connection";
    public static final String TAG_ALARM = "Alarm";
    public static final String TAG_WAKEUP = "Wakeup";
    public static final String TAG_MSG_CENTER = "MsgCenter";
    public static final String TAG_DAEMON = "Daemon";
    public static final String TAG_UBT = "UBT";

    /**
     * d and e differ only in the level used on the platform log. Both always call logToFile, which
     * does its own enabled check.
     */
    public static void d(String tag, String msg) {
        if (PushConfig.getEnableLog(PushSDK.getContext()))
            Log.d(tag, msg);
        logToFile(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (PushConfig.getEnableLog(PushSDK.getContext()))
            Log.e(tag, msg);
        logToFile(tag, msg);
    }


    private static void logToFile(String tag, String msg) {
        if (!PushConfig.getEnableLog(PushSDK.getContext()))
            return;

        String ret = Environment.getExternalStorageState();
        // The literal matches the platform's mounted-state value; without mounted external
        // storage, the line is dropped after a notice on the platform log.
        if (!"mounted".equals(ret))
        {
            Log.e(tag, "没有找到SD卡");
            return;
        }

        String logFolder = PushConfig.getPushFolder() + "/logs/";
        File fLogFolder = new File(logFolder);
        if (!fLogFolder.exists()) {
            fLogFolder.mkdirs();
        }

        String threadName = Thread.currentThread().getName();
        // The thread name falls back to the numeric thread id when it is empty.
        if (TextUtils.isEmpty(threadName))
            threadName = Long.toString(Thread.currentThread().getId());
        Date now = new Date();
        // Each line has the form [HH:mm:ss] [thread] message and ends with a newline. The
        // formatters are created per call, so none is shared between threads.
        String line = String.format("[%s] [%s] %s\n",
                new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(now),
                threadName, msg);

        // One file per tag per day, named tag_yyyy-MM-dd.txt; e.g. the Alarm tag writes to a file
        // starting with Alarm_ followed by the day and .txt.
        String logFileName = String.format("%s_%s.txt", tag, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now));

        append2File(logFileName, line);

    }

    private static void append2File(String logFileName, String msg) {
        String logFolder = PushConfig.getPushFolder() + "/logs/";
        BufferedWriter out = null;
        try {
            // The true flag opens the file in append mode, so earlier lines from the same day are
            // kept. A missing folder surfaces as FileNotFoundException and is only logged.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFolder + logFileName, true)));
            out.write(msg);
            out.flush();
        } catch (FileNotFoundException e) {
            Log.e(tag, "创建文件失败");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(tag, "写入文件失败");
            e.printStackTrace();
        } finally {
            // close runs in finally, so the handle is released even after a failed write.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
