/*
 * Runs a countdown animation and draws it as a ring around a filled circle. start builds a linear
 * ValueAnimator from 0 to 100 over timeMillis. Each new integer it reports is stored in progress,
 * passed to the listener with listenerWhat, and triggers a redraw. onDraw turns progress into the
 * arc's sweep, mirrored for COUNT_BACK. stop cancels the animator, and detaching from the window
 * calls stop. progress is the state shared by the animator callback, onDraw and getProgress.
 */
package com.norvavio.view.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A round countdown button: a filled inner circle, an outline, a progress arc that runs from 0 to
 * 100 over timeMillis once started, and a short hint text in the middle (for example "3s"). COUNT
 * fills the arc as time passes, COUNT_BACK empties it. A listener hears every progress step, with
 * the "what" it was registered under.
 */
public class CircleProgressView extends View {

    public enum ProgressType {
        COUNT,
        COUNT_BACK
    }

    public interface CountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private final Paint inCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /**
     * Read only when start builds the animator, so a change during a run takes effect on the next
     * start.
     */
    private long timeMillis = 3000L;
    /**
     * Stays in 0..100 and is not cleared by stop, so a stopped view keeps drawing its last value
     * until start's first update sets it again.
     */
    private int progress;
    private ProgressType progressType = ProgressType.COUNT;
    private String hint = "";
    private int listenerWhat;
    private CountdownProgressListener listener;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        inCirclePaint.setStyle(Paint.Style.FILL);
        inCirclePaint.setColor(Color.GRAY);
        outLinePaint.setStyle(Paint.Style.STROKE);
        outLinePaint.setColor(Color.GRAY);
        outLinePaint.setStrokeWidth(2 * density);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.DKGRAY);
        progressPaint.setStrokeWidth(4 * density);
        hintPaint.setColor(Color.WHITE);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setInCircleColor(int color) {
        inCirclePaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setOutLineColor(int color) {
        outLinePaint.setColor(color);
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setOutLineWidth(int width) {
        outLinePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressType(ProgressType type) {
        // A null type falls back to COUNT, so onDraw's comparison always has a value to test.
        this.progressType = type == null ? ProgressType.COUNT : type;
        invalidate();
    }

    public void setHint(String hint) {
        // Null becomes an empty string, which onDraw's length check treats as no hint.
        this.hint = hint == null ? "" : hint;
        invalidate();
    }

    /**
     * The what value is handed back on every callback, so one listener can tell several of these
     * views apart.
     */
    public void setCountdownProgressListener(int what, CountdownProgressListener listener) {
        this.listenerWhat = what;
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /** Runs the progress from 0 to 100 over timeMillis. */
    public void start() {
        // Cancelling first means a second start never leaves two animators writing progress and
        // calling the listener.
        stop();
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(timeMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            // The animator can report the same integer on several frames. With 3000 ms over 100
            // steps, each value lasts about 30 ms, or roughly two 16 ms frames. This check makes
            // the listener hear each step once and skips redraws that would draw nothing new.
            if (value != progress) {
                progress = value;
                if (listener != null) {
                    listener.onProgress(listenerWhat, progress);
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets stop run again harmlessly and lets start tell that nothing
            // is running.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the animator would keep calling the listener for a view that is no longer
        // shown.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float stroke = Math.max(outLinePaint.getStrokeWidth(), progressPaint.getStrokeWidth());
        // The radius is inset by half the wider stroke so both strokes stay inside the view. For
        // example, a 100x80 px view with 4 px and 8 px strokes gets 40 - 4 = 36.
        float radius = Math.min(width, height) / 2f - stroke / 2f;
        // The radius is not positive when the view is not laid out yet, or is smaller than the
        // stroke, so nothing is drawn.
        if (radius <= 0) {
            return;
        }
        float cx = width / 2f;
        float cy = height / 2f;
        canvas.drawCircle(cx, cy, radius, inCirclePaint);
        canvas.drawCircle(cx, cy, radius, outLinePaint);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // COUNT_BACK draws the remainder. Progress 30 shows 70, a 252 degree arc.
        int shown = progressType == ProgressType.COUNT ? progress : 100 - progress;
        // The start angle of -90 degrees begins the arc at the top, and it sweeps clockwise.
        canvas.drawArc(arcRect, -90f, 360f * shown / 100f, false, progressPaint);
        if (hint.length() > 0) {
            Paint.FontMetrics fm = hintPaint.getFontMetrics();
            // The ascent is negative and the descent positive, so this shifts the baseline until
            // the text's middle sits on cy. An ascent of -28 and a descent of 8 give cy + 10.
            canvas.drawText(hint, cx, cy - (fm.ascent + fm.descent) / 2f, hintPaint);
        }
    }
}
