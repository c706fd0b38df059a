/*
 * Turns a fling gesture into a scroll of the LoopView. Only the vertical velocity is passed on,
 * and the fling is always reported as handled.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import ctrip.android.reactnative.views.picker.view.LoopView;

public final class LoopFlingListener extends GestureDetector.SimpleOnGestureListener {

    public final LoopView loopView;

    public LoopFlingListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.loopView.scrollBy(velocityY);
        return true;
    }
}
