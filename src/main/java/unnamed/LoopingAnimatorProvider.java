/*
 * Builds an indicator animation of two dots that loop forever around the corners of an inset
 * rectangle. Each dot gets an x and a y ValueAnimator that write into translateX and translateY at
 * the dot's index and request a redraw. All four animators are started here and also returned.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LoopingAnimatorProvider extends BaseIndicator {
    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // Inset of one sixth of the width on both axes; a width of 60 gives 10, so x moves between
        // 10 and 50.
        float startX = getWidth() / 6;
        float startY = getWidth() / 6;
        for (int i = 0; i < 2; i++) {
            // Combined with the y keyframes, dot 0 visits (s,s), (e,s), (s,e), (e,e) and back,
            // where s is the inset and e is the size minus the inset. Each leg takes a quarter of
            // the 2000 ms cycle.
            ValueAnimator xAnimator = ValueAnimator.ofFloat(startX, getWidth() - startX, startX, getWidth() - startX, startX);
            if (i == 1) {
                // Dot 1 uses the mirrored values, so at every moment it sits at the point
                // reflection of dot 0 through the centre.
                xAnimator = ValueAnimator.ofFloat(getWidth() - startX, startX, getWidth() - startX, startX, getWidth() - startX);
            }
            ValueAnimator yAnimator = ValueAnimator.ofFloat(startY, startY, getHeight() - startY, getHeight() - startY, startY);
            if (i == 1) {
                yAnimator = ValueAnimator.ofFloat(getHeight() - startY, getHeight() - startY, startY, startY, getHeight() - startY);
            }
            xAnimator.setDuration(2000L);
            xAnimator.setInterpolator(new LinearInterpolator());
            // A repeat count of -1 repeats forever; x and y share the same duration and
            // interpolator, so they stay in step.
            xAnimator.setRepeatCount(-1);
            // Copied to a final local so that each listener writes only its own dot's slot.
            final int index = i;
            xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    LoopingAnimatorProvider.this.translateX[index] = (Float) valueAnimator.getAnimatedValue();
                    LoopingAnimatorProvider.this.postInvalidate();
                }
            });
            xAnimator.start();
            yAnimator.setDuration(2000L);
            yAnimator.setInterpolator(new LinearInterpolator());
            yAnimator.setRepeatCount(-1);
            yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    LoopingAnimatorProvider.this.translateY[index] = (Float) valueAnimator.getAnimatedValue();
                    LoopingAnimatorProvider.this.postInvalidate();
                }
            });
            yAnimator.start();
            animators.add(xAnimator);
            animators.add(yAnimator);
        }
        return animators;
    }
}
