/*
 * Clips the children to a rounded rectangle that dispatchDraw rebuilds on every pass from the
 * view's current size and the radii set through setCustomRadius. The invalidate call in that
 * setter asks for the redraw. The view's own background is drawn before dispatchDraw, so it is not
 * clipped.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A frame whose content is clipped to a rectangle with its own radius at each corner (left-top,
 * right-top, right-bottom, left-bottom); all radii 0 draws it square.
 */
public class RadiusCardView extends FrameLayout {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Eight values, an x and y radius for each corner, clockwise from top-left, as
     * Path.addRoundRect expects. setCustomRadius sets both values of a corner equal, so each
     * corner is a quarter circle.
     */
    private final float[] radii = new float[8];

    public RadiusCardView(@NonNull Context context) {
        this(context, null);
    }

    public RadiusCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // Restoring to this save count after the children draw removes the clip, so drawing done
        // later on the same canvas, such as the foreground, is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
