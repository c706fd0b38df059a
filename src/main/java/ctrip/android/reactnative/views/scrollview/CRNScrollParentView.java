/*
 * A React view group that can take a vertical drag away from its nested ReactScrollView child and
 * report the drag distance to JavaScript. Touch start, move and end are sent as direct events
 * named in CRNScrollParentViewManager. Each carries contentOffset.y in DIP, measured from the
 * press point. Once nativeGestureStarted is set, onTouchEvent emits moves until up or cancel
 * clears it. The expanded flag narrows takeover to downward drags while the child is scrolled to
 * its top.
 */
package ctrip.android.reactnative.views.scrollview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.scroll.ReactScrollView;
import com.facebook.react.views.view.ReactViewGroup;

public class CRNScrollParentView extends ReactViewGroup {

    // 记录按下的Y坐标
    public int touchStartY;

    /**
     * This is the platform's scaled touch slop in pixels, the distance a finger must travel before
     * a drag counts.
     */
    public int touchSlop;

    public boolean nativeGestureStarted;
    public boolean scrollEnabled = true;
    public boolean expanded = false;

    public CRNScrollParentView(Context context) {
        super(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
    }

    private ReactScrollView getChildScrollView() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ReactScrollView) {
                return (ReactScrollView) child;
            }
        }
        return null;
    }

    public final WritableMap buildScrollOffsetMap(int y) {
        WritableMap offset = new WritableNativeMap();
        // The pixel distance is converted to DIP and truncated, so 55 px at density 2 is sent as
        // 27.
        offset.putInt("y", (int)PixelUtil.toDIPFromPixel(y));
        WritableMap params = Arguments.createMap();
        params.putMap("contentOffset", offset);
        return params;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Once a gesture has started, every later move is intercepted before scrollEnabled is even
        // checked.
        if (action == MotionEvent.ACTION_MOVE && nativeGestureStarted) {
            return true;
        }
        if (!this.scrollEnabled) {
            return false;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The raw screen Y is stored, so later distances do not depend on this view's
                // position. Touch start is reported with an offset of 0.
                touchStartY = (int)ev.getRawY();
                ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), CRNScrollParentViewManager.EVENT_TOUCH_START, buildScrollOffsetMap(0));
                break;
            case MotionEvent.ACTION_MOVE: {
                ReactScrollView sss = getChildScrollView();
                if (sss != null) {
                    int h = (int) ev.getRawY() - touchStartY;
                    // Because && binds tighter than ||, this reads (expanded and child at top and
                    // h above slop) or (not expanded and |h| above slop). With a slop of 16 and
                    // not expanded, h of -20 counts as moved. When expanded and the child is
                    // scrolled to 300, nothing counts.
                    boolean moved = expanded && (sss.getScrollY() == 0 && h > touchSlop) || (!expanded && Math.abs(h) > touchSlop);
                    // Takeover is skipped while a vertical nested scroll is running through this
                    // view.
                    if (moved && (this.getNestedScrollAxes() & View.SCROLL_AXIS_VERTICAL) == 0) {
                        nativeGestureStarted = true;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            // Ancestors are stopped from intercepting the rest of the gesture, and
                            // React Native is told that a native gesture has begun.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        NativeGestureUtil.notifyNativeGestureStarted(this, ev);
                    }
                }
            } break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.nativeGestureStarted = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return nativeGestureStarted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.scrollEnabled) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                ReactScrollView sss = getChildScrollView();
                if (sss == null) {
                    // Without a child scroll view, moves are consumed but no event is sent.
                    return true;
                }
                int h = (int)event.getRawY() - touchStartY;
                boolean moved = expanded && (sss.getScrollY() == 0 && h > this.touchSlop) || (!expanded && Math.abs(h) > this.touchSlop);

                // The same takeover check runs here for touches that reach this view without being
                // intercepted first.
                if (!this.nativeGestureStarted && moved && (this.getNestedScrollAxes() & View.SCROLL_AXIS_VERTICAL) == 0) {
                    this.nativeGestureStarted = true;
                    ViewParent parent = this.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    NativeGestureUtil.notifyNativeGestureStarted(this, event);
                }
                if (this.nativeGestureStarted) {
                    ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), CRNScrollParentViewManager.EVENT_TOUCH_MOVE, buildScrollOffsetMap(h));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // End is reported on both up and cancel with the final distance, even when no
                // gesture was taken over.
                int hup = (int)event.getRawY() - touchStartY;
                ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), CRNScrollParentViewManager.EVENT_TOUCH_END, buildScrollOffsetMap(hup));
                this.nativeGestureStarted = false;
                break;
        }
        return true;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
