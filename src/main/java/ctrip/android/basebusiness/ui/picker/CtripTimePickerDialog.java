package ctrip.android.basebusiness.ui.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Calendar;

import unnamed.DrawableResources2;
import unnamed.ResourceIds5;
import unnamed.StringRes;
import unnamed.StyleRes;
import unnamed.TabLayoutIds;

/**
 * Alert dialog around a CtripTimePicker whose title always shows the picked time. The title uses
 * the device's time format, so it can differ from the picker's own 24-hour/AM-PM mode.
 */
public class CtripTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        CtripTimePicker.OnCtripTimeChangedListener {

    /**
     * The callback interface used to indicate the user is done filling in
     * the time (they clicked on the 'Set' button).
     */
    public interface OnCtripTimeSetListener {

        /**
         * @param view  The view associated with this listener.
         * @param hourOfDay The hour that was set.
         * @param minute    The minute that was set.
         */
        void onTimeSet(CtripTimePicker view, int hourOfDay, int minute);
    }

    private static final String IS_24_HOUR = "is24hour";
    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";

    private final CtripTimePicker mTimePicker;
    private final OnCtripTimeSetListener mCallback;
    private final Calendar mCalendar;
    private final java.text.DateFormat mDateFormat;

    int nInitialHourOfDay;
    int nInitialMinute;
	boolean bIs24HourView;

    private int nInitialStartHour;
    private int nInitialStartMinute;
    private int nInitialEndHour;
    private int nInitialEndMinute;

    /**
     * @param context Parent.
     * @param callBack    How parent is notified.
     * @param hourOfDay The initial hour.
     * @param minute    The initial minute.
     */
    public CtripTimePickerDialog(Context context,
                                 OnCtripTimeSetListener callBack,
                                 int hourOfDay, int minute, boolean is24HourView) {
        // Uses the default theme and a minute step of 1, so every minute can be selected.
        this(context, StyleRes.CtripDialog, callBack, hourOfDay, minute, 1, is24HourView);
    }

    /**
     * @param context  Parent.
     * @param callBack     How parent is notified.
     * @param hourOfDay  The initial hour.
     * @param minute     The initial minute.
     * @param minuteStep 选择分钟的步长.
     * @param is24HourView Whether this is a 24 hour view, or AM/PM.
     */
    public CtripTimePickerDialog(Context context, OnCtripTimeSetListener callBack,
                                 int hourOfDay, int minute, int minuteStep, boolean is24HourView) {
        this(context, StyleRes.CtripDialog, callBack, hourOfDay, minute, minuteStep, is24HourView);
    }

    /**
     * @param context  Parent.
     * @param themeResId  the resource ID of the theme against which to inflate
     *            this dialog, or <code>0</code> to use the parent
     *            {@link Context}'s
     * @param callBack    How parent is notified.
     * @param hourOfDay The initial hour.
     * @param minute    The initial minute.
     * @param minuteStep 选择分钟的步长
     * @param is24HourView Whether this is a 24 hour view, or AM/PM.
     */
    public CtripTimePickerDialog(Context context,
                                 int themeResId,
                                 OnCtripTimeSetListener callBack,
                                 int hourOfDay, int minute, int minuteStep, boolean is24HourView) {
        super(context, themeResId);
        mCallback = callBack;
        nInitialHourOfDay = hourOfDay;
        nInitialMinute = minute;
        bIs24HourView = is24HourView;

        mDateFormat = android.text.format.DateFormat.getTimeFormat(context);
        mCalendar = Calendar.getInstance();
        // Must run after mDateFormat and mCalendar are assigned, because updateTitle uses both.
        updateTitle(nInitialHourOfDay, nInitialMinute);

        setButton(BUTTON_NEGATIVE, context.getText(StringRes.system_set_title), this);
        // With a null listener this button only dismisses the dialog; onTimeSet is not called for
        // it.
        setButton(BUTTON_POSITIVE, context.getText(StringRes.cancel), (OnClickListener) null);
        setIcon(DrawableResources2.common_ic_dialog_time);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(TabLayoutIds.common_ctrip_time_picker_dialog, null);
        setView(view);

        mTimePicker = view.findViewById(ResourceIds5.timePicker);

        // These bounds cover the whole day (00:00 to 23:59), so onTimeChanged allows minutes 0 to
        // 59 for every hour.
        nInitialStartHour = 0;
        nInitialStartMinute = 0;
        nInitialEndHour = 23;
        nInitialEndMinute = 59;

        // initialize state
        mTimePicker.setCurrentHour(nInitialHourOfDay);
        mTimePicker.setCurrentMinute(nInitialMinute);
        mTimePicker.setMinuteStep(minuteStep);
        mTimePicker.setIs24HourView(bIs24HourView);
        mTimePicker.setOnTimeChangedListener(this);
    }

    /**
     * Only the button registered with this listener reaches here. With no callback, the click does
     * nothing beyond the dialog's own dismissal.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (mCallback != null) {
            mTimePicker.clearFocus();
            mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(),
                    mTimePicker.getCurrentMinute());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match those written in onSaveInstanceState. The minute step is not saved, so it is
        // not restored here.
        int hour = savedInstanceState.getInt(HOUR);
        int minute = savedInstanceState.getInt(MINUTE);
        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
        mTimePicker.setIs24HourView(savedInstanceState.getBoolean(IS_24_HOUR));
        // Re-registered so that changes after a restore still go through the minute clamping.
        mTimePicker.setOnTimeChangedListener(this);
        updateTitle(hour, minute);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(HOUR, mTimePicker.getCurrentHour());
        state.putInt(MINUTE, mTimePicker.getCurrentMinute());
        state.putBoolean(IS_24_HOUR, mTimePicker.is24HourView());
        return state;
    }

    /**
     * Only hour and minute are set. The date part of mCalendar is not shown by the time format.
     * Example: 14 and 5 show as "14:05" or "2:05 PM", depending on the device's 24-hour setting.
     */
    private void updateTitle(int hour, int minute) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        setTitle(mDateFormat.format(mCalendar.getTime()));
    }

    @Override
    public void onTimeChanged(CtripTimePicker arg0, int hour, int minute) {
        // Minutes are limited only at the boundary hours. If the start were 8:30, hour 8 would
        // allow minutes 30 to 59 and every other hour 0 to 59.
        int nMinuteStart = hour == nInitialStartHour ? nInitialStartMinute : 0;
        int nMinuteEnd = hour == nInitialEndHour ? nInitialEndMinute : 59;
        // The minute returned by setMinuteRange replaces the incoming one, so the title and the
        // picker show the same value.
        minute = mTimePicker.setMinuteRange(nMinuteStart, nMinuteEnd, minute);
        updateTitle(hour, minute);
        mTimePicker.setCurrentMinute(minute);
    }
}
