/*
 * Turns motion events on one axis into a clamped velocity for an Adjustable controller. In
 * onMotionEvent, the AxisResolver refreshes the min/max bounds whenever the source, device or axis
 * changes. The VelocityComputer then feeds the event to a lazily obtained VelocityTracker. The
 * result is scaled by the controller's value, and the controller is reset on a context change or a
 * direction flip. Values below the minimum are dropped; the rest are clamped and passed to
 * onScroll. The interfaces let tests replace bound resolution and velocity computation.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class ScrollVelocityTracker {
    public final Context context;
    public final AxisResolver axisResolver;
    public final VelocityComputer velocityComputer;
    public final Adjustable controller;

    /**
     * With -1 start values, the first event with a real source, device and axis refreshes the
     * bounds.
     */
    public int lastAxis = -1;
    public int lastSource = -1;
    public int lastDeviceId = -1;
    public float velocity;
    // [0] = minimum velocity to act on, [1] = maximum velocity (clamp)
    public final int[] velocityBounds = {Integer.MAX_VALUE, 0};

    /**
     * Null until an event is tracked, and set back to null after recycling when the bounds rule
     * out any fling.
     */
    @Nullable
    public VelocityTracker velocityTracker;

    public ScrollVelocityTracker(@NonNull Context context, @NonNull Adjustable controller) {
        this(context, controller,
                (context2, bounds, event, axis) -> resolveBounds(context2, bounds, event, axis),
                (tracker, event, axis) -> computeAxisVelocity(tracker, event, axis));
    }

    public static void resolveBounds(Context context, int[] bounds, MotionEvent event, int axis) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        bounds[0] = ScrollFactors.getMinimumFlingVelocity(context, configuration, event.getDeviceId(), axis, event.getSource());
        bounds[1] = ScrollFactors.getMaximumFlingVelocity(context, configuration, event.getDeviceId(), axis, event.getSource());
    }

    public static float computeAxisVelocity(VelocityTracker tracker, MotionEvent event, int axis) {
        VelocityTrackerUtil.addMovement(tracker, event);
        // 1000 units give velocity in pixels per second.
        VelocityTrackerUtil.computeCurrentVelocity(tracker, 1_000);
        return VelocityTrackerUtil.getAxisVelocity(tracker, axis);
    }

    @VisibleForTesting
    public ScrollVelocityTracker(Context context, Adjustable controller,
                                 AxisResolver axisResolver,
                                 VelocityComputer velocityComputer) {
        this.context = context;
        this.controller = controller;
        this.axisResolver = axisResolver;
        this.velocityComputer = velocityComputer;
    }

    /**
     * Returns true only when the source, device or axis differs from the previous call. The bounds
     * are refreshed before the cached values are updated.
     */
    public final boolean refreshIfChanged(MotionEvent event, int axis) {
        final int curSource = event.getSource();
        final int curDeviceId = event.getDeviceId();
        if (lastSource == curSource &&
                lastDeviceId == curDeviceId &&
                lastAxis == axis) {
            return false;
        }

        axisResolver.resolveAxis(context, velocityBounds, event, axis);

        lastSource = curSource;
        lastDeviceId = curDeviceId;
        lastAxis = axis;
        return true;
    }

    public final float trackVelocity(MotionEvent event, int axis) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        return velocityComputer.computeVelocity(velocityTracker, event, axis);
    }

    public void onMotionEvent(@NonNull MotionEvent event, int axis) {
        final boolean curAxisChanged = refreshIfChanged(event, axis);

        // A minimum still at Integer.MAX_VALUE lets no velocity pass, so the tracker is recycled
        // and the event is ignored.
        if (velocityBounds[0] == Integer.MAX_VALUE) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }

            return;
        }

        // For example, a raw value of 800 with a controller value of 1.5 gives 1200.
        final float velocityA = trackVelocity(event, axis) * controller.getValue();
        float velocityB = 0f;

        final float sign = Math.signum(velocityA);
        // If the stored velocity is 500 and the new one is -300, the controller is reset. A new
        // velocity of zero never triggers a reset on its own.
        if (curAxisChanged || (sign != Math.signum(velocity) && sign != 0f)) {
            controller.reset();
        }

        // Returning here leaves the stored velocity unchanged.
        if (Math.abs(velocityA) < velocityBounds[0]) {
            return;
        }

        final float maxVelocity = velocityBounds[1];
        // With a maximum of 8000, 12000 becomes 8000 and -9000 becomes -8000.
        velocityB = Math.max(-maxVelocity, Math.min(velocityA, maxVelocity));

        // Storing 0 when onScroll declines makes the next event compare its sign against zero.
        velocity = controller.onScroll(velocityB)
                ? velocityB
                : 0;
    }

    @VisibleForTesting
    public interface VelocityComputer {
        float computeVelocity(VelocityTracker velocityTracker,
                              MotionEvent event,
                              int axis);
    }

    /**
     * Implementations write the minimum into index 0 and the maximum into index 1 of the array.
     */
    @VisibleForTesting
    public interface AxisResolver {
        void resolveAxis(Context context,
                         int[] velocityBounds,
                         MotionEvent event,
                         int axis);
    }
}
