/*
 * Plays the video being edited in a VideoView, looping over the range last confirmed in
 * CTVideoEditorActivity, and offers cut, cover, mute and complete buttons that hand off to that
 * activity. onCreateView reads the VideoEditConfig from the arguments, binds views and listeners
 * and prepares the player. onPrepared keeps the MediaPlayer, applies the activity's mute state and
 * takes the full duration as the default loop end. onResume and un-hiding call startPlayback,
 * which refreshes the range, seeks to its start and starts a 20 ms polling loop on
 * progressHandler. onPause and hiding pause the view and stop that loop.
 */
package ctrip.base.ui.videoeditor.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.videoeditor.CTVideoEditorActivity;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.view.VideoEditorTopMenuView;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseFragment;
import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 视频预览,处理全局播放,与裁剪校验播放.
 */
public class VideoPreviewFragment extends BaseFragment implements View.OnClickListener {

    private VideoView videoView;

    private String videoPath;
    /**
     * Set in onPause and cleared in onResume; together with isHidden it decides whether playback
     * may start.
     */
    private boolean paused;

    private VideoEditorTopMenuView topMenuView;

    private View cutButton;
    private View coverButton;

    private TextView cutTextView;
    private TextView coverTextView;

    private IconFontView volumeButton;

    private VideoEditConfig editConfig;

    private View bottomMenuLayout;

    /**
     * False until the first onPrepared; cut, cover and play-pause taps are ignored while it is
     * false.
     */
    private boolean prepared;
    /**
     * Loop range in milliseconds. An end of 0 turns off the loop check in onProgressTick.
     */
    private int cutStartPosition = 0;
    private int cutEndPosition = 0;
    /**
     * Set only in onPrepared, so setMuted does nothing before the player is ready.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Message 1 re-posts itself every 20 ms and checks the position each time. The chain ends only
     * when pauseVideo or onDestroyView removes the message.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                onProgressTick(videoView.getCurrentPosition());
                sendEmptyMessageDelayed(1, 20);
            }
        }
    };

    /**
     * The cut and cover menu is shown only when the config allows editing.
     */
    private void initData() {
        if (editConfig.isEdit()) {
            bottomMenuLayout.setVisibility(View.VISIBLE);
        } else {
            bottomMenuLayout.setVisibility(View.GONE);
        }
    }

