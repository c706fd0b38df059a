package ctrip.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONObject;

import java.util.Map;

import ctrip.foundation.storage.CTKVStorage;

/**
 * What the foundation library asks of the app: who the user and device are, the user's privacy
 * choices, and the dialogs shown before leaving for another app. The app gives one instance to
 * {@link FoundationLibConfig#init}.
 */
public abstract class BaseInfoProvider {

    /** Where the mobile config manager keeps each category's content. */
    private static final String MOBILE_CONFIG_DOMAIN = "BaseMobileConfigStorageSPLocal";

    public abstract String getUserId();

    public abstract String getUserVipGrade();

    public abstract String getClientID();

    public abstract String getUserAuth();

    public abstract String getUserSAuth();

    public abstract String getDUID();

    public abstract String getPushToken();

    public abstract String getAbiType();

    public abstract boolean getPersonRecommendConfig();

    public abstract boolean getVoiceOverEnabled();

    public abstract boolean getPrivacyRestrictedMode();

    public abstract boolean getAgingAccessibleMode();

    public abstract void showPrivacyDialog(FoundationLibConfig.PrivacyDialogCallback dialogCallback);

    public abstract void showPrivacyDialog(Activity context, FoundationLibConfig.PrivacyDialogCallback dialogCallback);

    /**
     * Returns "" rather than null when not overridden, like the other string defaults below.
     */
    public String getUDL() {
        return "";
    }

    /** Advertising personalisation follows the general recommendation choice. */
    public boolean getPersonADSRecommendConfig() {
        return getPersonRecommendConfig();
    }

    public boolean enableFoldActivity() {
        return false;
    }

    public boolean enableDynamicFont() {
        return false;
    }

    /** The web tool's download URL (first) and its MD5 (second), or null when none is configured. */
    public Pair<String, String> getWebToolUrl() {
        return null;
    }

    /**
     * Denies every URL unless overridden.
     */
    public boolean hasH5Permission(String url) {
        return false;
    }

    /** The stored content of a mobile config category as JSON, or null when there is none. */
    public JSONObject getMobileConfigModelByCategory(String category) {
        // A null or empty category returns null without touching storage.
        if (TextUtils.isEmpty(category)) {
            return null;
        }
        // A missing entry defaults to "", so it and stored empty content both give null.
        String content = CTKVStorage.getInstance().getString(MOBILE_CONFIG_DOMAIN, category, "");
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (Exception e) {
            // Content that is not a JSON object, such as array text or malformed text, gives null
            // instead of throwing.
            return null;
        }
    }

    /** Opens another app; with no confirmation dialog of its own, it goes straight on. */
    public void openThirdApp(Context context, Intent intent, Map<String, ?> params, FoundationLibConfig.DialogCallback callback) {
        // This default starts nothing itself: it only calls onPositiveClick, and with a null
        // callback it does nothing.
        if (callback != null) {
            callback.onPositiveClick();
        }
    }

    /**
     * Shows the dialog before sharing to another app. Returns whether a dialog was shown; when it
     * returns false the caller goes on by itself.
     */
    public boolean showOneShareThirdAppDialog(Context context, String shareType, String appName, String dialogKey, FoundationLibConfig.DialogCallback callback) {
        return false;
    }

    /** The currency the user chose, sent in request heads; "" for none. */
    public String getCurrency() {
        return "";
    }

    public String getUnit() {
        return "";
    }

    public String getLocale() {
        return "";
    }

    public String getRegion() {
        return "";
    }

    public String getGroup() {
        return "";
    }

    /** Whether requests are being replayed from a recording (test tooling). */
    public boolean isReplay() {
        return false;
    }

    public String getReplayMockId(String serviceCode, String defaultValue) {
        // Without an override the given default is returned unchanged, so no mock id is
        // substituted.
        return defaultValue;
    }

    /** Whether requests are being collected for a later replay (test tooling). */
    public boolean replayCollecting() {
        return false;
    }

    public boolean enableEAACompile() {
        return false;
    }

    public boolean isAutoTestPackage() {
        return false;
    }

    public boolean isMCDPackage() {
        return false;
    }
}
