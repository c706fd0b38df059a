/*
 * Lays out scrolling wheels for picking a date, a time of day, or a day-plus-time, inside this
 * LinearLayout. Setters only store the bounds, start value, minute step, type and year-label flag
 * until show() inflates the layout, fills the wheels and sets hasShowed. After that, each setter
 * refills the wheels in place, and setType inflates a new layout. Every wheel selection first runs
 * adjustDatePickerTime, which snaps the wheels back inside minDate/maxDate, and then
 * notifyListener, which posts getSelectDate() to the listener. In day-plus-time mode the chosen
 * day is kept as a Calendar in the day wheel's tag, and getSelectDate reads it from there.
 */
package ctrip.business.crn.views.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.ui.wheel.WheelAdapter;
import ctrip.android.basebusiness.ui.wheel.WheelPickerView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CodegenMethod;
import unnamed.RecyclerLayoutRes;
import unnamed.ViewIds7;

public class DateTimePicker extends LinearLayout {

  private WheelPickerView dateWeekWheel;
  private WheelPickerView yearWheel;
  private WheelPickerView monthWheel;
  private WheelPickerView dayWheel;

  private WheelPickerView hourWheel;
  private WheelPickerView minuteWheel;

  private OnDateChangeListener onDateChangeListener;

  private Type type = Type.DATE_TIME;
  /**
   * A value of -1 means unset; configDefault fills unset bounds at show(), and the range checks
   * skip a bound while it is -1.
   */
  private long minDate = -1, maxDate = -1;
  /**
   * The selected instant in epoch milliseconds; getSelectDate starts from it, so fields that no
   * wheel sets (seconds, milliseconds) come from here.
   */
  private long currentDate = -1;
  /**
   * Step between minute wheel entries; a value of zero or less is replaced by 10 each time the
   * minute wheel is filled.
   */
  private int minuteInterval = 10;
  private boolean displayPast = false;

  public enum Type {
    DATE,
    TIME,
    DATE_TIME,
  }
  /**
   * When true and the day range spans more than one calendar year, day labels include the year.
   */
  private boolean data_time_showYearText=false;
  /**
   * Set by show(); until then setters only store values, because the wheels do not exist yet.
   */
  private boolean hasShowed;

  /**
   * configDefault must run before setupViews, because filling the wheels reads minDate, maxDate
   * and currentDate.
   */
  private void init(Type type) {
    this.type = type;
    configDefault();
    setupViews(true);
  }

  /**
   * Replaces each -1 field with a default; a bound built this way keeps today's month, day and
   * time and changes only the year.
   */
  private void configDefault() {
    // 默认最小值为1900年
    if (minDate == -1) {
      Calendar minCalendar = Calendar.getInstance();
      minCalendar.set(Calendar.YEAR, 1900);
      minDate = minCalendar.getTimeInMillis();
    }
    // 默认最大值为2050年
    if (maxDate == -1) {
      Calendar maxCalendar = Calendar.getInstance();
      maxCalendar.set(Calendar.YEAR, 2050);
      maxDate = maxCalendar.getTimeInMillis();
    }
    // 默认当前值为当前时间
    if (currentDate == -1) {
      currentDate = System.currentTimeMillis();
    }
  }

  /**
   * With create true it removes all children, inflates the layout for the current type and looks
   * up its wheels. With create false it only refills the wheels that already exist, which is what
   * the setters use after show(). View.inflate with this as root returns this, so the later
   * findViewById calls search the whole picker.
   */
  private void setupViews(boolean create) {
    if (create) {
      removeAllViews();
    }
    switch (type) {
      case DATE_TIME: {
        if (create) {
          View view = inflate(getContext(), RecyclerLayoutRes.rn_date_time_picker_date_time, this);
        configDateTimeView(view);
        }else{
          setupDateTimeViews();
        }
        break;
      }
      case DATE: {
        if(create){
          View view = inflate(getContext(), RecyclerLayoutRes.rn_date_time_picker_date, this);
          configDateView(view);
        }else{
          setupDateViews();
        }
        break;
      }
      case TIME: {
        if(create){
          View view = inflate(getContext(), RecyclerLayoutRes.rn_date_time_picker_time, this);
          configTimeView(view);
        }else{
          setupTimeViews();
        }
        break;
      }
    }
  }

