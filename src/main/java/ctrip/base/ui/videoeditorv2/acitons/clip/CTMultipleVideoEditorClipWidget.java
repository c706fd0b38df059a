/*
 * Drives the clip panel of the multi-video editor: it builds one ClipItemView thumbnail strip per
 * asset inside a horizontally scrolling container, lets the user pick one strip and trim it with a
 * RangeSlider, and keeps the scroll position, the time labels and the player in step. setData and
 * bindPlayer must supply the config and EditorPlayerController first; onOpenStart then calls
 * reloadClips, which snapshots each asset's clip data so the close button can restore it. While
 * playing, player progress scrolls the strip; while paused, user scrolling seeks the player. A
 * sort view reorders assets on confirm, and bottom-menu clicks are forwarded to an outside
 * listener.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.base.ui.videoeditor.utils.VideoEditUtil;
import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorConfig;
import ctrip.base.ui.videoeditorv2.acitons.IDynamicHeightWidget;
import ctrip.base.ui.videoeditorv2.acitons.clip.slider.RangeSlider;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorClipConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerCallback;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.player.tx.PlayerState;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;
import ctrip.base.ui.videoeditorv2.widget.CTMultipleVideoEditorBottomConfirmView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ClipDimenIds;
import unnamed.DrawableResourceIds2;
import unnamed.LayoutIds;
import unnamed.ResourceIds;

/**
 * The listener interfaces are wired up in three places: initViews registers the click, menu,
 * range, scroll and scroll-event listeners, bindPlayer registers the two player callbacks, and
 * reloadClips sets the item-click listener on each ClipItemView.
 */
