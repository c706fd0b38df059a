/*
 * Draws and drags a start thumb and an end thumb in view pixels. initThumbForRangeSeekBar turns
 * the one-second minimum into a pixel gap from the video length, and setThumbValue places the
 * thumbs. initMaxWidth, called once both are placed, freezes their spread as the widest range. A
 * drag picks the nearer thumb on touch down, clamps it through moveThumb on each move, and reports
 * start, seek and stop to every listener in the order they were added.
 */
package ctrip.base.ui.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ctrip.base.ui.videoeditor.interfaces.OnRangeSeekBarListener;
import ctrip.base.ui.videoeditor.model.VideoThumbModel;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The cut range bar over the frame strip: two draggable thumbs (start and end, x positions in
 * pixels) with the part outside them shaded. The thumbs keep at least one second apart and at
 * most the width they were given at initMaxWidth.
 */
public class ShootRangeSeekBarView extends View {

    public static final int MIN_CUT_DURATION_MS = 1000;

    public final List<VideoThumbModel> thumbs = new ArrayList<>();
    public final List<OnRangeSeekBarListener> listeners = new ArrayList<>();
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    /**
     * 12 dp handles are drawn outside the range, and 2 dp white lines run along its top and
     * bottom.
     */
    public final int thumbWidth = DeviceUtil.getPixelFromDip(12);
    public final int lineHeight = DeviceUtil.getPixelFromDip(2);

    public int duration;
    public float pixelRangeMax;
    public int maxSeconds;
    public float minGap;
    public float maxWidth;
    public long startTime;
    public long endTime;
    /**
     * -1 while no thumb is being dragged; move and up events are ignored then.
     */
    public int currentThumb = -1;

    public ShootRangeSeekBarView(Context context) {
        this(context, null);
    }

    public ShootRangeSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShootRangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbs.add(new VideoThumbModel(0));
        thumbs.add(new VideoThumbModel(1));
        shadowPaint.setColor(Color.parseColor("#99000000"));
        linePaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
        setFocusable(true);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public List<VideoThumbModel> getThumbs() {
        return thumbs;
    }

    /**
     * @param duration      the video length in ms
     * @param pixelRangeMax the pixel length of the whole video on the strip
     * @param maxSeconds    the longest range that can be chosen, in seconds
     */
    public void initThumbForRangeSeekBar(int duration, float pixelRangeMax, int maxSeconds) {
        this.duration = duration;
        this.pixelRangeMax = pixelRangeMax;
        this.maxSeconds = maxSeconds;
        // Example: a 10000 ms video spread over 600 px gives a 60 px minimum gap; a zero duration
        // gives none.
        minGap = duration > 0 ? pixelRangeMax * MIN_CUT_DURATION_MS / duration : 0;
        for (VideoThumbModel thumb : thumbs) {
            for (OnRangeSeekBarListener listener : listeners) {
                // Each listener hears onCreate for both thumbs, with whatever values they hold at
                // this point (0 before setThumbValue).
                listener.onCreate(this, thumb.index, thumb.value);
            }
        }
    }

    public void setThumbValue(int index, float value) {
        if (index < 0 || index >= thumbs.size()) {
            return;
        }
        VideoThumbModel thumb = thumbs.get(index);
        thumb.value = value;
        // value and pos are kept equal here and in moveThumb.
        thumb.pos = value;
        invalidate();
    }

    /**
     * The current distance between the thumbs becomes the widest allowed range.
     */
    public void initMaxWidth() {
        // Must run after both thumbs are placed; before that, maxWidth is 0, which moveThumb
        // treats as no limit.
        maxWidth = thumbs.get(1).value - thumbs.get(0).value;
    }

    public void setStartEndTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = thumbs.get(0).value;
        float right = thumbs.get(1).value;
        int height = getHeight();
        // The area left of the start thumb and right of the end thumb is shaded, and each shaded
        // rect is skipped when it would be empty.
        if (left > 0) {
            rect.set(0, 0, left, height);
            canvas.drawRect(rect, shadowPaint);
        }
        if (right < getWidth()) {
            rect.set(right, 0, getWidth(), height);
            canvas.drawRect(rect, shadowPaint);
        }
        rect.set(left, 0, right, lineHeight);
        canvas.drawRect(rect, linePaint);
        rect.set(left, height - lineHeight, right, height);
        canvas.drawRect(rect, linePaint);
        // The start handle sits just left of its value and the end handle just right of its value,
        // so neither covers the chosen range.
        rect.set(left - thumbWidth, 0, left, height);
        canvas.drawRect(rect, thumbPaint);
        rect.set(right, 0, right + thumbWidth, height);
        canvas.drawRect(rect, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || thumbs.size() < 2) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentThumb = findClosestThumb(x);
                if (currentThumb < 0) {
                    // Returning false on a miss means this gesture's later events are not sent
                    // here.
                    return false;
                }
                // Once a thumb is grabbed, the parent may not intercept, so a scrolling container
                // cannot take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onSeekStart(this, currentThumb, thumbs.get(currentThumb).value);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentThumb < 0) {
                    return false;
                }
                moveThumb(currentThumb, x);
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onSeek(this, currentThumb, thumbs.get(currentThumb).value);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentThumb < 0) {
                    return false;
                }
                int released = currentThumb;
                // currentThumb is cleared first, and the released index is kept for the stop
                // report.
                currentThumb = -1;
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onSeekStop(this, released, thumbs.get(released).value);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The thumb whose handle is within a thumb's width of x, the nearer one when both are; -1
     * when none is.
     */
    public final int findClosestThumb(float x) {
        // Distances are measured to each handle's centre, half a handle outside the range, and a
        // touch counts within twice thumbWidth of it. E.g. with a 36 px handle, a start value of
        // 100 has its centre at 82 and accepts x from 10 to 154.
        float leftDistance = Math.abs(x - (thumbs.get(0).value - thumbWidth / 2f));
        float rightDistance = Math.abs(x - (thumbs.get(1).value + thumbWidth / 2f));
        float touchSlop = thumbWidth * 2;
        if (leftDistance > touchSlop && rightDistance > touchSlop) {
            return -1;
        }
        // Ties go to the start thumb.
        return leftDistance <= rightDistance ? 0 : 1;
    }

    /**
     * Moves a thumb to x, keeping it inside the view, at least minGap from the other thumb and
     * (once initMaxWidth ran) at most maxWidth from it.
     */
    public final void moveThumb(int index, float x) {
        VideoThumbModel start = thumbs.get(0);
        VideoThumbModel end = thumbs.get(1);
        float value;
        if (index == 0) {
            // Example: start 100, end 400, minGap 60, maxWidth 300. Dragging start to 50 stops at
            // 100 and to 380 stops at 340; dragging end to 500 stops at 400.
            float min = maxWidth > 0 ? Math.max(0, end.value - maxWidth) : 0;
            float max = end.value - minGap;
            value = Math.max(min, Math.min(x, max));
        } else {
            float min = start.value + minGap;
            // The end thumb is also held inside the view width.
            float max = maxWidth > 0 ? Math.min(getWidth(), start.value + maxWidth) : getWidth();
            value = Math.max(min, Math.min(x, max));
        }
        VideoThumbModel thumb = thumbs.get(index);
        thumb.value = value;
        thumb.pos = value;
    }
}
