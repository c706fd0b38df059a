package ctrip.business.pic.edit.config;

import ctrip.business.pic.edit.CTImageEditMode;

/**
 * Carries no settings of its own; it only turns on the mosaic mode.
 */
public class CTImageEditMosaicConfig extends CTImageEditBaseConfig {

    @Override
    public CTImageEditMode getMode() {
        return CTImageEditMode.MOSAIC;
    }
}
