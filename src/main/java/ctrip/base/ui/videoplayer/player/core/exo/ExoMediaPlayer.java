/*
 * Adapts an ExoPlayer instance to the AbstractPlayer contract and turns its callbacks into
 * listener events and logs. The constructor builds the player through initPlayer. setDataSource
 * turns a URL into a MediaSource, and prepareAsync attaches that source and starts loading, so the
 * two must be called in that order. After that, ExoPlayer callbacks drive the shared flags
 * isPrepared, buffering, renderStartPending, playbackState and the timing fields. Those callbacks
 * become onPrepared, onInfo codes 701, 702, 3 and 10001, onCompletion and onError on every
 * registered listener. reset returns the player to idle for reuse; release frees it and nulls
 * exoPlayer, so most later calls return early or return defaults.
 */
package ctrip.base.ui.videoplayer.player.core.exo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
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

import ctrip.base.ui.videoplayer.cache.log.VideoCacheLog;
import ctrip.base.ui.videoplayer.cache.log.VideoDownloadLengthLog;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;
import ctrip.base.ui.videoplayer.player.ICTVideoPlayer;
import ctrip.base.ui.videoplayer.player.core.AbstractPlayer;
import ctrip.base.ui.videoplayer.player.core.RealLoadVideoSourceModel;
import ctrip.base.ui.videoplayer.player.helper.CTVideoPlayerFloatingWindowHelper;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerLogUtil;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.business.crnviews.videoplayer.CRNVideoPlayerManager;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives three kinds of events on one object: player state, video size and first frame, and
 * media source loads. The first two listeners are registered in initPlayer and the third in
 * prepareAsync.
 */
public class ExoMediaPlayer extends AbstractPlayer implements Player.EventListener, VideoListener, MediaSourceEventListener {
    /**
     * Taken from getApplicationContext in the constructor and handed to every ExoPlayer component
     * built here.
     */
    public Context appContext;
    /**
     * Created in initPlayer and set to null by release; most methods check it and return early or
     * a default value when it is null.
     */
    public SimpleExoPlayer exoPlayer;
    /**
     * Built by setDataSource but not attached until prepareAsync, which does nothing while this is
     * null.
     */
    public MediaSource mediaSource;
    public ExoMediaSourceHelper sourceHelper;


    //    播放状态
    public int playbackState = Player.STATE_IDLE;
    public boolean playWhenReady = false;
    public PlaybackParameters playbackParameters;
    /**
     * Set on an automatic transition in onPositionDiscontinuity; release skips the extra cache log
     * when it is true.
     */
    public boolean playbackCompleted;//是否播放完毕。
    /**
     * Zero means unknown; getDuration fills it, and setDataSource and release clear it.
     */
    public long cachedDuration;
    /**
     * Set on STATE_BUFFERING and cleared on the following STATE_READY, so code 702 is only sent
     * after a 701.
     */
    public boolean buffering;
    /**
     * Armed by prepareAsync so that onRenderedFirstFrame sends render start (code 3) once per
     * preparation.
     */
    public boolean renderStartPending;
    public long prepareStartTime = 0; //记录prepare()执行的时间
    /**
     * Set by seekTo and zeroed on every STATE_READY, so only a seek that went through buffering
     * produces a seek-time log.
     */
    public long seekStartTime;
    /**
     * May be null when the one-argument constructor is used; each use here checks it first.
     */
    public ICTVideoPlayer videoPlayer;
    /**
     * Mirrors setLooping; it decides whether an automatic transition reports completion, and it is
     * passed to the completion logs.
     */
    public boolean looping;
    public String videoUrl;


    /**
     * 视频缓存大小
     */
    public long cachedVideoLength;

    /**
     * With no video player, buildLogParams builds its map from the URL alone and isPlayerFocused
     * returns true.
     */
    public ExoMediaPlayer(Context context) {
        this(context, null);
    }

    public ExoMediaPlayer(Context context, ICTVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        // Must be set before initPlayer, which passes appContext to every component it builds.
        appContext = context.getApplicationContext();
        sourceHelper = ExoMediaSourceHelper.getInstance(context);
        initPlayer();
        LogUtil.d("m3u8Tag", "play initPlayer time: " + (System.currentTimeMillis() - CRNVideoPlayerManager.startTime) + "ms");
    }

