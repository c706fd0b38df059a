/*
 * Chooses reduced motion when a context is given and its animator duration scale, read through
 * MotionPathUtils, is exactly zero; otherwise it chooses standard motion.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;

public class ReducedMotionResolver implements PerformanceTracker {
    @Override
    public ReducedMotionMode getReducedMotionMode(@Nullable Context context) {
        // A scale such as 0.5 still counts as standard motion.
        if (context != null && MotionPathUtils.getAnimatorDurationScale(context) == 0.0f) {
            return ReducedMotionMode.REDUCED_MOTION;
        }
        return ReducedMotionMode.STANDARD_MOTION;
    }
}
