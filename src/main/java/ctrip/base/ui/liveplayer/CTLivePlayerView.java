/*
 * A frame layout that hosts one player at a time behind the LivePlayerController interface, with
 * an optional cover image above it. setLivePlayerConfig stops any current player, clears the
 * children and builds a live or video manager with its render surface. The play, stop, release and
 * trace methods then forward to that controller and do nothing until one exists. A listener on the
 * controller's status changes shows or hides the cover.
 */
package ctrip.base.ui.liveplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.rtmp.ui.TXCloudVideoView;

import ctrip.base.ui.liveplayer.live.TXLivePlayerManager;
import ctrip.base.ui.liveplayer.video.TXVideoPlayerManager;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;

import unnamed.DrawableIds;

public class CTLivePlayerView extends FrameLayout {
    /**
     * Null until the first setLivePlayerConfig call, and replaced on each later call.
     */
    public LivePlayerController controller;
    public ImageView coverView;

    public CTLivePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public CTLivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTLivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {

    }

    /**
     * Builds the cover lazily and registers its status listener on the current controller, so it
     * must only be called after controller is set, as setLivePlayerConfig does. Statuses -1, 4, 5
     * and 6 show the cover, 1 and 2 hide it, and any other status leaves it as it is.
     */
    private ImageView getIvCover() {
        if (coverView == null) {
            coverView = new ImageView(getContext());
            getLivePlayerController().addOnPlayerStatusChangeListener(new OnPlayerStatusChangeListener() {
                @Override
                public void onPlayerStatusChange(int playerStatus) {
                    Log.i("onPlayerStatusChange", "playerStatus = " + playerStatus);
                    switch (playerStatus) {
                        case -1:
                        case 4:
                        case 5:
                        case 6:
                            coverView.setVisibility(VISIBLE);
                            break;
                        case 1:
                        case 2:
                            coverView.setVisibility(GONE);
                            break;
                    }
                }
            });
        }
        return coverView;
    }

    public LivePlayerController getLivePlayerController() {
        return controller;
    }

    public boolean isPlaying() {
        if (controller == null) {
            return false;
        }
        return controller.isPlaying();
    }

    public void release() {
        if (controller == null) {
            return;
        }

        controller.release();
    }

    public void setLivePlayerConfig(CTLivePlayerConfig config) {
        if (controller != null) {
            controller.stopPlay();
        }
        // Removing all children drops the previous render surface and cover. Clearing coverView
        // makes getIvCover build a fresh cover bound to the new controller.
        removeAllViews();
        coverView = null;
        if (config.playType.equals(CTLivePlayerConfig.PLAY_URL_TYPE_LIVE)) {
            TXLivePlayerManager livePlayerManager = new TXLivePlayerManager(getContext(), null);

            // For the live type, crnPlayer selects a plain TextureView as the surface, otherwise a
            // TXCloudVideoView is used. Either one fills the frame.
            if (config.crnPlayer) {
                TextureView textureView = new TextureView(getContext());
                addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                livePlayerManager.setRenderView(textureView);
            }else {
                TXCloudVideoView txCloudVideoView = new TXCloudVideoView(getContext());
                addView(txCloudVideoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                livePlayerManager.setRenderView(txCloudVideoView);
            }

            controller = livePlayerManager;
        } else {
            // Every non-live type gets a TXCloudVideoView, passed to the video manager's
            // constructor.
            TXCloudVideoView txCloudVideoView = new TXCloudVideoView(getContext());
            addView(txCloudVideoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            TXVideoPlayerManager videoPlayerManager = new TXVideoPlayerManager(getContext(), txCloudVideoView);
            controller = videoPlayerManager;
        }
        // Render mode, mute and URL are pushed only once the controller exists. Playback is not
        // started here, so callers still need startPlay.
        controller.setRenderMode(config.renderMode);
        controller.setMute(config.isMute());
        setPlayUrl(config.getPlayUrl());
        if (!TextUtils.isEmpty(config.coverUrl)) {
            ImageView ivCover = getIvCover();
            // Added after the render surface so it draws on top. The placeholder drawable appears
            // when the image fails to load or the URI is empty.
            addView(ivCover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(DrawableIds.common_pic_loading_s)
                    .showImageForEmptyUri(DrawableIds.common_pic_loading_s)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            CtripImageLoader.getInstance().displayImage(config.coverUrl, ivCover, displayImageOptions);
        }
    }

    public void setPlayUrl(String playUrl) {
        if (controller == null) {
            return;
        }
        controller.setPlayUrl(playUrl);
    }

    /**
     * 设置追踪器
     */
    public void setTraceManager(VideoStreamRateTraceManager traceManager) {
        if (controller == null) {
            return;
        }
        controller.setTraceManager(traceManager);
    }

    public void startPlay() {
        if (controller == null) {
            return;
        }
        controller.startPlay();
    }

    public void stopPlay() {
        if (controller == null) {
            return;
        }
        controller.stopPlay();
    }

    /**
     * Sets the URL and then starts playback; both steps are skipped when no controller has been
     * configured.
     */
    public void startPlay(String playUrl) {
        setPlayUrl(playUrl);
        startPlay();
    }
}
