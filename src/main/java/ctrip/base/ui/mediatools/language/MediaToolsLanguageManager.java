/*
 * Turns a MediaToolsLanguageModel into display text: a non-empty provider string wins, otherwise
 * the model's default value is returned, and a null model gives "".
 */
package ctrip.base.ui.mediatools.language;

import android.text.TextUtils;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;

public class MediaToolsLanguageManager {
    public static String getLanguageText(MediaToolsLanguageModel mediaToolsLanguageModel) {
        if (mediaToolsLanguageModel == null) {
            return "";
        }
        String sharkStringWithAppid = CTMediaToolsExternalApiProvider.getSharkStringWithAppid(mediaToolsLanguageModel);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default.
        if (TextUtils.isEmpty(sharkStringWithAppid)) {
            return mediaToolsLanguageModel.getDefaultValue();
        } else {
            return sharkStringWithAppid;
        }
    }
}
