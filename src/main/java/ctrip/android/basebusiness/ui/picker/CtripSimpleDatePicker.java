/*
 * Single-line date stepper: the increment and decrement buttons move the shown date one day at a
 * time, clamped between a start and an end set through setRange, and the text shows the date
 * through an optional Formatter. A step is applied only when it changes the date; then
 * OnSimpleDateChangedListener is told and the text is redrawn. A long press sets a direction flag
 * and posts a Runnable that keeps stepping every mSpeed milliseconds until cancelIncrement or
 * cancelDecrement clears the flag. setRange must run before any step, because stepping reads
 * mStart, mEnd and mCurrent.
 */
package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.foundation.util.DateUtil;

import java.util.Calendar;

import unnamed.PickerTabViewIds;
import unnamed.PickerTabLayoutIds;

public class CtripSimpleDatePicker extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
		IWheelPicker {

	public static interface Formatter {
		public String toString(Calendar calendar);
		
		public String toDateString(Calendar calendar);
	}

	/**
	 * The callback interface used to indicate the date has been
	 * adjusted.
	 */
	public interface OnSimpleDateChangedListener {
		boolean onDateChanged(CtripSimpleDatePicker picker, Calendar current);
	}

	public interface onDateClickListener {
		void onClick(View view);
	}

	/**
	 * Shared static formatter whose builder, java.util.Formatter and argument array are reused by
	 * every call, which is why each method empties the builder first.
	 */
	public static final Formatter DATE_FORMATTER = new Formatter() {

		final String[] mWeekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
		final StringBuilder mBuilder = new StringBuilder();
		final java.util.Formatter mFormatter = new java.util.Formatter(mBuilder);
		final Object[] mArgs = new Object[3];

		private boolean compareCalendarByDay(Calendar c1, Calendar c2) {
			return c1 != null && c2 != null
					&& c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
					&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
					&& c1.get(Calendar.DATE) == c2.get(Calendar.DATE);
		}

		public String toString(Calendar calendar) {
			// A date on the same calendar day as DateUtil.getCurrentCalendar() gets a fixed string
			// instead of month, day and weekday.
			if (compareCalendarByDay(calendar, DateUtil.getCurrentCalendar())) {
				return "\u4eca\u5929";
			}

			// The month is shown 1-based. The weekday label is picked by DAY_OF_WEEK minus one,
			// since Calendar.SUNDAY is 1, so a Wednesday (4) picks index 3.
			mArgs[0] = calendar.get(Calendar.MONTH) + 1;
			mArgs[1] = calendar.get(Calendar.DAY_OF_MONTH);
			mArgs[2] = mWeekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];

			mBuilder.delete(0, mBuilder.length()); // 注意：如果不清空，这里会保存上次字符串。
			mFormatter.format("%d\u6708%d\u65e5 %s", mArgs);
			return mFormatter.toString();
		}
		
		public String toDateString(Calendar calendar) {
			
			mArgs[0] = calendar.get(Calendar.MONTH) + 1;
			mArgs[1] = calendar.get(Calendar.DAY_OF_MONTH);
			// This pattern has only two placeholders, so the third slot is cleared and ignored.
			mArgs[2] = null;
			
			mBuilder.delete(0, mBuilder.length()); // 注意：如果不清空，这里会保存上次字符串。
			mFormatter.format("%d\u6708%d\u65e5", mArgs);
			return mFormatter.toString();
		}
	};

	/**
	 * Bounds and selection used for stepping. When clamping, changeCurrent can make mCurrent the
	 * same object as mStart or mEnd, and mPrevious holds the date from before the last step.
	 */
	protected Calendar mStart;
	protected Calendar mCurrent;
	protected Calendar mEnd;
	protected Calendar mPrevious;
	private onDateClickListener mDateClickListener;
	private OnSimpleDateChangedListener mListener;

	private final Handler mHandler;
	/**
	 * Re-posts itself every mSpeed milliseconds while mIncrement or mDecrement is set; once both
	 * are cleared, the next run posts nothing, which ends the repeat.
	 */
	private final Runnable mRunnable = new Runnable() {
		public void run() {
			if (mIncrement) {
				changeCurrent(true);
				mHandler.postDelayed(this, mSpeed);
			} else if (mDecrement) {
				changeCurrent(false);
				mHandler.postDelayed(this, mSpeed);
			}
		}
	};

	private CtripNumberPickerButton mIncrementButton;
	private CtripNumberPickerButton mDecrementButton;
	private final TextView mText;
	/**
	 * Delay in milliseconds between repeated steps during a long press; setSpeed changes it.
	 */
	private long mSpeed = 300;
	private boolean mIncrement;
	private boolean mDecrement;
	private String mAddinfo = "";

	private Formatter mFormatter;

	public CtripSimpleDatePicker(Context context) {
		this(context, null);
	}

	public CtripSimpleDatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CtripSimpleDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(PickerTabLayoutIds.common_simple_date_picker, this, true);
		mHandler = new Handler();
		mIncrementButton = (CtripNumberPickerButton) findViewById(PickerTabViewIds.increment);
		mIncrementButton.setOnClickListener(this);
		mIncrementButton.setOnLongClickListener(this);
		mIncrementButton.setNumberPicker(this);

		mDecrementButton = (CtripNumberPickerButton) findViewById(PickerTabViewIds.decrement);
		mDecrementButton.setOnClickListener(this);
		mDecrementButton.setOnLongClickListener(this);
		mDecrementButton.setNumberPicker(this);

		mText = (TextView) findViewById(PickerTabViewIds.datepicker_input);

		// Pushes a disabled state from the view down to the buttons and the text through the
		// setEnabled override.
		if (!isEnabled()) {
			setEnabled(false);
		}
	}

	private String formatCalendar(Calendar calendar) {
		String s = "";
		if (mFormatter != null) {
			s = mFormatter.toString(calendar);
		} else {
			// Without a Formatter, the text falls back to Calendar's own toString.
			s = String.valueOf(calendar);
		}
		return s;
	}

	public void cancelDecrement() {
		mDecrement = false;
	}

	public void cancelIncrement() {
		mIncrement = false;
	}

	public void changeCurrent(boolean increment) {
		// Working on a clone leaves mCurrent unchanged when the step is clamped or discarded. For
		// example, with mCurrent equal to mEnd, an increment passes mEnd, is clamped back to mEnd,
		// compares equal and fires nothing.
		Calendar calendar = (Calendar) mCurrent.clone();
		calendar.add(Calendar.DATE, increment ? 1 : -1);
		if (calendar.compareTo(mEnd) > 0) {
			calendar = mEnd;
		} else if (calendar.compareTo(mStart) < 0) {
			calendar = mStart;
		}

		if (mCurrent.compareTo(calendar) != 0) {
			mPrevious = mCurrent;
			mCurrent = calendar;
			notifyChange();
			updateView();
		}
	}

	public Calendar getCurrent() {
		return mCurrent;
	}

	public void notifyChange() {
		if (mListener != null) {
			mListener.onDateChanged(this, mCurrent);
		}
	}

	public void notifyDateClick(View view) {
		if (mDateClickListener != null) {
			mDateClickListener.onClick(view);
		}
	}

	public void onClick(View view) {
		// The text field takes focus on any click before the id is checked; a click on the text
		// itself is forwarded to the date-click listener.
		if (!mText.hasFocus()) {
			mText.requestFocus();
		}

		int viewId = view.getId();
		if (viewId == PickerTabViewIds.increment) {
			changeCurrent(true);
		} else if (viewId == PickerTabViewIds.decrement) {
			changeCurrent(false);
		} else if (viewId == PickerTabViewIds.datepicker_input) {
			notifyDateClick(view);
		}
	}

	public boolean onLongClick(View view) {
		mText.clearFocus();
		if (PickerTabViewIds.increment == view.getId()) {
			mIncrement = true;
			mHandler.post(mRunnable);
		} else if (PickerTabViewIds.decrement == view.getId()) {
			mDecrement = true;
			mHandler.post(mRunnable);
		}
		// Returning true consumes the long press, so the normal click step is not also performed.
		return true;
	}

	public void setAddinfo(String addinfo) {
		mAddinfo = addinfo;
	}

	/**
	 * 设置当前的选中的时间
	 */
	public void setCurrent(Calendar current) {
		// No clamping happens here; the date is shown as given, even outside mStart and mEnd.
		mCurrent = current;
		updateView();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		mIncrementButton.setEnabled(enabled);
		mDecrementButton.setEnabled(enabled);
		mText.setEnabled(enabled);
	}

	public void setFormatter(Formatter formatter) {
		mFormatter = formatter;
	}

	public void setOnDateClickListener(onDateClickListener listener) {
		mDateClickListener = listener;
	}

	public void setOnSimpleDateChangeListener(OnSimpleDateChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 设置可选时间范围 默认选中start
	 * 
	 */
	public void setRange(Calendar start, Calendar end) {
		mStart = start;
		mEnd = end;
		// The selection starts as a copy of start, so it is a separate object from mStart.
		mCurrent = (Calendar) start.clone();
		updateView();
	}

	/**
	 * 设置可选时间范围 如果当前时间在可选时间内,保持当前时间
	 * 
	 */
	public Calendar setRange(Calendar start, Calendar end, Calendar current) {
		mStart = start;
		mEnd = end;
		// A current past end snaps to end, and one before start snaps to start; in both cases
		// mCurrent is that same object. Returns the value now shown.
		if (current.compareTo(end) > 0) {
			mCurrent = mEnd;
		} else if (current.compareTo(mStart) < 0) {
			mCurrent = mStart;
		} else {
			mCurrent = current;
		}

		updateView();
		return mCurrent;
	}

	/**
	 * 设置长按增加/减少1天的速度
	 * 
	 * @param speed 毫秒
	 */
	public void setSpeed(long speed) {
		mSpeed = speed;
	}

	public void updateView() {
		mText.setText(formatCalendar(mCurrent));
	}
}
