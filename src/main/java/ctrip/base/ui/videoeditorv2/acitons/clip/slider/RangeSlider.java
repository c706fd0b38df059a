/*
 * A two-thumb slider whose touch handling turns finger movement near either thumb into callbacks;
 * nothing in this class moves the thumbs, it only reports distances. ACTION_DOWN inside a thumb's
 * enlarged hit area tags that thumb with "move". Each ACTION_MOVE reports horizontal travel for
 * every tagged thumb to the OnRangeChangeListener. ACTION_UP or ACTION_CANCEL reports key-up, then
 * clears the tags, the raw-X anchors and the dragging flag. The duration label stays hidden until
 * showDurationText is called.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip.slider;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.foundation.util.DeviceUtil;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class RangeSlider extends FrameLayout {

    /**
     * Thumb and shadow sizes in pixels, converted from dp once when the class loads.
     */
    public static int THUMB_WIDTH = DeviceUtil.getPixelFromDip(14.0f);

    public static int THUMB_SHADOW_WIDTH = DeviceUtil.getPixelFromDip(3.0f);

    protected View mLeftThumbView;
    protected View mRightThumbView;
    public FrameLayout contentFrame;
    public SliderDurationView durationView;
    public OnRangeChangeListener rangeChangeListener;

    /**
     * Raw screen X at ACTION_DOWN and at the previous ACTION_MOVE: the first gives total travel,
     * the second the step since the last event.
     */
    public int downRawX;
    public int lastRawX;
    public boolean dragging;
    /**
     * Margin in pixels added on each side of a thumb's hit rectangle; initViews sets it to 15dp.
     */
    public int touchSlop = 0;

    public enum ThumbType {
        LEFT,
        RIGHT
    }

    public RangeSlider(@NonNull Context context) {
        this(context, null);
    }

    public RangeSlider(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSlider(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Grows the hit rectangle by touchSlop on all four sides before testing, so a 14dp-wide thumb
     * with 15dp slop accepts touches across 44dp. getHitRect reports the rectangle in the thumb's
     * parent's coordinates.
     */
    public final boolean isPointInThumb(View view, int x, int y) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        rect.left -= touchSlop;
        rect.right += touchSlop;
        rect.top -= touchSlop;
        rect.bottom += touchSlop;
        return rect.contains(x, y);
    }

    public final void initViews() {
        touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_clip_slider_view, this, true);

        contentFrame = (FrameLayout)findViewById(ResourceIds.clip_thumb_content_fl);
        mLeftThumbView = findViewById(ResourceIds.clip_thumb_left_iv);
        mRightThumbView = findViewById(ResourceIds.clip_thumb_right_iv);
        durationView = (SliderDurationView) findViewById(ResourceIds.clip_duration_iv);
        durationView.setVisibility(GONE);
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A disabled slider claims nothing, so events go to the parent.
        if (!isEnabled()) return false;
        int action = event.getAction();
        boolean res = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                lastRawX = (int) event.getRawX();
                downRawX = (int) event.getRawX();
                // The two checks are independent: if both enlarged areas contain the point, both
                // thumbs are tagged and every later move is reported once per thumb. Returning
                // true keeps the rest of the gesture coming here, and disallowing intercept stops
                // the parent from taking it over.
                if (isPointInThumb(mLeftThumbView, x, y)) {
                    res = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mLeftThumbView.setTag("move");
                }
                if (isPointInThumb(mRightThumbView, x, y)) {
                    res = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mRightThumbView.setTag("move");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int curRawX = (int) event.getRawX();
                // sliderTrans is the step since the previous move, allTrans the distance since
                // down. Example: a down at raw X 100 followed by moves to 110 and 125 gives steps
                // 10 and 15 with totals 10 and 25; leftward travel is negative.
                float sliderTrans = (curRawX - lastRawX);
                float allTrans =  curRawX - downRawX;
                if (mLeftThumbView.getTag() != null) {
                    res = true;
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (rangeChangeListener != null) {
                        rangeChangeListener.onDrag(ThumbType.LEFT, sliderTrans, getWidth(), allTrans);
                    }
                }
                if (mRightThumbView.getTag() != null) {
                    res = true;
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (rangeChangeListener != null) {
                        rangeChangeListener.onDrag(ThumbType.RIGHT, sliderTrans, getWidth(), allTrans);
                    }
                }
                // This updates on every move, tagged thumb or not, so the next step is measured
                // from here.
                lastRawX = curRawX;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both lengths passed to onKeyUp are always 0.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mLeftThumbView.getTag() != null) {
                    res = true;
                    if (rangeChangeListener != null) {
                        rangeChangeListener.onKeyUp(ThumbType.LEFT, 0, 0);
                    }
                }
                if (mRightThumbView.getTag() != null) {
                    res = true;
                    if (rangeChangeListener != null) {
                        rangeChangeListener.onKeyUp(ThumbType.RIGHT, 0, 0);
                    }
                }
                // Clearing the tags ends the gesture; a later move without a fresh hit on down
                // reports nothing.
                lastRawX = downRawX = 0;
                dragging = false;
                mLeftThumbView.setTag(null);
                mRightThumbView.setTag(null);
                break;
            default:
                break;
        }
        if (res) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setContentBg(Drawable bg) {
        contentFrame.setBackground(bg);
    }

    public void setRangeChangeListener(OnRangeChangeListener listener) {
        this.rangeChangeListener = listener;
    }

    /**
     * INVISIBLE rather than GONE keeps the thumbs' layout space while they are hidden.
     */
    public void setThumbViewVisibility(boolean visible) {
        mLeftThumbView.setVisibility(visible ? VISIBLE : INVISIBLE);
        mRightThumbView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void showDurationText(long durationMs) {
        durationView.setVisibility(VISIBLE);
        durationView.showDurationText(durationMs);
    }

    public interface OnRangeChangeListener {
        boolean onDrag(ThumbType thumbType, float transLength, float width, float totalTrans);
        void onKeyUp(ThumbType thumbType, float currentTotalLength, float currentLength);
        void onKeyDown(ThumbType thumbType);
    }


}
