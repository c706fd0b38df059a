/*
 * Shows a horizontal strip of video frame thumbnails with one range slider per sticker, so the
 * user can set the time span in which each sticker is visible. Stickers enter through
 * initAndAllStickersViews or addStickerItem: each gets a view on the player's edit view, an entry
 * in the selected list and a range slider. Slider creation is queued in pendingTasks until the
 * thumbnail strip is loaded by loadFrameThumbnails, which runs when the widget starts opening.
 * Scroll position and playback time drive each other: playback scrolls the strip, and a manual
 * scroll while paused seeks the player. Confirm stores the slider times and keeps the resulting
 * sticker properties; close rebuilds all stickers from the last kept properties.
 */
package ctrip.base.ui.videoeditorv2.acitons.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.StickerDataManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.ICTImageEditStickerV2EventProvider;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerLogFrom;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerSupportTemplateTypeManager;
import ctrip.base.ui.videoeditorv2.IDataEventTransfer;
import ctrip.base.ui.videoeditorv2.acitons.IDynamicHeightWidget;
import ctrip.base.ui.videoeditorv2.acitons.clip.ClipFrameListAdapter;
import ctrip.base.ui.videoeditorv2.acitons.clip.ClipHorizontalScrollView;
import ctrip.base.ui.videoeditorv2.acitons.clip.ClipRecyclerView;
import ctrip.base.ui.videoeditorv2.acitons.clip.slider.RangeSlider;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorClipDataModel;
import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerCallback;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.player.tx.PlayerState;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;
import ctrip.base.ui.videoeditorv2.player.tx.TXVideoInfoProvider;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;
import ctrip.base.ui.videoeditorv2.widget.CTMultipleVideoEditorBottomConfirmView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ResourceIds;
import unnamed.DrawableResourceIds2;
import unnamed.ClipDimenIds;
import unnamed.LayoutIds;

/**
 * Acts as listener for the bottom menu, the play button, player state and progress, the selected
 * list, the slider container and the scroll view, so all of these events meet in this one
 * instance.
 */
