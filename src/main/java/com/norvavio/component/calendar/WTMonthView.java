/*
 * Shows one month as a title plus up to six week rows taken from a layout resource. bindMonth
 * formats the month date for the title. For each row slot it passes on the day-click listener and
 * either binds the week or removes the row from layout. The child views are looked up in
 * onFinishInflate, so bindMonth relies on the view having been inflated from that layout, as
 * inflate does.
 */
package com.norvavio.component.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.component.calendar.WTCalendarPickerView.OnDayClickListener;
import com.norvavio.m.R;

import unnamed.CalendarMonth;
import unnamed.CalendarWeek;

public class WTMonthView extends LinearLayout {

	private TextView titleView;
	private LinearLayout weekContainer;
	private OnDayClickListener listener;

	public WTMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static WTMonthView inflate(ViewGroup parent, LayoutInflater inflater) {
		// attachToRoot is false because the list adds the returned row itself.
		return (WTMonthView) inflater
				.inflate(R.layout.view_month, parent, false);
	}

	private OnDayClickListener getListener() {
		return listener;
	}

	private void setMonthTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void bindMonth(CalendarMonth month) {
		setMonthTitle(month.getDate().toString(getResources().getString(R.string.date_format_ym)));
		for (int i = 0; i < 6; i++) {
			WTWeekView weekView = (WTWeekView) weekContainer.getChildAt(i);
			CalendarWeek week = month.getWeek(i);
			if (weekView != null) {
				weekView.setListener(getListener());
				if (week != null && week.shouldShow()) {
					weekView.setVisibility(View.VISIBLE);
					weekView.bindWeek(week);
				} else {
					weekView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.tv_title);
		weekContainer = (LinearLayout) findViewById(R.id.ll_week_day_content);
	}

	public void setListener(OnDayClickListener listener) {
		this.listener = listener;
	}

}
