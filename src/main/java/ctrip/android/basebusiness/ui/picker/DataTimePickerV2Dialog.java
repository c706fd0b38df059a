/*
 * Shows a bottom-anchored, full-width date/time wheel dialog around a DateTimePickerV2 and reports
 * the confirmed choice to an OnDateSelectedListener. Constructors capture the current, minimum and
 * maximum calendars and log a trace event, and callers then use the setters for title, button
 * texts and year-label flags. onCreate, which runs on the first show, binds the views and calls
 * refreshView, which clamps the dates and pushes every setting into the picker; setters called
 * after that are not applied to the shown view.
 */
package ctrip.android.basebusiness.ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.foundation.util.UBTLogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import unnamed.ResourceIds5;
import unnamed.StyleRes;
import unnamed.TabLayoutIds;

/**
 * 1. Dialog 内部封装了一个 DateTimePickerV2
 * 2. 结尾处带文字‘确定’的弹窗
 * 3. 可以自定义左侧/结尾处文字
 */

public class DataTimePickerV2Dialog extends Dialog implements View.OnClickListener {

	private static final String tag = "DataTimePickerV2Dialog";
	private TextView btn_sure;
	private TextView btn_cancel_text;
	private IconFontView btn_cancel_icon;
	private DateTimePickerV2 dateTimePickerV2;
	private TextView tvTitle;
	
	private CharSequence positiveText = "确定";
	private CharSequence title = "";
	private CharSequence negativeText = "";
	private boolean data_time_showYearText = false;
	private boolean data_showMaxYearText = false;
	private DateTimePickerV2.Type mType = DateTimePickerV2.Type.DATE;
	private Calendar mMinDate = null;
	/**
	 * Defaults to the current instant; the four-argument constructor keeps it as the upper bound.
	 */
	private Calendar mMaxDate = Calendar.getInstance(TimeZone.getTimeZone(DateTimePickerConfigSwitch.useGMT8() ? TIMEZONE_GMT8 : TIMEZONE_CN));
	private Calendar mCalendar;
	private Context mContext;
	
	private OnDateSelectedListener mOndateSelectedListener = null;
	private static final String TIMEZONE_CN = "Asia/Shanghai";
	static final String TIMEZONE_GMT8 = "GMT+8";
	
	public interface OnDateSelectedListener {
		/**
		 * 返回 时间戳和文字
		 * 
		 * @param calendar
		 * @param text
		 *            自己选择的文字
		 */
		void dateSelected(Calendar calendar, String text);
	}
	
	/**
	 * Null bounds are allowed and are filled in later by limitedTimeEffective, and a null current
	 * calendar becomes now. The trace logs the value before any clamping.
	 */
	public DataTimePickerV2Dialog(Context context, DateTimePickerV2.Type mType, Calendar calendarCurrent, Calendar mMinDate, Calendar mMaxDate, OnDateSelectedListener l) {
		super(context, StyleRes.WheelDatePickerDialogV2);
		this.mMaxDate = this.copyInputCalendar(mMaxDate);
		this.mMinDate = this.copyInputCalendar(mMinDate);
		this.mType = mType;
		this.mCalendar = calendarCurrent == null ? this.getCNCalendarInstance() : this.copyInputCalendar(calendarCurrent);
		mOndateSelectedListener = l;
		this.logDialogShow(mType.name(), this.mCalendar.getTimeInMillis());
	}
	
	public DataTimePickerV2Dialog(Context context, DateTimePickerV2.Type mType, Calendar calendarCurrent, OnDateSelectedListener l) {
		super(context, StyleRes.WheelDatePickerDialogV2);

		mMinDate = makeDefaultMinDate();
		this.mType = mType;
		this.mCalendar = calendarCurrent == null ? getCNCalendarInstance() : this.copyInputCalendar(calendarCurrent);
		mOndateSelectedListener = l;
		this.logDialogShow(mType.name(), this.mCalendar.getTimeInMillis());
	}

	public Calendar getCNCalendarInstance() {
		return Calendar.getInstance(TimeZone.getTimeZone(DateTimePickerConfigSwitch.useGMT8() ? TIMEZONE_GMT8 : TIMEZONE_CN));
	}
	