public class CTMultipleVideoEditorStickerRangeWidget extends FrameLayout
        implements IDynamicHeightWidget, CTMultipleVideoEditorBottomConfirmView.OnBottomMenuClickListener,
        View.OnClickListener, TXEditorPlayerView.OnPlayerStateCallback, EditorPlayerCallback,
        VideoStickerRangeSelectedListView.EventListener, VideoStickerRangeSliderContainer.EventListener,
        View.OnScrollChangeListener {

    // Frame list layout
    public FrameLayout frameListParent;
    /**
     * Clickable area that toggles playback in onClick; the icon inside it is playPauseIv.
     */
    public View playPauseBtn;
    /**
     * Its tag doubles as the play-state flag: updatePlayPauseIcon sets it to a value while playing
     * and null otherwise, and isPlaying reads it.
     */
    public ImageView playPauseIv;
    /**
     * Thumbnail strip; its width is the full scroll range used to turn scroll offsets into
     * playback progress.
     */
    public ClipRecyclerView frameListRv;

    // Title and selected list
    public TextView titleTv;
    /**
     * List of added stickers; its selection is kept in step with the slider edit states and with
     * the sticker views on the player.
     */
    public VideoStickerRangeSelectedListView selectedListView;
    // Bottom confirm view
    public CTMultipleVideoEditorBottomConfirmView bottomConfirmView;
    // Range slider container
    public VideoStickerRangeSliderContainer sliderContainer;

    /**
     * Set through setShowing; onDoOtherOption asks the listener to show the widget only while this
     * is false.
     */
    public boolean showing;

    /**
     * Created with null data and filled once callbackInit delivers the thumbnails.
     */
    public ClipFrameListAdapter frameListAdapter;
    public LinearLayoutManager frameLayoutManager;

    /**
     * Assigned in bindPlayer; most methods use it without a null check, so bindPlayer must be
     * called before the widget is opened or fed stickers.
     */
    public EditorPlayerController playerController;
    public OnStickerRangeEventListener rangeEventListener;
    /**
     * Its scrollX divided by the strip width gives the current progress between 0 and 1 along the
     * cut video.
     */
    public ClipHorizontalScrollView horizontalScrollView;
    /**
     * Duration covered by one thumbnail, taken from callbackInit; stays 0 until thumbnails load,
     * and getOneSecondDistancePx then returns 0.
     */
    public long frameDurationMs;

    /**
     * Optional source of base log data; getLogBase returns an empty map while it is null.
     */
    public IDataEventTransfer dataEventTransfer;

    /**
     * Starts true so that sliders requested before the strip has been loaded are queued instead of
     * being sized against an empty strip.
     */
    public boolean deferAddingSliders = true;
    /**
     * Slider creations waiting for the thumbnails; drained in order by runPendingTasks and cleared
     * by initAndAllStickersViews.
     */
    public List<PendingTask> pendingTasks = new ArrayList<>();
    /**
     * Copy of the clip range at the last thumbnail load; isClipChanged compares against it to
     * decide whether thumbnails must be fetched again.
     */
    public CTMultipleVideoEditorClipDataModel clipDataSnapshot;

    /**
     * Sticker properties as of the last confirm (or last full init); onBottomCloseBtnClick
     * restores the stickers from this list.
     */
    public ArrayList<StickerItemPropertyModel> selectedStickerProperties = new ArrayList<>();

    /**
     * Deferred unit of work, used only to queue createRangeSlider calls.
     */
    public interface PendingTask {
        void run();
    }

    /**
     * Each constructor passes its arguments to FrameLayout and then builds the child views through
     * initViews.
     */
    public CTMultipleVideoEditorStickerRangeWidget(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CTMultipleVideoEditorStickerRangeWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CTMultipleVideoEditorStickerRangeWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view, looks up the children and wires every listener to this
     * instance.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_sticker_range_widget, this, true);
        frameListParent = (FrameLayout) findViewById(ResourceIds.sticker_range_frame_list_parent);
        playPauseBtn = findViewById(ResourceIds.sticker_range_play_pause_btn);
        playPauseIv = (ImageView) findViewById(ResourceIds.sticker_range_play_pause_iv);
        frameListRv = (ClipRecyclerView) findViewById(ResourceIds.sticker_range_frame_list_rv);
        titleTv = (TextView) findViewById(ResourceIds.sticker_range_title_tv);
        selectedListView = (VideoStickerRangeSelectedListView) findViewById(ResourceIds.sticker_range_selected_list_view);
        selectedListView.setEventListener(this);
        bottomConfirmView = (CTMultipleVideoEditorBottomConfirmView) findViewById(ResourceIds.sticker_range_bottom_confirm_view);
        sliderContainer = (VideoStickerRangeSliderContainer) findViewById(ResourceIds.sticker_range_sliders_container);
        horizontalScrollView = (ClipHorizontalScrollView) findViewById(ResourceIds.sticker_range_horizontal_scrollview);

        bottomConfirmView.setBottomMenuClickListener(this);
        // The frame list lays out thumbnails horizontally; scrolling is read from
        // horizontalScrollView rather than from the list itself.
        frameLayoutManager = new LinearLayoutManager(getContext());
        frameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameListRv.setLayoutManager(frameLayoutManager);
        frameListRv.setNestedScrollingEnabled(false);
        // No frames yet; loadFrameThumbnails supplies them later.
        frameListAdapter = new ClipFrameListAdapter(null);
        frameListRv.setAdapter(frameListAdapter);

        playPauseBtn.setOnClickListener(this);
        // Left padding is the default left distance and right padding is half the screen width, so
        // scrollX from 0 up to the strip width moves across the whole strip;
        // getCurrentScrollProgress relies on this range.
        frameListParent.setPadding(getDefaultLeftDistance(), 0, DeviceUtil.getScreenWidth() / 2, 0);
        sliderContainer.setEventListener(this);
        horizontalScrollView.setOnScrollChangeListener(this);
        // Default prompt title; it is restored when every sticker in the list becomes unselected.
        setTitleTv("点击贴纸进行时长设置");

        // 拖动时暂停播发
        frameListRv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (playerController != null) {
                        playerController.pause();
                    }
                }
                // Returning false leaves the event unconsumed, so the list still handles the touch
                // normally.
                return false;
            }
        });
    }

    /**
     * 使用此接口绑定播放器，添加播放器状态回调
     */
    public void bindPlayer(EditorPlayerController playerController) {
        this.playerController = playerController;
        playerController.removePlayerStateCallback(this);
        playerController.addOnPlayerStateCallback(this);

        playerController.removeEditorPlayerCallback(this);
        playerController.addEditorPlayerCallback(this);

    }

    /**
     * Before padding has been applied the left padding reads 0, so the computed default is
     * returned instead.
     */
    public int getFrameListParentPaddingLeft() {
        int parentPaddingLeft = frameListParent.getPaddingLeft();
        if (parentPaddingLeft == 0) {
            parentPaddingLeft = getDefaultLeftDistance();
        }
        return parentPaddingLeft;
    }

    /**
     * Half the screen width minus the play button width; e.g. a 1080 px screen and a 120 px button
     * give 420 px.
     */
    private int getDefaultLeftDistance() {
        return DeviceUtil.getScreenWidth() / 2
                - getResources().getDimensionPixelOffset(ClipDimenIds.multiple_video_editor_sticker_play_btn_width);
    }

    /**
     * Shifts the slider left by one thumb width so that the left thumb sits just before the strip
     * start; with 420 px distance and a 40 px thumb this is 380 px.
     */
    private int getRangeSliderDefaultMarginLeft() {
        return getDefaultLeftDistance() - RangeSlider.THUMB_WIDTH;
    }

    @Override
    public boolean isRangeWidgetShowing() {
        return isShowing();
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public int getFrameListRVWidth() {
        return frameListRv.getWidth();
    }

    /**
     * 设置标题
     */
    public void setTitleTv(CharSequence title) {
        titleTv.setText(title);
    }

    /**
     * Converts scroll progress to an absolute time: start + progress × cut duration, e.g. start
     * 2000 ms, duration 10000 ms and progress 0.25 give 4500 ms. Nothing happens while progress is
     * -1 (strip not yet measured).
     */
    public void refreshStickerVisibilityStateByScrollProgress() {
        float scrollPg = getCurrentScrollProgress();
        if (scrollPg >= 0) {
            long progressMs = (long) ((float) playerController.getStartTime()
                    + scrollPg * (float) playerController.getVideoDurationAfterCut());
            playerController.refreshStickerVisibilityStateByPlayProgress(progressMs);
        }
    }

    /**
     * 更新播放停止icon
     */
    public final void updatePlayPauseIcon(PlayerState state) {
        if (state == PlayerState.PLAYING) {
            playPauseIv.setImageResource(DrawableResourceIds2.common_mul_video_editor_playing_icon);
            playPauseIv.setTag("playing");
            resetEditStates();
        } else {
            playPauseIv.setImageResource(DrawableResourceIds2.common_mul_video_editor_pausing_icon);
            playPauseIv.setTag(null);
        }
    }

    /**
     * Reads the tag set by updatePlayPauseIcon rather than asking the player.
     */
    public final boolean isPlaying() {
        return playPauseIv.getTag() != null;
    }

    /**
     * Builds a new map on each call, so callers may modify it freely.
     */
    public Map getLogBase() {
        Map logMap = new HashMap<>();
        if (dataEventTransfer != null) {
            logMap.putAll(dataEventTransfer.getBaseLogMap());
        }
        return logMap;
    }

    /**
     * Clears pending slider tasks, every sticker view on the player, the selected list, all
     * sliders and selectedStickerProperties, then re-adds each non-null entry of data in order.
     */
    public void initAndAllStickersViews(ArrayList<StickerItemPropertyModel> data) {
        pendingTasks.clear();
        playerController.getVideoEditView().removeAllStickerV2View();

        selectedStickerProperties.clear();
        selectedListView.initData(new ArrayList<>());
        sliderContainer.removeAllRangeSliders();

        if (data != null && data.size() > 0) {
            for (StickerItemPropertyModel stickerModel : data) {
                if (stickerModel == null) {
                    continue;
                }
                // The item model is always looked up from the metadata; it is stored on the
                // property only when the property has none, but the looked-up model is the one
                // used below.
                StickerItemModel stickerItemModel = StickerDataManager.getStickerItemModel(stickerModel.getMetaData());
                if (stickerModel.getStickerItemModel() == null) {
                    stickerModel.setStickerItemModel(stickerItemModel);
                }
                boolean added = addStickerItem(stickerItemModel, stickerModel);
                // Only stickers whose view was actually created are kept as selected properties.
                if (added) {
                    selectedStickerProperties.add(stickerModel);
                }
            }
        }

    }

    /**
     * A null property marks a newly chosen sticker, which is passed to the list as true; the
     * slider is created now or queued, depending on deferAddingSliders.
     */
    public boolean addStickerItem(StickerItemModel stickerItemModel, StickerItemPropertyModel stickerItemPropertyModel) {
        boolean added = attachStickerView(stickerItemModel, stickerItemPropertyModel);
        if (added) {
            selectedListView.addStickerItem(stickerItemModel, stickerItemPropertyModel == null ? true : false);
            scheduleRangeSlider(stickerItemModel, stickerItemPropertyModel);
        }
        return added;
    }

    /**
     * Adds the sticker's template view to the player's edit view with stickerEventProvider as its
     * event handler, and stores the resulting view (possibly null) on the item model's attribute.
     */
    public final boolean attachStickerView(StickerItemModel stickerItemModel, StickerItemPropertyModel stickerItemPropertyModel) {
        CTImageEditEditStickerV2View stickerV2View = playerController.getVideoEditView().addStickerV2(
                StickerSupportTemplateTypeManager.getStickerTemplateViewByType(getContext(), stickerItemModel),
                stickerItemModel, stickerItemPropertyModel, stickerEventProvider);

        stickerItemModel.innerGetAttribute().setStickerV2View(stickerV2View);

        if (stickerV2View != null) {
            // A saved property keeps its own time span; a new sticker spans from the player start
            // time to its total time.
            if (stickerItemPropertyModel != null) {
                stickerV2View.setStartTime(stickerItemPropertyModel.getStartTime());
                stickerV2View.setEndTime(stickerItemPropertyModel.getEndTime());
            } else {
                stickerV2View.setStartTime(playerController.getStartTime());
                stickerV2View.setEndTime(playerController.getTotalTime());
            }
        }
        // Visibility is refreshed even when no view was created; the result only reports whether
        // one was.
        playerController.refreshStickerVisibilityStateByPlayProgress(-1);
        return stickerV2View != null;
    }

    /**
     * Pixels per second of video: thumbnail size × 1000 / frame duration, e.g. a 60 px thumbnail
     * covering 2000 ms gives 30 px. Multiplying before dividing keeps integer precision.
     */
    public long getOneSecondDistancePx() {
        if (frameDurationMs > 0) {
            return 1000 * getResources().getDimensionPixelOffset(ClipDimenIds.multiple_video_editor_sticker_frame_image_size)
                    / frameDurationMs;
        } else {
            return 0;
        }
    }

    /**
     * While thumbnails are still loading the creation is queued with the captured arguments;
     * otherwise the slider is created immediately.
     */
    public final void scheduleRangeSlider(final StickerItemModel stickerItemModel, final StickerItemPropertyModel propertyModel) {
        if (deferAddingSliders) {
            pendingTasks.add(new PendingTask() {
                @Override
                public void run() {
                    createRangeSlider(stickerItemModel, propertyModel);
                }
            });
        } else {
            createRangeSlider(stickerItemModel, propertyModel);
        }
    }

    /**
     * The slider is bound and added to the container first, then sized once the strip is laid out.
     * A null property yields 0 to 0, which applySliderRange draws as the full strip.
     */
    public final void createRangeSlider(StickerItemModel stickerItemModel, StickerItemPropertyModel propertyModel) {
        final VideoStickerRangeSlider rangeSlider = new VideoStickerRangeSlider(getContext());
        rangeSlider.bindWidget(this);
        rangeSlider.bindStickerItemModel(stickerItemModel);
        sliderContainer.addRangeSliderItemView(rangeSlider);

        final long startMs = propertyModel != null ? propertyModel.getStartTime() : 0;
        final long endMs = propertyModel != null ? propertyModel.getEndTime() : 0;
        applySliderRange(rangeSlider, startMs, endMs);
    }

    /**
     * Sizing waits for the next global layout of the strip, because its width is unknown before
     * that; the listener removes itself, so each call sizes the slider once.
     */
    public final void applySliderRange(final VideoStickerRangeSlider rangeSlider, final long startMs, final long endMs) {
        final VideoStickerRangeSlider slider = rangeSlider;
        frameListRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frameListRv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // align[0]: cut ratio on the left, align[1]: cut ratio on the right
                float[] align = {0f, 0f};
                // Only a non-empty span on a non-empty cut is trimmed; otherwise both ratios stay
                // 0 and the slider covers the whole strip. Parts of the span outside the cut are
                // clamped to a ratio of 0.
                if (endMs > startMs && playerController.getVideoDurationAfterCut() > 0) {
                    long ms = startMs - playerController.getStartTime();
                    align[0] = ms > 0 ? (float) ms / (float) playerController.getVideoDurationAfterCut() : 0f;
                    ms = playerController.getEndTime() - endMs;
                    align[1] = ms > 0 ? (float) ms / (float) playerController.getVideoDurationAfterCut() : 0f;
                }
                int width = getFrameListRVWidth();
                // Width is the strip minus both trimmed parts plus two thumbs. Example: cut
                // 0–10000 ms, sticker 2000–6000 ms, strip 1000 px: ratios 0.2 and 0.4, width 400
                // px plus two thumb widths, left margin the default margin plus 200 px.
                int sliderWidth = (int) (RangeSlider.THUMB_WIDTH * 2 + width - (align[1] + align[0]) * width);

                slider.setSelfWidth(sliderWidth);
                int leftDistance = (int) (getRangeSliderDefaultMarginLeft() + align[0] * width);

                slider.setMarginLeft(leftDistance);
                // Shortly after sizing, if the sticker's view is currently showing, the slider is
                // put into edit state and its time title is refreshed with the new width.
                slider.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CTImageEditEditStickerV2View view = playerController.getVideoEditView()
                                .findStickerV2ViewByStickerItemModel(slider.getStickerItemModel());
                        if (view != null) {
                            if (view.isShowing()) {
                                sliderContainer
                                        .setRangeSliderShowEditState(slider.getStickerItemModel());
                                slider.refreshSelectTimeTitle(sliderWidth);
                            }
                        }
                    }
                }, 50);
            }
        });
    }

    /**
     * Returns -1 while the strip has no width, which callers use to skip any seeking; e.g. scrollX
     * 250 on a 1000 px strip gives 0.25.
     */
    private float getCurrentScrollProgress() {
        float progressPG = -1;
        int scrollAmountTotal = getFrameListRVWidth();
        float scrollAmount = horizontalScrollView.getScrollX();
        if (scrollAmountTotal > 0 && scrollAmount >= 0) {
            progressPG = scrollAmount / (float) scrollAmountTotal;
        }
        return progressPG;
    }

    public final void loadFrameThumbnails() {
        // When the clip range matches the last snapshot the loaded thumbnails are still valid, so
        // queued sliders are created straight away.
        if (!isClipChanged(playerController.getVideoInfoProvider().getClipDataModel())) {
            // Clearing the flag before draining the queue makes any slider created during the
            // drain be added directly instead of being queued again.
            deferAddingSliders = false;
            runPendingTasks();
        } else {
            // A changed or first-time clip (no snapshot yet) queues new sliders and fetches the
            // thumbnails for the cut range.
            deferAddingSliders = true;
            playerController.getVideoInfoProvider()
                    .fetchOnVideoThumbnailListForCut(true,
                            new TXVideoInfoProvider.FetchOnVideoThumbnailsCallback() {
                                @Override
                                public void callback(List<FrameItem> dataList, int listState, int errorCode, boolean isFrameItemDiff, long timestamp) {
                                    // Frame updates may arrive off the UI thread, so the strip is
                                    // refreshed on the UI thread.
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            frameListRv.refreshFrameRange(listState, errorCode, dataList);
                                        }
                                    });
                                }

                                @Override
                                public void callbackInit(final List<FrameItem> dataList, long frameDurationMillis) {
                                    // Frame duration and the clip snapshot are stored before the
                                    // UI work, so getOneSecondDistancePx and the next
                                    // isClipChanged check see the new load.
                                    frameDurationMs = frameDurationMillis;
                                    snapshotClipData(playerController.getVideoInfoProvider().getClipDataModel());
                                    ThreadUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            frameListAdapter.setDataList(dataList);
                                            frameListAdapter.notifyDataSetChanged();
                                            // The data is shown, queued sliders are created, and a
                                            // later task with a delay of 300 re-lays out the strip
                                            // and re-sizes every slider against the new width.
                                            deferAddingSliders = false;
                                            runPendingTasks();
                                            ThreadUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    frameListRv.requestLayout();
                                                    refreshAllRangeSliders();

                                                }
                                            }, 300);

                                        }
                                    });
                                }
                            });
        }
    }

    /**
     * Re-sizes every slider from its sticker view's current times, clamped to the player's start
     * and end. Example: a clip of 1000–5000 ms and a sticker at 0–8000 ms gives 1000–5000 ms, the
     * full strip; a slider without a view gets an end of 0 and so also spans the full strip.
     */
    public final void refreshAllRangeSliders() {
        for (VideoStickerRangeSlider sliderItem : sliderContainer.getAllRangeSlider()) {
            long sliderStartMs = 0;
            long sliderEndMs = 0;
            if (sliderItem.getStickerItemModel() != null
                    && sliderItem.getStickerItemModel().innerGetAttribute().getStickerV2View() != null) {
                sliderStartMs = sliderItem.getStickerItemModel().innerGetAttribute().getStickerV2View().getStartTime();
                sliderEndMs = sliderItem.getStickerItemModel().innerGetAttribute().getStickerV2View().getEndTime();
            }
            if (sliderStartMs < playerController.getStartTime()) {
                sliderStartMs = playerController.getStartTime();
            }
            if (sliderEndMs > playerController.getEndTime()) {
                sliderEndMs = playerController.getEndTime();
            }
            applySliderRange(sliderItem, sliderStartMs, sliderEndMs);
        }
    }

    /**
     * Runs the queued tasks in insertion order and removes each one through the iterator after it
     * has run.
     */
    public final void runPendingTasks() {
        Iterator<PendingTask> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            PendingTask task = iterator.next();
            task.run();
            iterator.remove();
        }
    }

    /**
     * Before the first layout the height is 0, so the configured widget height is reported
     * instead.
     */
    @Override
    public int getViewHeight() {
        return getHeight() == 0 ? getResources().getDimensionPixelOffset(
                ClipDimenIds.multiple_video_editor_sticker_widget_height) : getHeight();
    }

    /**
     * Needs existing layout params, so the widget must already be attached to a parent.
     */
    @Override
    public void setLayoutParamsHeight(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * Discards unconfirmed edits by rebuilding from the last kept properties; they are copied
     * first because initAndAllStickersViews clears selectedStickerProperties before it reads data.
     */
    @Override
    public void onBottomCloseBtnClick() {
        if (rangeEventListener != null) {
            rangeEventListener.onBottomCloseBtnClick();
        }

        List<StickerItemPropertyModel> list = new ArrayList<>();
        if (selectedStickerProperties != null) {
            list.addAll(selectedStickerProperties);
        }
        initAndAllStickersViews((ArrayList<StickerItemPropertyModel>) list);
        playerController.play();
    }

    /**
     * Slider times are written back, limited to the player's start and end, before the property
     * data is read, so the kept list holds the new spans.
     */
    @Override
    public void onBottomConfirmBtnClick() {
        sliderContainer.saveAllRangeSliderShowTime(playerController.getStartTime(), playerController.getEndTime());
        selectedStickerProperties = playerController.getVideoEditView().getStickersV2PropertyData();
        if (rangeEventListener != null) {
            rangeEventListener.onBottomConfirmBtnClick();
        }
        playerController.play();
    }

    /**
     * Pauses first so that scrolling the strip while it opens seeks the player instead of being
     * overridden by playback.
     */
    @Override
    public void onOpenStart() {
        playerController.pause();
        loadFrameThumbnails();
    }

    @Override
    public void whenAnimationUpdate(boolean isOpen, boolean shouldInitCut) {
        playerController.getVideoEditView().whenAnimationUpdate(isOpen, shouldInitCut);
    }

    @Override
    public void onOpenEnd() {
    }

    /**
     * 触发播放暂停按钮
     */
    @Override
    public void onClick(View v) {
        if (v == playPauseBtn) {
            if (isPlaying()) {
                playerController.pause();
            } else {
                long currentScrollX = horizontalScrollView.getScrollX();
                float progressPG = (float) currentScrollX / getFrameListRVWidth();

                playerController.lazySeek((long) (playerController.getVideoDurationAfterCut() * progressPG));

                playerController.play();
            }
        }
    }

    @Override
    public void onPlayerStateChange(PlayerState playerState) {
        updatePlayPauseIcon(playerState);
    }

    /**
     * Only while playing, maps the position inside the cut to a scroll offset, e.g. cut 2000–12000
     * ms and position 7000 ms give 0.5, which is 500 px on a 1000 px strip.
     */
    @Override
    public void onPlayProgressChanged(long mDuration, long mCurrentPositionMs, long cutStartTime) {
        if (playerController.getCurrentState() == PlayerState.PLAYING) {
            long cutDuration = playerController.getEndTime();
            if (mCurrentPositionMs >= cutStartTime && mCurrentPositionMs <= cutDuration) {
                float progressPG = (float) (mCurrentPositionMs - cutStartTime) / (float) (cutDuration - cutStartTime);
                if (progressPG >= 0 && progressPG <= 1) {
                    int scrollAmount = (int) (getFrameListRVWidth() * progressPG);
                    horizontalScrollView.scrollTo(scrollAmount, 0);
                    playerController.refreshStickerVisibilityStateByPlayProgress(mCurrentPositionMs);
                }
            }
        }
    }

    /**
     * Ignored while playing, so the scrollTo in onPlayProgressChanged does not seek the player
     * back; when paused it seeks to the scrolled offset and refreshes which stickers are visible.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (playerController.getCurrentState() != PlayerState.PLAYING) {
            float scrollPg = getCurrentScrollProgress();
            if (scrollPg >= 0) {
                playerController.lazySeek((long) (playerController.getVideoDurationAfterCut() * scrollPg));
                refreshStickerVisibilityStateByScrollProgress();
            }
        }
    }

    /**
     * Handler given to every sticker view created by attachStickerView; it links the views' popup
     * and edit events to the list and sliders.
     */
    public ICTImageEditStickerV2EventProvider stickerEventProvider = new ICTImageEditStickerV2EventProvider() {
        @Override
        public List<StickerV2PopupWindowOptionsView.Option> getPopOptions() {
            List<StickerV2PopupWindowOptionsView.Option> options = new ArrayList<>();
            if (rangeEventListener != null) {
                if (!rangeEventListener.isDynamicActionsPreDisplay()) {
                    options.add(StickerV2PopupWindowOptionsView.Option.SET_TIME);
                }
            }
            options.add(StickerV2PopupWindowOptionsView.Option.DELETE);
            return options;
        }

        @Override
        public CTMultipleImagesEditConfig getImageEditConfig() {
            return null;
        }

        @Override
        public CTMulImageEditView getCurrentImageEditView() {
            return null;
        }

        @Override
        public boolean isPopOutsideTouchDismiss() {
            return false;
        }

        // Handles SET_TIME only while the widget is hidden: requests showing, logs with the
        // sticker's name and passes the kept property whose item model is the same object as the
        // view's.
        @Override
        public void onDoOtherOption(StickerV2PopupWindowOptionsView.Option option,
                                    CTImageEditEditStickerV2View templateView) {
            if (option == StickerV2PopupWindowOptionsView.Option.SET_TIME) {
                if (!showing) {
                    if (rangeEventListener != null) {
                        rangeEventListener.doShow();
                    }
                    if (templateView.getStickerItemModel() != null) {
                        MultipleVideoEditorLogUtil.videoStickerLengthClickLog(getLogBase(),
                                templateView.getStickerItemModel().getCn_name());
                    }


                    if (selectedStickerProperties != null) {
                        for (StickerItemPropertyModel item : selectedStickerProperties) {
                            if (item != null && item.getStickerItemModel() == templateView.getStickerItemModel()) {
                                templateView.getStickerItemProperty(item);
                                break;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onMoveStop() {
        }

        // Keeps the list and the sliders in step when a sticker is deleted from its view.
        @Override
        public void onRemoveStickerItem(StickerItemModel stickerItemModel) {
            selectedListView.removeStickerItem(stickerItemModel);
            sliderContainer.removeRangeSliderByStickerItemModel(stickerItemModel);
        }

        @Override
        public StickerLogFrom logFrom() {
            return StickerLogFrom.VIDEO_EDITOR;
        }

        @Override
        public Map logMap() {
            return getLogBase();
        }

        // Entering edit state selects the sticker in the list and its slider and pauses playback;
        // leaving it is ignored for a view that hid itself, and otherwise unselects both and
        // restores the default title once nothing is selected.
        @Override
        public void onStickerEditStateChange(CTImageEditEditStickerV2View stickerV2View, boolean isDismissedToEditState) {
            StickerItemModel currentStickerItemModel = stickerV2View.getStickerItemModel();
            if (currentStickerItemModel == null) {
                return;
            }
            if (isDismissedToEditState) {
                selectedListView.setSelectedStateItem(currentStickerItemModel);
                sliderContainer.setRangeSliderShowEditState(currentStickerItemModel);
                playerController.pause();
            } else {
                if (!stickerV2View.isSelfInvisible()) {
                    selectedListView.setUnSelectedStateItem(currentStickerItemModel);
                    sliderContainer.cancelRangeSliderEditState(currentStickerItemModel);

                    if (selectedListView.isAllUnSelected()) {
                        setTitleTv("点击贴纸进行时长设置");
                    }
                }

            }
        }

    };

    /**
     * A list selection pauses playback and highlights the matching slider.
     */
    @Override
    public void onStickerItemSelectedFromBottomList(StickerItemModel stickerItemModel) {
        playerController.pause();
        sliderContainer.setRangeSliderShowEditState(stickerItemModel);
        refreshStickerVisibilityStateByScrollProgress();
    }

    /**
     * Tapping a slider pauses playback and selects the matching list item.
     */
    @Override
    public void onClickSetRangeSliderEditState(VideoStickerRangeSlider rangeSlider) {
        playerController.pause();
        selectedListView.setSelectedStateItem(rangeSlider.getStickerItemModel());
        refreshStickerVisibilityStateByScrollProgress();
    }

    /**
     * Cancelling a slider's edit state dismisses all sticker views and unselects the whole list.
     */
    @Override
    public void onClickCancelRangeSliderEditState(StickerItemModel stickerItemModel) {
        playerController.getVideoEditView().setAllStickersV2Dismiss();
        selectedListView.setAllUnSelectedState();
        refreshStickerVisibilityStateByScrollProgress();
    }

    /**
     * Clears the edit state on all three views at once; called whenever playback starts.
     */
    public final void resetEditStates() {
        playerController.getVideoEditView().setAllStickersV2Dismiss();
        sliderContainer.cancelAllRangeSliderEditState();
        selectedListView.setAllUnSelectedState();
    }

    public void setOnStickerRangeBottomMenuClickListener(OnStickerRangeEventListener clickListener) {
        this.rangeEventListener = clickListener;
    }

    /**
     * A copy is kept so that later changes to the live clip model do not alter the snapshot.
     */
    public final void snapshotClipData(CTMultipleVideoEditorClipDataModel clipDataModel) {
        if (clipDataModel != null) {
            clipDataSnapshot = clipDataModel.copySelf();
        } else {
            clipDataSnapshot = null;
        }

    }

    /**
     * Reports a change when either model is missing or the start or end time differs, forcing a
     * new thumbnail load.
     */
    public final boolean isClipChanged(CTMultipleVideoEditorClipDataModel clipDataModel) {
        return clipDataModel == null
                || clipDataSnapshot == null
                || clipDataModel.getEndTime() != clipDataSnapshot.getEndTime()
                || clipDataModel.getStartTime() != clipDataSnapshot.getStartTime();
    }

    /**
     * Read from the player view, whereas the rest of this widget reads the start time from the
     * controller.
     */
    public long getStartTime() {
        return playerController.getPlayerView().getStartTime();
    }

    public long getDuration() {
        return playerController.getVideoDurationAfterCut();
    }

    public void setDataEventTransfer(IDataEventTransfer dataEventTransfer) {
        this.dataEventTransfer = dataEventTransfer;
    }
}
