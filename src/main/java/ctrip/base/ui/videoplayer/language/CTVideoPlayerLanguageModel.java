package ctrip.base.ui.videoplayer.language;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageModel;

/**
 * One video player string: the media tools' language model under the name the player's callers use.
 */
public class CTVideoPlayerLanguageModel extends MediaToolsLanguageModel {

    /**
     * The argument order is appid, default value, key. This differs from the two-argument form,
     * which takes the key first.
     */
    public CTVideoPlayerLanguageModel(String appid, String defaultValue, String sharkKey) {
        super(appid, defaultValue, sharkKey);
    }

    /**
     * Key first; the appid is the platform's fixed "37998".
     */
    public CTVideoPlayerLanguageModel(String sharkKey, String defaultValue) {
        super(sharkKey, defaultValue);
    }
}
