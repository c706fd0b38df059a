/*
 * Bottom dialog with a horizontal list of music entries plus volume and cut buttons, acting on a
 * shared IMusicPlayerWidget and EditorPlayerController. onCreate builds the views and the list
 * adapter. The adapter reports a tap through onItemClick and a finished selection through
 * OnMusicSelectedSuccess, which hands the track to the widget and updates the buttons. The volume
 * and cut buttons open child dialogs whose callbacks write volumes or trim times back to the
 * widget. Showing scrolls to the current track and plays a real track, dismissing lets the widget
 * resume its marquee, and both send logs built from the listener's base map.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.base.ui.videoeditorv2.acitons.music.cut.MusicCutDialog;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.player.tx.PlayerState;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;
import ctrip.foundation.util.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CenterSnapLinearLayoutManager;
import unnamed.LayoutIds;
import unnamed.StyleIds;
import unnamed.ViewIds;

public class MusicSelectDialog extends Dialog implements View.OnClickListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener, TXEditorPlayerView.OnPlayerStateCallback {
    // ui
    public RecyclerView musicListView;
    public View volumeButtonLayout;
    public View cutButtonLayout;

    // 变量
    public List<MusicItemModel> musicItemModels;    // 音乐列表
    public MusicSelectListAdapter listAdapter;  // 选择音乐adapter
    public EditorPlayerController playerController;  // 播放控制器
    public OnMusicSelectDialogEventListener eventListener;
    /**
     * Set to center the target item before each smooth scroll in scrollToPosition.
     */
    public CenterSnapLinearLayoutManager layoutManager;

    // 注入依赖 依赖播放音乐
    public IMusicPlayerWidget musicPlayerWidget;

    // 上次点击时间，用于防止连续点击
    public static long lastClickTimeMillis = 0;

    /**
     * Only stores the shared widget, controller and list, and registers for player state changes.
     * The views are created later, in onCreate.
     */
    public MusicSelectDialog(@NonNull Context context, EditorPlayerController playerController, IMusicPlayerWidget musicPlayerWidget, List<MusicItemModel> musicItemModels) {
        super(context, StyleIds.CTMultipleVideosEditDialogStyle);

        this.musicPlayerWidget = musicPlayerWidget;
        this.playerController = playerController;
        this.musicItemModels = musicItemModels;

        playerController.addOnPlayerStateCallback(this);
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing is swallowed, so closing never throws to the caller.
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    // 供外部调用
    public MusicItemModel getCurrentMusicItemModel() {
        // Null when no widget is set or the widget has no current track.
        if (musicPlayerWidget != null) {
            return musicPlayerWidget.getCurrentMusicItemModel();
        } else {
            return null;
        }
    }

    public Map getLogBase() {
        // A new map on each call, filled from the listener's map, so callers can add keys. It is
        // empty when no listener is set.
        Map baseLogMap = new HashMap();
        if (eventListener != null) {
            baseLogMap.putAll(eventListener.getBaseLogMap());
        }

        return baseLogMap;
    }

    /* 滚动到当前音乐的位置 */
    public final void scrollToCurrentItem() {
        int idx = findCurrentItemIndex();
        // -1 means the current track is not in the list, and then nothing scrolls.
        if (idx >= 0) {
            scrollToPosition(idx, true);
        }
    }

    public final int findCurrentItemIndex() {
        // Entries are matched by id, not by object, and entries with a null id never match. The
        // result stays -1 with no adapter or no current track.
        int currentIndex = -1;
        if (listAdapter != null) {
            List<MusicItemModel> dataModelList = listAdapter.getDataList();

            MusicItemModel currentMusicItemModel = getCurrentMusicItemModel();
            if (currentMusicItemModel != null) {
                for (int i = 0; i < dataModelList.size(); ++i) {
                    MusicItemModel model = dataModelList.get(i);
                    if (model.getId() != null && model.getId().equals(currentMusicItemModel.getId())) {
                        currentIndex = i;
                        break;
                    }
                }
            }
        }

        return currentIndex;
    }

    /* 初始化音乐list */
    public final void initMusicList() {
        // Does nothing until onCreate has found the list view.
        if (musicListView == null) {
            return;
        }

        listAdapter = new MusicSelectListAdapter(this);
        listAdapter.setDataList(musicItemModels);
        listAdapter.setMusicSelectListEventListener(new MusicSelectListAdapter.MusicSelectListEventListener() {
            @Override
            public boolean isDialogShowing() {
                return isShowing();
            }

            @Override
            public boolean isGenerateVideoing() {
                return musicPlayerWidget.isGenerateVideoing();
            }

            @Override
            public boolean isMainViewForeground() {
                return musicPlayerWidget.isMainViewForeground();
            }

            @Override
            public void onItemClick(MusicItemModel musicItemModel, int position) {
                // 设置能否裁剪
                MultipleVideoEditorLogUtil.musicStyleLog(getLogBase(), musicItemModel.isInnerIsNoMusic() ? "null" : musicItemModel.getName());

                scrollToPosition(position, false);
                // Both buttons are disabled as soon as an item is tapped. OnMusicSelectedSuccess
                // enables them again once a real track is applied.
                setCutButtonVisible(false);
                setVolumeButtonActive(false);
            }

            @Override
            public void OnMusicSelectedSuccess(MusicItemModel musicItemModel, String pathStr) {
                // The widget stores the model and path, resets the trim range and applies the BGM
                // before the buttons change.
                musicPlayerWidget.setMusicItemModel(musicItemModel, pathStr);

                // 设置能否裁剪
                if (musicItemModel.isInnerIsNoMusic()) {
                    setCutButtonVisible(false);
                    setVolumeButtonActive(false);
                } else {
                    setCutButtonVisible(true);
                    setVolumeButtonActive(true);
                }

            }
        });
        musicListView.setAdapter(listAdapter);

        // 滚动到当前音乐；延迟200ms后若没有选中的音乐，默认选中第二项
        scrollToCurrentItem();
        // After 200 ms, if no list entry matches the current track and the list has at least two
        // entries, index 1 is clicked. With three entries and nothing chosen, the second entry is
        // picked; with a single entry, nothing happens.
        musicListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getSelectedIndex(MusicSelectDialog.this) < 0 && getListAdapter(MusicSelectDialog.this).getDataList().size() > 1) {
                    getListAdapter(MusicSelectDialog.this).onClickItem(getListAdapter(MusicSelectDialog.this).getDataList().get(1), 1);
                }
            }
        }, 200);
    }

    /* 点击裁剪按钮时，打开裁剪dialog */
    public final void openCutDialog() {
        MusicItemModel currentMusicItemModel = getCurrentMusicItemModel();
        // Cutting applies only to a real track; with none or with the no-music entry, the button
        // does nothing.
        if (currentMusicItemModel != null && !currentMusicItemModel.isInnerIsNoMusic()) {
            MusicCutDialog musicCutDialog = new MusicCutDialog(getContext(), playerController);

            // show runs before setData because show triggers the cut dialog's onCreate, so its
            // views exist when the data arrives.
            musicCutDialog.show();

            // 设置数据
            musicCutDialog.setData(getCurrentMusicItemModel(),
                                    playerController.getVideoDurationAfterCut(),
                    musicPlayerWidget.getMusicStartTime(), musicPlayerWidget.getMusicEndTime());

            // 设置回调
            musicCutDialog.setMusicCutListener(new MusicCutDialog.MusicCutListener() {
                @Override
                public void onMusicCutCancel() {
                }

                @Override
                public void onMusicCutConfirm(long musicStartTime, long musicEndTime) {
                    // Only the widget's stored times change here; the player's BGM range is not
                    // updated from this callback.
                    musicPlayerWidget.setMusicStartEndTime(musicStartTime, musicEndTime, false);
                }
            });
        }
    }

    /* 点击音量按钮时，打开音量dialog */
    public final void openVolumeDialog() {
        MusicItemModel currentMusicItemModel = getCurrentMusicItemModel();
        if (currentMusicItemModel != null && !currentMusicItemModel.isInnerIsNoMusic()) {
            MusicVolumeDialog musicVolumeDialog = new MusicVolumeDialog(getContext());
            musicVolumeDialog.setMusicVolumeListener(new MusicVolumeDialog.MusicVolumeListener() {
                @Override
                public void onPlayVideoVolumeChange(float playVideoVolume) {
                    // Live slider changes go straight to playback without touching the confirmed
                    // values.
                    musicPlayerWidget.setPlayVideoVolume(playVideoVolume);
                }

                @Override
                public void onPlayMusicVolumeChange(float playMusicVolume) {
                    musicPlayerWidget.setPlayMusicVolume(playMusicVolume);
                }

                @Override
                public void onCancel() {
                    // Cancel returns playback to the last confirmed pair.
                    musicPlayerWidget.setPlayVideoVolume(musicPlayerWidget.getConfirmVideoVolume());
                    musicPlayerWidget.setPlayMusicVolume(musicPlayerWidget.getConfirmMusicVolume());
                }

                @Override
                public void onConfirm(float confirmVideoVolume, float confirmMusicVolume) {
                    // Confirm both stores and applies the pair.
                    musicPlayerWidget.setConfirmVolume(confirmVideoVolume, confirmMusicVolume);
                }
            });
            musicVolumeDialog.show();

            // Called after show so the volume dialog has built its views before the confirmed
            // values are set.
            musicVolumeDialog.setVolume(musicPlayerWidget.getConfirmVideoVolume(), musicPlayerWidget.getConfirmMusicVolume());
        }
    }

    /* 设置裁剪按钮是否可见 */
    public final void setCutButtonVisible(boolean visible) {
        // GONE removes the cut button from the layout rather than only hiding it.
        cutButtonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /* 设置音量按钮是否为可用颜色 */
    public final void setVolumeButtonActive(boolean active) {
        int normalColor = Color.WHITE;
        // Grey marks the inactive state only. The button stays clickable, and openVolumeDialog
        // checks for a real track itself.
        int not_selected_music_color = Color.parseColor("#878787");

        // Looked up on each call, which works only after onCreate has set the content view.
        IconFontView volumeImageView = (IconFontView) findViewById(ViewIds.music_select_volume_btn_if);
        volumeImageView.setTextColor(active ? normalColor : not_selected_music_color);
    }

    /* 延迟设置滚动的位置 */
    public final void scrollToPosition(final int position, final boolean needWait) {
        // Runs 100 ms later on the list's message queue. needWait is passed on to the layout
        // manager together with the centering flag.
        musicListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getLayoutManager(MusicSelectDialog.this).setIsScrollCenter(true, needWait);
                getMusicListView(MusicSelectDialog.this).smoothScrollToPosition(position);
            }
        }, 100);
    }

    public void setOnMusicSelectDialogEventListener(OnMusicSelectDialogEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        if (view == volumeButtonLayout) {
            // Both buttons share one debounce timestamp, so a quick tap on the other button is
            // ignored too.
            if (isDoubleClick()) {
                return;
            }

            openVolumeDialog();    // 打开音量调节dialog
        }

        if (view == cutButtonLayout) {
            if (isDoubleClick()) {
                return;
            }

            // 上报裁剪点击事件
            MultipleVideoEditorLogUtil.musicCutLog(getLogBase());

            openCutDialog();    // 打开裁剪dialog
        }
    }

    /**
     * The timestamp is static, so it is shared by every dialog instance. A click within 300 ms of
     * the last accepted one is rejected and does not move the timestamp. With clicks at 1000, 1200
     * and 1350 ms, the result is false, true, false, because 1350 is 350 ms after 1000. A gap of 0
     * or a clock that moved back also counts as a new click.
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        long millis = now - lastClickTimeMillis;
        if (0L < millis && millis < 300) {
            return true;
        } else {
            lastClickTimeMillis = now;
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.common_multiple_video_editor_select_music_dialog_layout);

        // view
        musicListView = (RecyclerView) findViewById(ViewIds.music_select_music_list_rv);
        volumeButtonLayout = findViewById(ViewIds.music_select_volume_btn_layout);
        cutButtonLayout = findViewById(ViewIds.music_select_cut_btn_layout);

        // The dialog itself handles both button clicks in onClick.
        volumeButtonLayout.setOnClickListener(this);
        cutButtonLayout.setOnClickListener(this);

        // recyclerview
        layoutManager = new CenterSnapLinearLayoutManager(getContext(), 0, false);
        musicListView.setLayoutManager(layoutManager);
        musicListView.addItemDecoration(new SpacingItemDecoration());

        // Back presses and outside taps cancel the dialog, and that still ends in onDismiss.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnShowListener(this);
        setOnDismissListener(this);

        // windowanim
        Window window = getWindow();
        // Anchored to the bottom, full width, and as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(StyleIds.CTMultipleVideosEditDialogAnimation);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 初始化视图
        initMusicList();

        // 设置按键
        setCutButtonVisible(true);
        // Both buttons start enabled whatever the current track is; the selection callbacks adjust
        // them later.
        setVolumeButtonActive(true);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // 滚动到当前音乐
        if (listAdapter != null) {
            // Runs on every show, including the first, after initMusicList has already queued its
            // own scroll.
            scrollToCurrentItem();
        }

        if (eventListener != null) {
            eventListener.onShow();
        }

        MusicItemModel currentMusicItemModel = getCurrentMusicItemModel();
        if (currentMusicItemModel != null && !currentMusicItemModel.isInnerIsNoMusic()) {
            // Resumes playback only for a real track; with no music, the player is left as it is.
            playerController.play();
        }

        // true marks the show event; onDismiss sends the same log with false.
        MultipleVideoEditorLogUtil.musicVolumeLog(getLogBase(), true);
    }

    @Override
    public void onPlayerStateChange(PlayerState playerState) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (eventListener != null) {
            eventListener.onDismiss();
        }

        // The widget restarts its name marquee only if the player is currently playing.
        musicPlayerWidget.setMarqueeFocused();

        // 上报音量日志
        MultipleVideoEditorLogUtil.musicVolumeLog(getLogBase(), false);
    }

    // 选择音乐dialog的事件回调
    public interface OnMusicSelectDialogEventListener {
        void onShow();
        void onDismiss();
        /**
         * Source of the common log fields that getLogBase copies into each log call.
         */
        Map getBaseLogMap();
    }

    /* 对musicListView进行space设置 */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 12 dp before the first item and after the last, and 9 dp before every other item,
         * converted to pixels.
         */
        public int edgeSpacing = DeviceUtil.getPixelFromDip(12f);
        public int itemSpacing = DeviceUtil.getPixelFromDip(9f);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);
            // A view no longer bound to the adapter gets a position of -1, which falls into the
            // last branch when items remain.
            int itemCount = parent.getAdapter().getItemCount();

            // Checked first, so a one-item list gets only the left edge spacing and no right edge
            // spacing.
            if (position == 0) {
                outRect.left = edgeSpacing;
                outRect.right = 0;
            } else if (position == itemCount - 1) {
                outRect.left = itemSpacing;
                outRect.right = edgeSpacing;
            } else {
                outRect.left = itemSpacing;
                outRect.right = 0;
            }
        }
    }

    /**
     * Static accessors that take the dialog as an argument; the delayed runnables above use
     * several of them.
     */
    public static MusicSelectListAdapter getListAdapter(MusicSelectDialog dialog) {
        return dialog.listAdapter;
    }

    public static IMusicPlayerWidget getMusicPlayerWidget(MusicSelectDialog dialog) {
        return dialog.musicPlayerWidget;
    }

    public static CenterSnapLinearLayoutManager getLayoutManager(MusicSelectDialog dialog) {
        return dialog.layoutManager;
    }

    public static RecyclerView getMusicListView(MusicSelectDialog dialog) {
        return dialog.musicListView;
    }

    public static int getSelectedIndex(MusicSelectDialog dialog) {
        return dialog.findCurrentItemIndex();
    }

    public static void applyCutButtonVisibility(MusicSelectDialog dialog, boolean visible) {
        dialog.setCutButtonVisible(visible);
    }

    public static void applyVolumeButtonState(MusicSelectDialog dialog, boolean active) {
        dialog.setVolumeButtonActive(active);
    }

    public static void scrollToIndex(MusicSelectDialog dialog, int position, boolean needWait) {
        dialog.scrollToPosition(position, needWait);
    }
}
