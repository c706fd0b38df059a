/*
 * Sends a date picked in the wheel dialog to the page's callback as epoch milliseconds.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.basebusiness.ui.wheeldatepicker.CtripWheelDatePickDialog;

import java.util.Calendar;

public class DateChangedListener implements CtripWheelDatePickDialog.OnDateChangedListener {

    public final DatePickerTask task;

    public DateChangedListener(DatePickerTask task) {
        this.task = task;
    }

    @Override
    public void birthDateChanged(int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, so monthOfYear 12 becomes 11. Only the date fields are set,
        // so the time of day stays that of the current moment.
        cal.set(year, monthOfYear - 1, dayOfMonth);
        task.plugin.callBackToH5(task.command.getCallbackTagName(), cal.getTimeInMillis() * 1.0);
    }
}