public class CTMultipleVideoEditorClipWidget extends FrameLayout implements
        IDynamicHeightWidget, View.OnClickListener,
        CTMultipleVideoEditorBottomConfirmView.OnBottomMenuClickListener,
        ClipFrameListAdapter.OnItemClickListener,
        EditorPlayerCallback,
        RangeSlider.OnRangeChangeListener,
        View.OnScrollChangeListener,
        TXEditorPlayerView.OnPlayerStateCallback,
        ClipHorizontalScrollView.HorizontalScrollViewEventListener {
    public LinearLayout frameListContainer;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ImageView playPauseIcon;
    public View playPauseButton;
    public RangeSlider rangeSlider;
    public ClipHorizontalScrollView frameScrollView;
    /**
     * The strip currently being trimmed, or null when none is chosen; most scroll, drag and
     * progress handlers return early or do nothing while it is null.
     */
    public ClipItemView selectedItemView;
    public List<CTMultipleVideoEditorAssetItem> assetItems;
    public ViewGroup sortButton;
    public ViewGroup deleteButton;
    public EditorPlayerController playerController;
    public ClipSortView sortView;
    public CTMultipleVideoEditorClipConfig clipConfig;
    public OnClipBottomMenuClickListener bottomMenuClickListener;
    /**
     * Width of one slider thumb; the slider is always as wide as the selected strip plus two
     * thumbs, one on each side.
     */
    public final int thumbWidth = RangeSlider.THUMB_WIDTH;
    public CTMultipleVideoEditorBottomConfirmView bottomConfirmView;
    public CTMultipleVideoEditorConfig config;
    /**
     * Read once from the application context's resources; getMinTimeLimitWidth multiplies it by
     * the configured minimum time limit.
     */
    public final int frameItemWidth;

    public CTMultipleVideoEditorClipWidget(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorClipWidget(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTMultipleVideoEditorClipWidget(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initViews because it is a final field that other methods read.
        frameItemWidth = FoundationContextHolder.getContext().getResources()
                .getDimensionPixelOffset(ClipDimenIds.multiple_video_editor_frame_item_width);
        initViews();
    }

    // Accessors used by the thumbnail and layout callbacks.
    public static LinearLayout getFrameListContainer(CTMultipleVideoEditorClipWidget widget) {
        return widget.frameListContainer;
    }

    public static ClipItemView getSelectedItemView(CTMultipleVideoEditorClipWidget widget) {
        return widget.selectedItemView;
    }

    public static ClipHorizontalScrollView getFrameScrollView(CTMultipleVideoEditorClipWidget widget) {
        return widget.frameScrollView;
    }

    public static EditorPlayerController getPlayerController(CTMultipleVideoEditorClipWidget widget) {
        return widget.playerController;
    }

    public static RangeSlider getRangeSlider(CTMultipleVideoEditorClipWidget widget) {
        return widget.rangeSlider;
    }

    public static int getThumbWidth(CTMultipleVideoEditorClipWidget widget) {
        return widget.thumbWidth;
    }

    public static int getLeftWidthOf(CTMultipleVideoEditorClipWidget widget) {
        return widget.getLeftWidth();
    }

    public static void updateTimeLabels(CTMultipleVideoEditorClipWidget widget, long totalDuration, long currentTime) {
        widget.setTimeLabels(totalDuration, currentTime);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_clip_layout, this, true);

        bottomConfirmView = findViewById(ResourceIds.clip_bottom_confirm_view);
        frameListContainer = findViewById(ResourceIds.clip_frame_list_container);
        frameScrollView = findViewById(ResourceIds.clip_frame_scrollview);
        rangeSlider = findViewById(ResourceIds.clip_range_slider_view);
        sortButton = findViewById(ResourceIds.clip_bottom_action_sort_btn);
        deleteButton = findViewById(ResourceIds.clip_bottom_action_delete_btn);
        sortView = findViewById(ResourceIds.clip_sort_view);
        currentTimeText = findViewById(ResourceIds.clip_title_curr_time_tv);
        totalTimeText = findViewById(ResourceIds.clip_title_total_time_tv);
        playPauseIcon = findViewById(ResourceIds.clip_player_play_pause_iv);
        playPauseButton = findViewById(ResourceIds.clip_player_play_pause_btn);

        sortButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        bottomConfirmView.setBottomMenuClickListener(this);
        rangeSlider.setRangeChangeListener(this);
        playPauseButton.setOnClickListener(this);
        frameScrollView.setOnScrollChangeListener(this);
        frameScrollView.setScrollViewEventListener(this);
    }

    private void setSortViewVisibility(boolean visible) {
        sortView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void bindPlayer(EditorPlayerController playerController) {
        // Each callback is removed before it is added, so calling bindPlayer again with the same
        // controller does not register this widget twice.
        this.playerController = playerController;
        this.playerController.removePlayerStateCallback(this);
        this.playerController.addOnPlayerStateCallback(this);
        this.playerController.removeEditorPlayerCallback(this);
        this.playerController.addEditorPlayerCallback(this);
    }

    public Map getLogBase() {
        if (playerController.getPlayerView() != null) {
            return playerController.getPlayerView().getLogBase();
        }
        return new HashMap();
    }

    @Override
    public int getViewHeight() {
        // Before the first layout getHeight() returns 0, so the configured widget height is used
        // as the fallback.
        if (getHeight() == 0) {
            return getResources().getDimensionPixelOffset(ClipDimenIds.multiple_video_editor_clip_widget_height);
        }
        return getHeight();
    }

    @Override
    public void setShowing(boolean isShowing) {

    }

    @Override
    public void whenAnimationUpdate(boolean isStart, boolean isShow) {
        playerController.getVideoEditView().whenAnimationUpdate(isStart, isShow);
    }

    @Override
    public void setLayoutParamsHeight(int height) {
        // Needs the widget to already have layout params, i.e. to be attached to a parent.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public void hideRangeSlider() {
        rangeSlider.setVisibility(GONE);
    }

    public final boolean isSortViewShown() {
        return sortView.getVisibility() == View.VISIBLE;
    }

    public final void cancelGenerating() {
        playerController.cancelGenerate();
    }

    public final void applySortOrder() {
        // Compares the sort view's order with assetItems position by position, and rebuilds the
        // asset list only if any position differs.
        List<ClipSortImageListAdapter.VideoCoverItemModel> data = sortView.getData();
        if (data == null || data.size() == 0) {
            return;
        }
        boolean isModified = false;
        for (int i = 0; i < data.size(); i++) {
            ClipSortImageListAdapter.VideoCoverItemModel model = data.get(i);
            CTMultipleVideoEditorAssetItem assetItem = null;
            try {
                // An index beyond assetItems throws, and the exception is swallowed so that
                // assetItem stays null and the order counts as modified.
                assetItem = assetItems.get(i);
            } catch (Exception ignored) {
            }
            if (assetItem == null || model.id == null || !model.id.equals(assetItem.innerAttribute().id)) {
                isModified = true;
            }
        }
        if (isModified) {
            // Builds the new list in the sort view's order, matching each cover model to its asset
            // item by id, then writes it back through config.setAssets.
            List<CTMultipleVideoEditorAssetItem> targetList = new ArrayList<>();
            for (ClipSortImageListAdapter.VideoCoverItemModel model : data) {
                for (CTMultipleVideoEditorAssetItem assetItem : assetItems) {
                    if (model.id == assetItem.innerAttribute().id) {
                        targetList.add(assetItem);
                    }
                }
            }
            config.setAssets(targetList);
        }
    }

    public final void reloadClips() {
        // Requires setData to have been called, since config supplies both the assets and the clip
        // limits used by setTimeLabels.
        assetItems = config.getAssets();
        clipConfig = config.getClip();
        updatePlayIcon(PlayerState.PAUSED);
        playerController.pause();
        playerController.setLooping(false);

        frameListContainer.removeAllViews();
        frameScrollView.scrollTo(0, 0);

        for (CTMultipleVideoEditorAssetItem item : assetItems) {
            // Keeps a copy of each asset's current clip data so onBottomCloseBtnClick can roll
            // back edits made in this session.
            item.innerAttribute().lastClipData = item.getClipData() != null ? item.getClipData().copySelf() : null;

            ClipItemView itemView = new ClipItemView(getContext());
            itemView.initData(item);
            itemView.setOnItemClickListener(this);
            loadFrameThumbnails(item, itemView);

            // setPlayRange and the time labels are updated for every item in turn, so the labels
            // finally show the values computed for the last asset.
            if (item.getClipData() != null && item.getClipData().hasCutTime()) {
                long startTime = item.getClipData().getStartTime();
                long endTime = item.getClipData().getEndTime();
                playerController.setPlayRange(startTime, endTime, false);
                itemView.setVideoCutTime(startTime, endTime);
                setTimeLabels(endTime - startTime, 0);
            } else {
                long[] progressTimes = playerController.getProgressTimes();
                setTimeLabels(progressTimes[0], progressTimes[1]);
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameListContainer.addView(itemView, params);
        }
        // Half-screen padding on both sides: with a scroll view as wide as the screen, the largest
        // scrollX equals the strip's content width, so getCurrentScrollProgress runs from 0 to 1.
        frameListContainer.setPadding(getLeftWidth(), 0, getLeftWidth(), 0);
    }

    public final void setTimeLabels(long totalDuration, long currentTime) {
        currentTimeText.setText(MultipleVideoEditorUtil.formatTime(currentTime));
        // The limit is configured in seconds and converted to milliseconds. With a limit of 15,
        // totals up to 15500 ms show plainly; 15600 ms gets the over-limit suffix and the warning
        // color.
        long maxTimeLimit = clipConfig.getMaxTimeLimit() * 1000L;
        if (maxTimeLimit > 0 && totalDuration > maxTimeLimit + 500) {
            totalTimeText.setText(MultipleVideoEditorUtil.formatTime(totalDuration) + "(超时)");
            totalTimeText.setTextColor(Color.parseColor("#F75D53"));
        } else {
            totalTimeText.setText(MultipleVideoEditorUtil.formatTime(totalDuration));
            totalTimeText.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onBottomCloseBtnClick() {
        cancelGenerating();
        MultipleVideoEditorLogUtil.trimCancelLog(getLogBase());
        // With the sort view open, close only hides it and leaves the clip data alone; otherwise
        // every asset is restored to its snapshot and the play range is reset to match.
        if (isSortViewShown()) {
            setSortViewVisibility(false);
        } else {
            if (assetItems != null) {
                for (CTMultipleVideoEditorAssetItem item : assetItems) {
                    if (item.innerAttribute().lastClipData != null && item.innerAttribute().lastClipData.hasCutTime()) {
                        item.setClipData(item.innerAttribute().lastClipData);
                        playerController.setPlayRange(item.innerAttribute().lastClipData.getStartTime(), item.innerAttribute().lastClipData.getEndTime(), true);
                    } else {
                        item.setClipData(null);
                        playerController.setPlayRange(0, item.innerAttribute().videoLength, true);
                    }
                    // Clearing the snapshot ties it to one open session; reloadClips takes a new
                    // one.
                    item.innerAttribute().lastClipData = null;
                }
            }
            selectedItemView = null;
        }
        if (bottomMenuClickListener != null) {
            bottomMenuClickListener.onBottomCloseBtnClick();
        }
    }

    @Override
    public void onBottomConfirmBtnClick() {
        cancelGenerating();
        MultipleVideoEditorLogUtil.trimComfirmLog(getLogBase());
        // Confirming the sort view applies the new order and stays in the clip panel; only a clip
        // confirm replays and notifies the outside listener.
        if (isSortViewShown()) {
            setSortViewVisibility(false);
            applySortOrder();
        } else {
            selectedItemView = null;
            playerController.rePlay();
            if (bottomMenuClickListener != null) {
                bottomMenuClickListener.onBottomConfirmBtnClick();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == sortButton) {
            setSortViewVisibility(true);
            sortView.setData(getVideoCovers());
        } else if (view != deleteButton && view == playPauseButton) {
            // The icon's tag serves as the playing flag: updatePlayIcon sets it to non-null only
            // for PLAYING.
            if (playPauseIcon.getTag() != null) {
                playerController.pause();
            } else {
                playerController.play();
                // Resumes from the scroll position. Near the end (0.99 or more) playback restarts
                // at the cut start. Otherwise it seeks to start plus cut duration times progress:
                // start 2000 ms, duration 10000 ms, progress 0.25 gives 4500 ms.
                float progress = getCurrentScrollProgress();
                if (progress >= 0.99) {
                    playerController.seek(playerController.getStartTime());
                } else if (progress >= 0) {
                    long seekTime = (long) (playerController.getStartTime() + playerController.getVideoDurationAfterCut() * progress);
                    playerController.seek(seekTime);
                }
            }
        }
    }

    private float getCurrentScrollProgress() {
        // Scroll offset divided by the strip's content width, e.g. scrollX 250 over 1000 px gives
        // 0.25; returns -1 when nothing is selected, which callers treat as "do not seek".
        int totalWidth = getFrameListContainerWidth();
        float scrollX = frameScrollView.getScrollX();
        return totalWidth > 0 && scrollX >= 0 ? scrollX / totalWidth : -1;
    }

    private List<ClipSortImageListAdapter.VideoCoverItemModel> getVideoCovers() {
        List<ClipSortImageListAdapter.VideoCoverItemModel> list = new ArrayList<>();
        for (CTMultipleVideoEditorAssetItem assetItem : assetItems) {
            ClipSortImageListAdapter.VideoCoverItemModel model = new ClipSortImageListAdapter.VideoCoverItemModel();
            model.id = assetItem.innerAttribute().id;
            // Takes the frame at 1 ms of each asset on the calling thread, so opening the sort
            // view decodes one frame per asset.
            model.bitmap = VideoEditUtil.getFrameBitmapByTimeMs(assetItem.getAssetPath(), 1);
            list.add(model);
        }
        return list;
    }

    @Override
    public boolean onDrag(RangeSlider.ThumbType thumbType, float deltaLeft, float deltaRight, float totalWidth) {
        if (selectedItemView == null) {
            return false;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectedItemView.getLayoutParams();
        float newWidth;
        if (thumbType == RangeSlider.ThumbType.LEFT) {
            // For the left thumb the strip width is the slider span minus both thumbs: deltaLeft
            // 20, deltaRight 400, thumb 30 give a slider 380 wide and a strip 320 wide.
            newWidth = deltaRight - deltaLeft;
            params.width = (int) (newWidth - thumbWidth * 2);
            if (deltaLeft > 0 && params.width <= getMinTimeLimitWidth()) {
                return false;
            }
            if (selectedItemView.isOverLeftMaxSize(deltaLeft)) {
                return false;
            }
            float l = selectedItemView.setRecyclerViewX(deltaLeft);
            LogUtil.d(" params.width = " + params.width + " l = " + l +
                    " leftX = " + deltaLeft + " rightX = " + deltaRight + " distanceX = " + totalWidth);
            selectedItemView.setLayoutParams(params);
            // Growing the left padding by deltaLeft moves the strip's left edge with the thumb
            // while its right edge stays put.
            frameListContainer.setPadding(frameListContainer.getPaddingLeft() + (int) deltaLeft, 0, getLeftWidth(), 0);
        } else {
            newWidth = deltaRight + deltaLeft;
            params.width = (int) (newWidth - thumbWidth * 2);
            if (deltaLeft < 0 && params.width <= getMinTimeLimitWidth()) {
                return false;
            }
            if (selectedItemView.isOverRightMaxSize(params.width)) {
                return false;
            }
            selectedItemView.setLayoutParams(params);
            // For the right thumb, the right padding shrinks by the drag distance so that the
            // strip can extend to the right.
            frameListContainer.setPadding(getLeftWidth(), 0, getLeftWidth() - (int) totalWidth, 0);
            LogUtil.d(" params.width = " + params.width + " leftX = " + deltaLeft + " rightX = " + deltaRight + " distanceX = " + totalWidth);
        }
        FrameLayout.LayoutParams sliderParams = (FrameLayout.LayoutParams) rangeSlider.getLayoutParams();
        sliderParams.width = (int) newWidth;
        if (thumbType == RangeSlider.ThumbType.LEFT) {
            // Only a left drag moves the slider's origin; a right drag just changes its width.
            sliderParams.leftMargin += (int) deltaLeft;
        }
        rangeSlider.setLayoutParams(sliderParams);
        long startTime = selectedItemView.getStartTime();
        long endTime = selectedItemView.getEndTime(params.width);
        rangeSlider.showDurationText(endTime - startTime);
        if (thumbType == RangeSlider.ThumbType.LEFT) {
            // Previews the frame under the moved thumb: the new start for the left thumb, the new
            // end for the right one.
            playerController.lazySeek(startTime);
        } else {
            playerController.lazySeek(endTime);
        }
        return true;
    }

    @Override
    public void onKeyDown(RangeSlider.ThumbType thumbType) {

    }

    @Override
    public void onKeyUp(RangeSlider.ThumbType thumbType, float startKeyX, float endKeyX) {
        if (selectedItemView == null) {
            return;
        }
        // Restores the symmetric padding changed during the drag; the listener added next runs
        // once the strip has been laid out again.
        frameListContainer.setPadding(getLeftWidth(), 0, getLeftWidth(), 0);
        selectedItemView.getViewTreeObserver().addOnGlobalLayoutListener(new ClipLayoutListener(this, thumbType));
    }

    @Override
    public void onItemClick(FrameItem item, ClipItemView itemView, boolean isRePlay) {
        selectedItemView = itemView;
        // A replay click, which comes from ReplayItemClickTask after thumbnails load, keeps
        // playback running; a user click pauses it.
        if (!isRePlay) {
            playerController.pause();
        }
        rangeSlider.setVisibility(VISIBLE);
        updateRangeSliderBounds();
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Seeks only while not playing, so the scrolls that onPlayProgressChanged performs during
        // playback do not seek the player back.
        if (playerController.getCurrentState() != PlayerState.PLAYING && selectedItemView != null) {
            float progress = getCurrentScrollProgress();
            long seekTime = (long) (playerController.getStartTime() + playerController.getVideoDurationAfterCut() * progress);
            if (progress >= 0) {
                playerController.lazySeek(seekTime);
                long start = selectedItemView.getStartTime();
                // Labels are relative to the selected strip: the length of the cut, and the time
                // elapsed since its start.
                setTimeLabels(selectedItemView.getEndTime() - start, seekTime - start);
            }
        }
    }

    private int getFrameListContainerWidth() {
        if (selectedItemView == null) {
            return -1;
        }
        // Width of the frames alone, without the half-screen padding on each side.
        return frameListContainer.getWidth()
                - frameListContainer.getPaddingLeft()
                - frameListContainer.getPaddingRight();
    }

    @Override
    public void onOpenStart() {
        playerController.pause();
        // Pausing first keeps playback from running while the strips are rebuilt.
        reloadClips();
    }

    @Override
    public void onOpenEnd() {
        // The slider stays hidden until a strip is chosen in onItemClick.
        hideRangeSlider();
    }

    @Override
    public void onPlayerStateChange(PlayerState playerState) {
        updatePlayIcon(playerState);
    }

    @Override
    public void onScrollViewTouchMove() {
        // Pausing when the user drags the strip hands control to onScrollChange, which seeks only
        // while not playing.
        if (playerController != null) {
            playerController.pause();
        }
    }

    @Override
    public void onPlayProgressChanged(long duration, long currentTime, long timestamp) {
        if (selectedItemView != null && !rangeSlider.isDragging() && playerController.getCurrentState() == PlayerState.PLAYING) {
            long start = selectedItemView.getStartTime();
            long end = selectedItemView.getEndTime();
            setTimeLabels(end - start, currentTime - start);
            // Maps playback time to a scroll offset: 3000 of 12000 ms is 0.25, and with a frame
            // width of 800 and a left distance of 50 that gives scrollX 150.
            double scale = currentTime / (double) duration;
            LogUtil.d("scale = " + scale + " currentTime=" + currentTime + " totalTime = " + duration
                    + " itemStartTime = " + start + " itemEndTime = " + end);
            double scrollX = scale * selectedItemView.getRecyclerViewWidth() - selectedItemView.getDistanceLeft();
            frameScrollView.scrollTo((int) scrollX, 0);
        }
    }

    private int getLeftWidth() {
        return DeviceUtil.getScreenWidth() / 2;
    }

    private int getMinTimeLimitWidth() {
        int minLimit = clipConfig.getMinTimeLimit() * frameItemWidth;
        // The minimum strip width is the minimum time limit times the frame width, and never less
        // than one frame: a limit of 3 with 60 px frames gives 180, a limit of 0 gives 60.
        return minLimit < frameItemWidth ? frameItemWidth : minLimit;
    }

    public final void loadFrameThumbnails(CTMultipleVideoEditorAssetItem assetItem, ClipItemView itemView) {
        // Fetching runs on a background thread; the results come back through
        // FrameThumbnailCallback, which posts the view updates to the UI thread.
        ThreadUtils.runOnBackgroundThread(new ThumbnailFetchTask(this, itemView));
    }

    public final void updateRangeSliderBounds() {
        // A width of 0 means the strip has not been laid out yet, so there is nothing to align to.
        if (selectedItemView == null || selectedItemView.getWidth() == 0) {
            return;
        }
        int sliderWidth = selectedItemView.getWidth() + thumbWidth * 2;
        ViewGroup.LayoutParams params = rangeSlider.getLayoutParams();
        params.width = sliderWidth;
        rangeSlider.setLayoutParams(params);
        // Places the slider one thumb width left of the strip so both thumbs sit just outside its
        // edges: a 300 px strip with 30 px thumbs gets a 360 px slider.
        rangeSlider.setX(selectedItemView.getX() + frameListContainer.getX() - thumbWidth);
        rangeSlider.showDurationText(selectedItemView.getEndTime() - selectedItemView.getStartTime());
    }

    public final void updatePlayIcon(PlayerState playerState) {
        if (playerState == PlayerState.PLAYING) {
            playPauseIcon.setImageResource(DrawableResourceIds2.common_mul_video_editor_playing_icon);
            playPauseIcon.setTag("playing");
        } else {
            playPauseIcon.setImageResource(DrawableResourceIds2.common_mul_video_editor_pausing_icon);
            playPauseIcon.setTag(null);
        }
    }

    public void setBottomMenuClickListener(OnClipBottomMenuClickListener listener) {
        this.bottomMenuClickListener = listener;
    }

    public void setData(CTMultipleVideoEditorConfig config) {
        this.config = config;
    }
}
