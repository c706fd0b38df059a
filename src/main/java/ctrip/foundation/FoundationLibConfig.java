/*
 * Holds the library's process-wide setup in static fields. init stores the app's ids, versions and
 * BaseInfoProvider, and fills FoundationContextHolder with a context once; setCtLogProvider is set
 * on its own. The getters just return what was stored, so before init every string getter gives ""
 * and both providers are null. AppInfoConfig reads these values and the provider for the rest of
 * the library.
 */
package ctrip.foundation;

import android.content.Context;

/**
 * The foundation library's setup: the app's ids and versions, and the providers the app gives.
 */
public class FoundationLibConfig {

    private static String appId = "";
    private static String bundleId = "";
    private static String appVersionName = "";
    private static String appInnerVersionCode = "";
    private static String systemCode = "";
    private static String sourceId = "";
    private static String extraInfo = "";
    private static BaseInfoProvider baseInfoProvider;
    private static CTLogProvider ctLogProvider;

    /** Answers of a privacy dialog. */
    public interface PrivacyDialogCallback {
        void onPositiveClick();

        void onNegativeClick();
    }

    /** Answers of a confirmation dialog. */
    public interface DialogCallback {
        void onPositiveClick();

        void onNegativeClick();
    }

    /** Receives the library's log lines (see CTLogUtil). */
    public interface CTLogProvider {
        void logError(String tag, String msg);

        void logInfo(String tag, String msg);

        void logWarning(String tag, String msg);

        void flush();
    }

    public static void init(Context context, String appId, String bundleId, String appVersionName, String appInnerVersionCode,
                            String systemCode, String sourceId, String extraInfo, BaseInfoProvider baseInfoProvider) {
        // Only the first non-null context is kept; later init calls update the values below but
        // leave the held context as it is.
        if (context != null && FoundationContextHolder.context == null) {
            // The application context lives as long as the process, so passing an activity here
            // does not keep that activity in the holder; the passed context is the fallback when
            // it has none.
            FoundationContextHolder.setContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        // Each null argument becomes "", so the string getters never return null.
        FoundationLibConfig.appId = nonNull(appId);
        FoundationLibConfig.bundleId = nonNull(bundleId);
        FoundationLibConfig.appVersionName = nonNull(appVersionName);
        FoundationLibConfig.appInnerVersionCode = nonNull(appInnerVersionCode);
        FoundationLibConfig.systemCode = nonNull(systemCode);
        FoundationLibConfig.sourceId = nonNull(sourceId);
        FoundationLibConfig.extraInfo = nonNull(extraInfo);
        // Stored as given, null included; a later init replaces it, and AppInfoConfig then answers
        // "" for the provider's values.
        FoundationLibConfig.baseInfoProvider = baseInfoProvider;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public static BaseInfoProvider getBaseInfoProvider() {
        return baseInfoProvider;
    }

    public static CTLogProvider getCtLogProvider() {
        return ctLogProvider;
    }

    public static void setCtLogProvider(CTLogProvider provider) {
        ctLogProvider = provider;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getBundleId() {
        return bundleId;
    }

    public static String getAppVersionName() {
        return appVersionName;
    }

    public static String getAppInnerVersionCode() {
        return appInnerVersionCode;
    }

    public static String getSystemCode() {
        return systemCode;
    }

    public static String getSourceId() {
        return sourceId;
    }

    public static String getExtraInfo() {
        return extraInfo;
    }
}
