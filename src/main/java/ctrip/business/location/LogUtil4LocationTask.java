package ctrip.business.location;

import android.content.Context;
import android.util.Log;

import ctrip.foundation.util.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * LocationTask日志打印
 */
public class LogUtil4LocationTask {

    /**
     * Header for each file line: time, package name/priority letter, then tag. msg follows the tag
     * directly with no separator, e.g. "<time> <pkg>/I IndoorLocationManager=====开始进行室内定位=====".
     */
    private static final String LOG_FORMAT = "%s %s/%s %s";
    private static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private static List<String> filterList = new ArrayList<>();
    private static String pkgName;
    private static FileOutputStream fos;
    private static OutputStreamWriter osWriter;
    private static BufferedWriter writer;
    private static boolean isWriter = false;
    /**
     * Null until initialize runs. Every v/d/i/w/e call dereferences it, so initialize must come
     * before any logging.
     */
    private static Level currentLevel;

    /**
     * Values 2 to 7 match the android.util.Log priority constants. A call logs when
     * currentLevel.value is at most its own value. With WARN (5), i() (4) is dropped and e() (6)
     * is kept. CLOSE (8) is above every level, so all calls return early.
     */
    public enum Level {
        VERBOSE(2),
        DEBUG(3),
        INFO(4),
        WARN(5),
        ERROR(6),
        ASSERT(7),
        CLOSE(8);

        int value;

        Level(int value) {
            this.value = value;
        }
    }

