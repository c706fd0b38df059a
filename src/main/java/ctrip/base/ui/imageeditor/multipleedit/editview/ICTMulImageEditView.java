package ctrip.base.ui.imageeditor.multipleedit.editview;

import android.graphics.RectF;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;

import java.util.List;

/**
 * A view that edits a picture or a video frame and carries stickers over it.
 */
public interface ICTMulImageEditView {

    /** The stickers placed on the view. */
    List<CTImageEditEditStickerV2View> getAllStickersV2();

    void setMode(CTMulImageEditMode mode);

    /** An edit begins: the view leaves its idle state. */
    void onEdit();

    /** Where the picture is drawn, in the view's coordinates. */
    RectF getFrame();
}
