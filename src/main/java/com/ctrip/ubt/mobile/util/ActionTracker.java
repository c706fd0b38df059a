package com.ctrip.ubt.mobile.util;

import android.app.Activity;
import android.view.MotionEvent;

import com.ctrip.ubt.mobile.UBTUserActionTracker;

/** Feeds an activity's touch events to the UBT user action tracker. */
public class ActionTracker {
    /**
     * Each ActionTracker has its own UBTUserActionTracker.
     */
    private final UBTUserActionTracker tracker = new UBTUserActionTracker();

    public void tracker(Activity activity, MotionEvent event) {
        // A null activity or event never reaches the tracker.
        if (activity == null || event == null) return;
        tracker.after(null, activity, activity, event);
    }
}
