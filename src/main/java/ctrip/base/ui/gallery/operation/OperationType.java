/*
 * Gallery menu operations. Each constant is bound, when the enum initializes, to the language
 * model that supplies its label.
 */
package ctrip.base.ui.gallery.operation;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageModel;

public enum OperationType {
    QR(MediaToolsLanguageData.getQRTextData()),
    SAVEIMAGE(MediaToolsLanguageData.getSavePhotoTextData()),
    SHARE(MediaToolsLanguageData.getShareTextData())
    ;

    private final MediaToolsLanguageModel textModel;

    OperationType(MediaToolsLanguageModel textModel){
        this.textModel = textModel;
    }

    public String getDisplayName() {
        // The text is looked up on every call rather than stored in the constant.
        return MediaToolsLanguageManager.getLanguageText(textModel);
    }
}
