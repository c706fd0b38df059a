package ctrip.business.pic.edit.config;

import ctrip.business.pic.edit.CTImageEditMode;

import java.io.Serializable;

/**
 * One edit feature offered by the image editor; each subclass returns its fixed mode.
 */
public abstract class CTImageEditBaseConfig implements Serializable {

    public abstract CTImageEditMode getMode();
}
