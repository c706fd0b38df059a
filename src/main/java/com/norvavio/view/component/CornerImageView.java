/*
 * Clips the image view's own drawing to a rounded rectangle the size of the view, rebuilt on each
 * draw from the current width, height and cornerRadius. The radius starts at 4 dp converted to
 * pixels for the display, and setCornerRadius replaces it and redraws.
 */
package com.norvavio.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture is drawn with rounded corners (the cards and banners of the home
 * feed and the coupon screens).
 */
public class CornerImageView extends AppCompatImageView {

    private static final float DEFAULT_RADIUS_DP = 4f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP,
                context.getResources().getDisplayMetrics());
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /** The radius of the corners, in pixels; 0 draws square corners. */
    public void setCornerRadius(float radius) {
        // A negative radius is clamped to 0, which onDraw treats as square corners with no clip.
        cornerRadius = Math.max(0f, radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no radius or no size, there is nothing to round, so the picture is drawn unclipped.
        if (cornerRadius <= 0f || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving and restoring around the clip keeps it to the picture alone, so anything drawn on
        // the canvas after onDraw is not cut to the rounded shape.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
