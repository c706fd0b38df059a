/*
 * Settings for the sticker step, two boolean switches and an access string, with getMode reporting
 * STICKER.
 */
package ctrip.base.ui.imageeditor.multipleedit.config;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;

public class CTImageStickerConfig extends CTMulImageEditBaseConfig {
    /**
     * Both flags start false, Java's default, so neither is closed unless its setter passes true.
     */
    private boolean closeStickerTips;
    private boolean closeNewFlag;
    /**
     * Null until setAccess is called, then stored and returned unchanged.
     */
    private String access;
    

    public String getAccess() {
        return access;
    }

    public boolean isCloseStickerTips() {
        return closeStickerTips;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setCloseStickerTips(boolean closeStickerTips) {
        this.closeStickerTips = closeStickerTips;
    }

    public boolean isCloseNewFlag() {
        return closeNewFlag;
    }

    public void setCloseNewFlag(boolean closeNewFlag) {
        this.closeNewFlag = closeNewFlag;
    }

    @Override
    public CTMulImageEditMode getMode() {
        return CTMulImageEditMode.STICKER;
    }
}
