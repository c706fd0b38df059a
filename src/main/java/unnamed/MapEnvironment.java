/*
 * Static lookups of the app and device environment used by the map code: mobile config per
 * category, the test-environment and dev-tool switches, network type, overseas detection, language
 * and install source. Each call reads the current state afresh; nothing is cached here.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.NetworkStateUtil;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Environment lookups of the map code; for now the mobile config of a category as JSON.
 */
public class MapEnvironment {

    /**
     * The config of the category as JSON, or null when the category has none (yet).
     */
    public static JSONObject getConfig(String category) {
        CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory(category);
        return model == null ? null : model.configJSON();
    }

    /**
     * True in the test environments, where misuse of the map API should fail loudly.
     */
    public static boolean isDebug() {
        return Env.isTestEnv();
    }

    /**
     * The dev tool's switch that lifts the network limit on Google maps (stored beside its forced
     * map type). The key name is not known from this tree: it is assumed.
     */
    public static boolean isNoLimit() {
        // Returns false when the flag was never stored.
        return CTKVStorage.getInstance().getBoolean("com_ctrip_map_dev_tool_type_force_domain", "com_ctrip_map_dev_tool_no_limit_key", false);
    }

    public static String getNetworkType() {
        return NetworkStateUtil.getNetworkTypeInfo();
    }

    /**
     * The app's own region setting when it has one; else the device's time zone (outside
     * Asia/Shanghai counts as overseas).
     */
    public static boolean isOverseas() {
        String region = getSettingCountryCode();
        // A null or empty region falls through to the time-zone check. Example: region "cn" is not
        // overseas, because the match ignores case, while "HK" is.
        if (region != null && region.length() > 0) {
            return !"CN".equalsIgnoreCase(region);
        }
        return !AppCommonUtils.isChinaTimeZone();
    }

    /**
     * The device's language tag, such as "en-US".
     */
    public static String getSystemLanguage() {
        // Read at call time, so a change of locale shows up on the next call.
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * The region the user set in the app, or null before the app's info provider is set.
     */
    public static String getSettingCountryCode() {
        BaseInfoProvider provider = FoundationLibConfig.getBaseInfoProvider();
        // Null also comes back when the provider itself reports no region; isOverseas treats that
        // like an empty string.
        return provider != null ? provider.getRegion() : null;
    }

    /**
     * Whether this install came from Google Play, by the package manager's installer record.
     */
    @SuppressWarnings("deprecation")
    public static boolean isGooglePlayChannel() {
        try {
            Context context = FoundationContextHolder.getContext();
            String installer;
            // From API level 30 the installer comes from getInstallSourceInfo; older releases use
            // getInstallerPackageName, whose deprecation warning the annotation silences.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
            // com.android.vending is the Google Play Store's package name; a null installer
            // compares unequal.
            return "com.android.vending".equals(installer);
        } catch (Exception e) {
            return false;
        }
    }
}
