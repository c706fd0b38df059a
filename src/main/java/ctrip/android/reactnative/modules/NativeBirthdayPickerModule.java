/*
 * Shows native date-picker dialogs for JavaScript and returns the chosen date through the
 * callback. selectDate shows a wheel dialog bounded by a start year and the present. selectDateAll
 * looks for a minDate or maxDate string in params. Without either, it builds year-bounded
 * Calendars from DateRangeParams; with one, selectDateAllV2 parses yyyy-MM-dd strings and can
 * return a date string instead of a timestamp. Both selectDateAll paths answer the callback and
 * then log a dev trace of the selection. The private helpers format and parse the same zero-padded
 * year-month-day layout.
 */
package ctrip.android.reactnative.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeBirthdayPickerSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.ui.picker.DataTimePickerV2Dialog;
import ctrip.android.basebusiness.ui.picker.DateTimePickerV2;
import ctrip.android.basebusiness.ui.wheeldatepicker.CtripWheelDatePickDialog;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativeBirthdayPickerModule.NAME)
public class NativeBirthdayPickerModule extends NativeBirthdayPickerSpec {
    public static final String NAME = "BirthdayPicker";

    public NativeBirthdayPickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public void selectDate(ReadableMap params, final Callback callback) {
        // With no attached activity the method returns at once and the callback is never called.
        if (getCurrentActivity() == null)
            return;
        final SelectDateParams selectDateParams = ReactJsonConverter.toObject(params, SelectDateParams.class);
        Calendar calendarMinYear = Calendar.getInstance();
        // Only the year is changed, so this lower bound keeps today's month, day and time of day.
        calendarMinYear.set(Calendar.YEAR, selectDateParams.year);

        Calendar defaultCalendar = Calendar.getInstance();
        // A timestamp of -1 means no preset date, so the dialog opens on the current moment.
        if (selectDateParams.timestamp != -1) {
            defaultCalendar.setTimeInMillis(selectDateParams.timestamp);
        }
        // The upper bound is a fresh Calendar for the current moment.
        CtripWheelDatePickDialog dialog = new CtripWheelDatePickDialog(getCurrentActivity(), defaultCalendar, calendarMinYear, Calendar.getInstance(), new CtripWheelDatePickDialog.OnDateChangedListener() {
            @Override
            public void birthDateChanged(int year, int monthOfYear, int dayOfMonth) {
                Calendar selectCalendar = Calendar.getInstance();
                // monthOfYear is treated as 1-based while Calendar months are 0-based, so 3
                // selects Calendar month 2, which is March. The hour and minute stay at the
                // current time, because only the date fields are set.
                selectCalendar.set(year, monthOfYear - 1, dayOfMonth);
                WritableMap map = new WritableNativeMap();
                map.putDouble("timestamp", selectCalendar.getTimeInMillis() * 1.0);//单位毫秒
                // The callback receives a success map and the milliseconds as a double, since the
                // bridge carries numbers as doubles.
                CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), selectCalendar.getTimeInMillis() * 1.0);
            }
        });
        dialog.show();

    }

    /**
     * Public wrapper that other code can call to format a Calendar as year-month-day with a
     * two-digit month and day.
     */
    public static String toDateString(Calendar calendar) {
        return calendar2yyyyMMdd(calendar);
    }

    private static String calendar2yyyyMMdd(Calendar calendar) {
        // A null calendar gives an empty string.
        if (calendar == null) return "";

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added before padding; month index 2 becomes "03".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + tranInt(month) + "-" + tranInt(day);
    }

    /**
     * Returns null for a null or empty string. Otherwise the year is read from characters 0-3, the
     * month from 5-6 and the day from 8-9. If a string is too short or not numeric, the exception
     * is printed and the calendar from getCNCalendarInstance is returned without the parsed date.
     */
    private static Calendar getCalendarByDateStr(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) return null;
        Calendar calendar = DateTimePickerV2.getCNCalendarInstance();
        try {
            // Sets the time of day to midnight, and the next line clears milliseconds, so parsed
            // dates differ only by day.
            calendar.set(Integer.parseInt(dateStr.substring(0, 4)), Integer.parseInt(dateStr.substring(5, 7)) - 1, Integer.parseInt(dateStr.substring(8, 10)), 0, 0, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calendar;
    }

    /**
     * Parses the params as DateStringParams and returns silently, with no callback, if conversion
     * fails. The date strings are parsed on the calling thread, and an empty string becomes a null
     * bound or default.
     */
    private void selectDateAllV2(final ReadableMap params, final Callback callback) {
        final DateStringParams selectDateParams = ReactJsonConverter.toObject(params, DateStringParams.class);
        if (selectDateParams == null)
            return;
        final boolean callbackDateString = selectDateParams.callbackDateString;
        final Calendar minDate = getCalendarByDateStr(selectDateParams.minDate);
        final Calendar maxDate = getCalendarByDateStr(selectDateParams.maxDate);
        final Calendar defaultDate = getCalendarByDateStr(selectDateParams.defaultDate);
        // The dialog is built and shown on the UI thread. getCurrentActivity is read when the
        // runnable runs, not when the request arrived.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DataTimePickerV2Dialog pickerDialog = new DataTimePickerV2Dialog(getCurrentActivity(), DateTimePickerV2.Type.DATE
                        , defaultDate, minDate, maxDate,
                        new DataTimePickerV2Dialog.OnDateSelectedListener() {
                            @Override
                            public void dateSelected(Calendar calendar, String finalDialogTvTimeStr) {
                                Object timeStampOrDataString;
                                // In string mode the callback receives a map of the form
                                // {dateString: "yyyy-MM-dd"}. Otherwise it receives the
                                // milliseconds as a double.
                                if (callbackDateString) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("dateString", NativeBirthdayPickerModule.toDateString(calendar));
                                    } catch (JSONException e) {
                                    }
                                    timeStampOrDataString = jsonObject;
                                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.jsonToWritableMap(jsonObject));
                                } else {
                                    double timeStamp = calendar.getTimeInMillis() * 1.0;
                                    timeStampOrDataString = timeStamp;
                                    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), timeStamp);
                                }
                                // The trace records the dialog's displayed text, the V2 tag, the
                                // mode flag, the raw params and the value sent back. Any exception
                                // while turning params or the value into strings is ignored, so
                                // the trace is still logged.
                                Map<String, String> monitorData = new HashMap<>();
                                monitorData.put("actualSelectDataStr", finalDialogTvTimeStr);
                                monitorData.put("selectDateAllVer", "V2");
                                monitorData.put("isCallbackDateString", String.valueOf(callbackDateString));
                                try {
                                    monitorData.put("params", params.toString());
                                    monitorData.put("callback", String.valueOf(timeStampOrDataString));
                                } catch (Exception e) {

                                }
                                UBTLogUtil.logDevTrace("DataPicker_selectDateAll", monitorData);
                            }
                        });
                pickerDialog.setData_showMaxYearText(selectDateParams.showMaxYearText);
                pickerDialog.setTitle(selectDateParams.title);
                pickerDialog.show();
            }
        });

    }

    /**
     * Pads to two digits: 7 becomes "07", and 12 stays "12".
     */
    private static String tranInt(int input) {
        if (input >= 10)
            return input + "";
        else
            return "0" + input;
    }

    @Override
    public void selectDateAll(ReadableMap params, final Callback callback) {
        // With no attached activity the method returns and the callback is never called.
        if (getCurrentActivity() == null)
            return;
        String strMinDate = params.getString("minDate");
        String strMaxDate = params.getString("maxDate");
        // The year-based path runs only when both minDate and maxDate are empty. If either is
        // present, the call goes to selectDateAllV2.
        if (TextUtils.isEmpty(strMinDate) && TextUtils.isEmpty(strMaxDate)) {
            final DateRangeParams dateRangeParams = ReactJsonConverter.toObject(params, DateRangeParams.class);
            Calendar min = Calendar.getInstance();
            // By default min is the first day of 1900, keeping the current time of day, and max is
            // the current moment.
            min.set(1900, 0, 1);
            Calendar max = Calendar.getInstance();

            Calendar defaultCalendar = Calendar.getInstance();
            final long expectedTimeStamp;
            if (dateRangeParams != null) {
                // minYear replaces only the year of min, so min stays on the first of January.
                // Because minYear's field default is also 1900, leaving it out keeps the default
                // floor.
                if (dateRangeParams.minYear > 1900) {
                    min.set(Calendar.YEAR, dateRangeParams.minYear);
                }

                // maxYear is used only if it is above 1900 and not below minYear, and max then
                // moves to the last day of that year (month 11 is December). For example, minYear
                // 1950 with maxYear 1940 leaves max at the current moment.
                if (dateRangeParams.maxYear > 1900 && dateRangeParams.maxYear >= dateRangeParams.minYear) {
                    max.set(Calendar.YEAR, dateRangeParams.maxYear);
                    max.set(Calendar.MONTH, 11);
                    max.set(Calendar.DAY_OF_MONTH, 31);
                }
                if (dateRangeParams.defaultTimestamp != -1) {
                    defaultCalendar.setTimeInMillis(dateRangeParams.defaultTimestamp);
                }
                // expectedTimeStamp copies defaultTimestamp even when it is -1, and it is 0 when
                // params could not be converted. It is used only in the trace.
                expectedTimeStamp = dateRangeParams.defaultTimestamp;
            } else {
                expectedTimeStamp = 0;
            }

            // Unlike selectDateAllV2, this dialog is built and shown on the calling thread.
            DataTimePickerV2Dialog dialog = new DataTimePickerV2Dialog(getCurrentActivity(), DateTimePickerV2.Type.DATE
                    , defaultCalendar, min, max,
                    new DataTimePickerV2Dialog.OnDateSelectedListener() {
                        @Override
                        public void dateSelected(Calendar calendar, String finalDialogTvTimeStr) {
                            double timeStamp = calendar.getTimeInMillis() * 1.0;
                            WritableMap map = new WritableNativeMap();
                            map.putDouble("timestamp", timeStamp);
                            // The callback receives a success map and the milliseconds as a
                            // double. The trace then pairs the expected and actual values.
                            CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), timeStamp);
                            Map<String, String> monitorData = new HashMap<>();
                            monitorData.put("expectedSelectData", String.valueOf(expectedTimeStamp));
                            monitorData.put("actualSelectDataTs", timeStamp + "");
                            monitorData.put("actualSelectDataStr", finalDialogTvTimeStr);
                            UBTLogUtil.logDevTrace("DataPicker_selectDateAll", monitorData);
                        }
                    });
            // The title and the max-year text are applied only when the params were converted
            // successfully.
            if (dateRangeParams != null) {
                dialog.setData_showMaxYearText(dateRangeParams.showMaxYearText);
                dialog.setTitle(dateRangeParams.title);
            }
            dialog.show();
        } else {
            selectDateAllV2(params, callback);
        }
    }

    @ProguardKeep
    public static class SelectDateParams {
        public int year;
        public long timestamp;
    }

    @ProguardKeep
    public static class DateRangeParams {
        /**
         * Starts at 1900, the same as the floor in selectDateAll, so it narrows the range only
         * when set above that.
         */
        public int minYear = 1900;
        public int maxYear;
        public long defaultTimestamp;
        public String title = "";
        public boolean showMaxYearText = false;
    }

    @ProguardKeep
    public static class DateStringParams {
        public String minDate;
        public String maxDate;
        public String defaultDate;
        /**
         * When true, selectDateAllV2 returns a dateString map instead of a millisecond timestamp.
         */
        public boolean callbackDateString;
        public String title = "";
        public boolean showMaxYearText = false;
    }
}
