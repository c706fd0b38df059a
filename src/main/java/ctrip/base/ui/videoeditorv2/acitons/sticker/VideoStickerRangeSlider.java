/*
 * Shows a sticker's visible time span as a strip placed over a video's frame list: the strip's
 * left margin gives the start, and its width minus the two thumbs gives the length. Thumb drags
 * from the embedded RangeSlider resize the strip, and a touch on the drag handle moves it whole;
 * both stop at the frame list edges measured through the bound range widget. When a thumb is
 * released, the strip's position becomes fractions of the frame list width, which are scaled by
 * the widget's duration and written to the sticker view as start and end times. Edit mode gates
 * dragging and moving and switches the thumbs, background, handle and time labels on or off.
 * bindWidget must come before any drag or time query, since those read the widget without a null
 * check.
 */
package ctrip.base.ui.videoeditorv2.acitons.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.videoeditorv2.acitons.clip.slider.RangeSlider;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.DrawableResourceIds2;
import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class VideoStickerRangeSlider extends FrameLayout implements RangeSlider.OnRangeChangeListener, View.OnClickListener {
    public View dragView;
    public RangeSlider rangeSlider;
    public TextView startTimeView, endTimeView;
    /**
     * Extra margin in pixels, set to 15dp in initView, added on every side of the drag handle's
     * hit rectangle.
     */
    public int touchSlop = 0;
    public StickerItemModel stickerItemModel;
    public CTMultipleVideoEditorStickerRangeWidget rangeWidget;//多媒体预览range窗口
    public OnContentClickListener contentClickListener;//slider内容区域点击事件监听器
    //不支持rangeSlider两侧超出窗口
    public boolean editStatus;//true-编辑模式 false-非编辑模式
    /**
     * Shortest span allowed while dragging a thumb; at or below it, shrinking steps are refused
     * and a hint is shown.
     */
    public final long minDurationMs = 1000L;
    /**
     * Raw screen X of the last touch event; raw coordinates are used because moving this view
     * would shift its own local X.
     */
    public int lastRawX;

    public VideoStickerRangeSlider(@NonNull Context context) {
        super(context);
        initView();
    }

    public VideoStickerRangeSlider(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoStickerRangeSlider(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_sticker_slider_view, this, true);
        dragView = findViewById(ResourceIds.sticker_drag_view);
        rangeSlider = findViewById(ResourceIds.sticker_rangeslider);
        startTimeView = findViewById(ResourceIds.sticker_start_time_tv);
        endTimeView = findViewById(ResourceIds.sticker_end_time_tv);

        rangeSlider.setRangeChangeListener(this);
        rangeSlider.setOnClickListener(this);

        // Forcing the flag to true first lets the call below pass its unchanged-state check, so
        // the non-edit look is applied at creation; rangeWidget is still null here, and that
        // branch does not touch it.
        editStatus = true;
        setEditStatus(false);
    }

    //slider内容区域点击事件监听器
    public interface OnContentClickListener {
        void onContentClick();
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.contentClickListener = listener;
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    public StickerItemModel getStickerItemModel() {
        return stickerItemModel;
    }

    public void bindStickerItemModel(StickerItemModel stickerItemModel) {
        this.stickerItemModel = stickerItemModel;
    }

    public void bindWidget(CTMultipleVideoEditorStickerRangeWidget rangeWidget) {
        this.rangeWidget = rangeWidget;
    }

    /**
     * Assumes the parent supplies FrameLayout.LayoutParams; setMarginLeft relies on the same.
     */
    public int getMarginLeft() {
        return ((FrameLayout.LayoutParams) (getLayoutParams())).leftMargin;
    }

    //用于判断外部命中
    public final boolean isPointInExpandedView(View view, int x, int y) {
        Rect rect = new Rect();
        view.getHitRect(rect);

        rect.left -= touchSlop;
        rect.right += touchSlop;
        rect.top -= touchSlop;
        rect.bottom += touchSlop;

        return rect.contains(x, y);
    }

    /**
     * 此处只考虑rangerSlider左右两侧超出热区后，进一步移动的情况
     */
    public final void dragBy(float pixel) {
        if (!editStatus) {
            return;
        }

        if (pixel > 0 && pixel + getRightDragDistance() >= 0) {
            return;
        }

        if (pixel < 0 && pixel + getLeftDragDistance() <= 0) {
            return;
        }

        // The step is truncated to whole pixels, so a move of less than one pixel shifts nothing.
        setMarginLeft(getMarginLeft() + (int) pixel);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!isEnabled() || !editStatus) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int curRawX = (int) event.getRawX();
                float dragDistance = curRawX - lastRawX;
                LogUtil.d("ACTION_MOVE " + dragDistance);

                dragBy(dragDistance);

                // Updated even when dragBy refused the step, so a refused step is lost rather than
                // added to the next one.
                lastRawX = curRawX;
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning true only when the press lands near the handle makes the later move
                // events of this gesture arrive here; otherwise false is returned and the rest of
                // the gesture is not delivered to this view.
                lastRawX = (int) event.getRawX();
                if (isPointInExpandedView(dragView, x, y)) {
                    //手动拖拽时，限制用户再操作其他手势
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands gesture interception back to the parent once the finger lifts or the
                // gesture is cancelled.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    //选中起始编辑区到外部结束编辑区距离
    private int getLeftDragDistance() {
        return getMarginLeft() - rangeWidget.getFrameListParentPaddingLeft() + RangeSlider.THUMB_WIDTH;
    }

    //选中结束编辑区到外层结束编辑区距离
    private int getRightDragDistance() {
        return getLeftDragDistance() + getWidth() - 2 * RangeSlider.THUMB_WIDTH - rangeWidget.getFrameListRVWidth();
    }

    @Override
    public void onKeyDown(RangeSlider.ThumbType thumbType) {

    }

    /**
     * Uses leftPinIndex as the step. For the left thumb the width becomes rightPinIndex minus the
     * step and the margin grows by the step, so the right edge stays put; rightPinIndex 300 and
     * step 20 give width 280 and margin +20. For the right thumb the width becomes rightPinIndex
     * plus the step. Steps that would cross a frame list edge, and shrinking steps once the span
     * is at or under minDurationMs, are refused; false is returned in every case.
     */
    @Override
    public boolean onDrag(RangeSlider.ThumbType thumbType, float leftPinIndex, float rightPinIndex, float updateValue) {
        if (!editStatus) {
            return false;
        }

        LogUtil.d("onDragonDrag type = " + thumbType.toString() + " leftPinIndex = " + leftPinIndex + " rightPinIndex = " + rightPinIndex + " distance=" + updateValue);
        if (thumbType == RangeSlider.ThumbType.LEFT) {
            if (leftPinIndex < 0 && getLeftDragDistance() + leftPinIndex <= 0) {
                return false;
            }

            float curTimeLength = rangeWidget.getDuration() * getHeightlightFloat();
            if (leftPinIndex >= 0 && curTimeLength <= minDurationMs) {
                showMinDurationTitle();
                return false;
            }
            int curWidth = (int) (rightPinIndex - leftPinIndex);
            setSelfWidth(curWidth);
            setMarginLeft(getMarginLeft() + (int) leftPinIndex);
            refreshSelectTimeTitle(curWidth);
        } else {
            if (leftPinIndex > 0 && getRightDragDistance() + leftPinIndex >= 0) {
                return false;
            }
            float curTimeLength = rangeWidget.getDuration() * getHeightlightFloat();
            if (leftPinIndex <= 0 && curTimeLength <= minDurationMs) {
                showMinDurationTitle();
                return false;
            }
            int curWidth = (int) (rightPinIndex + leftPinIndex);
            setSelfWidth(curWidth);
            refreshSelectTimeTitle(curWidth);
        }
        return false;
    }

    @Override
    public void onKeyUp(RangeSlider.ThumbType thumbType, float leftPinIndex, float rightPinIndex) {
        // Stores the final span on the sticker first, then lets the widget update sticker
        // visibility, then shows either the minimum-duration hint or the chosen length.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Zero bounds skip the clamping in saveStickerShowTime, so the span is stored as
                // measured.
                saveStickerShowTime(0, 0);
                rangeWidget.refreshStickerVisibilityStateByScrollProgress();
                float curTimeLength = rangeWidget.getDuration() * getHeightlightFloat();
                if (curTimeLength <= minDurationMs) {
                    showMinDurationTitle();
                } else {
                    refreshSelectTimeTitle(-1);
                }
            }
        });
    }

    //最短时间提示
    public final void showMinDurationTitle() {
        SpannableStringBuilder present = new SpannableStringBuilder("贴纸最短持续时长1.0s");
        // The colored span covers the last four characters, the "1.0s" value.
        present.setSpan(new ForegroundColorSpan(Color.parseColor("#4DAAF8")), present.length() - 4, present.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rangeWidget.setTitleTv(present);
    }

    //刷新时间文案，此时宽高度都更新完成
    public void refreshSelectTimeTitle(int width) {
        // The passed width only decides the positive-width check; the texts themselves are
        // computed from getWidth and the current margin, and nothing is written outside edit mode.
        int currentWidth = width == -1 ? getWidth() : width;
        if (editStatus && currentWidth > 0) {
            rangeWidget.setTitleTv("已选取贴纸持续时长" + MultipleVideoEditorUtil.formatTimeToSecond((long) (rangeWidget.getDuration() * getHeightlightFloat())));
            startTimeView.setText(MultipleVideoEditorUtil.formatTime((long) (rangeWidget.getDuration() * getLeftRelativePosition())));
            endTimeView.setText(MultipleVideoEditorUtil.formatTime((long) (rangeWidget.getDuration() * getRightRelativePosition())));
        }
    }

    /**
     * Fraction of the frame list covered by the content between the thumbs; 500px of content over
     * a 1000px list gives 0.5, which is 5000ms of a 10000ms duration.
     */
    private float getHeightlightFloat() {
        return ((float) (getWidth() - 2 * RangeSlider.THUMB_WIDTH)) / rangeWidget.getFrameListRVWidth();
    }

    /**
     * Start as a fraction of the frame list; a left distance of 200 on a 1000px list gives 0.2.
     */
    public float getLeftRelativePosition() {
        return Math.abs(getLeftDragDistance()) / ((float) rangeWidget.getFrameListRVWidth());
    }

    /**
     * End as a fraction of the frame list; a right distance of -300 on a 1000px list gives 1 - 0.3
     * = 0.7.
     */
    public float getRightRelativePosition() {
        return 1 - Math.abs(getRightDragDistance()) / ((float) rangeWidget.getFrameListRVWidth());
    }

    public void setMarginLeft(int marginLeft) {
        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.leftMargin = marginLeft;
        setLayoutParams(params);
    }

    public void setSelfWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            setLayoutParams(params);
        }
    }

    public void setEditStatus(boolean editStatus) {
        // Visuals are only reapplied on a real switch, which is why initView primes the flag.
        if (editStatus == this.editStatus) {
            return;
        }

        this.editStatus = editStatus;

        if (editStatus) {
            // Comes after the flag is set, because refreshSelectTimeTitle writes nothing unless in
            // edit mode.
            refreshSelectTimeTitle(-1);
            rangeSlider.setThumbViewVisibility(true);
            rangeSlider.setContentBg(getResources().getDrawable(DrawableResourceIds2.common_mul_video_editor_sticker_range_slider_selected_bg));
            dragView.setVisibility(VISIBLE);
            startTimeView.setVisibility(VISIBLE);
            endTimeView.setVisibility(VISIBLE);
        } else {
            rangeSlider.setThumbViewVisibility(false);
            rangeSlider.setContentBg(getResources().getDrawable(DrawableResourceIds2.common_mul_video_editor_sticker_range_slider_unselected_bg));
            dragView.setVisibility(INVISIBLE);
            startTimeView.setVisibility(INVISIBLE);
            endTimeView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the content strip are forwarded, whatever the edit mode.
        if (rangeSlider == view) {
            if (contentClickListener != null) {
                contentClickListener.onContentClick();
            }
        }
    }

    /**
     * Each time is the widget's start time plus its duration times the strip fraction; start 2000,
     * duration 10000 and fractions 0.2 and 0.7 give 4000 and 9000. When endTime exceeds startTime,
     * the start is raised to at least startTime and the end lowered to at most endTime, so bounds
     * of 5000 and 8000 give 5000 and 8000. Nothing is written without a model or a sticker view.
     */
    public void saveStickerShowTime(long startTime, long endTime) {
        long videoStartTime = rangeWidget.getStartTime();
        long videoEndTime = rangeWidget.getDuration();

        StickerItemModel stickerItemModel = getStickerItemModel();
        if (stickerItemModel != null && stickerItemModel.innerGetAttribute().getStickerV2View() != null) {
            CTImageEditEditStickerV2View stickerV2View = stickerItemModel.innerGetAttribute().getStickerV2View();
            long startShowTime = (long) (videoStartTime + videoEndTime * getLeftRelativePosition());
            long endShowTime = (long) (videoStartTime + videoEndTime * getRightRelativePosition());
            if (endTime > startTime) {
                startShowTime = startShowTime < startTime ? startTime : startShowTime;
                if (endShowTime > endTime) {
                    endShowTime = endTime;
                }
            }
            stickerV2View.setStartTime(startShowTime);
            stickerV2View.setEndTime(endShowTime);
        }
    }
}
