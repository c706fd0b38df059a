package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerLogFrom;

import java.util.List;
import java.util.Map;

/**
 * Host side of a sticker view. The sticker calls back here to be removed, to run popup options, to
 * reach the current edit view and config, and for logging.
 */
public interface ICTImageEditStickerV2EventProvider {
    /**
     * To do remove sticker.
     *
     * @param item the sticker to remove.
     */
    void onRemoveStickerItem(StickerItemModel item);

    /**
     * Method to do some operation about the sticker.
     *
     * @param opt the opt type.
     */
    void onDoOtherOption(StickerV2PopupWindowOptionsView.Option opt, CTImageEditEditStickerV2View view);

    /**
     * Ask current content image edit view.
     *
     * @return current content image edit view.
     */
    CTMulImageEditView getCurrentImageEditView();

    /**
     * Ask image edit config.
     *
     * @return image edit config.
     */
    CTMultipleImagesEditConfig getImageEditConfig();

    /**
     * Notify the sticker which is opt showing state changed.
     *
     * @param view the sticker view.
     * @param show if show true and else hide.
     */
    void onStickerEditStateChange(CTImageEditEditStickerV2View view, boolean show);

    /**
     * Ask log from.
     *
     * @return log from.
     */
    StickerLogFrom logFrom();

    /**
     * Ask is the popop touch outside to dismiss.
     *
     * @return true touch out side to dismiss pop and else not.
     */
    boolean isPopOutsideTouchDismiss();

    /**
     * Ask pop options.
     *
     * @return pop options.
     */
    List<StickerV2PopupWindowOptionsView.Option> getPopOptions();

    /**
     * Raw Map with no key or value types, so callers must cast the entries they read.
     */
    Map logMap();

    /**
     * Call when user touch move finish.
     */
    void onMoveStop();
}