    private void initView(final View contentView) {
        this.videoView = contentView.findViewById(ViewIdResources.video_preview_player_view);
        this.cutButton = contentView.findViewById(ViewIdResources.video_preview_tocut_btn);
        this.coverButton = contentView.findViewById(ViewIdResources.video_preview_tocover_btn);
        this.topMenuView = contentView.findViewById(ViewIdResources.video_preview_top_menu_view);
        this.bottomMenuLayout = contentView.findViewById(ViewIdResources.video_preview_bottom_menu_layout);
        this.volumeButton = contentView.findViewById(ViewIdResources.video_preview_volume_btn);
        cutTextView = contentView.findViewById(ViewIdResources.video_preview_cut_tv);
        coverTextView = contentView.findViewById(ViewIdResources.video_preview_cover_tv);
        cutTextView.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditVideoCutData()));
        coverTextView.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditCoverData()));
        ImageView cutImageView = contentView.findViewById(ViewIdResources.video_preview_cut_iv);
        ImageView coverImageView = contentView.findViewById(ViewIdResources.video_preview_cover_iv);
        cutImageView.setImageResource(MediaToolsResourceManager.getInstance().getVideoEditCutIconResId(cutImageView.getContext()));
        coverImageView.setImageResource(MediaToolsResourceManager.getInstance().getVideoEditCoverIconResId(coverImageView.getContext()));
        CTMediaToolsAccessibilityUtil.setViewsAccessibilityButton(cutButton,coverButton);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(volumeButton, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVolumeOnTextData()));
        CTMediaToolsAccessibilityUtil.setViewContentDescription(videoView, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVideoTitleData()));
    }

    /**
     * The bundle must hold a VideoEditConfig under "video_edit_config_key", which onCreateView
     * reads.
     */
    public static VideoPreviewFragment instance(Bundle bundle) {
        VideoPreviewFragment fragment = new VideoPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Playback should run only while the fragment is resumed and not hidden.
     */
    private boolean isVisibleToUser() {
        return !paused && !isHidden();
    }

    /**
     * Mute state lives in the activity, and without an activity the fragment assumes it is muted.
     * The cast requires the host to be CTVideoEditorActivity.
     */
    private boolean isMuted() {
        if (getActivity() != null) {
            return ((CTVideoEditorActivity) getActivity()).getCurrentMute();
        } else {
            return true;
        }
    }

    private void bindClickListeners() {
        cutButton.setOnClickListener(this);
        coverButton.setOnClickListener(this);
        videoView.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        topMenuView.setTopMenuClickListener(new VideoEditorTopMenuView.OnTopMenuBtnClickListener() {
            @Override
            public void onTopBackBtnClick() {
                if (getActivity() != null) {
                    ((CTVideoEditorActivity) getActivity()).onClickBackInVideoPreview();
                }
            }

            @Override
            public void onTopCompleteBtnClick() {
                // Completion is forwarded to the activity and then logged as c_edit_select with
                // mode video.
                if (getActivity() != null) {
                    ((CTVideoEditorActivity) getActivity()).completeVideoAndCallBack();
                }
                Map<String, Object> logMaps = getLogBaseMap();
                logMaps.put("mode", "video");
                UBTLogUtil.logAction("c_edit_select", logMaps);
            }
        });
    }

    @Override
    public Map<String, Object> generatePageInfo() {
        return getLogBaseMap();
    }

    /**
     * 获取埋点的基础信息
     */
    public Map<String, Object> getLogBaseMap() {
        if (getActivity() instanceof CTVideoEditorActivity) {
            CTVideoEditorActivity editorActivity = (CTVideoEditorActivity) getActivity();
            return editorActivity.getLogBaseMap();
        }
        return new HashMap<>();
    }

    @Override
    public String getPageCode() {
        return "widget_video_preview";
    }

    /**
     * Does nothing until onPrepared has stored the player. Muting sets both channel volumes to 0,
     * while unmuting routes audio to the music stream at full volume. The icon code and
     * accessibility text follow the change, and the new state is stored in the activity so that
     * isMuted reads it back.
     */
    private void setMuted(boolean isMute) {
        if (mediaPlayer == null) {
            return;
        }
        if (isMute) {
            mediaPlayer.setVolume(0.0f, 0.0f);
            volumeButton.setCode("\uED9A");
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setVolume(1.0f, 1.0f);
            volumeButton.setCode("\uEDA3");
        }
        setActivityMute(isMute);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(volumeButton, MediaToolsLanguageManager.getLanguageText(isMute ? MediaToolsLanguageData.getVolumeOnTextData() : MediaToolsLanguageData.getVolumeOffTextData()));
    }

    private void logEditClick(String editType) {
        Map<String, Object> logMaps = getLogBaseMap();
        logMaps.put("mode", "video");
        logMaps.put("edit", editType);
        UBTLogUtil.logAction("c_edit_click", logMaps);
    }

    /**
     * The cut and cover branches log the click even when the player is not prepared and the open
     * call returns early.
     */
    @Override
    public void onClick(View view) {
        if (view == cutButton) {
            openRangeCut();
            Map<String, Object> logMaps = getLogBaseMap();
            logMaps.put("mode", "video");
            logEditClick("clip");
        } else if (view == coverButton) {
            openCoverSelect();
            logEditClick("cover");
        } else if (view == videoView) {
            togglePlayPause();
        } else if (view == volumeButton) {
            setMuted(!isMuted());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View contentView = inflater.inflate(LayoutIds.common_fragment_video_edit_preview, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            editConfig = (VideoEditConfig) bundle.getSerializable("video_edit_config_key");
            videoPath = editConfig.getVideoPath();
        }
        initView(contentView);
        initData();
        bindClickListeners();
        // Must come after initView, since preparation uses videoView and the path read above.
        preparePlayer();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Polling is removed before playback stops, so no tick reads the position of a stopped
        // view.
        super.onDestroyView();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding also hides the VideoView. Showing it again restarts at the range start and
        // resumes polling.
        if (hidden) {
            videoView.setVisibility(View.GONE);
            pauseVideo();//停止播放
        } else {
            videoView.setVisibility(View.VISIBLE);
            startPlayback(true);//播放
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing, so isVisibleToUser reports false while the fragment is paused.
        paused = true;
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before startPlayback, whose isVisibleToUser check would otherwise skip playback.
        paused = false;
        startPlayback(true);
    }

    private void openCoverSelect() {
        if (!prepared) {
            return;
        }
        if (getActivity() != null) {
            ((CTVideoEditorActivity) getActivity()).showVideoCoverSelectFragment();
        }
    }

    public void pauseVideo() {
        videoView.pause();
        progressHandler.removeMessages(1);
    }

    private void openRangeCut() {
        if (!prepared) {
            return;
        }
        if (getActivity() != null) {
            ((CTVideoEditorActivity) getActivity()).showVideoRangeCutFragment();
        }
    }

    /**
     * Only pauses or resumes the view. The polling chain keeps running and still loops at the
     * range end.
     */
    private void togglePlayPause() {
        if (!prepared) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    /**
     * start is called before preparation completes; VideoView records the request and begins
     * playing once prepared. onPrepared pauses it again if the fragment is not visible.
     */
    private void preparePlayer() {
        prepared = false;
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                setMuted(isMuted());
                // Only the first preparation sets the loop end to the full duration; later
                // onPrepared calls just reapply the mute state.
                if (!prepared) {
                    if (!isVisibleToUser()) {
                        videoView.pause();
                    }
                    cutEndPosition = videoView.getDuration();
                }
                prepared = true;
            }
        });
        videoView.start();
    }

    /**
     * Takes the last range confirmed in the activity, if there is one, as [start, end]; for [2000,
     * 8000] it seeks to 2000 and plays. sentUpdate is false when this is called from a tick, since
     * that chain already re-posts itself.
     */
    private void startPlayback(boolean sentUpdate) {
        if (getActivity() != null) {
            int[] currentRangr = ((CTVideoEditorActivity) getActivity()).getLastConfimCutPositions();
            if (currentRangr != null) {
                cutStartPosition = currentRangr[0];
                cutEndPosition = currentRangr[1];
            }
        }
        if (isVisibleToUser()) {
            videoView.seekTo(cutStartPosition);
            videoView.start();
            if (sentUpdate) {
                //启动进度轮询,用于循环播放视频
                progressHandler.sendEmptyMessage(1);
            }
        }
    }

    private void setActivityMute(boolean isMute) {
        if (getActivity() != null) {
            ((CTVideoEditorActivity) getActivity()).setCurrentMute(isMute, false);
        }
    }

    /**
     * Example: with an end of 8000, a position of 7920 gives 8020 ≥ 8000, so playback jumps back
     * to cutStartPosition.
     */
    private void onProgressTick(int position) {
        if (cutEndPosition == 0) {
            return;
        }
        //循环播放,为了防止最后部分帧没有处理到,添加100ms.
        if (position + 100 >= cutEndPosition) {
            startPlayback(false);
        }
    }
}
