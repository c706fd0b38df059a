/*
 * Lays out one week row of up to seven day cells and forwards clicks on them to the picker's
 * day-click listener, together with the cell's screen position and height.
 */
package com.norvavio.component.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.norvavio.component.calendar.WTCalendarPickerView.OnDayClickListener;

import unnamed.CalendarDay;
import unnamed.CalendarWeek;

public class WTWeekView 
	extends LinearLayout 
	implements OnClickListener {
	private OnDayClickListener listener;

	public WTWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private OnDayClickListener getListener() {
		return listener;
	}	

	public void bindWeek(CalendarWeek week) {
		// Hide all day views first; the needed ones are shown below
		for (int i = 0; i < 7; i++) {
			final WTDayView dayView = (WTDayView) getChildAt(i);
			if(dayView != null){
				// INVISIBLE rather than GONE keeps the space of the empty cells, so the days shown
				// below stay in their own columns.
				dayView.setVisibility(View.INVISIBLE);
			}
		}

		// Cells are bound from the first child onward, so the row needs at least getDayCount() day
		// children.
		for (int i = 0; i < week.getDayCount(); i++) {
			final CalendarDay day = week.getDay(i);
			final WTDayView dayView = (WTDayView) getChildAt(i);
			dayView.bindDay(day);
			dayView.setVisibility(View.VISIBLE);
			dayView.setOnClickListener(this);

		}
	}

	@Override
	public void onClick(View v) {
		final WTDayView dayView = (WTDayView) v;
		final CalendarDay day = (CalendarDay) dayView.getTag();

		final OnDayClickListener listener = getListener();

		// A click is ignored when no listener is set. The reported coordinates are the cell's
		// top-left corner on screen.
		if (listener != null) {
			 int[] location = new int[2];  
			 dayView.getLocationOnScreen(location);  
			 
            listener.onDayClick(day,location[0],location[1],v.getHeight());
		}

	}
	
	public void setListener(OnDayClickListener listener){
		this.listener = listener;
	}
}
