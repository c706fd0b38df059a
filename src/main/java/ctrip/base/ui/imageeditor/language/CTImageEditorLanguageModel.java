/*
 * Holds one UI text entry in three public mutable string fields: an app id, a multi-language key
 * and a default text, each with a plain getter.
 */
package ctrip.base.ui.imageeditor.language;

public class CTImageEditorLanguageModel {

    public String appid;
    public String defaultValue;
    public String sharkKey;

    /**
     * 文案模型
     * @param appid 应用id
     * @param defaultValue 默认文案
     * @param sharkKey 多语言key
     */
    public CTImageEditorLanguageModel(String appid, String defaultValue, String sharkKey) {
        this.appid = appid;
        this.defaultValue = defaultValue;
        this.sharkKey = sharkKey;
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

    /**
     * Takes the key first, which is the reverse of the three-argument constructor's order. It
     * fills appid with a fixed constant.
     */
    public CTImageEditorLanguageModel(String sharkKey, String defaultValue){
        this.appid = "YOUR_APP_ID";
        this.sharkKey = sharkKey;
        this.defaultValue = defaultValue;
    }
}
