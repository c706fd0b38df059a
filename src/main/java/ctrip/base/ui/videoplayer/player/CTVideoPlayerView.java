/*
 * Builds and drives the controls laid over a video player. The constructor inflates the layout,
 * looks up each control and wires click, seek and touch listeners to this object. setViewData
 * copies a CTVideoPlayerModel into fields and prepares the entry, custom and time views. After
 * that the player calls back through onPlayStateChanged with integer state codes and through
 * onPlayWindowModeChanged with integer window modes. Most helpers read the currentWindowMode and
 * mVideoPlayer inherited from the controller, so the mode must be stored before they run. A
 * CountDownTimer hides the top and bottom menus after autoHiddenInterval, a Handler clears the
 * toast and volume tips after fixed delays, and user actions send log events.
 */
package ctrip.base.ui.videoplayer.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.android.basebusiness.utils.CtripNotchUtil;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageData;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageManager;
import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerOrientationEventListener;
import ctrip.base.ui.videoplayer.player.helper.CTVideoPlayerVideoDownloadHelper;
import ctrip.base.ui.videoplayer.player.model.PageNumInfo;
import ctrip.base.ui.videoplayer.player.model.VideoBusinessInfo;
import ctrip.base.ui.videoplayer.player.render.VideoCoverScaleImageView;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerAudioManager;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerLogUtil;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerNetworkManger;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.base.ui.videoplayer.player.view.CTVideoPlayerSeekbarView;
import ctrip.base.ui.videoplayer.player.view.GalleryPageNumView;
import ctrip.base.ui.videoplayer.player.view.errorreload.CTVideoPlayerViewErrorReloadBaseView;
import ctrip.base.ui.videoplayer.player.view.errorreload.CTVideoPlayerViewErrorReloadView;
import ctrip.base.ui.videoplayer.player.view.errorreload.ErrorReloadStatus;
import ctrip.base.ui.videoplayer.player.view.loading.CTVideoPlayerLoadingBaseView;
import ctrip.base.ui.videoplayer.player.view.loading.CTVideoPlayerLoadingView;
import ctrip.base.ui.videoplayer.player.view.speed.SpeedDisplayView;
import ctrip.base.ui.videoplayer.player.view.speed.SpeedSwitchView;
import ctrip.base.ui.videoplayer.util.CTVideoPlayerAccessibilityUtil;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryBottomIPView;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryHeadUserInfoView;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryPraiseView;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryUserInformation;
import ctrip.base.ui.videoplayer.widget.gallery.expandtext.GalleryExpandableView;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;
import java.util.Map;

import unnamed.LayoutRes;
import unnamed.ViewIds3;
import unnamed.ColorResources;
import unnamed.DrawableResources3;
import unnamed.PermissionChecker;
import unnamed.DimenRes;

/**
 * It listens for clicks on its controls and on itself, and for changes on the seek bar. The
 * get...ResId, get...Bg and create... methods can be overridden, so a subclass can change icons,
 * backgrounds and overlay views without touching the state logic.
 */