  /**
   * Day-plus-time mode uses a single day wheel in place of separate year, month and day wheels, so
   * those fields stay null and getSelectDate skips them.
   */
  private void configDateTimeView(View view) {
    dateWeekWheel = view.findViewById(ViewIds7.date_week);

    hourWheel = view.findViewById(ViewIds7.hour);
    minuteWheel = view.findViewById(ViewIds7.minute);

    setupDateTimeViews();
  }

  private void configDateView(View view) {
    yearWheel = view.findViewById(ViewIds7.year);
    monthWheel = view.findViewById(ViewIds7.month);
    dayWheel = view.findViewById(ViewIds7.day);

    setupDateViews();
  }

  private void configTimeView(View view) {
    hourWheel = view.findViewById(ViewIds7.hour);
    minuteWheel = view.findViewById(ViewIds7.minute);

    setupTimeViews();
  }

  /**
   * Fills the year, day and month wheels and sets each one to currentDate. Day entries are "1" up
   * to the month's length, so entry index = day - 1; month entry index = Calendar.MONTH, which
   * starts at 0.
   */
  private void setupDateViews() {
    Calendar maxCalendar = Calendar.getInstance();
    maxCalendar.setTimeInMillis(maxDate);
    Calendar minCalendar = Calendar.getInstance();
    minCalendar.setTimeInMillis(minDate);

    Calendar currentCalendar = Calendar.getInstance();
    currentCalendar.setTimeInMillis(currentDate);

    // 最大最小年同步处理
    int min = minCalendar.get(Calendar.YEAR);
    if (min <= 0 || min >= 1970) {
      min = 1970;
    }
    int max = maxCalendar.get(Calendar.YEAR);
    if (max <= 0 || max <= 2050) {
      max = 2050;
    }
    List<String> yearList = new ArrayList<>();
    for (int i = min; i <= max; i++) {
      yearList.add(i + "");
    }
    final DateAdapter dateYearAdapter = new DateAdapter(yearList);
    yearWheel.setAdapter(dateYearAdapter);
    // indexOf gives -1 when the current year is not in the listed range.
    yearWheel.setCurrentItem(dateYearAdapter.indexOf(currentCalendar.get(Calendar.YEAR) + ""));
    yearWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPickerView wheelView, int idx) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set before the month so that lenient Calendar cannot roll over: on the 31st,
        // setting February would otherwise land in March and give March's length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, Integer.parseInt(dateYearAdapter.getItem(yearWheel.getCurrentItem())));
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); // 当前月有多少天
        // The day adapter is replaced only when the month length changes, for example 31 for
        // January to 29 for February 2024.
        if (maxDay != dayWheel.getAdapter().getItemsCount()) {
          dayWheel.setAdapter(new DateAdapter(getDays(maxDay)));
        }
        adjustDatePickerTime();
        notifyListener();
      }
    });

    // The day wheel is filled from currentDate's own month, before the month and year listeners
    // ever run.
    dayWheel.setAdapter(new DateAdapter(getDays(currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))));
    dayWheel.setCurrentItem(currentCalendar.get(Calendar.DAY_OF_MONTH) - 1);
    dayWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPickerView wheelView, int idx) {
        adjustDatePickerTime();
        notifyListener();
      }
    });

    monthWheel.setAdapter(new DateAdapter(getMonths()));
    monthWheel.setCurrentItem(currentCalendar.get(Calendar.MONTH));
    monthWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPickerView wheelView, int idx) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, Integer.parseInt(dateYearAdapter.getItem(yearWheel.getCurrentItem())));
        calendar.set(Calendar.MONTH, idx);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH); // 当前月有多少天
        if (maxDay != dayWheel.getAdapter().getItemsCount()) {
          dayWheel.setAdapter(new DateAdapter(getDays(maxDay)));
        }
        adjustDatePickerTime();
        notifyListener();
      }
    });
  }


  /**
   * Builds one entry per day from the minimum day to the maximum day, inclusive, each starting at
   * midnight. Example: bounds on March 1 and March 3 give three entries. With the defaults of 1900
   * to 2050 there are about 55,000 entries.
   */
  private void setupDateTimeViews() {
    // dateWeekWheel数据刷新
    List<DateItmeBean> dateList = new ArrayList<>();

    Calendar maxCalendar = Calendar.getInstance();
    maxCalendar.setTimeInMillis(maxDate);
    Calendar minCalendar = Calendar.getInstance();
    minCalendar.setTimeInMillis(minDate);

    final Calendar minShowCalendar = Calendar.getInstance();
    final Calendar maxShowCalendar = Calendar.getInstance();
    // set(year, month, day, hour, minute) clears the hour and minute only; seconds and
    // milliseconds keep the values from getInstance().
    minShowCalendar.set(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), minCalendar.get(Calendar.DAY_OF_MONTH), 0, 0);
    maxShowCalendar.set(maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH), maxCalendar.get(Calendar.DAY_OF_MONTH), 0, 0);

    final Calendar currentCalendar = Calendar.getInstance();
    currentCalendar.setTimeInMillis(currentDate);

    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("M月d日 E", Locale.CHINA);
    if(data_time_showYearText && minShowCalendar.get(Calendar.YEAR)!= maxShowCalendar.get(Calendar.YEAR)){
      simpleDateFormat=new SimpleDateFormat("y年M月d日 E", Locale.CHINA);
    }
    try {
      // The step is a fixed 86,400,000 ms; i is a long, so the sum does not overflow.
      for (long i = minShowCalendar.getTimeInMillis(); i <= maxShowCalendar.getTimeInMillis(); i = i + 24 * 60 * 60 * 1000) {
        Date dateIndex = new Date(i);
        DateItmeBean itmeBean=new DateItmeBean();
        // mDateTime holds only the year. It pairs with the label so that two days with the same
        // month, day and weekday text in different years stay distinct.
        itmeBean.mDateTime=(1900 +dateIndex.getYear());
        // The label text must be built exactly the same way here, at 242 and in
        // adjustDatePickerTime, because DateBeanAdapter.indexOf finds entries by comparing label
        // and year.
        itmeBean.mShowItem=simpleDateFormat.format(dateIndex).replace("星期","周");
        dateList.add(itmeBean);
      }
    } catch (Throwable e) {

    }
    DateBeanAdapter dateBeanAdapter = new DateBeanAdapter(dateList);
    dateWeekWheel.setAdapter(dateBeanAdapter);
    Date dateIndex = new Date(currentDate);
    DateItmeBean itmeBean=new DateItmeBean();
    itmeBean.mDateTime=(1900 +dateIndex.getYear());
    itmeBean.mShowItem=simpleDateFormat.format(dateIndex).replace("星期","周");
    // If currentDate's day is not in the list, indexOf returns 0 and the first day is selected.
    final int currentItem=dateBeanAdapter.indexOf(itmeBean);
    dateWeekWheel.setCurrentItem(currentItem);
    dateWeekWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPickerView wheelView, int idx) {
        Calendar newCalendar = Calendar.getInstance();
        // The L on 24 makes every multiplication run in long arithmetic. For
        // example, idx 3 gives the start day plus 259200000 ms.
        newCalendar.setTimeInMillis(minShowCalendar.getTimeInMillis() + idx * 24L * 60 * 60 * 1000L);
        dateWeekWheel.setTag(newCalendar);
        adjustDatePickerTime();
        notifyListener();
      }
    });
    final WheelPickerView dateWeekWheel = this.dateWeekWheel;
    // The same index is applied again 100 ms later, through the captured wheel reference.
    dateWeekWheel.postDelayed(new Runnable() {
      @Override
      public void run() {
        dateWeekWheel.setCurrentItem(currentItem);
      }
    },100);
    // The tag must hold a Calendar before getSelectDate runs, because getSelectDate casts it and
    // reads it without a null check.
    dateWeekWheel.setTag(currentCalendar);
    dateWeekWheel.setWrapSelectorWheel(false);

    updateHourWheel(currentCalendar);
    updateMinitueWheel(currentCalendar);

  }

  /**
   * Hour entries are "1" to "23" and then "00", so hour h sits at index h - 1 and midnight sits at
   * the last index. Example: hour 0 maps to item count 24 and then to index 23.
   */
  private void updateHourWheel(Calendar currentCalendar) {
    if (currentCalendar == null || hourWheel == null) {
      return;
    }
    hourWheel.setAdapter(new DateAdapter(getHours()));
    int hourOfDay = currentCalendar.get(Calendar.HOUR_OF_DAY);
    hourOfDay = hourOfDay == 0 ? hourWheel.getAdapter().getItemsCount() : hourOfDay;
    hourWheel.setCurrentItem(hourOfDay - 1);
    hourWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPickerView wheelView, int idx) {
        adjustDatePickerTime();
        notifyListener();
      }
    });
  }

  /**
   * Example: with an interval of 15 the entries are 00, 15, 30, 45, and minute 37 gives 37 / 15 =
   * 2, which selects "30". The division rounds down to the step below.
   */
  private void updateMinitueWheel(Calendar currentCalendar) {
    if (currentCalendar == null) {
      return;
    }
    // 间隔无效时使用默认的10分钟
    minuteInterval = minuteInterval > 0 ? minuteInterval : 10;
    minuteWheel.setAdapter(new DateAdapter(getMinutes(minuteInterval)));
    int minute = currentCalendar.get(Calendar.MINUTE) / minuteInterval;
    minuteWheel.setCurrentItem(minute);
    minuteWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPickerView wheelView, int idx) {
        adjustDatePickerTime();
        notifyListener();
      }
    });
  }

  /**
   * Time-only mode: does the same work as updateHourWheel plus updateMinitueWheel, but takes its
   * hour and minute straight from currentDate.
   */
  private void setupTimeViews() {
    Calendar currentCalendar = Calendar.getInstance();
    currentCalendar.setTimeInMillis(currentDate);
    hourWheel.setAdapter(new DateAdapter(getHours()));
    int hourOfDay = currentCalendar.get(Calendar.HOUR_OF_DAY);
    hourOfDay = hourOfDay == 0 ? hourWheel.getAdapter().getItemsCount() : hourOfDay;
    hourWheel.setCurrentItem(hourOfDay - 1);
    hourWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPickerView wheelView, int idx) {
        adjustDatePickerTime();
        notifyListener();
      }
    });

    // 间隔无效时使用默认的10分钟
    minuteInterval = minuteInterval > 0 ? minuteInterval : 10;
    minuteWheel.setAdapter(new DateAdapter(getMinutes(minuteInterval)));
    int minute = currentCalendar.get(Calendar.MINUTE) / minuteInterval;
    minuteWheel.setCurrentItem(minute);
    minuteWheel.setOnItemSelectedListener(new WheelPickerView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(WheelPickerView wheelView, int idx) {
        adjustDatePickerTime();
        notifyListener();
      }
    });
  }

  /**
   * Reads the current selection and, if it is at or past a bound, moves every wheel that exists to
   * the fields of that bound. Each wheel is set at once and again after 100 ms and 200 ms. A
   * selection that equals a bound exactly also takes this path and is set to the same value.
   */
  private void adjustDatePickerTime() {
    long selectDate = getSelectDate();
    // selectDate 是否超出限制
    long newSelectDate = 0;
    boolean adjustTime = false;
    // The checks are inclusive, and the lower bound is tested first, so a selection is compared
    // with maxDate only when it is above minDate.
    if (minDate != -1 && selectDate <= minDate) { // 小于最小时间
      newSelectDate = minDate;
      adjustTime = true;
    } else if (maxDate != -1 && selectDate >= maxDate) { // 大于最大时间
      newSelectDate = maxDate;
      adjustTime = true;
    }

    if(adjustTime) {
      // The runnables below keep the wheels of this layout; setType nulls the fields.
      final WheelPickerView yearWheel = this.yearWheel, monthWheel = this.monthWheel,
          dateWeekWheel = this.dateWeekWheel, dayWheel = this.dayWheel,
          hourWheel = this.hourWheel, minuteWheel = this.minuteWheel;
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(newSelectDate);

      if (yearWheel != null && yearWheel.getAdapter() != null) {
        // A year outside the listed range gives index -1 from indexOf.
        final int yearItem = yearWheel.getAdapter().indexOf((calendar.get(Calendar.YEAR) + ""));
        yearWheel.setCurrentItem(yearItem);
        yearWheel.postDelayed(new Runnable() {
            @Override
            public void run() {
                yearWheel.setCurrentItem(yearItem);
            }
        }, 100);
        yearWheel.postDelayed(new Runnable() {
            @Override
            public void run() {
                yearWheel.setCurrentItem(yearItem);
            }
        }, 200);
      }
      if (monthWheel != null) {
        final int monthItem = calendar.get(Calendar.MONTH);
        monthWheel.setCurrentItem(monthItem);
        monthWheel.postDelayed(new Runnable() {
              @Override
              public void run() {
                  monthWheel.setCurrentItem(monthItem);
              }
          }, 100);
        monthWheel.postDelayed(new Runnable() {
              @Override
              public void run() {
                  monthWheel.setCurrentItem(monthItem);
              }
          }, 200);
      }
      if (dateWeekWheel != null && dateWeekWheel.getAdapter() != null) {
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("M月d日 E", Locale.CHINA);
        // The year-style label must match the one setupDateTimeViews built for this entry; if it
        // does not, indexOf returns 0 and the first day is selected.
        if(data_time_showYearText) {
          if (calendar.get(Calendar.YEAR) != new Date(minDate).getYear() + 1900) {
            simpleDateFormat=new SimpleDateFormat("y年M月d日 E", Locale.CHINA);
          }
        }
        Date dateIndex=new Date(newSelectDate);
        DateItmeBean itmeBean=new DateItmeBean();
        itmeBean.mDateTime=(1900 +dateIndex.getYear());
        itmeBean.mShowItem=simpleDateFormat.format(dateIndex).replace("星期","周");
        final int dateItem=dateWeekWheel.getAdapter().indexOf(itmeBean);
        dateWeekWheel.setCurrentItem(dateItem);
        // The tag is set to the bound itself, including its time, so the next getSelectDate reads
        // the bound's day.
        dateWeekWheel.setTag(calendar);
        dateWeekWheel.postDelayed(new Runnable() {
              @Override
              public void run() {
                  dateWeekWheel.setCurrentItem(dateItem);
              }
          },100);
        dateWeekWheel.postDelayed(new Runnable() {
              @Override
              public void run() {
                  dateWeekWheel.setCurrentItem(dateItem);
              }
          },200);
      }
      if (dayWheel != null) {
        // Day entries start at "1", so the index is the day of the month minus one.
        final int days = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        dayWheel.setCurrentItem(days);
        dayWheel.postDelayed(new Runnable() {
              @Override
              public void run() {
                  dayWheel.setCurrentItem(days);
              }
          },100);
        dayWheel.postDelayed(new Runnable() {
              @Override
              public void run() {
                  dayWheel.setCurrentItem(days);
              }
          },200);
      }
      if (hourWheel != null && hourWheel.getAdapter() != null) {
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Uses the same mapping as the hour wheel builders: hour 0 goes to the last entry and any
        // other hour h goes to index h - 1.
        hourOfDay = hourOfDay == 0 ? hourWheel.getAdapter().getItemsCount() : hourOfDay;
        final int hours = hourOfDay - 1;
        hourWheel.setCurrentItem(hours);
        hourWheel.postDelayed(new Runnable() {
              @Override
              public void run() {
                  hourWheel.setCurrentItem(hours);
              }
          },100);
        hourWheel.postDelayed(new Runnable() {
              @Override
              public void run() {
                  hourWheel.setCurrentItem(hours);
              }
          },200);
      }
      if (minuteWheel != null) {
        minuteInterval = minuteInterval > 0 ? minuteInterval : 10;
        // The minute is rounded down to the minute wheel's step, as when the wheel is first
        // filled.
        int minutes = calendar.get(Calendar.MINUTE) / (minuteInterval > 0 ? minuteInterval : 10);
          final int minutesTemp = minutes;
        minuteWheel.setCurrentItem(minutesTemp);
        minuteWheel.postDelayed(new Runnable() {
              @Override
              public void run() {
                  minuteWheel.setCurrentItem(minutesTemp);
              }
          },100);
        minuteWheel.postDelayed(new Runnable() {
              @Override
              public void run() {
                  minuteWheel.setCurrentItem(minutesTemp);
              }
          },200);

      }

    }
  }

  /**
   * The listener runs in a later message on this view's queue, and getSelectDate() is called only
   * then. It therefore sees any wheel changes that adjustDatePickerTime made in the meantime.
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
   * Gives "1" to "days" with no zero padding. Zero or a negative count gives an empty list.
   */
  private List<String> getDays(int days) {
    List<String> dayStrings = new ArrayList<>();
    for (int i = 1; i <= days; i++) {
      dayStrings.add(i + "");
    }
    return dayStrings;
  }

  /**
   * Midnight is last and zero-padded as "00"; the hour wheels and getSelectDate both depend on
   * this order of 24 entries.
   */
  private List<String> getHours() {
    List<String> min = new ArrayList<>();
    for (int i = 1; i < 24; i++) {
      min.add(i + "");
    }
    min.add("00");
    return min;
  }

  /**
   * Example: an interval of 7 gives 00, 07, 14 and so on up to 56, nine entries; values under 10
   * get a leading zero. A step of zero would never end the loop, which is why callers replace it
   * with 10 first.
   */
  private List<String> getMinutes(int minuteInterval) {
    List<String> minute = new ArrayList<>();
    for (int i = 0; i <= 59; i += minuteInterval) {
      minute.add(i < 10 ? ("0" + i) : (i + ""));
    }
    return minute;
  }

  private List<String> getMonths() {
    List<String> month = new ArrayList<>();
    for (int i = 1; i <= 12; i++) {
      month.add(i + "");
    }
    return month;
  }

  /**
   * Starts from currentDate and lays the wheel values over it in order: the tag's day, then year,
   * month and day, then hour and minute. Wheels that are null are skipped. Hour and minute are
   * applied only when both wheels exist. Example: year "2024", month index 1 and day index 28 give
   * February 29, 2024.
   */
  public long getSelectDate() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(currentDate);

    if(dateWeekWheel!=null){
      Calendar tmpCalendar=(Calendar) dateWeekWheel.getTag();
      calendar.set(tmpCalendar.get(Calendar.YEAR),tmpCalendar.get(Calendar.MONTH),tmpCalendar.get(Calendar.DAY_OF_MONTH));
    }
    if (yearWheel != null) {
      calendar.set(Calendar.YEAR, Integer.parseInt((String) yearWheel.getAdapter().getItem(yearWheel.getCurrentItem())));
    }
    if (monthWheel != null) {
      calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
    }
    if (dayWheel != null) {
      calendar.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
    }
    if (hourWheel != null && minuteWheel != null) {
      // Index 23 is "00": index + 1 is 24, which becomes hour 0. Any other index i becomes hour i
      // + 1.
      calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem()+ 1==24?0:hourWheel.getCurrentItem() + 1);
      // This uses the current minuteInterval field; the entry index times the step gives the
      // minute, for example index 2 with step 15 gives 30.
      calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem() * minuteInterval);
    }
    return calendar.getTimeInMillis();
  }

  /**
   * 设置可以选择的最小日期，即日期选择器可以选择的最小值
   *
   * @param minDate 毫秒数
   */
  public DateTimePicker setMinDate(long minDate) {
    // The call does nothing only when the value is unchanged and positive. Setting -1 or 0 again
    // still stores the value and refills the wheels.
    if (this.minDate == minDate && this.minDate > 0) {
      return this;
    }
    this.minDate = minDate;
    if(hasShowed){
      setupViews(false);
    }
    return this;
  }

  /**
   * 设置可以选择的最大日期，即日期选择器可以选择的最大值
   *
   * @param maxDate 毫秒数
   */
  public DateTimePicker setMaxDate(long maxDate) {
    if (this.maxDate == maxDate && this.maxDate > 0) {
      return this;
    }
    this.maxDate = maxDate;
    if(hasShowed) {
      setupViews(false);
    }
    return this;
  }

  /**
   * 设置初始日期，即日期选择器首次显示时界面的默认日期
   *
   * @param currentDate 毫秒数
   */
  public DateTimePicker setCurrentDate(long currentDate) {
    if (this.currentDate == currentDate && this.currentDate > 0) {
      return this;
    }

    // The new value is clamped to whichever bound is set. Example: with minDate 1000, a call with
    // 500 stores 1000. A value equal to a bound is kept as it is.
    if (minDate != -1 && currentDate < minDate) { // 小于最小时间
      this.currentDate = minDate;
    } else if (maxDate != -1 && currentDate > maxDate) { // 大于最大时间
      this.currentDate = maxDate;
    } else {
      this.currentDate = currentDate;
    }

    if(hasShowed) {
      setupViews(false);
    }
    return this;
  }

  /**
   * 设置分钟选择的间隔，如设置1，则表示可以选择0-59之间的任意分钟，
   * 如设置5，则表示只能选择0,5,10,15,20...55格式的分钟
   *
   * @param minuteInterval 间隔
   */
  public DateTimePicker setMinuteInterval(int minuteInterval) {
    // An interval of zero or less is stored as given; the wheel setup uses 10 in its place.
    if (this.minuteInterval == minuteInterval) {
      return this;
    }
    this.minuteInterval = minuteInterval;
    if(hasShowed) {
      setupViews(false);
    }
    return this;
  }

  /**
   * 设置日期选择器类型，分别是日期，日期+时间，时间
   *
   * @param type 类型
   */
  public DateTimePicker setType(Type type) {
    if (this.type == type) {
      return this;
    }
    this.type = type;
    if(hasShowed) {
      // Clearing every wheel field stops getSelectDate and adjustDatePickerTime from reading
      // wheels of the old layout that the new layout does not contain.
      dateWeekWheel = yearWheel = monthWheel = dayWheel = hourWheel = minuteWheel = null;
      setupViews(true);
    }
    return this;
  }

  /**
   * 设置日期滚动改变监听
   *
   * @param onDateChangeListener 监听
   */
  public DateTimePicker setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
    this.onDateChangeListener = onDateChangeListener;
    return this;
  }

  public DateTimePicker enableDisplayPast(boolean display) {
    return this;
  }

  public DateTimePicker(Context context) {
    super(context);
  }

  public DateTimePicker(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean isData_time_showYearText() {
    return data_time_showYearText;
  }

  /**
   * After show(), changing the flag refills the day wheel so the labels and later indexOf lookups
   * use the new format.
   */
  public DateTimePicker setData_time_showYearText(boolean data_time_showYearText) {
    if(this.data_time_showYearText==data_time_showYearText){
      return this;
    }
    this.data_time_showYearText = data_time_showYearText;
    if(hasShowed) {
      setupViews(false);
    }
    return this;
  }

  /**
   * Every call re-inflates the layout from the stored settings, so calling show() again rebuilds
   * the wheels from scratch.
   */
  public void show() {
    init(type);
    hasShowed=true;
  }

  public boolean isHasShowed() {
    return hasShowed;
  }

  public interface OnDateChangeListener {
    void onDateChange(long date);
  }

  /**
   * Wheel adapter over plain strings. An out-of-range position gives "" instead of throwing, and
   * indexOf uses String equality, giving -1 when nothing matches.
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
      try {
        return data.get(position);
      } catch (IndexOutOfBoundsException e) {
        return "";
      }
    }

    @Override
    public int indexOf(Object object) {
      return data.indexOf(object);
    }
  }

  @CodegenMethod
  public static class DateItmeBean implements Serializable{
    public long mDateTime;
    public String mShowItem;

    @CodegenMethod
    public String getPickerViewText() {
      return mShowItem;
    }
  }

  /**
   * Wheel adapter over day entries, whose lookup matches on label and year instead of object
   * identity.
   */
  public static class DateBeanAdapter implements WheelAdapter {
    List<DateItmeBean> data = new ArrayList<>();

    public DateBeanAdapter(List<DateItmeBean> data) {
      this.data = data;
    }

    @Override
    public int getItemsCount() {
      return data.size();
    }

    @Override
    public DateItmeBean getItem(int position) {
      try {
        return data.get(position);
      } catch (IndexOutOfBoundsException e) {
        return null;
      }
    }

    @Override
    public int indexOf(Object object) {
      if (object instanceof DateItmeBean) {
        DateItmeBean objectDateItmeBean = (DateItmeBean) object;
        if (objectDateItmeBean.mShowItem != null && objectDateItmeBean.mDateTime > 0) {
          try {
            for (int i = 0; i < data.size(); i++) {
              DateItmeBean itemDateItmeBean = data.get(i);
              if (objectDateItmeBean.mShowItem.equals(itemDateItmeBean.mShowItem) &&
                  objectDateItmeBean.mDateTime == itemDateItmeBean.mDateTime) {
                return i;
              }
            }
          } catch (Throwable e) {

          }
        }
      }
      return 0;
    }

  }
}
