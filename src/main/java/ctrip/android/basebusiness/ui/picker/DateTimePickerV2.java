/*
 * Backs a scrolling-wheel date and time picker that lays out DATE, TIME or DATE_TIME wheels and
 * reports the chosen instant in milliseconds. show() fills in default bounds, inflates the layout
 * for the current Type, and fills each wheel from minDate, maxDate and currentDate, all read in
 * one fixed GMT+8 calendar. Every wheel listener reads the wheels back through
 * getSelectDateCalendar, clamps the result with adjustDatePickerTime, and posts it to the
 * OnDateChangeListener. A 9999-09-09 sentinel stands for the MaxYearText year entry: when it is
 * picked, the month and day wheels are blanked. After show(), each setter rebuilds the wheels at
 * once.
 */
package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.ui.wheel.WheelAdapter;
import ctrip.android.basebusiness.ui.wheel.WheelPickerView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import unnamed.ResourceIds5;
import unnamed.TabLayoutIds;

/**
 * Setters return this so they can be chained before show(); nothing is inflated until show() runs,
 * so the wheel fields stay null until then.
 */
public class DateTimePickerV2 extends LinearLayout {

    /**
     * Picks which layout is inflated and which wheel fields are set: DATE sets year, month and
     * day; TIME sets hour and minute; DATE_TIME sets one combined day wheel plus hour and minute.
     */
    public enum Type {
        DATE,
        TIME,
        DATE_TIME
    }

    /**
     * Appended as an extra year entry when data_showMaxYearText is set; picking it maps to the
     * getMaxYearCalendar sentinel rather than to a parsed year.
     */
    private final static String MaxYearText = "长期有效";
    private final static String TIMEZONE_CN = "Asia/Shanghai";

    /**
     * These suffixes are static, so setDisplayChineseUnit changes them for every picker in the
     * process. Every list build and every parse strips or appends the same suffix, so they must
     * not change between building a wheel and reading it back.
     */
    private static String yearText = "";

    private static String monthText = "";

    private static String dayText = "";

    /**
     * Returns null, not an empty list, when endValue is below startValue. For example, (3, 5, "月")
     * gives "3月", "4月", "5月".
     */
    private List<String> getFormatDataList(int startValue, int endValue, String endString) {
        ArrayList<String> dataList = null;
        if (endValue >= startValue) {
            dataList = new ArrayList<>();
            for (int i = startValue; i <= endValue; i++) {
                dataList.add(i + endString);
            }
        }
        return dataList;
    }

