package ctrip.base.ui.imageeditor.multipleedit.editview.homing;

import ctrip.business.pic.edit.homing.CTImageEditHoming;

/**
 * A target pose of the edited picture (offset, scale, rotation in degrees): the single-image
 * editor's {@link CTImageEditHoming}.
 */
public class CTMulImageEditHoming extends CTImageEditHoming {

    /**
     * x and y are the offset and rotate is in degrees; (0, 0, 1, 0) is the unmoved pose.
     */
    public CTMulImageEditHoming(float x, float y, float scale, float rotate) {
        super(x, y, scale, rotate);
    }
}
