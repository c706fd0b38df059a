/*
 * Holds the current emoticon package config in a static field, loaded lazily from key-value
 * storage as JSON and written back on every set. Both methods are synchronized on the class, so a
 * load cannot interleave with a save. Missing, empty or unparsable stored JSON yields a fresh
 * EmoticonConfigModel.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonConfigModel;
import ctrip.foundation.storage.CTKVStorage;

public class EmoticonInnerConfig {

    public static final String CONFIG_FILE_NAME = "emoticon_keyboard_data";

    public static EmoticonConfigModel currentConfig;


    public static synchronized EmoticonConfigModel getCurrentConfig() {
        if (currentConfig == null) {
            String jsonData = CTKVStorage.getInstance().getString(CONFIG_FILE_NAME, "emoticon_package_config", "");
            if (TextUtils.isEmpty(jsonData)) {
                currentConfig = new EmoticonConfigModel();
            } else {
                try {
                    currentConfig = JSON.parseObject(jsonData, EmoticonConfigModel.class);
                } catch (Exception e) {
                    currentConfig = new EmoticonConfigModel();
                }
            }
        }
        return currentConfig;
    }

    /**
     * Null is saved as an empty string, so the next getCurrentConfig call builds a fresh model.
     */
    public static synchronized void setCurrentConfig(EmoticonConfigModel newConfig) {
        currentConfig = newConfig;
        String jsonData = "";
        if (currentConfig != null) {
            jsonData = JSON.toJSONString(currentConfig);
        }
        CTKVStorage.getInstance().setString(CONFIG_FILE_NAME, "emoticon_package_config", jsonData);
    }
}
