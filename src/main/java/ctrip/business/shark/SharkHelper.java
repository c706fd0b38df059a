/*
 * Looks up localized text from Shark and falls back to a default when Shark has none. The
 * getNativeString overloads treat two results as missing: an empty result, and a result equal to
 * the key itself. They differ in whether the default is a string or an Android string resource,
 * and in whether Shark exceptions are caught. getStringWithAppid takes the app id from the caller
 * and returns null instead of a default.
 */
package ctrip.business.shark;

import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;

import ctrip.foundation.FoundationContextHolder;

public class SharkHelper {
    /**
     * The app id that all three getNativeString overloads pass to Shark.
     */
    public static final String AppSharkID = "5188";

    /**
     * 区分不同语言,从资源文件筛选出对应语言
     */
    public static String getNativeString(String key, String defaultValue) {

        try {
            String sharkText = Shark.getStringWithAppid(AppSharkID, key);
            // A miss comes back as the key itself, so this test handles it like an empty result.
            // For example, key "k" answered with "k" returns defaultValue.
            if (!TextUtils.isEmpty(sharkText) && !sharkText.equals(key))
                return sharkText;
            else
                return defaultValue;
        } catch (Exception e1) {
            // Any lookup failure is printed and answered with the default instead of being thrown.
            e1.printStackTrace();
            return defaultValue;
        }
    }

    public static String getNativeString(String key, int defaultResId) {

        try {
            String sharkText = Shark.getStringWithAppid(AppSharkID, key);
            if (!TextUtils.isEmpty(sharkText) && !sharkText.equals(key))
                return sharkText;
            else
                return FoundationContextHolder.getContext().getString(defaultResId);
        } catch (Exception e1) {
            e1.printStackTrace();
            return FoundationContextHolder.getContext().getString(defaultResId);
        }
    }

    /**
     * 支持参数化版本
     */
    public static String getNativeString(String key, String defaultValue, Object... args) {
        // There is no try/catch here, so an exception from Shark reaches the caller, unlike the
        // two overloads above.
        String sharkText = Shark.getStringWithAppid(AppSharkID, key, args);
        if (!TextUtils.isEmpty(sharkText) && !sharkText.equals(key))
            return sharkText;
        else
            return defaultValue;
    }

    /**
     * Shark's text for key under appid, or null when Shark has none (it answers the key itself
     * then), so the caller shows its own default.
     */
    public static String getStringWithAppid(String appid, String key, Object... args) {
        String sharkText = Shark.getStringWithAppid(appid, key, args);
        // An empty string is passed through here rather than treated as missing, unlike
        // getNativeString.
        return sharkText == null || sharkText.equals(key) ? null : sharkText;
    }
}