    /**
     * 初始化播放器
     */
    @SuppressLint("WrongConstant")
    @Override
    public void initPlayer() {
        // Clears preparation state before a new SimpleExoPlayer is built, so a rebuilt player does
        // not inherit an old duration, timer or speed.
        isPrepared = false;
        cachedDuration = 0;
        prepareStartTime = 0;
        playbackParameters = null;
        // Uses decoder fallback, short buffer limits and a bandwidth meter chosen by privacy mode;
        // the false audio-focus flag means the player does not manage audio focus itself.
        exoPlayer = new SimpleExoPlayer.Builder(appContext,
                createRenderersFactory(),
                new DefaultTrackSelector(appContext),
                new DefaultMediaSourceFactory(appContext, new DefaultExtractorsFactory()),
                createLoadControl(),
                createBandwidthMeter(),
                new AnalyticsCollector(Clock.DEFAULT)).setAudioAttributes(createAudioAttributes(), false).build();
        // Both registrations are undone in release before the player is released.
        exoPlayer.addListener(this);
        exoPlayer.addVideoListener(this);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The size is stored before listeners are called, so a listener that reads statusDataModel
        // sees the new values.
        statusDataModel.height = height;
        statusDataModel.width = width;
        if (getAllPlayerEventListeners().size() > 0) {
            for (AbstractPlayer.PlayerEventListener value : getAllPlayerEventListeners()) {
                value.onVideoSizeChanged(width, height);
                // Rotation is reported as info code 10001 only when positive; a value of 0 sends
                // nothing extra.
                if (unappliedRotationDegrees > 0) {
                    // 播放器回调的视频旋转角度
                    value.onInfo(10001, unappliedRotationDegrees);
                }
            }
        }
        CTVideoPlayerLogUtil.metaLog(width, height, videoUrl, buildLogParams());
    }

    @Override
    public void onRenderedFirstFrame() {
        // The first-frame log runs on every call, but logFirstFrameTime zeroes prepareStartTime,
        // so only the first frame after each prepareAsync is measured.
        long customStartTimestamp = 0;
        if (videoPlayer != null && videoPlayer.getTimeRecordModel() != null) {
            customStartTimestamp = videoPlayer.getTimeRecordModel().customStartPlayTimestamp;
        }
        logFirstFrameTime(System.currentTimeMillis(), customStartTimestamp);
        disableCustomStartTimestamp();
        // The pending flag keeps render start to one notification per preparation, even if frames
        // are rendered again after a surface change.
        if (getAllPlayerEventListeners().size() > 0 && renderStartPending) {
            for (AbstractPlayer.PlayerEventListener value : getAllPlayerEventListeners()) {
                // 开始渲染
                value.onInfo(3, 0);
            }
            renderStartPending = false;
        }
    }

    /**
     * 首帧渲染耗时日志
     *
     * @param firstFrameTimestamp        渲染第一帧时的时间戳
     * @param customStartTimestamp       自定义的开始播放时间戳
     */
    public void logFirstFrameTime(long firstFrameTimestamp, long customStartTimestamp) {
        // Logs only when prepareStartTime was set by prepareAsync; the field is zeroed either way,
        // so a second call logs nothing.
        if (prepareStartTime > 0) {
            CTVideoPlayerLogUtil.firstFrameTimeLog(firstFrameTimestamp, prepareStartTime, customStartTimestamp, buildLogParams());
        }
        prepareStartTime = 0;
    }

    /**
     * Called after the first frame, on error and on release, so the custom start timestamp applies
     * to a single start attempt.
     */
    public final void disableCustomStartTimestamp() {
        if (videoPlayer != null && videoPlayer.getTimeRecordModel() != null) {
            videoPlayer.getTimeRecordModel().disableCustomStartPlayTimestamp();
        }
    }

