/*
 * Shows a vertically scrolling list of calendar months, one month view per row, starting at the
 * month of the server's current date. The picker owns the month models, and its setters push
 * enable ranges, highlight ranges and selection into each model. The inner adapter binds a model
 * to a recycled month view and hands it the day-click listener. Callers change the models and then
 * call refreshAdapter so the rows rebind; the adapter is only attached on that first refresh.
 */
package com.norvavio.component.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.m.R;

import java.util.ArrayList;

import org.joda.time.DateTime;

import unnamed.CalendarDay;
import unnamed.CalendarMonth;
import unnamed.ScreenDensityUtil;

public class WTCalendarPickerView extends ListView {

	/**
	 * Per instance, so each picker owns and rebuilds its own month list.
	 */
	private final ArrayList<CalendarMonth> months = new ArrayList<CalendarMonth>();
	private CalendarAdapter adapter;
	private OnDayClickListener listener;
	private boolean shouldSetSelection = true;

	public WTCalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The divider height is set after clearing the divider because setting the divider resets
		// the height to the drawable's own height; this leaves a 5 dp transparent gap between
		// months.
		setDivider(null);
		setDividerHeight(ScreenDensityUtil.dpToPx(context, 5));
		setCacheColorHint(getResources().getColor(
				R.color.calendar_transparent));
		setVerticalScrollBarEnabled(false);
		// The adapter must exist before setMaxMonthCount, which notifies it. The four months start
		// with the current month.
		adapter = new CalendarAdapter();
		setMaxMonthCount(4);
	}

	private int toDateKey(DateTime datetime) {
		// A null date maps to key 0 instead of throwing.
		return datetime == null ? 0 : CalendarDay.toDateKey(
				datetime.getYear(), datetime.getMonthOfYear(),
				datetime.getDayOfMonth());
	}

	public void clearAllSelections() {
		for (CalendarMonth month : months) {
			month.clearSelection();
		}
	}

	public void refreshAdapter() {
		// The adapter is attached lazily, so the list shows no rows until this method has run at
		// least once.
		ListAdapter test = getAdapter();
		if(test == null){
			setAdapter(adapter);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	public OnDayClickListener getListener(){
		return this.listener;
	}

	public void setEnableAllDay() {
		for (CalendarMonth month : months) {
			month.enableAllDays();
		}
	}

	public void setEnableDate(DateTime startDateTime, DateTime endDateTime) {
		final int startKey = toDateKey(startDateTime);
		final int endKey = toDateKey(endDateTime);
		// The same pair of keys goes to every month model, not only to the months inside the
		// range.
		final int monthCount = months.size();
		
		for (int i = 0; i < monthCount; i ++) {
			final CalendarMonth month = months.get(i);
			month.setEnableRange(startKey, endKey);
		}
	}

	public void setHighlightDate(DateTime startDateTime, DateTime endDateTime) {
		final int startKey = toDateKey(startDateTime);
		final int endKey = toDateKey(endDateTime);
		final int monthCount = months.size();
		
		for (int i = 0; i < monthCount; i ++) {
			final CalendarMonth month = months.get(i);
			month.setHighlightRange(startKey, endKey);
			// The scroll is posted so it runs after the current message. shouldSetSelection is
			// read when the scroll runs, so clearing the flag before then cancels it.
			if (startDateTime.getMonthOfYear() == month.getMonth()) {
				final int index = i;
				post(new Runnable() {
					@Override
					public void run() {
						if(shouldSetSelection){
							setSelection(index);
						}
					}
				});
			}
		}
	}

	public void setListener(OnDayClickListener listener) {
		this.listener = listener;
	}

	public void setMaxMonthCount(int maxMonthCount) {
		// Months are built from the server's date, not the device clock, each starting on its
		// first day. With a count of 4 the list holds the current month and the next three.
		// Existing models, with any ranges or selection, are discarded.
		DateTime today = DateTimeHelper.getServerToday();
		DateTime month = new DateTime(today.getYear(), today.getMonthOfYear(),
				today.getDayOfMonth(), 0, 0);
		months.clear();
		for (int i = 0; i < maxMonthCount; i++) {
			months.add(CalendarMonth.create(month.withDayOfMonth(1)));
			month = month.plusMonths(1);
		}

		adapter.notifyDataSetChanged();
	}

	public void setSelectedDate(DateTime date) {
		final int dateKey = toDateKey(date);
		final int monthCount = months.size();
		
		for (int i = 0; i < monthCount; i ++) {
			final CalendarMonth month = months.get(i);
			// Only the matching row is scrolled to, but the date key below is passed to every
			// month model, whether it matches or not.
			if (date.getMonthOfYear() == month.getMonth()) {
				final int index = i;
				post(new Runnable() {
					@Override
					public void run() {
						if(shouldSetSelection){
							setSelection(index);
						}
					}
				});
			}
			month.setSelectedDate(dateKey);
		}
	}
	
	public void setShouldSetSelection(boolean shouldSetSelection){
		this.shouldSetSelection = shouldSetSelection;
	}
	

	public interface OnDayClickListener {
		void onDayClick(CalendarDay day, int xInScreen, int yInScreen,
				int viewHeight);
	}

	class CalendarAdapter extends BaseAdapter {

		/**
		 * The inner class reads the picker's months and listener directly, and takes its inflater
		 * from the picker's context.
		 */
		private LayoutInflater inflater = LayoutInflater.from(getContext());

		public CalendarMonth getMonthAt(int location) {
			return months.get(location);
		}

		@Override
		public int getCount() {
			return months == null ? 0 : months.size();
		}

		@Override
		public Object getItem(int position) {
			return getMonthAt(position);
		}

		@Override
		public long getItemId(int position) { 
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WTMonthView currentMonthView = (WTMonthView) convertView;

			if (currentMonthView == null) {
				currentMonthView = WTMonthView.inflate(parent, inflater);
			}
			// The listener is applied again on every bind, so a recycled row always carries the
			// picker's current listener, including one set after the row was created.
			currentMonthView.setListener(getListener());
			currentMonthView.setFocusable(true);
			currentMonthView.requestFocus();
			
			currentMonthView.bindMonth(getMonthAt(position));
			return currentMonthView;
		}
	}
}
