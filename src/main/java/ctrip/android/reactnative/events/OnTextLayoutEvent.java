/*
 * Reports a rendered text view's size to JavaScript as onTextLayout. The constructor takes integer
 * pixel width and height and stores them as floats; serializeEventData divides each by the
 * application's display density at send time, and dispatch emits the result for the view tag.
 */
package ctrip.android.reactnative.events;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;

import unnamed.ViewEvent;

/**
 * 当text view 被渲染出来之后，该事件会被触发，并返回其宽高
 */
@ProguardKeep
public class OnTextLayoutEvent extends ViewEvent<OnTextLayoutEvent> {

    public static final String EVENT_NAME = "onTextLayout";

    public float width;
    public float height;

    public OnTextLayoutEvent(int viewTag, int w, int h) {
        super(viewTag);
        width  = w;
        height = h;
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        //返回数据给js端的时候，按屏幕密度将像素换算为dp
        Resources resources = FoundationContextHolder.getApplication().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Example: 300 by 75 pixels at density 2.0 gives width 150.0 and height 37.5; density is
        // read when the event is serialized, not when it is built.
        float density  = displayMetrics.density;
        eventData.putDouble("width",width/density);
        eventData.putDouble("height",height/density);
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
