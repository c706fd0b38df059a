/*
 * Lets the user trim a video to a time range: a VideoView plays the clip, a strip of frame
 * thumbnails fills the screen width between fixed margins, and a two-thumb range bar sits over the
 * strip, with its pixel positions mapped to milliseconds. onCreateView reads the config, builds
 * the views, wires the listeners and starts loading. The first onPrepared runs setupRange, which
 * fixes the duration, the pixel scale and the initial end. From then on, thumb drags and strip
 * scrolls feed onRangeChanged, which updates startPosition/endPosition, seeks, and resizes the
 * progress bar. A handler polls playback to move the progress bar and loop the selection, and a
 * confirm stores the range for getLastConfimPositions.
 */
package ctrip.base.ui.videoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.videoeditor.CTVideoEditorActivity;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.interfaces.OnRangeSeekBarListener;
import ctrip.base.ui.videoeditor.interfaces.ShootVideoCallback;
import ctrip.base.ui.videoeditor.model.VideoThumbModel;
import ctrip.base.ui.videoeditor.utils.VideoCutUtils;
import ctrip.base.ui.videoeditor.utils.VideoEditUiThreadExecutor;
import ctrip.base.ui.videoeditor.view.ShootRangeSeekBarView;
import ctrip.base.ui.videoeditor.view.VideoEditorBottomMenuView;
import ctrip.base.ui.videoeditor.view.VideoEditorTopMenuView;
import ctrip.base.ui.videoeditor.view.VideoFrameHorizontalListView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;
import unnamed.BaseFragment;

