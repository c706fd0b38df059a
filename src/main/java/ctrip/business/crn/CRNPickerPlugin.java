/*
 * Shows native wheel dialogs for picking a date or a time and returns the user's choice to JS as a
 * millisecond timestamp under "selectValue". Each bridge method converts the map into a params
 * bean whose -1 fields mean "not given" and builds Calendar bounds and a start value from it. It
 * then wires a listener that invokes the callback when a value is picked. Nothing calls the
 * callback if the dialog closes without a selection.
 */
package ctrip.business.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import ctrip.android.basebusiness.ui.picker.CtripTimePicker;
import ctrip.android.basebusiness.ui.picker.CtripTimePickerDialog;
import ctrip.android.basebusiness.ui.wheeldatepicker.CtripWheelDatePickDialog;
import ctrip.foundation.ProguardKeep;

import java.util.Calendar;

import unnamed.CRNBridgeMethod;
import unnamed.CRNNativePlugin;
import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

public class CRNPickerPlugin implements CRNNativePlugin {

    @Override
    public String getPluginName() {
        return "Picker";
    }

    @CRNBridgeMethod("showDatePicker")
    public void showDatePicker(Activity context, String callbackId, ReadableMap data, final Callback callback) {
        DatePickerParams params = ReactJsonConverter.toBean(data, DatePickerParams.class);
        Calendar minDate = Calendar.getInstance();
        // Only year, month and day are set, so the lower bound is the first of January of minYear
        // (1900 when -1) at the current time of day. For minYear 2000 the earliest pickable day is
        // January 1, 2000.
        minDate.set(Calendar.YEAR, params.minYear == -1 ? 1900 : params.minYear);
        minDate.set(Calendar.MONTH, Calendar.JANUARY);
        minDate.set(Calendar.DAY_OF_MONTH, 1);
        Calendar maxDate = Calendar.getInstance();
        // Only the year changes, so the upper bound keeps today's month, day and time. For maxYear
        // 2030 it is today's month and day in 2030; with -1 it is simply now.
        maxDate.set(Calendar.YEAR, params.maxYear == -1 ? maxDate.get(Calendar.YEAR) : params.maxYear);

        Calendar currentDate = Calendar.getInstance();
        // -1 keeps the dialog starting on now; any other value is read as epoch milliseconds.
        if (params.initDate != -1) {
            currentDate.setTimeInMillis(params.initDate);
        }
        CtripWheelDatePickDialog dialog = new CtripWheelDatePickDialog(context, currentDate, minDate, maxDate,
                new CtripWheelDatePickDialog.OnDateChangedListener() {
                    @Override
                    public void birthDateChanged(int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        // The listener's month is taken as 1-based and shifted to Calendar's
                        // 0-based index, so month 3 becomes index 2, March. Hours, minutes and
                        // seconds stay at the moment of selection, so the timestamp is not
                        // midnight.
                        calendar.set(year, month - 1, day);
                        WritableNativeMap result = new WritableNativeMap();
                        // Bridge numbers are doubles, and epoch milliseconds stay well below 2^53,
                        // so the value crosses exactly.
                        result.putDouble("selectValue", calendar.getTimeInMillis());
                        CallbackHelper.invokeCallback(callback, result);
                    }
                });
        dialog.setTitle(params.title);
        dialog.setPositiveText(params.positiveText);
        dialog.setNegativeText(params.negativeText);
        dialog.show();
    }

    @CRNBridgeMethod("showTimePicker")
    public void showTimePicker(Activity context, String callbackId, ReadableMap data, final Callback callback) {
        TimePickerParams params = ReactJsonConverter.toBean(data, TimePickerParams.class);
        Calendar currentTime = Calendar.getInstance();
        if (params.initTime != -1) {
            currentTime.setTimeInMillis(params.initTime);
        }
        CtripTimePickerDialog dialog = new CtripTimePickerDialog(context, new CtripTimePickerDialog.OnCtripTimeSetListener() {
            @Override
            public void onTimeSet(CtripTimePicker view, int hourOfDay, int minute) {
                // The chosen hour and minute are applied to today's date, and seconds and
                // milliseconds keep their current values. The result is therefore a timestamp
                // today at the picked time, not a bare time of day.
                Calendar selectTime = Calendar.getInstance();
                selectTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selectTime.set(Calendar.MINUTE, minute);
                WritableNativeMap result = new WritableNativeMap();
                result.putDouble("selectValue", selectTime.getTimeInMillis());
                CallbackHelper.invokeCallback(callback, result);
            }
        }, currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), true);
        dialog.show();
    }

    @ProguardKeep
    public static class DatePickerParams {
        /**
         * 对话框标题
         */
        public String title = "选择日期";
        /**
         * 确定按钮文案
         */
        public String positiveText = "确定";
        /**
         * 取消按钮文案
         */
        public String negativeText = "取消";
        /**
         * 可选最小年份
         */
        public int minYear = -1;
        /**
         * 可选最大年份
         */
        public int maxYear = -1;
        /**
         * 默认日期时间戳
         */
        public long initDate = -1;
    }

    @ProguardKeep
    public static class TimePickerParams {
        /**
         * -1 starts the dialog at the current time; otherwise only the hour and minute of this
         * epoch-millisecond value seed the picker.
         */
        public long initTime = -1;
    }

}
