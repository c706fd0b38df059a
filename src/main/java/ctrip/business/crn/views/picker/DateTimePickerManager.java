/*
 * Exposes DateTimePicker to React Native as "DatePickerAndroid". Prop setters pass dates, limits,
 * mode and display flags straight to the view. After each prop batch, onAfterUpdateTransaction
 * attaches a change listener and calls show() while the picker reports that it has not been shown.
 * Each date change is put into a map under "date" and dispatched through sendEvent as a direct
 * event on the picker's React tag. getExportedCustomDirectEventTypeConstants registers
 * "onDateChange" as the JS prop name.
 */
package ctrip.business.crn.views.picker;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.viewmanagers.DatePickerAndroidManagerDelegate;
import com.facebook.react.viewmanagers.DatePickerAndroidManagerInterface;

import ctrip.foundation.util.StringUtil;

import java.util.Map;

import unnamed.CRNIntentUtil;

@ReactModule(name = DateTimePickerManager.NAME)
public class DateTimePickerManager extends SimpleViewManager<DateTimePicker> implements DatePickerAndroidManagerInterface<DateTimePicker> {

    public static final String NAME = "DatePickerAndroid";
    public static final String EVENT_ON_DATE_CHANGE = "onDateChange";
    private final ViewManagerDelegate<DateTimePicker> mDelegate;

    public DateTimePickerManager() {
        mDelegate = new DatePickerAndroidManagerDelegate<>(this);
    }

    @Nullable
    @Override
    public ViewManagerDelegate<DateTimePicker> getDelegate() {
        return mDelegate;
    }

    @Override
    public DateTimePicker createViewInstance(ThemedReactContext context) {
        return new DateTimePicker(context);
    }

    @Override
    public void onAfterUpdateTransaction(final DateTimePicker dateTimePicker) {
        super.onAfterUpdateTransaction(dateTimePicker);
        // The check runs on every batch, so the listener and show() are set up again in any batch
        // where isHasShowed is still false. Later batches only update props.
        if (!dateTimePicker.isHasShowed()) {
            dateTimePicker.setOnDateChangeListener(new DateTimePicker.OnDateChangeListener() {
                @Override
                public void onDateChange(long current) {
                    WritableMap writableMap = Arguments.createMap();
                    // WritableMap has no long setter. A double holds whole numbers exactly up to
                    // 2^53, so the long value stays exact up to that size.
                    writableMap.putDouble("date", (double) current);
                    relayEvent(DateTimePickerManager.this, dateTimePicker, EVENT_ON_DATE_CHANGE, writableMap);
                }
            });
            dateTimePicker.show();
        }
    }

    /**
     * Prefixes keys that start with "on": "onDateChange" becomes "topOnDateChange", and other keys
     * pass through unchanged. Only the first "on" is replaced.
     */
    private String eventKeyTransform(String key) {
        return key.startsWith("on") ? key.replaceFirst("on", "topOn") : key;
    }

    /**
     * Static entry point that forwards to the instance's sendEvent.
     */
    public static void relayEvent(DateTimePickerManager manager, View view, String eventName, WritableMap eventData) {
        manager.sendEvent(view, eventName, eventData);
    }

    private void sendEvent(View view, String eventName, @Nullable WritableMap eventData) {
        // Nothing is sent unless the view sits in a ReactContext and carries a React tag, meaning
        // its id is not -1 (View.NO_ID). A missing dispatcher also drops the event.
        if (view != null && view.getContext() != null && view.getContext() instanceof ReactContext && view.getId() != -1) {
            final ReactContext reactContext = (ReactContext) view.getContext();
            final int webViewId = view.getId();
            EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, webViewId);
            if (eventDispatcher != null) {
                // The event carries the view's surface id and returns the given name and data
                // unchanged; eventData may be null.
                eventDispatcher.dispatchEvent(new Event(UIManagerHelper.getSurfaceId(view), webViewId) {
                    @Override
                    public String getEventName() {
                        return eventName;
                    }

                    @Override
                    public WritableMap getEventData() {
                        return eventData;
                    }
                });
            }
        }
    }


    @Override
    @ReactProp(name = "date")
    public void setDate(DateTimePicker view, String date) {
        view.setCurrentDate(CRNIntentUtil.parseDate(date));
    }

    @Override
    @ReactProp(name = "minimumDate")
    public void setMinimumDate(DateTimePicker view, String date) {
        view.setMinDate(CRNIntentUtil.parseDate(date));
    }

    @Override
    @ReactProp(name = "maximumDate")
    public void setMaximumDate(DateTimePicker view, String date) {
        view.setMaxDate(CRNIntentUtil.parseDate(date));
    }

    @Override
    @ReactProp(name = "displayPast")
    public void setDisplayPast(DateTimePicker view, boolean displayPast) {
        view.enableDisplayPast(displayPast);
    }

    @Override
    @ReactProp(name = "minuteInterval")
    public void setMinuteInterval(DateTimePicker view, int minuteInterval) {
        view.setMinuteInterval(minuteInterval);
    }

    @Override
    @ReactProp(name = "mode")
    public void setMode(DateTimePicker view, String mode) {
        // "date" and "time" select those types; any other value falls back to DATE_TIME.
        if (StringUtil.equals("date", mode)) {
            view.setType(DateTimePicker.Type.DATE);
        } else if (StringUtil.equals("time", mode)) {
            view.setType(DateTimePicker.Type.TIME);
        } else {
            view.setType(DateTimePicker.Type.DATE_TIME);
        }
    }

    @Override
    @ReactProp(name = "displayDatetimeYearText")
    public void setDisplayDatetimeYearText(DateTimePicker view, boolean displayDatetimeYearText) {
        view.setData_time_showYearText(displayDatetimeYearText);
    }

    @Override
    public void setDateString(DateTimePicker view, @Nullable String value) {

    }

    @Override
    public void setTimePickerVersion(DateTimePicker view, @Nullable String value) {

    }

    // maps "topOnDateChange" to the "onDateChange" JS prop
    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // The key is derived from EVENT_ON_DATE_CHANGE, so both names change together.
        return MapBuilder.of(
                eventKeyTransform(EVENT_ON_DATE_CHANGE),
                MapBuilder.of("registrationName", EVENT_ON_DATE_CHANGE));
    }

    @Override
    public String getName() {
        return NAME;
    }
}
