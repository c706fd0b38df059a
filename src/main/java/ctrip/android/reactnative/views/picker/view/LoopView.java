/*
 * Draws a list of strings as a wheel whose middle band marks the selected item, with wrap-around
 * unless looping is turned off. totalScrollY is the single scroll offset in pixels. Touch drags
 * change it directly, while fling and settle tasks run every 10 ms on a single-thread executor and
 * reach the view through handler on the main looper. onDraw turns totalScrollY and initPosition
 * into the centred item and stores it in selectedItem, which is what the listener receives. The
 * executor is shut down on detach and recreated on attach, so no task is scheduled between a
 * detach and the next attach.
 */
package ctrip.android.reactnative.views.picker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.LoopFlingListener;

/**
 * A wheel picker: a vertical list of strings that scrolls and flings, optionally looping, and
 * settles with one item in the middle band, which is the selected one. Scrolling runs as timer
 * tasks (InertiaTimerTask for a fling, SmoothScrollTimerTask to settle) that post to handler:
 * 1000 redraws, 2000 starts settling, 3000 reports the selected item.
 */
public class LoopView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Message codes for handler; since handler runs on the main looper, any thread may post them
     * to redraw, settle or notify the listener there.
     */
    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SMOOTH_SCROLL = 2000;
    static final int MSG_ITEM_SELECTED = 3000;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_SMOOTH_SCROLL:
                    smoothScroll();
                    break;
                case MSG_ITEM_SELECTED:
                    onItemSelected();
                    break;
            }
        }
    };

    /**
     * setItems replaces null with an empty list, and onDraw draws nothing while the list is empty.
     */
    public List<String> items = new ArrayList<>();
    public boolean isLoop = true;
    /**
     * Row height is this multiple of maxTextHeight; for example, a text height of 20 px gives 40
     * px rows.
     */
    public float lineSpacingMultiplier = 2.0F;
    public int maxTextHeight;
    public int initPosition;
    /**
     * Pixels scrolled away from initPosition; positive values move toward later items, so with 40
     * px rows 100 means two and a half rows past initPosition.
     */
    public int totalScrollY;
    /**
     * Recomputed on every draw from totalScrollY, so it follows the wheel only once a draw has
     * run.
     */
    public int selectedItem;
    /**
     * Rows that fit in the wrap-content height; onDraw draws itemsVisible/2+1 rows on each side of
     * the centre (4 for 7), so partly visible edge rows are filled too.
     */
    public int itemsVisible = 7;

    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Holds only the latest task, and every start cancels the previous one, so at most one task
     * scrolls the wheel.
     */
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private OnItemSelectedListener listener;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private float lastTouchY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onTouchEvent reads whether the detector handled an event to decide whether to settle on
        // release.
        gestureDetector = new GestureDetector(context, new LoopFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        outerPaint.setColor(0xFFAFAFAF);
        centerPaint.setColor(0xFF313131);
        linePaint.setColor(0xFFC5C5C5);
        // The default text size is 16 sp converted to pixels.
        setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextSize(float size) {
        outerPaint.setTextSize(size);
        centerPaint.setTextSize(size);
        // Row height follows the text size because maxTextHeight is measured from a fixed
        // two-character sample with the centre paint; requestLayout lets onMeasure pick up the new
        // height.
        centerPaint.getTextBounds("\u661f\u671f", 0, 2, textBounds);
        maxTextHeight = textBounds.height();
        requestLayout();
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        // An initPosition past the new list falls back to 0, for example 5 with 3 items; the
        // scroll offset restarts so the wheel shows initPosition.
        if (initPosition >= this.items.size()) {
            initPosition = 0;
        }
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int position) {
        // Negative values become 0; values past the list are kept, and onDraw wraps or clamps them
        // when it computes the centre.
        initPosition = Math.max(0, position);
        totalScrollY = 0;
        selectedItem = initPosition;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    private float itemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    /** Stops the running fling or settle task. */
    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) interrupts a running task, and clearing future makes a second call do
            // nothing.
            future.cancel(true);
            future = null;
        }
    }

    /** Starts a fling with the given vertical velocity (px/s). */
    public void scrollBy(float velocityY) {
        cancelFuture();
        if (executor.isShutdown()) {
            return;
        }
        // The fling task runs at once and then 10 ms after each run ends, until it is cancelled.
        future = executor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Moves the wheel so that the nearest item sits in the middle band. */
    public void smoothScroll() {
        cancelFuture();
        float height = itemHeight();
        if (height <= 0 || executor.isShutdown()) {
            return;
        }
        // The remainder past the last whole row is taken toward the next row when it exceeds half
        // a row. With 40 px rows, 130 gives 10, so the task gets -10 and the wheel ends at 120;
        // 110 gives 30, which becomes -10, so the task gets +10 and the wheel again ends at 120.
        int offset = (int) (totalScrollY % height);
        if (Math.abs(offset) > height / 2) {
            offset = offset > 0 ? (int) (offset - height) : (int) (offset + height);
        }
        future = executor.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, -offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    private void onItemSelected() {
        if (listener != null) {
            listener.onItemSelected(selectedItem);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The wrap-content height is itemsVisible rows, for example 7 × 40 px = 280 px; an EXACTLY
        // spec overrides it, and the width always takes the spec size.
        int height = (int) (itemHeight() * itemsVisible);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = items.size();
        float height = itemHeight();
        if (count == 0 || height <= 0) {
            return;
        }
        // change counts whole rows scrolled, truncated toward zero. In loop mode the centre wraps
        // into 0..count-1 (-1 with 5 items becomes 4); otherwise it is clamped to the first or
        // last item.
        int change = (int) (totalScrollY / height);
        int center = initPosition + change % count;
        if (isLoop) {
            center = ((center % count) + count) % count;
        } else {
            center = Math.max(0, Math.min(count - 1, center));
        }
        selectedItem = center;
        // The part-row remainder, negative when totalScrollY is negative, shifts every row by the
        // same amount so rows glide between row changes.
        float offset = totalScrollY % height;
        float middle = getHeight() / 2F;
        float top = middle - height / 2;
        float bottom = middle + height / 2;
        // The dividers frame the middle band, which is one row high and centred vertically.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        int half = itemsVisible / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = center + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = items.get(index);
            // y is the row's centre line, i rows from the middle and shifted by the remainder; a
            // row whose centre lies inside the band uses the centre paint. The baseline is lowered
            // by half the text height to centre the text on y.
            float y = middle + i * height - offset;
            boolean inCenter = y > top && y < bottom;
            Paint paint = inCenter ? centerPaint : outerPaint;
            float x = (getWidth() - paint.measureText(text)) / 2F;
            canvas.drawText(text, x, y + maxTextHeight / 2F, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; its result matters only in the default branch,
        // which covers up, cancel and any other action.
        boolean handled = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching stops any fling or settle so the finger takes over.
                cancelFuture();
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which moves toward later items.
                float dy = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                totalScrollY = (int) (totalScrollY + dy);
                if (!isLoop) {
                    float height = itemHeight();
                    // Without looping, the centre is kept between the first and last item: with
                    // initPosition 2, 5 items and 40 px rows, totalScrollY stays within -80..80.
                    int min = (int) (-initPosition * height);
                    int max = (int) ((items.size() - 1 - initPosition) * height);
                    totalScrollY = Math.max(min, Math.min(max, totalScrollY));
                }
                invalidate();
                break;
            default:
                // The wheel settles on the nearest row only when the detector did not handle the
                // event.
                if (!handled) {
                    smoothScroll();
                }
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaces an executor shut down by an earlier detach so scrolling works again.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
        // shutdownNow drops pending runs; scrollBy and smoothScroll then return early until the
        // next attach.
        executor.shutdownNow();
    }
}
