/*
 * Configuration for the filter step; it carries no options of its own and always reports FILTER
 * mode.
 */
package ctrip.base.ui.imageeditor.multipleedit.config;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;

public class CTImageEditFilterConfig extends CTMulImageEditBaseConfig {
    @Override
    public CTMulImageEditMode getMode() {
        return CTMulImageEditMode.FILTER;
    }
}
