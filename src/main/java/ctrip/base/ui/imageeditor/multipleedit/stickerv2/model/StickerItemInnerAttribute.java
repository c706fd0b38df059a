/*
 * Carries runtime-only state for one sticker item, its selection flag and its on-screen view.
 * StickerItemModel holds it in a transient field and creates it on first access.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;

/**
 * 对象，用于辅助贴纸item的处理逻辑
 */
public class StickerItemInnerAttribute {
    public boolean selected;//item选中状态
    /**
     * The public fields and the accessors read and write the same state, so either path can change
     * it.
     */
    public CTImageEditEditStickerV2View stickerV2View;//贴纸view对象

    public CTImageEditEditStickerV2View getStickerV2View() {
        return stickerV2View;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStickerV2View(CTImageEditEditStickerV2View stickerV2View) {
        this.stickerV2View = stickerV2View;
    }
}
