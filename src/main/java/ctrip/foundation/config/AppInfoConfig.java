/*
 * Answers identity questions with strings that are never null. App ids and versions come from what
 * FoundationLibConfig.init stored, and user and device ids from the BaseInfoProvider. The package
 * name, language and Android id come from the held context and the system. Every provider-backed
 * getter returns "" when there is no provider or it returns null, and the user agent is kept here
 * until setAppUserAgent changes it.
 */
package ctrip.foundation.config;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;

import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;

/**
 * The app's and the user's identity as the foundation library knows it: the values given to
 * FoundationLibConfig.init and the answers of the app's BaseInfoProvider.
 */
public class AppInfoConfig {

    private static String appUserAgent = "";

    /**
     * Looked up on each call, so a provider passed to a later init is used right away.
     */
    private static BaseInfoProvider provider() {
        return FoundationLibConfig.getBaseInfoProvider();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public static String getAppId() {
        return FoundationLibConfig.getAppId();
    }

    public static String getAppInnerVersionCode() {
        return FoundationLibConfig.getAppInnerVersionCode();
    }

    public static String getAppVersionName() {
        return FoundationLibConfig.getAppVersionName();
    }

    public static String getSystemCode() {
        return FoundationLibConfig.getSystemCode();
    }

    public static String getSourceId() {
        return FoundationLibConfig.getSourceId();
    }

    public static String getPackageName() {
        Context context = FoundationContextHolder.getContext();
        if (context != null) {
            return context.getPackageName();
        }
        // Without a held context, the bundle id given to init stands in for the package name.
        return FoundationLibConfig.getBundleId();
    }

    /** The two-letter language code of the device's locale. */
    public static String getAppLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Lower-casing with Locale.ENGLISH keeps the result the same on every device locale; a
        // Turkish default would otherwise turn "I" into a dotless i.
        return TextUtils.isEmpty(language) ? "" : language.toLowerCase(Locale.ENGLISH);
    }

    public static String getUserId() {
        return provider() == null ? "" : nonNull(provider().getUserId());
    }

    public static String getUserAuth() {
        return provider() == null ? "" : nonNull(provider().getUserAuth());
    }

    public static String getUserSAuth() {
        return provider() == null ? "" : nonNull(provider().getUserSAuth());
    }

    public static String getClientId() {
        return provider() == null ? "" : nonNull(provider().getClientID());
    }

    public static String getDUID() {
        return provider() == null ? "" : nonNull(provider().getDUID());
    }

    public static String getUDL() {
        return provider() == null ? "" : nonNull(provider().getUDL());
    }

    public static String getDeviceId() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return "";
        }
        // Reads the system's ANDROID_ID setting; "" when no context is held or the setting is
        // null.
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getAppUserAgent() {
        return appUserAgent;
    }

    public static void setAppUserAgent(String userAgent) {
        appUserAgent = nonNull(userAgent);
    }
}
