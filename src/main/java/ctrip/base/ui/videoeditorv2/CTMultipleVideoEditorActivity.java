/*
 * Builds the multi-clip editor screen in code and routes user actions to its helpers. onCreate
 * reads the config and callback id, closes when there is no config or no asset, then creates the
 * theme manager and controller that initViews wires into the views. The player controller is
 * shared by the actions container, the music manager and the cover page. Bottom tab taps open the
 * trim panel, the cover page, or the filter and sticker dialogs, and the next button hands the
 * config to the controller.
 */
package ctrip.base.ui.videoeditorv2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.base.ui.videoeditorv2.acitons.CTMultipleVideoEditorDynamicActionsContainer;
import ctrip.base.ui.videoeditorv2.acitons.cover.CTMultipleVideoEditorCoverSelectFragment;
import ctrip.base.ui.videoeditorv2.acitons.filter.CTMultipleVideoEditorSelectFilterManager;
import ctrip.base.ui.videoeditorv2.acitons.music.MusicSelectManager;
import ctrip.base.ui.videoeditorv2.acitons.sticker.CTMultipleVideoEditorStickerManager;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorCoverConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorTabModel;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;
import ctrip.base.ui.videoeditorv2.player.tx.TXVideoInfoProvider;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;
import ctrip.base.ui.videoeditorv2.util.ThemeColorManager;
import ctrip.base.ui.videoeditorv2.widget.CTMultipleVideoEditorBottomTabView;
import ctrip.base.ui.videoeditorv2.widget.CTMultipleVideoEditorTopMenuView;
import ctrip.base.ui.videoplayer.widget.circleprogress.VideoTaskCircleProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResourceIds;

/**
 * The video editor screen: a top bar (back, music, next), the preview player, the panel for the
 * trim and sticker tools, and the bottom tabs (trim, cover, filter, sticker). Opened by
 * CTMultipleVideoEditorManager with the config under CONFIG_KEY and the callback id under
 * CALLBACK_ID_KEY; "next" hands the result to that callback through CTMultipleVideoEditorController.
 */
public class CTMultipleVideoEditorActivity extends CtripBaseActivity implements IDataEventTransfer {

