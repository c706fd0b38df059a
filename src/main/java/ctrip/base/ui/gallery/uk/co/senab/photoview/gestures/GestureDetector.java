/*
 * Contract for touch detectors: feed each event, query whether scaling is underway, and register
 * the listener.
 */
package ctrip.base.ui.gallery.uk.co.senab.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);
}