    /**
     * filterList must be non-null because write calls isEmpty on it. With CLOSE, or with isWriter
     * false, context is never read and no file is opened.
     */
    public static void initialize(Context context, boolean isWriter, Level currentLevel, List<String> filterList) {
        LogUtil4LocationTask.currentLevel = currentLevel;
        LogUtil4LocationTask.filterList = filterList;
        if (currentLevel == Level.CLOSE) {
            LogUtil4LocationTask.isWriter = false;
            return;
        }

        LogUtil4LocationTask.isWriter = isWriter;
        if (!isWriter) {
            return;
        }

        pkgName = context.getPackageName();
        String filePath = FileUtil.getExternalDir() + File.separator + "LocationTask.log";
        try {
            File crashFile = new File(filePath);
            boolean exists = crashFile.exists();
            if (!exists) {
                exists = crashFile.createNewFile();
            }
            // File output stays on only if the log file already exists or could be created.
            LogUtil4LocationTask.isWriter = isWriter & exists;
            if (LogUtil4LocationTask.isWriter) {
                // FileOutputStream opened without append truncates the file, so each initialize
                // starts LocationTask.log empty.
                fos = new FileOutputStream(crashFile);
                osWriter = new OutputStreamWriter(fos);
                writer = new BufferedWriter(osWriter);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil4LocationTask.isWriter = false;
        }
    }

    /**
     * Appends the exception's stack trace, then each cause's trace, and flushes all three writer
     * layers. Needs the writers opened by initialize.
     */
    private static void saveCrash(Throwable exception) throws IOException {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        //Firstly print the stacktrace from the exception.
        exception.printStackTrace(printWriter);

        //Print the stacktrace from the cause.
        Throwable cause = exception.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.flush();
        printWriter.close();

        stringWriter.flush();

        String result = stringWriter.toString();
        stringWriter.close();

        writer.write(result);
        writer.newLine();

        writer.flush();
        osWriter.flush();
        fos.flush();
    }

    private static void write(String tag, String msg, String priority) {
        // An empty filterList lets every tag through; otherwise only listed tags reach the file.
        // Logcat output is never filtered by this list.
        if (!filterList.isEmpty() && !filterList.contains(tag)) {
            return;
        }
        String log = String.format(LOG_FORMAT, LOG_TIME_FORMAT.format(Calendar.getInstance().getTime()), pkgName, priority, tag);
        try {
            writer.write(log);
            writer.write(msg);
            writer.newLine();
            // Every line is flushed through all layers at once, so the file holds everything
            // logged up to a process crash.
            writer.flush();
            osWriter.flush();
            fos.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * This overload does not consult filterList, so lines that carry a Throwable reach the file
     * for any tag.
     */
    private static void write(String tag, String msg, String priority, Throwable exception) {
        String logFormat = LOG_FORMAT;
        String log = String.format(logFormat, LOG_TIME_FORMAT.format(
                Calendar.getInstance().getTime()), pkgName, priority, tag);
        try {
            writer.write(log);
            writer.write(msg);
            writer.newLine();
            writer.flush();
            osWriter.flush();
            fos.flush();

            // The trace goes after the message line. A null exception writes the message line
            // only.
            if (exception != null) {
                saveCrash(exception);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag The name of the tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void v(String tag, String msg) {
        // The level check comes first. The logcat call below runs whether or not file output is
        // on.
        if (currentLevel.value > Level.VERBOSE.value) {
            return;
        }
        // isWriter is true only after initialize has opened fos, osWriter and writer.
        if (isWriter) {
            write(tag, msg, "V");
        }
        Log.v(tag, msg);
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag The name of the tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (currentLevel.value > Level.VERBOSE.value) {
            return;
        }
        if (isWriter) {
            write(tag, msg, "V", tr);
        }
        Log.v(tag, msg, tr);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag The name of the tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg) {
        if (currentLevel.value > Level.DEBUG.value) {
            return;
        }
        if (isWriter) {
            write(tag, msg, "D");
        }
        Log.d(tag, msg);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag The name of the tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (currentLevel.value > Level.DEBUG.value) {
            return;
        }
        if (isWriter) {
            write(tag, msg, "D", tr);
        }
        Log.d(tag, msg, tr);
    }

    /**
     * Send an INFO log message.
     *
     * @param tag The name of the tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void i(String tag, String msg) {
        if (currentLevel.value > Level.INFO.value) {
            return;
        }
        if (isWriter) {
            write(tag, msg, "I");
        }
        Log.i(tag, msg);
    }

    /**
     * Send a INFO log message.
     *
     * @param tag The name of the tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (currentLevel.value > Level.INFO.value) {
            return;
        }
        if (isWriter) {
            write(tag, msg, "I", tr);
        }
        Log.i(tag, msg, tr);
    }

    /**
     * Send a  WARN log message.
     *
     * @param tag The name of the tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void w(String tag, String msg) {
        if (currentLevel.value > Level.WARN.value) {
            return;
        }
        if (isWriter) {
            write(tag, msg, "W");
        }
        Log.w(tag, msg);
    }

    /**
     * Send a  WARN log message.
     *
     * @param tag The name of the tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (currentLevel.value > Level.WARN.value) {
            return;
        }
        if (isWriter) {
            write(tag, msg, "W", tr);
        }
        Log.w(tag, msg, tr);
    }

    /**
     * Send a ERROR log message.
     *
     * @param tag The name of the tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        if (currentLevel.value > Level.ERROR.value) {
            return;
        }
        if (isWriter) {
            write(tag, msg, "E");
        }
        Log.e(tag, msg);
    }

    /**
     * Send a ERROR log message.
     *
     * @param tag The name of the tag used to identify the source of a log message.
     *            It usually identifies the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (currentLevel.value > Level.ERROR.value) {
            return;
        }
        if (isWriter) {
            write(tag, msg, "E", tr);
        }
        Log.e(tag, msg, tr);
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag The class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void v(Object tag, String msg) {
        // The tag becomes the object's simple class name. A null tag object throws
        // NullPointerException here.
        v(tag.getClass().getSimpleName(), msg);
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag The class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void v(Object tag, String msg, Throwable tr) {
        v(tag.getClass().getSimpleName(), msg, tr);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag The class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void d(Object tag, String msg) {
        d(tag.getClass().getSimpleName(), msg);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag The class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void d(Object tag, String msg, Throwable tr) {
        d(tag.getClass().getSimpleName(), msg, tr);
    }

    /**
     * Send a INFO log message.
     *
     * @param tag The class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void i(Object tag, String msg) {
        i(tag.getClass().getSimpleName(), msg);
    }

    /**
     * Send a INFO log message.
     *
     * @param tag The class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void i(Object tag, String msg, Throwable tr) {
        i(tag.getClass().getSimpleName(), msg, tr);
    }

    /**
     * Send a WARN log message.
     *
     * @param tag The class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void w(Object tag, String msg) {
        w(tag.getClass().getSimpleName(), msg);
    }

    /**
     * Send a WARN log message.
     *
     * @param tag The class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void w(Object tag, String msg, Throwable tr) {
        w(tag.getClass().getSimpleName(), msg, tr);
    }

    /**
     * Send a ERROR log message.
     *
     * @param tag The class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(Object tag, String msg) {
        e(tag.getClass().getSimpleName(), msg);
    }

    /**
     * Send a ERROR log message.
     *
     * @param tag The class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void e(Object tag, String msg, Throwable tr) {
        e(tag.getClass().getSimpleName(), msg, tr);
    }
}
