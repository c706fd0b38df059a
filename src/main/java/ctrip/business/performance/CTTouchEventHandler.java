package ctrip.business.performance;

import android.app.Activity;
import android.view.MotionEvent;

/** Handles an activity's touch events in place of its built-in touch-block detection. */
public interface CTTouchEventHandler {
    /**
     * action is passed separately from the event.
     */
    void onTouchEvent(int action, MotionEvent event, Activity activity);
}
