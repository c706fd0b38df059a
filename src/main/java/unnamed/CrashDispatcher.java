/*
 * Turns an exception the app caught into a Java tombstone file in xCrash's log folder and queues
 * it for upload. The header, stack trace and page trace are written in the text layout an xCrash
 * Java tombstone uses. This runs on the caller's thread and returns false when nothing could be
 * written or queued.
 */
package unnamed;

import android.os.Process;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.DeviceUtil;
import xcrash.XCrash;

/**
 * Reports exceptions the app caught itself: each is written as a Java tombstone in the crash log
 * folder, in the layout crash reports are parsed from, and queued for upload like a crash.
 */
public final class CrashDispatcher {

    private static final CrashDispatcher INSTANCE = new CrashDispatcher();
    /**
     * Set when the singleton is built, so the tombstone's "Start time" is when this class was
     * first loaded.
     */
    private final long startTime = System.currentTimeMillis();

    private CrashDispatcher() {
    }

    public static CrashDispatcher getInstance() {
        return INSTANCE;
    }

    /** True when the exception was written and queued. */
    public boolean handleException(Thread thread, Throwable throwable) {
        String logDir = XCrash.getLogDir();
        // Without a log folder or an exception nothing is written.
        if (logDir == null || throwable == null) {
            return false;
        }
        long crashTime = System.currentTimeMillis();
        String processName = DeviceUtil.getCurrentProcessName(FoundationContextHolder.getContext());
        // The crash time in milliseconds times 1000 gives microseconds, padded to 20 digits:
        // 1700000000000 ms becomes 00001700000000000000.
        File file = new File(logDir, "tombstone_" + String.format(Locale.US, "%020d", crashTime * 1000)
                + "_" + AppInfoConfig.getAppVersionName() + "__" + processName + ".java.xcrash");
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        // A null thread is reported as the calling thread.
        Thread t = thread == null ? Thread.currentThread() : thread;
        StringBuilder text = new StringBuilder();
        text.append("*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n")
                .append("Tombstone maker: 'xCrash'\n")
                .append("Crash type: 'java'\n")
                .append("Start time: '").append(format.format(new Date(startTime))).append("'\n")
                .append("Crash time: '").append(format.format(new Date(crashTime))).append("'\n")
                .append("App ID: '").append(AppInfoConfig.getPackageName()).append("'\n")
                .append("App version: '").append(AppInfoConfig.getAppVersionName()).append("'\n")
                .append("pid: ").append(Process.myPid()).append(", tid: ").append(Process.myTid())
                .append(", name: ").append(t.getName()).append("  >>> ").append(processName).append(" <<<\n\n")
                .append("java stacktrace:\n").append(android.util.Log.getStackTraceString(throwable)).append("\n\n");
        // If the header and stack trace cannot be written, the report is not queued.
        if (!CrashLogWriter.appendText(file.getAbsolutePath(), text.toString())) {
            return false;
        }
        // The page trace is added second; a failure here is ignored, since the tombstone already
        // holds the essentials.
        CrashLogWriter.appendText(file.getAbsolutePath(), "PageCode:\n" + CrashReporter.pageTraceText() + "\n\n");
        return CrashReportManager.getInstance().enqueueReport(file.getAbsolutePath());
    }
}
