/*
 * Draws and drives the default control overlay for a video player: it inflates the basic layout,
 * then wires the seek bar, the play/pause, switch-screen and replay buttons, and the loading and
 * error-reload views. It reacts to play-state and window-mode callbacks from mVideoPlayer.
 * currentWindowMode, topBottomVisible and autoHideTimer are shared by most methods. showCoverImage
 * and hideCoverImage only cancel and restart the countdown that hides the bottom menu; they never
 * touch the cover image. setViewData should run before playback so that autoHiddenInterval and the
 * display flags are set before any countdown starts.
 */
package ctrip.base.ui.videoplayer.player;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.android.basebusiness.utils.CtripNotchUtil;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageData;
import ctrip.base.ui.videoplayer.language.CTVideoPlayerLanguageManager;
import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerOrientationEventListener;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerMuteChangeListener;
import ctrip.base.ui.videoplayer.player.model.PageNumInfo;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerNetworkManger;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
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
import unnamed.DimenRes;

/**
 * The view is its own click and seek-bar listener. onClick tells its sources apart by object
 * identity, so the button fields must keep the same instances that were registered in initViews.
 */
public class CTVideoPlayerBasicView extends CTVideoPlayerViewController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public ViewGroup bottomLayout;
    public ViewGroup timeLayout;
    public View coverImageLayout;
    public SeekBar seekBar;
    public TextView currTimeTv;
    public TextView totalTimeTv;
    public TextView centerToastTv;
    public View startOrPauseBtn;
    public View replayView;
    public View switchScreenBtn;
    // bottom title custom
    public ViewGroup bottomLayoutContainer;
    public ViewGroup customTitleContainer;
    public View customBottomTitleView;
    // loading状态
    public Boolean hideLoading = null;
    // 边屏状态
    public int safeInsetTop;

    // operation menu in embed
    public Boolean lockMenuInEmbed = false;
    /**
     * Mirrors the visibility of bottomLayout. It is written only in showTopBottomMenuForce, so any
     * other change to bottomLayout visibility would leave this flag stale and break the toggle in
     * onClick.
     */
    public boolean topBottomVisible;
    public boolean progressShownInEmbed = false;
    // auto hide top bottom menu
    public boolean showOperationMenuFirstIn;
    /**
     * Countdown length in milliseconds for auto-hiding the menu. setAutoHiddenTimeInterval keeps
     * it at 3000 or more, with 5000 as the fallback.
     */
    public long autoHiddenInterval;
    /**
     * showCoverImage cancels this timer and sets it to null; hideCoverImage creates a fresh one,
     * so at most one countdown is pending at a time.
     */
    public CountDownTimer autoHideTimer;
    // view data
    public String videoUrl;
    public String coverImageUrl;

    // internal view
    public CTVideoPlayerViewErrorReloadBaseView errorReloadView;
    public CTVideoPlayerLoadingBaseView loadingView;

    public boolean hideMuteBtnInEmbed;
    public CTVideoPlayerOrientationEventListener orientationEventListener;
    public CTVideoPlayerModel.CoverImageModeEnum coverImageMode;

    // bottom play control
    public CTVideoPlayerModel.PlayerControlStyleInEmbedEnum playerControlStyle;

    // hide switch screen
    public boolean hideSwitchScreenBtn;
    /**
     * Tag values stored on startOrPauseBtn to record which icon it shows. onPlayPauseClick
     * compares the tag with playIconState, so the two values must differ.
     */
    public int pauseIconState = 1;
    public int playIconState = 2;
    public View bottomActionView;
    /**
     * Playback position captured when a seek drag starts. onStopTrackingTouch compares it with the
     * position after seeking to choose between the backward and forward drag logs.
     */
    public long lastProgressPosition = 0;
    public OnVideoPlayerMuteChangeListener muteChangeListener;
    public Context context;

    /**
     * initViews runs inside the constructor, so any overridden drawable or icon getter it calls
     * runs before subclass field initializers.
     */
    public CTVideoPlayerBasicView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Starts a fresh auto-hide countdown, then shows or hides the menu according to
     * showOperationMenuFirstIn from the model.
     */
    @Override
    public void onViewSelectedResetState() {
        hideCoverImage();
        showTopBottomMenuIfNeed(showOperationMenuFirstIn);
    }

    @Override
    public boolean onBackPressed() {
        return handleBackPress();
    }

    /**
     * When the menu is locked in embed and the mode becomes 1, the menu is forced hidden before
     * the icons and layout are updated for the new mode.
     */
    @Override
    public void onPlayWindowModeChanged(int playWindowMode, boolean hideTitle) {
        if (lockMenuInEmbed) {
            if (playWindowMode == 1) {
                showTopBottomMenuForce(false);
            }
        }

        updateWindowMode(playWindowMode, hideTitle);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        onPlayStateChanged(playState, true);
    }

    /**
     * Players that are not in focus ignore the change completely, including the
     * playerStateChangedCallback forward. Every handled call first hides the replay and error
     * overlays, so only the branch for the new state can show them again.
     */
    @Override
    public void onPlayStateChanged(int playState, boolean user) {
        if (mVideoPlayer == null) return;

        if (!mVideoPlayer.isFocusPlayer()) return;

        replayView.setVisibility(View.GONE);
        errorReloadView.setVisibility(View.GONE);
        mVideoPlayer.playerStateChangedCallback(playState);

        switch (playState) {
            // State 0 shows the cover image, locks the seek bar and resets menu and countdown as
            // when the view is newly selected.
            case 0:
                mCoverImageIv.setVisibility(VISIBLE);
                setSeekBarEnabled(false);
                onViewSelectedResetState();
                break;
            // State 1 locks seeking and shows the playing icon. Unless the user force-paused, the
            // spinner decision is deferred by 500 ms; otherwise the spinner is hidden at once.
            case 1:
                setSeekBarEnabled(false);
                setPlayIcon();
                setVolumeTips();
                if (!mVideoPlayer.isForcePauseStatus()) {
                    hideCoverImage();
                    updateLoadingStateDelayed(500);
                } else {
                    setLoadingState(false);
                }
                break;
            // State 3 clears the spinner and cover image and starts the progress timer, without
            // re-enabling the seek bar.
            case 3:
                loadingView.dismissLoading();
                setPlayIcon();
                hideCoverImage();
                mCoverImageIv.setVisibility(GONE);
                startUpdateProgressTimer();
                break;
            // State 2 enables seeking and starts progress updates. The spinner follows the same
            // deferred-or-hidden rule as state 1.
            case 2:
                setSeekBarEnabled(true);
                startUpdateProgressTimer();
                if (!mVideoPlayer.isForcePauseStatus()) {
                    updateLoadingStateDelayed(500);
                    hideCoverImage();
                } else {
                    setLoadingState(false);
                }
                break;
            // State 5 defers the spinner by 260 ms before the first frame has been rendered and by
            // 500 ms after. If the user force-paused, the spinner is shown immediately.
            case 5:
                if (!mVideoPlayer.isForcePauseStatus()) {
                    updateLoadingStateDelayed(!mVideoPlayer.hasRenderedFirstFrame ? 260 : 500);
                } else {
                    loadingView.showLoading();
                }
                break;
            // State -1 hides the menu, disables seeking and shows the error overlay, choosing the
            // no-network text when there is no connection and the generic error text otherwise.
            case -1:
                showTopBottomMenuForce(false);
                loadingView.dismissLoading();
                errorReloadView.setVisibility(VISIBLE);
                seekBar.setEnabled(false);
                if (CTVideoPlayerNetworkManger.isNoneNetwork()) {
                    errorReloadView.showTextWithStatus(ErrorReloadStatus.NO_NET);
                } else {
                    errorReloadView.showTextWithStatus(ErrorReloadStatus.ERROR);
                }
                break;
            // State -12 shows the same overlay but always with the no-network text.
            case -12:
                showTopBottomMenuForce(false);
                loadingView.dismissLoading();
                errorReloadView.setVisibility(VISIBLE);
                errorReloadView.showTextWithStatus(ErrorReloadStatus.NO_NET);
                seekBar.setEnabled(false);
                break;

            // For state 4 the icon, menu and countdown change only when user is true. A non-user
            // change only stops the progress timer and leaves the UI as it was.
            case 4:
                if (user) {
                    loadingView.dismissLoading();
                    setPauseIcon();
                    showCoverImage();
                    setTopBottomVisibleAndTimer(true);
                }
                cancelUpdateProgressTimer();
                break;

            // State 7 stops progress updates, applies the completed-state cover rule, shows the
            // replay view and forces the menu visible.
            case 7:
                cancelUpdateProgressTimer();
                updateCoverImageVisibility();
                loadingView.dismissLoading();
                replayView.setVisibility(VISIBLE);
                showTopBottomMenuForce(true);
                setPauseIcon();
                break;

            default:
                break;
        }
    }

    /**
     * Overridable icon hooks. updatePlayPauseIcon is final and reads these, so subclasses change
     * the artwork here and not the switching logic.
     */
    public int getPlayingIconResId() {
        return DrawableResources3.common_i_videoplayer_playing;
    }

    public int getPausingIconResId() {
        return DrawableResources3.common_i_videoplayer_pausing;
    }

    @Override
    public void setPauseIcon() {
        updatePlayPauseIcon(false);
    }

    @Override
    public void setPlayIcon() {
        updatePlayPauseIcon(true);
    }

    /**
     * The icon and the tag change together. onPlayPauseClick decides between pause and resume from
     * the tag alone, so setting the image without the tag would invert the next click.
     */
    public final void updatePlayPauseIcon(boolean playing) {
        ImageView btn = startOrPauseBtn.findViewById(ViewIds3.videoplayer_bottom_start_or_pause_icon_iv);
        if (playing) {
            btn.setImageResource(getPlayingIconResId());
            startOrPauseBtn.setTag(playIconState);
        } else {
            btn.setImageResource(getPausingIconResId());
            startOrPauseBtn.setTag(pauseIconState);
        }
    }


    @Override
    public void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingView.dismissLoading();
    }

    @Override
    public void onVolumeChange(boolean mute, boolean hideTitle) {
        if (muteChangeListener != null) {
            muteChangeListener.onMuteChange(mute);
        }
    }

    @Override
    public void setVideoPlayerMuteChangeListener(OnVideoPlayerMuteChangeListener videoPlayerMuteChangeListener) {
        super.setVideoPlayerMuteChangeListener(videoPlayerMuteChangeListener);
        this.muteChangeListener = videoPlayerMuteChangeListener;
    }

    @Override
    public boolean volumeIconOpen() {
        return false;
    }

    /**
     * The spinner decision is made when the delay ends, using the player state at that moment. If
     * the player has left states 5, 1 and 2 by then, the spinner is hidden instead. With no
     * network the delay becomes 0, so the check runs right away.
     */
    public final void updateLoadingStateDelayed(long delayMillis) {
        long realDelayMillis = CTVideoPlayerNetworkManger.isNoneNetwork() ? 0 : delayMillis;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoPlayer == null) return;

                if (mVideoPlayer.getCurrentState() == 5 || mVideoPlayer.getCurrentState() == 1 || mVideoPlayer.getCurrentState() == 2) {
                    setLoadingState(true);
                } else {
                    setLoadingState(false);
                }
            }
        }, realDelayMillis);
    }

    /**
     * The loading-show listener is always told the outcome first. A hideLoading value of true then
     * suppresses the spinner itself, while null or false lets loading decide.
     */
    @Override
    public void setLoadingState(boolean loading) {
        if (mVideoPlayer == null) return;

        if (mVideoPlayer.getVideoPlayerLoadingShowListener() != null) {
            if (loading) {
                mVideoPlayer.getVideoPlayerLoadingShowListener().onShow();
            } else {
                mVideoPlayer.getVideoPlayerLoadingShowListener().onHide();
            }
        }
        // hideLoading comes from the model and may be null, which is treated like false.
        if (hideLoading != null && hideLoading) {
            loadingView.dismissLoading();
            return;
        }
        if (loading) {
            loadingView.showLoading();
        } else {
            loadingView.dismissLoading();
        }
    }

    /**
     * Returns true when the back press was consumed. Example: in full-screen embed with mode 3 and
     * rotation supported, listeners get the vertical-screen event, exitHorizontalWindow runs and
     * true is returned. In mode 2 with rotation supported, listeners and the close log fire but
     * false is returned. Outside full-screen embed, immersion is exited before horizontal;
     * otherwise false is returned.
     */
    public final boolean handleBackPress() {
        if (mVideoPlayer == null) return false;

        if (mVideoPlayer.isIsFullScreenEmbed()) {
            boolean back = false;
            // Mode 3 here notifies listeners of the switch to vertical; mode 2 logs a close and
            // notifies of the back button. Both set back to true.
            if (currentWindowMode == 3) {
                if (mVideoPlayer != null) {
                    if (mVideoPlayer.getCTVideoPlayerEvent() != null) {
                        mVideoPlayer.getCTVideoPlayerEvent().onClickToVerticalScreen();
                    }
                }
                if (orientationEventListener != null) {
                    orientationEventListener.onClickToVerticalScreen();
                }
                back = true;
            } else if (currentWindowMode == 2) {
                if (mVideoPlayer != null) {
                    if (mVideoPlayer.getCTVideoPlayerEvent() != null) {
                        logCloseAction();
                        mVideoPlayer.getCTVideoPlayerEvent().onEmbedWindowBackBtnClick();
                    }
                }
                if (orientationEventListener != null) {
                    orientationEventListener.onEmbedWindowBackBtnClick();
                }
                back = true;
            }

            // Without rotation support, the listener notifications are the whole response.
            if (!mVideoPlayer.isSupportRotateFullScreenEmbed()) {
                return back;
            }

            {
                // With rotation support only mode 3 is handled locally; every other mode lets the
                // press through.
                if (currentWindowMode == 3) {
                    mVideoPlayer.exitHorizontalWindow();
                } else {
                    return false;
                }
            }
        } else if (mVideoPlayer.isImmersionWindow()) {
            mVideoPlayer.exitImmersionWindow();
        } else if (mVideoPlayer.isHorizontalWindow()) {
            mVideoPlayer.exitHorizontalWindow();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Order matters: the notch check fills safeInsetTop before any padding is scheduled, and
     * initLoadingViews must create replayView and errorReloadView before the replay click listener
     * and the reload callback are attached to them.
     */
    private void initViews() {
        checkNotchScreen();

        LayoutInflater.from(context).inflate(LayoutRes.common_videoplayer_basic_layout, this, true);
        findViewById(ViewIds3.videoplayer_gallery_praiseview).setVisibility(GONE);

        mCoverImageIv = findViewById(ViewIds3.videoplayer_cover_image);
        coverImageLayout = findViewById(ViewIds3.videoplayer_cover_image_layout);
        startOrPauseBtn = findViewById(ViewIds3.videoplayer_bottom_start_or_pause_btn);
        switchScreenBtn = findViewById(ViewIds3.videoplayer_switch_screen_btn);
        bottomLayout = findViewById(ViewIds3.videoplayer_bottom_layout);

        bottomLayoutContainer = findViewById(ViewIds3.videoplayer_bottom_layout_container);
        findViewById(ViewIds3.videoplayer_bottom_title_layout_default_part).setVisibility(GONE);
        findViewById(ViewIds3.videoplayer_bottom_title_layout).setBackground(null);

        timeLayout = findViewById(ViewIds3.videoplayer_time_layout);
        seekBar = findViewById(ViewIds3.videoplayer_seekBar);

        findViewById(ViewIds3.videoplayer_bottom_seekBar).setVisibility(GONE);
        currTimeTv = findViewById(ViewIds3.videoplayer_curr_time_tv);
        totalTimeTv = findViewById(ViewIds3.videoplayer_total_time_tv);
        centerToastTv = findViewById(ViewIds3.videoplayer_center_toast_tv);
        customTitleContainer = findViewById(ViewIds3.videoplayer_bottom_title_layout_custom_container);

        bottomActionView = findViewById(ViewIds3.videoplayer_bot_action_view);
        bottomActionView.setBackground(getBottomActionLayoutBgDrawable());

        // Creates the loading, error-reload and replay views, which later lines in this method
        // dereference.
        initLoadingViews();

        startOrPauseBtn.setOnClickListener(this);
        switchScreenBtn.setOnClickListener(this);
        replayView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        setOnClickListener(this);
        // Clicks on the whole view reach onClick as view == this, which toggles the menu.
        setBottomActionTouchListener(bottomActionView);

        // The seek bar works in percent; setProgress and the seek handlers convert between 0–100
        // and milliseconds.
        seekBar.setMax(100);
        setNoWifiText();
        setupReloadCallback();
    }

    private void setMuteWhenPlayModeChanged(int playWindowMode) {
        if (mVideoPlayer == null) return;

        boolean shouldMuteInEmbed = hideMuteBtnInEmbed && ((currentWindowMode == 1) || mVideoPlayer.isIsFullScreenEmbed());
        if (!mVideoPlayer.isNoUnifiedMute()) {
            if (playWindowMode == 1 && shouldMuteInEmbed) {
                mVideoPlayer.setVolumeMuteInner(true, false, false);
            } else {
                mVideoPlayer.setVolumeMuteInner(mVideoPlayer.isGlobalMute(), false, false);
            }
        }
        setVolumeTips();
    }

    @Override
    public void hideCoverImageIv() {
        mCoverImageIv.setVisibility(GONE);
    }

    /**
     * Showing the menu starts the auto-hide countdown only while the player is actively playing,
     * so the menu stays up while paused, force-paused or completed. Hiding it always cancels the
     * countdown.
     */
    private void setTopBottomVisibleAndTimer(boolean visible) {
        if (mVideoPlayer == null) return;

        showTopBottomMenuIfNeed(visible);

        if (visible) {
            // Paused, force-paused and completed players are excluded here, so the countdown never
            // hides the menu in those states.
            if (!mVideoPlayer.isPaused() && !mVideoPlayer.isForcePauseStatus() && !mVideoPlayer.isCompleted()) {
                hideCoverImage();
            }
        } else {
            showCoverImage();
        }
    }

    /**
     * The only writer of topBottomVisible. It also notifies the menu-change callback even when
     * visibility did not change.
     */
    @Override
    public void showTopBottomMenuForce(boolean visible) {
        bottomLayout.setVisibility(visible ? VISIBLE : GONE);
        topBottomVisible = visible;
        onTopBottomMenuShowChangedCallback(visible);
    }

    /**
     * When the menu is locked and the player is in the embed window, the menu stays hidden
     * whatever is requested.
     */
    @Override
    public void showTopBottomMenuIfNeed(boolean visible) {
        if (mVideoPlayer == null) return;
        boolean show;

        {
            if (lockMenuInEmbed && mVideoPlayer.isEmbedWindow()) {
                show = false;
            } else {
                show = visible;
            }
        }
        showTopBottomMenuForce(show);
    }

    /**
     * Skips work when the real-time duration is not yet positive. A completed player is pinned to
     * the full duration. Otherwise the position is pushed only while the media player is playing,
     * unless forceUpdate is set.
     */
    @Override
    public void updateProgress(boolean forceUpdate) {
        if (mVideoPlayer == null) return;
        if (mVideoPlayer.getDurationRealTime() <= 0) {
            return;
        }

        if (mVideoPlayer.isCompleted()) {
            setProgress(mVideoPlayer.getDuration());
            return;
        }
        if (!mVideoPlayer.isMediaPlayerPlaying() && !forceUpdate) {
            return;
        }
        setProgress(mVideoPlayer.getCurrentPosition());
    }

    /**
     * Clamps position to the duration, converts it to percent and rounds anything above 99.3 up to
     * 100 so the bar looks full near the end. Example: 59,700 of 60,000 ms gives 99.5, shown as
     * 100; 30,000 gives 50.
     */
    @Override
    public void setProgress(long position) {
        if (mVideoPlayer == null) return;
        long duration = mVideoPlayer.getDuration();

        int bufferPercentage = mVideoPlayer.getBufferPercentage();
        long bufferedPosition = mVideoPlayer.getBufferedPosition();

        // A seek past the end (position greater than duration) is shown as the end.
        if (position > duration) {
            position = duration;
        }

        float percent = position * 100f / duration;
        int progress = percent > 99.3f ? 100 : (int) percent;

        // Secondary progress takes the buffer percentage directly, which matches the 0–100 scale
        // set in initViews.
        seekBar.setSecondaryProgress(bufferPercentage);
        seekBar.setProgress(progress);
        currTimeTv.setText(CTVideoPlayerUtil.formatTime(position));
        totalTimeTv.setText(CTVideoPlayerUtil.formatTime(duration));

        progressChangedCallback(position, duration, bufferedPosition);
    }

    /**
     * The thumb offset is reset to 0 on every call, whichever way the bar is switched.
     */
    public final void setSeekBarEnabled(boolean enabled) {
        if (enabled) {
            seekBar.setEnabled(true);
        } else {
            seekBar.setEnabled(false);
        }

        seekBar.setThumbOffset(0);
    }

    /**
     * Stops the progress timer so player updates do not fight the drag, and stops the auto-hide
     * countdown so the menu stays up while dragging. It also records the starting position for the
     * drag direction log.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mVideoPlayer == null) return;

        showCoverImage();
        cancelUpdateProgressTimer();
        lastProgressPosition = mVideoPlayer.getCurrentPosition();

        if (mVideoPlayer.getCTVideoPlayerEvent() != null) {
            mVideoPlayer.getCTVideoPlayerEvent().onStartTouchProgressBar();
        }
    }

    /**
     * Only user drags update the labels. Example: progress 25 on an 80,000 ms video previews
     * 20,000 ms without seeking; the real seek happens on release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mVideoPlayer == null) return;
        if (fromUser) {
            long duration = mVideoPlayer.getDuration();
            if (duration > 0) {
                int newPosition = (int) (progress / 100f * duration);
                setProgress(newPosition);
            }
        }
    }

    /**
     * Maps the final percent back to milliseconds and seeks. Example: progress 25 with duration
     * 80,000 seeks to 20,000. A completed player is first marked as playing so the seek resumes
     * playback, and the countdown and progress timer are restarted.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoPlayer == null) return;

        if (mVideoPlayer.isCompleted()) {
            mVideoPlayer.setPalying();
        }

        long duration = mVideoPlayer.getDuration();
        int time = (int) (duration * seekBar.getProgress() / 100f);
        mVideoPlayer.seekTo(time);
        hideCoverImage();
        startUpdateProgressTimer();
        // Equal positions log nothing; an earlier position logs a backward drag and a later one a
        // forward drag.
        if (lastProgressPosition > mVideoPlayer.getCurrentPosition()) {
            mVideoPlayer.videoDragBackoffLog();
        } else if (lastProgressPosition < mVideoPlayer.getCurrentPosition()) {
            mVideoPlayer.videoDragSpeedLog();
        }

        if (mVideoPlayer.getCTVideoPlayerEvent() != null) {
            mVideoPlayer.getCTVideoPlayerEvent().onStopTouchProgressBar();
        }
    }

    /**
     * Dispatches by source. The switch-screen button either notifies orientation listeners
     * (full-screen embed) or changes the window itself; the play button goes through
     * onPlayPauseClick; replay restarts; a tap on the view toggles the menu.
     */
    @Override
    public void onClick(View view) {
        if (mVideoPlayer == null) return;

        // In full-screen embed, mode 2 notifies a switch to horizontal and mode 3 a switch to
        // vertical, before any rotation is done here.
        if (view == switchScreenBtn) {
            if (mVideoPlayer.isIsFullScreenEmbed()) {
                if (currentWindowMode == 2) {
                    if (mVideoPlayer != null) {
                        if (mVideoPlayer.getCTVideoPlayerEvent() != null) {
                            mVideoPlayer.getCTVideoPlayerEvent().onClickToHorizontalScreen();
                        }
                    }
                    if (orientationEventListener != null) {
                        orientationEventListener.onClickToHorizontalScreen();
                    }
                } else if (currentWindowMode == 3) {
                    if (mVideoPlayer != null) {
                        if (mVideoPlayer.getCTVideoPlayerEvent() != null) {
                            mVideoPlayer.getCTVideoPlayerEvent().onClickToVerticalScreen();
                        }
                    }
                    if (orientationEventListener != null) {
                        orientationEventListener.onClickToVerticalScreen();
                    }
                }

                // Rotation runs only when supported: from embed or immersion it enters horizontal,
                // from any other window it exits horizontal.
                if (mVideoPlayer.isSupportRotateFullScreenEmbed())

                {
                    if (mVideoPlayer.isEmbedWindow() || mVideoPlayer.isImmersionWindow()) {
                        mVideoPlayer.enterHorizontalWindowAction(false);
                    } else
                        mVideoPlayer.exitHorizontalWindow();
                }
            } else {
                // Outside full-screen embed, embed goes through enterFullScreen, immersion enters
                // horizontal and horizontal exits it.
                if (mVideoPlayer.isEmbedWindow()) {
                    enterFullScreen();
                } else if (mVideoPlayer.isImmersionWindow()) {
                    mVideoPlayer.enterHorizontalWindowAction(false);
                } else if (mVideoPlayer.isHorizontalWindow()) {
                    mVideoPlayer.exitHorizontalWindow();

                }
            }
        } else if (view == startOrPauseBtn) {
            onPlayPauseClick();
        } else if (view == replayView) {
            mVideoPlayer.restart();
        } else if (view == this) {
            // Embed taps in mode 1 are reported to the event listener before the menu toggle.
            if (currentWindowMode == 1) {
                if (mVideoPlayer != null) {
                    if (mVideoPlayer.getCTVideoPlayerEvent() != null) {
                        mVideoPlayer.getCTVideoPlayerEvent().onWindowClickInEmbed();
                    }
                }
            }
            // While completed, paused or force-paused a tap can only show the menu, never hide it;
            // during playback each tap flips it.
            if (mVideoPlayer.isCompleted() || mVideoPlayer.isPaused() || mVideoPlayer.isForcePauseStatus()) {
                if (!topBottomVisible) {
                    setTopBottomVisibleAndTimer(!topBottomVisible);
                }
            } else {
                setTopBottomVisibleAndTimer(!topBottomVisible);
            }
        }
    }

    /**
     * The log helpers send a fixed action key with the player's base log map and do nothing
     * without a player.
     */
    public final void logPauseAction() {
        if (mVideoPlayer == null) return;
        VideoPlayerLogApiProvider.logAction("c_platform_video_pause", mVideoPlayer.getLogBaseMap());
    }

    public final void logCloseAction() {
        if (mVideoPlayer == null) return;
        VideoPlayerLogApiProvider.logAction("c_platform_video_close", mVideoPlayer.getLogBaseMap());
    }

    /**
     * Taps are ignored while the error overlay is visible or the player is preparing. The
     * direction is taken from the button tag; a missing tag counts as resume. Icon, listener and
     * the force-pause flag change first, then the player is driven according to its current state.
     */
    public final void onPlayPauseClick() {
        if (mVideoPlayer == null) return;
        if (errorReloadView.getVisibility() == VISIBLE) {
            return;
        }

        if (mVideoPlayer.isPreparing()) {
            return;
        }


        // the button shows the playing icon, so this click pauses
        boolean pause = false;
        // The tag is read through String.valueOf, so Integer tags written by updatePlayPauseIcon
        // parse back to 1 or 2.
        if (startOrPauseBtn.getTag() != null) {
            pause = Integer.parseInt(String.valueOf(startOrPauseBtn.getTag())) == playIconState;
        }

        if (pause) {
            logPauseAction();
            setPauseIcon();
            notifyPlayPauseClick(false);
            mVideoPlayer.setIsForcePause(true);
        } else {
            // Change the pause button to play
            setPlayIcon();
            notifyPlayPauseClick(true);
            mVideoPlayer.setIsForcePause(false);
        }

        // Before playback has started, a pause only emits state 4 to callbacks. A resume calls
        // play() only from idle, shows the spinner, restarts the countdown and re-emits the
        // current state so the UI is redrawn.
        if (mVideoPlayer.isIdle() || mVideoPlayer.isPreparing() || mVideoPlayer.isPrepared()) {
            if (pause) {
                mVideoPlayer.playerStateChangedCallback(4);
            } else {
                if (mVideoPlayer.isIdle()) {
                    mVideoPlayer.play();
                }
                setPlayIcon();
                loadingView.showLoading();
                hideCoverImage();
                mVideoPlayer.playerStateChangedCallback(mVideoPlayer.getCurrentState());
            }
        } else if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
            // While playing or buffering, pause really pauses. A resume here calls restart.
            if (pause) {
                mVideoPlayer.pause();
            } else {
                mVideoPlayer.restart();
            }
        } else if (mVideoPlayer.isPaused() || mVideoPlayer.isCompleted()) {
            // Paused or completed players only respond to resume; a pause request changes just the
            // icon and flag.
            if (!pause) {
                mVideoPlayer.restart();
            }
        }
    }

    /**
     * isPlay is true when the click resumes playback and false when it pauses.
     */
    public final void notifyPlayPauseClick(boolean isPlay) {
        if (mVideoPlayer == null) return;
        if (mVideoPlayer != null) {
            if (mVideoPlayer.getCTVideoPlayerEvent() != null) {
                mVideoPlayer.getCTVideoPlayerEvent().onVideoPlayerPlayOrPauseClick(isPlay);
            }
        }
    }

    /**
     * Acts only from a plain embed window, not from full-screen embed. The horizontal model is
     * checked before the immersive one; if neither applies nothing happens.
     */
    @Override
    public void enterFullScreen() {
        if (mVideoPlayer == null) return;

        if (mVideoPlayer.isEmbedWindow() && !mVideoPlayer.isIsFullScreenEmbed()) {
            if (mVideoPlayer.isToHorizontalModel()) {
                mVideoPlayer.enterHorizontalWindowAction(false);
            } else if (mVideoPlayer.isToImmersionHorizontalModel()) {
                mVideoPlayer.enterImmersionWindow();
            }
        }
    }

    /**
     * Overridable switch-screen icons for modes 1, 2 and 3, chosen by updateSwitchScreenIcon.
     */
    public int getSwitchScreenIconExpandResId() {
        return DrawableResources3.common_i_videoplayer_extend;
    }

    public int getSwitchScreenIconVerticaLResId() {
        return DrawableResources3.common_i_videoplayer_screen_rotation_v;
    }

    public int getSwitchScreenIconHorizontalResId() {
        return DrawableResources3.common_i_videoplayer_screen_rotation_h;
    }

    /**
     * Copies display options from the model. The interval is set before anything can start the
     * countdown, and the custom title view is created before refreshCustomBottomTitle attaches it.
     */
    @Override
    public void setViewData(CTVideoPlayerModel model) {
        showOperationMenuFirstIn = model.isShowOperationMenuFirstIn();
        videoUrl = model.getVideoUrl();
        coverImageUrl = model.getCoverImageUr();
        hideMuteBtnInEmbed = model.isHideMuteBtnInEmbed();
        playerControlStyle = model.getPlayerControlStyleInEmbed();
        coverImageMode = model.getCoverImageMode();
        hideSwitchScreenBtn = model.isHideSwitchScreenBtn();
        hideLoading = model.isHideLoading();
        // A null or NaN interval falls back to 5000 ms; see setAutoHiddenTimeInterval.
        setAutoHiddenTimeInterval(model.getAutoHiddenTimeInterval());

        // bottom title
        CTVideoPlayerCustomBaseView customView = model.getVideoPlayerCustomView();
        // With no custom view, customBottomTitleView keeps its previous value, so an earlier title
        // remains attached.
        if (customView!=null)
            customBottomTitleView = customView.createBottomTitleCustomView();
        setCoverImageView(coverImageUrl, videoUrl);
        refreshCustomBottomTitle();
        setVideoTimeShow(true);

        // Applies the model's hide flag to the switch-screen button straight away.
        setSwitchScreenIFHide(hideSwitchScreenBtn);
    }

    /**
     * The model flag wins: once hideSwitchScreenBtn is set, a request to show the button is turned
     * into hide. Hiding the button gives the total-time label 12 dp of right padding so it does
     * not sit against the edge.
     */
    private void setSwitchScreenIFHide(boolean hide) {
        if (hideSwitchScreenBtn) {
            hide = true;
        }
        switchScreenBtn.setVisibility(hide ? GONE : VISIBLE);
        if (hide) {
            totalTimeTv.setPadding(0, 0, DeviceUtil.getPixelFromDip(12.0f), 0);
        } else {
            totalTimeTv.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void hideLockMenuInEmbed(boolean userAction) {
        showTopBottomMenuForce(!lockMenuInEmbed);

        lockMenuInEmbed = lockMenuInEmbed;
    }

    /**
     * Applies only in the progress-only embed style; the layout is refreshed immediately only in
     * mode 1.
     */
    @Override
    public void showProgressInEmbed(boolean needShowProgressBar) {
        if (playerControlStyle == CTVideoPlayerModel.PlayerControlStyleInEmbedEnum.ONLY_PROGRESS_STYLE) {
            progressShownInEmbed = needShowProgressBar;
            if (currentWindowMode == 1) {
                updateBottomLayoutVisibility();
            }
        }
    }

    public Drawable getBottomActionLayoutBgDrawable() {
        return ContextCompat.getDrawable(getContext(), DrawableResources3.common_videoplayer_bottom_mune_bg);
    }

    public boolean isTopBottomVisible() {
        return topBottomVisible;
    }

    /**
     * Rounds the dimension to the nearest pixel. Example: 48.6 px becomes 49.
     */
    public int getBottomMenuHeight() {
        return (int) (getResources().getDimension(DimenRes.videoplayer_bottom_menu_height) + 0.5f);
    }

    /**
     * Records the mode first, since every following update reads currentWindowMode. On devices
     * without landscape support the switch button is shown in mode 1 and hidden in mode 2.
     */
    public final void updateWindowMode(int playWindowMode, boolean hideTitle) {
        if (mVideoPlayer == null) return;
        currentWindowMode = playWindowMode;
        if (playWindowMode == 1) {
            updateSwitchScreenIcon(playWindowMode);
            if (mVideoPlayer != null && !mVideoPlayer.isDeviceSupportLandscape) {
                setSwitchScreenIFHide(false);
            }
        } else if (playWindowMode == 2) {
            updateSwitchScreenIcon(playWindowMode);
            if (mVideoPlayer != null && !mVideoPlayer.isDeviceSupportLandscape) {
                setSwitchScreenIFHide(true);
            }
        } else if (playWindowMode == 3) {
            updateSwitchScreenIcon(playWindowMode);
        }

        // These refreshes depend on the new mode: title, bottom bar, completed cover, container
        // padding and bottom spacer height.
        updateCustomTitleVisibility(hideTitle);
        updateBottomLayoutVisibility();
        updateCoverImageVisibility();
        scheduleContainerPadding();
        updateSafeHeight();
    }

    public final void updateSwitchScreenIcon(int playWindowMode) {
        ImageView btn = switchScreenBtn.findViewById(ViewIds3.videoplayer_switch_screen_btn_icon_iv);
        if (playWindowMode == 1) {
            btn.setImageResource(getSwitchScreenIconExpandResId());
        } else if (playWindowMode == 2) {
            btn.setImageResource(getSwitchScreenIconVerticaLResId());
        } else if (playWindowMode == 3) {
            btn.setImageResource(getSwitchScreenIconHorizontalResId());
        }
    }

    /**
     * Acts only when playback is completed. The cover stays visible only in mode 1 with the
     * show-when-completed-embed-only setting; any other state leaves the cover untouched.
     */
    public final void updateCoverImageVisibility() {
        if (mVideoPlayer == null) return;
        if (mVideoPlayer.isCompleted()) {
            if (currentWindowMode == 1 && coverImageMode == CTVideoPlayerModel.CoverImageModeEnum.SHOW_WHEN_COMPLETED_EMED_ONLY) {
                mCoverImageIv.setVisibility(VISIBLE);
            } else {
                mCoverImageIv.setVisibility(GONE);
            }
        }
    }

    /**
     * The mode and inset are read when the 300 ms delay ends, not when it is scheduled, so the
     * latest mode is applied. Mode 3 requests the padding that uses safeInsetTop from the notch
     * check.
     */
    public final void scheduleContainerPadding() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoPlayer != null) {
                    mVideoPlayer.setContainerPadding(currentWindowMode == 3, safeInsetTop);
                }
            }
        }, 300);
    }

    /**
     * Both bottom spacer views get 0 in mode 1 and 10 dp in any other mode.
     */
    public final void updateSafeHeight() {
        int safeHeight = 0;
        if (currentWindowMode == 1) {
            safeHeight = 0;
        } else {
            safeHeight = DeviceUtil.getPixelFromDip(10);
        }

        View view1 = findViewById(ViewIds3.videoplayer_bottom_safe_height_1);
        View view2 = findViewById(ViewIds3.videoplayer_bottom_safe_height_2);
        ViewGroup.LayoutParams layoutParams1 = view1.getLayoutParams();
        layoutParams1.height = safeHeight;
        view1.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
        layoutParams2.height = safeHeight;
        view2.setLayoutParams(layoutParams2);
    }

    /**
     * The bottom bar is hidden only in the progress-only style while in mode 1.
     */
    public final void updateBottomLayoutVisibility() {
        if (playerControlStyle == CTVideoPlayerModel.PlayerControlStyleInEmbedEnum.ONLY_PROGRESS_STYLE && currentWindowMode == 1) {
            bottomLayoutContainer.setVisibility(View.GONE);
        } else {
            bottomLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    // bottom title operation-------------------
    public final void refreshCustomBottomTitle() {
        // Clearing the container first keeps repeated calls from stacking copies and detaches the
        // view if it is already in this container.
        if (customBottomTitleView != null) {
            customTitleContainer.removeAllViews();
            customTitleContainer.setVisibility(VISIBLE);
            customTitleContainer.addView(customBottomTitleView);
        } else {
            customTitleContainer.setVisibility(GONE);
        }
    }

    /**
     * Mode 1 never shows the custom title; other modes show it whenever a custom view exists. The
     * hideTitle argument is not consulted.
     */
    public final void updateCustomTitleVisibility(boolean hideTitle) {
        if (mVideoPlayer == null) return;
        if (currentWindowMode == 1) {
            customTitleContainer.setVisibility(GONE);
            return;
        }

        {
            int visibility = customBottomTitleView != null ? VISIBLE : GONE;
            customTitleContainer.setVisibility(visibility);
        }
    }

    /**
     * INVISIBLE keeps the time labels' space in the layout, unlike GONE.
     */
    private void setVideoTimeShow(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        timeLayout.setVisibility(visibility);
    }


    /**
     * Converts seconds to milliseconds with a 3000 ms floor. Example: 2.5 becomes 2500 and is
     * raised to 3000; 4.2 becomes 4200; null or NaN gives 5000. Any exception also falls back to
     * 5000.
     */
    public final void setAutoHiddenTimeInterval(Double autoHiddenTimeInterval) {
        try {
            if (autoHiddenTimeInterval == null || autoHiddenTimeInterval.isNaN()) {
                this.autoHiddenInterval = 5000;
            } else {
                long millSeconds = (long) (autoHiddenTimeInterval * 1000);
                if (millSeconds <= 3000) {
                    this.autoHiddenInterval = 3000;
                } else {
                    this.autoHiddenInterval = millSeconds;
                }
            }
        } catch (Exception e) {
            autoHiddenInterval = 5000;
        }
    }

    @Override
    public void setVolumeTips() {
    }

    /**
     * Returns the controls to a blank state: timers stopped, bars and labels zeroed, overlays
     * hidden, window mode reapplied and the menu lock cleared. retainCover keeps the cover's
     * current visibility, and retainUI keeps the menu as it was.
     */
    @Override
    public void reset(boolean retainCover, boolean retainUI) {
        if (mVideoPlayer == null) return;
        cancelUpdateProgressTimer();
        showCoverImage();

        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);

        replayView.setVisibility(GONE);
        errorReloadView.setVisibility(GONE);
        loadingView.dismissLoading();
        setPauseIcon();
        currTimeTv.setText(CTVideoPlayerUtil.formatTime(0));
        totalTimeTv.setText(CTVideoPlayerUtil.formatTime(0));
        // Reapplying the current mode refreshes icons, padding and spacers, which the zeroed state
        // relies on.
        updateWindowMode(currentWindowMode, false);
        setSeekBarEnabled(false);

        onVolumeChange(mVideoPlayer.getCurrentIsMute(), false);
        lockMenuInEmbed = false;

        if (!retainCover) {
            mCoverImageIv.setVisibility(VISIBLE);
        }
        if (!retainUI) {
            showTopBottomMenuForce(false);
        }
    }

    @Override
    public void setOrientationEventListener(CTVideoPlayerOrientationEventListener orientationListener) {
        this.orientationEventListener = orientationListener;
    }

    /**
     * The page info itself is not used; only the custom title visibility is refreshed.
     */
    @Override
    public void setPageNumInfo(PageNumInfo pageInfor) {
        updateCustomTitleVisibility(false);
    }

    @Override
    public void hideChangePosition() {
    }

    @Override
    public void showChangePosition(long duration, int newPositionProgress) {
    }

    @Override
    public void hideChangeBrightness() {
    }

    @Override
    public void showChangeBrightness(int newBrightnessProgress) {
    }

    @Override
    public void hideChangeVolume() {
    }

    @Override
    public void showChangeVolume(int newVolumeProgress) {
    }

    /**
     * Hides the error overlay at once, then after 10 ms lets the player handle its error state
     * with the retry tag before calling play again. Without a player the retry is dropped.
     */
    public final void setupReloadCallback() {
        errorReloadView.setOnReloadViewEventCallback(new CTVideoPlayerViewErrorReloadBaseView.OnReloadViewEventCallback() {
            @Override
            public void onReloadBtnClick() {
                errorReloadView.setVisibility(GONE);

                {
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
                    }, 10);
                }
            }
        });
    }

    /**
     * The no-Wi-Fi text comes from the language manager, so it follows the current language.
     */
    public final void setNoWifiText() {
        centerToastTv.setText(CTVideoPlayerLanguageManager.getLanguageText(CTVideoPlayerLanguageData.getNoWifiData()));
    }

    /**
     * Each internal view is created only when its field is null, so this can be called again
     * without adding duplicates to the containers.
     */
    public final void initLoadingViews() {
        if (this.loadingView == null) {
            FrameLayout loadingContainer = findViewById(ViewIds3.videoplayer_center_loading_view_container);
            this.loadingView = new CTVideoPlayerLoadingView(getContext());
            loadingContainer.addView(this.loadingView);
        }

        if (errorReloadView == null) {
            FrameLayout errorReloadContainer = findViewById(ViewIds3.videoplayer_center_error_load_view_container);
            this.errorReloadView = new CTVideoPlayerViewErrorReloadView(getContext());
            errorReloadContainer.addView(this.errorReloadView);
        }

        if (replayView == null) {
            FrameLayout replayViewContainer = findViewById(ViewIds3.videoplayer_center_replay_view_container);
            // Inflated with a null parent so addView can attach the view to the container
            // afterwards.
            this.replayView = LayoutInflater.from(context).inflate(LayoutRes.layout_common_videoplayer_replay_view, null);
            replayViewContainer.addView(this.replayView);
        }
    }

    @Override
    public View getCoverImageViewContainer() {
        return this.coverImageLayout;
    }

    @Override
    public ImageView getCoverImageView() {
        return mCoverImageIv;
    }

    /**
     * Returns false only for a player that is not in focus. Focus is checked again on the UI
     * thread because it may change before the runnable runs. The toast is hidden two seconds later
     * by messageHandler.
     */
    @Override
    public boolean showCenterNetworkToast() {
        // check if this player is focused
        if ((mVideoPlayer != null) && !mVideoPlayer.isFocusPlayer()) {
            return false;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((mVideoPlayer != null) && !mVideoPlayer.isFocusPlayer()) {
                    return;
                }

                logToastAction();

                centerToastTv.setVisibility(VISIBLE);

                // Message 1 is the hide request handled by messageHandler.
                messageHandler.sendEmptyMessageDelayed(1, 2 * 1000);
            }
        });

        return true;
    }

    public final void logToastAction() {
        if (mVideoPlayer == null) return;
        VideoPlayerLogApiProvider.logAction("c_platform_video_toast", mVideoPlayer.getLogBaseMap());
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this view. It only handles what == 1, which hides the toast.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                centerToastTv.setVisibility(GONE);
            }
        }
    };

    /**
     * Only a successful check result sets safeInsetTop; no notch or an exception leaves it at its
     * previous value, 0 by default. Without an Activity behind the context nothing is checked.
     */
    public final void checkNotchScreen() {
        Activity activity = CTVideoPlayerUtil.scanForActivity(context);
        if (activity != null) {
            CtripNotchUtil.checkNotchScreen(activity, new CtripNotchUtil.NotchScreenCheckListener() {
                @Override
                public void onNotchScreenNotExist() {

                }

                @Override
                public void onNotchScreenCheckResult(CtripNotchUtil.NotchScreenCheckResult result) {
                    if (result != null) {
                        safeInsetTop = result.getSafeInsetTop();
                    }
                }

                @Override
                public void onNotchScreenCheckException(CtripNotchUtil.NotchScreenCheckException exception) {

                }
            });
        }
    }

    /**
     * One listener instance is created and reused. It returns false so the touch is not consumed
     * and the view's own click handling still runs.
     */
    public final void setBottomActionTouchListener(View view) {
        if (bottomActionTouchListener == null) {
            bottomActionTouchListener = new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mVideoPlayer == null) return false;
                    switch (event.getAction()) {
                        // Touch down cancels the auto-hide countdown so the menu stays up while
                        // the user is touching the bottom area.
                        case MotionEvent.ACTION_DOWN:
                            showCoverImage();

                            if (mVideoPlayer.getViewTouchEvent() != null && v == bottomActionView) {
                                mVideoPlayer.getViewTouchEvent().onBottomActionViewTouchDown();
                            }

                            break;
                        // Release or cancel restarts the countdown unless the player is paused or
                        // force-paused.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (!mVideoPlayer.isPaused() && !mVideoPlayer.isForcePauseStatus()) {
                                hideCoverImage();
                            }

                            if (mVideoPlayer.getViewTouchEvent() != null && v == bottomActionView) {
                                mVideoPlayer.getViewTouchEvent().onBottomActiontViewTouchUp();
                            }
                            break;
                    }

                    return false;
                }
            };
        }

        view.setOnTouchListener(bottomActionTouchListener);
    }

    public View.OnTouchListener bottomActionTouchListener = null;

    /**
     * Only cancels and clears the auto-hide countdown; no image is shown. Several methods call
     * this to keep the menu on screen.
     */
    @Override
    public void showCoverImage() {
        if (autoHideTimer != null) {
            autoHideTimer.cancel();
            autoHideTimer = null;
        }
    }

    /**
     * Cancels any pending countdown and starts a new one of autoHiddenInterval, so each call
     * restarts the full wait.
     */
    @Override
    public void hideCoverImage() {
        showCoverImage();
        // Always true here, because the call above has just set the timer to null.
        if (autoHideTimer == null)

            autoHideTimer = new CountDownTimer(autoHiddenInterval, autoHiddenInterval) {

                @Override
                public void onTick(long l) {
                }

                // When the wait ends, the menu is hidden unless the user force-paused. Hiding also
                // cancels this timer and sets it to null.
                @Override
                public void onFinish() {
                    if (mVideoPlayer == null)
                        return;

                    // A null timer at this point means the countdown was cancelled, so nothing is
                    // hidden.
                    if (autoHideTimer != null) {
                        if (!mVideoPlayer.isForcePauseStatus()) {
                            setTopBottomVisibleAndTimer(false);
                        }
                    }
                }
            };
        autoHideTimer.start();
    }

}
