/*
 * A React Native view built on the video player that adds page-lifecycle handling, cleanup of
 * cache-download callbacks, and a forced measure-and-layout pass. addLifecycleListener hooks host
 * resume and pause, so the texture view can be refreshed on resume and playback pauses on
 * background. Each callback passed to addVideoCacheDownloadCallback is recorded before it is
 * enqueued. onDestroyView then releases the player, drops the listener and unregisters every
 * recorded callback. Each requestLayout posts a pass that measures and lays the view out again at
 * its current size.
 */
package ctrip.business.crnviews.videoplayer;

import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.ThemedReactContext;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerMCDConfig;
import ctrip.base.ui.videoplayer.preload.download.CTVideoCacheDownloadConfig;
import ctrip.base.ui.videoplayer.preload.download.CTVideoCacheDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 播放器的CRN View，封装普通使用外新增的功能
 */
public class CRNCTVideoPlayerView extends CTVideoPlayer {

    /**
     * Kept so the same context that registered the lifecycle listener can remove it.
     */
    private final ThemedReactContext mThemedReactContext;
    /**
     * Null until addLifecycleListener first runs; once set, it stops a second registration.
     */
    private LifecycleEventListener mLifecycleEventListener;
    /**
     * Pairs each URL with its callback so that onDestroyView can unregister every callback from
     * the shared download manager.
     */
    private final List<OnVideoCacheDownloadCallbackModel> mDownloadCallbackModels = new ArrayList<>();

    public CRNCTVideoPlayerView(ThemedReactContext themedReactContext) {
        super(themedReactContext);
        mThemedReactContext = themedReactContext;
    }

    /**
     * Releases the player first, then detaches the lifecycle listener and download callbacks so
     * none of them reach the view after it is destroyed.
     */
    public void onDestroyView() {
        release();
        removeLifecycleListener();
        removeAllVideoCacheDownloadCallback();
    }

    /**
     * 页面销毁时Native传递下来的CallBack，都需要清除
     */
    private void removeAllVideoCacheDownloadCallback() {
        if (mDownloadCallbackModels.size() > 0) {
            for (OnVideoCacheDownloadCallbackModel model : mDownloadCallbackModels) {
                CTVideoCacheDownloadManager.getInstance().removeTaskCallback(model.videoUrl, model.callback);
            }
            mDownloadCallbackModels.clear();
        }
    }

    private void removeLifecycleListener() {
        if (mLifecycleEventListener != null && mThemedReactContext != null) {
            mThemedReactContext.removeLifecycleEventListener(mLifecycleEventListener);
        }
    }

    public void addLifecycleListener() {
        // Does nothing when there is no context or a listener already exists, so repeated calls
        // register only once.
        if (mThemedReactContext == null || mLifecycleEventListener != null) return;
        mLifecycleEventListener = new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                // The texture refresh on resume runs only when the config flag allows it.
                if (CTVideoPlayerMCDConfig.updateTextureViewOnResume()) {
                    onPageForegroundUpdateTextureView();
                }
            }

            @Override
            public void onHostPause() {
                // Pauses playback whenever the host page goes to the background.
                switchToBackgroundPause(null);
            }

            @Override
            public void onHostDestroy() {

            }
        };
        mThemedReactContext.addLifecycleEventListener(mLifecycleEventListener);
    }

    public void addVideoCacheDownloadCallback(String videoUrl, CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback callback) {
        // A null callback or empty URL is ignored, so nothing is recorded and no download is
        // enqueued.
        if (callback == null || TextUtils.isEmpty(videoUrl)) return;
        OnVideoCacheDownloadCallbackModel model = new OnVideoCacheDownloadCallbackModel();
        model.videoUrl = videoUrl;
        model.callback = callback;
        // Recorded before enqueueing so the callback is removed on destroy even if the download
        // has not finished.
        mDownloadCallbackModels.add(model);
        CTVideoCacheDownloadManager.getInstance().enqueue(new CTVideoCacheDownloadConfig(videoUrl.trim()), callback);
    }

    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            int width = getWidth();
            int height = getHeight();
            // Builds exact specs from the current size, so a 300 by 200 view is measured at
            // exactly 300 by 200 and laid out at its existing left and top.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                    View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            if (widthSpec > 0 && heightSpec > 0) {
                measure(widthSpec, heightSpec);
                layout(
                        getLeft(),
                        getTop(),
                        getLeft() + getWidth(),
                        getTop() + getHeight()
                );
            }
        }
    };

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posted rather than run inline, so the measure-and-layout pass runs on a later turn of
        // the main thread after each layout request.
        post(measureAndLayout);
    }
}
