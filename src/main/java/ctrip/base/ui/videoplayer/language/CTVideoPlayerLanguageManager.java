/*
 * Resolves the text for one video player string: the shark string looked up for the model, else
 * the model's default value, or an empty string when the model is null.
 */
package ctrip.base.ui.videoplayer.language;

import android.text.TextUtils;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;

public class CTVideoPlayerLanguageManager {
    public static String getLanguageText(CTVideoPlayerLanguageModel languageModel) {
        if (languageModel == null) {
            return "";
        }
        String sharkString = VideoPlayerExternalApiProvider.getSharkStringWithAppid(languageModel);
        // An empty or null lookup result falls back to the model's own default text.
        if (TextUtils.isEmpty(sharkString)) {
            return languageModel.getDefaultValue();
        }
        return sharkString;
    }
}
