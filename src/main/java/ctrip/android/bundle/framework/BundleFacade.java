/*
 * Static entry points that run a bundle's lifecycle through the BundleCore singleton: lazy dex
 * optimization of an installed bundle, install or upgrade from a downloaded file, and rollback.
 * Each method catches its own exceptions and reports them as a TrackingLogger metric carrying the
 * package name and a stack trace string, so callers see only a boolean or nothing.
 * delayLoadInstall recovers from a failed optimization by reinstalling the bundle from the copy
 * whose path getBundleEntryFileFromLib builds.
 */
package ctrip.android.bundle.framework;

import android.os.Build;

import ctrip.android.bundle.log.Logger;
import ctrip.android.bundle.log.LoggerFactory;
import ctrip.android.bundle.runtime.BundleIntentService;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import unnamed.BundleResource;
import unnamed.DexOptimizer;
import unnamed.InstalledBundle;
import unnamed.TrackingLogger;

public class BundleFacade {
    public static final Logger logger = LoggerFactory.getLogger("BundleFacade");

    /**
     * Never throws. A missing bundle, a failed optimization and a failed recovery each end in an
     * "o_bundle_delayLoadInstall_fail" metric.
     */
    public static void delayLoadInstall(String packageName) {
        try {
            InstalledBundle bundle = (InstalledBundle) BundleCore.getInstance().getBundle(packageName);
            if (bundle != null) {
                // Checking and optimizing under the bundle's own monitor keeps two threads from
                // optimizing the same bundle at the same time.
                synchronized (bundle) {
                    if (!bundle.isDexOpted()) {
                        logger.log("delayLoadInstall:" + packageName, Logger.LogLevel.INFO);
                        long start = System.currentTimeMillis();

                        try {
                            bundle.optDexFile();
                            DexOptimizer.optimize(bundle.getArchive().getArchiveFile().getAbsolutePath());
                        } catch (Exception installError) {
                            // Recovery drops the installed copy and reinstalls the bundle from the
                            // packaged file. Execution then falls through to the timing metric and
                            // listener notification below, as on success.
                            BundleCore.getInstance().uninstallBundle(packageName);
                            File bundleFile = getBundleEntryFileFromLib(packageName);
                            BundleCore.getInstance().updateVerifyBundle(packageName, bundleFile);
                            logger.log(installError.getMessage(), Logger.LogLevel.ERROR);
                            HashMap hashMap = new HashMap();
                            hashMap.put("error", "bundle reinstall" + installError.getMessage());
                            hashMap.put("packageName", packageName);
                            hashMap.put("threadInfo", ThreadUtils.getStackTraceString(installError.getStackTrace()));
                            TrackingLogger.getInstance().logMetric("o_bundle_delayLoadInstall_fail", 1.0D, hashMap);
                        }

                        long cost = System.currentTimeMillis() - start;
                        // Cost is in milliseconds and is sent as seconds, so 1500 ms is logged as
                        // 1.5. A run measured at 0 ms is not reported.
                        if (cost > 0L) {
                            HashMap tmap = new HashMap();
                            tmap.put("packageName", bundle.getLocation());
                            tmap.put("device", Build.BRAND + "-" + Build.MODEL);
                            tmap.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                            tmap.put("type", "lazy");
                            TrackingLogger.getInstance().logMetric("o_optdex_time", (double) cost / 1000.0D, tmap);
                        }

                        logger.log("delayLoadInstalled:" + packageName, Logger.LogLevel.INFO);
                        // Reached both after a successful optimization and after a recovered
                        // failure.
                        BundleCore.getInstance().notifyLazyLoadBundleListers(packageName);
                    } else {
                        logger.log("delayLoadInstall:" + packageName + " has opted", Logger.LogLevel.INFO);
                    }
                }
            } else {
                // A package that BundleCore does not know is only reported; nothing is installed.
                HashMap nullMap = new HashMap();
                nullMap.put("error", "bundle is null");
                nullMap.put("packageName", packageName);
                TrackingLogger.getInstance().logMetric("o_bundle_delayLoadInstall_fail", 1.0D, nullMap);
                logger.log("delayLoadInstall:" + packageName + " is null", Logger.LogLevel.ERROR);
            }
        } catch (Exception error) {
            logger.log(error.getMessage(), Logger.LogLevel.ERROR);
            HashMap errorMap = new HashMap();
            errorMap.put("error", error.getMessage());
            errorMap.put("packageName", packageName);
            errorMap.put("threadInfo", ThreadUtils.getStackTraceString(error.getStackTrace()));
            TrackingLogger.getInstance().logMetric("o_bundle_delayLoadInstall_fail", 1.0D, errorMap);
        }

    }

