/*
 * Defines the editor's four tabs, each pairing a drawable icon id, localized title data and a log
 * code string. getTitle resolves the title through the language manager on every call, so the text
 * follows the current language instead of being fixed when the enum is created.
 */
package ctrip.base.ui.videoeditorv2.model;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageModel;

import unnamed.DrawableResourceIds2;
import unnamed.EditorTabLanguages;

public enum CTMultipleVideoEditorTabModel {
    CLIP(DrawableResourceIds2.common_mul_video_editor_clip_icon, EditorTabLanguages.getClipLanguageData(), "clip"),
    COVER(DrawableResourceIds2.common_mul_video_editor_cover_icon, EditorTabLanguages.getCoverLanguageData(), "cover"),
    FILTER(DrawableResourceIds2.common_icon_image_edit_filter, EditorTabLanguages.getFilterLanguageData(), "filter"),
    STICKER(DrawableResourceIds2.common_icon_image_edit_sticker, EditorTabLanguages.getStickerLanguageData(), "sticker");

    private int mIconRes;

    private String mLogCode;

    private CTImageEditorLanguageModel mLanguageData;

    /**
     * The language data objects are fetched once, when the enum class initializes; only the text
     * lookup is deferred.
     */
    CTMultipleVideoEditorTabModel(int iconRes, CTImageEditorLanguageModel languageData, String logCode) {
        this.mIconRes = iconRes;
        this.mLanguageData = languageData;
        this.mLogCode = logCode;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getLogCode() {
        return mLogCode;
    }

    public String getTitle(){
        return CTImageEditorLanguageManager.getLanguageText(mLanguageData);
    }
}
