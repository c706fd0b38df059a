/*
 * Shows a bottom-anchored dialog with year, month and day wheels that can only reach dates between
 * a first and a last date, and reports the confirmed date to a listener. The constructor copies
 * and orders the bounds and clamps the start date into them. onCreate builds the views, puts the
 * wheels on the start date and hooks year and month changes to updateRanges. updateRanges narrows
 * the month and day wheels after each change, so the wheels never show a date outside the bounds.
 * The button texts and title are read only in onCreate.
 */
package ctrip.android.basebusiness.ui.wheeldatepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A date chooser at the bottom of the screen: year, month and day wheels between a first and a
 * last date, with cancel and confirm. Confirm reports the date with a 1-based month.
 */
public class CtripWheelDatePickDialog extends Dialog {

    public interface OnDateChangedListener {
        void birthDateChanged(int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Private copies made in the constructor, so later changes to the caller's calendars can't
     * move the range; selected is only the starting position, and the wheels hold the live choice.
     */
    private final Calendar minDate;
    private final Calendar maxDate;
    private final Calendar selected;
    private final OnDateChangedListener listener;
    private CharSequence title;
    /**
     * Defaults that setPositiveText and setNegativeText replace only with non-empty text.
     */
    private CharSequence positiveText = "确定";
    private CharSequence negativeText = "取消";

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public CtripWheelDatePickDialog(Context context, Calendar current, Calendar min, Calendar max, OnDateChangedListener listener) {
        super(context);
        // A null bound falls back to the start date, and if that is null too, copy gives the
        // current moment.
        this.minDate = copy(min != null ? min : current);
        this.maxDate = copy(max != null ? max : current);
        // A last date before the first collapses the range to the first date alone.
        if (this.maxDate.before(this.minDate)) {
            this.maxDate.setTimeInMillis(this.minDate.getTimeInMillis());
        }
        this.selected = copy(current != null ? current : Calendar.getInstance());
        // The start date is pulled into the range: with 2020-03-15..2022-08-10 and a start of
        // 2019-01-01, the wheels open on 2020-03-15.
        if (selected.before(minDate)) {
            selected.setTimeInMillis(minDate.getTimeInMillis());
        } else if (selected.after(maxDate)) {
            selected.setTimeInMillis(maxDate.getTimeInMillis());
        }
        this.listener = listener;
    }

    private static Calendar copy(Calendar calendar) {
        Calendar result = Calendar.getInstance();
        if (calendar != null) {
            result.setTimeInMillis(calendar.getTimeInMillis());
        }
        return result;
    }

    /**
     * Only stored for onCreate, so, like the button texts, it takes effect only when set before
     * the dialog is first shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setPositiveText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            positiveText = text;
        }
    }

    public void setNegativeText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            negativeText = text;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(negativeText, 0xFF666666);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = barText(title, 0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        TextView confirm = barText(positiveText, 0xFF0086F6);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month wheel holds 1..12, so the listener gets a 1-based month, unlike
                // Calendar.MONTH.
                dismiss();
                if (listener != null) {
                    listener.birthDateChanged(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                }
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout wheels = new LinearLayout(context);
        yearPicker = wheel(wheels);
        monthPicker = wheel(wheels);
        dayPicker = wheel(wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setValue(selected.get(Calendar.YEAR));
        // Day changes narrow nothing, so only the year and month wheels get this listener.
        NumberPicker.OnValueChangeListener rangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        yearPicker.setOnValueChangedListener(rangeListener);
        monthPicker.setOnValueChangedListener(rangeListener);
        // Before the first updateRanges the month wheel still has its default range, which clamps
        // this value; updateRanges sets the real month range, the second setValue then lands, and
        // the second updateRanges sizes the day wheel for that month.
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        updateRanges();
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        updateRanges();
        // Set last, once the day wheel's range fits the chosen month.
        dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Full width at the bottom, with the transparent window background showing only the
            // white root.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Limits the month wheel to the months of the chosen year inside the range, and the day wheel
     * to the days of the chosen month inside the range.
     */
    private void updateRanges() {
        // Example with 2020-03-15..2022-08-10: year 2020 allows months 3..12, and month 3 then
        // allows days 15..31; year 2022, month 8 allows days 1..10.
        int year = yearPicker.getValue();
        int minMonth = year == minDate.get(Calendar.YEAR) ? minDate.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == maxDate.get(Calendar.YEAR) ? maxDate.get(Calendar.MONTH) + 1 : 12;
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);
        // Read after the new limits, which pull the wheel's value into them, so a month left
        // outside the range is already corrected.
        int month = monthPicker.getValue();

        Calendar calendar = Calendar.getInstance();
        // Clearing the fields and using day 1 lets getActualMaximum give the length of the chosen
        // month.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int minDay = year == minDate.get(Calendar.YEAR) && month == minDate.get(Calendar.MONTH) + 1 ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == maxDate.get(Calendar.YEAR) && month == maxDate.get(Calendar.MONTH) + 1) {
            maxDay = Math.min(maxDay, maxDate.get(Calendar.DAY_OF_MONTH));
        }
        dayPicker.setMinValue(minDay);
        // Math.max keeps the maximum from falling below the minimum.
        dayPicker.setMaxValue(Math.max(minDay, maxDay));
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(getContext());
        // Keeps the inner text field from taking focus, so the value is chosen by scrolling, not
        // typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The wheel stops at its ends instead of wrapping around.
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private TextView barText(CharSequence text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(float value) {
        // The cast drops any fraction of a pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
