package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * A thin wrapper in which every call passes straight through to the wrapped OverScroller.
 */
@Deprecated
public final class ScrollerCompat {

    /**
     * This field is public, so callers can reach the OverScroller directly and bypass the wrapper.
     */
    public OverScroller scroller;

    /**
     * A null interpolator falls back to the OverScroller constructor with no interpolator, which
     * uses its default.
     */
    public ScrollerCompat(Context context, Interpolator interpolator) {
        scroller = interpolator != null ?
            new OverScroller(context, interpolator) :
            new OverScroller(context);
    }

    @Deprecated
    public static ScrollerCompat create(Context context) {
        // This is the same as createWithInterpolator with a null interpolator.
        return createWithInterpolator(context, null);
    }

    @Deprecated
    public static ScrollerCompat createWithInterpolator(Context context, Interpolator interpolator) {
        return new ScrollerCompat(context, interpolator);
    }

    /**
     * Call this when you want to know the new location.  If it returns true,
     * the animation is not yet finished.
     */
    @Deprecated
    public boolean computeScrollOffset() {
        // Call this on each frame while animating; getCurrX and getCurrY only change after it
        // runs.
        return scroller.computeScrollOffset();
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will
     * depend on the initial velocity of the fling.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param velocityX Initial velocity of the fling (X) measured in pixels per
     *            second.
     * @param velocityY Initial velocity of the fling (Y) measured in pixels per
     *            second
     * @param minX Minimum X value. The scroller will not scroll past this point.
     * @param maxX Maximum X value. The scroller will not scroll past this point.
     * @param minY Minimum Y value. The scroller will not scroll past this point.
     * @param maxY Maximum Y value. The scroller will not scroll past this point.
     */
    @Deprecated
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {
        // The start point and velocities go to OverScroller unchanged. The min and max values
        // clamp where the fling can end.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    /**
     * @return The new X offset as an absolute distance from the origin.
     */
    @Deprecated
    public int getCurrX() {
        return scroller.getCurrX();
    }

    /**
     * @return The new Y offset as an absolute distance from the origin.
     */
    @Deprecated
    public int getCurrY() {
        return scroller.getCurrY();
    }

    /**
     * Returns the final X coordinate of the scroller.
     * @return The final X coordinate of the scroller.
     */
    @Deprecated
    public int getFinalX() {
        return scroller.getFinalX();
    }

    /**
     * Returns the final Y coordinate of the scroller.
     * @return The final Y coordinate of the scroller.
     */
    @Deprecated
    public int getFinalY() {
        return scroller.getFinalY();
    }

    /**
     * Returns whether the scroller has finished scrolling. If the animation has not
     * reached the end of the scroll animation, the caller should call
     * {@link #computeScrollOffset()} to update position accordingly.
     *
     * @return true if the animation has finished.
     */
    @Deprecated
    public boolean isFinished() {
        return scroller.isFinished();
    }

    /**
     * Stops the animation. Does not record the current offset.
     */
    @Deprecated
    public void abortAnimation() {
        // Afterwards isFinished reports true, and the current position stays wherever the last
        // computeScrollOffset left it.
        scroller.abortAnimation();
    }

    /**
     * Start scrolling by providing a starting point, the change to apply, and the duration.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param dx Change to add to current X scroll position
     * @param dy Change to add to current Y scroll position
     * @param duration Duration of the scroll in milliseconds.
     */
    @Deprecated
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // dx and dy are relative to the start point, so the final position is startX + dx and
        // startY + dy.
        scroller.startScroll(startX, startY, dx, dy, duration);
    }
}
