/*
 * Footer view used by CustomScrollView that holds its size, drag limits, enable flag and last
 * reported offset and state. The drag and release thresholds are the footer height times
 * maxDragFactor and touchOffFactor, and the height is filled in lazily from measurement. A state
 * change is sent to JS as a direct event named by ScrollFooterManager only when it differs from
 * the last one. Size changes are forwarded to an optional listener.
 */
package ctrip.android.reactnative.views.scrollview;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.view.ReactViewGroup;

import java.util.Objects;

import unnamed.NamedReactEvent;
import unnamed.OnRectChangeListener;

public class ScrollFooter extends ReactViewGroup {

    public int footerHeight;

    public int width, height;

    public double touchOffFactor = 0.75f;
    public double maxDragFactor = 0.999;

    public OnRectChangeListener sizeChangedListener;

    /**
     * -1 means nothing has been reported yet, so any first non-negative value counts as a change.
     */
    public int state = -1;
    public int offset = -1;

    public boolean enableDrag = true;

    public ScrollFooter(@NonNull Context context) {
        super(context);
    }

    public boolean enableDrag() {
        return enableDrag;
    }

    /**
     * Uses footerHeight if set, else the current measured height, else 72 when the footer has not
     * been measured, and caches the choice. With a height of 100 and the default factor 0.999 this
     * gives (int) 99.9 = 99; with the 72 fallback it gives 71.
     */
    public int getMaxDragHeight() {
        if (footerHeight < 1) {
            footerHeight = getMeasuredHeight();
        }
        if (footerHeight < 1) {
            footerHeight = 72;
        }
        return (int) (footerHeight * maxDragFactor);
    }

    /**
     * Shares the lazy height with getMaxDragHeight; with a height of 100 and the default 0.75 the
     * release point is 75, and with the 72 fallback it is 54.
     */
    public int getReleaseHeight() {
        if (footerHeight < 1) {
            footerHeight = getMeasuredHeight();
        }
        if (footerHeight < 1) {
            footerHeight = 72;
        }
        return (int) (footerHeight * touchOffFactor);
    }

    // The footer offset is recorded but no event is dispatched for it.
    public void onFooterOffsetChange(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            WritableMap map = new WritableNativeMap();
            map.putInt("offset", this.offset);
            ReactContext reactContext = (ReactContext) getContext();
            int viewId = getId();
            int surfaceId = UIManagerHelper.getSurfaceId(reactContext);
        }
    }

    public void onFooterStateChange(int state) {
        // Only a change is dispatched, so repeating the same state sends nothing. The state
        // reaches JS as a string, so 2 becomes "2".
        if (this.state != state) {
            this.state = state;
            WritableMap map = new WritableNativeMap();
            map.putString("state", Integer.toString(this.state));
            ReactContext reactContext = (ReactContext) getContext();
            int viewId = getId();
            int surfaceId = UIManagerHelper.getSurfaceId(reactContext);
            Event event = new NamedReactEvent(surfaceId, viewId, ScrollFooterManager.EVENT_STATE_CHANGE_TOP, map);
            EventDispatcher dispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, viewId);
            // requireNonNull turns a missing dispatcher for this view's tag into a
            // NullPointerException instead of silently dropping the event.
            Objects.requireNonNull(dispatcher).dispatchEvent(event);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onRectChanged(w, h, oldw, oldh);
        }
    }

    public void setEnableDrag(boolean enable) {
        this.enableDrag = enable;
    }

    public void setMaxDragFactor(double factor) {
        // Values outside 0..1, or below the current touchOffFactor, reset to 0.999 so the max drag
        // height is not set below the release height. For example, 0.5 with touchOffFactor 0.75
        // yields 0.999. The comparison uses whatever touchOffFactor holds when this is called, so
        // the order in which the two props arrive matters.
        this.maxDragFactor = (factor > 1 || factor < 0 || factor < touchOffFactor) ? 0.999 : factor;
    }

    public void setSizeChangedListener(OnRectChangeListener listener) {
        this.sizeChangedListener = listener;
    }

    public void setTouchOffFactor(double factor) {
        // Only values strictly between 0 and 1 are kept; 0, 1 or anything outside that range falls
        // back to 0.75.
        this.touchOffFactor = (factor >= 1 || factor <= 0) ? 0.75f : factor;
    }

    public void update(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }
}
