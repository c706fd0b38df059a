/*
 * Passes a clicked link's url to JavaScript as onUrlClick. The constructors store the url, the
 * three-argument one also passing a surfaceId to the ViewEvent base; dispatch puts it under "url"
 * in a map and emits it for the view tag.
 */
package ctrip.android.reactnative.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.ProguardKeep;

import unnamed.ViewEvent;

/**
 * Describe:自定义事件
 */

@ProguardKeep
public class OnUrlClickEvent extends ViewEvent<OnUrlClickEvent> {

    public static final String EVENT_NAME = "onUrlClick";

    public String url;

    public OnUrlClickEvent(int viewTag, String url) {
        super(viewTag);
        this.url = url;
    }

    public OnUrlClickEvent(int surfaceId, int viewTag, String url) {
        super(surfaceId, viewTag);
        this.url = url;
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        eventData.putString("url", url);
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        // Repeats EVENT_NAME as a literal; keep the two equal so the emitted name matches the
        // constant.
        return "onUrlClick";
    }
}
