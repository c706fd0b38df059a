/*
 * Collects device facts from the Android framework: display size and density, brightness, build
 * and app identity, storage, memory and a capability level. Most methods fall back to
 * FoundationContextHolder's context when no context is passed. Without any context they return
 * zero, empty text or false rather than throwing. Some answers are kept in static fields: the
 * per-install UUID, the estimated capability level, and a user agent supplied through
 * setUserAgentWebview. getDeviceTypeLevelV2 prefers a level stored in mDeviceTypeLevel over the
 * estimate based on memory and cores.
 */
package ctrip.foundation.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;

/**
 * Facts about the device: screen, memory, storage, identity, and how capable it is.
 */
public class DeviceUtil {

    private static final String TAG = "DeviceUtil";
    private static final String UA_PREFIX = "CtripWireless_";

    /** How capable the device is. */
    public enum DeviceTypeLevel {
        LOW_END, MIDDLE_END, HIGH_END, UNKNOWN;

        /** The level of the given name ("LOW_END" ...); UNKNOWN for any other text. */
        public static DeviceTypeLevel create(String name) {
            // Matching ignores case, so "low_end" gives LOW_END. Null, or a name such as "LOW",
            // gives UNKNOWN.
            if (name != null) {
                for (DeviceTypeLevel level : values()) {
                    if (level.name().equalsIgnoreCase(name)) {
                        return level;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    public enum DeviceType {
        PHONE("phone"), TABLET("tablet"), FOLD("fold");

        /** The name reported in metrics. */
        public final String type;

        DeviceType(String type) {
            this.type = type;
        }
    }

    /** The level measured by the performance monitor, when it has run. */
    public static DeviceTypeLevel mDeviceTypeLevel;

    /**
     * Computed on the first getDeviceTypeLevel call and kept for the rest of the process.
     */
    private static DeviceTypeLevel sEstimatedLevel;
    /**
     * Empty means no WebView agent has been supplied, so getUserAgent falls back to the system
     * agent.
     */
    private static String sUserAgentWebview = "";
    /**
     * Set on the first successful getMobileUUID call and guarded by that method's lock.
     */
    private static String sMobileUUID;

    private static Context context() {
        return FoundationContextHolder.getContext();
    }

    private static DisplayMetrics metrics() {
        Context context = context();
        // With no context, the system resources are used; they describe the default display, not
        // the app's own configuration.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getPixelFromDip(float dip) {
        // Adds 0.5 before truncating so positive results round to nearest. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int getPixelFromDip(DisplayMetrics metrics, float dip) {
        return (int) (dip * (metrics == null ? metrics().density : metrics.density) + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getWindowWidth() {
        return getScreenWidth();
    }

    public static int getWindowHeight() {
        return getScreenHeight();
    }

    /** Width and height in pixels, the smaller first. */
    public static int[] getScreenSize(DisplayMetrics metrics) {
        DisplayMetrics m = metrics == null ? metrics() : metrics;
        // Ordering by size makes the result the same in either orientation. For example, 2400x1080
        // and 1080x2400 both give {1080, 2400}.
        return new int[]{Math.min(m.widthPixels, m.heightPixels), Math.max(m.widthPixels, m.heightPixels)};
    }

    /** The whole display's width and height in pixels, system bars included. */
    public static int[] getWindowRealSize() {
        Context context = context();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point point = new Point();
                // getRealSize covers the whole display, including system decoration areas, unlike
                // the display-metrics size used in the fallback.
                display.getRealSize(point);
                return new int[]{point.x, point.y};
            }
        }
        DisplayMetrics m = metrics();
        return new int[]{m.widthPixels, m.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        Context ctx = context != null ? context : context();
        if (ctx == null) {
            return 0;
        }
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the framework's own dimension by name. When it is missing (id 0), 24 dp
        // converted at the app's density is used instead.
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : getPixelFromDip(24);
    }

    /** The window's brightness (0..1), or the system setting when the window follows the system. */
    public static float getScreenBrightness(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            float value = activity.getWindow().getAttributes().screenBrightness;
            // A negative value means the window follows the system setting, so the system
            // brightness is read instead.
            if (value >= 0) {
                return value;
            }
        }
        Context ctx = activity != null ? activity : context();
        if (ctx == null) {
            return 0;
        }
        try {
            // The system setting runs from 0 to 255 and is scaled to 0..1, so 128 gives about
            // 0.50. A missing setting throws, and the result is then 0.
            return Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setScreenBrightness(Activity activity, float brightness) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Clamped to 0..1, so 1.5 becomes 1 and -1 becomes 0; this method cannot hand control back
        // to the system setting.
        params.screenBrightness = Math.max(0f, Math.min(1f, brightness));
        activity.getWindow().setAttributes(params);
    }

    public static int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAppVersion() {
        Context context = context();
        if (context == null) {
            return AppInfoConfig.getAppVersionName();
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // The configured version is used only when the lookup throws or there is no context. A
            // null versionName gives "".
            return AppInfoConfig.getAppVersionName();
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getDeviceName() {
        return getDeviceBrand() + " " + getDeviceModel();
    }

    public static String getRomVersion() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device id apps may read: the Android id. */
    public static String getDeviceID() {
        return getAndroidID();
    }

    /** Phone identifiers are not readable by apps on current Android; empty. */
    public static String getTelePhoneIMEI() {
        return "";
    }

    public static String getTelePhoneIMSI() {
        return "";
    }

    public static String getSerial() {
        return "";
    }

    /** Hardware addresses are hidden from apps on current Android; empty. */
    public static String getMacAddress() {
        return "";
    }

    /** An id made once per install and kept in the app's preferences. */
    public static synchronized String getMobileUUID() {
        // Synchronized so that two concurrent first calls cannot each create and store a different
        // UUID.
        if (sMobileUUID != null) {
            return sMobileUUID;
        }
        Context context = context();
        if (context == null) {
            return "";
        }
        android.content.SharedPreferences sp = context.getSharedPreferences("ctrip_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("mobile_uuid", null);
        // A missing or empty stored value creates a random UUID. apply() writes it to disk later,
        // while the static field holds it at once.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("mobile_uuid", uuid).apply();
        }
        sMobileUUID = uuid;
        return uuid;
    }

    public static String getUASuffix() {
        return UA_PREFIX + AppInfoConfig.getAppVersionName();
    }

    /** The system's default user agent. */
    public static String getSystemUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** The user agent of the app: the app's own when set, else the WebView's, else the system's, each with the app suffix. */
    public static String getUserAgent() {
        String appUA = AppInfoConfig.getAppUserAgent();
        if (!TextUtils.isEmpty(appUA)) {
            return appUA;
        }
        // An agent supplied through setUserAgentWebview takes priority over the system's
        // http.agent property.
        String base = TextUtils.isEmpty(sUserAgentWebview) ? getSystemUserAgent() : sUserAgentWebview;
        return wrapSystemUA(base);
    }

    public static void setUserAgentWebview(String userAgent) {
        sUserAgentWebview = userAgent == null ? "" : userAgent;
    }

    /** Adds the app's suffix to a user agent, once. */
    public static String wrapSystemUA(String systemUA) {
        String base = systemUA == null ? "" : systemUA;
        // Checking for the prefix makes wrapping idempotent: wrapping an already-wrapped agent
        // returns it unchanged.
        if (base.contains(UA_PREFIX)) {
            return base;
        }
        // trim() removes the leading space when the base agent is empty, leaving just the suffix.
        return (base + " " + getUASuffix()).trim();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        Context ctx = context != null ? context : context();
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Absent packages throw NameNotFoundException. On Android 11 and later, package
            // visibility rules can also make an installed package look absent.
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppOnForeground() {
        return FoundationContextHolder.isAppOnForeground();
    }

    public static String getCurrentProcessName(Context context) {
        return AppInfoUtil.getCurrentProcessName();
    }

    public static boolean isTablet() {
        Context context = context();
        if (context == null) {
            return false;
        }
        // Masks out the screen-size bits of screenLayout; LARGE and XLARGE both count as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A foldable: the system reports a hinge sensor. */
    public static boolean isFoldDevice() {
        Context context = context();
        return context != null && context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    public static boolean isOppoFoldDevice() {
        return RomUtil.isOppo() && isFoldDevice();
    }

    public static DeviceType getDeviceType() {
        // The fold check comes first, so a foldable that also reports a large screen layout is
        // reported as FOLD, not TABLET.
        if (isFoldDevice()) {
            return DeviceType.FOLD;
        }
        return isTablet() ? DeviceType.TABLET : DeviceType.PHONE;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        // Activity.isInMultiWindowMode exists only from API 24; the version test short-circuits
        // before the call on older releases.
        return activity != null && Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }

    /** Huawei's parallel view shows "magic-window" in the configuration. */
    public static boolean isInMagicWindowMode(Activity activity) {
        Context ctx = activity != null ? activity : context();
        if (ctx == null) {
            return false;
        }
        // Searches the text form of the configuration for two marker strings rather than reading a
        // typed field.
        String config = ctx.getResources().getConfiguration().toString();
        return config.contains("hwMultiwindow-magic") || config.contains("hw-magic-windows");
    }

    public static boolean isNubia() {
        return "nubia".equalsIgnoreCase(Build.MANUFACTURER) || "nubia".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        // True as soon as an su file exists at any one of these paths; no other check is made.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase(Locale.ENGLISH);
        String model = getDeviceModel().toLowerCase(Locale.ENGLISH);
        // Any one of these markers is enough: a fingerprint starting with "generic", "emulator" in
        // the fingerprint or model, the SDK model name, or the goldfish or ranchu hardware names.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") || model.contains("emulator")
                || model.contains("android sdk built for") || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    public static boolean isARMCPU(Context context) {
        for (String abi : Build.SUPPORTED_ABIS) {
            // True when any supported ABI name starts with "arm", which covers both armeabi-v7a
            // and arm64-v8a.
            if (abi != null && abi.toLowerCase(Locale.ENGLISH).startsWith("arm")) {
                return true;
            }
        }
        return false;
    }

    public static boolean is64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /**
     * Returns null when there is no context or no ActivityManager, and each caller turns that into
     * 0 or "0".
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        Context ctx = context != null ? context : context();
        if (ctx == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /** The device's memory in bytes. */
    public static long getTotalMemorySize() {
        ActivityManager.MemoryInfo info = memoryInfo(null);
        return info == null ? 0 : info.totalMem;
    }

    /** Free memory in bytes. */
    public static long getAvailableMemory() {
        ActivityManager.MemoryInfo info = memoryInfo(null);
        return info == null ? 0 : info.availMem;
    }

    /** Free memory in megabytes, as text. */
    public static String getAvailMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        // Integer division gives whole megabytes; for example, 1,610,612,736 bytes gives "1536".
        return info == null ? "0" : String.valueOf(info.availMem / (1024 * 1024));
    }

    /** The app's own memory (total PSS) in megabytes. */
    public static double getRunningMemory(Context context) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        // getTotalPss is in kilobytes, so dividing by 1024.0 gives megabytes with a fractional
        // part.
        return info.getTotalPss() / 1024.0;
    }

    public static long getUsedJavaHeapMem() {
        Runtime runtime = Runtime.getRuntime();
        // Heap actually in use: the heap reserved so far minus its free part, not the maxMemory
        // limit.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static long getUsedNativeHeapMem() {
        return Debug.getNativeHeapAllocatedSize();
    }

    /**
     * Returns {available, total} in bytes. A missing directory or a StatFs failure gives {0, 0},
     * so the public callers report 0 rather than throw.
     */
    private static long[] statFs(File dir) {
        if (dir == null || !dir.exists()) {
            return new long[]{0, 0};
        }
        try {
            StatFs stat = new StatFs(dir.getPath());
            return new long[]{stat.getAvailableBytes(), stat.getTotalBytes()};
        } catch (Exception e) {
            return new long[]{0, 0};
        }
    }

    public static long getDiskAvailableSize() {
        return statFs(Environment.getDataDirectory())[0];
    }

    public static long getDiskTotalSize() {
        return statFs(Environment.getDataDirectory())[1];
    }

    public static long getSDAvailableSize() {
        return statFs(Environment.getExternalStorageDirectory())[0];
    }

    public static long getSDTotalSize() {
        return statFs(Environment.getExternalStorageDirectory())[1];
    }

    /** An estimate from memory size and core count: under 4 GB or under 8 cores is low, under 6 GB middle. */
    public static DeviceTypeLevel getDeviceTypeLevel() {
        if (sEstimatedLevel == null) {
            // totalMem is in bytes and is converted to gigabytes here. For example, 6 GB with 8
            // cores gives HIGH_END, 5 GB with 8 cores gives MIDDLE_END, and 12 GB with 6 cores
            // gives LOW_END because of the core test.
            double memoryGb = getTotalMemorySize() / (1024.0 * 1024 * 1024);
            int cores = Runtime.getRuntime().availableProcessors();
            if (memoryGb <= 0) {
                // Zero memory means the value could not be read, for example with no context.
                // UNKNOWN is then stored and returned for the rest of the process, like any other
                // level.
                sEstimatedLevel = DeviceTypeLevel.UNKNOWN;
            } else if (memoryGb < 4 || cores < 8) {
                sEstimatedLevel = DeviceTypeLevel.LOW_END;
            } else if (memoryGb < 6) {
                sEstimatedLevel = DeviceTypeLevel.MIDDLE_END;
            } else {
                sEstimatedLevel = DeviceTypeLevel.HIGH_END;
            }
        }
        return sEstimatedLevel;
    }

    /** The level the performance monitor measured, else the estimate. */
    public static DeviceTypeLevel getDeviceTypeLevelV2() {
        DeviceTypeLevel measured = mDeviceTypeLevel;
        // UNKNOWN in the measured field counts as not measured, so the estimate is used instead.
        if (measured != null && measured != DeviceTypeLevel.UNKNOWN) {
            return measured;
        }
        return getDeviceTypeLevel();
    }
}
