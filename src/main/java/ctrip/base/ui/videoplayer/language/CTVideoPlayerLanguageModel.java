package ctrip.base.ui.videoplayer.language;

/**
 * One video player string: its shark key and appid, and the text used when the lookup is empty.
 */
public class CTVideoPlayerLanguageModel {

    public String appid;

    public String defaultValue;

    public String sharkKey;

    public CTVideoPlayerLanguageModel(String appid, String defaultValue, String sharkKey) {
        this.appid = appid;
        this.defaultValue = defaultValue;
        this.sharkKey = sharkKey;
    }

    /**
     * Key first; the appid is the platform's fixed "37998".
     */
    public CTVideoPlayerLanguageModel(String sharkKey, String defaultValue) {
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
