package ctrip.business.pic.edit.config;

import ctrip.business.pic.edit.CTImageEditMode;

/**
 * Carries no settings of its own; it only turns on the text mode.
 */
public class CTImageEditTextConfig extends CTImageEditBaseConfig {

    @Override
    public CTImageEditMode getMode() {
        return CTImageEditMode.TEXT;
    }
}
