/*
 * Combines the multi-image edit portrait with the sticker portrait into one interface.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditPortrait;

public interface CTImageEditEditStickerV2 extends CTMulImageEditPortrait, CTImageEditStickerV2Portrait {
}
