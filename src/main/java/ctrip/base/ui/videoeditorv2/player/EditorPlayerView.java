/*
 * Plays an ordered list of video clips as one continuous timeline, with a seek bar, time labels
 * and a play/pause icon. Overall time in milliseconds is mapped to a clip index and an offset
 * within that clip: getCurrentTime adds the durations of the earlier clips, and seek walks the
 * durations to find the right clip and offset. One EditorPlayerCore is reused, loading each clip
 * by path, and when a clip completes the next one is prepared. A 15 ms main-looper tick enforces
 * the rangeStart to rangeEnd window, loops or completes at its end, and pushes progress to the
 * callbacks and controls.
 */
package ctrip.base.ui.videoeditorv2.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorClipDataModel;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DrawableResourceIds2;
import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class EditorPlayerView extends FrameLayout implements EditorPlayerCore.PlayerEventListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Called from setState on every state change, including repeated ones.
     */
    public interface OnPlayerStateCallback {
        void onPlayerStateChange(State state);
    }

    @Nullable
    public EditorPlayerCore player;
    /**
     * Created in createRenderView and held inside mPlayerContainer; it receives the player in
     * ensurePlayer.
     */
    public IEditorPlayerRender render;
    /**
     * 当前播放的视频index
     */
    public int currentIndex;
    /**
     * 所有播放视频的metaInfo
     */
    public List<EditorPlayerVideoMetaInfo> metaInfos;
    /**
     * 所有视频片段总时长
     */
    public long totalTime = 0L;
    /**
     * 播放切片区间
     */
    public long rangeStart;
    /**
     * A value of 0 turns off end-of-range handling in the tick; setVideoPlayerParams sets it to
     * totalTime.
     */
    public long rangeEnd;

    /**
     * When true, reaching rangeEnd or the end of the last clip jumps back to the start instead of
     * completing.
     */
    public boolean looping;

    /**
     * Each callback receives every progress update as (totalTime, time, rangeStart).
     */
    public List<EditorPlayerCallback> callbacks = new ArrayList<>();

    /**
     * Taken from the last asset in setVideoPlayerParams that has meta info.
     */
    public int videoWidth;
    public int videoHeight;

    /**
     * 待执行的seek位置，播放器就绪后执行
     */
    public long pendingSeek;

    public @Nullable
    OnPlayerStateCallback stateCallback;

    protected FrameLayout mPlayerContainer;

    public enum State {
        IDLE, PLAYING, PAUSED, COMPLETED, ERROR
    }
    public ViewGroup bottomActionView;
    public IconFontView playPauseIcon;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public AppCompatSeekBar seekBar;
    /**
     * Within this class, state changes only through setState.
     */
    public State state = State.IDLE;
    public EditorPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public EditorPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Stacks three full-size children: a background image at index 0, the container for the
     * render, and the inflated controls on top. The control views are looked up only after the
     * inflated layout is added, and the icon starts in its paused form.
     */
    public void initView() {
        ImageView bg = new ImageView(getContext());
        bg.setId(ResourceIds.video_player_container_bgview_custid);
        bg.setImageResource(DrawableResourceIds2.common_video_player_black_bg);
        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(bg, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayerContainer = new FrameLayout(getContext());
        this.addView(mPlayerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        this.addView(LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_player_view, null),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentTimeView = findViewById(ResourceIds.video_editor_content_player_curr_time_tv);
        totalTimeView = findViewById(ResourceIds.video_editor_content_player_total_time_tv);
        seekBar = findViewById(ResourceIds.video_editor_content_player_seekBar);
        bottomActionView = findViewById(ResourceIds.video_editor_content_player_bot_action_view);
        playPauseIcon = findViewById(ResourceIds.video_editor_content_player_bottom_start_or_pause_if);
        seekBar.setOnSeekBarChangeListener(this);
        playPauseIcon.setOnClickListener(this);
        createRenderView();
        setPauseIcon();
    }

    /**
     * Releases and removes any previous render before adding a new EditorPlayerTextureView at the
     * bottom of the container.
     */
    public final void createRenderView() {
        if (render != null) {
            mPlayerContainer.removeView((View) render);
            render.release();
        }
        render = new EditorPlayerTextureView(getContext());
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mPlayerContainer.addView((View) render, 0, layoutParams);
    }

    /**
     * Creates the player once, registers this view for its events and gives it to the render;
     * later calls reuse the same instance until release clears it.
     */
    public final void ensurePlayer() {
        if (player == null) {
            player = new EditorPlayerCore(getContext());
            player.setPlayerEventListener(this);
            render.attachToPlayer(player);
        }
    }

    /**
     * Returns playback to the first clip; play uses it after completion or an error.
     */
    public final void resetPlayer() {
        if (player != null) {
            player.reset();
        }
        prepareClipAt(0);
    }

    public void lazySeek(long time) {
        if (player == null) {
            return;
        }
        // If the player is ready and not already at this time, the seek happens now; otherwise the
        // time waits for onBufferReady. A pending value of 0 counts as nothing pending, so a
        // deferred seek to 0 is never replayed.
        this.pendingSeek = time;
        // 3: 播放器已就绪
        if (player.getPlaybackState() == 3 && getCurrentTime() != pendingSeek) {
            seek(pendingSeek);
            pendingSeek = 0;
        }

    }

    /**
     * A null tag is what onClick reads as not playing.
     */
    public final void setPauseIcon() {
        playPauseIcon.setCode("\uef63");
        playPauseIcon.setTag(null);
    }

    /**
     * The "playing" tag makes the next click on the icon pause playback.
     */
    public void setPlayIcon(){
        playPauseIcon.setCode("\uef68");
        playPauseIcon.setTag("playing");
    }

    /**
     * Runs on the main looper and re-queues itself after every message, so ticks continue until
     * stopProgressUpdates empties the queue.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (player != null) {
                long currentTime = getCurrentTime();
                // Jumps to rangeStart only when the position is more than 300 ms before it; the
                // rangeStart < totalTime check skips starts past the timeline. With rangeStart
                // 5000, time 4600 seeks (4900 < 5000), while time 4800 is left alone.
                if (rangeStart > 0 && currentTime + 300 < rangeStart && rangeStart < totalTime) {
                    seek(rangeStart);
                }
                // End handling needs a positive rangeEnd above rangeStart. With looping on it
                // jumps back to rangeStart; otherwise it pauses and sets COMPLETED, which makes
                // the next play() reload the first clip.
                if (rangeEnd > 0 && rangeEnd >  rangeStart && currentTime >= rangeEnd) {
                    if (looping) {
                        seek(rangeStart);
                    } else {
                        pause();
                        setState(State.COMPLETED);
                    }
                }
                updateProgress(currentTime);
            }
            // Reschedules even when there is no player.
            scheduleProgressUpdate();
        }
    };

    public final void scheduleProgressUpdate() {
        Message message = Message.obtain();
        // Each call starts its own self-repeating chain of messages.
        progressHandler.sendMessageDelayed(message, 15);
    }

    public final void stopProgressUpdates() {
        // Drops every pending tick and any other work posted to this handler.
        progressHandler.removeCallbacksAndMessages(null);
    }

    public long getTotalTime() {
        return totalTime;
    }

    /**
     * Overall timeline position: the player's position in the current clip plus the durations of
     * all clips before currentIndex. With durations 3000 and 5000 ms, currentIndex 1 and the
     * player at 1200, the result is 4200.
     */
    public long  getCurrentTime(){
        if (player == null) {
            return 0;
        }
        long currentPosition = player.getCurrentPosition();
        for (int i = 0; i < metaInfos.size(); i++) {
            if (currentIndex > i) {
                //计算逻辑：即当前时间+当前时间前，所有clip已播放的时长
                EditorPlayerVideoMetaInfo input = metaInfos.get(i);
                currentPosition += input.videoDuration;
            }
        }
        return currentPosition;
    }

    @Override
    public void onBufferReady() {
        // A deferred seek from lazySeek is applied once the buffer is ready and then cleared;
        // PLAYING is set only if the player is meant to be playing.
        if(pendingSeek > 0) {
            if (getCurrentTime() != pendingSeek) {
                seek(pendingSeek);
            }
            pendingSeek = 0;
        }
        if (player != null && player.getPlayWhenReady()) {
            setState(State.PLAYING);
        }
    }

    @Override
    public void onStateBuffering() {
    }

    @Override
    public void onClick(View v) {
        if (v == playPauseIcon) {
            // The icon's tag, not state, decides which way the click toggles.
            if ("playing".equals(playPauseIcon.getTag())) {
                pause();
                setPauseIcon();
            } else {
                play();
                setPlayIcon();
            }
        }
    }

    @Override
    public void onCompletion() {
        // Moves to the next clip and keeps playing. After the last clip, the bar is pushed to
        // totalTime, and the choice between looping and completing is queued through
        // ThreadUtils.runOnUiThread.
        boolean hasNextClip = prepareClipAt(currentIndex + 1);
        if (hasNextClip) {
            play();
        } else {
            updateProgress(totalTime);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (looping) {
                        prepareClipAt(0);
                        play();
                    } else {
                        setState(State.COMPLETED);
                    }
                }
            }, 0);
        }
    }

    @Override
    public void onError() {
        setState(State.ERROR);
    }

    @Override
    public void onPrepared() {
        // A freshly prepared clip that starts before the range is moved to rangeStart.
        if (getCurrentTime() < rangeStart) {
            seek(rangeStart);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Seek bar progress is overall time in milliseconds, since its max is set to
            // totalTime.
            seek(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses during a drag; onStopTrackingTouch then plays, even if playback was paused before
        // the drag.
        pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        play();
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight, int orientation) {
        render.setVideoSize(videoWidth, videoHeight, orientation);
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    /**
     * Resets the player and loads the path asynchronously with no headers; onPrepared and
     * onBufferReady follow through the listener.
     */
    public final void preparePath(String path) {
        ensurePlayer();
        player.reset();
        player.setDataSource(path, new HashMap<>());
        player.prepareAsync();
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        // PAUSED is set even when there is no player.
        setState(State.PAUSED);
    }

    public void play() {
        // After completion or an error, the first clip is reloaded before playing.
        if (state == State.COMPLETED || state == State.ERROR) {
            resetPlayer();
        }
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        setState(State.PLAYING);
    }

    public void onResume() {
        if(render != null)
            render.updateTextureViewLayer();
        // Re-seeks to the current overall position.
        seek(getCurrentTime());
    }

    public final boolean prepareClipAt(int index) {
        // Returns false and leaves currentIndex unchanged when there is no clip list or the index
        // is past its end. Otherwise currentIndex is set before loading, so getCurrentTime counts
        // the earlier clips.
        if (metaInfos != null && metaInfos.size() > index) {
            currentIndex = index;
            EditorPlayerVideoMetaInfo inputItem = metaInfos.get(index);
            preparePath(inputItem.videoPath);
            return true;
        }
        return false;

    }

    public final void updateProgress(long time) {
        for (EditorPlayerCallback callback : callbacks) {
            // The seek bar gets the absolute time, while the labels are relative to the range.
            // With rangeStart 2000, rangeEnd 8000 and time 5000, the labels show 3000 and 6000 ms,
            // formatted.
            callback.onPlayProgressChanged(totalTime, time, rangeStart);
        }
        seekBar.setProgress((int) time);
        currentTimeView.setText(MultipleVideoEditorUtil.formatTime(time - rangeStart));
        totalTimeView.setText(MultipleVideoEditorUtil.formatTime(rangeEnd - rangeStart));
    }

    /**
     * Stops the tick and drops the player but keeps metaInfos and the range; the next clip load
     * creates a new player.
     */
    public void release() {
        if(render != null)
            render.release();
        if (player != null) {
            player.release();
        }
        stopProgressUpdates();
        player = null;
        totalTime = 0;
        currentIndex = 0;
    }

    /**
     * Only stores the bounds; the tick and onPrepared enforce them.
     */
    public void setPlayRange(long start, long end) {
        rangeStart = start;
        rangeEnd = end;
    }

    /**
     * 设置视频的loop策略
     * @param looping
     */
    public void setLooping(boolean looping) {
        // Turning looping on after the last clip has ended rewinds to the first clip and pauses.
        // When a next clip exists, the prepareClipAt check in the condition loads that clip
        // instead.
        this.looping = looping;
        if (looping) {
            // 4: 播放已结束
            if (player != null
                    && player.getPlaybackState() == 4
                    && !prepareClipAt(currentIndex + 1)
            ) {
                    prepareClipAt(0);
                pause();
            }
        }
    }

    /**
     * INVISIBLE keeps the layout space of the controls.
     */
    public void setSeekBarVisible(boolean visible) {
        if (visible) {
            bottomActionView.setVisibility(VISIBLE);
        } else {
            bottomActionView.setVisibility(INVISIBLE);
        }
    }
    public void seek(long time) {
        // Clamps the time to the range 0 to totalTime, then walks the clip durations to find the
        // clip that holds it. With durations 3000 and 5000, time 4200 skips clip 0 and seeks clip
        // 1 to 1200; time exactly 3000 stays at the end of clip 0 because the check is >=.
        if (time <= 0) {
            time = 0;
        }
        LogUtil.d("EditorPlayerViewseek" + time);
        if (player == null) {
            return;
        }
        long timeCount = 0;
        // Read before any clip switch and applied after it, so the new clip keeps the same play or
        // pause intent.
        boolean prepareNeed = player.getPlayWhenReady();
        if (time >= totalTime) {
            time = totalTime;
        }
        for (int i = 0; i < metaInfos.size(); i++) {
            EditorPlayerVideoMetaInfo inputItem = metaInfos.get(i);
            if (timeCount + inputItem.videoDuration >= time) {
                if (i != currentIndex ) {
                    prepareClipAt(i);
                    player.setPlayWhenReady(prepareNeed);
                }
                player.seekTo(time - timeCount);
                break;
            }
            timeCount += inputItem.videoDuration;
        }
    }

    /**
     * The icon follows the state: PLAYING shows the play-tagged icon, and every other state shows
     * the untagged one.
     */
    public final void setState(State state) {
        this.state = state;
        if (state == State.PLAYING) {
            setPlayIcon();
        } else {
            setPauseIcon();
        }
        if (stateCallback != null) {
            stateCallback.onPlayerStateChange(this.state);
        }
    }

    public State getCurrentState() {
        return state;
    }


    /**
     * Rebuilds the timeline from the assets. totalTime sums each asset's videoLength, rangeStart
     * comes from the first asset's clip start, rangeEnd is the whole totalTime, and only assets
     * with meta info are added to metaInfos. The first clip is then loaded and, if showController
     * is true, the bar is set up and the tick starts.
     */
    public void setVideoPlayerParams(List<CTMultipleVideoEditorAssetItem> list, boolean showController) {
        //重置
        totalTime = 0;
        rangeStart = 0;
        metaInfos = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CTMultipleVideoEditorAssetItem asset = list.get(i);
                CTMultipleVideoEditorClipDataModel clipData = asset.getClipData();
                if (i == 0 && clipData != null) {
                    rangeStart = clipData.getStartTime();
                }
                totalTime += asset.innerAttribute().videoLength;
                if (asset.innerAttribute().videoMetaInfo != null) {
                    this.metaInfos.add(asset.innerAttribute().videoMetaInfo);
                    this.videoWidth = asset.innerAttribute().videoMetaInfo.width;
                    this.videoHeight = asset.innerAttribute().videoMetaInfo.height;
                }
            }
        }
        this.rangeEnd = totalTime;
        prepareClipAt(0);
        if (showController) {
            setSeekBarVisible(true);
            // The seek bar works in milliseconds of overall time, cast to int.
            seekBar.setMax((int) totalTime);
                totalTimeView.setText(MultipleVideoEditorUtil.formatTime(totalTime));
                seekBar.setProgress(0);
                updateProgress(0);
                scheduleProgressUpdate();
        } else {
            setSeekBarVisible(false);
        }
        if (render != null) {
            // Rotation is passed as 0 here; onVideoSizeChanged later forwards the player's
            // orientation.
            render.setVideoSize(videoWidth, videoHeight, 0);
        }
    }

    /**
     * Returns null when there is no render.
     */
    public Bitmap getBitmap() {
        if(render != null)
            return render.doScreenShot();
        return null;
    }
}
