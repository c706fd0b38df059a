/*
 * Extends the single-pointer detector to multi-touch by tracking one active pointer id. Before the
 * base class reads coordinates through the overridden getActiveX and getActiveY, that id is turned
 * into an index for the current event. When the active pointer lifts while another stays down, the
 * other pointer takes over. The last touch point then jumps to that pointer, so the next drag
 * delta starts from there.
 */
package ctrip.base.ui.gallery.uk.co.senab.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import ctrip.base.ui.gallery.uk.co.senab.photoview.Compat;

@TargetApi(5)
public class EclairGestureDetector extends CupcakeGestureDetector {

    /**
     * -1 means no pointer is active.
     */
    public int mActivePointerId = -1;
    public int mActivePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    public float getActiveX(MotionEvent ev) {
        // An invalid index, such as -1 when the id is absent from this event, throws; the first
        // pointer is read instead.
        try {
            return ev.getX(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    @Override
    public float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(mActivePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mActivePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = Compat.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // If pointer 0 lifted, pointer 1 takes over; otherwise pointer 0 does.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                }
                break;
        }
        // With no active pointer, id 0 is looked up instead.
        mActivePointerIndex = ev.findPointerIndex(mActivePointerId != -1 ? mActivePointerId : 0);
        return super.onTouchEvent(ev);
    }
}
