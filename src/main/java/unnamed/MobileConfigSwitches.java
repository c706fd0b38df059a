/*
 * Reads boolean switches from the JSON content of the "WindowImageConfig" mobile-config category.
 * Each getter fetches and re-parses that content on every call. Any exception, such as a missing
 * category, null content or bad JSON, falls back to a fixed default: false for the crash and TTI
 * switches, true for the other two.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

public class MobileConfigSwitches {

    public static boolean isCrashWindowImageClosed() {
        try {
            // fastjson's getBooleanValue gives false for an absent key, so a config that parses
            // but lacks the key returns false here, not the catch default.
            return JSON.parseObject(CtripMobileConfigManager.getMobileConfigModelByCategory("WindowImageConfig").configContent).getBooleanValue("closeCrashWindowImage");
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isTtiWindowImageClosed() {
        try {
            return JSON.parseObject(CtripMobileConfigManager.getMobileConfigModelByCategory("WindowImageConfig").configContent).getBooleanValue("closeTTIWindowImage");
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isFlutterShotOpen() {
        // The true fallback only covers a throw; parsed content without "isOpenFlutterShot" still
        // returns false.
        try {
            return JSON.parseObject(CtripMobileConfigManager.getMobileConfigModelByCategory("WindowImageConfig").configContent).getBooleanValue("isOpenFlutterShot");
        } catch (Exception e) {
        }
        return true;
    }

    public static boolean isNewHttpApiEnabled() {
        try {
            return JSON.parseObject(CtripMobileConfigManager.getMobileConfigModelByCategory("WindowImageConfig").configContent).getBooleanValue("isUseNewHttpApi");
        } catch (Exception e) {
        }
        return true;
    }

}
