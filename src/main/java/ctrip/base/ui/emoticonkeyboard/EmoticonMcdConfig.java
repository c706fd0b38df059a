/*
 * Reads the EmoticonKeyboard_android mobile config entry and parses its JSON into Config.
 * loadConfig returns null when the entry is missing, empty or unparseable; getConfig turns that
 * into a default Config.
 */
package ctrip.base.ui.emoticonkeyboard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.ProguardKeep;

public class EmoticonMcdConfig {
    @ProguardKeep
    static public class Config {
        /**
         * Stays false when the key is absent from the JSON or no config loads.
         */
        public boolean enableInputAutoHide = false;
    }

    /**
     * Queries the config manager and parses again on every call; nothing is cached.
     */
    public static Config loadConfig() {

        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("EmoticonKeyboard_android");
        if (configModel == null) {
            return null;
        }
        String configStr = configModel.configContent;
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }

        Config config;
        try {
            config = JSON.parseObject(configStr, Config.class);
        } catch (Throwable e) {
            config = null;
        }

        return config;
    }

    public static Config getConfig() {
        Config config = loadConfig();
        if (config == null) {
            config = new Config();
        }
        return config;
    }
}
