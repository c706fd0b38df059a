/*
 * Hosts a video preview surface under a control bar (time labels, seek bar, play/pause icon) and
 * drives an IEditorPlayerCore that ensurePlayerCore creates on demand. setVideoPlayerParams must
 * run first: it reads the first asset's metadata, sets the play range (the clip's cut times when
 * present) and hands the data source to the core. Edit setters such as BGM, filter, pasters,
 * volume and generation pass straight to the core and do nothing until it exists. The core reports
 * back through IPlayerEventListener: progress moves the seek bar relative to startTime and is
 * forwarded to EditorPlayerCallbacks. Completion and errors go through notifyStateChanged, which
 * records currentState, swaps the icon and posts the state to OnPlayerStateCallbacks on the main
 * thread.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.tencent.ugc.TXVideoEditer;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.base.ui.videoeditorv2.IDataEventTransfer;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerCallback;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerVideoMetaInfo;
import ctrip.base.ui.videoeditorv2.player.VideoEditView;
import ctrip.base.ui.videoeditorv2.util.FetchVideoInfoUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class TXEditorPlayerView extends FrameLayout implements IPlayerEventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Null until ensurePlayerCore runs and again after release; every call into it is guarded by a
     * null check.
     */
    public IEditorPlayerCore playerCore;
    protected TXEditorPlayerContainer mPlayerContainer;

    /**
     * State listeners; adding allows duplicates, removal is by identity, and release clears the
     * whole list.
     */
    public List<OnPlayerStateCallback> playerStateCallbacks = new ArrayList<>();

    public interface OnPlayerStateCallback {
        void onPlayerStateChange(PlayerState state);
    }

    public IDataEventTransfer dataEventTransfer;
    public TextView currTimeText;
    public TextView totalTimeText;
    public AppCompatSeekBar seekBar;
    public ViewGroup bottomActionView;
    /**
     * Full duration of the loaded video in ms, taken from its metadata; release resets it to 0.
     */
    public long totalTime = 0;
    public IconFontView playPauseIcon;

    /**
     * Progress listeners; addEditorPlayerCallback rejects null and entries already present by
     * equals, and removal is by identity.
     */
    public List<EditorPlayerCallback> editorPlayerCallbacks = new ArrayList<>();

    /**
     * Written only through notifyStateChanged and onPreviewError; play() reads it to choose
     * between resuming and restarting the range.
     */
    public PlayerState currentState = PlayerState.IDLE;
    /**
     * Current play range in ms within the video; the seek bar and time labels count from
     * startTime, not from 0.
     */
    public long startTime;
    public long endTime;
    /**
     * Last requested seek position, -1 when none; setPlayRange and onCompletion reset it.
     */
    public long seekTime = -1;
    /**
     * Wall-clock time of the last seek that reached the core.
     */
    public long lastSeekMillis = 0;

    public boolean looping;

    /**
     * True at first and after pause or release; every play or start path sets it false, even when
     * there is no core.
     */
    public boolean paused = true;


    public TXEditorPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public TXEditorPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXEditorPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VideoEditView getVideoEditView() {
        return mPlayerContainer.getVideoEditView();
    }

    public TXVideoEditer getTXVideoEditer() {
        if (playerCore != null) {
            return playerCore.getTXVideoEditer();
        }
        return null;
    }

    public void setMultipleVideoEditorTransfer(IDataEventTransfer dataEventTransfer) {
        this.dataEventTransfer = dataEventTransfer;
    }

    /**
     * The overlay is inflated without a parent, so the findViewById lookups can only find its
     * children after it has been added. The container comes first, so the controls draw above the
     * video.
     */
    public void initView() {
        mPlayerContainer = new TXEditorPlayerContainer(getContext());
        addView(mPlayerContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View playbackView = LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_player_view, null);
        addView(playbackView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currTimeText = findViewById(ResourceIds.video_editor_content_player_curr_time_tv);
        totalTimeText = findViewById(ResourceIds.video_editor_content_player_total_time_tv);
        seekBar = findViewById(ResourceIds.video_editor_content_player_seekBar);
        bottomActionView = findViewById(ResourceIds.video_editor_content_player_bot_action_view);
        playPauseIcon = findViewById(ResourceIds.video_editor_content_player_bottom_start_or_pause_if);

        seekBar.setOnSeekBarChangeListener(this);
        playPauseIcon.setOnClickListener(this);
        resetPlayIcon();
    }

    /**
     * Shows the not-playing glyph and clears the tag; onClick treats any tag other than "playing"
     * as paused, so this tag decides what the next click does.
     */
    public final void resetPlayIcon() {
        playPauseIcon.setCode("\uef63");
        playPauseIcon.setTag(null);
    }

    /**
     * Only the first asset is used, so an empty list throws. Metadata is read synchronously and
     * stored on the asset, where TXVideoInfoProvider.getVideoMetaInfo looks first.
     */
    public void setVideoPlayerParams(List<CTMultipleVideoEditorAssetItem> assetItems, boolean showProgressBar) {
        final CTMultipleVideoEditorAssetItem assetItem = assetItems.get(0);
        ensurePlayerCore();

        EditorPlayerVideoMetaInfo videoMetaInfo = FetchVideoInfoUtil.getVideoMetaInfo(assetItem.getAssetPath());
        assetItem.innerAttribute().videoLength = videoMetaInfo.videoDuration;
        assetItem.innerAttribute().videoMetaInfo = videoMetaInfo;
        totalTime = videoMetaInfo.videoDuration;

        this.startTime = 0;
        this.endTime = totalTime;
        // Cut times narrow the range; for example, a 20000 ms video cut to 3000..8000 plays only
        // that span, otherwise the range is the whole video.
        if (assetItem.getClipData() != null && assetItem.getClipData().hasCutTime()) {
            this.startTime = assetItem.getClipData().getStartTime();
            this.endTime = assetItem.getClipData().getEndTime();
        }

        mPlayerContainer.setVideoSize(videoMetaInfo.width, videoMetaInfo.height, 0);
        playerCore.setDataSource(videoMetaInfo.videoPath, videoMetaInfo.videoDuration, mPlayerContainer.getVideoPlayerRenderView());
        if (showProgressBar) {
            setSeekBarVisible(true);
            // The bar's max is the full duration here; setPlayRange later replaces it with endTime
            // minus startTime.
            seekBar.setMax((int) totalTime);
            totalTimeText.setText(MultipleVideoEditorUtil.formatTime(totalTime));
            seekBar.setProgress(0);
            // With startTime 0 this shows 0 elapsed; when a cut puts startTime above 0 the
            // difference is negative and updateProgress leaves the bar and labels unchanged.
            updateProgress(0);
        } else {
            setSeekBarVisible(false);
        }
    }

    /**
     * Creates the core once and registers this view as its listener, so onPreviewProgress,
     * onCompletion and onPreviewError arrive here.
     */
    public final void ensurePlayerCore() {
        if (this.playerCore == null) {
            this.playerCore = new TXEditorPlayerCore(getContext());
            playerCore.setPlayerEventListener(this);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setBGMLoop(boolean loop) {
        if (this.playerCore != null) {
            this.playerCore.setBGMLoop(loop);
        }
    }

    public void setBGM(String bgmPath) {
        if (this.playerCore != null) {
            this.playerCore.setBGM(bgmPath);
        }
    }

    public void setBGMStartEndTime(long startTime, long endTime) {
        if (this.playerCore != null) {
            this.playerCore.setBGMStartEndTime(startTime, endTime);
        }
    }

    public void setFilter(Bitmap bitmapFilter) {
        if (this.playerCore != null) {
            this.playerCore.setFilter(bitmapFilter);
        }
    }

    public void setFilterStrength(float filterStrength) {
        if (this.playerCore != null) {
            this.playerCore.setFilterStrength(filterStrength);
        }
    }

    public void setPasterList(List<Paster> pasterList) {
        if (this.playerCore != null) {
            this.playerCore.setPasterList(pasterList);
        }
    }

    public void setBGMVolume(float bgmVolume) {
        if (this.playerCore != null) {
            this.playerCore.setBGMVolume(bgmVolume);
        }
    }

    public void setVolume(float volume) {
        if (this.playerCore != null) {
            this.playerCore.setVolume(volume);
        }
    }

    /**
     * Returns false when there is no core, otherwise the core's own answer.
     */
    public boolean generateVideo(long startTimeMs, final long endTimeMs, int previewWidth, int previewHeight, final String outputPath, IVideoGenerateListener callback) {
        if (this.playerCore != null) {
            return this.playerCore.generateVideo(startTimeMs, endTimeMs, previewWidth, previewHeight, outputPath, callback);
        }
        return false;
    }

    public void cancelGenerate() {
        if (this.playerCore != null) {
            // The cancel is logged only when a core exists to receive it.
            MultipleVideoEditorLogUtil.cancelGenerateLog(getLogBase());
            this.playerCore.cancelGenerate();
        }
    }

    public boolean isGenerateVideoing() {
        if (this.playerCore != null) {
            return this.playerCore.isGenerateVideoing();
        }
        return false;
    }

    public long getCurrentTime() {
        if (playerCore == null) {
            return 0;
        }
        return playerCore.getCurrentPosition();
    }

    public long getTotalTime() {
        return totalTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Starts the core over the given span but does not touch currentState, so each caller sends
     * its own state notification.
     */
    public final void startPlayRange(long star, long end) {
        paused = false;
        if (playerCore == null) {
            return;
        }
        playerCore.startPlayFromTime(star, end);
    }

    /**
     * 从起点重新播放
     */
    public void rePlay() {
        // With no core it returns before notifying, so listeners never see PLAYING in that case.
        paused = false;
        if (playerCore == null) {
            return;
        }
        startPlayRange(startTime, endTime);
        notifyStateChanged(PlayerState.PLAYING);
    }

    public void setSeekBarVisible(boolean isVisible) {
        if (isVisible) {
            bottomActionView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            bottomActionView.setVisibility(View.INVISIBLE);
        }
    }

    public void setPlayIcon() {
        // The "playing" tag set here is what onClick checks to choose pause.
        playPauseIcon.setCode("\uef68");
        playPauseIcon.setTag("playing");
    }

    /**
     * lazy seek
     */
    public void seekLazy(long timeMs) {
        // Goes straight to seekInternal, exactly as seek does; the seek bar handlers call this
        // entry.
        seekInternal(timeMs);
    }

    /**
     * 执行seek操作
     */
    public void seek(long timeMs) {
        seekInternal(timeMs);
    }

    /**
     * seek动作的内部实现
     */
    public final void seekInternal(long timeMs) {
        // Negative times clamp to 0 (-250 becomes 0); no upper bound is applied. seekTime and
        // lastSeekMillis are recorded only when a core exists.
        timeMs = timeMs > 0 ? timeMs : 0;
        if (playerCore != null) {
            playerCore.seekTo(timeMs);
            this.seekTime = timeMs;
            this.lastSeekMillis = System.currentTimeMillis();
            LogUtil.d("seekInner :" + timeMs);
        }
    }

    /**
     * 刷新当前帧到预览
     */
    public void refreshCurrentFrame() {
        if (playerCore != null) {
            playerCore.refreshCurrentFrame();
        }
    }

    /**
     * Turns an absolute video time into a position relative to startTime: with startTime 3000,
     * endTime 8000 and progress 5500, the bar and current label show 2500 and the total label
     * shows 5000. Times before startTime are ignored.
     */
    public final void updateProgress(long progress) {
        int playTime = (int) (progress - startTime);
        if (playTime < 0) {
            return;
        }
        seekBar.setProgress(playTime);
        currTimeText.setText(MultipleVideoEditorUtil.formatTime(playTime));
        totalTimeText.setText(MultipleVideoEditorUtil.formatTime(endTime - startTime));
    }

    public void addOnPlayerStateCallback(OnPlayerStateCallback onPlayerStateCallback) {
        this.playerStateCallbacks.add(onPlayerStateCallback);
    }

    public void removePlayerStateCallback(OnPlayerStateCallback onPlayerStateCallback) {
        // Removes every entry identical to the argument, duplicates included; the iterator permits
        // removal during the loop.
        Iterator it = this.playerStateCallbacks.iterator();
        while (it.hasNext()) {
            if (onPlayerStateCallback == it.next()) {
                it.remove();
            }
        }
    }

    public void addEditorPlayerCallback(EditorPlayerCallback onPlayerStateCallback) {
        if (onPlayerStateCallback != null && !editorPlayerCallbacks.contains(onPlayerStateCallback)) {
            editorPlayerCallbacks.add(onPlayerStateCallback);
        }
    }

    public void removeEditorPlayerCallback(EditorPlayerCallback onPlayerStateCallback) {
        Iterator it = this.editorPlayerCallbacks.iterator();
        while (it.hasNext()) {
            if (onPlayerStateCallback == it.next()) {
                it.remove();
            }
        }
    }

    /**
     * 播放器核心通知预览帧变化
     */
    @Override
    public void onPreviewProgress(final long progress) {
        // The bar receives a relative position, while listeners get the absolute progress together
        // with totalTime and startTime.
        updateProgress(progress);
        for (EditorPlayerCallback editorPlayerCallback : editorPlayerCallbacks) {
            editorPlayerCallback.onPlayProgressChanged(totalTime, progress, startTime);
        }
    }

    public void setPlayRange(long startTime, long endTime, boolean playAfterSeekTo) {
        // Changes the range, restarts playback over it and sizes the bar to the range length, so
        // 3000..8000 gives a max of 5000. When playAfterSeekTo is false, pause() runs right after
        // the start and reports PAUSED instead of PLAYING.
        seekTime = -1;
        this.startTime = startTime;
        this.endTime = endTime;
        startPlayRange(startTime, endTime);
        seekBar.setMax((int) (this.endTime - this.startTime));
        if (playAfterSeekTo) {
            notifyStateChanged(PlayerState.PLAYING);
        } else {
            pause();
        }
    }

    /**
     * 播放器核心通知播放完成
     */
    @Override
    public void onCompletion() {
        // Handling is posted to the UI thread before state or views are touched.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seekTime = -1;
                // When looping and still PLAYING, the same range restarts with playing kept, and
                // COMPLETED is never reported. In every other case the state becomes COMPLETED,
                // which makes the next play() restart from startTime.
                if (looping) {
                    if (stateOf(TXEditorPlayerView.this) == PlayerState.PLAYING) {
                        if (playerCoreOf(TXEditorPlayerView.this) != null) {
                            setPlayRange(startTimeOf(TXEditorPlayerView.this), endTimeOf(TXEditorPlayerView.this), stateOf(TXEditorPlayerView.this) == PlayerState.PLAYING);
                        }
                        return;
                    }
                }
                updateState(TXEditorPlayerView.this, PlayerState.COMPLETED);
            }
        }, 0);
    }

    /**
     * 播放器核心通知预览错误
     */
    @Override
    public void onPreviewError(int errorCode, String detailMsg) {
        // ERROR makes a later play() restart the range rather than resume.
        MultipleVideoEditorLogUtil.playerPreviewErrorLog(getLogBase(), errorCode, detailMsg);
        currentState = PlayerState.ERROR;
        notifyStateChanged(currentState);
    }

    /**
     * 通知状态改变
     */
    public final void notifyStateChanged(PlayerState playerState) {
        // State and icon change at once on the calling thread; only the listener dispatch is
        // posted, and each listener reads currentState when the dispatch runs, not the value
        // passed here.
        currentState = playerState;
        if (playerState == PlayerState.PLAYING) {
            setPlayIcon();
        } else {
            resetPlayIcon();
        }
        MultipleVideoEditorUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnPlayerStateCallback playerStateCallback : (List<OnPlayerStateCallback>) playerStateCallbacksOf(TXEditorPlayerView.this)) {
                    if (playerStateCallback != null) {
                        playerStateCallback.onPlayerStateChange(stateOf(TXEditorPlayerView.this));
                    }
                }
            }
        });
    }

    public PlayerState getCurrentState() {
        return currentState;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; updateProgress calls setProgress with fromUser false, so progress
        // updates never turn into seeks. startTime is added back because the bar is relative.
        if (fromUser) {
            seekLazy(startTime + seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The drag pauses playback; onStopTrackingTouch seeks to where the thumb ended and
        // resumes.
        MultipleVideoEditorLogUtil.seekLog(getLogBase());
        pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekLazy(startTime + seekBar.getProgress());
        play();
    }

    /**
     * 暂停
     */
    public void pause() {
        paused = true;
        if (playerCore == null) {
            return;
        }
        playerCore.pause();
        notifyStateChanged(PlayerState.PAUSED);
    }

    /**
     * 播放
     */
    public void play() {
        // Starts the range fresh when the core has never started, or after COMPLETED or ERROR;
        // otherwise it resumes from the paused spot. PLAYING is reported either way, but only when
        // a core exists.
        paused = false;
        if (playerCore != null) {
            boolean shouldRePlay = !playerCore.hasCallStartPlay();
            if (currentState == PlayerState.COMPLETED) {
                shouldRePlay = true;
            }
            if (currentState == PlayerState.ERROR) {
                shouldRePlay = true;
            }
            if (shouldRePlay) {
                startPlayRange(startTime, endTime);
            } else {
                playerCore.resumePlay();
            }
            notifyStateChanged(PlayerState.PLAYING);
        }

    }

    /**
     * 释放当前播放器
     */
    public void release() {
        // Reports IDLE and drops the core; totalTime and startTime reset while endTime is kept,
        // and the next setVideoPlayerParams creates a new core.
        paused = true;
        if (playerCore != null) {
            playerCore.release();
        }
        notifyStateChanged(PlayerState.IDLE);
        playerStateCallbacks.clear();
        playerCore = null;
        totalTime = 0;
        startTime = 0;
    }

    @Override
    public void onClick(View v) {
        // The icon tag, not currentState, picks the action. The explicit icon calls set the icon
        // even when there is no core, where pause() and play() send no notification.
        if (v == playPauseIcon) {
            if ("playing".equals(playPauseIcon.getTag())) {
                pause();
                resetPlayIcon();
                MultipleVideoEditorLogUtil.pauseLog(getLogBase());
            } else {
                play();
                setPlayIcon();
                MultipleVideoEditorLogUtil.playLog(getLogBase());
            }

        }
    }

    public long getVideoDurationAfterCut() {
        // Length of the current range; for example, 3000..8000 gives 5000.
        return endTime - startTime;
    }

    public Map<String, Object> getLogBase() {
        // A new map on each call, so callers can add keys without touching the transfer's map; it
        // is empty when no transfer is set.
        Map<String, Object> map = new HashMap<>();
        if (dataEventTransfer != null) {
            map.putAll(dataEventTransfer.getBaseLogMap());
        }
        return map;
    }


    /**
     * These static accessors let the anonymous Runnables above read and write this view's fields.
     */
    public static PlayerState stateOf(TXEditorPlayerView editorPlayerView) {
        return editorPlayerView.currentState;
    }

    public static List playerStateCallbacksOf(TXEditorPlayerView editorPlayerView) {
        return editorPlayerView.playerStateCallbacks;
    }

    public static void setSeekTime(TXEditorPlayerView editorPlayerView, long seekTime) {
        editorPlayerView.seekTime = seekTime;
    }

    public static void updateState(TXEditorPlayerView editorPlayerView, PlayerState state) {
        editorPlayerView.notifyStateChanged(state);
    }

    public static long startTimeOf(TXEditorPlayerView editorPlayerView) {
        return editorPlayerView.startTime;
    }

    public static long endTimeOf(TXEditorPlayerView editorPlayerView) {
        return editorPlayerView.endTime;
    }

    public static boolean isLoopingOf(TXEditorPlayerView editorPlayerView) {
        return editorPlayerView.looping;
    }

    public static IEditorPlayerCore playerCoreOf(TXEditorPlayerView editorPlayerView) {
        return editorPlayerView.playerCore;
    }

}
