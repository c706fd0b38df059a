/*
 * Connects the video editor's sticker menu dialog to the sticker range widget and the player. The
 * constructor reads the sticker catalogue for the video-edit channel. It asks the actions
 * container for a sticker range widget that starts at zero height, and preloads any existing
 * sticker properties into it. Clicking a menu item closes the dialog, pops the sticker panel into
 * its active state and adds a JSON deep copy of the sticker to the widget. Showing and dismissing
 * the dialog toggle the activity's top menu, and the final sticker data is read back from the
 * player's edit view.
 */
package ctrip.base.ui.videoeditorv2.acitons.sticker;

import com.alibaba.fastjson.JSON;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.StickerDataManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu.CTImageEditStickerMenuDialog;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu.StickerListAdapter;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerModel;
import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorActivity;
import ctrip.base.ui.videoeditorv2.acitons.CTMultipleVideoEditorDynamicActionsContainer;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorTabModel;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 多选视频编辑贴纸管理器
 */
public class CTMultipleVideoEditorStickerManager implements StickerListAdapter.OnItemClickListener, CTImageEditStickerMenuDialog.OnDialogShowListener {

    //activity引用
    public CTMultipleVideoEditorActivity activity;

    //player播放器控制器
    public EditorPlayerController playerController;

    //贴纸数据
    public StickerModel stickerModel;

    //贴纸对话框
    public CTImageEditStickerMenuDialog menuDialog;

    //贴纸区域
    public CTMultipleVideoEditorStickerRangeWidget stickerRangeWidget;

    //actions容器
    public CTMultipleVideoEditorDynamicActionsContainer actionsContainer;

    public CTMultipleVideoEditorStickerManager(CTMultipleVideoEditorActivity activity, CTMultipleVideoEditorDynamicActionsContainer actionsContainer, ArrayList<StickerItemPropertyModel> stickerData, String sourceType) {
        this.activity = activity;
        // The player controller is read once here and cached, so getResultData always goes through
        // the controller the activity held at construction time.
        this.playerController = activity.getPlayerController();
        this.actionsContainer = actionsContainer;

        // If this returns null, showDialog does nothing and isStickerDataAvailable reports false.
        this.stickerModel = StickerDataManager.getStickerModelFromMCD(false, sourceType, StickerDataManager.CHANNEL_VIDEO_EDIT);
        stickerRangeWidget = this.actionsContainer.createStickerRangeWidget(CTMultipleVideoEditorTabModel.STICKER);
        stickerRangeWidget.setLayoutParamsHeight(0);
        stickerRangeWidget.setDataEventTransfer(this.activity);
        // A null list means there are no earlier stickers to restore, and the widget starts empty.
        if (stickerData != null) {
            stickerRangeWidget.initAndAllStickersViews(stickerData);
        }
    }

    //-----------------public------------------

    //贴纸组件item单击事件
    @Override
    public void OnItemStickerClick(StickerItemModel item, Map baseLogMap) {
        dismissMenuDialog();
        //显示到激活态
        actionsContainer.startViewPopAnimal(CTMultipleVideoEditorTabModel.STICKER, true);

        //item 克隆
        StickerItemModel cloneItem = null;
        // A fastjson round trip builds a new object, so each click adds its own independent
        // sticker. Later edits to that sticker do not touch the catalogue item the menu keeps
        // showing.
        try {
            String json = JSON.toJSONString(item);
            cloneItem = JSON.parseObject(json, StickerItemModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If serialization fails, the click still closes the dialog and pops the panel, but no
        // sticker is added and nothing is logged.
        if (cloneItem != null) {
            MultipleVideoEditorLogUtil.videoStickerStyleClickLog(activity.getBaseLogMap(), cloneItem.getCn_name());
            stickerRangeWidget.addStickerItem(cloneItem, null);
        }

    }

    //辅助逻辑：关闭menuDialog
    public final void dismissMenuDialog() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
    }

    //日志记录数据：baseLogMap
    @Override
    public Map getBaseLog() {
        return activity.getBaseLogMap();
    }

    //获取当前最新的贴纸结果数据
    public ArrayList<StickerItemPropertyModel> getResultData() {
        // The result comes from the player's video edit view, not from stickerRangeWidget.
        return playerController.getVideoEditView().getStickersV2PropertyData();
    }

    @Override
    public boolean isDialogShowing() {
        return menuDialog != null && menuDialog.isShowing();
    }

    //判断贴纸数据是否可用
    public boolean isStickerDataAvailable() {
        return stickerModel != null;
    }

    @Override
    public void onDialogDismiss() {
        // The top menu returns only while the range widget is hidden. Dismissing the dialog right
        // after picking a sticker, when the panel has just been popped active, keeps the top menu
        // hidden.
        if (stickerRangeWidget != null && !stickerRangeWidget.isShowing()) {
            activity.setTopMenuViewShow(true);
        }
    }

    @Override
    public void onDialogShow() {
        activity.setTopMenuViewShow(false);
    }

    //显示菜单对话框
    public void showDialog() {
        // The dialog is built lazily once and reused on later calls. This manager is passed as
        // both the item-click listener and the show/dismiss listener.
        if (stickerModel != null) {
            //create menudialog
            if (menuDialog == null) {
                menuDialog = CTImageEditStickerMenuDialog.create(activity, stickerModel, this, this);
            }
            menuDialog.show();
        }
    }
}
