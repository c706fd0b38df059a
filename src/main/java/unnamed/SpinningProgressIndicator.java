/*
 * Indicator that draws a stroked shape whose state is driven by two repeating one-second linear
 * animators. One sweeps progress from 0 to 1 and the other sweeps alpha from 0 to 255, and each
 * requests a redraw on every frame. createAnimators starts both and returns them in a list. onDraw
 * only sets the stroke style and width before delegating to the base drawing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class SpinningProgressIndicator extends IndicatorBase {

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animatorList = new ArrayList();
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(1000);
        // -1 is ValueAnimator.INFINITE, so the sweep restarts every second until the animator is
        // cancelled.
        progressAnimator.setRepeatCount(-1);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stores the new value in the inherited progress field, then invalidates so the
                // next draw uses it.
                SpinningProgressIndicator.this.progress = ((Float) animation.getAnimatedValue()).floatValue();
                SpinningProgressIndicator.this.invalidateIndicator();
            }
        });
        // Started here, before the list is returned, so it runs even if the caller never starts
        // it.
        progressAnimator.start();
        // Alpha rises over the same second as progress; halfway through, progress is 0.5 and alpha
        // is 127.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(new int[]{0, 255});
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(1000);
        alphaAnimator.setRepeatCount(-1);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                SpinningProgressIndicator.this.alpha = ((Integer) animation.getAnimatedValue()).intValue();
                SpinningProgressIndicator.this.invalidateIndicator();
            }
        });
        alphaAnimator.start();
        animatorList.add(progressAnimator);
        animatorList.add(alphaAnimator);
        return animatorList;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        // The 3-pixel stroke is set before super.onDraw so the base drawing picks it up.
        paint.setStrokeWidth(3.0f);
        super.onDraw(canvas, paint);
    }
}
