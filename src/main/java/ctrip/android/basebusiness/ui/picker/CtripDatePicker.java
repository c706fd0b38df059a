/*
 * Keeps the year, month and day fields in step with three NumberPicker wheels. A user change on
 * any wheel reads all three wheels into the fields and calls the listener. Programmatic setters
 * clamp the value into the wheel's range and set the wheel directly, and that does not call the
 * listener. The day range is 1-31 until a caller narrows it, whatever month is shown.
 */
package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year, month and day wheels (months 0-11 as in Calendar). Each wheel can be limited to a range;
 * the day wheel can be hidden to pick a month only. The listener hears every change.
 */
public class CtripDatePicker extends LinearLayout {

    public interface OnCtripDateChangedListener {
        boolean onDateChanged(CtripDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * The wheels are added in year, month, day order, which sets their left-to-right order.
     */
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnCtripDateChangedListener listener;
    private int year;
    private int month;
    private int day;

    public CtripDatePicker(Context context) {
        this(context, null);
    }

    public CtripDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtripDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = wheel(context);
        monthPicker = wheel(context);
        dayPicker = wheel(context);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH);
        day = now.get(Calendar.DAY_OF_MONTH);
        // The default years are 1900-2100. updateDate widens this range to include the year it is
        // given.
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Shows the 0-based month as 1-12 while the wheel value stays 0-11, e.g. 0 shows
                // "1".
                return String.valueOf(value + 1);
            }
        });
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // All three wheels are read, not just the one that changed, so the fields always
                // match the wheels.
                year = yearPicker.getValue();
                month = monthPicker.getValue();
                day = dayPicker.getValue();
                notifyChanged();
            }
        };
        yearPicker.setOnValueChangedListener(changeListener);
        monthPicker.setOnValueChangedListener(changeListener);
        dayPicker.setOnValueChangedListener(changeListener);
        // The wheels start at today's date.
        showValues();
    }

    private NumberPicker wheel(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the wheels' text fields from taking focus, so values are
        // picked by scrolling.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return picker;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onDateChanged(this, year, month, day);
        }
    }

    private void showValues() {
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        dayPicker.setValue(day);
    }

    public void init(int year, int monthOfYear, int dayOfMonth, OnCtripDateChangedListener listener, boolean showDay) {
        this.listener = listener;
        // Hiding the day wheel keeps its value, which the listener and getDayOfMonth still report.
        dayPicker.setVisibility(showDay ? View.VISIBLE : View.GONE);
        updateDate(year, monthOfYear, dayOfMonth);
    }

    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        // The year range is widened and never narrowed; e.g. with 1900-2100 and year 1850 the
        // range becomes 1850-2100.
        setYearRange(Math.min(yearPicker.getMinValue(), year), Math.max(yearPicker.getMaxValue(), year), year);
        // The month and day are only clamped to the wheels' ranges, so day 40 becomes 31 and day
        // 31 stays 31 whatever the month.
        this.month = clamp(monthOfYear, monthPicker.getMinValue(), monthPicker.getMaxValue());
        this.day = clamp(dayOfMonth, dayPicker.getMinValue(), dayPicker.getMaxValue());
        // The listener is not called for this update.
        showValues();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }

    public void setCurrentMonth(int month) {
        this.month = clamp(month, monthPicker.getMinValue(), monthPicker.getMaxValue());
        monthPicker.setValue(this.month);
    }

    public void setCurrentDay(int day) {
        this.day = clamp(day, dayPicker.getMinValue(), dayPicker.getMaxValue());
        dayPicker.setValue(this.day);
    }

    public void setYearRange(int start, int end) {
        setYearRange(start, end, year);
    }

    public int setYearRange(int start, int end, int year) {
        yearPicker.setMinValue(start);
        // An end below the start collapses the range to the start year; e.g. setYearRange(2020,
        // 2010, y) allows only 2020.
        yearPicker.setMaxValue(Math.max(start, end));
        this.year = clamp(year, start, Math.max(start, end));
        yearPicker.setValue(this.year);
        return this.year;
    }

    public void setMonthRange(int start, int end) {
        setMonthRange(start, end, month);
    }

    /** Limits the months to start..end (0-11); returns the month moved into the range. */
    public int setMonthRange(int start, int end, int month) {
        // Both ends are forced into 0-11, with to no less than from. E.g. (-3, 20, 5) gives 0-11
        // and month 5, and (8, 3, 1) gives 8-8 and month 8.
        int from = clamp(start, 0, 11);
        int to = clamp(end, from, 11);
        monthPicker.setMinValue(from);
        monthPicker.setMaxValue(to);
        this.month = clamp(month, from, to);
        monthPicker.setValue(this.month);
        return this.month;
    }

    public void setDayRange(int start, int end) {
        setDayRange(start, end, day);
    }

    /** Limits the days to start..end (1-31); returns the day moved into the range. */
    public int setDayRange(int start, int end, int day) {
        int from = clamp(start, 1, 31);
        int to = clamp(end, from, 31);
        // Old labels are cleared first so labels sized for the previous range are not kept on the
        // new one.
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(from);
        dayPicker.setMaxValue(to);
        this.day = clamp(day, from, to);
        dayPicker.setValue(this.day);
        return this.day;
    }

    /**
     * Limits the days to start..end and shows them with the given labels, one per day from start
     * (labels of another count are ignored and the numbers shown).
     */
    public void setDayRange(int start, int end, String[] dayLabels) {
        dayPicker.setDisplayedValues(null);
        setDayRange(start, end, day);
        // The count is taken after clamping; e.g. setDayRange(0, 5, labels) gives days 1-5 and
        // needs exactly 5 labels.
        if (dayLabels != null && dayLabels.length == dayPicker.getMaxValue() - dayPicker.getMinValue() + 1) {
            dayPicker.setDisplayedValues(dayLabels);
        }
    }

    private static int clamp(int value, int min, int max) {
        // Expects min <= max, which the callers ensure by clamping the upper end to the lower one;
        // e.g. clamp(40, 1, 31) is 31.
        return Math.max(min, Math.min(max, value));
    }
}