    /**
     * Blank single-space entries fill the month and day wheels while the MaxYearText year is
     * selected. Parsing them as numbers throws, which is why the day and month listeners catch
     * exceptions.
     */
    private List<String> getNullStringList(int count) {
        List<String> dataList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dataList.add(" ");
        }
        return dataList;
    }

    /**
     * Zero-pads values below ten. With interval 10 the list is "00", "10", "20", "30", "40", "50",
     * so an index times the interval gives back the minute.
     */
    private ArrayList<String> getMinutes(int intervalValue) {
        ArrayList<String> dataList = new ArrayList<>();
        for (int i = 0; i <= 59; i += intervalValue) {
            dataList.add((i < 10 ? "0" + i : i + "") + "");
        }
        return dataList;
    }

    /**
     * Hours run "1" to "23" and then "00", so index = hour − 1, and midnight sits last at index
     * 23. getSelectDateCalendar reverses this as index + 1, with 24 mapped to 0.
     */
    private ArrayList<String> getHours() {
        List<String> data = new ArrayList<>();
        for (int i = 1; i < 24; i++)
            data.add(i + "");
        data.add("00");
        return (ArrayList<String>) data;
    }

    private final static int DefaultWheelSize = 5;

    private WheelPickerView yearWheel;

    private WheelPickerView monthWheel;

    private WheelPickerView dayWheel;

    private WheelPickerView dateWeekWheel;

    private WheelPickerView hourWheel;

    private WheelPickerView minuteWheel;

    /**
     * Set only by show(). Until then, setters only store values; afterwards they rebuild the
     * wheels at once.
     */
    private boolean hasShowed;

    private Type type = Type.DATE_TIME;
    // 最小时间，默认是1900年，以当前面板数据显示为准
    private long minDate = -1;
    // 最大时间，默认是当前系统时间，如果传递了数据，则根据传递数据展示
    private long maxDate = -1;
    // 开始滑动时间点
    private long currentDate = -1;
    // 分钟间隔
    private int minuteInterval = 10;
    // 年份后面是否显示“年”，true显示，false不显示
    private boolean displayChineseUnit = true;
    // 数据是否滚动
    private boolean displayWrap = false;
    // 日期时间面板数据年份展示控制
    private boolean data_time_showYearText = false;
    // 日期面板数据年份展示控制
    private boolean data_showMaxYearText = false;
    // 监听回调
    private OnDateChangeListener onDateChangeListener;

    public interface OnDateChangeListener {
        void onDateChange(long dateValue);
    }

    /**
     * 获得系统时区标准北京时间
     */
    public static Calendar getCNCalendarInstance() {
        return Calendar.getInstance(TimeZone.getTimeZone(DateTimePickerConfigSwitch.useGMT8() ? "GMT+8" : TIMEZONE_CN));
    }

    /**
     * 获得长期有效时间
     */
    public static Calendar getMaxYearCalendar() {
        Calendar maxYearC = getCNCalendarInstance();
        maxYearC.set(9999, Calendar.SEPTEMBER, 9, 0, 0, 0);
        maxYearC.set(Calendar.MILLISECOND, 0);
        return maxYearC;
    }

    /**
     * 判断是否是特殊时间点
     */
    public static boolean isMaxYearCalendar(long timeInMillis) {
        Calendar maxYearC = getMaxYearCalendar();
        Calendar maxYearC2 = getCNCalendarInstance();
        maxYearC2.set(9999, Calendar.SEPTEMBER, 10, 0, 0, 0);
        maxYearC2.set(Calendar.MILLISECOND, 0);
        return timeInMillis >= maxYearC.getTimeInMillis() && timeInMillis < maxYearC2.getTimeInMillis();
    }

    /**
     * 判断是否是特殊时间点
     */
    public static boolean isMaxYearCalendar(Calendar calendar) {
        return calendar != null && calendar.get(Calendar.YEAR) == 9999 && calendar.get(Calendar.MONTH) == Calendar.SEPTEMBER && calendar.get(Calendar.DAY_OF_MONTH) == 9;
    }

    /**
     * Shared by the year listener: when MaxYearText is chosen, the month and day strings shown at
     * that moment are saved here. The flag tells the next real year selection to restore them onto
     * rebuilt wheels, because the blank placeholder entries cannot be read back.
     */
    private boolean maxYearChanged = false;
    private String maxYearChangedBeforeMonth = "";
    private String maxYearChangedBeforeDay = "";

    /**
     * With create true, existing children are removed and the Type's layout is inflated into this
     * view before the wheels are looked up. With create false, only the data of the wheels already
     * found is rebuilt, so the wheel fields must already be set by an earlier create pass.
     */
    private void setupViews(boolean create) {
        if (create) {
            removeAllViews();
        }
        switch (type) {
            case DATE:
                if (create) {
                    View dateView = View.inflate(getContext(), TabLayoutIds.common_date_time_pickerv2_date, this);
                    configDateView(dateView);
                } else {
                    setupDateViews();
                }
                break;
            case DATE_TIME:
                if (create) {
                    View dateTimeView = View.inflate(getContext(), TabLayoutIds.common_date_time_pickerv2_date_time, this);
                    configDateTimeView(dateTimeView);
                } else {
                    setupDateTimeViews();
                }
                break;
            case TIME:
                if (create) {
                    View timeView = View.inflate(getContext(), TabLayoutIds.common_date_time_pickerv2_time, this);
                    configTimeView(timeView);
                } else {
                    setupTimeViews();
                }
                break;
        }
    }

    private void configDateView(View dateView) {
        // Divider inset is 1.6% of the screen width, truncated; a 1080-pixel-wide screen gives 17.
        int dp = (int) (DeviceUtil.getScreenWidth() * 0.016);
        yearWheel = (WheelPickerView) dateView.findViewById(ResourceIds5.year);
        yearWheel.setDividerMarginLeft(dp);
        yearWheel.setDividerMarginRight(dp);
        monthWheel = (WheelPickerView) dateView.findViewById(ResourceIds5.month);
        monthWheel.setDividerMarginLeft(dp);
        monthWheel.setDividerMarginRight(dp);
        dayWheel = (WheelPickerView) dateView.findViewById(ResourceIds5.day);
        dayWheel.setDividerMarginLeft(dp);
        dayWheel.setDividerMarginRight(dp);
        setupDateViews();
    }

    /**
     * Builds the year list from the min and max years, and the month and day lists from
     * getInitDateMonths and getInitDateDays. When currentDate sits exactly on a bound, those lists
     * are trimmed so the wheels cannot start past it. It then selects currentDate and installs
     * listeners that keep days-per-month right and clamp to the bounds through
     * adjustDatePickerTime.
     */
    private void setupDateViews() {
        Calendar maxDateC = getCNCalendarInstance();
        maxDateC.setTimeInMillis(maxDate);
        Calendar minDateC = getCNCalendarInstance();
        minDateC.setTimeInMillis(minDate);
        Calendar currentDateC = getCNCalendarInstance();
        currentDateC.setTimeInMillis(currentDate);
        //最小年份
        int minYear = minDateC.get(Calendar.YEAR);

        //最大年份
        int maxYear = maxDateC.get(Calendar.YEAR);

        // 当前月份
        int currentMonth = currentDateC.get(Calendar.MONTH) + 1;

        // 当前天数
        int currentDay = currentDateC.get(Calendar.DAY_OF_MONTH);

        // Holds one entry per year from minYear to maxYear inclusive, each with the year suffix.
        // MaxYearText, when enabled, is always the last entry.
        List<String> datesYear = getFormatDataList(minYear, maxYear, DateTimePickerV2.yearText);
        // 增加长期有效
        if (data_showMaxYearText) {
            datesYear.add(MaxYearText);
        }

        // 初始化月份
        List<String> months = getInitDateMonths(minDateC, maxDateC);

        // 初始化天数
        List<String> days = getInitDateDays(minDateC, maxDateC);

        // Copies are taken so the subList trimming below leaves months and days whole; the year
        // listener later restores the untrimmed months list.
        List<String> finalDateMonths = new ArrayList<>(months);
        List<String> finalDateDays = new ArrayList<>(days);

        // 滚动月、天数据
        if (currentDate == minDate) {
            // When starting on minDate, the wheels begin at the current month and day. For
            // example, with months "1月" to "12月" and a current month of 5, the list becomes "5月"
            // to "12月". Wrapping is turned off so the wheel cannot roll past the bound.
            int currentMonthIndex = finalDateMonths.indexOf(currentMonth + DateTimePickerV2.monthText);
            finalDateMonths = finalDateMonths.subList(currentMonthIndex, finalDateMonths.size());

            int currentDayIndex = finalDateDays.indexOf(currentDay + DateTimePickerV2.dayText);
            finalDateDays = finalDateDays.subList(currentDayIndex, finalDateDays.size());
            monthWheel.setWrapSelectorWheel(false);
            dayWheel.setWrapSelectorWheel(false);
        } else if (currentDate == maxDate) {
            // When starting on maxDate, the lists end at the current month and day; the +1 makes
            // subList keep that entry itself.
            int currentMonthIndex = finalDateMonths.indexOf(currentMonth + DateTimePickerV2.monthText);
            finalDateMonths = finalDateMonths.subList(0, currentMonthIndex + 1);

            int currentDayIndex = finalDateDays.indexOf(currentDay + DateTimePickerV2.dayText);
            finalDateDays = finalDateDays.subList(0, currentDayIndex + 1);
            monthWheel.setWrapSelectorWheel(false);
            dayWheel.setWrapSelectorWheel(false);
        }

        // These three adapters are built before the max-year branch, so the month and day adapters
        // exist even when they are not installed below.
        DateAdapter yearDateAdapter = new DateAdapter(datesYear);
        DateAdapter finalDayDateAdapter = new DateAdapter(finalDateDays);
        DateAdapter finalMonthDateAdapter = new DateAdapter(finalDateMonths);
        yearWheel.setAdapter(yearDateAdapter);
        yearWheel.setWrapSelectorWheel(displayWrap);
        // 当前日期选择 长期有效
        if (isMaxYearCalendar(currentDate)) {
            // If the start value is the sentinel, the MaxYearText entry is selected, the month and
            // day wheels get five blank rows, and maxYearChanged is set so that the first real
            // year pick restores real lists.
            yearWheel.setCurrentItem(yearDateAdapter.indexOf(MaxYearText));
            dayWheel.setAdapter(new DateAdapter(getNullStringList(5)));
            monthWheel.setAdapter(new DateAdapter(getNullStringList(5)));
            maxYearChanged = true;
        } else {
            yearWheel.setCurrentItem(yearDateAdapter.indexOf(currentDateC.get(Calendar.YEAR) + DateTimePickerV2.yearText));
        }

        // 监听年的滚动
        yearWheel.setOnItemSelectedListenerWithHapticFeedback(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPickerView picker, int position) {
                // Choosing MaxYearText saves the visible month and day strings, blanks both
                // wheels, reports the sentinel, and returns before any number is parsed.
                if (MaxYearText.equals(yearDateAdapter.getItem(position))) {
                    maxYearChangedBeforeMonth = (String) monthWheel.getAdapter().getItem(monthWheel.getCurrentItem());
                    maxYearChangedBeforeDay = (String) dayWheel.getAdapter().getItem(dayWheel.getCurrentItem());
                    dayWheel.setAdapter(new DateAdapter(getNullStringList(5)));
                    monthWheel.setAdapter(new DateAdapter(getNullStringList(5)));
                    notifyListener();
                    maxYearChanged = true;
                    return;
                }

                // After leaving MaxYearText, the saved strings are used because the wheels
                // currently hold only blanks.
                String selectMonth = maxYearChanged ? maxYearChangedBeforeMonth : (String) monthWheel.getAdapter().getItem(monthWheel.getCurrentItem());
                String selectDay = maxYearChanged ? maxYearChangedBeforeDay : (String) dayWheel.getAdapter().getItem(dayWheel.getCurrentItem());

                // 切换到长期有效后，再调整年的 rebuild the month wheel.
                if (months.size() != monthWheel.getAdapter().getItemsCount() || maxYearChanged) {
                    // Reinstalls the full months list from setup; if the saved month is no longer
                    // in it, the first entry is selected instead.
                    monthWheel.setAdapter(new DateAdapter(months));
                    int m = months.indexOf(selectMonth);
                    monthWheel.setCurrentItem(m > -1 ? m : 0);
                    // An empty string means the saved month could not be read (DateAdapter.getItem
                    // returns "" out of range), so the month now shown on the rebuilt wheel is
                    // used.
                    selectMonth = "".equalsIgnoreCase(selectMonth) ? (String) monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()) : selectMonth;
                }

                // Builds the first day of the chosen year and month, then reads how many days that
                // month has. Day 1 is set before the month so that a larger current day cannot
                // push the calendar into the next month. For example, February 2024 gives 29.
                Calendar selectCalendar = getCNCalendarInstance();
                selectCalendar.set(Calendar.YEAR, Integer.parseInt(yearDateAdapter.getItem(
                        position).replace(DateTimePickerV2.yearText, "")));
                selectCalendar.set(Calendar.DAY_OF_MONTH, 1);
                // 注意：月份是从0开始的，DateFormat的SimpleDateFormat 月份映射 为0-11，显示的时候+1；
                selectCalendar.set(Calendar.MONTH, Integer.parseInt(selectMonth.replace(DateTimePickerV2.monthText, "")) - 1);
                int month = selectCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // 同monthwheel update后， 及时update day wheel 并且保持选中状态
                if (month != dayWheel.getAdapter().getItemsCount() || maxYearChanged) {
                    // The day wheel is rebuilt as 1 to the month length, keeping the previous day
                    // when it still exists. Choosing "31日" and then a 30-day month falls back to
                    // index 0.
                    List<String> daysTemp = getFormatDataList(1, month, DateTimePickerV2.dayText);
                    dayWheel.setAdapter(new DateAdapter(daysTemp));
                    int d = daysTemp.indexOf(selectDay);
                    dayWheel.setCurrentItem(d > -1 ? d : 0);
                }
                // The flag is cleared only after both wheels hold real entries again.
                if (maxYearChanged) {
                    maxYearChanged = false;
                }

                // Wrapping is turned back on only once a wheel holds the whole range. Trimmed
                // lists near a bound stay non-wrapping, since formatOverflow* turned wrapping off
                // for them.
                if (dayWheel.getAdapter().getItemsCount() >= month) {
                    dayWheel.setWrapSelectorWheel(true); // 数据是否滚动
                }
                if (monthWheel.getAdapter().getItemsCount() >= 12) {
                    monthWheel.setWrapSelectorWheel(true); // 数据是否滚动
                }
                // Clamping runs before the listener is told, so the reported value already
                // respects minDate and maxDate.
                adjustDatePickerTime();
                notifyListener();
            }
        }, true);

        // 长期有效时，不需要初始化 monthWheel dayWheel 数据
        if (!isMaxYearCalendar(currentDate)) {
            // init selected the date
            dayWheel.setAdapter(finalDayDateAdapter);
            // Selects the current day string within the possibly trimmed list; the month wheel is
            // filled the same way further down.
            dayWheel.setCurrentItem(finalDayDateAdapter.indexOf(currentDateC.get(Calendar.DAY_OF_MONTH) + DateTimePickerV2.dayText));
        }
            // Parsing is skipped while the year is MaxYearText, because the blank rows are not
            // numbers; the listener is still notified.
            dayWheel.setOnItemSelectedListenerWithHapticFeedback(new WheelPickerView.OnItemSelectedListener() {// 天监听
                @Override
                public void onItemSelected(WheelPickerView picker, int position) {
                    // Guards the parsing of month and year strings, which can throw if a wheel
                    // still shows blank or empty entries.
                    try {
                        if (!MaxYearText.equals(yearDateAdapter.getItem(yearWheel.getCurrentItem()))) {
                            Calendar selectCalendar = getCNCalendarInstance();
                            selectCalendar.set(Calendar.YEAR, Integer.parseInt(yearDateAdapter.getItem(yearWheel.getCurrentItem()).replace(DateTimePickerV2.yearText, "")));
                            selectCalendar.set(Calendar.DAY_OF_MONTH, 1);
                            // 注意：月份是从0开始的，DateFormat的SimpleDateFormat 月份映射 为0-11，显示的时候+1；
                            selectCalendar.set(Calendar.MONTH, Integer.parseInt(((String) monthWheel.getAdapter().getItem(monthWheel.getCurrentItem())).replace(DateTimePickerV2.monthText, "")) - 1);
                            if (dayWheel.getAdapter().getItemsCount() >= selectCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                                dayWheel.setWrapSelectorWheel(true); // 数据是否滚动
                            }
                            adjustDatePickerTime();
                        }
                        notifyListener();
                    } catch (Exception e) {
                        LogUtil.e("DateTimePickerV2", "handle Integer.parseInt exception");
                    }
                }
            }, true); // 如果日期发生变化，调用此逻辑
            // init wheelView
        if (!isMaxYearCalendar(currentDate)) {
            // The month is selected by its 1-based number plus suffix, matching how the month
            // lists are built.
            monthWheel.setAdapter(finalMonthDateAdapter);
            monthWheel.setCurrentItem(finalMonthDateAdapter.indexOf(currentDateC.get(Calendar.MONTH) + 1 + DateTimePickerV2.monthText)); // 选择
        }
            monthWheel.setOnItemSelectedListenerWithHapticFeedback(new WheelPickerView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPickerView picker, int position) {
                    // Same days-per-month rebuild as the year listener, but it uses the newly
                    // selected month position. Because the year stays fixed here, the month list
                    // is not rebuilt.
                    if (!MaxYearText.equals(yearDateAdapter.getItem(yearWheel.getCurrentItem()))) {
                        String selectedDay = (String) dayWheel.getAdapter().getItem(dayWheel.getCurrentItem());
                        Calendar selectCalendar = getCNCalendarInstance();
                        selectCalendar.set(Calendar.YEAR, Integer.parseInt(yearDateAdapter.getItem(yearWheel.getCurrentItem()).replace(DateTimePickerV2.yearText, "")));
                        selectCalendar.set(Calendar.DAY_OF_MONTH, 1);
                        // If the entry at this position cannot be parsed, the listener returns
                        // without clamping or notifying.
                        try {
                            selectCalendar.set(Calendar.MONTH, Integer.parseInt(((String) monthWheel.getAdapter().getItem(position)).replace(DateTimePickerV2.monthText, "")) - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        int month = selectCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        // 同monthwheel update后， 及时update day wheel 并且保持选中状态
                        if (month != dayWheel.getAdapter().getItemsCount()) {
                            List<String> daysTemp = getFormatDataList(1, month, DateTimePickerV2.dayText);
                            dayWheel.setAdapter(new DateAdapter(daysTemp));
                            int d = daysTemp.indexOf(selectedDay);
                            dayWheel.setCurrentItem(d > -1 ? d : 0);
                        }
                        if (dayWheel.getAdapter().getItemsCount() >= month) {
                            dayWheel.setWrapSelectorWheel(true); // 数据是否滚动
                        }
                        if (monthWheel.getAdapter().getItemsCount() >= 12) {
                            monthWheel.setWrapSelectorWheel(true); // 数据是否滚动
                        }
                        adjustDatePickerTime();
                    }
                    notifyListener();
                }
            }, true);
    }

    private void configTimeView(View timeView) {
        hourWheel = (WheelPickerView) timeView.findViewById(ResourceIds5.hour);
        minuteWheel = (WheelPickerView) timeView.findViewById(ResourceIds5.minute);
        setupTimeViews();
    }

    /**
     * Used by the TIME layout. It selects currentDate's hour and its minute rounded down to the
     * interval. These listeners only notify; unlike the DATE_TIME wheels, they do no clamping.
     */
    private void setupTimeViews() {
        Calendar currentDateC = getCNCalendarInstance();
        currentDateC.setTimeInMillis(currentDate);
        // init hourWheel wheel view
        hourWheel.setAdapter(new DateAdapter(getHours()));
        int currentHour = currentDateC.get(Calendar.HOUR_OF_DAY); // 24H
        // For example, hour 15 gives index 14 ("15"), and hour 0 gives 24 − 1 = 23 ("00").
        currentHour = (currentHour == 0 ? hourWheel.getAdapter().getItemsCount() : currentHour) - 1; // 00:00为最后一个
        hourWheel.setCurrentItem(currentHour); // 选择  注意时间制度
        hourWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {// 监听
            @Override
            public void onItemSelected(WheelPickerView picker, int position) {
                notifyListener();
            }
        });

        // init minuteWheel wheel view
        minuteWheel.setAdapter(new DateAdapter(getMinutes(minuteInterval)));
        // The current minute is read before the interval guard, but it is divided only after the
        // guard.
        int currentMinutes = currentDateC.get(Calendar.MINUTE);
        // Keeps the division below from dividing by zero; the same guard appears wherever the
        // interval is used as a divisor.
        if (minuteInterval <= 0) {
            minuteInterval = 10;
        }
        // Rounds down to the lower step. With interval 10, minute 37 gives index 3 ("30"), so the
        // exact minute is lost.
        currentMinutes = currentMinutes / minuteInterval;
        minuteWheel.setCurrentItem(currentMinutes);
        minuteWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {// 监听
            @Override
            public void onItemSelected(WheelPickerView picker, int position) {
                notifyListener();
            }
        });
    }

    private void configDateTimeView(View dateTimeView) {
        dateWeekWheel = (WheelPickerView) dateTimeView.findViewById(ResourceIds5.date_week);
        hourWheel = (WheelPickerView) dateTimeView.findViewById(ResourceIds5.hour);
        minuteWheel = (WheelPickerView) dateTimeView.findViewById(ResourceIds5.minute);
        setupDateTimeViews();
    }

    /**
     * Builds one entry per calendar day from minDate's day to maxDate's day, such as "3月15日 周五".
     * It selects currentDate's day and stores the selected day as a Calendar in the wheel's tag,
     * which getSelectDateCalendar reads back. The hour and minute wheels are then filled from
     * currentDate.
     */
    private void setupDateTimeViews() {

        List<String> dateWeek = new ArrayList<>();
        Calendar maxDateC = getCNCalendarInstance();
        maxDateC.setTimeInMillis(maxDate);
        Calendar minDateC = getCNCalendarInstance();
        minDateC.setTimeInMillis(minDate);

        // Both bounds are moved to 00:00 of their day, so each day between them yields exactly one
        // step of the loop below.
        final Calendar finalMinDateC = getCNCalendarInstance();
        final Calendar finalMaxDateC = getCNCalendarInstance();
        finalMinDateC.set(minDateC.get(Calendar.YEAR), minDateC.get(Calendar.MONTH), minDateC.get(Calendar.DAY_OF_MONTH), 0, 0);
        finalMaxDateC.set(maxDateC.get(Calendar.YEAR), maxDateC.get(Calendar.MONTH), maxDateC.get(Calendar.DAY_OF_MONTH), 0, 0);

        Calendar currentDateC = getCNCalendarInstance();
        currentDateC.setTimeInMillis(currentDate);

        long startTimeInMillis = finalMinDateC.getTimeInMillis();
        // 86,400,000 ms. Days are reached by adding this fixed span, which only matches calendar
        // days when the zone has no daylight-saving shift. The fixed GMT+8 zone has none.
        long onedayMillis = 24 * 60 * 60 * 1000;
        SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 E");
        dateFormat.setTimeZone(finalMinDateC.getTimeZone());
        // Includes the max day itself; a min of the 1st and a max of the 3rd give three entries.
        while (startTimeInMillis <= finalMaxDateC.getTimeInMillis()) {
            if (data_time_showYearText) {
                // 最小max date 所在年份，展示年份单位，其他展示年份
                if (finalMinDateC.get(Calendar.YEAR) != finalMaxDateC.get(Calendar.YEAR)) {
                    // Once a day outside the minimum year is reached,
                    // the long format with the year is used for that day and every later one.
                    Calendar dayC = getCNCalendarInstance();
                    dayC.setTimeInMillis(startTimeInMillis);
                    if (dayC.get(Calendar.YEAR) != finalMinDateC.get(Calendar.YEAR)) {
                        dateFormat = new SimpleDateFormat("y年M月d日 E");
                        dateFormat.setTimeZone(finalMinDateC.getTimeZone());
                    }
                }
            }
            // Replacing "星期" with "周" shortens the weekday. Every lookup by text below applies the
            // same format and replacement, so indexOf can find the entry.
            dateWeek.add(dateFormat.format(new Date(startTimeInMillis)).replace("星期", "周"));
            startTimeInMillis += onedayMillis;
        }

        DateAdapter dateWeekAdapter = new DateAdapter(dateWeek);
        // init dateWeekAdapter wheel view
        dateWeekWheel.setAdapter(dateWeekAdapter);
        dateWeekWheel.setWrapSelectorWheel(displayWrap); // 数据是否滚动

        // Repeats the list's rule for choosing a format, so the current day's text is formatted
        // exactly as its entry was; otherwise indexOf would return −1.
        SimpleDateFormat currentDateFormat = new SimpleDateFormat(data_time_showYearText && finalMinDateC.get(Calendar.YEAR) != finalMaxDateC.get(Calendar.YEAR) && currentDateC.get(Calendar.YEAR) != finalMinDateC.get(Calendar.YEAR) ? "y年M月d日 E" : "M月d日 E");
        currentDateFormat.setTimeZone(currentDateC.getTimeZone());
        // The same replacement is applied so the lookup matches the stored text.
        int currentDateIndex = dateWeekAdapter.indexOf(currentDateFormat.format(new Date(currentDate)).replace("星期", "周"));
        dateWeekWheel.setCurrentItem(currentDateIndex);

        dateWeekWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPickerView picker, int position) {
                Calendar calendar = getCNCalendarInstance();
                // The position maps straight back to a day as min day + position days; for
                // example, position 2 is two days after the min day at 00:00.
                calendar.setTimeInMillis(finalMinDateC.getTimeInMillis() + position * onedayMillis);
                dateWeekWheel.setTag(calendar);

                adjustDatePickerTime();
                notifyListener();
            }
        });
        // The selection is applied again after 100 ms, so the wheel shows the current day even if
        // its position is reset shortly after setup.
        dateWeekWheel.postDelayed(new Runnable() {
            @Override
            public void run() {
                dateWeekWheel.setCurrentItem(currentDateIndex);
            }
        }, 100);

        // Seeds the tag so getSelectDateCalendar has a date before any scroll; otherwise the cast
        // tag would be null.
        dateWeekWheel.setTag(currentDateC);

        // restrict not scroll
        dateWeekWheel.setWrapSelectorWheel(false);

        updateHourWheel(currentDateC);

        updateMinitueWheel(currentDateC);
    }

    /**
     * Refills the hour wheel from a calendar and, unlike setupTimeViews, clamps to the bounds on
     * each change. A null calendar or a missing wheel leaves the wheel untouched.
     */
    private void updateHourWheel(Calendar calendar) {
        if (calendar != null) {
            if (hourWheel != null) {
                // init hourWheel wheel view
                hourWheel.setAdapter(new DateAdapter(getHours()));
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY); // 24H
                currentHour = (currentHour == 0 ? hourWheel.getAdapter().getItemsCount() : currentHour) - 1; // 00:00为最后一个
                hourWheel.setCurrentItem(currentHour); // 选择  注意时间制度
                hourWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {// 监听
                    @Override
                    public void onItemSelected(WheelPickerView picker, int position) {
                        adjustDatePickerTime();
                        notifyListener();
                    }
                });
            }
        }

    }

    /**
     * Minute counterpart of updateHourWheel, with the same interval rounding and the same clamping
     * on each change.
     */
    private void updateMinitueWheel(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        // init minuteWheel wheel view
        minuteWheel.setAdapter(new DateAdapter(getMinutes(minuteInterval)));
        int currentMinutes = calendar.get(Calendar.MINUTE);
        if (minuteInterval <= 0) {
            minuteInterval = 10;
        }
        currentMinutes = currentMinutes / minuteInterval;
        minuteWheel.setCurrentItem(currentMinutes);
        minuteWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {// 监听
            @Override
            public void onItemSelected(WheelPickerView picker, int position) {
                adjustDatePickerTime();
                notifyListener();
            }
        });
    }

    /**
     * Reads the current selection and clamps it into [minDate, maxDate]; a bound of −1 means
     * unset. Only when clamping happened are the wheels moved onto the clamped value. Each wheel
     * is set at once and again after 100 ms and 200 ms, so a position change inside that window is
     * overwritten.
     */
    private void adjustDatePickerTime() {
        long tempTime = getSelectDate();

        // 本次改变是否为当前极限值导致
        boolean needMove = false;
        // Touching a bound counts as clamping too, so reaching minDate or maxDate exactly also
        // trims the month and day lists through formatOverflow*.
        if (minDate != -1 && tempTime <= minDate) {  // 最小时间
            tempTime = minDate;
            needMove = true;
        } else if (maxDate != -1 && tempTime >= maxDate) { // 最大时间
            tempTime = maxDate;
            needMove = true;
        }
        // 获得本单元当前时间时间calendar
        Calendar tempTimeC = getCNCalendarInstance();
        tempTimeC.setTimeInMillis(tempTime);
        // When no clamping happened, the user's selection is left as it is.
        if (needMove) { // 动态变更滚轮
            if (yearWheel != null && yearWheel.getAdapter() != null) {
                int yearIndex = yearWheel.getAdapter().indexOf(tempTimeC.get(Calendar.YEAR) + DateTimePickerV2.yearText);
                yearWheel.setCurrentItem(yearIndex);
                final int finalYearIndex = yearIndex;
                // The year wheel has no list to trim; only its index is restored.
                yearWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        yearWheel.setCurrentItem(finalYearIndex);
                    }
                }, 100);

                yearWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        yearWheel.setCurrentItem(finalYearIndex);
                    }
                }, 200);
            }

            if (monthWheel != null) {
                // 月改变或天极值等变化导致
                int monthIndex = formatOverflowMonthWheel(tempTime, tempTimeC);
                final int finalMonthIndex = monthIndex;
                monthWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        monthWheel.setCurrentItem(finalMonthIndex);
                    }
                }, 100);

                monthWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        monthWheel.setCurrentItem(finalMonthIndex);
                    }
                }, 200);
            }

            // Finds the clamped day by text in the combined day wheel and updates the tag to the
            // clamped calendar, so later reads return the bound.
            if (dateWeekWheel != null && dateWeekWheel.getAdapter() != null) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 E");
                Calendar minDateC = getCNCalendarInstance();
                minDateC.setTimeInMillis(minDate);
                // Here the year format is chosen whenever the year differs from minDate's year,
                // whereas the list uses it only when the min and max years differ. Both agree
                // while data_time_showYearText is set and the range spans years.
                if (data_time_showYearText && tempTimeC.get(Calendar.YEAR) != minDateC.get(Calendar.YEAR)) {
                    // 最小max date 所在年份，展示年份单位，其他展示年份
                    dateFormat = new SimpleDateFormat("y年M月d日 E");
                }
                dateFormat.setTimeZone(tempTimeC.getTimeZone());
                int currentDateIndex = dateWeekWheel.getAdapter().indexOf(dateFormat.format(new Date(tempTime)).replace("星期", "周"));
                dateWeekWheel.setCurrentItem(currentDateIndex);
                dateWeekWheel.setTag(tempTimeC);

                final int finalCurrentDateIndex = currentDateIndex;
                dateWeekWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dateWeekWheel.setCurrentItem(finalCurrentDateIndex);
                    }
                }, 100);

                dateWeekWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dateWeekWheel.setCurrentItem(finalCurrentDateIndex);
                    }
                }, 200);
            }

            if (dayWheel != null) {
                // 天极值等变化导致
                int dayIndex = formatOverflowDayWheel(tempTime, tempTimeC);
                final int finalDayIndex = dayIndex;
                dayWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dayWheel.setCurrentItem(finalDayIndex);
                    }
                }, 100);

                dayWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dayWheel.setCurrentItem(finalDayIndex);
                    }
                }, 200);
            }

            if (hourWheel != null && hourWheel.getAdapter() != null) {

                // Uses the same hour-to-index mapping as getHours, so midnight goes to the last
                // row.
                int hourIndex = tempTimeC.get(Calendar.HOUR_OF_DAY);
                hourIndex = (hourIndex == 0 ? hourWheel.getAdapter().getItemsCount() : hourIndex) - 1;
                hourWheel.setCurrentItem(hourIndex);
                final int finalHourIndex = hourIndex;
                hourWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hourWheel.setCurrentItem(finalHourIndex);
                    }
                }, 100);
                hourWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hourWheel.setCurrentItem(finalHourIndex);
                    }
                }, 200);
            }
            if (minuteWheel != null) {
                int minuteIndex = tempTimeC.get(Calendar.MINUTE);
                if (minuteInterval <= 0) {
                    minuteInterval = 10;
                }
                // Clamped minutes are rounded down to the interval; with interval 10, a bound at
                // 14:37 shows as 14:30.
                minuteIndex = minuteIndex / minuteInterval;
                minuteWheel.setCurrentItem(minuteIndex);
                final int finalMinuteIndex = minuteIndex;
                minuteWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        minuteWheel.setCurrentItem(finalMinuteIndex);
                    }
                }, 100);
                minuteWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        minuteWheel.setCurrentItem(finalMinuteIndex);
                    }
                }, 200);
            }
        }
    }

    /**
     * At a bound, the month wheel is replaced by the months still reachable in that bound's year
     * and the bound's month is selected. For example, a max in March gives "1月" to "3月" at index
     * 2; a min in October gives "10月" to "12月" at index 0. Away from a bound it returns −1 and
     * leaves the wheel alone.
     */
    private int formatOverflowMonthWheel(long timeInMillis, Calendar timeInMillisC) {
        int returnIndex = -1;
        int month = timeInMillisC.get(Calendar.MONTH);
        month = month + 1;
        monthWheel.setWrapSelectorWheel(false);
        if (timeInMillis == minDate) { // 最小时间月处理
            List<String> monthList = getFormatDataList(month, 12, DateTimePickerV2.monthText);
            DateAdapter monthTempDateAdapter = new DateAdapter(monthList);
            monthWheel.setAdapter(monthTempDateAdapter);
            returnIndex = 0;
        } else if (timeInMillis == maxDate) {  // 最大时间月处理
            List<String> monthList = getFormatDataList(1, month, DateTimePickerV2.monthText);
            DateAdapter monthTempDateAdapter = new DateAdapter(monthList);
            monthWheel.setAdapter(monthTempDateAdapter);
            returnIndex = month - 1;
        }
        if (returnIndex >= 0) {
            monthWheel.setCurrentItem(returnIndex);
        }
        return returnIndex;
    }


    /**
     * Day counterpart of formatOverflowMonthWheel. At minDate it keeps day to the end of the
     * month, such as 28 to 31 at index 0. At maxDate it keeps 1 to the day, such as 1 to 5 at
     * index 4.
     */
    private int formatOverflowDayWheel(long timeInMillis, Calendar timeInMillisC) {
        int returnIndex = -1;
        int day = timeInMillisC.get(Calendar.DAY_OF_MONTH);
        dayWheel.setWrapSelectorWheel(false);
        int month = timeInMillisC.getActualMaximum(Calendar.DAY_OF_MONTH); // 本月最大天数
        if (timeInMillis == minDate) { // 最小时间日处理
            List<String> daysList = getFormatDataList(day, month, DateTimePickerV2.dayText);
            DateAdapter dayTempDateAdapter = new DateAdapter(daysList);
            dayWheel.setAdapter(dayTempDateAdapter);
            returnIndex = 0;
        } else if (timeInMillis == maxDate) {// 最大时间日处理
            List<String> daysList = getFormatDataList(1, day, DateTimePickerV2.dayText);
            DateAdapter dayTempDateAdapter = new DateAdapter(daysList);
            dayWheel.setAdapter(dayTempDateAdapter);
            returnIndex = day - 1;
        }
        if (returnIndex >= 0) {
            dayWheel.setCurrentItem(returnIndex);
        }
        return returnIndex;
    }

    /**
     * Narrows the days to minDay..maxDay only when both bounds fall in the same year and month.
     * Otherwise all 31 are listed, and the listeners cut the list to the real month length once
     * the user scrolls.
     */
    private List<String> getInitDateDays(Calendar initDateCalendar, Calendar maxDateCalendar) {
        //最小年份
        int minYear = initDateCalendar.get(Calendar.YEAR);
        //最大年份
        int maxYear = maxDateCalendar.get(Calendar.YEAR);
        //最小月份
        int minMonth = initDateCalendar.get(Calendar.MONTH) + 1;
        //最大月份
        int maxMonth = maxDateCalendar.get(Calendar.MONTH) + 1;
        //最小月份中的几号
        int minDay = initDateCalendar.get(Calendar.DAY_OF_MONTH);
        //最大月份中的几号
        int maxDay = maxDateCalendar.get(Calendar.DAY_OF_MONTH);

        if (minYear == maxYear && minMonth == maxMonth) { // 最小时间与最大时间年月一致
            List<String> dateDays = getFormatDataList(minDay, maxDay, DateTimePickerV2.dayText);
            return dateDays;
        }

        List<String> dateDays = getFormatDataList(1, 31, DateTimePickerV2.dayText); // 最大31天

        return dateDays;
    }

    /**
     * With the same year it gives minMonth..maxMonth. When the bounds are at least twelve months
     * apart it gives all twelve. Otherwise it gives the months from minMonth to December, followed
     * by January to maxMonth.
     */
    private List<String> getInitDateMonths(Calendar initDateCalendar, Calendar maxDateCalendar) {
        //最小年份
        int minYear = initDateCalendar.get(Calendar.YEAR);
        //最大年份
        int maxYear = maxDateCalendar.get(Calendar.YEAR);
        //最小月份
        int minMonth = initDateCalendar.get(Calendar.MONTH) + 1;
        //最大月份
        int maxMonth = maxDateCalendar.get(Calendar.MONTH) + 1;
        if (minYear == maxYear) { // 最小时间与最大时间年份一致
            List<String> dateMonths = getFormatDataList(minMonth, maxMonth, DateTimePickerV2.monthText);
            return dateMonths;
        }

        // For example, November 2023 to February 2024 gives 1×12 + (2 − 11) = 3, so the list is
        // "11", "12", "1", "2". May 2023 to June 2024 gives 13, so the list is 1 to 12.
        int differYear = maxYear - minYear;
        int differMonth = maxMonth - minMonth;
        int apartMonths = differYear * 12 + differMonth;
        List<String> dateMonths = null;
        if (apartMonths >= 12) { // 两个时间间隔超过一年
            dateMonths = getFormatDataList(1, 12, DateTimePickerV2.monthText);
        } else {
            dateMonths = getFormatDataList(minMonth, 12, DateTimePickerV2.monthText);
            List<String> tempMonthList = getFormatDataList(1, maxMonth, DateTimePickerV2.monthText);
            dateMonths.addAll(tempMonthList);
        }
        return dateMonths;
    }

    /**
     * Returns epoch milliseconds of the wheel selection, or of the 9999-09-09 sentinel when
     * MaxYearText is chosen.
     */
    public long getSelectDate() {
        return getSelectDateCalendar().getTimeInMillis();
    }

    /**
     * Starts from currentDate and overwrites only the fields that have a wheel, so in TIME mode
     * the date part stays currentDate's. Any parsing or cast failure is caught and printed, and
     * the partly filled calendar is still returned.
     */
    public Calendar getSelectDateCalendar() {
        Calendar calendar = getCNCalendarInstance();
        try {
            calendar.setTimeInMillis(currentDate);
            // In DATE_TIME mode the day comes from the tag set by the day wheel's listener, not
            // from the displayed text.
            if (dateWeekWheel != null) {
                Calendar dataCalendar = (Calendar) dateWeekWheel.getTag();
                calendar.set(dataCalendar.get(Calendar.YEAR), dataCalendar.get(Calendar.MONTH), dataCalendar.get(Calendar.DAY_OF_MONTH));
            }
            if (yearWheel != null) {
                // 长期有效
                if (MaxYearText.equals((String) yearWheel.getAdapter().getItem(yearWheel.getCurrentItem()))) {
                    // Returns the sentinel straight away, skipping the month and day wheels, which
                    // hold blank rows.
                    return getMaxYearCalendar();
                }
                calendar.set(
                        Calendar.YEAR,
                        Integer.parseInt(((String) yearWheel.getAdapter().getItem(
                                yearWheel.getCurrentItem())).replace(DateTimePickerV2.yearText, ""))
                );
            }
            if (monthWheel != null) {
                calendar.set(
                        Calendar.MONTH,
                        Integer.parseInt(((String) monthWheel.getAdapter().getItem(
                                monthWheel.getCurrentItem())).replace(DateTimePickerV2.monthText, "")) - 1
                );
            }
            if (dayWheel != null) {
                calendar.set(
                        Calendar.DAY_OF_MONTH,
                        Integer.parseInt(((String) dayWheel.getAdapter().getItem(
                                dayWheel.getCurrentItem())).replace(DateTimePickerV2.dayText, ""))
                );
            }
            if (hourWheel != null && minuteWheel != null) {
                // Reverses the getHours layout: index 14 gives 15, and index 23 gives 24, which
                // becomes 0. The minute is index × interval, such as 3 × 10 = 30.
                calendar.set(Calendar.HOUR_OF_DAY, ((hourWheel.getCurrentItem() + 1) != 24 ? hourWheel.getCurrentItem() + 1 : 0));
                calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem() * minuteInterval);
            } else {
                // Without time wheels the value is the start of the selected day; seconds are not
                // cleared in this branch.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * YYYY-M-d-HH-mm
     */
    public String getSelectedData() {
        // Joins the visible texts of the present wheels with "-" and drops the last dash. With
        // units off, DATE type gives something like "2024-3-15", and TIME type gives "15-30".
        StringBuilder selectData = new StringBuilder();
        if (dateWeekWheel != null) {
            selectData.append((String) dateWeekWheel.getAdapter().getItem(dateWeekWheel.getCurrentItem()) + "-");
        }
        if (yearWheel != null) {
            String yearStr = (String) yearWheel.getAdapter().getItem(yearWheel.getCurrentItem());
            if (MaxYearText.equals(yearStr)) {
                // For MaxYearText, returns at once with the fixed sentinel text appended, skipping
                // the blank month and day rows.
                return selectData.append("9999-9-9").toString();
            }
            selectData.append(yearStr + "-");
        }
        if (monthWheel != null) {
            selectData.append((String) monthWheel.getAdapter().getItem(monthWheel.getCurrentItem()) + "-");
        }
        if (dayWheel != null) {
            selectData.append((String) dayWheel.getAdapter().getItem(dayWheel.getCurrentItem()) + "-");
        }
        if (hourWheel != null && minuteWheel != null) {
            selectData.append((String) hourWheel.getAdapter().getItem(hourWheel.getCurrentItem()) + "-" + (String) minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem()));
        }
        String selectDataStore = selectData.toString();
        // Each wheel adds a trailing dash, so one is removed at the end; empty output is left as
        // it is.
        if (!TextUtils.isEmpty(selectDataStore) && selectDataStore.endsWith("-")) {
            selectDataStore = selectDataStore.substring(0, selectDataStore.length() - 1);
        }
        return selectDataStore;
    }

    /**
     * The callback is posted to run later on this view's queue, so it sees the wheel changes
     * already made in the calling handler. It reads the selection again when it runs, not at
     * posting time.
     */
    private void notifyListener() {
        if (onDateChangeListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    onDateChangeListener.onDateChange(getSelectDate());
                }
            });
        }
    }

    /**
     * Reads items by index and looks them up by string equality. Out-of-range reads return ""
     * instead of throwing, which several callers check for.
     */
    public static class DateAdapter implements WheelAdapter {
        List<String> data = new ArrayList<>();

        public DateAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public int getItemsCount() {
            return data.size();
        }

        @Override
        public String getItem(int position) {
            // The empty string is the fallback that the year listener checks for when the saved
            // month could not be read.
            String item = "";
            try {
                item = data.get(position);
            } catch (IndexOutOfBoundsException e) {

            }
            return item;
        }

        @Override
        public int indexOf(Object destString) {
            return data.indexOf(destString);
        }
    }

    public DateTimePickerV2(Context context) {
        this(context, null);
    }

    public DateTimePickerV2(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Defaults must be filled in before setupViews, because the setup code turns minDate, maxDate
     * and currentDate into calendars.
     */
    private void init(Type type) {
        this.type = type;
        configDefault();
        setupViews(true);
    }

    /**
     * −1 marks an unset value. The default min is the present moment with its year set to 1900,
     * the default max is now, and the default current value is now. The default current value is
     * not clamped here.
     */
    private void configDefault() {
        if (minDate == -1) { // 最小时间，默认是1900年，以当前面板数据显示为准
            Calendar initialTime = getCNCalendarInstance();
            initialTime.set(Calendar.YEAR, 1900);
            minDate = initialTime.getTimeInMillis();
        }
        if (maxDate == -1) { // 最大时间，默认是当前系统时间，如果传递了数据，则根据传递数据展示
            maxDate = getCNCalendarInstance().getTimeInMillis();
        }
        if (currentDate == -1) { // 开始滑动时间点
            currentDate = System.currentTimeMillis();
        }
    }

    /**
     * After show(), this rebuilds the wheels in place; before show(), the value is only stored.
     */
    public DateTimePickerV2 setMinDate(long minDate) {
        this.minDate = minDate;
        if (hasShowed)
            setupViews(false);
        return this;
    }

    public DateTimePickerV2 setCurrentDate(long currentDate) {
        // Clamping uses only bounds set so far, so setMinDate and setMaxDate should be called
        // first. The max-year sentinel is stored as it is and turns on the MaxYearText year entry.
        if (isMaxYearCalendar(currentDate)) {
            // 长期有效
            data_showMaxYearText = true;
            this.currentDate = currentDate;
        } else if (minDate != -1 && currentDate < minDate) {
            // 如果当前时间超过最小日期时间范围
            this.currentDate = minDate;
        } else if (maxDate != -1 && currentDate > maxDate) {
            // 如果当前时间超过最大日期时间范围
            this.currentDate = maxDate;
        } else {
            this.currentDate = currentDate;
        }
        if (hasShowed)
            setupViews(false);
        return this;
    }

    public boolean isData_time_showYearText() {
        return data_time_showYearText;
    }

    public DateTimePickerV2 setData_time_showYearText(boolean data_time_showYearText) {
        this.data_time_showYearText = data_time_showYearText;
        if (hasShowed)
            setupViews(false);
        return this;
    }

    public boolean isData_showMaxYearText() {
        return data_showMaxYearText;
    }

    public DateTimePickerV2 setData_showMaxYearText(boolean data_showMaxYearText) {
        this.data_showMaxYearText = data_showMaxYearText;
        if (hasShowed)
            setupViews(false);
        return this;
    }

    // 年、月、日后面是否显示中文单位
    public void setDisplayChineseUnit(boolean display) {
        // Affects every picker, because the suffixes are static, and it does not rebuild any
        // wheel; call it before show() so lists and parsing agree.
        if (display) {
            yearText = "年";
            monthText = "月";
            dayText = "日";
        } else {
            yearText = "";
            monthText = "";
            dayText = "";
        }
    }

    /**
     * After show(), this rebuilds the wheels in place for the new upper bound; before show(), the
     * value is only stored.
     */
    public DateTimePickerV2 setMaxDate(long maxDate) {
        this.maxDate = maxDate;
        if (hasShowed)
            setupViews(false);
        return this;
    }

    /**
     * Passes true after show(), because a new Type needs a different layout inflated rather than a
     * data refresh.
     */
    public DateTimePickerV2 setType(Type type) {
        this.type = type;
        if (hasShowed)
            setupViews(true);
        return this;
    }

    /**
     * Each call runs init again, which removes and re-inflates the layout; the setters then
     * rebuild in place from that point on.
     */
    public void show() {
        init(type);
        hasShowed = true;
    }

    public boolean isHasShowed() {
        return hasShowed;
    }
}
