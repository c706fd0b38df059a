/*
 * Static helpers for touch events and views, each public method forwarding to an API-annotated one
 * that does the work.
 */
package ctrip.base.ui.gallery.uk.co.senab.photoview;

import android.annotation.TargetApi;
import android.os.Build.VERSION_CODES;
import android.view.MotionEvent;
import android.view.View;

public class Compat {

    public static int getPointerIndex(int action) {
        return extractPointerIndex(action);
    }

    @TargetApi(VERSION_CODES.HONEYCOMB)
    public static int extractPointerIndex(int action) {
        // The mask keeps the pointer-index bits, and the shift moves them down. For example,
        // ACTION_POINTER_DOWN for pointer 1 is 0x0105, and (0x0105 & 0xff00) >> 8 gives 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    public static void postOnAnimation(View view, Runnable runnable) {
        postOnAnimationCompat(view, runnable);
    }

    @TargetApi(VERSION_CODES.JELLY_BEAN)
    public static void postOnAnimationCompat(View view, Runnable runnable) {
        // The runnable runs at the start of the next animation frame.
        view.postOnAnimation(runnable);
    }

}