public class CTVideoPlayerView extends CTVideoPlayerViewController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Height in pixels given to the top offset view in window mode 1. Other modes use 5dp or the
     * status bar height, as updateTopOffset decides.
     */
    public int topOffsetY = 0;
    /**
     * Copied from the model and also switched on by updateTopOffset when edge-to-edge adaptation
     * applies in an immersion or horizontal window. Once on, it stays on until setViewData copies
     * the model again.
     */
    public boolean offsetStatusBarInFullScreen = false;
    public View backBtn;
    public ViewGroup bottomLayout;
    public ViewGroup bottomLayoutContainer;
    public ViewGroup bottomTitleLayout;
    public View startOrPauseBtn;
    public TextView currTimeTv;
    public TextView totalTimeTv;
    public SeekBar seekBar;
    public CTVideoPlayerSeekbarView bottomSeekBar;
    public CTVideoPlayerSeekbarView bottomSingleSeekBar;
    public View switchScreenBtn;
    public TextView openVolumeTipsTv;
    public ViewGroup timeLayout;
    public TextView centerToastTv;
    public GalleryExpandableView describeView;
    public GalleryBottomIPView bottomIpView;
    public View topFunctionLayout;
    public View bottomFunctionLayout;
    public ViewGroup topCustomContainer;
    public ViewGroup centerCustomContainer;
    public ViewGroup rightCustomContainer;
    public ViewGroup bottomCustomLayout;
    public ViewGroup bottomTitleCustomContainer;
    public View topOffsetView;
    public TextView leftTitleTv;
    public View leftTitleLayout;
    public ImageView leftTitleArrowIv;
    public ImageView leftTitleIconIv;
    public GalleryPageNumView pageNumView;
    public View coverImageLayout;
    public View volumeBtn;
    public View bottomActionView;
    public View centerVideoIcon;
    public View volumeTipsView;
    public View downloadBtn;
    public GalleryPraiseView praiseView;
    public GalleryHeadUserInfoView headUserInfoView;
    public View topRightCustomView;
    /**
     * Has three values. Null and FALSE both allow the loading view, and only TRUE suppresses it in
     * setLoadingState. The loading listener is told in every case.
     */
    public Boolean loadingHidden = null;
    /**
     * While true, showTopBottomMenuIfNeed keeps the menus hidden in an embed window, and
     * setVolumeTips hides the tips in mode 1. hideLockMenuInEmbed sets it and reset clears it.
     */
    public Boolean menuLockedInEmbed = Boolean.FALSE;
    /**
     * Null when no auto-hide is pending. showCoverImage cancels and clears it, and hideCoverImage
     * builds and starts a new one.
     */
    public CountDownTimer autoHideTimer;
    public CTVideoPlayerOrientationEventListener orientationEventListener;
    public boolean showPageNum;
    public CTVideoPlayerViewErrorReloadBaseView errorReloadView;
    public CTVideoPlayerLoadingBaseView loadingView;
    public View replayView;
    public View topMenuContainer;
    public String videoUrl;
    public String coverImageUrl;
    public String describeText;
    public String functionEntryText;
    public String titleIconUrl;
    public View customTopView;
    public View customCenterView;
    public View customRightView;
    public View customBottomContentView;
    public View bottomTitleCustomView;
    public Drawable customEntryDrawable;
    public Context viewContext;
    /**
     * Decides whether the menus show when the view is selected or reset to state 0. setVolumeTips
     * also sets it to true once the mute tips have been shown.
     */
    public boolean showOperationMenuFirstIn = false;
    public boolean hideMuteBtnInEmbed = false;
    public CTVideoPlayerModel.FuncEntryStyleEnum funcEntryStyle;
    public String entrySchemaUrl;
    public boolean openEntrySchemaUrl;
    public CTVideoPlayerModel.PlayerControlStyleEnum playerControlStyle;
    public CTVideoPlayerModel.PlayerControlStyleInEmbedEnum playerControlStyleInEmbed;
    public CTVideoPlayerModel.CoverImageModeEnum coverImageMode;
    public boolean hideSwitchScreenBtn;
    /**
     * In milliseconds, never below 3000 and 5000 by default. It is set only through
     * setAutoHiddenInterval.
     */
    public long autoHiddenInterval;
    public boolean showLoadingTxt;
    public boolean showCloseIconIfVertical;
    public VideoBusinessInfo videoBusinessInfo;
    public CTVideoPlayerModel.DescribeStyleEnum describeStyle;
    public boolean longTapRate;
    public boolean showRateBtn;
    public List<String> rateList;
    public boolean selectedInGallery;
    public boolean fromGallery;
    /**
     * Only matters with ONLY_PROGRESS_STYLE in mode 1, where it decides whether the thin single
     * seek bar is visible.
     */
    public boolean progressShownInEmbed = false;
    /**
     * Mirrors the last value passed to showTopBottomMenuForce. A click on the root view toggles
     * the menus starting from this flag.
     */
    public boolean topBottomMenuShowing;
    // Tags stored on the start/pause button to remember which icon it shows.
    public int pauseIconTag = 1;
    public int playIconTag = 2;
    /**
     * Player position taken when a drag starts. After the seek it is compared with the new
     * position to choose the backward or forward drag log.
     */
    public long seekStartPosition = 0;
    /**
     * Built on the first call to bindBottomActionTouch and reused for every view bound afterwards.
     */
    public View.OnTouchListener bottomActionTouchListener = null;
    /**
     * Message 1 hides the center network toast and is sent 2000 ms after showCenterNetworkToast.
     * Message 2 hides the volume tips and is sent 3000 ms after setVolumeTips. Built with the
     * no-argument constructor, so it runs on the looper of the thread that creates the view.
     */
    @SuppressLint("HandlerLeak")
    public Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                CTVideoPlayerView.this.centerToastTv.setVisibility(GONE);
            }
            if (msg.what == 2) {
                CTVideoPlayerView.this.volumeTipsView.setVisibility(GONE);
            }
        }

    };
    public SpeedSwitchView speedSwitchView;
    public SpeedDisplayView speedDisplayView;
    /**
     * Speed saved when an edge long press forces 2x playback. A value above 0 means a long press
     * is active, and onCancelDown must restore that speed and then set this back to 0.
     */
    public float speedBeforeLongPress;
    public CTVideoPlayerVideoDownloadHelper downloadHelper;
    /**
     * Top safe inset reported by the notch check, and 0 until a result arrives.
     * postContainerPadding passes it to the player.
     */
    public int notchSafeInsetTop;
    /**
     * Limits logVolumeShow to one trace per view instance.
     */
    public boolean volumeShowLogged;

    @Override
    public boolean onBackPressed() {
        return this.handleBackPressed();
    }

    public CTVideoPlayerView(Context context) {
        // The context is kept in viewContext before initViews runs, because the notch check,
        // inflation and replay view creation all read it.
        super(context);
        this.viewContext = context;
        this.initViews();
    }

    private void initViews() {
        // The order of steps matters. The notch check starts first and the layout is inflated into
        // this view. Overlay views are created before listeners are attached, since replayView is
        // still null before that. Each seek bar gets a maximum of 100, so progress values are
        // percentages. Describe expansion, toast texts, the reload callback and accessibility are
        // set up last, because each one reads views found earlier.
        checkNotchSafeInset();
        ViewGroup root = this;
        LayoutInflater.from(this.viewContext).inflate(LayoutRes.common_videoplayer_layout, root, true);
        this.topOffsetView = root.findViewById(ViewIds3.videoplayer_topoffsety_hight_view);
        this.headUserInfoView = (GalleryHeadUserInfoView) root.findViewById(ViewIds3.videoplayer_top_userInfo_head_view);
        this.praiseView = (GalleryPraiseView) root.findViewById(ViewIds3.videoplayer_gallery_praiseview);
        this.mCoverImageIv = (VideoCoverScaleImageView) root.findViewById(ViewIds3.videoplayer_cover_image);
        this.coverImageLayout = root.findViewById(ViewIds3.videoplayer_cover_image_layout);
        this.topRightCustomView = root.findViewById(ViewIds3.videoplayer_top_right_custom_view);
        this.startOrPauseBtn = root.findViewById(ViewIds3.videoplayer_bottom_start_or_pause_btn);
        this.backBtn = root.findViewById(ViewIds3.videoplayer_back_btn);
        this.backBtn.setBackgroundResource(this.getTopOperationIconBg());
        this.switchScreenBtn = root.findViewById(ViewIds3.videoplayer_switch_screen_btn);
        this.topMenuContainer = root.findViewById(ViewIds3.videoplayer_top_menu_container);
        this.topMenuContainer.setBackgroundResource(this.getTopMenuContainerBgResId());
        this.bottomLayout = (ViewGroup) root.findViewById(ViewIds3.videoplayer_bottom_layout);
        this.bottomLayoutContainer = (ViewGroup) root.findViewById(ViewIds3.videoplayer_bottom_layout_container);
        this.bottomTitleLayout = (ViewGroup) root.findViewById(ViewIds3.videoplayer_bottom_title_layout);
        this.bottomTitleLayout.setBackgroundColor(this.getBottomTitleLayoutBgColor());
        this.timeLayout = (ViewGroup) root.findViewById(ViewIds3.videoplayer_time_layout);
        this.seekBar = (SeekBar) root.findViewById(ViewIds3.videoplayer_seekBar);
        this.bottomSeekBar = (CTVideoPlayerSeekbarView) root.findViewById(ViewIds3.videoplayer_bottom_seekBar);
        this.bottomSingleSeekBar = (CTVideoPlayerSeekbarView) root.findViewById(ViewIds3.videoplayer_bottom_single_seekBar);
        // All three seek bars use the same progress drawable resource. Which one is visible
        // depends on playerControlStyle and the embed style.
        this.bottomSeekBar.setProgressDrawable(PermissionChecker.getDrawable(this.getContext(), this.getSeekProgressDrawable()));
        this.seekBar.setProgressDrawable(PermissionChecker.getDrawable(this.getContext(), this.getSeekProgressDrawable()));
        this.bottomSingleSeekBar.setProgressDrawable(PermissionChecker.getDrawable(this.getContext(), this.getSeekProgressDrawable()));
        this.currTimeTv = (TextView) root.findViewById(ViewIds3.videoplayer_curr_time_tv);
        this.totalTimeTv = (TextView) root.findViewById(ViewIds3.videoplayer_total_time_tv);
        this.volumeBtn = root.findViewById(ViewIds3.videoplayer_volume_btn);
        this.volumeBtn.setBackgroundResource(this.getTopOperationIconBg());
        this.centerToastTv = (TextView) root.findViewById(ViewIds3.videoplayer_center_toast_tv);
        this.describeView = (GalleryExpandableView) root.findViewById(ViewIds3.videoplayer_describe_tv);
        this.bottomIpView = (GalleryBottomIPView) root.findViewById(ViewIds3.videoplayer_bottom_ip_view);
        this.topFunctionLayout = root.findViewById(ViewIds3.videoplayer_top_function_layout);
        this.bottomFunctionLayout = root.findViewById(ViewIds3.videoplayer_bottom_function_layout);
        this.leftTitleTv = (TextView) root.findViewById(ViewIds3.videoplayer_left_title_tv);
        this.leftTitleLayout = root.findViewById(ViewIds3.videoplayer_left_title_layout);
        this.leftTitleArrowIv = (ImageView) root.findViewById(ViewIds3.videoplayer_left_title_arrow_iv);
        // Mirrors the title arrow by rotating it 180 degrees when right-to-left layout is on.
        this.leftTitleArrowIv.setRotation(VideoPlayerExternalApiProvider.isRTLOpen() ? 180.0F : 0.0F);
        this.leftTitleIconIv = (ImageView) root.findViewById(ViewIds3.videoplayer_left_title_icon_iv);
        this.pageNumView = (GalleryPageNumView) root.findViewById(ViewIds3.videoplayer_bottom_page_num_view);
        // The page number stays hidden until showPageNum or setPageNumInfo turns it on.
        this.pageNumView.setVisibility(GONE);
        this.topCustomContainer = (ViewGroup) root.findViewById(ViewIds3.videoplayer_top_custom_contanier);
        this.centerCustomContainer = (ViewGroup) root.findViewById(ViewIds3.videoplayer_center_custom_contanier);
        this.rightCustomContainer = (ViewGroup) root.findViewById(ViewIds3.videoplayer_right_custom_contanier);
        this.bottomCustomLayout = (ViewGroup) root.findViewById(ViewIds3.videoplayer_bottom_custom_layout);
        this.bottomTitleCustomContainer = (ViewGroup) root.findViewById(ViewIds3.videoplayer_bottom_title_layout_custom_container);
        this.bottomActionView = (ViewGroup) root.findViewById(ViewIds3.videoplayer_bot_action_view);
        this.centerVideoIcon = root.findViewById(ViewIds3.videoplayer_center_video_icon);
        this.volumeTipsView = root.findViewById(ViewIds3.videoplayer_volume_tips_view);
        this.openVolumeTipsTv = (TextView) root.findViewById(ViewIds3.videoplayer_open_volume_tips_tv);
        this.downloadBtn = root.findViewById(ViewIds3.videoplayer_download_btn);
        this.downloadBtn.setBackgroundResource(this.getTopOperationIconBg());
        this.ensureOverlayViews();
        this.backBtn.setOnClickListener(this);
        this.startOrPauseBtn.setOnClickListener(this);
        this.switchScreenBtn.setOnClickListener(this);
        // replayView exists only because ensureOverlayViews ran above.
        this.replayView.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.volumeBtn.setOnClickListener(this);
        this.topFunctionLayout.setOnClickListener(this);
        this.bottomFunctionLayout.setOnClickListener(this);
        this.leftTitleLayout.setOnClickListener(this);
        this.topRightCustomView.setOnClickListener(this);
        // Taps on empty areas of the player reach onClick as this view, and they toggle the menus.
        root.setOnClickListener(this);
        this.volumeTipsView.setVisibility(GONE);
        // Only seekBar has this object as its change listener. The other two bars are set not to
        // move and are only updated by setProgress.
        this.bottomSeekBar.setCanMove(false);
        this.bottomSingleSeekBar.setCanMove(false);
        this.bottomSingleSeekBar.setVisibility(GONE);
        this.centerVideoIcon.setVisibility(GONE);
        this.bindBottomActionTouch(this.bottomActionView);
        this.seekBar.setMax(100);
        this.bottomSeekBar.setMax(100);
        this.bottomSingleSeekBar.setMax(100);
        this.initDescribeExpand();
        this.setToastTexts();
        this.initReloadListener();
        this.initAccessibility();
    }

    private void initReloadListener() {
        // When the reload button is pressed, the error view hides at once. 10 ms later on the UI
        // thread, a player still in error first goes through handleErro tagged "fromretry" with
        // the current videoUrl, and then play() is called whether or not it was in error. With no
        // player attached, the only effect is hiding the error view.
        this.errorReloadView.setOnReloadViewEventCallback(new CTVideoPlayerViewErrorReloadBaseView.OnReloadViewEventCallback() {
            @Override
            public void onReloadBtnClick() {
                CTVideoPlayerView.this.errorReloadView.setVisibility(GONE);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CTVideoPlayerView.this.mVideoPlayer != null) {
                            if (CTVideoPlayerView.this.mVideoPlayer.isError()) {
                                CTVideoPlayerView.this.mVideoPlayer.handleErro("fromretry", CTVideoPlayerView.this.videoUrl);
                            }
                            CTVideoPlayerView.this.mVideoPlayer.play();
                        }

                    }
                }, 10L);
            }
        });
    }

    private void setToastTexts() {
        // These localized texts are set once at construction. The center toast always shows the
        // no-wifi message.
        this.openVolumeTipsTv.setText(CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getMuteOpenTipsData()));
        this.centerToastTv.setText(CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getNoWifiData()));
    }

    private void ensureOverlayViews() {
        // Each overlay is created only while its field is null and is added to its own fixed
        // container. The overridable factories and getReplayLayoutId provide the views. The replay
        // layout is inflated without a parent, so addView gives it the container's default layout
        // params.
        if (this.loadingView == null) {
            ((FrameLayout) this.findViewById(ViewIds3.videoplayer_center_loading_view_container)).addView(this.loadingView = this.createLoadingView());
        }

        if (this.errorReloadView == null) {
            ((FrameLayout) this.findViewById(ViewIds3.videoplayer_center_error_load_view_container)).addView(this.errorReloadView = this.createErrorReloadView());
        }

        if (this.replayView == null) {
            ((FrameLayout) this.findViewById(ViewIds3.videoplayer_center_replay_view_container)).addView(this.replayView = LayoutInflater.from(this.viewContext).inflate(this.getReplayLayoutId(), (ViewGroup) null));
        }

    }

    private void updateLoadingStateDelayed(long msNetWorking) {
        // With no network the delay drops to 0.
        long netWorking = CTVideoPlayerNetworkManger.isNoneNetwork() ? 0L : msNetWorking;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CTVideoPlayerView.this.mVideoPlayer != null) {
                    // The state is read again after the delay. Loading shows only if the player is
                    // still in state 5, 1 or 2, so a state that moved on during the wait does not
                    // keep a spinner.
                    if (CTVideoPlayerView.this.mVideoPlayer.getCurrentState() != 5 && CTVideoPlayerView.this.mVideoPlayer.getCurrentState() != 1 && CTVideoPlayerView.this.mVideoPlayer.getCurrentState() != 2) {
                        CTVideoPlayerView.this.setLoadingState(false);
                    } else {
                        CTVideoPlayerView.this.setLoadingState(true);
                    }

                }
            }
        }, netWorking);
    }

    private boolean handleBackPressed() {
        // For a full-screen embed player, mode 3 fires the vertical-screen callbacks and mode 2
        // logs a close and fires the embed back callbacks. Both count as handled. Without rotation
        // support, that result is returned as it is. With rotation support, only mode 3 goes on to
        // exitHorizontalWindow and returns true. Other modes return false after their callbacks
        // have already run.
        if (this.mVideoPlayer == null) {
            return false;
        } else {
            boolean handled = true;
            if (this.mVideoPlayer.isIsFullScreenEmbed()) {
                boolean embedHandled = false;
                if (this.currentWindowMode == 3) {
                    if (this.mVideoPlayer != null && this.mVideoPlayer.getCTVideoPlayerEvent() != null) {
                        this.mVideoPlayer.getCTVideoPlayerEvent().onClickToVerticalScreen();
                    }

                    if (this.orientationEventListener != null) {
                        embedHandled = true;
                        this.orientationEventListener.onClickToVerticalScreen();
                    } else {
                        embedHandled = true;
                    }
                } else if (this.currentWindowMode == 2) {
                    if (this.mVideoPlayer != null && this.mVideoPlayer.getCTVideoPlayerEvent() != null) {
                        this.logVideoCloseAction();
                        this.mVideoPlayer.getCTVideoPlayerEvent().onEmbedWindowBackBtnClick();
                    }

                    if (this.orientationEventListener != null) {
                        this.orientationEventListener.onEmbedWindowBackBtnClick();
                    }

                    embedHandled = true;
                }

                if (!this.mVideoPlayer.isSupportRotateFullScreenEmbed()) {
                    return embedHandled;
                }

                if (this.currentWindowMode != 3) {
                    return false;
                }

                this.mVideoPlayer.exitHorizontalWindow();
            } else if (this.mVideoPlayer.isImmersionWindow()) {
                this.mVideoPlayer.exitImmersionWindow();
            } else if (this.mVideoPlayer.isHorizontalWindow()) {
                this.mVideoPlayer.exitHorizontalWindow();
            } else {
                handled = false;
            }

            return handled;
        }
    }

    private void onPlayButtonClick() {
        // Ignored while the error view is visible or the player is preparing. The button tag shows
        // which icon is on screen. Tag 2 (playIconTag) means the playing icon, so the tap means
        // pause. Any other tag, or no tag at all, means play.
        if (this.mVideoPlayer != null) {
            if (this.errorReloadView.getVisibility() != VISIBLE && !this.mVideoPlayer.isPreparing()) {
                int pauseClicked = 0;
                // Example: after setPlayIcon the tag is 2, parseInt gives 2, and pauseClicked
                // becomes 1.
                if (this.startOrPauseBtn.getTag() != null && Integer.parseInt(String.valueOf(this.startOrPauseBtn.getTag())) == this.playIconTag) {
                    pauseClicked = 1;
                }

                // The icon, the play/pause callback and the force-pause flag change before the
                // player is driven, so the UI follows the tap even when the player does nothing.
                if (pauseClicked != 0) {
                    this.logVideoPauseAction();
                    this.setPauseIcon();
                    this.notifyPlayOrPauseClick(false);
                    this.mVideoPlayer.setIsForcePause(true);
                } else {
                    this.setPlayIcon();
                    this.notifyPlayOrPauseClick(true);
                    this.mVideoPlayer.setIsForcePause(false);
                }

                // A player that is running or buffering is paused or restarted directly. A paused
                // or completed player is restarted only on a play tap, and a pause tap leaves it
                // as it is.
                if (!this.mVideoPlayer.isIdle() && !this.mVideoPlayer.isPreparing() && !this.mVideoPlayer.isPrepared()) {
                    if (!this.mVideoPlayer.isPlaying() && !this.mVideoPlayer.isBufferingPlaying()) {
                        if (this.mVideoPlayer.isPaused() || this.mVideoPlayer.isCompleted()) {
                            if (pauseClicked == 0) {
                                this.mVideoPlayer.restart();
                            }
                        }
                    } else if (pauseClicked != 0) {
                        this.mVideoPlayer.pause();
                    } else {
                        this.mVideoPlayer.restart();
                    }
                } else if (pauseClicked != 0) {
                    this.mVideoPlayer.playerStateChangedCallback(4);
                } else {
                    // A play tap starts an idle player. A prepared player only gets its UI
                    // refreshed: the play icon, the spinner, a restarted auto-hide timer and a
                    // state callback with the current state.
                    if (this.mVideoPlayer.isIdle()) {
                        this.mVideoPlayer.play();
                    }

                    this.setPlayIcon();
                    this.loadingView.showLoading();
                    this.hideCoverImage();
                    this.mVideoPlayer.playerStateChangedCallback(this.mVideoPlayer.getCurrentState());
                }

            }
        }
    }

    private void updatePlayPauseIcon(boolean playing) {
        // True shows the playing icon with tag 2 and a label naming the pause action. False shows
        // the pausing icon with tag 1 and a label naming play. The label is set only when the tag
        // changes, so repeated calls in the same state leave it alone.
        ImageView iconView = (ImageView)this.startOrPauseBtn.findViewById(ViewIds3.videoplayer_bottom_start_or_pause_icon_iv);
        if (playing) {
            iconView.setImageResource(this.getPlayingIconResId());
            if (!String.valueOf(this.playIconTag).equals(String.valueOf(this.startOrPauseBtn.getTag()))) {
                CTVideoPlayerAccessibilityUtil.setViewContentDescriptionAsync(this.startOrPauseBtn, CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getPauseTextData()));
            }

            this.startOrPauseBtn.setTag(this.playIconTag);
        } else {
            iconView.setImageResource(this.getPausingIconResId());
            if (!String.valueOf(this.pauseIconTag).equals(String.valueOf(this.startOrPauseBtn.getTag()))) {
                CTVideoPlayerAccessibilityUtil.setViewContentDescriptionAsync(this.startOrPauseBtn, CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getPlayVoiceTextData()));
            }

            this.startOrPauseBtn.setTag(this.pauseIconTag);
        }

    }

    private void updateSwitchScreenIcon(int windowMode) {
        // Mode 1 gets the expand icon, mode 2 the vertical rotation icon and mode 3 the horizontal
        // one, each with a matching accessibility label. Any other mode leaves the icon as it was.
        ImageView iconView = (ImageView)this.switchScreenBtn.findViewById(ViewIds3.videoplayer_switch_screen_btn_icon_iv);
        if (windowMode == 1) {
            iconView.setImageResource(this.getSwitchScreenIconExpandResId());
            CTVideoPlayerAccessibilityUtil.setViewContentDescriptionAsync(this.switchScreenBtn, CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getPlayerFullscreenTextData()));
        } else if (windowMode == 2) {
            iconView.setImageResource(this.getSwitchScreenIconVerticaLResId());
            CTVideoPlayerAccessibilityUtil.setViewContentDescriptionAsync(this.switchScreenBtn, CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getPlayerHTextData()));
        } else if (windowMode == 3) {
            iconView.setImageResource(this.getSwitchScreenIconHorizontalResId());
            CTVideoPlayerAccessibilityUtil.setViewContentDescriptionAsync(this.switchScreenBtn, CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getPlayerFullscreenTextData()));
        }
    }

    private void onWindowModeChanged(int windowMode, boolean delayDescribe) {
        // Does nothing while no player is attached. currentWindowMode is stored first because
        // every helper below reads the field, not the argument. On devices without landscape
        // support, the switch button shows in mode 1 and hides in mode 2, and mode 3 leaves it
        // alone. The remaining helpers then refresh mute, visibility, controls, margins, offset,
        // cover, padding, gallery widgets, safe heights, speed switch and layout margins, in that
        // order.
        if (this.mVideoPlayer != null) {
            this.currentWindowMode = windowMode;
            if (windowMode == 1) {
                this.updateSwitchScreenIcon(windowMode);
                if (this.mVideoPlayer != null && !this.mVideoPlayer.isDeviceSupportLandscape) {
                    this.setSwitchScreenIFHide(false);
                }
            } else if (windowMode == 2) {
                this.updateSwitchScreenIcon(windowMode);
                if (this.mVideoPlayer != null && !this.mVideoPlayer.isDeviceSupportLandscape) {
                    this.setSwitchScreenIFHide(true);
                }
            } else if (windowMode == 3) {
                this.updateSwitchScreenIcon(windowMode);
            }

            this.setMuteWhenPlayModeChanged(windowMode);
            this.updateViewsVisibility(delayDescribe);
            this.updateMuteButton();
            this.updatePlayerControlVisibility();
            this.updateVolumeButtonMargin();
            this.updateTopOffset();
            this.updateCoverImageVisibility();
            this.postContainerPadding();
            this.updateGalleryHeadPraiseView(this.videoBusinessInfo != null ? this.videoBusinessInfo.userInformation : null);
            this.updateSafeHeightViews();
            this.updateSpeedSwitch();
            this.updateLayoutMargins();
        }
    }

    private void attachCustomViews() {
        // A non-null custom view replaces whatever its container held and makes the container
        // visible. A null view hides the container. For the bottom content, the parent layout is
        // shown or hidden instead. A view that already has a parent cannot be added again, so each
        // custom view should belong to one player only.
        if (this.customTopView != null) {
            this.topCustomContainer.removeAllViews();
            this.topCustomContainer.addView(this.customTopView);
            this.topCustomContainer.setVisibility(VISIBLE);
        } else {
            this.topCustomContainer.setVisibility(GONE);
        }

        if (this.customCenterView != null) {
            this.centerCustomContainer.removeAllViews();
            this.centerCustomContainer.addView(this.customCenterView);
            this.centerCustomContainer.setVisibility(VISIBLE);
        } else {
            this.centerCustomContainer.setVisibility(GONE);
        }

        if (this.customRightView != null) {
            this.rightCustomContainer.removeAllViews();
            this.rightCustomContainer.addView(this.customRightView);
            this.rightCustomContainer.setVisibility(VISIBLE);
        } else {
            this.rightCustomContainer.setVisibility(GONE);
        }

        if (this.customBottomContentView != null) {
            this.bottomCustomLayout.removeAllViews();
            this.findViewById(ViewIds3.videoplayer_bottom_custom_layout_parent).setVisibility(VISIBLE);
            this.bottomCustomLayout.addView(this.customBottomContentView);
        } else {
            this.findViewById(ViewIds3.videoplayer_bottom_custom_layout_parent).setVisibility(GONE);
        }

        if (this.bottomTitleCustomView != null) {
            this.bottomTitleCustomContainer.removeAllViews();
            this.bottomTitleCustomContainer.setVisibility(VISIBLE);
            this.bottomTitleCustomContainer.addView(this.bottomTitleCustomView);
        } else {
            this.bottomTitleCustomContainer.setVisibility(GONE);
        }

    }

    private void updateViewsVisibility(boolean delayDescribe) {
        // Mode 1 hides the back button, function entries, custom containers and bottom title.
        // Other modes show the back button, with a close icon when showCloseIconIfVertical is set
        // in mode 2, and show each custom container only when its view exists. The description, IP
        // info and download button update in every mode.
        if (this.mVideoPlayer != null) {
            boolean isHorizontal = this.currentWindowMode == 3;
            boolean isVertical = this.currentWindowMode == 2;
            if (this.currentWindowMode == 1) {
                this.topFunctionLayout.setVisibility(GONE);
                this.topCustomContainer.setVisibility(GONE);
                this.rightCustomContainer.setVisibility(GONE);
                this.centerCustomContainer.setVisibility(GONE);
                this.bottomCustomLayout.setVisibility(GONE);
                this.bottomTitleCustomContainer.setVisibility(GONE);
                this.bottomFunctionLayout.setVisibility(GONE);
                this.leftTitleTv.setVisibility(GONE);
                this.bottomTitleLayout.setVisibility(GONE);
                this.backBtn.setVisibility(GONE);
            } else {
                this.backBtn.setVisibility(VISIBLE);
                this.updateBackIcon(this.showCloseIconIfVertical && isVertical);
                this.topCustomContainer.setVisibility(this.customTopView != null ? VISIBLE : GONE);
                this.rightCustomContainer.setVisibility(this.customRightView != null ? VISIBLE : GONE);
                this.centerCustomContainer.setVisibility(this.customCenterView != null ? VISIBLE : GONE);
                this.bottomCustomLayout.setVisibility(this.customBottomContentView != null ? VISIBLE : GONE);
                this.bottomTitleCustomContainer.setVisibility(this.bottomTitleCustomView != null ? VISIBLE : GONE);
                // A CENTER entry with text goes in the top function layout in mode 3 and in the
                // bottom one otherwise. The other layout is hidden.
                boolean showCenterEntry = StringUtil.isNotEmpty(this.functionEntryText) && this.funcEntryStyle == CTVideoPlayerModel.FuncEntryStyleEnum.CENTER;
                if (isHorizontal) {
                    this.topFunctionLayout.setVisibility(showCenterEntry ? VISIBLE : GONE);
                    this.bottomFunctionLayout.setVisibility(GONE);
                } else {
                    this.bottomFunctionLayout.setVisibility(showCenterEntry ? VISIBLE : GONE);
                    this.topFunctionLayout.setVisibility(GONE);
                }

                if (StringUtil.isNotEmpty(this.functionEntryText) && this.funcEntryStyle == CTVideoPlayerModel.FuncEntryStyleEnum.LEFT) {
                    this.leftTitleTv.setVisibility(VISIBLE);
                } else {
                    this.leftTitleTv.setVisibility(GONE);
                }

                // The bottom title layout holds an entry unless there is no entry text or it sits in the top bar.
                boolean hasTitleEntry = !StringUtil.isEmpty(this.functionEntryText) && (!isHorizontal || this.funcEntryStyle != CTVideoPlayerModel.FuncEntryStyleEnum.CENTER);
                boolean hasBottomTitleCustomView = this.bottomTitleCustomView != null;
                // The bottom title layout hides only when it would be empty: no title entry, no
                // description, no page number and no custom title view.
                if (!hasTitleEntry && StringUtil.isEmpty(this.describeText) && !this.showPageNum && !hasBottomTitleCustomView) {
                    this.bottomTitleLayout.setVisibility(GONE);
                } else {
                    this.bottomTitleLayout.setVisibility(VISIBLE);
                    // With neither a description nor a title entry, so only a page number or
                    // custom view, it gets the bottom action drawable instead of the flat
                    // translucent color.
                    if (StringUtil.isEmpty(this.describeText) && !hasTitleEntry) {
                        this.bottomTitleLayout.setBackground(this.getBottomActionLayoutBgDrawable());
                    } else {
                        this.bottomTitleLayout.setBackgroundColor(this.getBottomTitleLayoutBgColor());
                    }
                }

                this.pageNumView.setVisibility(this.showPageNum ? VISIBLE : GONE);
            }

            this.updateDescribeLayout(delayDescribe);
            this.updateIpInfo();
            this.updateDownloadButton();
        }
    }

    private void setSeekBarEnabled(boolean enabled) {
        // The thumb offset is reset to 0 on every call, whether the bar is enabled or not.
        if (enabled) {
            this.seekBar.setEnabled(true);
        } else {
            this.seekBar.setEnabled(false);
        }

        this.seekBar.setThumbOffset(0);

    }

    private void updateSafeHeightViews() {
        // Both bottom spacer views get 10dp converted to pixels, or 0 in mode 1. The describe
        // expansion height subtracts the first spacer's measured height.
        int safeHeight = DeviceUtil.getPixelFromDip(10.0F);
        if (this.currentWindowMode == 1) {
            safeHeight = 0;
        }

        View safeHeightView1 = this.findViewById(ViewIds3.videoplayer_bottom_safe_height_1);
        View safeHeightView2 = this.findViewById(ViewIds3.videoplayer_bottom_safe_height_2);
        ViewGroup.LayoutParams layoutParams = safeHeightView1.getLayoutParams();
        layoutParams.height = safeHeight;
        safeHeightView1.setLayoutParams(layoutParams);
        layoutParams = safeHeightView2.getLayoutParams();
        layoutParams.height = safeHeight;
        safeHeightView2.setLayoutParams(layoutParams);
    }

    private void updatePlayerControlVisibility() {
        // With ONLY_PROGRESS_STYLE in mode 1, the full bottom controls hide. If
        // progressShownInEmbed is also set, the single thin seek bar is the only progress shown.
        // In every other case the bottom controls show and the single bar hides.
        if (this.playerControlStyleInEmbed == CTVideoPlayerModel.PlayerControlStyleInEmbedEnum.ONLY_PROGRESS_STYLE && this.currentWindowMode == 1) {
            this.bottomLayoutContainer.setVisibility(GONE);
        } else {
            this.bottomLayoutContainer.setVisibility(VISIBLE);
        }

        if (this.currentWindowMode == 1 && this.progressShownInEmbed && this.playerControlStyleInEmbed == CTVideoPlayerModel.PlayerControlStyleInEmbedEnum.ONLY_PROGRESS_STYLE) {
            this.bottomSingleSeekBar.setVisibility(VISIBLE);
        } else {
            this.bottomSingleSeekBar.setVisibility(GONE);
        }

    }

    private void logVideoCloseAction() {
        // Each log helper does nothing without a player and sends the player's base log map under
        // a fixed event key.
        if (this.mVideoPlayer != null) {
            VideoPlayerLogApiProvider.logAction("c_platform_video_close", this.mVideoPlayer.getLogBaseMap());
        }
    }

    private void logVideoPauseAction() {
        if (this.mVideoPlayer != null) {
            VideoPlayerLogApiProvider.logAction("c_platform_video_pause", this.mVideoPlayer.getLogBaseMap());
        }

    }

    private void notifyPlayOrPauseClick(boolean play) {
        // True for a play tap and false for a pause tap. Skipped when the player has no event
        // listener.
        if (this.mVideoPlayer != null && this.mVideoPlayer.getCTVideoPlayerEvent() != null) {
            this.mVideoPlayer.getCTVideoPlayerEvent().onVideoPlayerPlayOrPauseClick(play);
        }

    }

    private void setMuteWhenPlayModeChanged(int windowMode) {
        // The mute button hides when hideMuteBtnInEmbed is set and the view is in mode 1 or in a
        // full-screen embed. Unless the player opts out of unified mute, mode 1 with a hidden
        // button forces mute, and every other case follows the global mute flag. The volume tips
        // are then checked again against the new state.
        if (this.mVideoPlayer != null) {
            boolean hideMuteBtn = false;
            if (this.hideMuteBtnInEmbed && (this.currentWindowMode == 1 || this.mVideoPlayer.isIsFullScreenEmbed())) {
                hideMuteBtn = true;
            }

            this.volumeBtn.setVisibility(hideMuteBtn ? GONE : VISIBLE);
            if (!hideMuteBtn) {
                this.logVolumeShow();
            }

            if (!this.mVideoPlayer.isNoUnifiedMute()) {
                if (windowMode == 1 && hideMuteBtn) {
                    this.mVideoPlayer.setVolumeMuteInner(true, false, false);
                } else {
                    this.mVideoPlayer.setVolumeMuteInner(this.mVideoPlayer.isGlobalMute(), false, false);
                }
            }

            this.setVolumeTips();
        }
    }

    private void setSwitchScreenIFHide(boolean hide) {
        // hideSwitchScreenBtn overrides any request to show the button. When the button is gone,
        // the total time gets 12dp of right padding in its place.
        if (this.hideSwitchScreenBtn) {
            hide = true;
        }

        this.switchScreenBtn.setVisibility(hide ? GONE : VISIBLE);
        if (hide) {
            this.totalTimeTv.setPadding(0, 0, DeviceUtil.getPixelFromDip(12.0F), 0);
        } else {
            this.totalTimeTv.setPadding(0, 0, 0, 0);
        }

    }

    private void setTopBottomVisibleAndTimer(boolean visible) {
        // Showing the menus restarts the auto-hide timer only while playback is running, that is
        // not paused, force-paused or completed, so menus stay up over a stopped video. Hiding the
        // menus cancels the timer. The lock check in showTopBottomMenuIfNeed can still keep the
        // menus hidden.
        if (this.mVideoPlayer != null) {
            this.showTopBottomMenuIfNeed(visible);
            if (visible) {
                if (!this.mVideoPlayer.isPaused() && !this.mVideoPlayer.isForcePauseStatus() && !this.mVideoPlayer.isCompleted()) {
                    this.hideCoverImage();
                }
            } else {
                this.showCoverImage();
            }
        }

    }

    private void setVideoTimeShow(boolean show) {
        // Either the time row or the bottom seek bar shows, never both. INVISIBLE keeps the hidden
        // one's space in the layout.
        this.timeLayout.setVisibility(show ? VISIBLE : INVISIBLE);
        this.bottomSeekBar.setVisibility(!show ? VISIBLE : INVISIBLE);
    }

    private void checkNotchSafeInset() {
        // The result comes back through a callback. Only a non-null result updates
        // notchSafeInsetTop, so a missing notch or an exception leaves it at 0. Nothing is checked
        // when no Activity is found from the context.
        Activity activity = CTVideoPlayerUtil.scanForActivity(this.viewContext);
        if (activity != null) {
            CtripNotchUtil.checkNotchScreen(activity, new CtripNotchUtil.NotchScreenCheckListener() {
                @Override
                public void onNotchScreenNotExist() {
                }

                @Override
                public void onNotchScreenCheckResult(CtripNotchUtil.NotchScreenCheckResult result) {
                    if (result != null) {
                        CTVideoPlayerView.this.notchSafeInsetTop = result.getSafeInsetTop();
                    }

                }

                @Override
                public void onNotchScreenCheckException(CtripNotchUtil.NotchScreenCheckException exception) {
                }
            });
        }

    }

    private void logToastAction() {
        if (this.mVideoPlayer != null) {
            VideoPlayerLogApiProvider.logAction("c_platform_video_toast", this.mVideoPlayer.getLogBaseMap());
        }

    }

    /**
     * One listener is created and shared by every view it is bound to. A press pauses the
     * auto-hide timer and a release restarts it unless paused. Embed touch callbacks fire only for
     * the describe view or the bottom action view. Returning false leaves the touch to the view's
     * own handling.
     */
    private void bindBottomActionTouch(View targetView) {
        // Each bound view gets the same instance, so whether the event belongs to the describe or
        // action view is decided from touchedView.
        if (this.bottomActionTouchListener == null) {
            this.bottomActionTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View touchedView, MotionEvent event) {
                    if (CTVideoPlayerView.this.mVideoPlayer == null) {
                        return false;
                    } else {
                        int action = event.getAction();
                        switch(action) {
                        case MotionEvent.ACTION_DOWN:
                            CTVideoPlayerView.this.showCoverImage();
                            if (CTVideoPlayerView.this.mVideoPlayer.getViewTouchEvent() != null) {
                                if (touchedView == CTVideoPlayerView.this.describeView || touchedView == CTVideoPlayerView.this.bottomActionView) {
                                    CTVideoPlayerView.this.mVideoPlayer.getViewTouchEvent().onBottomActionViewTouchDown();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!CTVideoPlayerView.this.mVideoPlayer.isPaused() && !CTVideoPlayerView.this.mVideoPlayer.isForcePauseStatus()) {
                                CTVideoPlayerView.this.hideCoverImage();
                            }

                            if (CTVideoPlayerView.this.mVideoPlayer.getViewTouchEvent() != null) {
                                if (touchedView == CTVideoPlayerView.this.describeView || touchedView == CTVideoPlayerView.this.bottomActionView) {
                                    CTVideoPlayerView.this.mVideoPlayer.getViewTouchEvent().onBottomActiontViewTouchUp();
                                }
                            }
                            // falls through to the cancel handling
                        case MotionEvent.ACTION_CANCEL:
                            if (!CTVideoPlayerView.this.mVideoPlayer.isPaused() && !CTVideoPlayerView.this.mVideoPlayer.isForcePauseStatus()) {
                                CTVideoPlayerView.this.hideCoverImage();
                            }

                            if (CTVideoPlayerView.this.mVideoPlayer.getViewTouchEvent() != null) {
                                if (touchedView == CTVideoPlayerView.this.describeView || touchedView == CTVideoPlayerView.this.bottomActionView) {
                                    CTVideoPlayerView.this.mVideoPlayer.getViewTouchEvent().onBottomActiontViewTouchUp();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                        }

                        return false;
                    }
                }
            };
        }

        targetView.setOnTouchListener(this.bottomActionTouchListener);
    }

    public final void initDescribeExpand() {
        // On expand, the text gets the view height minus the top offset, the bottom spacer, the
        // bottom and top menu heights, an entry space (50dp with entry text, else 15dp) and a 20dp
        // gap. A measured praise view also takes away its height plus 15dp. Example with assumed
        // pixels: 2000 - 60 - 30 - 150 - 130 - 150 - 60 = 1420, and a 200px praise view with a
        // 45px gap leaves 1175.
        this.describeView.setOnExpandViewListener(new GalleryExpandableView.OnExpandViewListener() {
            @Override
            public void onClickExpand() {
                int entrySpace = !TextUtils.isEmpty(CTVideoPlayerView.this.functionEntryText) ? DeviceUtil.getPixelFromDip(50.0F) : DeviceUtil.getPixelFromDip(15.0F);
                int maxHeight = CTVideoPlayerView.this.getHeight() - CTVideoPlayerView.this.topOffsetView.getHeight() - CTVideoPlayerView.this.findViewById(ViewIds3.videoplayer_bottom_safe_height_1).getHeight() - CTVideoPlayerView.this.getResources().getDimensionPixelOffset(DimenRes.videoplayer_bottom_menu_height) - CTVideoPlayerView.this.getResources().getDimensionPixelOffset(DimenRes.videoplayer_top_menu_height) - entrySpace - DeviceUtil.getPixelFromDip(20.0F);
                if (CTVideoPlayerView.this.praiseView.getHeight() > 0) {
                    maxHeight = maxHeight - CTVideoPlayerView.this.praiseView.getHeight() - DeviceUtil.getPixelFromDip(15.0F);
                }

                CTVideoPlayerView.this.describeView.expandText(maxHeight);
            }

            @Override
            public void onShadowShowingChange(boolean showing) {
            }
        });
    }

    public final void setVideoBusinessInfoFlags() {
        // The page number follows the business info and is false without it. showLoadingTxt and
        // showCloseIconIfVertical keep their earlier values when the info is null. Loading text is
        // switched on here but never switched off.
        this.showPageNum = this.videoBusinessInfo != null && this.videoBusinessInfo.showPageNumTxt;
        if (this.videoBusinessInfo != null) {
            this.showLoadingTxt = this.videoBusinessInfo.showLoadingTxt;
        }

        if (this.showLoadingTxt) {
            this.loadingView.showLoadingText();
        }

        if (this.videoBusinessInfo != null) {
            this.showCloseIconIfVertical = this.videoBusinessInfo.showCloseIconIfVertical;
        }

    }

    public final void updateFunctionEntryPlaceholder() {
        // The same entry text and custom icon go to the top, bottom and left entry views.
        // updateViewsVisibility later decides which one shows.
        TextView bottomFunctionTv = (TextView)this.bottomFunctionLayout.findViewById(ViewIds3.videoplayer_function_tv);
        TextView topFunctionTv = (TextView)this.topFunctionLayout.findViewById(ViewIds3.videoplayer_function_tv);
        ImageView bottomFunctionIcon = (ImageView)this.bottomFunctionLayout.findViewById(ViewIds3.videoplayer_function_icon_iv);
        ImageView topFunctionIcon = (ImageView)this.topFunctionLayout.findViewById(ViewIds3.videoplayer_function_icon_iv);
        if (this.customEntryDrawable != null) {
            bottomFunctionIcon.setImageDrawable(this.customEntryDrawable);
            topFunctionIcon.setImageDrawable(this.customEntryDrawable);
            bottomFunctionIcon.setVisibility(VISIBLE);
            topFunctionIcon.setVisibility(VISIBLE);
        } else {
            bottomFunctionIcon.setVisibility(GONE);
            topFunctionIcon.setVisibility(GONE);
        }

        bottomFunctionTv.setText(this.functionEntryText);
        topFunctionTv.setText(this.functionEntryText);
        this.leftTitleTv.setText(this.functionEntryText);
        // The left arrow shows, and a show log fires, only for a LEFT entry that has both text and
        // a schema URL.
        if (StringUtil.isNotEmpty(this.functionEntryText) && StringUtil.isNotEmpty(this.entrySchemaUrl) && this.funcEntryStyle == CTVideoPlayerModel.FuncEntryStyleEnum.LEFT) {
            this.leftTitleArrowIv.setVisibility(VISIBLE);
            CTVideoPlayerLogUtil.onShowClickTitleLinkLog(this.getLogBaseMap());
        } else {
            this.leftTitleArrowIv.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(this.titleIconUrl)) {
            this.leftTitleIconIv.setVisibility(GONE);
        } else {
            this.leftTitleIconIv.setVisibility(VISIBLE);
            // The title icon loads with transparent drawables for the empty, loading and failed
            // cases, fit-centered and with tap-to-retry off.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(new ColorDrawable(0));
            builder.showImageOnFail(new ColorDrawable(0));
            builder.showImageOnLoading(new ColorDrawable(0));
            builder.setScaleType(ImageView.ScaleType.FIT_CENTER);
            builder.setTapToRetryEnabled(false);
            CtripImageLoader.getInstance().displayImage(this.titleIconUrl, this.leftTitleIconIv, builder.build());
        }

    }

    public final void updateTopOffset() {
        // 5dp by default. Mode 1 uses topOffsetY from the model. Other modes use the status bar
        // height once offsetStatusBarInFullScreen is on, and this method switches it on for
        // edge-to-edge immersion or horizontal windows. Example: mode 2 without the flag keeps
        // 5dp.
        int offsetHeight = DeviceUtil.getPixelFromDip(5.0F);
        if (this.currentWindowMode == 1) {
            offsetHeight = this.topOffsetY;
        } else {
            if (this.mVideoPlayer != null && this.mVideoPlayer.shouldEdgeToEdgeAdapt() && (this.mVideoPlayer.isImmersionWindow() || this.mVideoPlayer.isHorizontalWindow())) {
                this.offsetStatusBarInFullScreen = true;
            }

            if (this.offsetStatusBarInFullScreen) {
                offsetHeight = DeviceUtil.getStatusBarHeight(FoundationContextHolder.getApplication());
            }
        }

        ViewGroup.LayoutParams layoutParams = this.topOffsetView.getLayoutParams();
        layoutParams.height = offsetHeight;
        this.topOffsetView.setLayoutParams(layoutParams);
    }

    public final void updateIpInfo() {
        // Shows the IP view only when business info exists and carries non-empty IP text.
        if (this.videoBusinessInfo != null && !TextUtils.isEmpty(this.videoBusinessInfo.ipInfo)) {
            this.bottomIpView.setVisibility(VISIBLE);
            this.bottomIpView.setIPInfo(this.videoBusinessInfo.ipInfo);
        } else {
            this.bottomIpView.setVisibility(GONE);
        }

    }

    public final void updateDescribeLayout(boolean delayLonger) {
        // Runs after 300 ms or 20 ms so getWidth reflects the layout of the new window mode. Mode
        // 1 or empty text hides the description. Modes 2 and 3 show it with a width of the view
        // width minus the describe margin on both sides: 1080 - 2 × 48 = 984 if the margin were
        // 48px. Other mode values leave it as it is.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CTVideoPlayerView.this.getResources() != null) {
                    if (CTVideoPlayerView.this.currentWindowMode != 1 && !TextUtils.isEmpty(CTVideoPlayerView.this.describeText)) {
                        if (CTVideoPlayerView.this.currentWindowMode == 3 || CTVideoPlayerView.this.currentWindowMode == 2) {
                            CTVideoPlayerView.this.describeView.setVisibility(VISIBLE);
                            int describeWidth = CTVideoPlayerView.this.getWidth() - CTVideoPlayerView.this.getResources().getDimensionPixelOffset(DimenRes.common_describe_margin) * 2;
                            CTVideoPlayerView.this.describeView.setParam(CTVideoPlayerView.this.describeStyle, CTVideoPlayerView.this.describeText, describeWidth);
                        }

                    } else {
                        CTVideoPlayerView.this.describeView.setVisibility(GONE);
                    }
                }
            }
        }, delayLonger ? 300L : 20L);
    }

    // Cancels the timer that auto-hides the top and bottom menus.
    @Override
    public void showCoverImage() {
        // Clearing the field makes hideCoverImage build a fresh timer. Touch down, seek start,
        // pause handling and reset all call this, so each one stops a pending hide.
        if (this.autoHideTimer != null) {
            this.autoHideTimer.cancel();
            this.autoHideTimer = null;
        }

    }

    public final void updateDownloadButton() {
        // A new click listener is set on each call while a download URL exists. The download
        // helper is built on the first click from the host Activity and then reused. The URL is
        // read when the click happens.
        if (this.videoBusinessInfo != null && !TextUtils.isEmpty(this.videoBusinessInfo.downloadUrl)) {
            this.downloadBtn.setVisibility(VISIBLE);
            this.downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    Activity activity = CTVideoPlayerUtil.scanForActivity(CTVideoPlayerView.this.getContext());
                    if (activity != null) {
                        if (CTVideoPlayerView.this.downloadHelper == null) {
                            CTVideoPlayerView.this.downloadHelper = new CTVideoPlayerVideoDownloadHelper(activity);
                        }

                        CTVideoPlayerView.this.downloadHelper.doVideoFileDownload(CTVideoPlayerView.this.videoBusinessInfo.downloadUrl);
                    }

                }
            });
        } else {
            this.downloadBtn.setVisibility(GONE);
        }

    }

    /**
     * Called once from ensureOverlayViews during construction. An override runs before subclass
     * field initializers, so it must not depend on them.
     */
    public CTVideoPlayerViewErrorReloadBaseView createErrorReloadView() {
        return new CTVideoPlayerViewErrorReloadView(this.getContext());
    }

    public CTVideoPlayerLoadingBaseView createLoadingView() {
        return new CTVideoPlayerLoadingView(this.getContext());
    }

    // Restarts the timer that hides the top and bottom menus after the auto-hidden interval.
    @Override
    public void hideCoverImage() {
        // showCoverImage clears the timer first, so a new CountDownTimer is built each time. It
        // uses the interval as both its length and its tick, so only onFinish matters. At the end
        // the menus hide and the timer restarts through setTopBottomVisibleAndTimer, unless no
        // timer is pending or the player is force-paused.
        this.showCoverImage();
        if (this.autoHideTimer == null) {
            this.autoHideTimer = new CountDownTimer(this.autoHiddenInterval, this.autoHiddenInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (CTVideoPlayerView.this.mVideoPlayer != null) {
                        if (CTVideoPlayerView.this.autoHideTimer != null && !CTVideoPlayerView.this.mVideoPlayer.isForcePauseStatus()) {
                            CTVideoPlayerView.this.setTopBottomVisibleAndTimer(false);
                        }

                    }
                }
            };
        }

        this.autoHideTimer.start();
    }

    public final void showSpeedDisplay() {
        // The ViewStub is inflated only on first use. It leaves the hierarchy once inflated, so
        // the inflated widget is kept in speedDisplayView.
        if (this.speedDisplayView == null) {
            this.speedDisplayView = (SpeedDisplayView)((ViewStub)this.findViewById(ViewIds3.videoplayer_playspeed_display_widget_stub)).inflate().findViewById(ViewIds3.common_videoplayer_playspeed_display_widget);
        }

        if (this.speedDisplayView != null) {
            this.speedDisplayView.setVisibility(VISIBLE);
        }

    }

    @Override
    public void enterFullScreen() {
        // Only an embed window that is not a full-screen embed switches, to a horizontal or an
        // immersion window depending on the player's target model. In any other case nothing
        // happens.
        if (this.mVideoPlayer != null) {
            if (this.mVideoPlayer.isEmbedWindow() && !this.mVideoPlayer.isIsFullScreenEmbed()) {
                if (this.mVideoPlayer.isToHorizontalModel()) {
                    this.mVideoPlayer.enterHorizontalWindowAction(false);
                } else if (this.mVideoPlayer.isToImmersionHorizontalModel()) {
                    this.mVideoPlayer.enterImmersionWindow();
                }
            }
        }
    }

    public final void updateSpeedSwitch() {
        // Any open speed popup closes first. The switch hides without showRateBtn or in mode 1. A
        // show log fires when the switch already exists and the mode differs from the mode it last
        // showed in, or when it is created outside a gallery. In a gallery, the first show is
        // logged by onViewSelectedInGallery, and later logs fire only while the item is selected.
        this.hideSpeedPopWindow();
        if (!this.showRateBtn) {
            this.hideSpeedSwitch();
        } else if (this.currentWindowMode == 1) {
            this.hideSpeedSwitch();
        } else {
            boolean shouldLogShow = true;
            if (this.speedSwitchView != null) {
                shouldLogShow = this.speedSwitchView.markCurrentWindowMode != this.currentWindowMode;
            } else if (this.fromGallery) {
                shouldLogShow = false;
            }

            if (this.speedSwitchView == null) {
                // The stub is inflated once. The listener provides the parent view, the log map,
                // the rate list and orientation data, and passes the chosen speed to the player.
                this.speedSwitchView = (SpeedSwitchView)((ViewStub)this.findViewById(ViewIds3.videoplayer_playspeed_switch_widget_stub)).inflate().findViewById(ViewIds3.common_videoplayer_playspeed_switch_widget);
                this.speedSwitchView.setOnSpeedSwitchListener(new SpeedSwitchView.OnSpeedSwitchListener() {
                    @Override
                    public View getParentView() {
                        return CTVideoPlayerView.this;
                    }

                    @Override
                    public Map<String, Object> getBaseLog() {
                        return CTVideoPlayerView.this.getLogBaseMap();
                    }

                    @Override
                    public List<String> getRateList() {
                        return CTVideoPlayerView.this.rateList;
                    }

                    @Override
                    public boolean isVertical() {
                        return CTVideoPlayerView.this.currentWindowMode == 2;
                    }

                    @Override
                    public void onSpeedSelected(float speed) {
                        if (CTVideoPlayerView.this.mVideoPlayer != null) {
                            CTVideoPlayerView.this.mVideoPlayer.setSpeed(speed);
                        }

                    }

                    @Override
                    public boolean isOffsetStatusBarInFullScreen() {
                        return CTVideoPlayerView.this.offsetStatusBarInFullScreen;
                    }
                });
            }

            if (shouldLogShow) {
                if (this.fromGallery) {
                    if (this.selectedInGallery) {
                        CTVideoPlayerLogUtil.logShowFastSpeed(this.getLogBaseMap());
                    }
                } else {
                    CTVideoPlayerLogUtil.logShowFastSpeed(this.getLogBaseMap());
                }
            }

            if (this.speedSwitchView != null) {
                this.speedSwitchView.markCurrentWindowMode = this.currentWindowMode;
                this.speedSwitchView.setVisibility(VISIBLE);
            }

        }
    }

    public final void hideSpeedSwitch() {
        // The hide helpers check for null because the speed widgets are inflated only when first
        // needed.
        if (this.speedSwitchView != null) {
            this.speedSwitchView.setVisibility(GONE);
        }

    }

    public final void hideSpeedPopWindow() {
        if (this.speedSwitchView != null) {
            this.speedSwitchView.closeSpeedPopWindow();
        }

    }

    public final void hideSpeedDisplay() {
        if (this.speedDisplayView != null) {
            this.speedDisplayView.setVisibility(GONE);
        }

    }

    public final void initAccessibility() {
        // The root is not important for accessibility, so screen readers move through the child
        // controls. Focus order runs from back to volume to download, and the listed controls are
        // announced as buttons.
        this.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        CTVideoPlayerAccessibilityUtil.setViewContentDescription(this.replayView, CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getPlayVoiceTextData()));
        CTVideoPlayerAccessibilityUtil.setViewContentDescription(this.downloadBtn, CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getDownloadVoiceTextData()));
        CTVideoPlayerAccessibilityUtil.setViewContentDescription(this.seekBar, CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getSeekTextData()));
        CTVideoPlayerAccessibilityUtil.setViewFocusOrder(this.backBtn, this.volumeBtn, this.downloadBtn);
        CTVideoPlayerAccessibilityUtil.setViewAccessibilityButton(this.backBtn);
        CTVideoPlayerAccessibilityUtil.setViewAccessibilityButton(this.volumeBtn);
        CTVideoPlayerAccessibilityUtil.setViewAccessibilityButton(this.downloadBtn);
        CTVideoPlayerAccessibilityUtil.setViewAccessibilityButton(this.replayView);
        CTVideoPlayerAccessibilityUtil.setViewAccessibilityButton(this.switchScreenBtn);
        CTVideoPlayerAccessibilityUtil.setViewAccessibilityButton(this.startOrPauseBtn);
    }

    /**
     * initViews reads these resource getters during construction, so an override applies from the
     * first frame.
     */
    public int getSeekProgressDrawable() {
        return DrawableResources3.common_videoplayer_seek_progress;
    }

    public int getTopOperationIconBg() {
        return DrawableResources3.common_videoplayer_operation_icon_bg;
    }

    public int getTopMenuContainerBgResId() {
        return DrawableResources3.common_videoplayer_top_mune_container_bg;
    }

    public int getReplayLayoutId() {
        return LayoutRes.layout_common_videoplayer_replay_view;
    }

    public int getSwitchScreenIconExpandResId() {
        return DrawableResources3.common_i_videoplayer_extend;
    }

    public int getSwitchScreenIconVerticaLResId() {
        return DrawableResources3.common_i_videoplayer_screen_rotation_v;
    }

    public int getSwitchScreenIconHorizontalResId() {
        return DrawableResources3.common_i_videoplayer_screen_rotation_h;
    }

    public int getBackIconResId() {
        return DrawableResources3.common_i_videoplayer_back;
    }

    public int getCloseIconResId() {
        return DrawableResources3.common_i_videoplayer_close;
    }

    public int getVolumeOpenIconResId() {
        return DrawableResources3.common_i_videoplayer_volume_open;
    }

    public int getVolumeCloseIconResId() {
        return DrawableResources3.common_i_videoplayer_volume_close;
    }

    public int getPlayingIconResId() {
        return DrawableResources3.common_i_videoplayer_playing;
    }

    public int getPausingIconResId() {
        return DrawableResources3.common_i_videoplayer_pausing;
    }

    public Drawable getBottomActionLayoutBgDrawable() {
        return PermissionChecker.getDrawable(this.getContext(), DrawableResources3.common_videoplayer_bottom_mune_bg);
    }

    public int getBottomTitleLayoutBgColor() {
        return PermissionChecker.getColor(this.getContext(), ColorResources.common_videoplayer_black_alp_50);
    }

    public final void logVolumeClick() {
        // Sends two events. The first is a generic action tagged "voice". The second is a volume
        // click with equipment 1 when the system is not muted, video1 1 when the player is
        // unmuted, and video2 1 when it is muted. Example: a muted player on an unmuted device
        // gives equipment 1, video1 0 and video2 1. onClick calls this before onclickMuteBtn, so
        // the flags describe the state before the tap.
        if (this.mVideoPlayer != null) {
            Map<String, Object> logMap = this.mVideoPlayer.getLogBaseMap();
            logMap.put("action", "voice");
            VideoPlayerLogApiProvider.logAction("c_platform_video_action", logMap);
            logMap = this.mVideoPlayer.getLogBaseMap();
            logMap.put("equipment", !CTVideoPlayerAudioManager.isSystemMute() ? 1 : 0);
            int currentIsMute = this.mVideoPlayer.getCurrentIsMute() ? 1 : 0;
            logMap.put("video1", currentIsMute ^ 1);
            logMap.put("video2", currentIsMute);
            VideoPlayerLogApiProvider.logAction("c_platform_video_volumn_click", logMap);
        }

    }

    public final void logVolumeShow() {
        // The map carries equipment and video1 with the same meaning as in logVolumeClick. Sent as
        // a trace at most once per view.
        if (!this.volumeShowLogged && this.mVideoPlayer != null) {
            this.volumeShowLogged = true;
            Map<String, Object> logMap = this.mVideoPlayer.getLogBaseMap();
            logMap.put("equipment", !CTVideoPlayerAudioManager.isSystemMute() ? 1 : 0);
            logMap.put("video1", 1 ^ (this.mVideoPlayer.getCurrentIsMute() ? 1 : 0));
            VideoPlayerLogApiProvider.logTrace("c_platform_video_volumn_show", logMap);
        }

    }

    public final void logButtonActionDiy() {
        if (this.mVideoPlayer != null) {
            Map<String, Object> logMap = this.mVideoPlayer.getLogBaseMap();
            logMap.put("buttonaction", "diy");
            VideoPlayerLogApiProvider.logAction("c_platform_video_buttonaction", logMap);
        }

    }

    private void updateCoverImageVisibility() {
        // Acts only once the player has completed. The cover shows again only in mode 1 with
        // SHOW_WHEN_COMPLETED_EMED_ONLY and hides in every other case. Before completion the cover
        // is left alone.
        if (this.mVideoPlayer != null) {
            if (this.mVideoPlayer.isCompleted()) {
                if (this.currentWindowMode == 1 && this.coverImageMode == CTVideoPlayerModel.CoverImageModeEnum.SHOW_WHEN_COMPLETED_EMED_ONLY) {
                    this.mCoverImageIv.setVisibility(VISIBLE);
                } else {
                    this.mCoverImageIv.setVisibility(GONE);
                }
            }

        }
    }

    private void postContainerPadding() {
        // Runs 300 ms later and reads the player at that point. It passes whether the mode is 3
        // along with the notch inset, so the player can pad its container.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CTVideoPlayerView.this.mVideoPlayer != null) {
                    CTVideoPlayerView.this.mVideoPlayer.setContainerPadding(CTVideoPlayerView.this.currentWindowMode == 3, CTVideoPlayerView.this.notchSafeInsetTop);
                }

            }
        }, 300L);
    }

    public final void updateMuteButton() {
        // Applies the same visibility rule as setMuteWhenPlayModeChanged without changing the mute
        // state.
        if (this.mVideoPlayer != null) {
            boolean hideMuteBtn = false;
            if (this.hideMuteBtnInEmbed && (this.currentWindowMode == 1 || this.mVideoPlayer.isIsFullScreenEmbed())) {
                hideMuteBtn = true;
            }

            this.volumeBtn.setVisibility(hideMuteBtn ? GONE : VISIBLE);
            if (!hideMuteBtn) {
                this.logVolumeShow();
            }

        }
    }

    public final void updateBackIcon(boolean showClose) {
        ((ImageView)this.backBtn.findViewById(ViewIds3.videoplayer_back_btn_icon_iv)).setImageResource(showClose ? this.getCloseIconResId() : this.getBackIconResId());
        CTVideoPlayerAccessibilityUtil.setViewContentDescription(this.backBtn, CTVideoPlayerLanguageManager.getLanguageText(showClose ? CTVideoPlayerLanguageData.getCloseVoiceTextData() : CTVideoPlayerLanguageData.getBackVoiceTextData()));
    }

    public final void updateVolumeButtonMargin() {
        // The end margin is 6dp in mode 1 and 12dp otherwise. The cast requires the button to sit
        // in a LinearLayout.
        int notEmbed = this.currentWindowMode == 1 ? 0 : 1;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.volumeBtn.getLayoutParams();
        layoutParams.setMarginEnd(DeviceUtil.getPixelFromDip(notEmbed != 0 ? 12.0F : 6.0F));

        this.volumeBtn.setLayoutParams(layoutParams);
    }

    public final void updateLayoutMargins() {
        // In mode 3, the top bar, bottom title area and action view get equal side margins: the
        // horizontal-style margin minus the describe margin, for example 40 - 16 = 24px if those
        // were the dimensions. Other modes set them to 0. Nothing changes unless all three views
        // use margin layout params.
        View topLayout = this.findViewById(ViewIds3.videoplayer_top_layout);
        View bottomTitleShowLayout = this.findViewById(ViewIds3.videoplayer_bottom_title_show_layout);
        View botActionView = this.findViewById(ViewIds3.videoplayer_bot_action_view);
        ViewGroup.LayoutParams topParams = topLayout.getLayoutParams();
        ViewGroup.LayoutParams titleParams = bottomTitleShowLayout.getLayoutParams();
        ViewGroup.LayoutParams actionParams = botActionView.getLayoutParams();
        if (topParams instanceof ViewGroup.MarginLayoutParams && titleParams instanceof ViewGroup.MarginLayoutParams && actionParams instanceof ViewGroup.MarginLayoutParams) {
            if (this.currentWindowMode == 3) {
                int horizontalMargin = this.getResources().getDimensionPixelOffset(DimenRes.videoplayer_horizontal_style_left_right_margin) - this.getResources().getDimensionPixelOffset(DimenRes.common_describe_margin);
                ((ViewGroup.MarginLayoutParams)topParams).leftMargin = horizontalMargin;
                ((ViewGroup.MarginLayoutParams)topParams).rightMargin = horizontalMargin;
                ((ViewGroup.MarginLayoutParams)titleParams).leftMargin = horizontalMargin;
                ((ViewGroup.MarginLayoutParams)titleParams).rightMargin = horizontalMargin;
                ((ViewGroup.MarginLayoutParams)actionParams).leftMargin = horizontalMargin;
                ((ViewGroup.MarginLayoutParams)actionParams).rightMargin = horizontalMargin;
            } else {
                ((ViewGroup.MarginLayoutParams)topParams).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams)topParams).rightMargin = 0;
                ((ViewGroup.MarginLayoutParams)titleParams).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams)titleParams).rightMargin = 0;
                ((ViewGroup.MarginLayoutParams)actionParams).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams)actionParams).rightMargin = 0;
            }

            topLayout.requestLayout();
            bottomTitleShowLayout.requestLayout();
            botActionView.requestLayout();
        }

    }

    @Override
    public boolean needMonitorGestures() {
        // Gestures, and with them the edge long press for 2x speed, are watched only when
        // longTapRate is on and the mode is not 1.
        return this.longTapRate && this.currentWindowMode != 1;
    }

    @Override
    public void onClick(View clickedView) {
        // With no player attached every click is ignored. Each branch matches one control by
        // identity.
        if (this.mVideoPlayer != null) {
            if (clickedView == this.backBtn) {
                this.handleBackPressed();
            } else if (clickedView == this.switchScreenBtn) {
                // In a full-screen embed, mode 2 fires the horizontal callbacks and mode 3 the
                // vertical ones. With rotation support, the player then leaves the horizontal
                // window, or enters it when it is in an embed or immersion window.
                if (this.mVideoPlayer.isIsFullScreenEmbed()) {
                    if (this.currentWindowMode == 2) {
                        if (this.mVideoPlayer != null && this.mVideoPlayer.getCTVideoPlayerEvent() != null) {
                            this.mVideoPlayer.getCTVideoPlayerEvent().onClickToHorizontalScreen();
                        }

                        if (this.orientationEventListener != null) {
                            this.orientationEventListener.onClickToHorizontalScreen();
                        }
                    } else if (this.currentWindowMode == 3) {
                        if (this.mVideoPlayer != null && this.mVideoPlayer.getCTVideoPlayerEvent() != null) {
                            this.mVideoPlayer.getCTVideoPlayerEvent().onClickToVerticalScreen();
                        }

                        if (this.orientationEventListener != null) {
                            this.orientationEventListener.onClickToVerticalScreen();
                        }
                    }

                    if (this.mVideoPlayer.isSupportRotateFullScreenEmbed()) {
                        if (!this.mVideoPlayer.isEmbedWindow() && !this.mVideoPlayer.isImmersionWindow()) {
                            this.mVideoPlayer.exitHorizontalWindow();
                        } else {
                            this.mVideoPlayer.enterHorizontalWindowAction(false);
                        }
                    }
                } else if (this.mVideoPlayer.isEmbedWindow()) {
                    this.enterFullScreen();
                } else if (this.mVideoPlayer.isImmersionWindow()) {
                    this.mVideoPlayer.enterHorizontalWindowAction(false);
                } else if (this.mVideoPlayer.isHorizontalWindow()) {
                    this.mVideoPlayer.exitHorizontalWindow();
                }
            } else if (clickedView == this.startOrPauseBtn) {
                this.onPlayButtonClick();
            } else if (clickedView == this.replayView) {
                this.mVideoPlayer.restart();
            } else if (clickedView == this) {
                // In mode 1 the embed click callback fires first. Menus toggle while playing.
                // While paused, completed or force-paused, a tap can only show hidden menus and
                // never hides them.
                if (this.currentWindowMode == 1 && this.mVideoPlayer != null && this.mVideoPlayer.getCTVideoPlayerEvent() != null) {
                    this.mVideoPlayer.getCTVideoPlayerEvent().onWindowClickInEmbed();
                }

                if (!this.mVideoPlayer.isCompleted() && !this.mVideoPlayer.isPaused() && !this.mVideoPlayer.isForcePauseStatus() || !this.topBottomMenuShowing) {
                    this.setTopBottomVisibleAndTimer(!this.topBottomMenuShowing);
                }
            } else if (clickedView == this.volumeBtn) {
                this.logVolumeClick();
                this.mVideoPlayer.onclickMuteBtn();
            } else if (clickedView == this.topFunctionLayout || clickedView == this.bottomFunctionLayout || clickedView == this.leftTitleLayout) {
                this.logButtonActionDiy();
                if (StringUtil.isNotEmpty(this.entrySchemaUrl) && this.openEntrySchemaUrl) {
                    VideoPlayerExternalApiProvider.openUri(this.getContext(), this.entrySchemaUrl);
                }

                if (this.mVideoPlayer != null && this.mVideoPlayer.getCTVideoPlayerEvent() != null) {
                    this.mVideoPlayer.getCTVideoPlayerEvent().onFunctionButtonClick();
                }

                CTVideoPlayerLogUtil.clickTitleLinkLog(this.getLogBaseMap());
            } else if (clickedView == this.topRightCustomView && this.mVideoPlayer != null && this.mVideoPlayer.getCTVideoPlayerEvent() != null) {
                this.mVideoPlayer.getCTVideoPlayerEvent().onTopRightCustomBtnClick();
            }

        }
    }

    @Override
    public void onCancelDown() {
        super.onCancelDown();
        if (this.mVideoPlayer != null && this.speedBeforeLongPress > 0.0F) {
            CTVideoPlayerLogUtil.logFastSpeedLongPress(2.0F, this.getLogBaseMap());
            this.mVideoPlayer.setSpeed(this.speedBeforeLongPress);
            if (this.speedSwitchView != null) {
                this.speedSwitchView.setCurrentSpeed(this.speedBeforeLongPress);
            }

            this.speedBeforeLongPress = 0.0F;
        }

        this.hideSpeedDisplay();
    }

    @Override
    public void onEdgeLongClick() {
        super.onEdgeLongClick();
        if (this.mVideoPlayer != null) {
            this.speedBeforeLongPress = this.mVideoPlayer.getSpeed();
            this.mVideoPlayer.setSpeed(2.0F);
            this.mVideoPlayer.play();
            this.showTopBottomMenuForce(false);
            this.showSpeedDisplay();
        }
    }

    @Override
    public void onPlayStateChanged(int state) {
        this.onPlayStateChanged(state, true);
    }

    @Override
    public void onPlayWindowModeChanged(int windowMode, boolean delayDescribe) {
        // Entering mode 1 while the menus are locked hides them before the layout refresh.
        if (this.menuLockedInEmbed && windowMode == 1) {
            this.showTopBottomMenuForce(false);
        }

        this.onWindowModeChanged(windowMode, delayDescribe);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (this.mVideoPlayer == null) {
            return;
        }

        if (fromUser) {
            long duration = this.mVideoPlayer.getDuration();
            if (duration > 0L) {
                long position = (int)((float)progress / 100.0F * (float)duration);
                this.setProgress(position);
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (this.mVideoPlayer != null) {
            this.showCoverImage();
            this.cancelUpdateProgressTimer();
            this.seekStartPosition = this.mVideoPlayer.getCurrentPosition();
            if (this.mVideoPlayer.getCTVideoPlayerEvent() != null) {
                this.mVideoPlayer.getCTVideoPlayerEvent().onStartTouchProgressBar();
            }
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (this.mVideoPlayer != null) {
            if (this.mVideoPlayer.isCompleted()) {
                this.mVideoPlayer.setPalying();
            }

            long duration = this.mVideoPlayer.getDuration();
            int progress = bar.getProgress();
            int seekPosition = (int)(duration * progress / 100.0F);
            this.mVideoPlayer.seekTo(seekPosition);
            this.hideCoverImage();
            this.startUpdateProgressTimer();
            if (this.seekStartPosition > this.mVideoPlayer.getCurrentPosition()) {
                this.mVideoPlayer.videoDragBackoffLog();
            } else if (this.seekStartPosition < this.mVideoPlayer.getCurrentPosition()) {
                this.mVideoPlayer.videoDragSpeedLog();
            }

            if (this.mVideoPlayer.getCTVideoPlayerEvent() != null) {
                this.mVideoPlayer.getCTVideoPlayerEvent().onStopTouchProgressBar();
            }
        }

    }

    @Override
    public void onViewSelectedResetState() {
        this.hideCoverImage();
        this.showTopBottomMenuIfNeed(this.showOperationMenuFirstIn);
    }

    @Override
    public void onViewSelectedInGallery() {
        super.onViewSelectedInGallery();
        this.selectedInGallery = true;
        if (this.fromGallery && this.speedSwitchView != null && this.speedSwitchView.getVisibility() == VISIBLE) {
            CTVideoPlayerLogUtil.logShowFastSpeed(this.getLogBaseMap());
        }

    }

    @Override
    public void onVolumeChange(boolean mute, boolean fromUser) {
        this.updateVolumeIcon(!mute, fromUser);
    }

    public final void updateTimeAccessibility(long currentPosition, long duration) {
        // Builds a spoken label from localized templates. Current and total times are each
        // formatted as minutes and seconds and then combined into the slider label on the time
        // row. A failure, such as a template that expects more arguments, is caught and leaves the
        // previous label.
        try {
            String[] currentParts = CTVideoPlayerUtil.formatTimeMinutesSecond(currentPosition);
            String[] totalParts = CTVideoPlayerUtil.formatTimeMinutesSecond(duration);
            String currentText = CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getPlayTimeVoiceTextData());
            currentText = String.format(currentText, currentParts[0], currentParts[1]);
            String totalText = CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getPlayTimeVoiceTextData());
            totalText = String.format(totalText, totalParts[0], totalParts[1]);
            String sliderText = CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getPlaySliderTimeVoiceTextData());
            sliderText = String.format(sliderText, currentText, totalText);
            CTVideoPlayerAccessibilityUtil.setViewContentDescription(this.timeLayout, sliderText);
        } catch (Exception e) {
        }

    }

    public final void updateVolumeIcon(boolean volumeOpen, boolean fromUser) {
        // The tag holds the last Boolean shown. The label names the action a tap would take, for
        // example volume off while sound is open, and changes only when the state changes.
        ImageView iconView = (ImageView)this.volumeBtn.findViewById(ViewIds3.videoplayer_volume_btn_icon_iv);
        iconView.setImageResource(volumeOpen ? this.getVolumeOpenIconResId() : this.getVolumeCloseIconResId());
        if (!String.valueOf(volumeOpen).equals(String.valueOf(this.volumeBtn.getTag()))) {
            CTVideoPlayerAccessibilityUtil.setViewContentDescriptionAsync(this.volumeBtn, CTVideoPlayerLanguageManager.getLanguageText(volumeOpen ? CTVideoPlayerLanguageData.getVolumeOffTextData() : CTVideoPlayerLanguageData.getVolumeOnTextData()));
        }

        this.volumeBtn.setTag(volumeOpen);
    }

    @Override
    public void reset(boolean keepCoverHidden, boolean keepMenuState) {
        this.selectedInGallery = false;
        if (this.mVideoPlayer != null) {
            this.cancelUpdateProgressTimer();
            this.showCoverImage();
            this.seekBar.setProgress(0);
            this.seekBar.setSecondaryProgress(0);
            this.bottomSeekBar.setProgress(0);
            this.bottomSeekBar.setSecondaryProgress(0);
            this.bottomSingleSeekBar.setProgress(0);
            this.bottomSingleSeekBar.setSecondaryProgress(0);
            this.replayView.setVisibility(GONE);
            this.errorReloadView.setVisibility(GONE);
            this.loadingView.dismissLoading();
            this.setPauseIcon();
            this.currTimeTv.setText(CTVideoPlayerUtil.formatTime(0L));
            this.totalTimeTv.setText(CTVideoPlayerUtil.formatTime(0L));
            this.updateTimeAccessibility(0L, 0L);
            this.onWindowModeChanged(this.currentWindowMode, false);
            this.setSeekBarEnabled(false);
            this.onVolumeChange(this.mVideoPlayer.getCurrentIsMute(), false);
            this.menuLockedInEmbed = false;
            this.backBtn.setVisibility(this.currentWindowMode == 1 ? GONE : VISIBLE);
            if (!keepCoverHidden) {
                this.mCoverImageIv.setVisibility(VISIBLE);
            }

            if (!keepMenuState) {
                this.showTopBottomMenuForce(false);
            }

        }
    }

    @Override
    public void setPageNumInfo(PageNumInfo pageNumInfo) {
        // The assignment inside the if stores isShow before testing it. A null info leaves
        // showPageNum unchanged but still refreshes visibility, which also decides the bottom
        // title layout.
        if (this.mVideoPlayer != null) {
            if (pageNumInfo != null) {
                if (this.showPageNum = pageNumInfo.isShow) {
                    this.pageNumView.setVisibility(VISIBLE);
                    this.pageNumView.updatePageNum(pageNumInfo.leftNum, pageNumInfo.rightNum);
                } else {
                    this.pageNumView.setVisibility(GONE);
                }
            }

            this.updateViewsVisibility(false);
        }
    }

    /**
     * Clamped to 1..2. Only 2 changes anything: it sets the max lines and pins the arrow to the
     * top (Gravity.TOP), with a margin scaled by font size. A value of 1 leaves the existing
     * max lines as they are.
     */
    public final void setTitleMaxLines(int maxLines) {
        if (maxLines <= 0) {
            maxLines = 1;
        }

        if (maxLines > 2) {
            maxLines = 2;
        }

        if (maxLines > 1 && this.leftTitleArrowIv.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            this.leftTitleTv.setMaxLines(maxLines);
            LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams)this.leftTitleArrowIv.getLayoutParams();
            arrowParams.topMargin = (int)((float)this.getResources().getDimensionPixelOffset(DimenRes.videoplayer_titlearrow_topmargin) * CTVideoPlayerAccessibilityUtil.getCurrentFontScale(this.getContext()));
            arrowParams.gravity = Gravity.TOP;
            this.leftTitleArrowIv.setLayoutParams(arrowParams);
        }

    }

    @Override
    public void showLoading() {
        this.loadingView.showLoading();
    }

    @Override
    public void hideLoading() {
        this.loadingView.dismissLoading();
    }

    @Override
    public void setPlayIcon() {
        this.updatePlayPauseIcon(true);
    }

    @Override
    public void setPauseIcon() {
        this.updatePlayPauseIcon(false);
    }

    @Override
    public void setTopRightCustomImage(Bitmap bitmap) {
        super.setTopRightCustomImage(bitmap);
        int tipsRightMargin = this.getResources().getDimensionPixelOffset(DimenRes.common_videoplayer_volume_tips_rightmargin);
        RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams)this.volumeTipsView.getLayoutParams();
        if (bitmap != null) {
            this.topRightCustomView.setVisibility(VISIBLE);
            ((ImageView)this.topRightCustomView.findViewById(ViewIds3.videoplayer_top_right_custom_iv)).setImageBitmap(bitmap);
            tipsParams.rightMargin = tipsRightMargin + DeviceUtil.getPixelFromDip(44.0F);
        } else {
            this.topRightCustomView.setVisibility(GONE);
            tipsParams.rightMargin = tipsRightMargin;
        }

        this.volumeTipsView.setLayoutParams(tipsParams);
    }

    @Override
    public void setViewData(CTVideoPlayerModel model) {
        this.videoUrl = model.getVideoUrl();
        this.coverImageUrl = model.getCoverImageUr();
        this.describeText = model.getDescribeText();
        this.topOffsetY = model.getTopOffsetY();
        this.offsetStatusBarInFullScreen = model.isOffsetStatusBarInFullScreen();
        this.functionEntryText = model.getFunctionEntryText();
        this.titleIconUrl = model.getTitleIconUrl();
        this.showOperationMenuFirstIn = model.isShowOperationMenuFirstIn();
        this.hideMuteBtnInEmbed = model.isHideMuteBtnInEmbed();
        this.funcEntryStyle = model.getFuncEntryStyleEnum();
        this.entrySchemaUrl = model.getEntrySchemaUrl();
        this.openEntrySchemaUrl = model.isOpenEntrySchemaUrl();
        this.playerControlStyle = model.getPlayerControlStyle();
        this.playerControlStyleInEmbed = model.getPlayerControlStyleInEmbed();
        this.coverImageMode = model.getCoverImageMode();
        this.hideSwitchScreenBtn = model.isHideSwitchScreenBtn();
        this.videoBusinessInfo = model.getVideoBusinessInfo();
        // Drives the gallery rules for the speed-switch show log.
        this.fromGallery = this.videoBusinessInfo != null && this.videoBusinessInfo.isFromGallery;
        this.loadingHidden = model.isHideLoading();
        this.describeStyle = model.getDescribeStyle();
        this.showRateBtn = model.isShowRateBtn();
        this.longTapRate = model.isLongTapRate();
        this.rateList = model.getRateList();
        this.setAutoHiddenInterval(model.getAutoHiddenTimeInterval());
        CTVideoPlayerCustomBaseView customView = model.getVideoPlayerCustomView();
        if (customView != null) {
            this.customTopView = customView.createCustomTopView();
            this.customCenterView = customView.createCustomCenterView();
            this.customRightView = customView.createCustomRightView();
            this.customEntryDrawable = customView.createCustomEntryDrawable();
            this.customBottomContentView = customView.createCustomBottomContentView();
            this.bottomTitleCustomView = customView.createBottomTitleCustomView();
        }

        this.setCoverImageView(this.coverImageUrl, this.videoUrl);
        this.updateFunctionEntryPlaceholder();
        this.attachCustomViews();
        // NO_VIDEO_TIEM_STYLE replaces the time row with the bottom seek bar.
        this.setVideoTimeShow(this.playerControlStyle != CTVideoPlayerModel.PlayerControlStyleEnum.NO_VIDEO_TIEM_STYLE);
        this.setSwitchScreenIFHide(this.hideSwitchScreenBtn);
        this.setVideoBusinessInfoFlags();
        this.setTitleMaxLines(model.getTitleNumberLinesMax());
    }

    private void setAutoHiddenInterval(Double intervalSeconds) {
        // Converts seconds to milliseconds with a 3000 ms minimum. Null or NaN keeps 5000. For
        // example, 2.5 gives 2500 and is raised to 3000, 4.2 gives 4200, and a negative value
        // becomes 3000.
        long interval = 5000L;

        try {
            if (intervalSeconds != null && !intervalSeconds.isNaN()) {
                interval = (long)(intervalSeconds * 1000.0D);
                if (interval <= 3000L) {
                    interval = 3000L;
                }
            }
        } catch (Exception e) {
        }

        this.autoHiddenInterval = interval;
    }

    @Override
    public void showChangePosition(long duration, int progress) {
    }

    @Override
    public void hideChangePosition() {
    }

    @Override
    public void showChangeVolume(int volume) {
    }

    @Override
    public void hideChangeVolume() {
    }

    @Override
    public void hideLockMenuInEmbed(boolean lock) {
        this.showTopBottomMenuForce(!lock);
        this.menuLockedInEmbed = lock;
    }

    @Override
    public void showChangeBrightness(int brightness) {
    }

    @Override
    public void hideChangeBrightness() {
    }

    @Override
    public void hideCoverImageIv() {
        this.mCoverImageIv.setVisibility(GONE);
    }

    @Override
    public void updateProgress(boolean force) {
        // Skipped until the real duration is positive. A completed player is set to its full
        // duration so the bar reaches 100. Otherwise the position is used only while the media
        // player is playing or when the update is forced.
        if (this.mVideoPlayer != null) {
            if (this.mVideoPlayer.getDurationRealTime() > 0L) {
                if (this.mVideoPlayer.isCompleted()) {
                    this.setProgress(this.mVideoPlayer.getDuration());
                } else if (this.mVideoPlayer.isMediaPlayerPlaying() || force) {
                    this.setProgress(this.mVideoPlayer.getCurrentPosition());
                }

            }
        }
    }

    @Override
    public void onPlayStateChanged(int state, boolean refreshPauseUi) {
        // Only the focus player's view reacts. Each call first clears the replay and error
        // overlays, enables the seek bar and forwards the state to the player's callback. The
        // switch then builds that state's UI.
        if (this.mVideoPlayer != null) {
            if (!this.mVideoPlayer.isFocusPlayer()) {
                return;
            }

            this.replayView.setVisibility(GONE);
            this.errorReloadView.setVisibility(GONE);
            this.seekBar.setEnabled(true);
            this.mVideoPlayer.playerStateChangedCallback(state);
            if (state != -12) {
                // State 7 stops progress updates, shows replay and menus, and sets the pause icon.
                // The speed badge hides only when the player is not looping.
                if (state == 7) {
                    this.cancelUpdateProgressTimer();
                    this.updateCoverImageVisibility();
                    this.loadingView.dismissLoading();
                    this.replayView.setVisibility(VISIBLE);
                    this.showTopBottomMenuForce(true);
                    this.setPauseIcon();
                    if (this.mVideoPlayer.isNotLooping()) {
                        this.hideSpeedDisplay();
                    }
                } else {
                    long delayMs;
                    switch(state) {
                    // State -1 hides the menus and shows an error view whose text depends on
                    // whether any network is available. The seek bar is disabled.
                    case -1:
                        this.showTopBottomMenuForce(false);
                        this.loadingView.dismissLoading();
                        this.errorReloadView.setVisibility(VISIBLE);
                        this.seekBar.setEnabled(false);
                        if (CTVideoPlayerNetworkManger.isNoneNetwork()) {
                            this.errorReloadView.showTextWithStatus(ErrorReloadStatus.NO_NET);
                        } else {
                            this.errorReloadView.showTextWithStatus(ErrorReloadStatus.ERROR);
                        }
                        break;
                    // State 0 shows the cover, disables seeking and applies the selection reset.
                    case 0:
                        this.mCoverImageIv.setVisibility(VISIBLE);
                        this.setSeekBarEnabled(false);
                        this.onViewSelectedResetState();
                        break;
                    // State 1 shows the play icon and checks the mute tips. Unless force-paused,
                    // it restarts the hide timer and shows loading after 500 ms if still needed.
                    case 1:
                        this.setSeekBarEnabled(false);
                        this.setPlayIcon();
                        this.setVolumeTips();
                        if (this.mVideoPlayer.isForcePauseStatus()) {
                            this.setLoadingState(false);
                        } else {
                            this.hideCoverImage();
                            delayMs = 500L;
                            this.updateLoadingStateDelayed(delayMs);
                        }
                        break;
                    // State 2 enables seeking and starts progress updates. Loading follows the
                    // same delayed rule as state 1.
                    case 2:
                        this.setSeekBarEnabled(true);
                        this.startUpdateProgressTimer();
                        if (this.mVideoPlayer.isForcePauseStatus()) {
                            this.setLoadingState(false);
                        } else {
                            delayMs = 500L;
                            this.updateLoadingStateDelayed(delayMs);
                            this.hideCoverImage();
                        }
                        break;
                    // State 3 removes the spinner, center icon and cover, and starts progress
                    // updates with the hide timer.
                    case 3:
                        this.loadingView.dismissLoading();
                        this.centerVideoIcon.setVisibility(GONE);
                        this.setPlayIcon();
                        this.hideCoverImage();
                        this.mCoverImageIv.setVisibility(GONE);
                        this.startUpdateProgressTimer();
                        break;
                    case 4:
                        // With refreshPauseUi false, state 4 only stops progress updates and
                        // leaves the icon and menus as they were.
                        if (refreshPauseUi) {
                            this.loadingView.dismissLoading();
                            this.setPauseIcon();
                            this.showCoverImage();
                            this.setTopBottomVisibleAndTimer(true);
                        }

                        this.cancelUpdateProgressTimer();
                        break;
                    case 5:
                        if (!this.mVideoPlayer.isForcePauseStatus()) {
                            long bufferingDelayMs;
                            // Buffering waits 260 ms before the first frame and 500 ms after it. A
                            // force-paused player shows loading at once.
                            if (!this.mVideoPlayer.hasRenderedFirstFrame) {
                                bufferingDelayMs = 260L;
                            } else {
                                bufferingDelayMs = 500L;
                            }

                            this.updateLoadingStateDelayed(bufferingDelayMs);
                        } else {
                            this.loadingView.showLoading();
                        }
                    }
                }

            } else {
                // State -12 always shows the no-network error, whatever the current network check
                // says.
                this.showTopBottomMenuForce(false);
                this.loadingView.dismissLoading();
                this.errorReloadView.setVisibility(VISIBLE);
                this.errorReloadView.showTextWithStatus(ErrorReloadStatus.NO_NET);
                this.seekBar.setEnabled(false);
            }
        }
    }

    @Override
    public boolean showCenterNetworkToast() {
        // Returns true when a show will be tried, that is with no player or with the focus player,
        // before the toast appears. Focus is checked again on the UI thread. Message 1 hides the
        // toast 2000 ms later.
        if (this.mVideoPlayer == null || this.mVideoPlayer.isFocusPlayer()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CTVideoPlayerView.this.mVideoPlayer == null || CTVideoPlayerView.this.mVideoPlayer.isFocusPlayer()) {
                        CTVideoPlayerView.this.logToastAction();
                        CTVideoPlayerView.this.centerToastTv.setVisibility(VISIBLE);
                        CTVideoPlayerAccessibilityUtil.announceForAccessibility(CTVideoPlayerView.this.centerToastTv, CTVideoPlayerView.this.centerToastTv.getText().toString());
                        CTVideoPlayerView.this.hideHandler.sendEmptyMessageDelayed(1, 2000L);
                    }

                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean volumeIconOpen() {
        // Reports whether the volume button is visible, not whether sound is on.
        return this.volumeBtn.getVisibility() == VISIBLE;
    }

    @Override
    public void setVolumeTips() {
        // Acts only for a muted, focused player. In mode 1 with the mute button hidden or the
        // menus locked, the tips hide. Otherwise they show once, guarded by the shared static flag
        // on CTVideoPlayerAudioManager. The menus show with a timer, message 2 hides the tips
        // after 3000 ms, and showOperationMenuFirstIn turns on.
        if (this.mVideoPlayer != null) {
            if (!this.mVideoPlayer.getCurrentIsMute()) {
                return;
            }

            if (!this.mVideoPlayer.isFocusPlayer()) {
                return;
            }

            if (this.currentWindowMode == 1 && (this.hideMuteBtnInEmbed || this.menuLockedInEmbed)) {
                this.volumeTipsView.setVisibility(GONE);
                return;
            }

            if (!CTVideoPlayerAudioManager.hasShowVolumeTips) {
                CTVideoPlayerAudioManager.hasShowVolumeTips = true;
                // INVISIBLE lets the tips be laid out without showing. 50 ms later their right
                // margin is aligned with the volume button's right edge: a parent width of 1080
                // and a button right edge of 1000 give 80. Without a measured button the tips
                // hide. With right-to-left layout the margin is left as it is.
                this.volumeTipsView.setVisibility(INVISIBLE);
                this.setTopBottomVisibleAndTimer(true);
                this.hideHandler.sendEmptyMessageDelayed(2, 3000L);
                this.showOperationMenuFirstIn = true;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View volumeBtn = CTVideoPlayerView.this.volumeBtn;
                        View volumeTipsView = CTVideoPlayerView.this.volumeTipsView;
                        if (volumeBtn.getWidth() > 0 && volumeBtn.getParent() instanceof View) {
                            if (volumeTipsView.getLayoutParams() instanceof RelativeLayout.LayoutParams && !VideoPlayerExternalApiProvider.isRTLOpen()) {
                                RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams)volumeTipsView.getLayoutParams();
                                tipsParams.rightMargin = ((View)volumeBtn.getParent()).getWidth() - volumeBtn.getRight();
                                volumeTipsView.setLayoutParams(tipsParams);
                            }

                            volumeTipsView.setVisibility(VISIBLE);
                        } else {
                            volumeTipsView.setVisibility(GONE);
                        }

                    }
                }, 50L);
            }

        }
    }

    @Override
    public void setLoadingState(boolean loading) {
        // The external loading listener hears every show and hide, even when loadingHidden
        // suppresses the built-in spinner.
        if (this.mVideoPlayer != null) {
            if (this.mVideoPlayer.getVideoPlayerLoadingShowListener() != null) {
                if (loading) {
                    this.mVideoPlayer.getVideoPlayerLoadingShowListener().onShow();
                } else {
                    this.mVideoPlayer.getVideoPlayerLoadingShowListener().onHide();
                }
            }

            boolean loadingAllowed = this.loadingHidden == null ? true : !this.loadingHidden;
            if (loadingAllowed && loading) {
                this.loadingView.showLoading();
            } else {
                this.loadingView.dismissLoading();
            }

        }
    }

    @Override
    public void setOrientationEventListener(CTVideoPlayerOrientationEventListener listener) {
        // Receives the orientation callbacks from the back and switch buttons in a full-screen
        // embed.
        this.orientationEventListener = listener;
    }

    @Override
    public void setVideoPlayer(CTVideoPlayer player) {
        super.setVideoPlayer(player);
    }

    @Override
    public void updateGalleryHeadPraiseView(GalleryUserInformation information) {
        // The head user view shows only in mode 2. The praise view shows in any mode except 1.
        // Both need non-null information.
        if (information != null && this.currentWindowMode == 2) {
            this.headUserInfoView.setVisibility(VISIBLE);
            this.headUserInfoView.setHeadInfoData(information);
        } else {
            this.headUserInfoView.setVisibility(GONE);
        }

        if (information != null && this.currentWindowMode != 1) {
            this.praiseView.setVisibility(VISIBLE);
            this.praiseView.setPraiseData(information);
        } else {
            this.praiseView.setVisibility(GONE);
        }

    }

    @Override
    public void showTopBottomMenuIfNeed(boolean show) {
        if (this.mVideoPlayer != null) {
            // In an embed window with the menus locked, the request is turned into a hide.
            this.showTopBottomMenuForce(this.menuLockedInEmbed && this.mVideoPlayer.isEmbedWindow() ? false : show);
        }
    }

    @Override
    public void showTopBottomMenuForce(boolean show) {
        // Both menus, the showing flag and the controller callback change together. Hiding also
        // hides the volume tips.
        this.topMenuContainer.setVisibility(show ? VISIBLE : GONE);
        this.bottomLayout.setVisibility(show ? VISIBLE : GONE);
        this.topBottomMenuShowing = show;
        if (!show) {
            this.volumeTipsView.setVisibility(GONE);
        }

        this.onTopBottomMenuShowChangedCallback(show);
    }

    @Override
    public void setBusinessOnClickHeadInfoListener(GalleryHeadUserInfoView.OnClickHeadUserInfoListener listener) {
        if (this.headUserInfoView != null) {
            this.headUserInfoView.setOnClickHeadInfoListener(listener);
        }

    }

    @Override
    public ImageView getCoverImageView() {
        return this.mCoverImageIv;
    }

    @Override
    public void setBusinessOnClickPraiseListener(GalleryPraiseView.OnClickPraiseListener listener) {
        if (this.praiseView != null) {
            this.praiseView.setOnClickPraiseListener(listener);
        }

    }

    @Override
    public View getCoverImageViewContainer() {
        return this.coverImageLayout;
    }

    @Override
    public void setProgress(long position) {
        // Clamps the position to the duration and turns it into a whole percentage, raising
        // anything above 99.3 to 100 so the end is reached. For example, 59700 of 60000 ms is 99.5
        // and becomes 100, and 30000 gives 50. Only the bars that match the control styles are
        // updated, with the buffer percentage as secondary progress. Times, the accessibility
        // label and the callback always update.
        if (this.mVideoPlayer != null) {
            long duration = this.mVideoPlayer.getDuration();
            int bufferPercentage = this.mVideoPlayer.getBufferPercentage();
            long bufferedPosition = this.mVideoPlayer.getBufferedPosition();
            if (position > duration) {
                position = duration;
            }

            float percent = (float)position * 100.0F / (float)duration;
            int progress = (int)percent;
            if (percent > 99.3F) {
                progress = 100;
            }

            if (this.playerControlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.NOMAL_STYLE) {
                this.seekBar.setSecondaryProgress(bufferPercentage);
                this.seekBar.setProgress(progress);
            }

            if (this.playerControlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.NO_VIDEO_TIEM_STYLE) {
                this.bottomSeekBar.setSecondaryProgress(bufferPercentage);
                this.bottomSeekBar.setProgress(progress);
            }

            if (this.playerControlStyleInEmbed == CTVideoPlayerModel.PlayerControlStyleInEmbedEnum.ONLY_PROGRESS_STYLE) {
                this.bottomSingleSeekBar.setSecondaryProgress(bufferPercentage);
                this.bottomSingleSeekBar.setProgress(progress);
            }

            this.currTimeTv.setText(CTVideoPlayerUtil.formatTime(position));
            this.totalTimeTv.setText(CTVideoPlayerUtil.formatTime(duration));
            this.updateTimeAccessibility(position, duration);
            this.progressChangedCallback(position, duration, bufferedPosition);
        }

    }

    @Override
    public void showProgressInEmbed(boolean show) {
        // Does something only with ONLY_PROGRESS_STYLE. The flag is stored in any mode, but the
        // bar is refreshed at once only in mode 1. Other modes apply it at the next window-mode
        // change.
        if (this.playerControlStyleInEmbed == CTVideoPlayerModel.PlayerControlStyleInEmbedEnum.ONLY_PROGRESS_STYLE) {
            this.progressShownInEmbed = show;
            if (this.currentWindowMode == 1) {
                this.updatePlayerControlVisibility();
            }
        }

    }
}
