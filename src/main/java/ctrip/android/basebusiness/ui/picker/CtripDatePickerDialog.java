/*
 * Modal dialog that wraps a CtripDatePicker to pick a year, a month and optionally a day within a
 * bounded range, and reports the choice through OnCtripDateSetListener. The constructor inflates
 * the picker and initializes it with the starting date, passing itself as the change listener.
 * Each later change comes back through onDateChanged, which recomputes the allowed month and day
 * spans from the stored start and end bounds and refreshes the title. setDateRange and
 * setDateRangeValue parse bounds into the nInitialStart and nInitialEnd fields that onDateChanged
 * reads. Months are 0-based throughout, and the title shows them plus one.
 */
package ctrip.android.basebusiness.ui.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Calendar;

import unnamed.FilterPickerStrings;
import unnamed.PickerTabViewIds;
import unnamed.FilterPickerDrawableIds;
import unnamed.FilterPickerStyleIds;
import unnamed.PickerTabLayoutIds;

public class CtripDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
		CtripDatePicker.OnCtripDateChangedListener {
	/**
	 * Title patterns that updateTitle fills with year, month+1 and day, or with only year and
	 * month+1 when days are hidden.
	 */
	private static final String TITLE_FORMAT_SHOW_DAY = "%d\u5e74%d\u6708%d\u65e5";
	private static final String TITLE_FORMAT_NO_DAY = "%d\u5e74%d\u6708";

	/**
	 * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState, so the two must use
	 * the same names.
	 */
	private static final String YEAR = "year";
	private static final String MONTH = "month";
	private static final String DAY = "day";
	private static final String SHOW_DAY = "showDay";

	protected CtripDatePicker mDatePicker;
	private final OnCtripDateSetListener mCallBack;
	/**
	 * Holds the date last shown in the title; each updateTitle call overwrites its year, month and
	 * day.
	 */
	private final Calendar mCalendar;
	/**
	 * Lower bound of the selectable range, set in the constructor to 1970, month 0, day 1, with a
	 * 0-based month. setDateRange and setDateRangeValue overwrite it, and onDateChanged reads it.
	 */
	protected int nInitialStartYear;
	protected int nInitialStartMonth;
	protected int nInitialStartDay;
	/**
	 * Upper bound of the selectable range, set in the constructor to 2100, month 11, day 31.
	 */
	protected int nInitialEndYear;
	protected int nInitialEndMonth;
	protected int nInitialEndDay;
	/**
	 * The date the picker is initialized with by the constructor and reinitialized with by
	 * setMonthRange, setYearRange and the three-argument setDayRange; updateDate and setDateRange
	 * change it.
	 */
	private int nInitialYear;
	private int nInitialMonth;
	private int nInitialDay;
	/**
	 * When false the day is hidden: the title omits it and both setDayRange overloads do nothing.
	 */
	private boolean bIsShowDay;

	/**
	 * The callback used to indicate the user is done filling in the date.
	 */
	public interface OnCtripDateSetListener {

		/**
		 * @param view The view associated with this listener.
		 * @param year The year that was set.
		 * @param monthOfYear The month that was set (0-11) for compatibility
		 *            with {@link Calendar}.
		 * @param dayOfMonth The day of the month that was set.
		 */
		void onDateSet(CtripDatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	/**
	 * @param context The context the dialog is to run in.
	 * @param callBack How the parent is notified that the date is set.
	 * @param year The initial year of the dialog.
	 * @param monthOfYear The initial month of the dialog.
	 * @param dayOfMonth The initial day of the dialog.
	 */
	public CtripDatePickerDialog(Context context, OnCtripDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		this(context, FilterPickerStyleIds.CtripDialog, callBack, year, monthOfYear, dayOfMonth, true);
	}

	/**
	 * 不显示日的年月选择对话框。
	 */
	public CtripDatePickerDialog(Context context, OnCtripDateSetListener callBack, int year, int monthOfYear) {
		// Day 0 is passed because days are hidden in this mode, and the title then formats only
		// the year and month.
		this(context, FilterPickerStyleIds.CtripDialog, callBack, year, monthOfYear, 0, false);
	}

	public CtripDatePickerDialog(Context context, int theme, OnCtripDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth, boolean showDay) {
		super(context, theme);

		bIsShowDay = showDay;
		mCallBack = callBack;
		nInitialYear = year;
		nInitialMonth = monthOfYear;
		nInitialDay = dayOfMonth;
		mCalendar = Calendar.getInstance();
		updateTitle(nInitialYear, nInitialMonth, nInitialDay);

		// Only the negative button has this dialog as its listener, so onDateSet fires from that
		// button. The positive button has no listener and just dismisses the dialog.
		setButton(BUTTON_NEGATIVE, context.getText(FilterPickerStrings.system_set_title), this);
		setButton(BUTTON_POSITIVE, context.getText(FilterPickerStrings.cancel),
				(OnClickListener) null);
		setIcon(FilterPickerDrawableIds.common_ic_dialog_time);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(PickerTabLayoutIds.common_ctrip_date_picker_dialog, null);
		setView(view);

		// The default bounds are assigned before the picker is initialized; setDateRange can
		// replace them later.
		nInitialStartYear = 1970;
		nInitialStartMonth = 0;
		nInitialStartDay = 1;

		nInitialEndYear = 2100;
		nInitialEndMonth = 11;
		nInitialEndDay = 31;

		mDatePicker = (CtripDatePicker) view.findViewById(PickerTabViewIds.datePicker);
		// Passing this registers onDateChanged, so every later change in the picker goes through
		// the range logic below.
		mDatePicker.init(nInitialYear, nInitialMonth, nInitialDay, this, bIsShowDay);
	}

	/**
	 * The which argument is ignored, so any button wired to this listener reports the picker's
	 * current values. Nothing happens when no callback was given.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (mCallBack != null) {
			mDatePicker.clearFocus();
			mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		}
	}

	/**
	 * 年月发生改变时触发
	 */
	public boolean onDateChanged(CtripDatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Defaults cover a whole year starting at day 1; the branches below narrow them when the
		// selected year or month touches a bound.
		int startMonth = 0;
		int endMonth = 11;
		int startDay = 1;
		int endDay = 30;
		Calendar scriptCalendar = Calendar.getInstance();
		// 两个年份相同
		if (nInitialStartYear == nInitialEndYear) {
			startMonth = nInitialStartMonth;
			endMonth = nInitialEndMonth;
			// 两个月份相同
			if (nInitialStartMonth == nInitialEndMonth) {
				startDay = nInitialStartDay;
				endDay = nInitialEndDay;
			} else {
				// 开始月份=当前选中月份
				if (monthOfYear == nInitialStartMonth) {
					startDay = nInitialStartDay;
					scriptCalendar.set(year, monthOfYear, startDay);
					endDay = scriptCalendar.getActualMaximum(Calendar.DATE);
				} else if (monthOfYear == nInitialEndMonth) {
					// 结束月份=当前选中月份
					endDay = nInitialEndDay;
				} else {
					// 开始月份＜当前选中月份＜结束月份
					scriptCalendar.set(year, monthOfYear, 1);
					endDay = scriptCalendar.getActualMaximum(Calendar.DATE);
				}
			}
		} else {
			// 选中年份等于开始年份，月份超出范围时循环到另一端
			if (year == nInitialStartYear) {
				startMonth = nInitialStartMonth;
				if (monthOfYear > 11) {
					monthOfYear = startMonth;
				} else if (monthOfYear < startMonth) {
					monthOfYear = 11;
				}
				if (monthOfYear == startMonth) {
					startDay = nInitialStartDay;
				}
				scriptCalendar.set(year, monthOfYear, startDay);
				endDay = scriptCalendar.getActualMaximum(Calendar.DATE);
				endMonth = 11;
			} else if (year == nInitialEndYear) {
				// 选中年份等于结束年份
				endMonth = nInitialEndMonth;
				if (monthOfYear < endMonth) {
					scriptCalendar.set(year, monthOfYear, 1);
					endDay = scriptCalendar.getActualMaximum(Calendar.DATE);
				} else {
					endDay = nInitialEndDay;
				}
			} else {
				// 其他年份月份
				scriptCalendar.set(year, monthOfYear, 1);
				endDay = scriptCalendar.getActualMaximum(Calendar.DATE);
			}
		}

		// The month and day returned by the picker, not the requested ones, drive the title and
		// the current selection. The returned false is handed back to the picker.
		int month = mDatePicker.setMonthRange(startMonth, endMonth, monthOfYear);
		int day = mDatePicker.setDayRange(startDay, endDay, dayOfMonth);
		updateTitle(year, month, day);
		mDatePicker.setCurrentMonth(month);
		mDatePicker.setCurrentDay(day);
		return false;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// bIsShowDay is restored before init and updateTitle, so the picker and the title come
		// back in the mode they were saved in.
		int year = savedInstanceState.getInt(YEAR);
		int month = savedInstanceState.getInt(MONTH);
		int day = savedInstanceState.getInt(DAY);
		bIsShowDay = savedInstanceState.getBoolean(SHOW_DAY);
		mDatePicker.init(year, month, day, this, bIsShowDay);
		updateTitle(year, month, day);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// Values are read from the picker, so the saved state reflects the user's selection rather
		// than the initial date.
		state.putInt(YEAR, mDatePicker.getYear());
		state.putInt(MONTH, mDatePicker.getMonth());
		state.putInt(DAY, mDatePicker.getDayOfMonth());
		state.putBoolean(SHOW_DAY, bIsShowDay);
		return state;
	}

	/**
	 * 设置可选择的时间范围。如果当前显示的时间不在可选的时间范围内，会自动设置为范围内的时间。
	 * 
	 * @param startDate 可选择的开始时间。格式YYYYMMDD。如：20120709代表2012年07月09日
	 * @param endDate 可选择的结束时间
	 */
	public void setDateRange(String startDate, String endDate) {
		// Each date is YYYYMMDD, so "20120709" yields year 2012, month 7-1=6 and day 9. A null or
		// empty string keeps the current bound. A string shorter than six characters throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		if (!TextUtils.isEmpty(startDate)) {
			nInitialStartYear = Integer.valueOf(startDate.substring(0, 4)).intValue();
			nInitialStartMonth = Integer.valueOf(startDate.substring(4, 6)).intValue() - 1;
			nInitialStartDay = Integer.valueOf(startDate.substring(6)).intValue();
		}
		if (!TextUtils.isEmpty(endDate)) {
			nInitialEndYear = Integer.valueOf(endDate.substring(0, 4)).intValue();
			nInitialEndMonth = Integer.valueOf(endDate.substring(4, 6)).intValue() - 1;
			nInitialEndDay = Integer.valueOf(endDate.substring(6)).intValue();
		}
		// The year range is applied first, with nInitialYear as the selection; month and day spans
		// are then set only in the cases below.
		mDatePicker.setYearRange(nInitialStartYear, nInitialEndYear, nInitialYear);

		int day = nInitialDay;
		// When both bounds are in the same year, months are limited to the span. The day is raised
		// to the start day when the initial date is in the start month but earlier, so 2012-07-03
		// with a start of 2012-07-09 becomes day 9.
		if (nInitialStartYear == nInitialEndYear) {
			mDatePicker.setMonthRange(nInitialStartMonth, nInitialEndMonth, nInitialMonth);

			if (nInitialStartMonth == nInitialEndMonth) {
				day = nInitialDay < nInitialStartDay ? nInitialStartDay : nInitialDay;
				mDatePicker.setDayRange(nInitialStartDay, nInitialEndDay, day);
			} else {
				if (nInitialMonth == nInitialStartMonth) {
					// Day 1 is set so that a current day such as 31 cannot roll the calendar past
					// a shorter start month before its length is read.
					Calendar scriptCalendar = Calendar.getInstance();
					scriptCalendar.set(Calendar.YEAR, nInitialStartYear);
					scriptCalendar.set(Calendar.DAY_OF_MONTH, 1);
					scriptCalendar.set(Calendar.MONTH, nInitialStartMonth);
					int daysOfMonth = scriptCalendar.getActualMaximum(Calendar.DATE);
					day = nInitialDay < nInitialStartDay ? nInitialStartDay : nInitialDay;
					mDatePicker.setDayRange(nInitialStartDay, daysOfMonth, day);
				} else if (nInitialMonth == nInitialEndMonth) {
					mDatePicker.setDayRange(1, nInitialEndDay, day);
				}
			}
		} else {
			// When the bounds are in different years, only an initial year at or beyond a bound
			// gets a narrowed month and day span. The month length used below is taken from the
			// start year and start month.
			if (nInitialYear <= nInitialStartYear) {
				mDatePicker.setMonthRange(nInitialStartMonth, 11, nInitialMonth);
			} else if (nInitialYear >= nInitialEndYear) {
				mDatePicker.setMonthRange(0, nInitialEndMonth, nInitialMonth);
			}
			Calendar scriptCalendar = Calendar.getInstance();
			scriptCalendar.set(Calendar.YEAR, nInitialStartYear);
			scriptCalendar.set(Calendar.DAY_OF_MONTH, 1);
			scriptCalendar.set(Calendar.MONTH, nInitialStartMonth);
			int daysOfMonth = scriptCalendar.getActualMaximum(Calendar.DATE);

			if (nInitialYear <= nInitialStartYear) {
				mDatePicker.setDayRange(nInitialStartDay, daysOfMonth, nInitialDay);
			} else if (nInitialYear >= nInitialEndYear) {
				mDatePicker.setDayRange(1, nInitialEndDay, nInitialDay);
			}
		}

		// The title and nInitialDay change only when the day was raised above; in the
		// different-year branch day stays equal to nInitialDay, so the title is left alone.
		if (day != nInitialDay) {
			nInitialDay = day;
			updateTitle(nInitialYear, nInitialMonth, nInitialDay);
		}
	}
	
	/**
	 * Parses and stores the bounds in the same way as setDateRange but applies only the year
	 * range; the month and day spans take effect the next time onDateChanged runs.
	 */
	public void setDateRangeValue(String startDate, String endDate) {
		if (!TextUtils.isEmpty(startDate)) {
			nInitialStartYear = Integer.valueOf(startDate.substring(0, 4)).intValue();
			nInitialStartMonth = Integer.valueOf(startDate.substring(4, 6)).intValue() - 1;
			nInitialStartDay = Integer.valueOf(startDate.substring(6)).intValue();
		}
		if (!TextUtils.isEmpty(endDate)) {
			nInitialEndYear = Integer.valueOf(endDate.substring(0, 4)).intValue();
			nInitialEndMonth = Integer.valueOf(endDate.substring(4, 6)).intValue() - 1;
			nInitialEndDay = Integer.valueOf(endDate.substring(6)).intValue();
		}
		mDatePicker.setYearRange(nInitialStartYear, nInitialEndYear, nInitialYear);
	}

	/**
	 * 设置可选日范围。
	 * 
	 * @param startDay 可选择的开始日，范围1-31
	 * @param endDay 可选择的结束日，范围1-31
	 */
	public void setDayRange(int startDay, int endDay) {
		// Has no effect when days are hidden.
		if (bIsShowDay) {
			mDatePicker.setDayRange(startDay, endDay);
		}
	}

	/**
	 * 设置可选月范围。
	 * 
	 * @param startMonth 可选择的开始月，范围0-11
	 * @param endMonth 可选择的结束月，范围0-11
	 */
	public void setMonthRange(int startMonth, int endMonth) {
		// After the new month span is set, the picker is reinitialized with the stored initial
		// date, so that date is applied again against the new limits.
		mDatePicker.setMonthRange(startMonth, endMonth);
		mDatePicker.init(nInitialYear, nInitialMonth, nInitialDay, this, bIsShowDay);
	}

	/**
	 * 设置可选年份范围。
	 * 
	 * @param startYear 可选择的开始年
	 * @param endYear 可选择的结束年
	 */
	public void setYearRange(int startYear, int endYear) {
		// Does the same reinitialization as setMonthRange, here after changing the year span.
		mDatePicker.setYearRange(startYear, endYear);
		mDatePicker.init(nInitialYear, nInitialMonth, nInitialDay, this, bIsShowDay);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * 设置选择器初始日期。
	 */
	public void updateDate(int year, int month, int day) {
		// Stored as the initial date, so later range setters that reinitialize the picker keep
		// this date rather than the constructor's.
		nInitialYear = year;
		nInitialMonth = month;
		nInitialDay = day;
		mDatePicker.updateDate(year, month, day);
	}

	/**
	 * 更新标题
	 */
	public void updateTitle(int year, int month, int day) {
		// mCalendar mirrors the date in the title; the month is 0-based here and is shown plus
		// one.
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, month);
		mCalendar.set(Calendar.DAY_OF_MONTH, day);

		if (bIsShowDay) {
			setTitle(String.format(TITLE_FORMAT_SHOW_DAY, year, month + 1, day));
		} else {
			setTitle(String.format(TITLE_FORMAT_NO_DAY, year, month + 1));
		}
	}

	/**
	 * 设置可选日范围。
	 */
	public void setDayRange(int startDay, int endDay, String[] selectDay) {
		// Unlike the two-argument overload, this one also reinitializes the picker with the stored
		// initial date. Nothing happens when days are hidden.
		if (bIsShowDay) {
			mDatePicker.setDayRange(startDay, endDay, selectDay);
			mDatePicker.init(nInitialYear, nInitialMonth, nInitialDay, this, bIsShowDay);
		}
	}
}
