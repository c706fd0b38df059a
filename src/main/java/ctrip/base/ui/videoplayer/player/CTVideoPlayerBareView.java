/*
 * A minimal player controller for live streams. The constructor stacks a full-size cover image and
 * a centered loading view that starts hidden. Every menu, seek, volume, brightness and icon hook
 * inherited from CTVideoPlayerViewController is left empty. Play-state changes are first reported
 * back to the player through playerStateChangedCallback, then mapped to cover and spinner
 * visibility. setViewData supplies the model's hide-loading flag; until then hideLoading is null
 * and the spinner may show.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ctrip.base.ui.videoplayer.player.render.VideoCoverScaleImageView;
import ctrip.base.ui.videoplayer.player.view.loading.CTVideoPlayerLoadingBaseView;
import ctrip.base.ui.videoplayer.player.view.loading.CTVideoPlayerLoadingView;

/**
 * The controller of CONTROL_STYLE_BARE (live streams): no menus, seek bar or buttons, only the
 * cover until the first frame and a spinner while loading.
 */
public class CTVideoPlayerBareView extends CTVideoPlayerViewController {

    public CTVideoPlayerLoadingBaseView loadingView;
    /**
     * Null until setViewData runs; only Boolean.TRUE suppresses the spinner, so null and false
     * both let it show.
     */
    public Boolean hideLoading = null;

    public CTVideoPlayerBareView(Context context) {
        super(context);
        // The cover is added before the loading view so the spinner draws on top of it.
        mCoverImageIv = new VideoCoverScaleImageView(context);
        mCoverImageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverImageIv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new CTVideoPlayerLoadingView(context);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER;
        addView(loadingView, loadingParams);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setLoadingState(boolean show) {
        // The spinner shows only when asked for and not hidden by the model, e.g. show=true with
        // hideLoading=TRUE dismisses it instead.
        if (show && !Boolean.TRUE.equals(hideLoading)) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        } else {
            loadingView.dismissLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The menu, icon, volume, brightness and progress hooks do nothing, because this controller
     * has none of those views.
     */
    @Override
    public void showTopBottomMenuForce(boolean lock) {
    }

    @Override
    public void hideLockMenuInEmbed(boolean hide) {
    }

    @Override
    public void showProgressInEmbed(boolean showSeekbar) {
    }

    @Override
    public void onPlayWindowModeChanged(int windowMode, boolean showTopBottomMenu) {
        // Only the mode is recorded; showTopBottomMenu is ignored since there are no menus.
        currentWindowMode = windowMode;
    }

    @Override
    public void showTopBottomMenuIfNeed(boolean isReplay) {
    }

    @Override
    public void hideCoverImageIv() {
        mCoverImageIv.setVisibility(View.GONE);
    }

    @Override
    public void setPlayIcon() {
    }

    @Override
    public void setPauseIcon() {
    }

    @Override
    public void showCoverImage() {
        mCoverImageIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCoverImage() {
        mCoverImageIv.setVisibility(View.GONE);
    }

    @Override
    public void hideChangeVolume() {
    }

    @Override
    public void showChangeVolume(int volumePercent) {
    }

    @Override
    public void hideChangeBrightness() {
    }

    @Override
    public void showChangeBrightness(int brightnessPercent) {
    }

    @Override
    public void showChangePosition(long duration, int progress) {
    }

    @Override
    public void updateProgress(boolean isFromDrag) {
    }

    @Override
    public boolean showCenterNetworkToast() {
        return false;
    }

    @Override
    public void onVolumeChange(boolean isFromFocusChange, boolean volumeIsZero) {
    }

    @Override
    public void hideChangePosition() {
    }

    @Override
    public void setVolumeTips() {
    }

    @Override
    public void setProgress(long position) {
    }

    @Override
    public void showLoading() {
        setLoadingState(true);
    }

    @Override
    public void hideLoading() {
        setLoadingState(false);
    }

    @Override
    public void setViewData(CTVideoPlayerModel model) {
        // Stores the flag first, so every later setLoadingState call respects it.
        hideLoading = model.isHideLoading();
        setCoverImageView(model.getCoverImageUr(), model.getVideoUrl());
    }

    @Override
    public void enterFullScreen() {
    }

    @Override
    public void reset(boolean showControlMenu, boolean showTopBottomMenu) {
        // Both arguments are ignored: reset stops the progress timer, hides the spinner and brings
        // the cover back.
        cancelUpdateProgressTimer();
        setLoadingState(false);
        showCoverImage();
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back key, so the host activity closes or handles it.
        return false;
    }

    @Override
    public ImageView getCoverImageView() {
        return mCoverImageIv;
    }

    @Override
    public View getCoverImageViewContainer() {
        return mCoverImageIv;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The two-argument handler does not read isFromUser, so passing true changes nothing.
        onPlayStateChanged(playState, true);
    }

    /**
     * The cover stays until playback starts; the spinner shows while preparing or buffering.
     */
    @Override
    public void onPlayStateChanged(int playState, boolean isFromUser) {
        if (mVideoPlayer == null) {
            return;
        }
        // The player hears of every state first, including those the switch below only uses to
        // hide the spinner.
        mVideoPlayer.playerStateChangedCallback(playState);
        switch (playState) {
            case CTVideoPlayer.STATE_PREPARING:
            case CTVideoPlayer.STATE_BUFFERING_PLAYING:
                // While the player is force-paused, the spinner stays hidden even during preparing
                // or buffering.
                setLoadingState(!mVideoPlayer.isForcePauseStatus());
                break;
            case CTVideoPlayer.STATE_PLAYING:
                setLoadingState(false);
                hideCoverImage();
                break;
            // Idle brings the cover back; every state not listed only hides the spinner.
            case CTVideoPlayer.STATE_IDLE:
                setLoadingState(false);
                showCoverImage();
                break;
            default:
                setLoadingState(false);
                break;
        }
    }
}
