/*
 * Static logging facade. Each d/i/w/e/v call feeds two sinks. The Android log and a dated text
 * file are written only when CommonUtils.isDebug() and isEnableLog are both true. An optional
 * external BasePhoneLogWriter, set through setWriter, receives the message when its level allows
 * it. Local output is prefixed with caller file, line and thread id read from the stack; the
 * external writer gets the raw message.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {

    private static final String DEFAULT_TAG = "SDKWrap";
    private static boolean isEnableLog;
    private static BasePhoneLogWriter outterLogWriter;
    private static String filePath;

    private static String fromatMessage(String msg) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // If the stack is too shallow, the message is returned unprefixed, with a placeholder when
        // it is empty.
        if (stackTraceElements == null || stackTraceElements.length - 1 < 6
                || stackTraceElements[6] == null) {
            if (TextUtils.isEmpty(msg)) {
                return " Information is not available ";
            }
            return msg;
        }

        StackTraceElement e = stackTraceElements[6];

        if (null == msg || "".equals(msg.trim())) {
            msg = " Information is not available ";
        }

        msg = " ThreadID:" + Thread.currentThread().getId() + " " + msg;
        int lineNumber = e.getLineNumber();
        if (lineNumber > 0) {
            msg = ":" + lineNumber + "] " + msg;
        } else {
            msg = "]" + msg;
        }

        String fileName = e.getFileName();
        if(!TextUtils.isEmpty(fileName)){
            msg = "[" + fileName.replace(".java","") + msg;
        }else{
            msg = "[" + msg;
        }
        return msg;
    }

    public static void logDebugInfo(String msg) {
        LogWriter.d(msg);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    private static void printLog(int type, String tag, String msg) {
        // Formatting and file errors are caught, so the console line is still printed. It keeps
        // the unformatted text if formatting threw.
        if(CommonUtils.isDebug() && isEnableLog) {
            try {
                msg = fromatMessage(msg);
                writeFile(msg);
            } catch (Exception e) {
                Log.e("logwriter", "throw exception; message = " + e.getMessage());
            }

            // VERBOSE has no case of its own, so v() prints at debug level.
            switch (type) {
                case Log.DEBUG:
                    Log.d(tag, msg);
                    break;
                case Log.ERROR:
                    Log.e(tag, msg);
                    break;
                case Log.INFO:
                    Log.i(tag, msg);
                    break;
                case Log.WARN:
                    Log.w(tag, msg);
                    break;
                default:
                    Log.d(tag, msg);
                    break;
            }
        }
    }

    private static void invokeOutterLogWriter(int level, String msg) {
        // Runs regardless of the debug and enable flags. A message is passed on only when its
        // ClientLogLevel value is not greater than the writer's configured level value.
        if(outterLogWriter != null && level <= outterLogWriter.getLevel().getValue()) {
            LogInfo info = new LogInfo();
            info.setLevel(level);
            info.setLogTime(System.currentTimeMillis());
            info.setThreadName(Thread.currentThread().getName());
            info.setThreadId((int)Thread.currentThread().getId());
            info.setMsg(msg);
            outterLogWriter.write(info);
        }
    }

    public static void setWriter(BasePhoneLogWriter writer) {
        LogWriter.outterLogWriter = writer;
    }

    public static void d(String tag, String msg) {
        printLog(Log.DEBUG, tag, msg);
        invokeOutterLogWriter(ClientLogLevel.DEBUG.getValue(), msg);
    }

    public static void e(String tag, String msg) {
        printLog(Log.ERROR, tag, msg);
        invokeOutterLogWriter(ClientLogLevel.ERROR.getValue(), msg);
    }

    public static void i(String tag, String msg) {
        printLog(Log.INFO, tag, msg);
        invokeOutterLogWriter(ClientLogLevel.INFO.getValue(), msg);
    }

    /**
     * Verbose messages are reported to the external writer at INFO level.
     */
    public static void v(String tag, String msg) {
        printLog(Log.VERBOSE, tag, msg);
        invokeOutterLogWriter(ClientLogLevel.INFO.getValue(), msg);
    }

    public static void w(String tag, String msg) {
        printLog(Log.WARN, tag, msg);
        invokeOutterLogWriter(ClientLogLevel.WARN.getValue(), msg);
    }

    /**
     * On first use the directory is resolved as the external cache dir plus "voiplog". If there is
     * no context it returns and tries again on the next call. Each day gets its own
     * yyyy-MM-dd-log.txt file. Each entry is appended as "time: <ms timestamp>;  info:<msg>". All
     * exceptions are swallowed, including the one from a null external cache dir.
     */
    private static void writeFile(String msg) {
        try {
            if(TextUtils.isEmpty(filePath)) {
                // 初始化路径
                Context context = CommonUtils.getContext();
                if(context == null) {
                    return;
                }
                filePath = context.getExternalCacheDir().getPath() + File.separator + "voiplog";
            }
            if(TextUtils.isEmpty(filePath)) {
                return;
            }
            File dirFile = new File(filePath);
            if(!dirFile.exists()) {
                dirFile.mkdirs();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String fileName = filePath + File.separator + sdf.format(new Date()) + "-log.txt";
            File file = new File(fileName);
            if(!file.exists()) {
                file.createNewFile();
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            StringBuilder sb = new StringBuilder();
            sb.append("time: ");
            sb.append(sdf1.format(new Date()));
            sb.append(";  info:");
            sb.append(msg);
            sb.append("\n");
            FileOutputStream out = new FileOutputStream(fileName,true);
            out.write(sb.toString().getBytes());
            out.close();
        } catch (Exception e) {
        }
    }
}
