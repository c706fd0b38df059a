/*
 * Defines the fixed set of crop aspect-ratio choices for the multi-image clip editor. Each
 * constant carries an icon resource id, a ratio equal to the first number of its key divided by
 * the second, and a string key. The key maps back to a constant through
 * getCTMulImageClipScaleTypeByName, and getContentDescription supplies a readable label for each
 * choice.
 */
package ctrip.base.ui.imageeditor.multipleedit.editview.clip;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.styleimpl.resourcediff.DiffResourceManager;

import java.util.ArrayList;
import java.util.List;

public enum CTMulImageClipScaleType {
    /**
     * A null ratio marks the original-ratio choice, which has no fixed proportion. Icon ids are
     * read from the DiffResourceManager singleton once, when the enum is first initialized.
     */
    SCALE_ORIGIN(
            DiffResourceManager.getInstance().getClipOriginIconResId(),
            null, "origin"),
    SCALE_11(DiffResourceManager.getInstance().getClip11IconResId(), 1.0f, "1_1"),
    SCALE_34(DiffResourceManager.getInstance().getClip34IconResId(), 0.75f, "3_4"),
    /**
     * Dividing by 3.0f keeps this in floating point, giving about 1.333; with integer division, 4
     * / 3 would be 1.
     */
    SCALE_43(DiffResourceManager.getInstance().getClip43IconResId(), 4 / 3.0f, "4_3"),
    SCALE_169(DiffResourceManager.getInstance().getClip169IconResId(), 16 / 9.0f, "16_9"),
    SCALE_916(DiffResourceManager.getInstance().getClip916IconResId(), 9 / 16.0f, "9_16");

    private final int iconRes;
    private final Float aspectRatio;
    private final String scaleType;

    CTMulImageClipScaleType(int iconRes, Float aspectRatio, String scaleType) {
        this.iconRes = iconRes;
        this.aspectRatio = aspectRatio;
        this.scaleType = scaleType;
    }

    /**
     * Builds a new list on every call, in display order with original first, so callers can change
     * it without affecting later calls.
     */
    private static List<CTMulImageClipScaleType> getAllScaleTypes() {
        List<CTMulImageClipScaleType> typeList = new ArrayList<>();
        typeList.add(SCALE_ORIGIN);
        typeList.add(SCALE_11);
        typeList.add(SCALE_34);
        typeList.add(SCALE_43);
        typeList.add(SCALE_169);
        typeList.add(SCALE_916);
        return typeList;
    }

    /**
     * A null name, or one matching no key, returns null; for example "16_9" returns SCALE_169.
     */
    public static CTMulImageClipScaleType getCTMulImageClipScaleTypeByName(String scaleTypeName) {
        List<CTMulImageClipScaleType> typeList = getAllScaleTypes();
        for (CTMulImageClipScaleType scaleType : typeList) {
            if (scaleTypeName != null && scaleTypeName.equals(scaleType.getScaleType())) {
                return scaleType;
            }
        }
        return null;
    }

    /**
     * 获取缩放类型的辅助描述(Accessibility)
     */
    public static String getContentDescription(CTMulImageClipScaleType ctMulImageClipScaleType) {
        // A null or unlisted constant falls through every branch and returns this empty string.
        String accessibility = "";
        if (ctMulImageClipScaleType == CTMulImageClipScaleType.SCALE_ORIGIN) {
            // Only the original choice uses localized text; the ratio choices use fixed "w:h"
            // labels.
            accessibility = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getOriginalRatioTextData());
        } else if (ctMulImageClipScaleType == CTMulImageClipScaleType.SCALE_11) {
            accessibility = "1:1";
        } else if (ctMulImageClipScaleType == CTMulImageClipScaleType.SCALE_34) {
            accessibility = "3:4";
        } else if (ctMulImageClipScaleType == CTMulImageClipScaleType.SCALE_43) {
            accessibility = "4:3";
        } else if (ctMulImageClipScaleType == CTMulImageClipScaleType.SCALE_169) {
            accessibility = "16:9";
        } else if (ctMulImageClipScaleType == CTMulImageClipScaleType.SCALE_916) {
            accessibility = "9:16";
        }

        return accessibility;
    }

    /**
     * Returns null for SCALE_ORIGIN, so callers must check before unboxing.
     */
    public Float getAspectRatio() {
        return aspectRatio;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getScaleType() {
        return scaleType;
    }
}
