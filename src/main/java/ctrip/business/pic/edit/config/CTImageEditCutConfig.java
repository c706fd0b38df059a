package ctrip.business.pic.edit.config;

import ctrip.business.pic.edit.CTImageEditMode;

/**
 * Carries no settings of its own; it only turns on the clip (trim) mode.
 */
public class CTImageEditCutConfig extends CTImageEditBaseConfig {

    @Override
    public CTImageEditMode getMode() {
        return CTImageEditMode.CLIP;
    }
}
