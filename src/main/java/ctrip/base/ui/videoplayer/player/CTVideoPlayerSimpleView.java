/*
 * Builds a lightweight control layer for an attached player: it inflates a layout holding a cover
 * image, a play/pause button, two seek bars, time labels, a centre toast, and containers for the
 * loading and error-reload views, then mirrors the player's state into them. The player reports
 * integer states through onPlayStateChanged, which sets the icons, the loader, the error view and
 * the progress timer. Each timer tick calls updateProgress, which feeds setProgress. Both seek
 * bars use a fixed 0..100000 scale, so positions convert as position*100000/duration and back.
 * setViewData must run before playback so that controlStyle and the cover mode are known.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageData;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageManager;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerNetworkManger;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.base.ui.videoplayer.player.view.CTVideoPlayerSeekbarView;
import ctrip.base.ui.videoplayer.player.view.errorreload.CTVideoPlayerViewErrorReloadBaseView;
import ctrip.base.ui.videoplayer.player.view.errorreload.CTVideoPlayerViewErrorReloadView;
import ctrip.base.ui.videoplayer.player.view.errorreload.ErrorReloadStatus;
import ctrip.base.ui.videoplayer.player.view.loading.CTVideoPlayerLoadingBaseView;
import ctrip.base.ui.videoplayer.player.view.loading.CTVideoPlayerLoadingView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.LayoutRes;
import unnamed.ViewIds3;
import unnamed.DrawableResources3;

/**
 * 视频播放器简单的ui封装 - 控制样式 {@link CTVideoPlayerModel.PlayerControlStyleEnum}
 * <p>
 * 播放器UI，包括：封面图，控制view
 */
