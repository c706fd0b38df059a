package ctrip.base.ui.imageeditor.multipleedit.config;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;

/**
 * Carries no settings of its own; it only marks the clip (trim) mode.
 */
public class CTImageEditCutConfig extends CTMulImageEditBaseConfig {
    /**
     * Always CLIP; no setting of this config changes the mode.
     */
    @Override
    public CTMulImageEditMode getMode() {
        return CTMulImageEditMode.CLIP;
    }
}