    public CTMultipleVideoEditorConfig config;
    public String callbackId;
    public CTMultipleVideoEditorController controller;
    public EditorPlayerController playerController;
    public ThemeColorManager themeColorManager;
    public CTMultipleVideoEditorTopMenuView topMenuView;
    public TXEditorPlayerView playerView;
    public CTMultipleVideoEditorDynamicActionsContainer actionsContainer;
    public CTMultipleVideoEditorBottomTabView bottomTabView;
    public MusicSelectManager musicSelectManager;
    public CTMultipleVideoEditorSelectFilterManager filterManager;
    public CTMultipleVideoEditorStickerManager stickerManager;
    public VideoTaskCircleProgressDialog loadingDialog;
    /**
     * Built on the first getBaseLogMap call and reused after that.
     */
    public Map<String, Object> baseLogMap;
    /**
     * False while a cover page covers the editor.
     */
    public boolean mainViewForeground = true;
    /**
     * Set by hasEditAction, which every bottom tab tap calls.
     */
    public boolean edited;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (CTMultipleVideoEditorConfig) getIntent().getSerializableExtra(CTMultipleVideoEditorManager.CONFIG_KEY);
        callbackId = getIntent().getStringExtra(CTMultipleVideoEditorManager.CALLBACK_ID_KEY);
        // The early finish leaves every view and manager null, which the null checks in
        // onBackPressed, onPause and onDestroy allow for.
        if (config == null || config.getAssets() == null || config.getAssets().isEmpty()) {
            finish();
            return;
        }
        // Both must exist before initViews: the top menu takes the theme manager, and its next
        // button calls the controller.
        themeColorManager = new ThemeColorManager(config.getThemeColorType());
        controller = new CTMultipleVideoEditorController(this);
        initViews();
        // The entry log is sent once the views are in place.
        MultipleVideoEditorLogUtil.callLog(getBaseLogMap());
    }

    public final void initViews() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // The column stacks the top bar, player, actions panel and bottom tabs; only the player
        // has a weight, so it takes the height the other three leave.
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        topMenuView = new CTMultipleVideoEditorTopMenuView(this);
        topMenuView.setId(ResourceIds.mul_video_editor_top_menuview);
        column.addView(topMenuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        playerView = new TXEditorPlayerView(this);
        playerView.setId(ResourceIds.mul_video_editor_player_view);
        column.addView(playerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        actionsContainer = new CTMultipleVideoEditorDynamicActionsContainer(this);
        actionsContainer.setId(ResourceIds.mul_video_editor_actions_container);
        column.addView(actionsContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bottomTabView = new CTMultipleVideoEditorBottomTabView(this);
        bottomTabView.setId(ResourceIds.mul_video_editor_bottom_tab_view);
        column.addView(bottomTabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tree goes on screen before the listeners and managers below are attached.
        setContentView(root);

        topMenuView.setThemeColorManager(themeColorManager);
        topMenuView.setVideoContentEditorTopMenuListener(new CTMultipleVideoEditorTopMenuView.VideoContentEditorTopMenuListener() {
            @Override
            public void onNextBtnClick() {
                // Next passes the config, including any cover chosen on the cover page, to the
                // controller.
                controller.handNext(config);
            }

            @Override
            public void onBackBtnClick() {
                onBackPressed();
            }
        });

        // The player view is handed this activity as its IDataEventTransfer.
        playerView.setMultipleVideoEditorTransfer(this);
        playerController = new EditorPlayerController(playerView);
        // The player controller is built over the view and loaded with every asset before the
        // container and managers that take it are set up.
        playerController.setVideoParam(config.getAssets());

        actionsContainer.setData(config, playerController);
        actionsContainer.setOnActionViewListener(new CTMultipleVideoEditorDynamicActionsContainer.OnActionViewListener() {
            @Override
            public void onActionViewOpenStart() {
                // While a panel is open, the top bar is hidden but keeps its space, and the bottom
                // tabs leave the layout; closing the panel restores both.
                setTopMenuViewShow(false);
                bottomTabView.setVisibility(View.GONE);
            }

            @Override
            public void onActionViewCloseEnd() {
                setTopMenuViewShow(true);
                bottomTabView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onActionViewOpenEnd() {
            }
        });

        // Music is managed only when the top menu offers a player widget; otherwise
        // musicSelectManager and its getter stay null.
        if (topMenuView.getMusicPlayerWidget() != null) {
            musicSelectManager = MusicSelectManager.create(this, config.getMusicData(), playerController,
                    topMenuView.getMusicPlayerWidget(), config.getMusic());
        }
        filterManager = new CTMultipleVideoEditorSelectFilterManager(this, config.getFilterData());
        stickerManager = new CTMultipleVideoEditorStickerManager(this, actionsContainer, config.getStickers(), config.getSource());

        List<CTMultipleVideoEditorTabModel> tabs = new ArrayList<>();
        // The trim and cover tabs are always offered; filter and sticker appear only when their
        // managers report data, e.g. with no sticker data the bar shows three tabs.
        tabs.add(CTMultipleVideoEditorTabModel.CLIP);
        tabs.add(CTMultipleVideoEditorTabModel.COVER);
        if (filterManager.isFilterDataAvailable()) {
            tabs.add(CTMultipleVideoEditorTabModel.FILTER);
        }
        if (stickerManager.isStickerDataAvailable()) {
            tabs.add(CTMultipleVideoEditorTabModel.STICKER);
        }
        bottomTabView.setTabItems(tabs, new CTMultipleVideoEditorBottomTabView.OnTabSelectedListener() {
            @Override
            public void onBottomTabSelected(CTMultipleVideoEditorTabModel tabModel) {
                onTabSelected(tabModel);
            }
        });
    }

    public final void onTabSelected(CTMultipleVideoEditorTabModel tabModel) {
        // Any tab tap counts as an edit, even one that is then closed without changes.
        hasEditAction();
        if (tabModel == CTMultipleVideoEditorTabModel.CLIP) {
            MultipleVideoEditorLogUtil.videoClipTabClickLog(getBaseLogMap());
            // The trim tab opens its panel in the actions container, the cover tab leaves the
            // editor for a cover page, and filter and sticker show dialogs.
            actionsContainer.startViewPopAnimal(tabModel, true);
        } else if (tabModel == CTMultipleVideoEditorTabModel.COVER) {
            MultipleVideoEditorLogUtil.videoCoverTabClickLog(getBaseLogMap());
            openCoverSelect();
        } else if (tabModel == CTMultipleVideoEditorTabModel.FILTER) {
            MultipleVideoEditorLogUtil.videoFilterTabClickLog(getBaseLogMap());
            filterManager.showDialog();
        } else if (tabModel == CTMultipleVideoEditorTabModel.STICKER) {
            MultipleVideoEditorLogUtil.videoStickerTabClickLog(getBaseLogMap());
            stickerManager.showDialog();
        }
    }

    public final void openCoverSelect() {
        // Playback is paused and the editor is marked as covered until the cover page reports a
        // result or closes; both callbacks set mainViewForeground back.
        playerController.pause();
        mainViewForeground = false;
        CTMultipleVideoEditorCoverSelectFragment.openCoverSelectFragment(getSupportFragmentManager(), config.getCover(),
                config.getAssets(), new CTMultipleVideoEditorCoverSelectFragment.OnCoverSelectCallback() {
                    @Override
                    public TXVideoInfoProvider getTXVideoInfoProvider() {
                        return playerController.getVideoInfoProvider();
                    }

                    @Override
                    public void onCoverSelectResultCallback(String outputCoverPath, long coverTime, boolean frameSelected) {
                        CTMultipleVideoEditorCoverConfig cover = new CTMultipleVideoEditorCoverConfig();
                        // A chosen cover replaces the config's cover, so the next button sends the
                        // new path and time.
                        cover.setCoverPath(outputCoverPath);
                        cover.setCoverTime(coverTime);
                        config.setCover(cover);
                        mainViewForeground = true;
                    }

                    @Override
                    public void onCoverSelectClose() {
                        mainViewForeground = true;
                    }

                    @Override
                    public Map<String, Object> getBaseLogMap() {
                        return CTMultipleVideoEditorActivity.this.getBaseLogMap();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel and consumes the event; only with no panel open is the
        // back log sent and the page left.
        if (actionsContainer != null && actionsContainer.displayed && actionsContainer.heightWidget != null) {
            actionsContainer.startViewPopAnimal(null, false);
            return;
        }
        MultipleVideoEditorLogUtil.backLog(getBaseLogMap());
        super.onBackPressed();
    }

    public EditorPlayerController getPlayerController() {
        return playerController;
    }

    public MusicSelectManager getMusicSelectManager() {
        return musicSelectManager;
    }

    public CTMultipleVideoEditorSelectFilterManager getFilterManager() {
        return filterManager;
    }

    public CTMultipleVideoEditorStickerManager getStickerManager() {
        return stickerManager;
    }

    public ThemeColorManager getThemeColorManager() {
        return themeColorManager;
    }

    public boolean isMainViewForeground() {
        return mainViewForeground;
    }

    /**
     * Hides or shows the top bar while a tool panel or dialog is open.
     */
    public void setTopMenuViewShow(boolean show) {
        if (topMenuView != null) {
            // INVISIBLE keeps the bar's height in the column, unlike the bottom tabs, which are
            // set GONE.
            topMenuView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void hasEditAction() {
        edited = true;
    }

    /**
     * The config's business fields and the assets as JSON, built once.
     */
    @Override
    public Map<String, Object> getBaseLogMap() {
        if (baseLogMap == null) {
            String videosJson = null;
            try {
                // Serializing the assets may fail; getLogBase then receives null for them.
                videosJson = JSON.toJSONString(config.getAssets());
            } catch (Exception e) {
                e.printStackTrace();
            }
            baseLogMap = MultipleVideoEditorLogUtil.getLogBase(config, videosJson);
            // pageId is put into the cached map once, right after getLogBase builds it.
            baseLogMap.put("pageId", MultipleVideoEditorLogUtil.getPageCode(config));
        }
        // A copy is returned each time, so callers can add keys without touching the cached map.
        return new HashMap<>(baseLogMap);
    }

    /**
     * Shows the progress dialog of video composing; cancelListener runs on its cancel button.
     */
    public void showLoading(View.OnClickListener cancelListener) {
        if (loadingDialog == null) {
            loadingDialog = VideoTaskCircleProgressDialog.createDialog(this);
        }
        // The dialog is reused, and each showing resets progress to 0 and replaces the cancel
        // handler.
        loadingDialog.setShowCancelBtn(true);
        loadingDialog.setOnCancelBtnClickListener(cancelListener);
        loadingDialog.setProgress(0);
        loadingDialog.show();
    }

    public void updateProgress(final int progress) {
        // Posting to the UI thread lets callers on any thread report progress.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.setProgress(progress);
                }
            }
        });
    }

    public void dismissLoading() {
        // Does nothing when loading was never shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerController != null) {
            // The player controller follows the page's pause.
            playerController.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the window goes, then the music manager and player
        // controller are told the page is being destroyed.
        dismissLoading();
        if (musicSelectManager != null) {
            musicSelectManager.onDestroy();
        }
        if (playerController != null) {
            playerController.onDestroy();
        }
    }
}
