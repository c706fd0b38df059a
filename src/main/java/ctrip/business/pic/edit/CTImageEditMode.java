/*
 * Editing modes, each with localized title data and a log code for analytics. fromOrdinal maps a
 * stored ordinal back to a mode through a cached values() array. The tab icon comes from the
 * resource manager, and the title comes from the language manager.
 */
package ctrip.business.pic.edit;

import android.content.Context;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageModel;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;

/**
 * 编辑模式：涂鸦、马赛克、文字、裁剪、旋转
 */
public enum CTImageEditMode {

    /**
     * NONE has no title data or log code. ROTATE has a log code but no title data.
     */
    NONE(null, null),
    DOODLE(MediaToolsLanguageData.getDoodleTextData(),
            "doodling"),
    MOSAIC(MediaToolsLanguageData.getMosaicTextData(),
            "mosaic"),
    TEXT(MediaToolsLanguageData.getTextTextData(),
            "word"),
    CLIP(MediaToolsLanguageData.getClipTextData(),
            "trim"),
    ROTATE(null,
            "rotate");

    /**
     * Cached once, so fromOrdinal does not clone the values array on every call.
     */
    private static CTImageEditMode[] allTypes = values();

    /**
     * 标题
     */
    private final MediaToolsLanguageModel mLanguageData;

    private final String mLogCode;

    CTImageEditMode(MediaToolsLanguageModel languageData, String logCode) {
        mLanguageData = languageData;
        mLogCode = logCode;
    }

    /**
     * The ordinal must be between 0 and 5, for example 3 gives TEXT; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static CTImageEditMode fromOrdinal(int ordinal) {
        return allTypes[ordinal];
    }

    public String getLogCode() {
        return mLogCode;
    }

    public int getTabIconRes(Context context) {
        if (context == null) {
            // Returns 0, meaning no resource, when there is no context.
            return 0;
        }
        return MediaToolsResourceManager.getInstance().getImageEditModeTabIconResId(context, this);
    }

    public String getTitleRes() {
        return MediaToolsLanguageManager.getLanguageText(mLanguageData);
    }
}
