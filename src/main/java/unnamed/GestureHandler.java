/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener.
 * onTouchEvent passes each event first to a ScaleGestureDetector, whose onScale forwards the
 * factor and focus point, and then to handleTouch, which tracks a single active pointer. A drag
 * starts once movement from the last stored point reaches the touch slop, and from then on each
 * move reports its delta. On release, a VelocityTracker decides whether a fling is reported. The
 * tracker, last position and active pointer are kept between events, so events must arrive in
 * their normal down, move, up order.
 */
package unnamed;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MASK;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.MotionEvent.INVALID_POINTER_ID;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class GestureHandler {

    /**
     * Both thresholds come from the device's ViewConfiguration and are already scaled to pixels
     * for its density.
     */
    public final float minFlingVelocity;
    public final float touchSlop;

    public final ScaleGestureDetector scaleDetector;

    public float lastX;
    public float lastY;

    /**
     * Id of the pointer whose coordinates drive dragging. activePointerIndex is recomputed from it
     * after every event and may be -1 when the id is missing.
     */
    public int activePointerId = INVALID_POINTER_ID;
    public int activePointerIndex = 0;
    public boolean dragging;
    public VelocityTracker velocityTracker;
    public GestureListener listener;

    public GestureHandler(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // A NaN or infinite factor is dropped and reported as not handled.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                if (scaleFactor >= 0) {
                    GestureHandler.this.listener.onScale(scaleFactor,
                            detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    /**
     * If the stored index is -1 or out of range, the indexed read throws and the first pointer's x
     * is used instead.
     */
    public final float getPointerX(MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    public final float getPointerY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean onTouchEvent(MotionEvent event) {
        try {
            scaleDetector.onTouchEvent(event);
            return handleTouch(event);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public final boolean handleTouch(MotionEvent event) {
        switch (event.getAction() & ACTION_MASK) {
            case ACTION_DOWN:
                // Save the ID of this pointer (for dragging)
                activePointerId = event.getPointerId(0);

                // Initialize the velocity tracker
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }

                // Remember where we started (for dragging)
                lastX = getPointerX(event);
                lastY = getPointerY(event);

                dragging = false;
                break;

            case ACTION_MOVE:
                final float x = getPointerX(event);
                final float y = getPointerY(event);

                // Calculate the distance moved
                final float dx = x - lastX;
                final float dy = y - lastY;

                if (!dragging) {
                    // Until a drag starts, lastX and lastY stay at the down point, so small moves
                    // add up. With a slop of 8, a move of dx 3, dy 4 (distance 5) does nothing,
                    // while a later total of dx 6, dy 8 (distance 10) starts the drag.
                    dragging = (double) Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);

                    // Remember this touch position for the next move event
                    lastX = x;
                    lastY = y;

                    // Add the event to the velocity tracker
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;

            case ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // A fling is only possible after a drag; a tap or a touch that stayed under the
                // slop just releases the tracker.
                if (dragging && velocityTracker != null) {
                    lastX = getPointerX(event);
                    lastY = getPointerY(event);

                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                    // If the velocity is at least minVelocity, perform a fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // The velocities are passed negated, together with the release point.
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }
                if (velocityTracker != null) {
                    // Recycle Velocity Tracker
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case ACTION_POINTER_UP:
                final int pointerIndex = ImageViewUtil.getGreen(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }

        // findPointerIndex gives -1 when the id isn't in this event, which makes getPointerX and
        // getPointerY fall back to the first pointer.
        activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }

}
