/*
 * Keeps a time of day as currentHour (0-23) and currentMinute, and shows it on two NumberPicker
 * wheels laid side by side. When the user turns a wheel, its value is turned back into the stored
 * hour or minute and both are reported through the listener. The public setters only clamp the
 * stored value and redraw through updateHourWheel and updateMinuteWheel, and NumberPicker.setValue
 * does not fire the value listeners, so setters never notify. The minute wheel holds indexes into
 * labels built from minuteStart, minuteEnd and minuteStep, and updateMinuteWheel moves the stored
 * minute onto that grid.
 */
package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Hour and minute wheels. Minutes move in steps (setMinuteStep) and can be limited to a range;
 * in 12-hour view the hour wheel shows 1-12 while the hour kept is still 0-23.
 */
public class CtripTimePicker extends LinearLayout {

    public interface OnCtripTimeChangedListener {
        void onTimeChanged(CtripTimePicker view, int hourOfDay, int minute);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private OnCtripTimeChangedListener listener;
    private boolean is24HourView = true;
    private int minuteStep = 1;
    private int minuteStart = 0;
    private int minuteEnd = 59;
    private int currentHour;
    private int currentMinute;

    public CtripTimePicker(Context context) {
        this(context, null);
    }

    public CtripTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtripTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        // Keeps focus out of each NumberPicker's inner text field, so a tap turns the wheel
        // instead of opening the soft keyboard.
        hourPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(hourPicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(minutePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // In 12-hour view the wheel shows 1-12, so 12 maps to 0 and the half of the day
                // comes from the previous currentHour: at 15:00, picking 12 gives 0+12 = 12 and
                // picking 11 gives 23. In 24-hour view the modulo leaves 0-23 unchanged.
                int hour = newVal % (is24HourView ? 24 : 12);
                if (!is24HourView && currentHour >= 12) {
                    hour += 12;
                }
                currentHour = hour;
                notifyChanged();
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is a row index, not a minute: with start 10 and step 15, index 2 is 10 +
                // 2*15 = 40.
                currentMinute = minuteStart + newVal * minuteStep;
                notifyChanged();
            }
        });
        // Fills the wheels from the defaults (0:00, minutes 0-59 in steps of 1) without firing the
        // listeners set above.
        updateHourWheel();
        updateMinuteWheel();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onTimeChanged(this, currentHour, currentMinute);
        }
    }

    public void setOnTimeChangedListener(OnCtripTimeChangedListener listener) {
        this.listener = listener;
    }

    public Integer getCurrentHour() {
        return currentHour;
    }

    public void setCurrentHour(Integer hour) {
        // A null hour becomes 0 and others are clamped to 0-23, so 25 becomes 23; the listener is
        // not told.
        currentHour = Math.max(0, Math.min(23, hour == null ? 0 : hour));
        updateHourWheel();
    }

    public Integer getCurrentMinute() {
        return currentMinute;
    }

    public void setCurrentMinute(Integer minute) {
        // Clamped into the minute range first; updateMinuteWheel then moves it down onto the step
        // grid.
        currentMinute = Math.max(minuteStart, Math.min(minuteEnd, minute == null ? 0 : minute));
        updateMinuteWheel();
    }

    public void setMinuteStep(int step) {
        // A zero or negative step falls back to 1, which keeps the division in updateMinuteWheel
        // from failing.
        minuteStep = step > 0 ? step : 1;
        updateMinuteWheel();
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    public void setIs24HourView(Boolean is24Hour) {
        // null counts as 24-hour view.
        is24HourView = is24Hour == null || is24Hour;
        updateHourWheel();
    }

    /**
     * Limits the minutes to start..end and returns the given minute moved into that range (and onto
     * the step).
     */
    public int setMinuteRange(int start, int end, int minute) {
        minuteStart = Math.max(0, Math.min(59, start));
        // end is never below start, so the wheel always has at least one row: start 50 with end 20
        // gives the range 50-50.
        minuteEnd = Math.max(minuteStart, Math.min(59, end));
        currentMinute = Math.max(minuteStart, Math.min(minuteEnd, minute));
        updateMinuteWheel();
        // Returns the minute after updateMinuteWheel has snapped it: with range 0-59 and step 15,
        // minute 40 comes back as 30.
        return currentMinute;
    }

    private void updateHourWheel() {
        hourPicker.setDisplayedValues(null);
        if (is24HourView) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(currentHour);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            // Both 0 and 12 show as 12; 13 shows as 1.
            int hour12 = currentHour % 12;
            hourPicker.setValue(hour12 == 0 ? 12 : hour12);
        }
    }

    private void updateMinuteWheel() {
        // One row for each step that fits: 0-59 with step 15 gives 59/15 + 1 = 4 rows, 00, 15, 30,
        // 45.
        int count = (minuteEnd - minuteStart) / minuteStep + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = String.format(java.util.Locale.US, "%02d", minuteStart + i * minuteStep);
        }
        // The old labels are cleared before the range changes, so a shorter label array is never
        // paired with a larger range.
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(count - 1);
        minutePicker.setDisplayedValues(labels);
        // The index rounds down and is clamped to the rows, and currentMinute is rewritten to that
        // row's minute.
        int index = Math.max(0, Math.min(count - 1, (currentMinute - minuteStart) / minuteStep));
        currentMinute = minuteStart + index * minuteStep;
        minutePicker.setValue(index);
    }
}