	/**
	 * With the switch on, a new calendar in the configured zone keeps only the input's year, month
	 * and day at 00:00:00, read in the input's own zone; a UTC calendar at 2024-03-05 23:30
	 * becomes 2024-03-05 00:00 Shanghai time. With the switch off, the caller's instance is
	 * shared, and clamping changes it in place.
	 */
	private Calendar copyInputCalendar(Calendar calendarCurrent) {
		if (calendarCurrent == null) {
			return null;
		}
		if (!DateTimePickerConfigSwitch.useCopyInputCalendar()) {
			return calendarCurrent;
		}
		Calendar copyCalendar = this.getCNCalendarInstance();
		copyCalendar.set(calendarCurrent.get(Calendar.YEAR), calendarCurrent.get(Calendar.MONTH), calendarCurrent.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return copyCalendar;
	}
	
	private void initView() {
		tvTitle = (TextView) this.findViewById(ResourceIds5.btn_datetimepickerv2_title);
		btn_sure = (TextView) this.findViewById(ResourceIds5.btn_datetimepickerv2_sure);

		btn_cancel_text = (TextView) this.findViewById(ResourceIds5.btn_datetimepickerv2_cancel_text);
		btn_cancel_icon = (IconFontView) this.findViewById(ResourceIds5.btn_datetimepickerv2_cancel_icon);

		btn_cancel_text.setOnClickListener(this);
		btn_cancel_icon.setOnClickListener(this);
		btn_sure.setOnClickListener(this);

		dateTimePickerV2 = (DateTimePickerV2) this.findViewById(ResourceIds5.datepickerv2);
	}

	/**
	 * 对设置的时间做最大最小时间有效限制
	 */
	private void limitedTimeEffective() {
		// Nulls are filled first, an inverted range is reset next, and only then is the current
		// value clamped. For example, min 2021-01-01 and max 2020-01-01 reset to 1900-01-01 and
		// now; a current value in 2030 is then pulled down to now, unless
		// DateTimePickerV2.isMaxYearCalendar accepts it. The minimum check applies in every case.
		if (this.mMinDate == null) {
			this.mMinDate = this.makeDefaultMinDate();
		}
		if (this.mMaxDate == null) {
			this.mMaxDate = this.getCNCalendarInstance();
		}
		// 如果最小值大于最大值 则将最小值设为 1900-01-01 最大值为当前时间
		if (mMinDate.after(mMaxDate)) {
			mMinDate = this.makeDefaultMinDate();
			mMaxDate = this.getCNCalendarInstance();
		}
		if (mCalendar.after(mMaxDate) && !DateTimePickerV2.isMaxYearCalendar(mCalendar)) {
			mCalendar.setTimeInMillis(mMaxDate.getTimeInMillis());
		}
		if (mMinDate.after(mCalendar)) {
			mCalendar.setTimeInMillis(mMinDate.getTimeInMillis());
		}
	}

	private Calendar makeDefaultMinDate() {
		Calendar calendarMinDate = this.getCNCalendarInstance();
		// Only year, month and day are set, so the time of day stays that of the current instant.
		calendarMinDate.set(1900, 0, 1);
		return calendarMinDate;
	}

	private void refreshView() {
		// Clamping runs before the bounds reach the picker, so the picker never gets a minimum
		// after the maximum.
		this.limitedTimeEffective();
		if (tvTitle != null)
			tvTitle.setText(title);

		if (positiveText != null && btn_sure != null) {
			btn_sure.setVisibility(View.VISIBLE);
			btn_sure.setText(positiveText);
		}
		// A null or empty negative text shows the icon-only close button instead of the text
		// button.
		if (TextUtils.isEmpty(negativeText)) {
			btn_cancel_text.setVisibility(View.GONE);
			btn_cancel_icon.setVisibility(View.VISIBLE);
		} else {
			btn_cancel_text.setVisibility(View.VISIBLE);
			btn_cancel_text.setText(negativeText);
			btn_cancel_icon.setVisibility(View.GONE);
		}
		if (dateTimePickerV2 != null) {
			dateTimePickerV2.setMaxDate(mMaxDate.getTimeInMillis());
			dateTimePickerV2.setMinDate(mMinDate.getTimeInMillis());
			dateTimePickerV2.setCurrentDate(mCalendar.getTimeInMillis());
			dateTimePickerV2.setType(mType);
			dateTimePickerV2.setDisplayChineseUnit(true);
			dateTimePickerV2.setData_time_showYearText(data_time_showYearText);
			// When the current value passes isMaxYearCalendar, the max-year label is forced on,
			// whatever setData_showMaxYearText set.
			if (DateTimePickerV2.isMaxYearCalendar(mCalendar)) {
				data_showMaxYearText = true;
			}
			dateTimePickerV2.setData_showMaxYearText(data_showMaxYearText);
			dateTimePickerV2.show();
		}
	}

	public void logDialogShow(String pageType, long selectedData) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", pageType);
		map.put("selectedData", String.valueOf(selectedData));
		// Sends one trace event carrying the type name and the time in epoch milliseconds, both as
		// strings.
		UBTLogUtil.logTrace("c_wheel_datepickv2", map);
	}
	
	@Override
	public void onClick(View v) {
		if (v == btn_cancel_text || v == btn_cancel_icon) {
			this.dismiss();
		} else if (v == btn_sure) {
			// The result comes from the picker's own selection, not from mCalendar. The listener
			// is skipped when null, and the dialog closes either way.
			String text = dateTimePickerV2.getSelectedData();
			Calendar calendar = dateTimePickerV2.getSelectDateCalendar();
			if (mOndateSelectedListener != null) {
				mOndateSelectedListener.dateSelected(calendar, text);
			}
			this.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window title is removed before setContentView, and the title text goes to the
		// layout's own TextView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(TabLayoutIds.common_date_time_pickerv2_dialog);
		this.initView();
		this.refreshView();
	}

	public void setData_showMaxYearText(boolean data_showMaxYearText) {
		this.data_showMaxYearText = data_showMaxYearText;
	}

	public void setDisplayDatetimeYearText(boolean data_time_showYearText) {
		this.data_time_showYearText = data_time_showYearText;
	}

	public void setNegativeText(CharSequence negativeText) {
		this.negativeText = negativeText;
	}

	public void setPositiveText(CharSequence positiveText) {
		this.positiveText = positiveText;
	}

	@Override
	public void setTitle(CharSequence title) {
		// Only stores the text for refreshView; the Dialog's own title is not set.
		this.title = title;
	}

	@Override
	public void show() {
		super.show();
		// set Width and height
		Window window = this.getWindow();
		// These window changes run after super.show, and they anchor the sheet to the bottom, span
		// the full width with no decor padding, and wrap the content height.
		window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
	}
}
