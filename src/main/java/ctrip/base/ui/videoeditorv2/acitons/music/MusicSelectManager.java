/*
 * Connects the editor's music widget to the music selection dialog and a tip popup. create builds
 * a manager only when MusicSelectDataManager returns a non-empty list; otherwise it hides the
 * widget and returns null. The constructor binds the widget to the player controller and restores
 * previously chosen music when its file is already on disk. It also schedules a tip if the config
 * has tip text. Widget clicks open a dialog that is created once and reused. getMusicCallbackData
 * reads the widget's current track, volumes and trim times back out as the result.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorActivity;
import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorMusicDataModel;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorMusicConfig;
import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadConst;
import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadUtil;
import ctrip.base.ui.videoeditorv2.guide.MusicTipsView;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;
import java.util.Map;

/**
 * 选择音乐入口：弹出选择音乐弹窗、显示提示、生成选中音乐的回调数据
 */
public class MusicSelectManager implements View.OnClickListener {

    public CTMultipleVideoEditorMusicConfig config;

    public MusicSelectDialog dialog;
    public MusicSelectTipsPopupWindow tipsPopup;
    public CTMultipleVideoEditorMusicDataModel musicData;
    public List<MusicItemModel> musics;
    public EditorPlayerController playerController;
    public MusicPlayerWidget playerWidget;
    public CTMultipleVideoEditorActivity activity;

