/*
 * Draws a twelve-spoke spinner that turns in 30-degree steps. A repeating linear animator counts
 * from 30 to 3600 over ten seconds. onAnimationUpdate snaps each value down to a multiple of 30
 * and invalidates, and draw rotates the canvas by that angle before painting one cached capsule
 * path at twelve positions with rising alpha. start registers this object as an update listener
 * and stop removes it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class LoadingSpinnerDrawable extends BasePaintDrawable
        implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public int lastWidth = 0;
    public int lastHeight = 0;
    public int rotation = 0;
    public Path path = new Path();
    public ValueAnimator animator;

    public LoadingSpinnerDrawable() {
        super();
        // 3570 degrees in 10 s is just under ten turns, about one per second; a null interpolator
        // gives linear timing.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    // 开始动画
    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    // 停止动画
    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // 角度取整到30度，使旋转按步进变化
        rotation = (int) animation.getAnimatedValue() / 30 * 30;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        int width = rect.width();
        int height = rect.height();
        // Used as the circle radius and half the bar height; a width of 220 gives 10, and narrow
        // bounds still get at least 1.
        float diameter = Math.max(1, width / 22f);

        // Rebuilt only when the bounds size changes; for bounds of 220 by 200 with a value of 10,
        // the capsule spans x 160 to 220 and y 90 to 110.
        if (lastWidth != width || lastHeight != height) {
            path.reset();
            float cx = width - diameter; // 右端圆的圆心
            float cy = height / 2f;
            path.addCircle(cx, cy, diameter, Path.Direction.CW);
            float leftCx = width - 5 * diameter;
            path.addRect(leftCx, cy - diameter, cx, cy + diameter, Path.Direction.CW);
            path.addCircle(leftCx, cy, diameter, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }

        canvas.save();
        canvas.rotate(rotation, width / 2f, height / 2f);

        for (int i = 0; i < 12; i++) {
            paint.setAlpha((5 + i) * 17);
            // Rotating before each draw makes twelve 30-degree steps, one full turn, so the first
            // spoke sits 30 degrees past rotation.
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }
}
