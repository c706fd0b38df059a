/*
 * Common serializable parent for edit-step configs, where each subclass names its step through
 * getMode.
 */
package ctrip.base.ui.imageeditor.multipleedit.config;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;

import java.io.Serializable;

public abstract class CTMulImageEditBaseConfig implements Serializable {

    public abstract CTMulImageEditMode getMode();
}