    /**
     * 设置音量，分别为左右声道音量。ExoPlayer并没有左右声道控制，因此我们这里取的是平均值。
     *
     * @param v1
     * @param v2
     */
    @Override
    public void setVolume(float v1, float v2) {
        if (exoPlayer != null) {
            // For example, v1 = 1.0 and v2 = 0.0 give a volume of 0.5; the mute message is set
            // only when both channels are at or below zero.
            exoPlayer.setVolume((v1 + v2) / 2f);
            CTVideoPlayerFloatingWindowHelper.setMessageWhenMuteCall((v1 <= 0 && v2 <= 0));
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        // When there is no player the call is ignored, so looping is not changed either. With
        // REPEAT_MODE_ALL the item's end comes as an automatic transition instead of STATE_ENDED.
        if (exoPlayer != null) {
            this.looping = isLooping;
            exoPlayer.setRepeatMode(isLooping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    /**
     * 获取当前播放的位置
     */
    @Override
    public long getCurrentPosition() {
        if (exoPlayer == null) {
            return 0;
        }
        // isPrepared becomes true in onLoadStarted, so before the first load starts the position
        // is 0; exceptions also give 0.
        if (isPrepared) {
            try {
                return exoPlayer.getCurrentPosition();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取视频总时长
     */
    @Override
    public long getDuration() {

        // Only a positive value is served from the cache. A non-positive result, such as the
        // player's negative unknown value, is returned but queried again on the next call.
        if (cachedDuration > 0) {
            return cachedDuration;
        } else {
            if (exoPlayer == null) {
                cachedDuration = 0;
            }
            if (isPrepared) {
                try {
                    cachedDuration = exoPlayer.getDuration();
                } catch (Exception e) {
                }
            }
        }

        return cachedDuration;
    }


    @Override
    public long getDurationRealTime() {
        // Queries the player on every call and ignores cachedDuration, so a duration that changes
        // after the first read is seen; it returns 0 until prepared or on error.
        if (isPrepared) {
            try {
                return exoPlayer.getDuration();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }


    /**
     * 获取缓冲百分比
     */
    @Override
    public int getBufferedPercentage() {
        return exoPlayer == null ? 0 : exoPlayer.getBufferedPercentage();
    }

    @Override
    public long getBufferedPosition() {
        return exoPlayer == null ? 0 : exoPlayer.getBufferedPosition();
    }


    /**
     * A fixed 0; no speed is measured by this player.
     */
    public long getTcpSpeed() {
        return 0;
    }

    @Override
    public ExoPlaybackException getPlaybackError() {
        return exoPlayer == null ? null : exoPlayer.getPlayerError();
    }

    /**
     * 设置播放速度
     */
    @Override
    public void setSpeed(float speed) {
        // Kept even when there is no player, so prepareAsync can apply it again to the prepared
        // source.
        playbackParameters = new PlaybackParameters(speed);
        if (exoPlayer != null) {
            exoPlayer.setPlaybackParameters(playbackParameters);
        }
    }

    /**
     * 获取播放状态
     */
    @Override
    public int getPlaybackState() {
        return exoPlayer == null ? Player.STATE_IDLE : exoPlayer.getPlaybackState();
    }

    /**
     * 获取播放速度
     */
    @Override
    public float getSpeed() {
        // Returns 1 when no speed was set, or after initPlayer or release cleared the parameters.
        return playbackParameters != null ? playbackParameters.speed : 1f;
    }

    /**
     * 判断是否正在播放
     */
    @Override
    public boolean isPlaying() {
        // Counts as playing only when READY with playWhenReady set; buffering while playWhenReady
        // is set still returns false.
        if (exoPlayer == null) {
            return false;
        }
        int state = exoPlayer.getPlaybackState();
        switch (state) {
            case Player.STATE_READY:
                return exoPlayer.getPlayWhenReady();
            case Player.STATE_BUFFERING:
            case Player.STATE_IDLE:
            case Player.STATE_ENDED:
            default:
                return false;
        }
    }

    /**
     * 播放过程中播放错误时调用
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The message joins the error type, URL and error text; listeners get the type and
        // renderer index as the two codes.
        String errorInfo = "exoError: type = " + error.type + "; videoUrl= " + videoUrl + "; Message = " + error.toString();
        CTVideoPlayerLogUtil.errorLog(errorInfo, error, buildLogParams());
        if (getAllPlayerEventListeners().size() > 0) {
            for (AbstractPlayer.PlayerEventListener value : getAllPlayerEventListeners()) {
                value.onError(error.type, error.rendererIndex, errorInfo);
            }
        }
        disableCustomStartTimestamp();
    }


    /**
     * 播放状态改变时调用
     */

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        LogUtil.d("onPlayWhenReadyChanged playbackState=" + playbackState);

        // The listener is also called when only playWhenReady changes (pause after the end or
        // while buffering), so an unchanged state returns early and 701 or the completion is not
        // sent twice. The fields are updated only after the switch, so the early return compares
        // against the last state that was handled.
        if (this.playbackState == playbackState) {
            return;
        }
        // Each case sees the previous state still in this.playbackState; for example, BUFFERING
        // followed by READY sends 701 and then 702.
        switch (playbackState) {
            case Player.STATE_READY:
                //缓冲结束
                if (buffering) {
                    for (AbstractPlayer.PlayerEventListener value : getAllPlayerEventListeners()) {
                        value.onInfo(702, getBufferedPercentage());
                    }
                    buffering = false;
                    // Logs the time from seekTo to here, which is the point where playback can
                    // resume after the seek's buffering.
                    logSeekToSpeedTime();
                }
                seekStartTime = 0;
                LogUtil.d("m3u8Tag", "play STATE_READY time: " + (System.currentTimeMillis() - CRNVideoPlayerManager.startTime) + "ms");
                break;
            case Player.STATE_BUFFERING:
                //缓冲开始
                for (AbstractPlayer.PlayerEventListener value : getAllPlayerEventListeners()) {
                    // Sent with the current buffered percentage, as is 702 above.
                    value.onInfo(701, getBufferedPercentage());
                }
                buffering = true;
                break;
            case Player.STATE_ENDED:
                // Reached only when not looping, because looping ends come through
                // onPositionDiscontinuity instead.
                CTVideoPlayerLogUtil.completionLog(buildLogParams(), looping);
                if (getAllPlayerEventListeners().size() > 0) {
                    for (AbstractPlayer.PlayerEventListener value : getAllPlayerEventListeners()) {
                        value.onCompletion();
                    }
                }
                break;
            default:
                break;
        }
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
    }

    /**
     * 切换到下一周期时视为播放完成，循环播放时通知完成
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        // Only automatic transitions count; seeks and other causes are ignored.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            playbackCompleted = true;
            CTVideoPlayerLogUtil.completionLog(buildLogParams(), looping);
            if (getAllPlayerEventListeners().size() > 0) {
                // Listeners are notified here only when looping, since a non-looping end already
                // sends onCompletion from STATE_ENDED; playbackCompleted is set in both cases.
                if (looping) {
                    for (AbstractPlayer.PlayerEventListener value : getAllPlayerEventListeners()) {
                        value.onCompletion();
                    }
                }
            }
        }

    }


    @Override
    public void setSurface(Surface surface) {
        if (exoPlayer != null) {
            // Passing null detaches the current surface.
            exoPlayer.setVideoSurface(surface);
        }
    }


    /**
     * 设置播放源
     */
    @Override
    public RealLoadVideoSourceModel setDataSource(String videoUrl) {

        // Defaults to cache use and no extra headers.
        return setDataSource(videoUrl, true, new HashMap<>());
    }

    /**
     * 设置播放路径
     */
    @Override
    public RealLoadVideoSourceModel setDataSource(String videoUrl, boolean useCache, Map<String, String> headers) {
        // Clears the first-frame timer and cached duration from any earlier source before the new
        // one is resolved.
        prepareStartTime = 0;
        cachedDuration = 0;
        this.videoUrl = videoUrl;
        RealLoadVideoSourceModel videoSourceModel = getVideoSourcePathModel(videoUrl, useCache);
        // The player loads relLoadUrl, while videoUrl stays the key for logs and for the cache
        // length.
        mediaSource = sourceHelper.getMediaSource(videoSourceModel.relLoadUrl, headers, useCache);
        CTVideoPlayerLogUtil.hitCacheLog(buildLogParams(), videoSourceModel, videoUrl);
        cachedVideoLength = VideoCacheLog.getCurrentVideoCacheLength(this.videoUrl);
        playbackCompleted = false;
        CTVideoPlayerLogUtil.onExoPlayerCreateLog(buildLogParams());
        return videoSourceModel;
    }

    /**
     * Merged into every map built by buildLogParams; its keys replace any keys of the same name.
     */
    public Map externalBaseLog;

    public void setExternalBaseLog(Map externalBaseLog) {
        this.externalBaseLog = externalBaseLog;
    }

    /**
     * 准备开始播放（异步）
     */
    @Override
    public void prepareAsync() {
        LogUtil.d("m3u8Tag", "play prepareAsyncStart time: " + (System.currentTimeMillis() - CRNVideoPlayerManager.startTime) + "ms");
        // Without a source from setDataSource nothing happens, and no listener is called.
        if (exoPlayer == null || mediaSource == null) {
            return;
        }
        // Speed set before preparation, or while the player was missing, is applied again here.
        if (playbackParameters != null) {
            exoPlayer.setPlaybackParameters(playbackParameters);
        }
        renderStartPending = true;
        // Cleared so that the next onLoadStarted sends onPrepared again for this preparation.
        isPrepared = false;
        playbackCompleted = false;
        // new Handler() binds to the calling thread's Looper, so source events arrive on that
        // thread, and the thread must have a Looper.
        mediaSource.addEventListener(new Handler(), this);
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();

        // Recorded after prepare returns; the first-frame log measures from this point.
        prepareStartTime = System.currentTimeMillis();
        LogUtil.d("m3u8Tag", "play prepareAsyncEnd time: " + (System.currentTimeMillis() - CRNVideoPlayerManager.startTime) + "ms");
    }

    @Override
    public void start() {
        LogUtil.d("m3u8Tag", "play start time: " + (System.currentTimeMillis() - CRNVideoPlayerManager.startTime) + "ms");
        if (exoPlayer == null) {
            return;
        }
        try {
            // Only requests playback; frames start once the player reaches STATE_READY. Exceptions
            // are printed, not rethrown.
            exoPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        if (exoPlayer == null) {
            return;
        }
        try {
            // Only clears playWhenReady; onPlayerStateChanged may still run for it, but an
            // unchanged state returns early.
            exoPlayer.setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        if (exoPlayer == null) {
            return;
        }
        // Unlike release, the player and its listeners are kept, so it can be prepared again.
        exoPlayer.stop();
    }


    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        if (exoPlayer == null) {
            return;
        }
        // The first load start is treated as preparation finished; because isPrepared then stays
        // true, onPrepared is sent once per prepareAsync.
        if (!isPrepared) {

            if (getAllPlayerEventListeners().size() > 0) {

                for (AbstractPlayer.PlayerEventListener value : getAllPlayerEventListeners()) {
                    value.onPrepared();
                }
            }
        }
        isPrepared = true;
    }


    @Override
    public void seekTo(long timeMs) {
        if (exoPlayer == null) {
            return;
        }

        // The timer starts after the seek request; logSeekToSpeedTime reports the time once
        // buffering ends.
        exoPlayer.seekTo(timeMs);
        this.seekStartTime = System.currentTimeMillis();
    }

    public final void logSeekToSpeedTime() {
        // A zero start time means there is no pending seek; the field is zeroed after logging so
        // one seek logs once.
        if (seekStartTime > 0) {
            CTVideoPlayerLogUtil.logSeektoSpeedTime(System.currentTimeMillis() - seekStartTime, buildLogParams());
            seekStartTime = 0;
        }
    }

    /**
     * 重置播放器
     */
    @Override
    public void reset() {
        if (exoPlayer != null) {
            // stop(true) also drops the media, and the surface is detached, so a fresh
            // setDataSource and prepareAsync are needed.
            exoPlayer.stop(true);
            exoPlayer.setVideoSurface(null);
            renderStartPending = false;
            buffering = false;
            isPrepared = false;
            cachedVideoLength = 0;
            playbackCompleted = false;
            // Going back to STATE_IDLE means the next BUFFERING callback is not dropped as a
            // repeat of an old state.
            playbackState = Player.STATE_IDLE;
            playWhenReady = false;
        }
        // Zeroed even when there is no player, so a stale prepare time cannot produce a
        // first-frame log.
        prepareStartTime = 0;
    }

    @Override
    public void release() {
        // Runs before the player is released, because getDuration and getCurrentPosition still
        // read from it here.
        if (exoPlayer != null && !playbackCompleted) {
            VideoCacheLog.extraVideCacheLog(buildLogParams(), videoUrl, cachedVideoLength, getDuration(), getCurrentPosition(), isPlayerFocused());
        }
        if (exoPlayer != null) {
            VideoCacheLog.removeLogedUrl(videoUrl);
            VideoDownloadLengthLog.logVideoDownloadLength(videoUrl, buildLogParams());
        }

        if (exoPlayer != null) {
            // Listeners are removed first so that no callback reaches this object while the player
            // shuts down.
            exoPlayer.removeListener(this);
            exoPlayer.removeVideoListener(this);
            try {
                exoPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After this, most public methods return early or return their defaults.
            exoPlayer = null;
        }
        prepareStartTime = 0;
        renderStartPending = false;
        buffering = false;
        isPrepared = false;
        cachedVideoLength = 0;
        playbackCompleted = false;
        playbackState = Player.STATE_IDLE;
        playWhenReady = false;
        playbackParameters = null;
        cachedDuration = 0;

        // Built after the fields are cleared, but videoUrl is kept, so the release log still
        // carries the URL.
        CTVideoPlayerLogUtil.releaseLog(buildLogParams());
        disableCustomStartTimestamp();
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // Without a player the holder is ignored; a null holder detaches the surface.
        if (exoPlayer == null) {
            return;
        }

        if (surfaceHolder == null) {
            setSurface(null);
        } else {
            setSurface(surfaceHolder.getSurface());
        }
    }

    public final AudioAttributes createAudioAttributes() {
        return new AudioAttributes.Builder().setContentType(2).build();
    }


    public final DefaultLoadControl createLoadControl() {
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        // The buffer bounds are a 5 s minimum and a 10 s maximum; playback starts after 1 s of
        // buffered media, or 5 s after a rebuffer.
        builder.setBufferDurationsMs(5000, 10000, 1000, 5000);
        return builder.build();
    }

    public final Map<String, Object> buildLogParams() {
        // Uses the video player's base map when there is one. Otherwise it builds a new map with
        // the URL, the level type stored under two keys, and the overseas flag.
        Map<String, Object> logParams = videoPlayer != null ? videoPlayer.getLogBaseMap() : null;
        if (logParams == null) {
            logParams = new HashMap<>();
            logParams.put("url", videoUrl);
            int videoLevelType = CTVideoPlayerUtil.getVideoLevelType(0, videoUrl);
            logParams.put("videoLevelType", videoLevelType);
            logParams.put("videoEncodeLevel", videoLevelType);
            logParams.put("isOversea", VideoPlayerExternalApiProvider.isNetworkOversea());
        }
        // Merged last, so external values replace the base entries.
        if (externalBaseLog != null) {
            logParams.putAll(externalBaseLog);
        }
        return logParams;
    }

    public final BandwidthMeter createBandwidthMeter() {
        // In privacy-restricted mode each player builds its own meter; otherwise all players share
        // the library singleton.
        if (VideoPlayerExternalApiProvider.isPrivacyRestrictedMode()) {
            //隐私合规模式下使用自定义的带宽统计
            return new MyDefaultBandwidthMeter.Builder(appContext).build();
        } else {
            return DefaultBandwidthMeter.getSingletonInstance(appContext);
        }
    }

    public final DefaultRenderersFactory createRenderersFactory() {
        DefaultRenderersFactory factory = new DefaultRenderersFactory(appContext);
        // If a decoder fails to start, the renderer tries the next suitable decoder instead of
        // failing playback.
        factory.setEnableDecoderFallback(true);
        return factory;
    }

    /**
     * 当前播放器是否为焦点播放器，没有播放器时返回true
     *
     * @return
     */
    public final boolean isPlayerFocused() {
        // Delegates focus to the video player; with none attached, the player is treated as
        // focused.
        if (videoPlayer != null) {
            return videoPlayer.isFocusPlayer();
        } else {
            return true;
        }
    }

}
