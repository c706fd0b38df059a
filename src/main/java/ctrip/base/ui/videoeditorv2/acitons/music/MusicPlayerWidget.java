/*
 * Frame layout that shows the current music name in a marquee text view and forwards music
 * choices, trim times and volumes to a bound EditorPlayerController. bindVideoPlayerController
 * must be called before any method that reaches the player, because playerController starts null
 * and is dereferenced without checks. Picking a track stores the model with its local path, resets
 * the trim times to zero, updates the shown name, then sets or clears the BGM and replays. As a
 * player state callback, it lets the name scroll only while the player is PLAYING.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorActivity;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.player.tx.PlayerState;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;
import ctrip.base.ui.videoeditorv2.widget.VideoEditorMarqueeTextView;

import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.ViewIds;

public class MusicPlayerWidget extends FrameLayout implements IMusicPlayerWidget, TXEditorPlayerView.OnPlayerStateCallback {
    public EditorPlayerController playerController;

    public VideoEditorMarqueeTextView musicNameView;
    public float confirmVideoVolume = 1.0f;    // 确认的视频音量
    public float confirmMusicVolume = 1.0f;      // 确认的音乐音量
    public MusicItemModel currentMusicItemModel;    // 当前音乐item
    /**
     * Live music volume last sent to the player. applyBackgroundMusic reuses it, so a newly picked
     * track starts at the current level instead of full volume.
     */
    public float playMusicVolume = 1.0f;
    public long musicStartTime;    // 当前的音乐开始时间 毫秒
    /**
     * End of the trimmed range in ms. Together with a start of 0, it is reset to 0 whenever a new
     * track is picked.
     */
    public long musicEndTime;
    /**
     * Localized default label, shown at start and for the no-music entry.
     */
    public String defaultMusicName;

    public MusicPlayerWidget(@NonNull Context context) {
        this(context, null);
    }

    public MusicPlayerWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayerWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // 布局
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_music_player_widget, this, true);

        musicNameView = (VideoEditorMarqueeTextView) findViewById(ViewIds.music_player_widget_music_name_tv);
        // 设置默认的音乐名字，测量宽度
        defaultMusicName = getResources().getString(StringIds.mul_video_editor_music_player_widget_music_name_default);
        Float relWidth = VideoEditorMarqueeTextView.getTextViewLength(musicNameView, defaultMusicName);
        // Adding 1 before the int cast keeps the width at or above the measured text width, e.g.
        // 87.4 px gives 88 px instead of 87.
        int relViewWidth = (int)(1 + relWidth);
        ViewGroup.LayoutParams layoutParams = musicNameView.getLayoutParams();
        // The name view's width is fixed to the default label's width before the marquee is told
        // that length.
        layoutParams.width = relViewWidth;
        musicNameView.setLayoutParams(layoutParams);
        musicNameView.initTextLength(relViewWidth, defaultMusicName);
        musicNameView.updateRelText(defaultMusicName);
        // Starts still; scrolling begins later, from a player state change or a picked track.
        musicNameView.setMarqueeFocused(false);
    }

    /* 设置textview是否完全滚动 */
    private void setTextViewMarqueeFocused(boolean marqueeFocused) {
        musicNameView.setMarqueeFocused(marqueeFocused);
    }

    /* 应用音乐 */
    public final void applyBackgroundMusic(MusicItemModel musicItemModel, String pathStr) {
        // A null or empty path removes the BGM. Otherwise the track loops at the current
        // playMusicVolume.
        if (!TextUtils.isEmpty(pathStr)) {
            playerController.getPlayerView().setBGM(pathStr);
            playerController.getPlayerView().setBGMLoop(true);
            playerController.getPlayerView().setBGMVolume(playMusicVolume);
        } else {
            playerController.getPlayerView().setBGM(null);
        }

        // Replays after either branch, so the preview restarts with the new music or with none.
        playerController.rePlay();      // 重播
    }

    public void bindVideoPlayerController(EditorPlayerController playerController) {
        this.playerController = playerController;
        // 监听播放器，达到自动滚动
        playerController.addOnPlayerStateCallback(this);
    }

    /* 保存音量设置的确认值 */
    @Override
    public void setConfirmVolume(float videoVolume, float musicVolume) {
        // The confirmed pair is stored before being applied. MusicSelectDialog restores these
        // values when the volume dialog is cancelled.
        confirmVideoVolume = videoVolume;
        confirmMusicVolume = musicVolume;

        setPlayMusicVolume(musicVolume);
        setPlayVideoVolume(confirmVideoVolume);
    }

    @Override
    public float getConfirmMusicVolume() {
        return confirmMusicVolume;
    }

    @Override
    public float getConfirmVideoVolume() {
        return confirmVideoVolume;
    }

    @Override
    public MusicItemModel getCurrentMusicItemModel() {
        return currentMusicItemModel;
    }

    /* 立即生成视频中 */
    @Override
    public boolean isGenerateVideoing() {
        return playerController.isGenerateVideoing();
    }

    @Override
    public boolean isMainViewForeground() {
        // Outside the multi-video editor activity, the main view is reported as not in front.
        if (getContext() instanceof  CTMultipleVideoEditorActivity) {
            return ((CTMultipleVideoEditorActivity)getContext()).isMainViewForeground();
        }

        return  false;
    }

    // 当前音乐为空
    public boolean isNoMusic() {
        // A missing model counts as no music, the same as the explicit no-music entry.
        if (getCurrentMusicItemModel() == null) {
            return true;
        }

        return getCurrentMusicItemModel().isInnerIsNoMusic();
    }

    @Override
    public void onPlayerStateChange(PlayerState playerState) {
        // Any state other than PLAYING stops the scroll.
        setTextViewMarqueeFocused(playerState == PlayerState.PLAYING ? true : false);
    }

    /* 设置裁剪后的音乐开始和结束时间（renewBgmTime：是否主动更新背景音乐的开始结束时间） */
    @Override
    public void setMusicStartEndTime(long musicStartTime, long musicEndTime, boolean renewBgmTime) {
        this.musicStartTime = musicStartTime;
        this.musicEndTime = musicEndTime;

        // With false, only the stored times change and the player's BGM range is left as it was.
        // Both the reset on a new track and the cut dialog's confirm pass false.
        if (renewBgmTime) {
            playerController.getPlayerView().setBGMStartEndTime(musicStartTime, musicEndTime);
        }
    }

    /* 设置名字滚动 */
    @Override
    public void setMarqueeFocused() {
        // Can only turn scrolling on. When the player is not playing, the marquee is left as it
        // is.
        if (playerController.getCurrentState() == PlayerState.PLAYING) {
            setTextViewMarqueeFocused(true);
        }
    }

    /* 设置当前音乐并应用 */
    @Override
    public void setMusicItemModel(MusicItemModel musicItemModel, String pathStr) {
        currentMusicItemModel = musicItemModel;
        // musicItemModel must not be null here. The path is written onto the model object itself.
        currentMusicItemModel.setInnerMusicPath(pathStr);
        // 重置音乐的开始和结束时间
        setMusicStartEndTime(0, 0, false);

        // 设置音乐名称
        String musicNameStr = "";
        boolean isNoMusic = currentMusicItemModel.isInnerIsNoMusic();
        if (isNoMusic) {
            musicNameStr = defaultMusicName;
        } else {
            musicNameStr = currentMusicItemModel.getName();
        }

        musicNameView.updateRelText(musicNameStr);
        // The default label stays still, while a real track name starts scrolling at once.
        setTextViewMarqueeFocused(!isNoMusic);

        // BGM is applied last, after the stored state and the label are updated.
        applyBackgroundMusic(musicItemModel, pathStr);
    }

    @Override
    public long getMusicStartTime() {
        return musicStartTime;
    }

    @Override
    public long getMusicEndTime() {
        return musicEndTime;
    }

    /* 设置播放器的视频音量 */
    @Override
    public void setPlayVideoVolume(float playVideoVolume) {
        // Only the player receives this value. confirmVideoVolume is unchanged, so a cancel can
        // restore it.
        playerController.setVideoVolume(playVideoVolume);
    }

    /* 设置播放器的音乐音量 */
    @Override
    public void setPlayMusicVolume(float playMusicVolume) {
        this.playMusicVolume = playMusicVolume;
        // Stored first so that the next applyBackgroundMusic call reuses the same level.
        playerController.getPlayerView().setBGMVolume(playMusicVolume);
    }
}
