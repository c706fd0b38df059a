/*
 * Header view shown by the custom scroll view that tracks its height, pull limits, enable flag and
 * last reported offset and state. The pull and release thresholds are the header height times
 * maxPullFactor and touchOffFactor. The height is read from measurement after construction, or
 * lazily on first use. Offset and state changes are sent to JS as direct events named by
 * ScrollHeaderManager, but only when the value differs from the last one. Size changes go to an
 * optional listener.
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

public class ScrollHeader extends ReactViewGroup {

    public int headerHeight;

    public int width, height;

    public double touchOffFactor = 0.75;
    public double maxPullFactor = 0.999;

    public OnRectChangeListener sizeChangedListener;

    /**
     * -1 means nothing has been reported yet, so the first non-negative offset or state is treated
     * as a change and sent.
     */
    public int state = -1;
    public int offset = -1;

    public boolean enableRefresh = true;

    public ScrollHeader(@NonNull Context context) {
        super(context);
        // A new view has not been measured yet, so the height is read in a task posted to run
        // later on the UI thread; if it is still 0 by then, the getters below retry.
        post(new Runnable() {
            @Override
            public void run() {
                headerHeight = getMeasuredHeight();
            }
        });
    }

    public boolean enableRefresh() {
        return enableRefresh;
    }

    /**
     * Uses headerHeight if known, else the current measured height, else 72, and stores the
     * choice. With 200 and the default 0.999 the max pull is (int) 199.8 = 199.
     */
    public int getMaxPullHeight() {
        if (headerHeight < 1) {
            headerHeight = getMeasuredHeight();
        }
        if (headerHeight < 1) {
            headerHeight = 72;
        }
        return (int) (headerHeight * maxPullFactor);
    }

    public int getReleaseHeight() {
        if (headerHeight < 1) {
            headerHeight = getMeasuredHeight();
        }
        if (headerHeight < 1) {
            headerHeight = 72;
        }
        // With the default 0.75, a height of 200 gives a release point of 150, and the 72 fallback
        // gives 54.
        return (int) (headerHeight * touchOffFactor);
    }

    public void onHeaderOffsetChange(int offset) {
        // Repeated calls with the same offset are dropped, so only actual movement produces
        // events.
        if (this.offset != offset) {
            this.offset = offset;
            WritableMap map = new WritableNativeMap();
            map.putInt("offset", this.offset);
            ReactContext reactContext = (ReactContext) getContext();
            int viewId = getId();
            int surfaceId = UIManagerHelper.getSurfaceId(reactContext);
            Event event = new NamedReactEvent(surfaceId, viewId, ScrollHeaderManager.EVENT_OFFSET_CHANGE_TOP, map);
            EventDispatcher dispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, viewId);
            // Throws a NullPointerException if no dispatcher is found for this view's tag.
            Objects.requireNonNull(dispatcher).dispatchEvent(event);
        }
    }

    public void onHeaderStateChange(int state) {
        if (this.state != state) {
            this.state = state;
            WritableMap map = new WritableNativeMap();
            map.putString("state", Integer.toString(this.state));
            ReactContext reactContext = (ReactContext) getContext();
            int viewId = getId();
            int surfaceId = UIManagerHelper.getSurfaceId(reactContext);
            Event event = new NamedReactEvent(surfaceId, viewId, ScrollHeaderManager.EVENT_STATE_CHANGE_TOP, map);
            EventDispatcher dispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, viewId);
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

    public void setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
    }

    public void setMaxPullFactor(double factor) {
        // Values outside 0..1, or below touchOffFactor, reset to 0.999 so the max pull height
        // stays at or above the release height when set. For example, 1.2 and 0.6 (with
        // touchOffFactor 0.75) both give 0.999.
        this.maxPullFactor = (factor > 1 || factor < 0 || factor < touchOffFactor) ? 0.999 : factor;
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
