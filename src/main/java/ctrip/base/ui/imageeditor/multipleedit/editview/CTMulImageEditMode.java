/*
 * Enumerates the tools of the multi-image editor, each holding a tab icon resource id, a language
 * model for its title and a log code. The icons for clip, filter, tag and sticker are read from
 * the resource-diff manager singleton once, when the enum is first initialised. Template uses a
 * fixed drawable id instead. The title text is resolved through the language manager on each call
 * to getTitleRes.
 */
package ctrip.base.ui.imageeditor.multipleedit.editview;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageModel;
import ctrip.base.ui.imageeditor.styleimpl.resourcediff.DiffResourceManager;

import unnamed.DrawableResourceIds3;

public enum CTMulImageEditMode {
    /**
     * NONE, MOSAIC and DOODLE carry icon id 0 and no language model, and NONE also has no log
     * code.
     */
    NONE(0, null, null),
    CLIP(DiffResourceManager.getInstance().getClipTabIconResId(), CTImageEditorLanguageData.getClipTextData(), "trim"),
    FILTER(DiffResourceManager.getInstance().getFilterTabIconResId(), CTImageEditorLanguageData.getFilterTextData(), "filter"),
    TAG(DiffResourceManager.getInstance().getTagTabIconResId(), CTImageEditorLanguageData.getTagTextData(), "tag"),
    STICKER(DiffResourceManager.getInstance().getStickerTabIconResId(), CTImageEditorLanguageData.getStickerTextData(), "sticker"),
    TEMPLATE(DrawableResourceIds3.common_mul_image_edit_template_icon, CTImageEditorLanguageData.getTemplateTextData(), "template"),
    MOSAIC(0, null, "mosaic"),
    DOODLE(0, null, "doodle");

    /**
     * Cached once so that fromOrdinal does not allocate a new array on every call, as values()
     * does.
     */
    private static CTMulImageEditMode[] allTypes = CTMulImageEditMode.values();

    /**
     * Valid ordinals are 0 to 7; for example, 2 returns FILTER, and a value outside that range
     * throws ArrayIndexOutOfBoundsException.
     */
    public static CTMulImageEditMode fromOrdinal(int ordinal){
        return allTypes[ordinal];
    }

    private int mIconRes;
    private CTImageEditorLanguageModel mLanguageData;
    private String mLogCode;

    CTMulImageEditMode(int iconRes, CTImageEditorLanguageModel languageData, String logCode){
        mIconRes = iconRes;
        mLanguageData = languageData;
        mLogCode = logCode;
    }

    public int getIconRes(){
        return mIconRes;
    }

    public String getLogCode() {
        return mLogCode;
    }

    /**
     * Returns the resolved text rather than a resource id.
     */
    public String getTitleRes() {
        return CTImageEditorLanguageManager.getLanguageText(mLanguageData);
    }
}
