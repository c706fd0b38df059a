/*
 * Combines CTImageEditPortrait and CTImageEditStickerPortrait into one type and adds no members.
 */
package ctrip.business.pic.edit.sticker;

import ctrip.business.pic.edit.CTImageEditPortrait;

public interface CTImageEditEditSticker extends CTImageEditPortrait,
        CTImageEditStickerPortrait {

}
