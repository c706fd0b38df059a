/*
 * Holds the values that identify one localized string: an app id, a key, and the text to fall back
 * on. The getters return the fields as they were set.
 */
package ctrip.base.ui.mediatools.language;

public class MediaToolsLanguageModel {

    public String appid;

    public String defaultValue;

    public String sharkKey;

    public MediaToolsLanguageModel(String appid, String defaultValue, String sharkKey) {
        this.appid = appid;
        this.defaultValue = defaultValue;
        this.sharkKey = sharkKey;
    }

    /**
     * The argument order here is key then default, which is the reverse of the three-argument
     * constructor. appid is filled with a fixed value.
     */
    public MediaToolsLanguageModel(String sharkKey, String defaultValue) {
        this.appid = "37998";
        this.sharkKey = sharkKey;
        this.defaultValue = defaultValue;
    }

    public String getAppid() {
        return appid;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getSharkKey() {
        return sharkKey;
    }
}
