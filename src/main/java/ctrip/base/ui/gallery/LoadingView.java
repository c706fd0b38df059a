/*
 * Draws a white three-quarter ring that spins by redrawing itself continuously. The ring is
 * stroked one dp wide and inset to fit the view's measured bounds.
 */
package ctrip.base.ui.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import ctrip.business.pic.album.utils.DensityUtils;

public class LoadingView extends View {
    public Paint paint;
    public int strokeWidth = 0;
    /**
     * Holds the angle in degrees for the next frame, cycling through 0, 5, ... 355.
     */
    public int rotation = 0;
    public float progress;

    public LoadingView(Context context) {
        super(context);
        initPaint();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        strokeWidth = DensityUtils.dp2px(getContext(), 1);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division halves the stroke, so 3 px gives an inset of 1; the inset keeps the
        // stroke inside the bounds.
        float px = strokeWidth / 2;
        if (progress < 0) {
            progress = 0f;
        } else if (progress > 1) {
            progress = 1f;
        }
        canvas.save();
        canvas.rotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // At 5 degrees per frame, one full turn takes 72 frames.
        rotation = (rotation + 5) % 360;
        canvas.drawArc(px, px, getMeasuredWidth() - px, getMeasuredHeight() - px, 0, 270, false, paint);
        canvas.restore();
        // Requests another frame from inside onDraw, so the spin continues for as long as the view
        // is drawn.
        postInvalidate();
    }

    public void setProgress(float mProgress) {
        this.progress = mProgress;
    }
}
