/*
 * Sends a view's height from native code to JavaScript as the onGetCurrentViewHeight event: the
 * constructor stores the tag and height, and dispatch builds a map holding the height under
 * "viewHeight" and emits it for that view tag.
 */
package ctrip.android.reactnative.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.ProguardKeep;

import unnamed.ViewEvent;

/**
 * Describe: 视图高度回调事件类
 */

@ProguardKeep
public class OnGetCurrentViewHeightEvent extends ViewEvent<OnGetCurrentViewHeightEvent> {

    public static final String EVENT_NAME = "onGetCurrentViewHeight";
    public int viewHeight;

    public OnGetCurrentViewHeightEvent(int viewTag, int height) {
        super(viewTag);
        viewHeight = height;
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // Passed as an int unchanged, with no pixel-to-dp conversion, so JS receives the value in
        // whatever unit the caller measured.
        eventData.putInt("viewHeight", viewHeight);

        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return "onGetCurrentViewHeight";
    }
}
