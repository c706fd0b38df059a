/*
 * Shows the sticker category dialog and, when a sticker item is clicked, builds its template view
 * and adds it to the image edit view that is currently shown. The event provider given with each
 * sticker reports moves and removals back to the activity, supplies log data and limits the popup
 * to a delete option. The menu dialog is created once and reused. Its show and dismiss callbacks
 * hide and restore the activity's top menu.
 */
package ctrip.base.ui.imageeditor.multipleedit.manager;

import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.ICTImageEditStickerV2EventProvider;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu.CTImageEditStickerMenuDialog;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu.StickerListAdapter;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerLogFrom;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerSupportTemplateTypeManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerTemplateBaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 贴纸控制Manager：贴纸的添加+管理
 */
public class CTMultipleImagesEditStickerManager implements
        StickerListAdapter.OnItemClickListener, CTImageEditStickerMenuDialog.OnDialogShowListener {

    public CTMultipleImagesEditActivity activity;
    /**
     * Created on the first showDialog; later calls reuse it, so the model passed then is ignored.
     */
    public CTImageEditStickerMenuDialog menuDialog;

    public CTMultipleImagesEditStickerManager(CTMultipleImagesEditActivity activity) {
        this.activity = activity;
    }

    /**
     * 选中某个贴纸item
     */
    @Override
    public void OnItemStickerClick(final StickerItemModel model, final Map logMap) {
        if (menuDialog != null) {
            menuDialog.dismiss();
        }

        final StickerTemplateBaseView stickerView = StickerSupportTemplateTypeManager.getStickerTemplateViewByType(activity, model);
        final CTMulImageEditView imageEditView = activity.getCurrentImageEditView();
        if (stickerView != null && imageEditView != null) {
            // The edit view is put into edit mode before the sticker is added.
            imageEditView.onEdit();
            imageEditView.addStickerV2(stickerView, model, null, new ICTImageEditStickerV2EventProvider() {
                @Override
                public CTMultipleImagesEditConfig getImageEditConfig() {
                    // This and getCurrentImageEditView ask the activity on each call, so they
                    // follow the image that is shown at that time.
                    return activity.getImagesEditConfig();
                }

                @Override
                public CTMulImageEditView getCurrentImageEditView() {
                    return activity.getCurrentImageEditView();
                }

                @Override
                public void onMoveStop() {
                    // Uses the edit view captured at click time and stores all of its sticker
                    // properties on the activity's current image model.
                    activity.setCurrentImageModelStickerProperty(imageEditView.getStickersV2PropertyData());
                }

                @Override
                public void onStickerEditStateChange(CTImageEditEditStickerV2View stickerv2View, boolean isEdit) {

                }

                @Override
                public void onRemoveStickerItem(StickerItemModel stickerItemModel) {
                    // Removing a sticker makes the activity compare its template and product state
                    // again.
                    activity.diffTemplateAndProduct();
                }

                @Override
                public StickerLogFrom logFrom() {
                    return StickerLogFrom.IMAGE_EDITOR;
                }

                @Override
                public Map logMap() {
                    // Returns the log map that came with the click that created this sticker.
                    return logMap;
                }

                @Override
                public List<StickerV2PopupWindowOptionsView.Option> getPopOptions() {
                    // A new list is built on each call, and its only entry is DELETE.
                    List<StickerV2PopupWindowOptionsView.Option> options = new ArrayList<>();
                    options.add(StickerV2PopupWindowOptionsView.Option.DELETE);
                    return options;
                }

                @Override
                public void onDoOtherOption(StickerV2PopupWindowOptionsView.Option option, CTImageEditEditStickerV2View stickerv2View) {

                }

                @Override
                public boolean isPopOutsideTouchDismiss() {
                    return true;
                }
            });
        }
    }

    /**
     * 贴纸日志的基础参数
     */
    @Override
    public Map getBaseLog() {
        // Base log parameters for stickers come from the activity's shared log map.
        return activity.getBaseLogMap();
    }

    /**
     * 贴纸分类弹窗是否处于展示状态
     */
    @Override
    public boolean isDialogShowing() {
        // False before the first showDialog, because the dialog does not exist yet.
        return menuDialog != null && menuDialog.isShowing();
    }

    public void showDialog(StickerModel model) {
        if (menuDialog == null) {
            menuDialog = CTImageEditStickerMenuDialog.create(activity, model, this, this);
        }
        menuDialog.show();
    }

    //===============================CTImageEditStickerMenuDialog.OnDialogShowListener=======================================================

    @Override
    public void onDialogShow() {
        // The top menu is hidden while the sticker menu is open and shown again on dismiss.
        activity.setTopMenuViewVisibility(false);
    }

    @Override
    public void onDialogDismiss() {
        activity.setTopMenuViewVisibility(true);
    }
}
