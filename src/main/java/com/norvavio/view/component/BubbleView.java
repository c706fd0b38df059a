package com.norvavio.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A tip bubble: a rounded box with a small arrow on its top edge, the arrow's tip offset pixels
 * from the left edge (centred until an offset is set). Its children are laid out inside the box.
 */
public class BubbleView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private final float arrowHeight;
    private final float arrowHalfWidth;
    private final float cornerRadius;
    private int offset = -1;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        arrowHeight = 6 * density;
        arrowHalfWidth = 6 * density;
        cornerRadius = 4 * density;
        paint.setColor(Color.parseColor("#CC000000"));
        paint.setStyle(Paint.Style.FILL);
        // A FrameLayout skips onDraw by default. Without this the bubble shape is never painted.
        setWillNotDraw(false);
        // Extra top padding keeps children below the arrow. A later setPadding call replaces it
        // and must add arrowHeight itself.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) arrowHeight, getPaddingRight(), getPaddingBottom());
    }

    /** Puts the arrow's tip this many pixels from the left edge. */
    public void setOffset(int offset) {
        this.offset = offset;
        invalidate();
    }

    public void setBubbleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The view is too small to hold the box under the arrow, so only the default drawing runs.
        if (width <= 0 || height <= arrowHeight) {
            super.onDraw(canvas);
            return;
        }
        // Clamped so the arrow's base stays clear of the rounded corners. At density 2 the tip
        // stays between 20 px and width − 20 px.
        float tip = offset < 0 ? width / 2f : Math.max(cornerRadius + arrowHalfWidth,
                Math.min(offset, width - cornerRadius - arrowHalfWidth));
        box.set(0, arrowHeight, width, height);
        path.reset();
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
        path.moveTo(tip - arrowHalfWidth, arrowHeight);
        path.lineTo(tip, 0);
        path.lineTo(tip + arrowHalfWidth, arrowHeight);
        path.close();
        canvas.drawPath(path, paint);
        // Children are drawn after onDraw, so they sit on top of the shape.
        super.onDraw(canvas);
    }
}