public class CTVideoPlayerSimpleView extends CTVideoPlayerViewController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    public final String className = CTVideoPlayerSimpleView.class.getName();
    public ViewGroup timeLayout;
    public SeekBar seekBar;
    public View switchScreenBtn;
    public TextView currTimeTv;
    public TextView totalTimeTv;
    public View startOrPauseBtn;
    public CTVideoPlayerViewErrorReloadBaseView errorReloadView;
    public CTVideoPlayerLoadingBaseView loadingView;

    /**
     * Tag values that updatePlayPauseIcon stores on startOrPauseBtn; togglePlayPause compares the
     * tag with playingIconState to decide whether a click pauses or plays.
     */
    public int pausingIconState = 1;  // 暂停图标的state
    public int playingIconState = 2;  // 开始播放图标的state

    public ViewGroup botActionView;
    /**
     * Player position recorded when a drag starts; after seeking it is compared with the new
     * position to log a backward or forward drag.
     */
    public long dragStartPosition;

    /**
     * Set by setViewData and null until then; while null, setProgress updates neither seek bar but
     * still updates the time labels.
     */
    public CTVideoPlayerModel.PlayerControlStyleEnum controlStyle;
    public String videoUrl;
    public String coverImageUrl;
    public boolean hideSwitchScreenBtn;
    public CTVideoPlayerModel.CoverImageModeEnum coverImageMode;
    public CTVideoPlayerSeekbarView bottomSeekBar;
    public TextView centerToastTv;
    public Context context;
    public ViewGroup bottomLayoutContainer;
    /**
     * Null means the model has not been applied; setLoadingState treats null like true, so the
     * loading view appears only when the model explicitly returns false.
     */
    public Boolean hideLoading = null;
    /**
     * Message code for hiding the centre toast; showCenterNetworkToast posts it with a 2000 ms
     * delay.
     */
    public final int toastHideDelay = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view; on the
     * toast message it hides centerToastTv.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == toastHideDelay) {
                centerToastTv.setVisibility(View.GONE);
            }
        }
    };

    public CTVideoPlayerSimpleView(Context context) {
        super(context);
        // Stored before initView runs, because inflation uses this context.
        this.context = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Attaching to this view lets the findViewById calls below search the inflated children.
        LayoutInflater.from(context).inflate(LayoutRes.common_videoplayer_simple_layout, this, true);
        centerToastTv = findViewById(ViewIds3.videoplayer_center_toast_tv);
        timeLayout = findViewById(ViewIds3.videoplayer_time_layout);
        seekBar = findViewById(ViewIds3.videoplayer_seekBar);
        bottomSeekBar = findViewById(ViewIds3.videoplayer_bottom_seekBar);
        switchScreenBtn = findViewById(ViewIds3.videoplayer_switch_screen_btn);
        // Hidden until setViewData calls setSwitchScreenIFHide, which decides its final
        // visibility.
        switchScreenBtn.setVisibility(View.GONE);
        currTimeTv = findViewById(ViewIds3.videoplayer_curr_time_tv);
        totalTimeTv = findViewById(ViewIds3.videoplayer_total_time_tv);
        // mCoverImageIv is inherited from the controller; reset, onPlayStateChanged and
        // updateCoverVisibility toggle it.
        mCoverImageIv = findViewById(ViewIds3.videoplayer_cover_image);
        startOrPauseBtn = findViewById(ViewIds3.videoplayer_bottom_start_or_pause_btn);
        bottomLayoutContainer = findViewById(ViewIds3.videoplayer_bottom_layout_container);
        botActionView = findViewById(ViewIds3.videoplayer_bot_action_view);
        // Must run before initReloadCallback, which dereferences errorReloadView.
        ensureStateViews();

        // The shared 0..100000 scale; setProgress, onProgressChanged and onStopTrackingTouch all
        // hard-code the same constant, so changing it here means changing them too.
        seekBar.setMax(100000);
        bottomSeekBar.setMax(100000);
        startOrPauseBtn.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(ViewIds3.videoplayer_bottom_title_layout).setVisibility(GONE);
        // Fills in the localized no-Wi-Fi text so the toast has content before its first show.
        setNoWifiText();
        initReloadCallback();
    }
    private void initReloadCallback() {
        // The reload button hides the error view. After a 10 ms UI-thread delay it reports a retry
        // through handleErro if the player is still in error, then asks the player to play.
        errorReloadView.setOnReloadViewEventCallback(new CTVideoPlayerViewErrorReloadBaseView.OnReloadViewEventCallback() {
            @Override
            public void onReloadBtnClick() {
                errorReloadView.setVisibility(View.GONE);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoPlayer != null) {
                            if (mVideoPlayer.isError()) {
                                mVideoPlayer.handleErro("fromretry", videoUrl);
                            }
                            mVideoPlayer.play();
                        }
                    }
                }, 10L);
            }
        });
    }

    /**
     * Factory hook called once from ensureStateViews during construction. Because it runs inside
     * the superclass constructor, an override must not rely on its own class's instance fields.
     */
    public CTVideoPlayerViewErrorReloadBaseView createErrorReloadView() {
        return new CTVideoPlayerViewErrorReloadView(getContext());
    }

    /**
     * Factory hook with the same construction-time timing as createErrorReloadView.
     */
    public CTVideoPlayerLoadingBaseView createLoadingView() {
        return new CTVideoPlayerLoadingView(getContext());
    }

    @Override
    public void setViewData(CTVideoPlayerModel playerModel) {
        // Copies display options from the model and applies them. Every style except
        // NO_VIDEO_TIEM_STYLE shows the time row; that style shows the thin bottom seek bar
        // instead.
        controlStyle = playerModel.getPlayerControlStyle();
        videoUrl = playerModel.getVideoUrl();
        coverImageUrl = playerModel.getCoverImageUr();
        hideSwitchScreenBtn = playerModel.isHideSwitchScreenBtn();
        coverImageMode = playerModel.getCoverImageMode();
        hideLoading = playerModel.isHideLoading();
        setCoverImageView(coverImageUrl, videoUrl);
        setVideoTimeShow(controlStyle != CTVideoPlayerModel.PlayerControlStyleEnum.NO_VIDEO_TIEM_STYLE);
        setSwitchScreenIFHide(hideSwitchScreenBtn);
    }

    /**
     * 创建加载视图和错误重载视图
     */
    private void ensureStateViews() {
        // The null checks keep creation to one instance each; each factory result goes into its
        // own FrameLayout container in the layout.
        if (loadingView == null) {
            FrameLayout loadingViewContainer = findViewById(ViewIds3.videoplayer_center_loading_view_container);
            loadingView = createLoadingView();
            loadingViewContainer.addView(loadingView);
        }

        if (errorReloadView == null) {
            FrameLayout errorViewContainer = findViewById(ViewIds3.videoplayer_center_error_load_view_container);
            errorReloadView = createErrorReloadView();
            errorViewContainer.addView(errorReloadView);
        }
    }

    @Override
    public void showLoading() {

    }


    @Override
    public void hideLoading() {
        setLoadingState(false);
    }

    /**
     * Delays the loader so that short prepare or buffer phases do not flash it. When the runnable
     * fires it re-checks the player, does nothing if force-paused, and shows the loader only if
     * the state is still buffering (5), preparing (1) or prepared (2). Example: state 1 followed
     * by 3 within 500 ms leaves the loader hidden.
     */
    private void showLoadingDelayed(long delayed) {
        //离线情况下，不做设置延迟
        if (CTVideoPlayerNetworkManger.isNoneNetwork()) {
            delayed = 0;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoPlayer == null) {
                    return;
                }
                if (mVideoPlayer.isForcePauseStatus()) {
                    return;
                }
                // 仍处于缓冲或准备状态时才显示加载
                if (mVideoPlayer.getCurrentState() == 5
                        || mVideoPlayer.getCurrentState() == 1
                        || mVideoPlayer.getCurrentState() == 2) {
                    setLoadingState(true);
                }
            }
        }, delayed);
    }

    @Override
    public void showChangePosition(long duration, int newPositionProgress) {
    }

    @Override
    public void hideChangePosition() {
    }

    @Override
    public void setProgress(long curentPosion) {
        // Returns early until the player reports a positive real-time duration.
        if (mVideoPlayer == null) {
            return;
        }
        if (mVideoPlayer.getDurationRealTime() <= 0) {
            return;
        }
        // Example: current 30000 of a 120000 duration with 60000 buffered gives progress 25000 and
        // secondary progress 50000.
        long totalDuration = mVideoPlayer.getDuration();
        long bufferedPosition = mVideoPlayer.getBufferedPosition();
        if (curentPosion > totalDuration) {
            curentPosion = totalDuration;
        }

        int secondaryProgress = 0;
        int progress = 0;
        try {
            // Integer division by a zero duration throws ArithmeticException, which is caught; the
            // float division below is then skipped, so both values stay 0.
            secondaryProgress = (int) (bufferedPosition * 100000 / (totalDuration));
            progress = (int) (curentPosion * 100000f / totalDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the seek bar that matches the style is updated; the time labels below are updated
        // for every style.
        if (controlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.NOMAL_STYLE
                || controlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.CONTROL_STYLE_SIMPLE) {
            seekBar.setSecondaryProgress(secondaryProgress);
            seekBar.setProgress(progress);
        }
        if (controlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.NO_VIDEO_TIEM_STYLE) {
            bottomSeekBar.setSecondaryProgress(secondaryProgress);
            bottomSeekBar.setProgress(progress);
        }
        currTimeTv.setText(CTVideoPlayerUtil.formatTime(curentPosion));
        totalTimeTv.setText(CTVideoPlayerUtil.formatTime(totalDuration));
        // Passes the clamped position, duration and buffered position on to the controller's
        // listeners after the views are updated.
        progressChangedCallback(curentPosion, totalDuration, bufferedPosition);
    }

    @Override
    public void updateProgress(boolean checkRestart) {
        // Called on each timer tick. After notifying the player, it shows the full duration once
        // playback has completed; otherwise it shows the current position only while the media
        // player is playing or when checkRestart forces a refresh.
        if (mVideoPlayer == null) {
            return;
        }
        mVideoPlayer.onTimerProgressChange();
        if (mVideoPlayer.isCompleted()) {
            setProgress(
                    mVideoPlayer.getDuration());
        } else {
            if (mVideoPlayer.isMediaPlayerPlaying() || checkRestart) {
                setProgress(
                        mVideoPlayer.getCurrentPosition());
            }
        }
    }

    @Override
    public int getTimerDelay() {
        return 500;
    }

    @Override
    public void setVideoTimeLayoutOnTouchListener(View.OnTouchListener onTouchListener) {
        // Both the bottom action row and the play button get the listener. A null listener or a
        // missing view leaves the existing listeners unchanged.
        if (onTouchListener != null && botActionView != null && startOrPauseBtn != null) {
            botActionView.setOnTouchListener(onTouchListener);
            startOrPauseBtn.setOnTouchListener(onTouchListener);
        }
    }

    @Override
    public void showProgressInEmbed(boolean showProgress) {
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // The player's loading listener always hears the requested state, even when the loading
        // view stays hidden because hideLoading is null or true.
        if (mVideoPlayer == null) {
            return;
        }
        if (mVideoPlayer.getVideoPlayerLoadingShowListener() != null) {
            if (isLoading) {
                mVideoPlayer.getVideoPlayerLoadingShowListener().onShow();
            } else {
                mVideoPlayer.getVideoPlayerLoadingShowListener().onHide();
            }
        }
        boolean isLoadingHide = hideLoading == null ? true : hideLoading;
        loadingView.setVisibility(isLoadingHide ? GONE : isLoading ? VISIBLE : GONE);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void showChangeVolume(int newVolumeProgress) {
    }

    @Override
    public void setVolumeTips() {
    }

    @Override
    public void showChangeBrightness(int newBrightnessProgress) {
    }

    @Override
    public void hideChangeVolume() {

    }

    @Override
    public void showCoverImage() {

    }

    @Override
    public void hideCoverImage() {

    }

    @Override
    public void hideCoverImageIv() {

    }

    @Override
    public void showTopBottomMenuForce(boolean showTopBottomMenu) {
        // Shows or hides the whole bottom bar and reports the change to the controller's
        // listeners.
        bottomLayoutContainer.setVisibility(showTopBottomMenu ? VISIBLE : GONE);
        onTopBottomMenuShowChangedCallback(showTopBottomMenu);
    }

    @Override
    public boolean showCenterNetworkToast() {
        // Returns false without showing anything when an attached player is not the focus player;
        // otherwise it posts the toast and returns true. The runnable repeats the focus check
        // because it runs later on the UI thread. The text is refreshed on each show, and the
        // handler hides the toast 2000 ms after each posting.
        if (mVideoPlayer != null && !mVideoPlayer.isFocusPlayer()) {
            return false;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoPlayer != null && !mVideoPlayer.isFocusPlayer()) {
                    return;
                }
                logToastShow();
                CTVideoPlayerSimpleView.this.setNoWifiText();
                centerToastTv.setVisibility(VISIBLE);
                handler.sendEmptyMessageDelayed(toastHideDelay, 2000);
            }
        });
        return true;
    }

    @Override
    public void showTopBottomMenuIfNeed(boolean clickAction) {
    }

    @Override
    public void setPauseIcon() {
        // setPauseIcon shows the pausing drawable and tags pausingIconState; setPlayIcon does the
        // opposite.
        updatePlayPauseIcon(false);
    }

    @Override
    public void setPlayIcon() {
        updatePlayPauseIcon(true);
    }

    @Override
    public ImageView getCoverImageView() {
        return null;
    }

    @Override
    public View getCoverImageViewContainer() {
        return null;
    }

    @Override
    public void hideLockMenuInEmbed(boolean hideLockMenu) {

    }

    @Override
    public void enterFullScreen() {

    }

    @Override
    public void reset(boolean onlyHidePauseAndProgress, boolean ignoreBottomMenu) {
        // Returns the controls to their starting look: stops the timer, zeroes both seek bars and
        // time labels, hides the error and loading views, and shows the pausing icon. Requires an
        // attached player, because the mute state is read from it. onlyHidePauseAndProgress leaves
        // the cover image as it is, and ignoreBottomMenu leaves the bottom bar as it is.
        cancelUpdateProgressTimer();
        showCoverImage();
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        bottomSeekBar.setProgress(0);
        bottomSeekBar.setSecondaryProgress(0);

        errorReloadView.setVisibility(View.GONE);
        setLoadingState(false);
        setPauseIcon();
        currTimeTv.setText(CTVideoPlayerUtil.formatTime(0));
        totalTimeTv.setText(CTVideoPlayerUtil.formatTime(0));

        // 重置音量
        boolean currIsMute = mVideoPlayer.getCurrentIsMute();
        onVolumeChange(currIsMute, false);
        if (!onlyHidePauseAndProgress) {
            mCoverImageIv.setVisibility(VISIBLE);
        }
        if (!ignoreBottomMenu) {
            showTopBottomMenuForce(false);
        }
    }

    @Override
    public void onClick(View v) {
        // startOrPauseBtn is the only view that registers this listener.
        if (mVideoPlayer == null) {
            return;
        }
        if (v == startOrPauseBtn) {
            togglePlayPause();
        }
    }

    @Override
    public void hideChangeBrightness() {

    }

    @Override
    public void onVolumeChange(boolean isMute, boolean ignoreLog) {

    }

    @Override
    public void onPlayWindowModeChanged(int windowModeChangedTo, boolean ignoreLog) {
        // 3: 全屏
        if (windowModeChangedTo == 3) {
            botActionView.setPadding(DeviceUtil.getPixelFromDip(50), 0, DeviceUtil.getPixelFromDip(50), DeviceUtil.getPixelFromDip(10));
        } else {
            botActionView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onPlayStateChanged(int state) {
        // The default overload, so a pause (4) also refreshes the icon and the loader.
        onPlayStateChanged(state, true);
    }

    @Override
    public void onPlayStateChanged(int state, boolean cancelStopUpdateTimer) {
        // Every state is forwarded to the player's callback first. The playing state (3) hides the
        // cover and loader before the focus check, so a non-focus player does this too; all other
        // UI changes apply only to the focus player.
        if (mVideoPlayer == null) {
            return;
        }
        mVideoPlayer.playerStateChangedCallback(state);
        if (state == 3) {
            mCoverImageIv.setVisibility(View.GONE);
            setLoadingState(false);
        }
        if (!mVideoPlayer.isFocusPlayer()) {
            return;
        }
        // Each call first hides the error view and re-enables the seek bar; the preparing and
        // error cases then disable the bar again.
        errorReloadView.setVisibility(View.GONE);
        seekBar.setEnabled(true);
        switch (state) {
            case 1: // 准备中
                setPlayIcon();
                seekBar.setEnabled(false);
                // A force-paused player never shows the loader; otherwise the 500 ms delay lets
                // quick preparations skip it.
                if (mVideoPlayer != null && !mVideoPlayer.isForcePauseStatus()) {
                    showLoadingDelayed(500);
                } else {
                    setLoadingState(false);
                }
                break;
            case 2: // 准备完成
                startUpdateProgressTimer();
                if (mVideoPlayer != null && !mVideoPlayer.isForcePauseStatus()) {
                    showLoadingDelayed(500);
                } else {
                    setLoadingState(false);
                }
                break;
            case 3: // 播放中
                setLoadingState(false);
                setPlayIcon();
                mCoverImageIv.setVisibility(View.GONE);
                startUpdateProgressTimer();
                break;
            case 5: // 缓冲中
                if (!mVideoPlayer.isForcePauseStatus()) {
                    // Before the first frame is rendered the loader shows at once; afterwards it
                    // waits 500 ms so that short stalls do not flash it.
                    showLoadingDelayed(!mVideoPlayer.hasRenderedFirstFrame ? 0L : 500L);
                } else {
                    setLoadingState(false);
                }
                break;
            case 4: // 暂停
                // When cancelStopUpdateTimer is false, a pause leaves the icon and the loader
                // unchanged.
                if (cancelStopUpdateTimer) {
                    setLoadingState(false);
                    setPauseIcon();
                }
                break;
            case -1: // 出错
                setLoadingState(false);
                seekBar.setEnabled(false);
                errorReloadView.setVisibility(View.VISIBLE);
                // The network status picks the message: no-network text when offline, the generic
                // error text otherwise.
                if (CTVideoPlayerNetworkManger.isNoneNetwork()) {
                    errorReloadView.showTextWithStatus(ErrorReloadStatus.NO_NET);
                } else {
                    errorReloadView.showTextWithStatus(ErrorReloadStatus.ERROR);
                }
                break;
            case 7: // 播放完成
                // Looping playback keeps the timer running and the playing icon shown; only a
                // non-looping completion stops them.
                if (mVideoPlayer != null && mVideoPlayer.isNotLooping()) {
                    cancelUpdateProgressTimer();
                    setLoadingState(false);
                    setPauseIcon();
                }
                updateCoverVisibility();
                break;
        }
    }

    /**
     * 更新封面显示状态
     */
    private void updateCoverVisibility() {
        // Acts only when playback has completed without looping. The cover reappears only in
        // SHOW_WHEN_COMPLETED_EMED_ONLY mode and is hidden in every other mode.
        if (mVideoPlayer == null) {
            return;
        }
        if (mVideoPlayer.isCompleted() && mVideoPlayer.isNotLooping()) {
            if (coverImageMode == CTVideoPlayerModel.CoverImageModeEnum.SHOW_WHEN_COMPLETED_EMED_ONLY) {
                mCoverImageIv.setVisibility(View.VISIBLE);
            } else {
                mCoverImageIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // During a user drag this previews the target time without seeking; for example, progress
        // 25000 on a 120000 duration gives 30000, which is passed to setProgress. Programmatic
        // changes are ignored, so setProgress calling seekBar.setProgress does not loop back here.
        if (mVideoPlayer == null) {
            return;
        }
        if (fromUser) {
            long totalDuration = mVideoPlayer.getDuration();
            if (totalDuration > 0) {
                long newPosition = (int) (progress / 100000f * totalDuration);
                setProgress(newPosition);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the timer so that it does not move the thumb during the drag, and records the
        // start position for drag logging.
        if (mVideoPlayer == null) {
            return;
        }
        cancelUpdateProgressTimer();
        dragStartPosition = mVideoPlayer.getCurrentPosition();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Restarts the timer and moves a completed player back to playing, then seeks to
        // progress*duration/100000; for example, 50000 on 120000 gives 60000. The player's
        // position is then compared with the drag start to log a backward or forward drag; equal
        // positions log nothing.
        if (mVideoPlayer == null) {
            return;
        }
        startUpdateProgressTimer();
        if (mVideoPlayer.isCompleted()) {
            mVideoPlayer.setPalying();
        }
        long totalDuration = mVideoPlayer.getDuration();
        int seekToPosition = (int) (seekBar.getProgress() * totalDuration / 100000);
        mVideoPlayer.seekTo(seekToPosition);
        if (dragStartPosition > mVideoPlayer.getCurrentPosition()) {
            mVideoPlayer.videoDragBackoffLog();
        } else if (dragStartPosition < mVideoPlayer.getCurrentPosition()) {
            mVideoPlayer.videoDragSpeedLog();
        }
    }

    /**
     * Overridable drawable hooks, read by updatePlayPauseIcon on every icon change.
     */
    public int getPlayingIconResId() {
        return DrawableResources3.common_i_videoplayer_playing;
    }

    public int getPausingIconResId() {
        return DrawableResources3.common_i_videoplayer_pausing;
    }

    private void togglePlayPause() {
        // Clicks are ignored while the error view is visible or the player is preparing. A tag
        // equal to playingIconState means pause; anything else, including no tag, means play. The
        // icon and the force-pause flag flip first, then the action depends on the player state.
        // Before playback starts, pausing only reports state 4, while playing starts an idle
        // player and shows the loader. While playing or buffering, it pauses or restarts. When
        // paused or completed, only a resume restarts.
        if (mVideoPlayer == null) {
            return;
        }
        if (errorReloadView.getVisibility() == View.VISIBLE || mVideoPlayer.isPreparing()) {
            return;
        }
        boolean pause = startOrPauseBtn.getTag() != null && Integer.parseInt(String.valueOf(startOrPauseBtn.getTag())) == playingIconState;
        if (pause) {
            logPauseAction();
            setPauseIcon();
            mVideoPlayer.setIsForcePause(true);
        } else {
            setPlayIcon();
            mVideoPlayer.setIsForcePause(false);
        }
        if (mVideoPlayer.isIdle() || mVideoPlayer.isPreparing() || mVideoPlayer.isPrepared()) {
            if (pause) {
                mVideoPlayer.playerStateChangedCallback(4);
            } else {
                if (mVideoPlayer.isIdle()) {
                    mVideoPlayer.play();
                }
                setPlayIcon();
                setLoadingState(true);
                mVideoPlayer.playerStateChangedCallback(mVideoPlayer.getCurrentState());
            }
        } else if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
            if (pause) {
                mVideoPlayer.pause();
            } else {
                mVideoPlayer.restart();
            }
        } else if (mVideoPlayer.isPaused() || mVideoPlayer.isCompleted()) {
            if (!pause) {
                mVideoPlayer.restart();
            }
        }
    }

    private void updatePlayPauseIcon(boolean isPlaying) {
        // The icon and the tag are set together, so the tag stays in step with the visible icon,
        // which togglePlayPause relies on.
        ImageView startOrPauseIcon = startOrPauseBtn.findViewById(ViewIds3.videoplayer_bottom_start_or_pause_icon_iv);
        if (isPlaying) {
            startOrPauseIcon.setImageResource(getPlayingIconResId());
            startOrPauseBtn.setTag(playingIconState);
        } else {
            startOrPauseIcon.setImageResource(getPausingIconResId());
            startOrPauseBtn.setTag(pausingIconState);
        }
    }

    private void logPauseAction() {
        if (mVideoPlayer == null) {
            return;
        }
        // Logs the pause with the player's base log map.
        VideoPlayerLogApiProvider.logAction("c_platform_video_pause", mVideoPlayer.getLogBaseMap());
    }

    private void setNoWifiText() {
        // Reloads the localized text on each call, so the text shown follows the current language
        // data.
        centerToastTv.setText(CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getNoWifiData()));
    }

    private void logToastShow() {
        if (mVideoPlayer == null) {
            return;
        }
        VideoPlayerLogApiProvider.logAction("c_platform_video_toast", mVideoPlayer.getLogBaseMap());
    }

    private void setSwitchScreenIFHide(boolean hide) {
        // The only caller passes hideSwitchScreenBtn itself, so the button simply follows that
        // field. When the button is hidden, the total time label gets 12 dp of right padding.
        if (hideSwitchScreenBtn) {
            hide = true;
        }
        switchScreenBtn.setVisibility(hide ? GONE : VISIBLE);
        if (hide) {
            totalTimeTv.setPadding(0, 0, DeviceUtil.getPixelFromDip(12), 0);
        } else {
            totalTimeTv.setPadding(0, 0, 0, 0);
        }
    }

    private void setVideoTimeShow(boolean show) {
        // The time row and the thin bottom seek bar are mutually exclusive; INVISIBLE rather than
        // GONE keeps the time row's space in the layout.
        timeLayout.setVisibility(show ? VISIBLE : INVISIBLE);
        bottomSeekBar.setVisibility(show ? INVISIBLE : VISIBLE);
    }

}
