/*
 * Animates five dot scales for a loading indicator: each dot gets an endlessly repeating
 * one-second animator that takes its scale from 1.0 down to 0.4 and back, writes it into scales at
 * the dot's index and calls redraw on every frame.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class DotLoadingAnimator extends BaseLoadingAnimator {

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList();
        // The middle dot starts first, the outer dots follow
        long[] delays = new long[]{400, 200, 0, 200, 400};
        for (int i = 0; i < 5; i++) {
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0f, 0.4f, 1.0f});
            animator.setDuration(1000);
            animator.setRepeatCount(-1);
            // Dots 0 and 4 wait 400 ms, and dots 1 and 3 wait 200 ms.
            animator.setStartDelay(delays[i]);
            final int index = i;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    scales[index] = (float) valueAnimator.getAnimatedValue();
                    redraw();
                }
            });
            animator.start();
            animators.add(animator);
        }
        return animators;
    }

}
