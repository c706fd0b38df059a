/*
 * Owns one ExoPlayer instance for the editor preview and turns its callbacks into the simpler
 * PlayerEventListener events. The expected order is setDataSource to build a media source,
 * prepareAsync to attach and prepare it, then setSurface and setPlayWhenReady to show and play.
 * reset stops the player and clears the flags; release frees the player. Seeks issued before the
 * first frame is rendered are held in pendingSeekPosition and applied in onRenderedFirstFrame. The
 * first load event after each prepare is reported as onPrepared.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.video.VideoListener;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;
import ctrip.base.ui.videoplayer.player.core.exo.MyDefaultBandwidthMeter;

import java.util.Map;

public class EditorPlayerCore implements VideoListener, Player.EventListener, MediaSourceEventListener {
    /**播放器核心*/
    public SimpleExoPlayer player;
    /**播放器辅助操作类*/
    public EditorPlayerHelper playerHelper;
    /**全局Context*/
    public Context context;
    /**媒体数据源*/
    public MediaSource mediaSource;
    /**
     * 收到{@link EditorPlayerCore#seekTo} 后设置标记
     * 否则直接应用
     */
    public long pendingSeekPosition = -1;
    /**
     * 渲染第一帧的标记
     */
    public boolean firstFrameRendered;
    /**
     * 设置数据源后调用异步准备方法
     * 标记
     */
    public boolean prepareRequested;
    /**
     * 解析数据源完成
     * 且准备就绪
     * 标记
     */
    public boolean prepareNotified;

    /**
     * Receives all translated events; every callback checks it for null, so events are dropped
     * while none is set.
     */
    public PlayerEventListener playerEventListener;

    public EditorPlayerCore(Context context) {
        this.context = context.getApplicationContext();
        playerHelper = new EditorPlayerHelper(this.context);
        initPlayer();
    }

    /**
     * Tags output as music content; the false passed alongside it in initPlayer leaves audio focus
     * unhandled by the player.
     */
    private AudioAttributes createAudioAttributes() {
        return new AudioAttributes.Builder()
                .setContentType(C.CONTENT_TYPE_MUSIC)
                .build();
    }

    private DefaultLoadControl createLoadControl() {
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        // Sets min buffer, max buffer, buffer for playback and buffer after rebuffer all to 10 ms,
        // so playback can start or resume after only 10 ms is buffered and little data is loaded
        // ahead.
        builder.setBufferDurationsMs(10, 10, 10, 10);
        return builder.build();
    }

    private BandwidthMeter createBandwidthMeter() {
        // In privacy-restricted mode a separate meter is built for this player instead of using
        // the shared singleton.
        if (VideoPlayerExternalApiProvider.isPrivacyRestrictedMode()) {
            return new MyDefaultBandwidthMeter.Builder(context).build();
        }
        return DefaultBandwidthMeter.getSingletonInstance(context);
    }

    private DefaultRenderersFactory createRenderersFactory() {
        DefaultRenderersFactory factory = new DefaultRenderersFactory(context);
        // Lets ExoPlayer try a lower-priority decoder when the first one fails to initialize.
        factory.setEnableDecoderFallback(true);
        return factory;
    }

    private void initPlayer() {
        prepareNotified = false;
        player = new SimpleExoPlayer.Builder(
                context,
                createRenderersFactory(),
                new DefaultTrackSelector(context),
                new DefaultMediaSourceFactory(context, new DefaultExtractorsFactory()),
                createLoadControl(),
                createBandwidthMeter(),
                new AnalyticsCollector(Clock.DEFAULT)
        ).setAudioAttributes(createAudioAttributes(), false).build();
        player.addListener(this);
        player.addVideoListener(this);
        // Starts paused. CLOSEST_SYNC makes seeks snap to the nearest key frame, which is faster
        // than exact seeking but can land away from the requested time.
        player.setPlayWhenReady(false);
        player.setSeekParameters(SeekParameters.CLOSEST_SYNC);
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public boolean getPlayWhenReady() {
        return player != null && player.getPlayWhenReady();
    }

    public int getPlaybackState() {
        return player != null ? player.getPlaybackState() : Player.STATE_IDLE;
    }

    public boolean isErrorState() {
        return player != null && player.getPlaybackError() != null;
    }

    /**
     * The first load start after a prepare is reported as onPrepared; prepareNotified blocks later
     * loads from repeating it until prepareAsync clears the flag again.
     */
    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        if (player == null) {
            return;
        }
        if (!prepareNotified && playerEventListener != null) {
            playerEventListener.onPrepared();
        }
        prepareNotified = true;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (playerEventListener != null) {
            playerEventListener.onError();
        }
    }

    /**
     * Only buffering, ready and ended are forwarded; idle is ignored and playWhenReady is not
     * passed on.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                if (playerEventListener != null) {
                    playerEventListener.onStateBuffering();
                }
                break;
            case Player.STATE_READY:
                if (playerEventListener != null) {
                    playerEventListener.onBufferReady();
                }
                break;
            case Player.STATE_ENDED:
                if (playerEventListener != null) {
                    playerEventListener.onCompletion();
                }
                break;
        }
    }

    /**
     * A seek requested before this point was stored instead of applied. Now that
     * firstFrameRendered is true, the value is handed to seekTo and the marker is reset to -1. For
     * example, seekTo(5000) before the first frame leaves 5000 pending, and it is applied here.
     */
    @Override
    public void onRenderedFirstFrame() {
        firstFrameRendered = true;
        if (pendingSeekPosition >= 0L) {
            seekTo(pendingSeekPosition);
            pendingSeekPosition = -1L;
        }
        if (playerEventListener != null) {
            playerEventListener.onRenderedFirstFrame();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (playerEventListener != null) {
            playerEventListener.onVideoSizeChanged(width, height, unappliedRotationDegrees);
        }
    }

    /**
     * Does nothing until setDataSource has produced a source. The listener is removed before being
     * added so that repeated calls do not register twice on the same source. The Handler makes
     * source events arrive on the main thread.
     */
    public void prepareAsync() {
        if (player == null || mediaSource == null) {
            return;
        }
        prepareNotified = false;
        mediaSource.removeEventListener(this);
        mediaSource.addEventListener(new Handler(Looper.getMainLooper()), this);
        player.setMediaSource(mediaSource);
        player.prepare();
        prepareRequested = true;
    }

    /**
     * Any throwable from player.release is printed and swallowed so the fields below are still
     * reset; the player reference itself is kept.
     */
    public void release() {
        if (player != null) {
            player.removeListener(this);
            player.removeVideoListener(this);
            try {
                player.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        pendingSeekPosition = -1;
        firstFrameRendered = false;
        mediaSource = null;
        prepareRequested = false;
        prepareNotified = false;
    }

    /**
     * stop(true) also clears the player's media and position while keeping the player for reuse;
     * mediaSource is kept, so prepareAsync can prepare it again.
     */
    public void reset() {
        if(player != null){
            player.stop(true);
        }
        prepareRequested = false;
        prepareNotified = false;
        firstFrameRendered = false;
        pendingSeekPosition = -1;
    }

    /**
     * Without a player, in error, or before the first frame, the position is only stored in
     * pendingSeekPosition and replaces any earlier pending value; onRenderedFirstFrame applies it
     * later.
     */
    public void seekTo(long timeMs) {
        if (player == null || isErrorState() || !firstFrameRendered) {
            pendingSeekPosition = timeMs;
        } else {
            player.seekTo(timeMs);
        }
    }

    public void setDataSource(String path, Map<String, String> headers) {
        mediaSource = playerHelper.getMediaSource(path, headers);
    }

    public void setLooping(boolean looping) {
        if (player != null) {
            player.setRepeatMode(looping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    public void setSurface(Surface surface) {
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    /**
     * onVideoSizeChanged drops the pixel aspect ratio and passes on width, height and unapplied
     * rotation.
     */
    public interface PlayerEventListener {

        void onPrepared();

        void onBufferReady();

        void onCompletion();

        void onError();

        void onStateBuffering();

        void onRenderedFirstFrame();

        void onVideoSizeChanged(int width, int height, int rotate);
    }
}
