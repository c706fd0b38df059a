package ctrip.base.ui.imageeditor.multipleedit.editview;

import android.graphics.RectF;

import ctrip.business.pic.edit.CTImageEditUtils;

/**
 * Geometry helpers of the multi-image editor; they are the single-image editor's
 * {@link CTImageEditUtils} ones.
 */
public class CTMulImageEditUtils {

    /**
     * Not instantiable; each method forwards its arguments unchanged to CTImageEditUtils.
     */
    private CTMulImageEditUtils() {
    }

    /** Moves contents so that its center is the center of bounds. */
    public static void center(RectF bounds, RectF contents) {
        CTImageEditUtils.center(bounds, contents);
    }

    /** Scales and moves contents to fit inside bounds less the padding, centered. */
    public static void fitCenter(RectF bounds, RectF contents, float padding) {
        CTImageEditUtils.fitCenter(bounds, contents, padding);
    }
}
