/*
 * Abstract FrameLayout base for video player control overlays: it holds the attached CTVideoPlayer
 * and the cover image view, declares the UI callbacks each concrete controller must supply, and
 * implements the shared cover loading, progress reporting and touch handling. Progress refresh is
 * a self-repeating loop: startUpdateProgressTimer updates the UI, clears pending messages and
 * posts a delayed message to progressHandler, whose handler updates again and re-arms, until
 * cancelUpdateProgressTimer or release clears the queue. progressChangedCallback clamps the values
 * it receives and forwards them to the player's event and progress listeners. Touch events reach
 * gestureDetector only when needMonitorGestures returns true, which is what lets long presses near
 * either side edge be detected and ended.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerOrientationEventListener;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerMuteChangeListener;
import ctrip.base.ui.videoplayer.player.model.PageNumInfo;
import ctrip.base.ui.videoplayer.player.render.VideoCoverScaleImageView;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryHeadUserInfoView;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryPraiseView;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryUserInformation;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class CTVideoPlayerViewController extends FrameLayout {
    public Context context;
    protected CTVideoPlayer mVideoPlayer;
    protected VideoCoverScaleImageView mCoverImageIv;
    /**
     * Starts at -1, which matches none of the three style constants below, so no window mode is
     * recorded until one is assigned.
     */
    protected int currentWindowMode = -1;
    protected static final int SMALL_STYLE = 1;//window
    protected static final int VERTICAL_STYLE = 2;//竖屏全屏
    protected static final int HORIZONTAL_STYLE = 3;//横屏全屏
    /**
     * Set by the gesture detector when a long press lands in an edge region; cleared on each
     * ACTION_DOWN and again once that press ends in dispatchTouchEvent.
     */
    public boolean edgeLongPressed;//边缘长按
    public CTVideoPlayerViewController(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Delegates to the attached player; with no player it returns a new empty map, so callers can
     * add entries and log without a null check.
     */
    public Map<String, Object> getLogBaseMap() {
        if (mVideoPlayer != null) {
            return mVideoPlayer.getLogBaseMap();
        }
        return new HashMap<>();
    }

    /**
     * mCoverImageIv is dereferenced without a check, so a subclass must create it before this is
     * called.
     */
    public void setVideoPlayer(CTVideoPlayer mVideoPlayer) {
        this.mVideoPlayer = mVideoPlayer;
        mCoverImageIv.setImagePlayer(mVideoPlayer);
    }

    public void cancelUpdateProgressTimer() {
        // A null token matches every pending callback and message, so this stops the progress loop
        // no matter how many ticks were queued.
        progressHandler.removeCallbacksAndMessages(null);
    }

    public void setVideoTimeLayoutOnTouchListener(OnTouchListener onTouchListener) {
    }

    public abstract void showTopBottomMenuForce(boolean lock);

    public abstract void hideLockMenuInEmbed(boolean hide);

    public abstract void showProgressInEmbed(boolean showSeekbar);

    public abstract void onPlayWindowModeChanged(int windowMode, boolean showTopBottomMenu);

    public abstract void showTopBottomMenuIfNeed(boolean isReplay);

    public void setVideoPlayerMuteChangeListener(OnVideoPlayerMuteChangeListener onVideoPlayerMuteChangeListener) {
    }

    public abstract void hideCoverImageIv();

    public void setLoadingState(boolean show) {

    }

    public void setPageNumInfo(PageNumInfo pageNumInfo) {
    }

    public void updateGalleryHeadPraiseView(GalleryUserInformation userInformation) {

    }

    public void setBusinessOnClickHeadInfoListener(GalleryHeadUserInfoView.OnClickHeadUserInfoListener onClickHeadUserInfoListener) {

    }

    public void setBusinessOnClickPraiseListener(GalleryPraiseView.OnClickPraiseListener onClickPraiseListener) {

    }

    public Drawable getCoverImageDefaultDrawable() {
        return null;
    }

    /**
     * Reports the inverse of visibility: menus shown means not immersive, so show=true becomes
     * onPlayerImmersiveChanged(false).
     */
    public void onTopBottomMenuShowChangedCallback(boolean show) {
        if (mVideoPlayer != null && mVideoPlayer.getCTVideoPlayerEvent() != null) {
            mVideoPlayer.getCTVideoPlayerEvent().onPlayerImmersiveChanged(!show);
        }
    }

    public void setTopRightCustomImage(Bitmap bitmap) {
    }

    public void onViewSelectedInGallery() {
    }

    public void onViewSelectedResetState() {
    }

    public abstract void setPlayIcon();

    public abstract void setPauseIcon();

    public abstract void showCoverImage();

    public abstract void hideCoverImage();

    public abstract void hideChangeVolume();

    public abstract void showChangeVolume(int volumePercent);

    public abstract void hideChangeBrightness();

    public abstract void showChangeBrightness(int brightnessPercent);

    public abstract void showChangePosition(long duration, int progress);

    public abstract void updateProgress(boolean isFromDrag);

    public abstract boolean showCenterNetworkToast();

    public abstract void onVolumeChange(boolean isFromFocusChange, boolean volumeIsZero);

    public abstract void hideChangePosition();

    public boolean volumeIconOpen() {
        return false;
    }

    public abstract void setVolumeTips();

    public abstract void setProgress(long position);

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void setViewData(CTVideoPlayerModel model);

    public abstract void enterFullScreen();

    public abstract void reset(boolean showControlMenu, boolean showTopBottomMenu);

    /**
     * Clamps before forwarding: position is capped at duration, then buffer is raised to position
     * and capped at duration. Example: position 12000, duration 10000, buffer 9000 gives position
     * 10000 and buffer 10000.
     */
    public void progressChangedCallback(long position, long duration, long bufferPosition) {
        if (position > duration) {
            position = duration;
        }
        if (bufferPosition < position) {
            bufferPosition = position;
        }
        if (bufferPosition > duration) {
            bufferPosition = duration;
        }

        if (mVideoPlayer != null && mVideoPlayer.getCTVideoPlayerEvent() != null) {
            mVideoPlayer.getCTVideoPlayerEvent().onProgressChanged(position, duration);
        }
        // Only this listener receives bufferPosition; both receive the clamped position.
        if (mVideoPlayer != null && mVideoPlayer.getVideoPlayerProgressChangedListener() != null) {
            mVideoPlayer.getVideoPlayerProgressChangedListener().onProgressChanged(position, duration, bufferPosition);
        }
    }

    public void release() {
        // Stopping the timer here keeps queued messages on the main looper from calling
        // updateProgress after release.
        cancelUpdateProgressTimer();
    }

    public abstract boolean onBackPressed();

    /**
     * Shows the default drawable at once, or clears the bitmap when the subclass supplies none,
     * and then, if firstFrameUrl is not empty, loads it asynchronously from memory or disk cache.
     */
    public void setCoverImageView(String firstFrameUrl, String focusCoverUrl) {
        if (mCoverImageIv == null) {
            return;
        }
        // The same default drawable serves as the placeholder while loading, on failure and for an
        // empty URI.
        final Drawable coverDefault = getCoverImageDefaultDrawable();
        if (coverDefault == null) {
            mCoverImageIv.setBitmapRes(null);
        } else {
            mCoverImageIv.setImageDrawable(coverDefault);
        }
        if (StringUtil.isNotEmpty(firstFrameUrl)) {
            // Start time for the load-duration metric logged on success.
            final long coverLoadStart = System.currentTimeMillis();
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnFail(coverDefault)
                    .showImageOnLoading(coverDefault)
                    .showImageForEmptyUri(coverDefault)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .setTapToRetryEnabled(false);
            builder.setStaticImage(true);
            CtripImageLoader.getInstance().loadBitmap(firstFrameUrl, builder.build(), new ImageLoadListener() {
                @Override
                public void onLoadingStarted(String id, ImageView view) {
                    // Resets to the default so a bitmap from an earlier load does not stay visible
                    // while the new one loads.
                    mCoverImageIv.setImageDrawable(coverDefault);
                }

                @Override
                public void onLoadingFailed(String id, ImageView view, Throwable throwable) {
                    // On failure the default drawable stays and only the cover listener is told;
                    // no metric is logged.
                    mCoverImageIv.setImageDrawable(coverDefault);
                    if (mVideoPlayer != null && mVideoPlayer.getCoverLoadListener() != null) {
                        mVideoPlayer.getCoverLoadListener().onLoadFailed();
                    }
                }

                @Override
                public void onLoadingComplete(String id, ImageView view, Bitmap loadedImage) {
                    // A null bitmap is ignored: the view, metric and listener are all left
                    // untouched.
                    if (loadedImage != null) {
                        mCoverImageIv.setBitmapRes(loadedImage);
                        if (mVideoPlayer != null) {
                            // Elapsed time is logged in seconds, e.g. 1500 ms becomes 1.5.
                            VideoPlayerLogApiProvider.logMetric("o_bbz_video_cover_time", (System.currentTimeMillis() - coverLoadStart) / 1000.0, getLogBaseMap());
                        }
                        if (mVideoPlayer != null && mVideoPlayer.getCoverLoadListener() != null) {
                            mVideoPlayer.getCoverLoadListener().onLoadSuccess(loadedImage);
                        }
                    }
                }
            });
        } else if (StringUtil.isNotEmpty(focusCoverUrl)) {
        }
    }

    public abstract ImageView getCoverImageView();
    public abstract View getCoverImageViewContainer();

    public abstract void onPlayStateChanged(int playState);
    public abstract void onPlayStateChanged(int playState, boolean isFromUser);

    /*start 处理手势交互touch事件*/
    public final Handler progressHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each tick refreshes progress and re-arms through startUpdateProgressTimer, which
            // refreshes once more and queues the next tick after getTimerDelay.
            updateProgress(false);
            startUpdateProgressTimer();
        }
    };
    /**
     * Only fed events from dispatchTouchEvent when needMonitorGestures returns true.
     */
    public final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(@NonNull MotionEvent e) {
            // A press counts as an edge press when it lies within getEdgeRegionWidth of the left
            // or right border.
            if (e.getX() < getEdgeRegionWidth() || getWidth() - e.getX() < getEdgeRegionWidth()) {
                edgeLongPressed = true;
                onEdgeLongClick();
            }

        }

    });


    /**
     * One fifth of the view width, but never less than 50dp. Example at density 3: width 1080px
     * gives 216px (above 150px); width 500px gives 100px, raised to 150px.
     */
    private int getEdgeRegionWidth() {
        int edgeRegionWidth = getWidth() / 5;
        if (edgeRegionWidth < DeviceUtil.getPixelFromDip(50)) {
            edgeRegionWidth = DeviceUtil.getPixelFromDip(50);
        }
        return edgeRegionWidth;
    }

    public boolean needMonitorGestures() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Reset on every new gesture so an earlier edge press cannot carry over.
            edgeLongPressed = false;
        }
        if (needMonitorGestures()) {
            gestureDetector.onTouchEvent(ev);
            if ((ev.getAction() == MotionEvent.ACTION_CANCEL
                    || ev.getAction() == MotionEvent.ACTION_UP)
                    && edgeLongPressed) {// Finish an edge long press on up or cancel.
                onCancelDown();
                edgeLongPressed = false;
                // Returning without calling super means child views never receive the final up or
                // cancel of an edge long press.
                return false;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void onCancelDown() {
        // Called when an edge long press ends; subclasses may override.
    }

    /**
     * Hook called once each time a long press lands in an edge region; the default does nothing.
     */
    public void onEdgeLongClick() {

    }

    public void setOrientationEventListener(CTVideoPlayerOrientationEventListener orientationEventListener) {

    }

    public int getTimerDelay() {
        // Period of the progress loop in milliseconds; override to change the refresh rate.
        return 1000;
    }

    public void startUpdateProgressTimer() {
        updateProgress(false);
        // Clearing the queue before posting keeps exactly one tick pending; without it, repeated
        // calls would stack messages and refresh faster than getTimerDelay.
        cancelUpdateProgressTimer();
        progressHandler.sendEmptyMessageDelayed(0, getTimerDelay());
    }
    /*end 处理手势交互touch事件*/
}
