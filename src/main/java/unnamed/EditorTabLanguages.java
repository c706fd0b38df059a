package unnamed;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageModel;

/**
 * Titles of the video editor's bottom tabs (shark key and default text).
 */
public class EditorTabLanguages {

    public static CTImageEditorLanguageModel getClipLanguageData() {
        return CTImageEditorLanguageData.getClipTextData();
    }

    public static CTImageEditorLanguageModel getCoverLanguageData() {
        return new CTImageEditorLanguageModel("key.platform.video.edit.text.cover", "封面");
    }

    public static CTImageEditorLanguageModel getFilterLanguageData() {
        return CTImageEditorLanguageData.getFilterTextData();
    }

    public static CTImageEditorLanguageModel getStickerLanguageData() {
        return CTImageEditorLanguageData.getStickerTextData();
    }
}
