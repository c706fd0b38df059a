/*
 * Tells JavaScript that an image was clicked, sending its address as onImgClick. Either
 * constructor stores the url, the three-argument one also passing a surfaceId to the ViewEvent
 * base; dispatch then wraps the url in a map and emits it for the view tag.
 */
package ctrip.android.reactnative.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.ProguardKeep;

import unnamed.ViewEvent;

@ProguardKeep
public class OnImageClickEvent extends ViewEvent<OnImageClickEvent>{

    public static final String EVENT_NAME = "onImgClick";

    public String imgeUrl;

    public OnImageClickEvent(int viewTag, String imgeUrl) {
        super(viewTag);
        this.imgeUrl = imgeUrl;
    }

    public OnImageClickEvent(int surfaceId, int viewTag, String imgeUrl) {
        super(surfaceId, viewTag);
        this.imgeUrl = imgeUrl;
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        // The key sent is "imageUrl" although the field is imgeUrl; JS reads this key.
        eventData.putString("imageUrl", imgeUrl);
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }
}
