/*
 * Gives the display text of a language model: empty for a null model, otherwise the shark string
 * fetched for it through the external API provider, falling back to the model's default value when
 * that string is empty.
 */
package ctrip.base.ui.imageeditor.language;

import android.text.TextUtils;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;

public class CTImageEditorLanguageManager {
    public static String getLanguageText(CTImageEditorLanguageModel languageModel) {
        if (languageModel == null) {
            return "";
        }
        String sharkStringWithAppid = ImageEditorExternalApiProvider.getSharkStringWithAppid(languageModel);
        if (TextUtils.isEmpty(sharkStringWithAppid)) {
            return languageModel.getDefaultValue();
        } else {
            return sharkStringWithAppid;
        }
    }
}
