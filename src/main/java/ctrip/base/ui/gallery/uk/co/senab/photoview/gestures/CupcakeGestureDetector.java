/*
 * Turns single-pointer touch events into drag and fling callbacks on an OnGestureListener. A down
 * event starts a velocity tracker and records the position. Moves become drags once the pointer
 * has left the touch slop. An up event after a drag reports a fling if the tracked speed reaches
 * the system minimum. Subclasses change which pointer is read by overriding getActiveX and
 * getActiveY. setOnGestureListener must run before any drag, since the listener is called without
 * a null check.
 */
package ctrip.base.ui.gallery.uk.co.senab.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class CupcakeGestureDetector implements GestureDetector {
    public OnGestureListener mListener;
    /**
     * Position of the last drag step, or of the down event until dragging starts.
     */
    public float mLastTouchX;
    public float mLastTouchY;
    public final float mMinimumVelocity;
    public final float mTouchSlop;
    public VelocityTracker mVelocityTracker;
    public boolean mIsDragging;

    public CupcakeGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        this.mTouchSlop = (float) (configuration.getScaledTouchSlop());
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isScaling() {
        // Never reports scaling, because this detector handles only drags and flings.
        return false;
    }

    public float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    public float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh tracker is taken for each gesture and recycled on up or cancel.
                this.mVelocityTracker = VelocityTracker.obtain();
                if (null != this.mVelocityTracker) {
                    this.mVelocityTracker.addMovement(ev);
                }
                this.mLastTouchX = getActiveX(ev);
                this.mLastTouchY = getActiveY(ev);
                this.mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                // Before dragging starts, deltas are measured from the down position. A pointer 3
                // px right and 4 px down is 5 px away, which starts a drag only when the slop is
                // at most 5.
                final float dx = x - this.mLastTouchX, dy = y - this.mLastTouchY;
                if (!this.mIsDragging) {
                    // Once the slop is crossed, the flag stays set until the next down event, so
                    // later small moves still drag.
                    this.mIsDragging = ((float) Math.sqrt((dx * dx) + (dy * dy)) >= this.mTouchSlop);
                }
                if (this.mIsDragging) {
                    this.mListener.onDrag(dx, dy);
                    // The reference point moves only while dragging, so each onDrag delta is the
                    // distance since the previous drag step.
                    this.mLastTouchX = x;
                    this.mLastTouchY = y;
                    if (null != this.mVelocityTracker) {
                        this.mVelocityTracker.addMovement(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                if (null != this.mVelocityTracker) {
                    this.mVelocityTracker.recycle();
                    this.mVelocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.mIsDragging) {
                    if (null != this.mVelocityTracker) {
                        this.mLastTouchX = getActiveX(ev);
                        this.mLastTouchY = getActiveY(ev);
                        this.mVelocityTracker.addMovement(ev);
                        // 1000 gives velocities in pixels per second, the same unit as the minimum
                        // fling velocity.
                        this.mVelocityTracker.computeCurrentVelocity(1000);
                        final float vX = this.mVelocityTracker.getXVelocity(), vY = this.mVelocityTracker
                                .getYVelocity();
                        // Either axis alone reaching the minimum is enough to fling.
                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= this.mMinimumVelocity)) {
                            // Velocities are negated before being passed to the listener.
                            this.mListener.onFling(this.mLastTouchX, this.mLastTouchY, -vX, -vY);
                        }
                    }
                }
                // Runs whether or not a fling was sent.
                if (null != this.mVelocityTracker) {
                    this.mVelocityTracker.recycle();
                    this.mVelocityTracker = null;
                }
                break;
        }
        // Every event is claimed.
        return true;
    }
}
