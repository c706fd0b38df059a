/*
 * Stacks VideoStickerRangeSlider children, finds them by their sticker model compared by
 * reference, and coordinates their edit modes. A click on a slider's content, wired in
 * addRangeSliderItemView, toggles that slider. Turning it on clears edit mode on the other sliders
 * and raises the clicked one to the top of the stack; turning it off touches only that slider. The
 * EventListener is told either way. Other methods act across all children, such as finding
 * stickers whose span covers a playback fraction or writing every sticker's show times; child
 * order is drawing order, so lists come back bottom to top.
 */
package ctrip.base.ui.videoeditorv2.acitons.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;

import java.util.ArrayList;
import java.util.List;

public class VideoStickerRangeSliderContainer extends FrameLayout {
    /**
     * May be null; clicks still change edit modes without it.
     */
    public EventListener eventListener;

    public VideoStickerRangeSliderContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoStickerRangeSliderContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoStickerRangeSliderContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {

    }


    /**
     * The two click callbacks are invoked after the edit mode has already been changed.
     */
    public interface EventListener {
        void onClickSetRangeSliderEditState(VideoStickerRangeSlider rangeSlider);

        void onClickCancelRangeSliderEditState(StickerItemModel stickerItemModel);

        boolean isRangeWidgetShowing();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


    //根据StickerItemModel取消对应的RangeSlider编辑状态
    public void cancelRangeSliderEditState(StickerItemModel stickerItemModel) {
        // Only the first child holding this same model instance is affected.
        VideoStickerRangeSlider videoStickerRangeSlider = findRangeSliderByStickerItemModel(stickerItemModel);
        if (videoStickerRangeSlider != null) {
            videoStickerRangeSlider.setEditStatus(false);
        }
    }

    //根据StickerItemModel将对应的RangeSlider位于最上方
    public void setRangeSliderShowEditState(StickerItemModel stickerItemModel) {
        // Every slider holding this model instance enters edit mode, and all others leave it. The
        // match is then moved to the last child position, which FrameLayout draws on top; the move
        // waits until after the loop so that removing and re-adding does not shift indexes
        // mid-iteration. A match that is already last stays put.
        int childCount = getChildCount();
        VideoStickerRangeSlider lastSetRangeSlider = null;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof VideoStickerRangeSlider) {
                VideoStickerRangeSlider rangeSlider = (VideoStickerRangeSlider) childAt;
                if (stickerItemModel == rangeSlider.getStickerItemModel()) {
                    rangeSlider.setEditStatus(true);
                    if (i != childCount - 1) {
                        lastSetRangeSlider = rangeSlider;
                    }
                } else {
                    rangeSlider.setEditStatus(false);
                }
            }
        }

        if (lastSetRangeSlider != null) {
            removeView(lastSetRangeSlider);
            addView(lastSetRangeSlider);
        }
    }

    public void cancelAllRangeSliderEditState() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof VideoStickerRangeSlider) {
                VideoStickerRangeSlider rangeSlider = (VideoStickerRangeSlider) childAt;
                rangeSlider.setEditStatus(false);
            }
        }
    }


    /**
     * Replaces any content click listener the slider had with the toggle below.
     */
    public void addRangeSliderItemView(VideoStickerRangeSlider videoStickerRangeSlider) {
        addView(videoStickerRangeSlider);
        videoStickerRangeSlider.setOnContentClickListener(new VideoStickerRangeSlider.OnContentClickListener() {
            @Override
            public void onContentClick() {
                // Reads the state before the click: a slider in edit mode leaves it, any other
                // enters it.
                if (videoStickerRangeSlider.isEditStatus()) {
                    cancelRangeSliderEditState(videoStickerRangeSlider.getStickerItemModel());
                    if (eventListener != null) {
                        eventListener.onClickCancelRangeSliderEditState(videoStickerRangeSlider.getStickerItemModel());
                    }
                } else {
                    // Entering edit mode here also clears every other slider, unlike the cancel
                    // branch.
                    setRangeSliderShowEditState(videoStickerRangeSlider.getStickerItemModel());
                    if (eventListener != null) {
                        eventListener.onClickSetRangeSliderEditState(videoStickerRangeSlider);
                    }
                }
            }
        });
    }

    public void removeRangeSliderByStickerItemModel(StickerItemModel stickerItemModel) {
        VideoStickerRangeSlider videoStickerRangeSlider = findRangeSliderByStickerItemModel(stickerItemModel);
        if (videoStickerRangeSlider != null) {
            removeView(videoStickerRangeSlider);
        }
    }

    /**
     * Removes every child, not only sliders.
     */
    public void removeAllRangeSliders() {
        removeAllViews();
    }

    /**
     * Returns the bottom-most match or null; a null argument matches a slider with no model bound.
     */
    public VideoStickerRangeSlider findRangeSliderByStickerItemModel(StickerItemModel stickerItemModel) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof VideoStickerRangeSlider) {
                VideoStickerRangeSlider rangeSlider = (VideoStickerRangeSlider) childAt;
                if (stickerItemModel == rangeSlider.getStickerItemModel()) {
                    return rangeSlider;
                }
            }
        }
        return null;
    }

    /**
     * The progress is a fraction of the frame list, compared inclusively with each slider's start
     * and end fractions, so 0.5 matches a slider spanning 0.2 to 0.7 and also one ending exactly
     * at 0.5.
     */
    public List<StickerItemModel> findStickerItemModelListByProgress(float progress) {
        List<StickerItemModel> stickerItemModelList = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof VideoStickerRangeSlider) {
                VideoStickerRangeSlider rangerSlider = (VideoStickerRangeSlider) childAt;
                if (progress >= rangerSlider.getLeftRelativePosition() && progress <= rangerSlider.getRightRelativePosition()) {
                    stickerItemModelList.add(rangerSlider.getStickerItemModel());
                }
            }
        }
        return stickerItemModelList;
    }

    /**
     * The two values become each slider's clamping window, which applies only when drawDuration
     * exceeds drawCurrPosition; passing zeros stores the spans as measured.
     */
    public void saveAllRangeSliderShowTime(long drawCurrPosition, long drawDuration) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof VideoStickerRangeSlider) {
                VideoStickerRangeSlider rangerSlider = (VideoStickerRangeSlider) childAt;
                rangerSlider.saveStickerShowTime(drawCurrPosition, drawDuration);
            }
        }
    }

    /**
     * Builds a new list on each call, in child order.
     */
    public List<VideoStickerRangeSlider> getAllRangeSlider() {
        int childCount = getChildCount();
        List<VideoStickerRangeSlider> ranges = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof VideoStickerRangeSlider) {
                ranges.add((VideoStickerRangeSlider) childAt);
            }
        }
        return ranges;
    }

}
