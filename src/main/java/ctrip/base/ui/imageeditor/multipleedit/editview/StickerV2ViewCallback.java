/*
 * Connects one sticker view's callbacks to its helper, template and optional event provider;
 * addStickerV2 creates one per sticker and registers it on that view. Show and dismiss hand their
 * work to ShowRunnable and DismissRunnable through ThreadUtils.runOnUiThread, and those runnables
 * read the fields here. Removal logs the delete, drops the view from the helper's list and parent,
 * unregisters this callback and notifies the provider, while scaling only logs. Each provider call
 * is skipped when the provider is null.
 */
package ctrip.base.ui.imageeditor.multipleedit.editview;

import android.view.View;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditStickerV2Portrait;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.ICTImageEditStickerV2EventProvider;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerTemplateBaseView;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class StickerV2ViewCallback implements CTImageEditStickerV2Portrait.Callback {
    public final CTMulImageEditStickerV2Helper helper;
    public final StickerTemplateBaseView templateView;
    public final ICTImageEditStickerV2EventProvider eventProvider;
    /**
     * The view this callback was created for; provider events and logs use it rather than the view
     * argument passed to each method.
     */
    public final CTImageEditEditStickerV2View stickerView;

    public StickerV2ViewCallback(CTMulImageEditStickerV2Helper helper, StickerTemplateBaseView templateView, ICTImageEditStickerV2EventProvider eventProvider, CTImageEditEditStickerV2View stickerView) {
        this.helper = helper;
        this.templateView = templateView;
        this.eventProvider = eventProvider;
        this.stickerView = stickerView;
    }

    @Override
    public boolean isShowing() {
        return stickerView.isShowing();
    }

    @Override
    public <V extends View & CTImageEditEditStickerV2> void onDismiss(V v, boolean isInBitmap) {
        // The v and isInBitmap arguments are not used; the runnable acts on the stored template
        // and sticker views.
        ThreadUtils.runOnUiThread(new DismissRunnable(this));
    }

    @Override
    public <V extends View & CTImageEditEditStickerV2> void onShowing(V v) {
        ThreadUtils.runOnUiThread(new ShowRunnable(this));
    }

    @Override
    public void onEdit() {
        if (CTMulImageEditStickerV2Helper.getImageEditView(helper) != null) {
            CTMulImageEditStickerV2Helper.getImageEditView(helper).onEdit();
        }
    }

    @Override
    public void onTouchUp() {
        if (eventProvider != null) {
            eventProvider.onMoveStop();
        }
    }

    @Override
    public <V extends View & CTImageEditEditStickerV2> boolean onRemove(V v) {

        // Logging needs a provider, a log source and an item model; if any is missing only the log
        // is skipped, not the removal.
        if (eventProvider != null && eventProvider.logFrom() != null && stickerView.getStickerItemModel() != null) {
            MultipleImagesEditLogUtil.stickerItemActionLog(eventProvider.logFrom().getDelete_name(), eventProvider.logMap(), stickerView.getStickerItemModel().getCn_name());
        }

        // The view is detached before this callback is unregistered from it, and the provider is
        // told the stored view's model after both steps.
        CTMulImageEditStickerV2Helper.removeStickerView(helper, v);
        ((CTImageEditStickerV2Portrait) v).unregisterCallback(StickerV2ViewCallback.this);
        if (eventProvider != null) {
            eventProvider.onRemoveStickerItem(stickerView.getStickerItemModel());
        }
        return true;
    }

    @Override
    public boolean onDoOtherOption(StickerV2PopupWindowOptionsView.Option option) {
        if (eventProvider != null) {
            eventProvider.onDoOtherOption(option, stickerView);
        }
        // The option is forwarded with the stored view to the provider, and false is returned
        // whether or not a provider exists.
        return false;
    }

    @Override
    public void onScale() {
        // Only logs the adjust action, under the same conditions as the delete log in onRemove.
        if (eventProvider != null && eventProvider.logFrom() != null && stickerView.getStickerItemModel() != null) {
            MultipleImagesEditLogUtil.stickerItemActionLog(eventProvider.logFrom().getAdjust_name(), eventProvider.logMap(), stickerView.getStickerItemModel().getCn_name());
        }
    }
}
