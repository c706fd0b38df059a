/*
 * Static helpers that a performance monitor uses to build its reports: they format timestamps,
 * describe the device and app, detect signs of root access, and capture the main-thread stack,
 * every thread's stack and recent logcat output. They also zip collected files and delete the
 * fixed files that hold an unresponsive-app capture. Two results are computed once per process and
 * reused: the device-info map and the root flag, each filled under the class lock.
 * generateDeviceInfo draws on getLocalVersion, getScreenPoint, isRoot and formatMemoryInfo, then
 * adds fresh per-call values to a copy of the cached map.
 */
package ctrip.business.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import ctrip.android.basebusiness.env.Package;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.pageflow.CTUserPageFlow;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LabelIconPair;
import unnamed.PackageVersionCodes;

public final class CTMonitorUtils {

    /**
     * SimpleDateFormat keeps mutable parsing state and is not thread-safe, so every use of this
     * shared instance goes through formatDate's synchronized block; output looks like 2024-01-02
     * 03:04:05:678 with millisecond precision.
     */
    private final static SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);

    /**
     * Fixed locations where an su binary is commonly installed; detectSu reports root as soon as
     * any one of them exists.
     */
    private static final String[] SU_FILES =
            {"/su", "/su/bin/su", "/sbin/su", "/data/local/xbin/su", "/data/local/bin/su",
                    "/data/local/su", "/system/xbin/su", "/system/bin/su", "/system/sd/xbin/su",
                    "/system/bin/failsafe/su"};

    /**
     * Directories that detectBinary searches for each tool name passed to it.
     */
    private static final String[] BIN_PATH = {"/system/bin/", "/system/xbin/"};

    public static String formatDate(Date date) {
        // A null date yields an empty string rather than an exception, so callers can pass
        // optional timestamps directly.
        if (date == null) {
            return "";
        }
        synchronized (sdf) {
            return sdf.format(date);
        }
    }

    public static String formatDate(long date) {
        return formatDate(new Date(date));
    }

    /**
     * Returns the package's version code and version name as a pair, or null if any step throws,
     * since every Throwable is caught and ignored.
     */
    public static LabelIconPair<Long, String> getLocalVersion(Context context) {
        LabelIconPair<Long, String> result = null;
        PackageInfo packageInfo;
        try {
            PackageManager manager = context.getPackageManager();
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            String currentVersion = packageInfo.versionName;
            long versionCode = PackageVersionCodes.getVersionCode(packageInfo);
            result = new LabelIconPair<>(versionCode, currentVersion);
        } catch (Throwable t) {
            // we don't care of it
        }
        return result;
    }

    /**
     * 检测设备是ROOT
     */
    public static boolean isRoot() {
        // sIsRoot caches the answer: -1 means not yet checked, 1 rooted, 0 not rooted, so the file
        // probes run until the first call completes and later calls just read the field.
        if (sIsRoot == -1) {
            synchronized (CTMonitorUtils.class) {
                // The checks run in this order and the first hit stores 1 and returns; 0 is stored
                // only after all seven checks fail.
                if (detectSu()) {
                    sIsRoot = 1;
                    return true;
                }
                if (detectBinary("cufsdosck")) {
                    sIsRoot = 1;
                    return true;
                }
                if (detectBinary("cufsmgr")) {
                    sIsRoot = 1;
                    return true;
                }
                if (detectBinary("cufaevdd")) {
                    sIsRoot = 1;
                    return true;
                }
                if (detectBinary("conbb")) {
                    sIsRoot = 1;
                    return true;
                }
                if (detectBinary("magisk")) {
                    sIsRoot = 1;
                    return true;
                }
                if (detectTestKeys()) {
                    sIsRoot = 1;
                    return true;
                }
                sIsRoot = 0;
            }
        }
        return sIsRoot == 1;
    }

    /**
     * Returns true at the first existing path in SU_FILES; File.exists also answers false when the
     * path cannot be read, so a hidden binary counts as absent.
     */
    private static boolean detectSu() {
        for (String suPath : SU_FILES) {
            if (new File(suPath).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测热门软件名 代表需要root权限
     *
     * @param binaryName su名称
     * @return 返回结果
     */
    private static boolean detectBinary(String binaryName) {
        // Joins each directory with the name, e.g. "/system/xbin/" + "magisk" gives
        // "/system/xbin/magisk", and returns true on the first match.
        for (String path : BIN_PATH) {
            if ((new File(path + binaryName)).exists()) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("RedundantIfStatement")
    private static boolean detectTestKeys() {
        // Build.TAGS containing "test-keys" means the system image was signed with test keys
        // rather than release keys; a null TAGS counts as not rooted.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        return false;
    }

    /**
     * Reports whether the activity's window is hardware accelerated, checking the runtime window
     * flag first and then the flag declared for the activity.
     */
    public static boolean isSupport(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        // peekDecorView returns the decor view without creating it, so an activity whose content
        // view is not set up yet answers false instead of forcing creation.
        View decorView = window.peekDecorView();
        if (decorView == null) {
            return false;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if ((attributes.flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0) {
            return true;
        }
        PackageManager packageManager = activity.getPackageManager();
        try {
            // Looking up the activity's own component should not fail; if it does, the error is
            // logged and the method falls through to false.
            ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), 0);
            if ((info.flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("Chrome", "getActivityInfo(self) should not fail");
        }
        return false;
    }

    public static Point getScreenPoint(Application ctx) {
        // When the window service is unavailable the point is returned untouched as 0*0 instead of
        // null, so callers can always read x and y.
        WindowManager WM = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (WM != null) {
            WM.getDefaultDisplay().getSize(point);
        }
        return point;
    }

    /**
     * 格式化大小
     *
     * @param total    总共大小
     * @param currSize 当前大小
     * @return 0.5G(0.401)
     */
    @SuppressLint("DefaultLocale")
    private static String formatMemoryInfo(long currSize, long total) {
        // Converts bytes to mebibytes and shows gigabytes at 1024 MB or more: for 2147483648 of
        // 4294967296 bytes, MB is 2048, giving "2.0G(0.5000)"; 536870912 bytes gives "512.0M"
        // followed by its ratio to the total in four decimals.
        float MB = (float) currSize / 1024 / 1024;
        try {
            // String.format with no explicit locale follows the device locale, so the decimal
            // separator can be a comma on some devices; any formatting failure is logged and
            // yields an empty string.
            return String.format("%s(%s)", MB >= 1024
                    ? String.format("%.1fG", MB / 1024)
                    : String.format("%.1fM", MB), String.format("%.4f", (float) currSize / total));
        } catch (Exception e) {
            LogUtil.e("CTMonitor", e);
            return "";
        }

    }

    /**
     * Cached device fields that do not change while the process runs; volatile so the
     * double-checked build in generateDeviceInfo publishes a fully filled map to other threads.
     */
    private static volatile Map<String, Object> staticDeviceInfo = null;

    /**
     * Builds a fresh map each call, so foreground state is read at the moment of the call.
     */
    public static Map<String, Object> getCommonUbtInfo() {
        Map<String, Object> ubtInfo = new HashMap<>();
        ubtInfo.put("isForeground", CTMonitorContext.isAppOnForeground());
        ubtInfo.put("buildId", CTMonitorContext.getBuildId());
        return ubtInfo;
    }

    /**
     * Fields that do not change are built once under the class lock; each call copies that map and
     * adds the user, client, storage and network values, which can change between reports.
     */
    public static Map<String, Object> generateDeviceInfo(Application app) {
        if (staticDeviceInfo == null) {
            synchronized (CTMonitorUtils.class) {
                // Second null check inside the lock stops a thread that waited on the lock from
                // rebuilding a map another thread just finished.
                if (staticDeviceInfo == null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
                    map.put("deviceLocale", String.valueOf(app.getResources().getConfiguration().locale));
                    map.put("processName", AppInfoUtil.getCurrentProcessName());
                    map.put("isMainProcess", AppInfoUtil.isMainProcess(app));
                    map.put("androidPackage", app.getPackageName());

                    LabelIconPair<Long, String> pair = CTMonitorUtils.getLocalVersion(app);
                    // getLocalVersion returns null on failure, so both version keys are skipped
                    // instead of storing "null".
                    if (pair != null) {
                        map.put("appVersionCode", String.valueOf(pair.first));
                        map.put("appVersion", String.valueOf(pair.second));
                    }
                    map.put("platform", "android");

                    Point screenPoint = getScreenPoint(app);
                    map.put("screen", screenPoint.x + "*" + screenPoint.y);
                    map.put("root", isRoot());
                    map.put("sourceID", AppInfoConfig.getSourceId());
                    map.put("osVersion", Build.VERSION.RELEASE);
                    map.put("cpu_abi", Arrays.toString(Build.SUPPORTED_ABIS));
                    map.put("sdkVersion", Build.VERSION.SDK_INT);
                    map.put("model", Build.MODEL);
                    map.put("manufacturer", Build.MANUFACTURER);
                    map.put("rom", Build.BRAND);
                    map.put("deviceName", Build.MODEL);
                    // This put replaces the appVersion taken from the package info above with the
                    // value from the app config.
                    map.put("appVersion", AppInfoConfig.getAppVersionName());
                    map.put("buildId", Package.getPackageBuildID());
                    staticDeviceInfo = map;
                }
            }
        }
        // Copying keeps the cached map unchanged, so per-call fields never leak into later reports
        // and callers may modify the returned map.
        Map<String, Object> map = new HashMap<>(staticDeviceInfo);
        map.put("uID", AppInfoConfig.getUserId());
        map.put("clientCode", FoundationLibConfig.getBaseInfoProvider().getClientID());
        // All three size lookups share one try, so if one throws, the entries already added stay
        // and the later ones are left out.
        try {
            map.put("sdCard", formatMemoryInfo(
                    DeviceUtil.getSDAvailableSize(),
                    DeviceUtil.getSDTotalSize()
            ));
            map.put("disk", formatMemoryInfo(
                    DeviceUtil.getDiskAvailableSize(),
                    DeviceUtil.getDiskTotalSize()
            ));
            map.put("memory", formatMemoryInfo(
                    DeviceUtil.getAvailableMemory(),
                    DeviceUtil.getTotalMemorySize()
            ));
        } catch (Exception e) {
            // size info is optional
        }
        map.put("networkType", NetworkStateUtil.getNetworkTypeInfo());
        map.put("carrier", NetworkStateUtil.getCarrierName());
        return map;
    }


    /**
     * 获得 log统计用abnormalId
     *
     * @return abnormal id
     */
    public static String getAbnormalId() {
        // Mixing the client id with a random UUID and hashing with MD5 gives a fixed-length id
        // that differs on every call, even for the same client.
        return StringUtil.getMD5(
                (FoundationLibConfig.getBaseInfoProvider().getClientID()
                        + "_" + UUID.randomUUID().toString()).getBytes()
        );
    }

    /**
     * Returns one stack frame per line from the main looper's thread, read from whichever thread
     * calls this; the snapshot may be taken while that thread keeps running.
     */
    public static String getMainThreadStack() {
        StringBuilder sb = new StringBuilder();
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        StackTraceElement[] stackTrace = mainThread.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            sb.append(stackTraceElement.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    public static boolean isArmeabi() {
        return "armeabi".equals(CTMonitorContext.getAbiType());
    }


    /**
     * Returns false for an empty or null path; otherwise true once the output stream opens and the
     * walk completes, because read errors on single files are caught inside zipFileOrDirectory.
     */
    public static boolean zip(String sourcePath, String zipPath) {
        if (StringUtil.emptyOrNull(sourcePath) || StringUtil.emptyOrNull(zipPath)) {
            return false;
        }
        boolean ret = false;
        File sourceFile;
        File zipFile;
        ZipOutputStream zos = null;
        try {
            zipFile = new File(zipPath);
            sourceFile = new File(sourcePath);
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            // A single file becomes one top-level entry; for a directory only its children are
            // added, so the directory's own name does not appear in entry paths.
            if (sourceFile.isFile()) {
                zipFileOrDirectory(zos, sourceFile, "");
            } else {
                File[] listFiles = sourceFile.listFiles();
                // listFiles returns null when the path does not exist or cannot be read, leaving
                // an archive with no entries.
                if (listFiles != null) {
                    for (int i = 0; i < listFiles.length; i++) {
                        zipFileOrDirectory(zos, listFiles[i], "");
                    }
                }
            }

            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zos != null) {

                    zos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Recursive step: curPath is the entry prefix built so far, e.g. a file b.txt inside
     * subdirectory a becomes entry "a/b.txt"; empty directories add no entry.
     */
    private static void zipFileOrDirectory(ZipOutputStream out, File fileOrDirectory,
                                           String curPath) {
        FileInputStream in = null;
        try {
            if (!fileOrDirectory.isDirectory()) {

                // Copies the file in 4096-byte chunks into the current entry, and closeEntry must
                // come before the next putNextEntry.
                byte[] buffer = new byte[4096];
                int bytes_read;
                in = new FileInputStream(fileOrDirectory);
                ZipEntry entry = new ZipEntry(curPath + fileOrDirectory.getName());
                out.putNextEntry(entry);
                while ((bytes_read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytes_read);
                }
                out.closeEntry();
            } else {
                final File[] files = fileOrDirectory.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        zipFileOrDirectory(out, files[i],
                                curPath + fileOrDirectory.getName() + "/");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static String collect() {
        // Climbs to the root thread group so that enumerate sees threads from every group, not
        // just the caller's.
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        ThreadGroup parent;
        while (group != null && (parent = group.getParent()) != null) {
            group = parent;
        }
        if (group == null) {
            return "";
        }
        // activeCount is only an estimate and enumerate silently drops threads that do not fit, so
        // the array is doubled and then trimmed to the count actually filled.
        Thread[] threads = new Thread[group.activeCount() * 2];
        int threadCount = group.enumerate(threads);
        threads = Arrays.copyOf(threads, threadCount);
        JSONArray jsonArray = new JSONArray();
        for (Thread thread : threads) {
            try {
                if (thread != null) {
                    String name = thread.getName();
                    // Threads with no name, or whose name contains any of these fragments, are
                    // left out of the report.
                    if (name == null || (
                            name.contains("Bugly")
                                    || name.contains("LeakCanary")
                                    || name.contains("godeye")
                                    || name.contains("FrescoDecodeExecutor")
                                    || name.contains("FinalizerDaemon")
                                    || name.contains("FinalizerWatchdogDaemon")
                                    || name.contains("Chrome")
                                    || name.contains("ChromiumNet")
                                    || name.contains("FrescoLightWeightBackgroundExecutor")
                                    || name.contains("HeapTaskDaemon")
                                    || name.contains("ReferenceQueueDaemon")
                                    || name.contains("Profile Saver")
                                    || name.contains("Signal Catcher")
                                    || name.contains("Smack")
                                    || name.contains("Binder")
                                    || name.contains("JDWP")
                                    || name.contains("hwuiTask")
                                    || name.contains("CronetInit")
                                    || name.contains("IPC_WORK")
                                    || name.contains("process reaper")
                    )) continue;
                    JSONObject jsonObject = new JSONObject();
                    // Names are shown with the thread id in brackets, e.g. "main(2)", so threads
                    // that share a name stay apart.
                    jsonObject.put("name", String.format("%s(%d)", name, thread.getId()));
                    jsonObject.put("stacktrace",
                            getStackTraceString(thread.getStackTrace())
                    );
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                // A JSON error stops the loop, and the threads already added are still returned.
                break;
            }
        }
        return jsonArray.toString();
    }

    /**
     * 默认保留100行日志
     *
     * @return 日志
     */
    public static String getLogcatString() {
        try {
            // Asks logcat for the last 100 lines of the main buffer in threadtime format, limited
            // to this process id and to debug level or higher.
            String logCmd = "logcat -b main -v threadtime -t 100 --pid=" + android.os.Process.myPid()
                    + " *:D";
            Process process = Runtime.getRuntime().exec(logCmd);
            final InputStream inputStream = process.getInputStream();
            BufferedSource bufferedSource = Okio.buffer(Okio.source(inputStream));
            // readUtf8 reads until logcat closes its output; any failure to start or read is
            // logged and an empty string is returned.
            return bufferedSource.readUtf8();
        } catch (Exception e) {
            LogUtil.e("CTMonitor", "getLogcatString", e);
        }
        return "";
    }

    public static void logError(String errorType, Map<String, Object> performanceInfo) {
        // The caller's map is copied so that adding errorType does not change it before sending
        // the o_apm_error trace.
        Map<String, Object> ubtInfo = new HashMap<>(performanceInfo);
        ubtInfo.put("errorType", errorType);
        UBTLogUtil.logDevTrace("o_apm_error", ubtInfo);
    }

    public static String getStackTraceString(StackTraceElement[] stackTrace) {
        // Null or empty input gives an empty string; null frames inside the array are written as
        // "(empty)", one frame per line.
        if (stackTrace == null || stackTrace.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement stackTraceElement : stackTrace) {
            if (stackTraceElement == null) {
                builder.append("(empty)");
            } else {
                builder.append(stackTraceElement);
            }
            builder.append("\n");
        }
        return builder.toString();
    }


    /**
     * delete collect file
     */

    public static void cleanAnrFile() {
        // Each of the three capture files is deleted only if it exists, and the result of every
        // delete is logged.
        File logcatFile = new File(CTMonitorConstants.ANR_LOGCAT_PATH);
        if (logcatFile.exists()) {
            boolean delete = logcatFile.delete();
            LogUtil.d("CTMonitor", "logcat file delete: " + delete);
        }

        File traceFile = new File(CTMonitorConstants.ANR_STACK_PATH);
        if (traceFile.exists()) {
            boolean delete = traceFile.delete();
            LogUtil.d("CTMonitor", "trace file delete: " + delete);
        }
        File zipFile = new File(CTMonitorConstants.ANR_ZIP_FILE_PATH);
        if (zipFile.exists()) {
            boolean delete = zipFile.delete();
            LogUtil.d("CTMonitor", "zip file delete: " + delete);
        }


    }

    /**
     * Returns true when there is nothing to delete, so false means only that an existing file
     * could not be removed.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    @Nullable
    public static Map<String, String> convertCrashPageInfo(
            @Nullable CTUserPageFlow.PageFlowExtInfo pageInfo) {
        // Null page info maps to null rather than an empty map, so callers can tell "no page" from
        // a page with blank fields.
        if (pageInfo == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("className", pageInfo.className);
        result.put("pageType", pageInfo.pageType);
        result.put("pageId", pageInfo.pageId);
        return result;
    }

    /**
     * Root-check cache read by isRoot: -1 unknown, 0 not rooted, 1 rooted; volatile so a stored
     * result is seen by all threads.
     */
    private static volatile int sIsRoot = -1;
}