public class VideoRangeCutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 20dp in pixels. The left thumb sits this far from the screen edge at time zero; rangeMargin
     * adds the left icon width to it.
     */
    public static final int MARGIN_SAPCE = DeviceUtil.getPixelFromDip(20.0F);

    public VideoEditorTopMenuView topMenu;
    public VideoEditorBottomMenuView bottomMenu;
    public View statusBarView;
    public VideoView videoView;
    public IconFontView volumeButton;
    public VideoFrameHorizontalListView thumbListView;
    public VideoThumbAdapter thumbAdapter;
    public ShootRangeSeekBarView rangeSeekBar;
    public SeekBar progressBar;
    public int screenWidth;
    /**
     * Selected range in milliseconds. While endPosition is 0 (before setupRange), updateTimeline
     * does nothing.
     */
    public int startPosition = 0;
    public int endPosition = 0;
    /**
     * Thumb pixel values with the strip scroll offset (startTime) removed.
     */
    public float startPixel;
    public float endPixel;
    public int minLength;
    public int maxLength;
    public int leftIconWidth;
    public int rangeMargin;
    public int progressWidth;
    public int duration;
    public int rangeWidth;
    /**
     * Used as a pixel offset for the thumbnail strip scroll, not a time. It is added to thumb
     * pixels before they are converted to milliseconds, and it is kept at zero or above.
     */
    public int startTime;
    public String videoPath;
    public MediaPlayer mediaPlayer;
    public boolean videoReady;
    public boolean paused;
    /**
     * Length in ms that rangeWidth pixels stand for: the duration capped at five minutes.
     */
    public int maxDuration;
    public float pixelRangeMax;

    public VideoEditConfig editConfig;

    public List<VideoThumbModel> thumbs;
    /**
     * Seeded by setupRange and overwritten only by a successful preClickConfirmBtn.
     */
    public int savedStart = 0;
    public int savedEnd = 0;
    public Float savedStartPixel = null;
    public Float savedEndPixel = null;

    /**
     * Becomes true only after preClickConfirmBtn accepts a range; until then
     * getLastConfimPositions returns null.
     */
    public boolean confirmed;

    public VideoRangeCutFragment() {
        // Width is read again in setupRange, once the video is prepared.
        screenWidth = DeviceUtil.getScreenWidth();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.common_videoeditor_cut_fragment, null);
        Bundle args = getArguments();
        if (args != null) {
            // The config is expected under this key. initData dereferences editConfig further on.
            editConfig = (VideoEditConfig) args.getSerializable("video_edit_config_key");
            videoPath = editConfig.getVideoPath();
        }

        // With no path the host activity is closed and the bare view is returned, so no view field
        // is set. That is why resumePlaybackIfVisible checks videoView for null.
        if (StringUtil.isEmpty(videoPath)) {
            getActivity().finish();
            return view;
        }

        // Order matters: initData and setListeners use the views found by initView, and loadVideo
        // comes last because its prepared callback relies on rangeMargin and the range views.
        initView(view);
        initData();
        setListeners();
        loadVideo();

        return view;
    }

    @Override
    public Map<String, Object> generatePageInfo() {
        return getLogBaseMap();
    }

    @Override
    public String getPageCode() {
        return "widget_video_edit";
    }

    /**
     * 获取视频裁剪的起始和结束位置
     */
    public int[] getLastConfimPositions() {
        // A savedEnd of zero or below is replaced by the full duration before the pair is
        // returned.
        if (confirmed) {
            if (savedEnd <= 0) {
                savedEnd = duration;
            }
            return new int[]{savedStart, savedEnd};
        }
        return null;// 选择还没有确认
    }

    public Map<String, Object> getLogBaseMap() {
        // When hosted by any other activity, logging gets an empty map.
        if (getActivity() instanceof CTVideoEditorActivity) {
            return ((CTVideoEditorActivity) getActivity()).getLogBaseMap();
        }
        return new HashMap<>();
    }

    private void initData() {
        // EDIT mode shows the top menu (complete/back). Every other mode shows the bottom menu
        // (confirm/cancel) and sizes the status bar spacer.
        if (editConfig.getEditType() == VideoEditConfig.EditType.EDIT) {
            topMenu.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.GONE);
        } else {
            topMenu.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.VISIBLE);
            VideoEditorTopMenuView.setStatusBarHeight(statusBarView);
        }

        // Both limits are in milliseconds; see getVideoTimeLimit for the defaults.
        int[] lengthRang = getVideoTimeLimit(editConfig);
        minLength = lengthRang[0];
        maxLength = lengthRang[1];
    }

    private void initView(View view) {
        progressBar = (SeekBar) view.findViewById(ViewIdResources.video_cut_seekbar_view);
        progressBar.setThumb(MediaToolsResourceManager.getInstance().getVideoEditorSeekBarThumbDrawable(getContext()));
        // The progress bar only displays the playback position; the user cannot drag it, and
        // accessibility skips it.
        progressBar.setEnabled(false);
        progressBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        rangeSeekBar = (ShootRangeSeekBarView) view.findViewById(ViewIdResources.video_cut_shootrange_view);
        thumbListView = (VideoFrameHorizontalListView) view.findViewById(ViewIdResources.video_cut_thumb_listview);
        videoView = (VideoView) view.findViewById(ViewIdResources.video_cut_video_view);
        volumeButton = (IconFontView) view.findViewById(ViewIdResources.video_cut_volume_btn);
        statusBarView = view.findViewById(ViewIdResources.videoeditor_cut_status_bar_height);
        topMenu = (VideoEditorTopMenuView) view.findViewById(ViewIdResources.video_cut_top_menu_view);
        bottomMenu = (VideoEditorBottomMenuView) view.findViewById(ViewIdResources.video_cut_bottom_menu_view);
        
        thumbAdapter = new VideoThumbAdapter(getContext());
        thumbListView.setAdapter(thumbAdapter);
        int leftIconId = MediaToolsResourceManager.getInstance().getVideoEditorCutLeftIconResId(getContext());
        // The icon is decoded only to measure its width, which sets the horizontal layout of the
        // range, strip and progress bar.
        Bitmap leftBitmap = BitmapFactory.decodeResource(getResources(), leftIconId);
        leftIconWidth = leftBitmap.getWidth();
        // For example, a 60px margin plus a 30px icon gives 90px on each side of the strip, so
        // rangeWidth becomes the screen width minus 180.
        rangeMargin = MARGIN_SAPCE + leftIconWidth;
        progressBar.setThumbOffset(leftIconWidth / 2);
        RelativeLayout.LayoutParams listViewParms = (RelativeLayout.LayoutParams) thumbListView.getLayoutParams();
        listViewParms.leftMargin = rangeMargin;
        listViewParms.rightMargin = rangeMargin;
        thumbListView.setLayoutParams(listViewParms);
        thumbListView.setEnabled(false);
        thumbListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Both bars stay hidden until setupRange runs on the first onPrepared.
        rangeSeekBar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        // 语言替换
        CTMediaToolsAccessibilityUtil.setViewContentDescription(volumeButton,
                MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVolumeOnTextData()));
        CTMediaToolsAccessibilityUtil.setViewContentDescription(videoView,
                MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVideoTitleData()));
        CTMediaToolsAccessibilityUtil.setViewContentDescription(rangeSeekBar,
                MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditVideoCutData()));
    }

    private void setListeners() {
        videoView.setOnClickListener(this);
        volumeButton.setOnClickListener(this);

        topMenu.setTopMenuClickListener(new VideoEditorTopMenuView.OnTopMenuBtnClickListener() {
            @Override
            public void onTopCompleteBtnClick() {
                // Casts the host to CTVideoEditorActivity, so this page must be hosted there.
                if (getActivity() != null) {
                    ((CTVideoEditorActivity) getActivity()).completeVideoAndCallBack();
                }
            }

            /**
             * 顶部栏返回按钮点击事件
             */
            @Override
            public void onTopBackBtnClick() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        bottomMenu.setBottomMenuClickListener(new VideoEditorBottomMenuView.OnBottomMenuBtnClickListener() {
            @Override
            public void onBottomConfirmBtnClick() {
                // Switches to the preview only when the range passes validation and has been
                // saved. Cancel switches without saving anything.
                if (preClickConfirmBtn() && getActivity() != null) {
                    ((CTVideoEditorActivity) getActivity()).showVideoPreviewFragment();
                }
            }

            @Override
            public void onBottomCancleBtnClick() {
                if (getActivity() != null) {
                    ((CTVideoEditorActivity) getActivity()).showVideoPreviewFragment();
                }
            }
        });

        rangeSeekBar.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onSeekStart(ShootRangeSeekBarView seekBarView, int currentThumb, float value) {
                // The progress bar is hidden and playback paused while a thumb is dragged.
                // onSeekStop undoes both.
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                }
                pauseVideo();
            }

            @Override
            public void onSeek(ShootRangeSeekBarView seekBarView, int currentThumb, float value) {
                // Adds the strip offset, so the time is computed from the thumb's position along
                // the whole strip. onRangeChanged subtracts the offset again when it stores the
                // thumb pixel.
                onRangeChanged(currentThumb, value + Math.abs(startTime));
            }

            @Override
            public void onSeekStop(ShootRangeSeekBarView seekBarView, int currentThumb, float value) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                // Restarts the loop from the new start position, if the page is visible.
                onSeekFinished();
            }

            @Override
            public void onCreate(ShootRangeSeekBarView rangeSeekBarView, int index, float value) {

            }
        });

        thumbListView.setOnScrollStateChangedListener(new VideoFrameHorizontalListView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(VideoFrameHorizontalListView.OnScrollStateChangedListener.ScrollState scrollState,
                    int scrollPosition) {
                // A strip at x 0 leaves the offset untouched.
                if (thumbListView.getCurrentX() == 0) {
                    return;
                }
                // All three scroll states are handled the same way.
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:// 触摸滚动模式
                    case SCROLL_STATE_FLING:// 惯性模式
                    case SCROLL_STATE_IDLE:// 停止模式
                        if (scrollPosition < 0) {
                            // Scrolling back lowers the offset, clamped at zero.
                            startTime = startTime - Math.abs(scrollPosition);// 即将显示的时间点
                            if (startTime <= 0) {
                                startTime = 0;
                            }
                        } else {// 向左滚动

                            // The offset only grows while the time at the window's right edge
                            // (offset plus rangeWidth) is within the duration. The check uses the
                            // offset before it is added to.
                            if (pixelToTime(startTime + rangeWidth) <= duration) {
                                startTime += scrollPosition;
                            }

                        }

                        // Both ends are recomputed from the unchanged thumb pixels plus the new
                        // offset, so the range slides in time while the thumbs stay put. The
                        // second call leaves the video seeked to endPosition.
                        onRangeChanged(0, startPixel + startTime);
                        onRangeChanged(1, endPixel + startTime);
                        rangeSeekBar.invalidate();
                        break;
                }

            }
        });
    }

    public final void loadVideo() {
        // Reset so that the next onPrepared performs the one-time range and thumbnail setup.
        videoReady = false;
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer player) {

                // Kept so the volume can be changed later.
                mediaPlayer = player;
                updateVolumeIcon(isMuted());//设置静音/非静音状态

                // Only the first preparation builds the range and the thumbnails. Any later
                // onPrepared just reapplies the volume.
                if (videoReady == false) {
                    setupRange();
                    Uri videoUri = Uri.parse(videoPath);
                    refreshVideoThumb(videoUri);

                    // start() is called before preparation finishes, so a page that is paused or
                    // hidden by now is paused straight away.
                    if (!isVisibleToUser()) {
                        videoView.pause();
                    }
                }

                videoReady = true;

            }
        });

        videoView.start();
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the fragment.
     */
    public Handler playbackHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message 1 polls playback every 50 ms and reposts itself, unless a poll is already
            // queued (startPlayback queues one on looping back), so only one poll chain runs.
            // pauseVideo, onSeekFinished and onDestroyView stop it by removing the message.
            switch (msg.what) {
                case 1:
                    updateTimeline(videoView.getCurrentPosition());
                    if (!hasMessages(1)) {
                        this.sendEmptyMessageDelayed(1, 50);
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Loops the selection: within 120 ms of the end, the progress bar is shown full, the video
     * jumps to the start and playback restarts. For example, with start 2000 and end 10000, a
     * position of 9900 triggers the jump. startPlayback queues the next poll at 200 ms, so
     * handleMessage does not add its own 50 ms poll.
     */
    private void updateTimeline(int msec) {

        if (endPosition == 0) {
            return;
        }

        if (msec + 120 >= endPosition) {
            setProgress(endPosition);
            seekVideo(startPosition);
            startPlayback();
        } else {

            setProgress(msec);

        }
    }

    /**
     * Index 0 is the left thumb and index 1 the right thumb, and the pixel includes the strip
     * offset. The left thumb's time is measured from MARGIN_SAPCE and the right thumb's from
     * rangeMargin, matching where setupRange places the two at time zero.
     */
    public final void onRangeChanged(int index, float pixel) {
        int leftX = 0;
        int rightX = 0;
        switch (index) {
            case 0:
                startPixel = pixel - startTime;
                startPosition = pixelToTime(pixel - MARGIN_SAPCE);

                seekVideo(startPosition);
                leftX = (int) startPixel + leftIconWidth;
                rightX = screenWidth - (int) timeToPixel(endPosition) - rangeMargin;
                break;
            case 1:
                endPixel = pixel - startTime;
                // For example, with pixelRangeMax 1000 and duration 60000, a right thumb 500px
                // past rangeMargin gives ceil(60000*500/1000) = 30000 ms.
                endPosition = pixelToTime(pixel - rangeMargin);
                // Only the end is clamped to the duration. The start is bounded by pixelToTime,
                // which returns 0 for negative pixels.
                if (endPosition > duration) {
                    endPosition = duration;
                }

                seekVideo(endPosition);
                leftX = (int) timeToPixel(startPosition) + rangeMargin;
                rightX = (int) (screenWidth - endPixel);
                break;
            default:
                break;
        }

        // The progress bar runs from startPosition, so its max is rebuilt for the new length and
        // its progress reset to the start.
        updateSeekBarMax();
        setProgress(startPosition);
        rangeSeekBar.setStartEndTime(startPosition, endPosition);
        applyLayoutMargins(leftX, rightX);
    }

    public final void onSeekFinished() {
        // Ends any running poll chain before resumePlaybackIfVisible starts a new one, so two
        // chains never run at once.
        playbackHandler.removeMessages(1);
        setProgress(startPosition);
        resumePlaybackIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseVideo();
        } else {
            resumePlaybackIfVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending polls so none touch the view after it is gone. Any exception from stopping
        // playback is only printed.
        if (playbackHandler != null) {
            playbackHandler.removeCallbacksAndMessages(null);
        }
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing so that isVisibleToUser reports false until onResume.
        paused = true;
        pauseVideo();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first, because resumePlaybackIfVisible checks this flag.
        paused = false;
        resumePlaybackIfVisible();
    }

    /**
     * Restarts from the range start on resume, on unhide and after a seek. It does not check
     * videoReady.
     */
    public final void resumePlaybackIfVisible() {
        // videoView is null when onCreateView closed the page for an empty path.
        if (isVisibleToUser() && videoView != null) {
            seekVideo(startPosition);
            // Resets the progress bar. Before setup, endPosition is 0 and this does nothing.
            updateTimeline(startPosition);

            startPlayback();

        }
    }

    private boolean isVisibleToUser() {
        return !paused && !isHidden();
    }

    private void pauseVideo() {
        // The VideoView is paused only once it is prepared and playing, but the poll message is
        // always removed.
        if (videoReady && videoView.isPlaying()) {
            videoView.pause();
        }

        playbackHandler.removeMessages(1);
    }

    private void startPlayback() {
        videoView.start();
        // The first poll runs 200 ms after start; handleMessage then continues the chain.
        playbackHandler.sendEmptyMessageDelayed(1, 200);
    }

    public final void seekVideo(int position) {
        videoView.seekTo(position);
    }

    /**
     * Linear scale. For example, with pixelRangeMax 2000 and duration 600000, a time of 300000
     * maps to 1000px. The division is in float, so a zero duration gives a non-finite result
     * rather than an exception.
     */
    public final float timeToPixel(long currentTime) {
        float result = 0;
        result = (pixelRangeMax * currentTime) / duration;
        return result;
    }

    public final int pixelToTime(float pixel) {

        // Negative pixels, or a scale not yet set, map to 0 ms.
        if (pixelRangeMax != 0 && !(pixel < 0)) {
        } else {
            return 0;
        }

        // Rounds up. For example, 1px with duration 600000 and pixelRangeMax 2000 gives 300 ms.
        return (int) Math.ceil((double) (duration * pixel) / pixelRangeMax);
    }

    public final void setProgress(int position) {
        // Progress is measured from startPosition, and positions before the start show as 0.
        int pixel = position - startPosition;
        progressBar.setProgress(pixel < 0 ? 0 : pixel);
    }

    public final void updateSeekBarMax() {
        progressBar.setMax(endPosition - startPosition);
        progressBar.setThumbOffset(leftIconWidth / 2);
    }

    public final void applyLayoutMargins(int leftX, int rightX) {
        // A zero left margin, as onRangeChanged passes for an unknown index, falls back to
        // rangeMargin.
        if (leftX == 0)
            leftX = rangeMargin;
        RelativeLayout.LayoutParams seekbarParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        seekbarParams.setMargins(leftX, 0, rightX, 0);
        progressBar.setLayoutParams(seekbarParams);
        // The bar width is the screen width less both margins, so it spans exactly the selected
        // window.
        progressWidth = screenWidth - leftX - rightX;
        progressBar.getLayoutParams().width = progressWidth;
    }

    public final void setupRange() {

        rangeSeekBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Runs only from the first onPrepared, when the VideoView can report the duration.
        duration = videoView.getDuration();

        screenWidth = DeviceUtil.getScreenWidth();
        rangeWidth = screenWidth - rangeMargin * 2;

        seekVideo(startPosition);

        // Caps the length shown across the strip at five minutes (300000 ms). Longer videos are
        // reached by scrolling the strip.
        if (duration <= 1000 * 60 * 5) {
            maxDuration = duration;
        } else {
            maxDuration = 1000 * 60 * 5;
        }

        // Evaluated in long arithmetic, so the quotient is truncated before it becomes a float. It
        // is the pixel length of the whole video when rangeWidth pixels stand for maxDuration;
        // e.g. rangeWidth 1000, duration 600000 and maxDuration 300000 give 2000.
        pixelRangeMax = (rangeWidth * (long) duration / maxDuration);

        rangeSeekBar.initThumbForRangeSeekBar(duration, pixelRangeMax, maxDuration / 1000);

        // The initial end is the smaller of the duration and maxDuration. For example, a 600000 ms
        // video with rangeWidth 1000 starts at 0–300000, with the right thumb at 1000 +
        // rangeMargin, the strip's right edge. A 60000 ms video starts with its whole length
        // selected.
        if (duration >= maxDuration) {
            endPosition = maxDuration;
        } else {
            endPosition = duration;
        }

        applyLayoutMargins(rangeMargin, screenWidth - (int) timeToPixel(endPosition) - rangeMargin);

        rangeSeekBar.setThumbValue(0, MARGIN_SAPCE);
        rangeSeekBar.setThumbValue(1, timeToPixel(endPosition) + rangeMargin);

        updateSeekBarMax();

        setProgress(startPosition);

        rangeSeekBar.initMaxWidth();
        rangeSeekBar.setStartEndTime(startPosition, endPosition);

        startPixel = MARGIN_SAPCE;
        // Same value as the right thumb just placed, so onRangeChanged and the strip scroll start
        // from consistent pixels.
        endPixel = timeToPixel(duration > maxDuration ? maxDuration : duration) + rangeMargin;
        // 初始化保存的位置
        savedStart = startPosition;
        savedEnd = endPosition;

    }

    /**
     * 验证用户选择的区间
     */
    public boolean preClickConfirmBtn() {
        int start = startPosition;
        int end = endPosition;
        int length = end - start;
        // Toast texts receive the limits in whole seconds, by integer division.
        if (length < minLength) {
            CTMediaToolsExternalApiProvider.showToast(
                    String.format(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVideoEditMinData()),
                            minLength / 1000));
            return false;
        }

        // Allows up to 500 ms over the maximum. With maxLength 15000, a length of 15499 passes and
        // 15500 is rejected.
        if (length >= maxLength + 500) {
            CTMediaToolsExternalApiProvider.showToast(
                    String.format(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVideoEditMaxData()),
                            maxLength / 1000));
            return false;
        }

        // Stores the times, the thumb pixels and the thumbs, then marks the selection confirmed.
        savedStart = start;
        savedEnd = end;
        savedStartPixel = startPixel;
        savedEndPixel = endPixel;
        thumbs = rangeSeekBar.getThumbs();
        confirmed = true;
        return true;
    }

    @Override
    public void onClick(View v) {
        // A tap on the video toggles playback, and a tap on the volume button flips the mute
        // state.
        if (v == videoView) {
            togglePlayback();
        } else if (v == volumeButton) {
            updateVolumeIcon(!isMuted());
        }
    }

    /**
     * 切换播放状态
     */
    private void togglePlayback() {
        // Taps before the first preparation are ignored.
        if (videoReady == false) {//视频没有加载到时
            return;
        }
        if (videoView.isPlaying()) {//正在播放
            pauseVideo();
        } else {//未播放
            // A position before the range start is moved to the start. Positions past the end are
            // looped back by updateTimeline.
            if (videoView.getCurrentPosition() < startPosition) {//当前播放位置在起始位置之前，
                seekVideo(startPosition);
            }
            startPlayback();
        }
    }

    /**
     * The mute state lives in the host activity. Without an activity it counts as muted.
     */
    private boolean isMuted() {
        if (getActivity() != null) {
            return ((CTVideoEditorActivity) getActivity()).getCurrentMute();
        } else {
            return true;
        }
    }

    /**
     * Does nothing until the player is prepared, so a volume tap before that changes no state.
     */
    private void updateVolumeIcon(boolean muted) {
        if (mediaPlayer == null) {
            return;
        }

        if (muted) {
            // Mute sets both channels to zero. Unmute routes the music stream and sets full
            // volume.
            mediaPlayer.setVolume(0f, 0f);
            volumeButton.setCode("\uED9A");//静音图标
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setVolume(1f, 1f);
            volumeButton.setCode("\uEDA3");//开启图标
        }
        // Stores the new state in the host activity, then updates the description, using the
        // volume-on text while muted and the volume-off text otherwise.
        setMute(muted);
        // 语言替换
        CTMediaToolsAccessibilityUtil.setViewContentDescription(volumeButton, MediaToolsLanguageManager.getLanguageText(muted ? MediaToolsLanguageData.getVolumeOnTextData() : MediaToolsLanguageData.getVolumeOffTextData()));
    }

    private void setMute(boolean muted) {
        if (getActivity() != null) {
            ((CTVideoEditorActivity) getActivity()).setCurrentMute(muted, true);
        }
    }

    /**
     * Kept in the row's tag so a recycled row finds its image view without another lookup.
     */
    public static class ThumbHolder {
        public ImageView thumbView;
    }

    /**
     * thumbWidth is applied only when a row is first inflated, so it must be set before rows are
     * created; refreshVideoThumb sets it before adding bitmaps.
     */
    public class VideoThumbAdapter extends VideoFrameHorizontalListView.CompatArrayAdapter<Bitmap> {
        public int thumbWidth;

        public VideoThumbAdapter(Context context) {
            super(context, 0);
        }

        public void setThumbWidth(int thumbWidth) {
            this.thumbWidth = thumbWidth;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ThumbHolder h;
            // A new row is inflated only when there is no view to recycle.
            if (convertView == null) {
                h = new ThumbHolder();
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.listitem_video_range_cut_view, null);
                h.thumbView = (ImageView) view.findViewById(ViewIdResources.video_frame_iv);

                ViewGroup.LayoutParams lp = h.thumbView.getLayoutParams();
                lp.width = thumbWidth;
                h.thumbView.setLayoutParams(lp);

                view.setTag(h);
            } else {
                view = convertView;
                h = (ThumbHolder) view.getTag();
            }

            if (h.thumbView != null) {
                h.thumbView.setImageBitmap(getItem(position));
            }
            return view;
        }
    }

    /**
     * Runs from the first onPrepared, after setupRange has set rangeWidth. The thumbnails are
     * produced by a background task for the strip width and a five-minute window.
     */
    public void refreshVideoThumb(Uri uri) {

        VideoCutUtils.backgroundShootVideoThumb(getContext(), uri, new ShootVideoCallback<ArrayList<Bitmap>, Integer>() {
            @Override
            public void onSingleCallback(final ArrayList<Bitmap> bitmaps, final Integer position, int result) {
                // Moves the result onto the UI executor before touching the adapter. Each callback
                // appends its batch and uses the reported integer as the thumb width.
                VideoEditUiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        thumbAdapter.setThumbWidth(result);
                        thumbAdapter.addAll(bitmaps);
                        thumbAdapter.notifyDataSetChanged();
                    }
                }, 0);
            }
        }, rangeWidth, 1000 * 60 * 5);
    }


    /**
     * Converts the configured seconds to milliseconds and returns null for a null config. A
     * minimum under one second becomes 5000. A maximum below the minimum or above 300000 becomes
     * 300000; for example, min 0 and max 3 give {5000, 300000}.
     */
    public static int[] getVideoTimeLimit(VideoEditConfig editConfig) {
        if (editConfig == null) {
            return null;
        }
        int[] timeLimit = new int[2];
        int minLength = editConfig.getEditTimeMinLenth() * 1000;
        int maxLength = editConfig.getEditTimeMaxLenth() * 1000;
        if (minLength < 1000) {
            minLength = 5000;
        }
        timeLimit[0] = minLength;
        timeLimit[1] = (maxLength < minLength || maxLength > 300000) ? 300000 : maxLength;
        return timeLimit;
    }
}