    /**
     * Prefers dataDir/lib and falls back to nativeLibraryDir when that directory is empty or
     * list() returns null. Dots become underscores, so "a.b.c" maps to "liba_b_c.so". The file is
     * not checked for existence.
     */
    public static File getBundleEntryFileFromLib(String packageName) {
        File extElementsDir = new File(FoundationContextHolder.getApplication().getApplicationInfo().dataDir, "lib");
        if (extElementsDir.list() == null || extElementsDir.list().length == 0) {
            extElementsDir = new File(FoundationContextHolder.getApplication().getApplicationInfo().nativeLibraryDir);
        }

        File bundleZip = new File(extElementsDir, "lib" + packageName.replace(".", "_") + ".so");
        return bundleZip;
    }

    /**
     * Appends each frame followed by a newline, including after the last frame, and writes
     * "(empty)" for a null frame. A null or empty array gives "".
     */
    public static String getStackTraceString(StackTraceElement[] traceTrace) {
        if (traceTrace != null && traceTrace.length != 0) {
            StringBuilder errorStr = new StringBuilder();
            StackTraceElement[] elements = traceTrace;
            int length = traceTrace.length;

            for (int i = 0; i < length; ++i) {
                StackTraceElement traceElm = elements[i];
                if (traceElm == null) {
                    errorStr.append("(empty)");
                } else {
                    errorStr.append(traceElm);
                }

                errorStr.append("\n");
            }

            return errorStr.toString();
        } else {
            return "";
        }
    }

    /**
     * True only when the bundle is installed and already dex-optimized.
     */
    public static boolean isRemotePackageInstall(String PackageName) {
        InstalledBundle bundle = (InstalledBundle) BundleCore.getInstance().getBundle(PackageName);
        if (bundle == null) {
            return false;
        } else {
            return bundle.isDexOpted();
        }
    }

    /**
     * Installs from the file, then runs both optimization steps on the calling thread. Any
     * failure, including a missing file, returns false and sends an "o_remote_load_install"
     * metric.
     */
    public static boolean remoteLoadInstall(String PackageName, String filePath) {
        try {
            InstalledBundle bundle = (InstalledBundle) BundleCore.getInstance().installBundle(PackageName, new FileInputStream(filePath));
            DexOptimizer.optimize(bundle.getArchive().getArchiveFile().getAbsolutePath());
            bundle.optDexFile();
            return true;
        } catch (Exception error) {
            HashMap map = new HashMap();
            map.put("errMsg", error.getMessage());
            map.put("stacktrace", getStackTraceString(error.getStackTrace()));
            map.put("packageName", PackageName);
            map.put("filePath", filePath == null ? "empty" : filePath);
            TrackingLogger.getInstance().logMetric("o_remote_load_install", 1.0D, map);
            logger.log("remoteLoadInstall fail:" + error.getMessage(), Logger.LogLevel.ERROR);
            return false;
        }
    }

    public static boolean remoteLoadUpgrade(String packageName, String filePath) {
        try {
            // A file path containing "_rst" requests a rollback instead of an update
            if (filePath.lastIndexOf("_rst") >= 0) {
                logger.log("rollback packageName:" + packageName + ",filePath:" + filePath, Logger.LogLevel.INFO);
                BundleResource resource = BundleCore.getInstance().getBundle(packageName);
                // Rolling back an unknown package does nothing and still returns true.
                if (resource != null) {
                    InstalledBundle bundle = (InstalledBundle) resource;
                    bundle.rollback();
                }
            } else {
                BundleCore.getInstance().updateBundle(packageName, new FileInputStream(filePath));
                // Unlike install, optimization after an update is handed to BundleIntentService
                // instead of running on this thread.
                BundleIntentService.startOptDex(FoundationContextHolder.getContext(), packageName);
            }

            return true;
        } catch (Exception error) {
            HashMap map = new HashMap();
            // toString() is used here, so the message includes the exception class. A null
            // filePath fails at lastIndexOf and is recorded as "empty".
            map.put("errMsg", error.toString());
            map.put("stacktrace", getStackTraceString(error.getStackTrace()));
            map.put("packageName", packageName);
            map.put("filePath", filePath == null ? "empty" : filePath);
            TrackingLogger.getInstance().logMetric("o_remote_load_upgrade", 1.0D, map);
            logger.log("remoteLoadUpgrade fail:" + error.getMessage(), Logger.LogLevel.ERROR);
            return false;
        }
    }
}