    /**
     * playerWidget is dereferenced straight away, so it must be non-null. The manager registers
     * itself as the widget's click listener, which routes taps to onClick.
     */
    public MusicSelectManager(CTMultipleVideoEditorActivity activity,
                              CTMultipleVideoEditorMusicDataModel musicData,
                              EditorPlayerController playerController,
                              MusicPlayerWidget playerWidget,
                              List<MusicItemModel> musics,
                              CTMultipleVideoEditorMusicConfig config) {
        this.playerWidget = playerWidget;
        this.playerController = playerController;
        this.playerWidget.bindVideoPlayerController(playerController);
        this.activity = activity;
        this.musics = musics;
        this.musicData = musicData;
        this.playerWidget.setOnClickListener(this);
        this.config = config;

        selectInitialMusic();

        // The tip is posted 300 ms later. showTips still returns without showing anything unless
        // the widget has a non-zero height by then.
        if (this.config != null && !TextUtils.isEmpty(this.config.getTipToast())) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTips();
                }
            }, 300L);
        }
    }

    public static MusicSelectManager create(CTMultipleVideoEditorActivity activity,
                                            CTMultipleVideoEditorMusicDataModel musicData,
                                            EditorPlayerController playerController,
                                            MusicPlayerWidget playerWidget,
                                            CTMultipleVideoEditorMusicConfig config) {
        List<MusicItemModel> musics = MusicSelectDataManager.getMusicsFromMCD();
        // The widget is hidden first and made visible only when at least one track exists, so a
        // null or empty list leaves it hidden and yields no manager.
        playerWidget.setVisibility(View.GONE);
        if (musics != null && musics.size() > 0) {
            playerWidget.setVisibility(View.VISIBLE);
            return new MusicSelectManager(activity, musicData, playerController, playerWidget, musics, config);
        }
        return null;
    }

    public final void dismissTips() {
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
    }

    /**
     * Restores the earlier choice by matching musicData's id against the list. Only the first
     * match is considered. If its file is not complete on disk, nothing is restored and the widget
     * keeps its no-music state.
     */
    public final void selectInitialMusic() {
        if (musics == null || this.musicData == null || TextUtils.isEmpty(this.musicData.getId())) {
            return;
        }

        for (MusicItemModel musicItemModel : musics) {
            if (this.musicData.getId().equals(musicItemModel.getId())) {

                String downLoadFileFullPath = CTVideoEditorFileDownLoadUtil.getCompleteFilePath(CTVideoEditorFileDownLoadConst
                        .MUSIC_DOWNLOAD_DIR_PATH, musicItemModel.getUrl());

                if (!TextUtils.isEmpty(downLoadFileFullPath)) {
                    playerWidget.setMusicItemModel(musicItemModel, downLoadFileFullPath);
                    playerWidget.setConfirmVolume(this.musicData.getOriginVolume(), this.musicData.getBgVolume());
                    playerWidget.setMusicStartEndTime(this.musicData.getStartTime(), this.musicData.getEndTime(), true);
                }
                break;
            }
        }
    }

    /**
     * The dialog is built on first use and reused. A new event listener is set on every open; it
     * hides the activity's top menu while the dialog is shown and restores it on dismiss.
     */
    public final void showMusicDialog() {
        if (dialog == null) {
            dialog = new MusicSelectDialog(playerWidget.getContext(), this.playerController, playerWidget, musics);
        }

        dialog.setOnMusicSelectDialogEventListener(new MusicSelectDialog.OnMusicSelectDialogEventListener() {
            @Override
            public void onDismiss() {
                activity.setTopMenuViewShow(true);
            }

            @Override
            public void onShow() {
                activity.setTopMenuViewShow(false);
            }

            @Override
            public Map getBaseLogMap() {
                return activity.getBaseLogMap();
            }
        });
        dialog.show();
    }

    /**
     * Dismisses any earlier tip first, so at most one popup is held in tipsPopup. The tip shows
     * only when no music is chosen, the widget is laid out and the activity is still alive.
     */
    public final void showTips() {
        dismissTips();
        if (playerWidget.isNoMusic() && playerWidget.getHeight() > 0 && !activity.isFinishing() && !activity.isDestroyed()) {
            MusicTipsView musicTipsView = new MusicTipsView(playerWidget.getContext());
            musicTipsView.setContentTv(config.getTipToast());
            int[] tipsPos = new int[2];
            playerWidget.getLocationInWindow(tipsPos);
            tipsPopup = new MusicSelectTipsPopupWindow(playerWidget.getContext(), musicTipsView);
            // Centres the popup horizontally, 6dp below the widget's bottom edge. For example,
            // with the widget top at 400px in the window, a height of 120px and a 3x density (6dp
            // = 18px), y is 400 + 120 + 18 = 538.
            tipsPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                    tipsPos[1] + playerWidget.getHeight() + DeviceUtil.getPixelFromDip(6));
            MultipleVideoEditorLogUtil.musicTipToastShowLog(config.getTipToast(), activity.getBaseLogMap());

            // Auto-dismisses after 5 s. dismissTips checks isShowing, so running after a manual
            // dismiss is harmless.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissTips();
                }
            }, 5000L);
        }
    }

    /**
     * Returns null when there is no widget or no current track. The widget's confirmed music
     * volume maps to bgVolume and its confirmed video volume to originVolume.
     */
    public CTMultipleVideoEditorMusicDataModel getMusicCallbackData() {
        if (playerWidget != null) {
            MusicItemModel musicItemModel = playerWidget.getCurrentMusicItemModel();
            if (musicItemModel != null) {
                CTMultipleVideoEditorMusicDataModel musicDataModel = new CTMultipleVideoEditorMusicDataModel();
                musicDataModel.setId(musicItemModel.getId());
                musicDataModel.setAssetPath(musicItemModel.getInnerMusicPath());
                musicDataModel.setBgVolume(playerWidget.getConfirmMusicVolume());
                musicDataModel.setOriginVolume(playerWidget.getConfirmVideoVolume());
                musicDataModel.setStartTime(playerWidget.getMusicStartTime());
                musicDataModel.setEndTime(playerWidget.getMusicEndTime());
                return musicDataModel;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only clicks from the music widget open the dialog. hasEditAction is called before
        // logging and opening it.
        if (view == playerWidget) {
            activity.hasEditAction();
            MultipleVideoEditorLogUtil.musicClickLog(activity.getBaseLogMap());
            showMusicDialog();
        }
    }

    public void onDestroy() {
        dismissTips();
    }
}
