/*
 * Reports a selected date to JavaScript as onDidSelectedDate, in one of two shapes fixed by which
 * constructor runs: the two-argument form keeps one date, while the three-argument form builds a
 * two-element array of start and end. serializeEventData checks isSingle to put either a number or
 * that array under the same "date" key, and dispatch emits the map for the view tag.
 */
package ctrip.android.reactnative.events;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.foundation.ProguardKeep;

import unnamed.ViewEvent;

/**
 * Describe:日历事件类
 */

@ProguardKeep
public class OnDidSelectedDateEvent extends ViewEvent<OnDidSelectedDateEvent> {
    public static final String EVENT_NAME = "onDidSelectedDate";

    // 用于区分是单个参数还是数组
    public boolean isSingle = true;
    public long singeleDate;
    public WritableArray dateArray;

    public OnDidSelectedDateEvent(int viewTag, long singeleDate) {
        super(viewTag);
        this.singeleDate = singeleDate;
        isSingle = true;
    }

    public OnDidSelectedDateEvent(int viewTag, long startDate, long endDate) {
        super(viewTag);
        dateArray = new WritableNativeArray();
        dateArray.pushDouble(startDate);
        dateArray.pushDouble(endDate);
        // Marks the range shape so serialization reads dateArray; singeleDate keeps its default of
        // 0 in this case.
        isSingle = false;
    }

    private WritableMap serializeEventData() {
        WritableMap eventData = Arguments.createMap();
        if (isSingle) {
            eventData.putDouble("date", singeleDate);
        } else {
            eventData.putArray("date", dateArray);
        }
        return eventData;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
    }

    @Override
    public String getEventName() {
        return "onDidSelectedDate";
    }
}
