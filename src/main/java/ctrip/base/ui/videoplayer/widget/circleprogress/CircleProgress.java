/*
 * Draws a circular progress ring with a percentage label in the middle. setProgress accepts
 * 0..100, stores the value and invalidates. onDraw then paints a grey full circle as the track, a
 * white arc over it whose sweep is proportional to progress, and the integer percentage text.
 * Centre and radius come from the view width alone, so the circle fits a square of that width.
 */
package ctrip.base.ui.videoplayer.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import ctrip.foundation.util.DeviceUtil;

public class CircleProgress extends View {

    /**
     * Kept within 0..maxProgress by setProgress, which drops anything outside that range.
     */
    public int progress = 0;// 设置进度
    public final int maxProgress = 100;// 最大进度
    public Paint arcPaint;
    public Paint textPaint;
    public float strokeWidth;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The 4dp stroke is also the inset of the arc rectangle and the amount taken off the
        // radius, so the ring stays inside the view bounds.
        strokeWidth = DeviceUtil.getPixelFromDip(4f);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(0.0f);
        textPaint.setTextSize(DeviceUtil.getPixelFromDip(15f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 中心点
        int center = getWidth() / 2;

        // Example: width 200px with a 12px stroke gives center 100 and radius 88. The arc
        // rectangle below, inset by strokeWidth on each side, has the same radius, so the arc sits
        // exactly on the track.
        float radius = center - strokeWidth;// 半径

        // 画表盘
        arcPaint.setColor(Color.GRAY);
        canvas.drawCircle(center, center, radius, arcPaint);

        // 画进度
        arcPaint.setColor(Color.WHITE);

        RectF localRectF = new RectF();
        localRectF.set(
                strokeWidth, strokeWidth,
                getWidth() - strokeWidth,
                getWidth() - strokeWidth
        );
        // Android measures angles clockwise from three o'clock, so 90 starts the arc at the
        // bottom. Integer math gives the sweep: progress 25 yields 25*360/100 = 90 degrees.
        canvas.drawArc(localRectF, 90, progress * 360
                / maxProgress, false, arcPaint);

        // 画文字
        String bai = (int) (progress / 100f * 100) + "%";
        Rect rect = new Rect();
        textPaint.getTextBounds(bai, 0, bai.length(), rect);
        // 将字放在中央
        canvas.drawText(
                bai,
                center - rect.width() / 2,
                center + rect.height() / 2,
                textPaint
        );

    }


    public void setProgress(int progress) {
        Log.i("CircleProgress", "当前值：" + progress + "，" + "最大值：" + maxProgress);
        // Out-of-range values are logged above but otherwise ignored, keeping the previous
        // progress.
        if (progress < 0) {
            return;
        }
        if (progress > maxProgress) {
            return;
        }

        this.progress = progress;//进度更新了

        invalidate();//刷新视图
    }

}
