package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The slide of a bottom sheet's content: in, it rises from below its own height while fading in;
 * out, it sinks and fades out. The end callback (may be null) runs when the animation is over.
 */
public final class ViewAnimator {

    private static final long DURATION_MS = 250L;

    private ViewAnimator() {
    }

    public static void animateIn(View view, Runnable onEnd) {
        if (view == null) {
            return;
        }
        // Starts one full height below its place. A view that is not laid out yet has height 0, so
        // it only fades in.
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
        // setListener replaces any listener left on this view's animator by an earlier slide.
        view.animate()
                .translationY(0f)
                .alpha(1f)
                .setDuration(DURATION_MS)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(endListener(onEnd))
                .start();
    }

    public static void animateOut(View view, Runnable onEnd) {
        if (view == null) {
            // With no view to animate, onEnd runs at once, so the caller's follow-up still
            // happens.
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        view.animate()
                .translationY(view.getHeight())
                .alpha(0f)
                .setDuration(DURATION_MS)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(endListener(onEnd))
                .start();
    }

    private static Animator.AnimatorListener endListener(final Runnable onEnd) {
        return new AnimatorListenerAdapter() {
            // done limits onEnd to a single run per animation, even if the end is reported more
            // than once.
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!done) {
                    done = true;
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            }
        };
    }
}
