/*
 * Draws a dimmed overlay over the whole view with a clear rounded window in the middle and white
 * corner brackets around it. onDraw recomputes the window from the view size on each draw and
 * stores it in boxRect for getBoxRect. It then draws onto an offscreen layer: the dark fill, a
 * CLEAR-blended rounded rectangle that cuts the window out of that fill, and the bracket path from
 * buildBorderPath.
 */
package com.norvavio.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.BlendModeCompat;

import unnamed.ScreenDensityUtil;
import androidx.core.graphics.PaintCompat;

public class MaskView extends View {

    /**
     * Window corner radius; the bracket path is built with twice this value.
     */
    public final float cornerRadius = ScreenDensityUtil.dp2px(getContext(), 8);

    public final Paint overlayPaint = new Paint();
    public final Paint clearPaint = new Paint();
    public final Paint borderPaint = new Paint(Paint.DITHER_FLAG);

    // 拐角线的长度
    private static final int amplitude = 42;

    // 中间透明框的区域
    public final RectF boxRect = new RectF();

    /**
     * Returns the live rectangle, updated on every draw, not a copy.
     */
    public RectF getBoxRect() {
        return boxRect;
    }

    public MaskView(Context context) {
        super(context);
        initPaints();
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    /**
     * The overlay is black at 0x99 alpha; clearPaint erases the pixels it covers instead of
     * painting, which relies on the layer made in onDraw.
     */
    public final void initPaints() {
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.parseColor("#99000000"));

        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(Color.TRANSPARENT);
        PaintCompat.setBlendMode(clearPaint, BlendModeCompat.CLEAR);

        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.MITER);
        borderPaint.setStrokeWidth(ScreenDensityUtil.dp2px(getContext(), 2));
        borderPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The window height is the view height less a fixed 121 dp margin, and the width follows a
        // 387:254 ratio, centred horizontally with its top 57 dp down. For example if the margin
        // comes to 363 px on a 1123 px tall view, h = 760 and w is about 1158.
        float h = getHeight() - ScreenDensityUtil.dp2px(getContext(), 121);
        float w = h / 254.0f * 387.0f;
        boxRect.left = (getWidth() - w)/2;
        boxRect.top = ScreenDensityUtil.dp2px(getContext(), 57);
        boxRect.right = boxRect.left + w;
        boxRect.bottom = boxRect.top + h;

        // 创建一个新的图层，后面所有内容都会画在这个图层上
        int saveCount = canvas.saveLayer(null, null);

        canvas.drawRect(0f,0f, Float.valueOf(getWidth()), Float.valueOf(getHeight()), overlayPaint);

        // Because drawing goes to the separate layer, CLEAR erases only the dark fill there, and
        // content behind this view shows through the window once the layer is restored.
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, clearPaint);

        // 绘制边框，四个拐角的长度是固定的
        Path line = buildBorderPath(boxRect, cornerRadius*2);
        canvas.drawPath(line, borderPaint);

        canvas.restoreToCount(saveCount);
    }

    @NonNull
    public final Path buildBorderPath(@NonNull RectF rect, float cornerRadius) {
        // Builds four separate L-shaped brackets, one per corner, each a straight leg, a quarter
        // arc and another leg reaching amplitude dp past the arc. Points are pushed outward by the
        // stroke width less a 1 dp correction so the white line sits just outside the window edge.
        Path path = new Path();
        float dx = ScreenDensityUtil.dp2px(getContext(), amplitude);
        float dy = ScreenDensityUtil.dp2px(getContext(), amplitude);
        // 误差补偿
        float delta = ScreenDensityUtil.dp2px(getContext(), 1);
        path.reset();

        // Top-left: up the left side, arc from 180 to 270 degrees, then along the top.
        path.moveTo(rect.left - borderPaint.getStrokeWidth() + delta, rect.top + dy + cornerRadius - delta);
        path.lineTo(rect.left - borderPaint.getStrokeWidth() + delta, rect.top + cornerRadius - delta);
        path.arcTo(rect.left - borderPaint.getStrokeWidth() + delta, rect.top - borderPaint.getStrokeWidth() + delta, rect.left + cornerRadius, rect.top + cornerRadius - delta, 180, 90, false);
        path.lineTo(rect.left + cornerRadius + dx, rect.top - borderPaint.getStrokeWidth() + delta);

        // Top-right: along the top, arc from 270 to 360 degrees, then down the right side.
        path.moveTo(rect.right - cornerRadius - dx, rect.top - borderPaint.getStrokeWidth() + delta);
        path.lineTo(rect.right - cornerRadius, rect.top - borderPaint.getStrokeWidth() + delta);
        path.arcTo(rect.right - cornerRadius, rect.top - borderPaint.getStrokeWidth() + delta,  rect.right + borderPaint.getStrokeWidth() - delta, rect.top + cornerRadius - delta, 270, 90, false);
        path.lineTo(rect.right + borderPaint.getStrokeWidth() - delta, rect.top + cornerRadius + dy - delta);

        // Bottom-right: the arc starts its own contour and the following moveTo starts the
        // right-side leg separately, so the pieces are drawn as separate contours.
        path.moveTo(rect.right - cornerRadius - dx, rect.bottom + delta);
        path.lineTo(rect.right - cornerRadius / 2 + delta, rect.bottom + delta);
        path.arcTo(rect.right - cornerRadius, rect.bottom - cornerRadius,  rect.right + borderPaint.getStrokeWidth() - delta, rect.bottom + delta,  0, 90,  true);
        path.moveTo(rect.right + borderPaint.getStrokeWidth() - delta,rect.bottom - cornerRadius / 2 + delta);
        path.lineTo(rect.right + borderPaint.getStrokeWidth() - delta, rect.bottom - cornerRadius - dy);

        // Bottom-left follows the bottom-right pattern, with the arc from 90 to 180 degrees.
        path.moveTo(rect.left - borderPaint.getStrokeWidth() + delta, rect.bottom - cornerRadius - dy);
        path.lineTo(rect.left - borderPaint.getStrokeWidth() + delta, rect.bottom - cornerRadius / 2 + delta);
        path.arcTo(rect.left - borderPaint.getStrokeWidth() + delta, rect.bottom - cornerRadius,  rect.left + cornerRadius, rect.bottom + borderPaint.getStrokeWidth() - delta,  90, 90,  true);
        path.moveTo(rect.left + cornerRadius / 2 - delta, rect.bottom + borderPaint.getStrokeWidth() - delta);
        path.lineTo(rect.left + cornerRadius + dx, rect.bottom + borderPaint.getStrokeWidth() - delta);

        // close acts only on the last contour, the bottom-left leg, joining it back to its own
        // start.
        path.close();
        return path;
    }
}
