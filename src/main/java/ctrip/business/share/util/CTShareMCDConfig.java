/*
 * Reads the shareConfig mobile-config category as JSON and exposes boolean switches from it, each
 * defaulting to true when the config is absent, unparsable or lacks the key. Every switch call
 * fetches and parses the config again; nothing is cached.
 */
package ctrip.business.share.util;

import android.text.TextUtils;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import org.json.JSONObject;

/**
 * 分享MCD配置
 */

public class CTShareMCDConfig {

    /**
     * 从分享MCD配置中获取分享配置。获取不到或解析失败时返回null
     */
    private static JSONObject getConfig() {
        try {
            // Any Throwable, including a JSON parse error, is caught below, so callers only ever
            // see a JSONObject or null.
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("shareConfig");
            if (configModel != null && !TextUtils.isEmpty(configModel.configContent)) {
                return new JSONObject(configModel.configContent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否保留一张临时图片文件，默认true
     */
    public static boolean keepOneTempFile() {
        JSONObject config = getConfig();
        if (config != null) {
            // optBoolean also falls back to true when the value cannot be read as a boolean; the
            // strings "true" and "false" are accepted.
            return config.optBoolean("keepOneTempFile", true);
        }
        return true;
    }

    /**
     * 是否使用新的发邮件分享方式，默认true
     */
    public static boolean userShareEmailV2() {
        JSONObject config = getConfig();
        if (config != null) {
            return config.optBoolean("userShareEmailV2", true);
        }
        return true;
    }
}
