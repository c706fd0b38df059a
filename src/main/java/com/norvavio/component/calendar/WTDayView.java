/*
 * Draws one calendar day cell as text. Its background reacts to custom drawable states for current
 * month, today, highlight range start, middle and end, and weekend. bindDay copies a day model's
 * flags into fields, sets the label and enabled state, and stores the model as the tag for the
 * week view's click handler. It then refreshes the drawable state so onCreateDrawableState merges
 * the matching state sets. All cells share one cached measure spec that fixes their height.
 */
package com.norvavio.component.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvavio.business.HolidayInfo;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;

import org.joda.time.DateTime;

import unnamed.CalendarDay;
import unnamed.StringUtil;
import unnamed.ScreenDensityUtil;

public class WTDayView extends TextView {
	private static final int[] todayStateSet = { R.attr.state_today };
	private static final int[] currentMonthStateSet = { R.attr.state_current_month };
	private static final int[] highlightStateSet = { R.attr.state_highlight };
	private static final int[] beginHighlightStateSet = { R.attr.state_begin_highlight_date };
	private static final int[] endHighlightStateSet = { R.attr.state_end_highlight_date };
	private static final int[] weekendStateSet = { R.attr.state_weekend };
	/**
	 * Shared by every day view: the first width measure spec seen is kept and reused as the height
	 * spec for all later measurements.
	 */
	protected static int cachedWidth = 0;

	private boolean currentMonth;
	private boolean today;
	private boolean highlight;
	private boolean beginHighlight;
	private boolean endHighlight;
	private boolean weekend;
	private final Paint paint = new Paint();

	

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Six extra slots are reserved, one for each state set merged below, because
		// mergeDrawableStates writes into spare space in this array.
		final int[] drawableState = super
				.onCreateDrawableState(extraSpace + 6);
		if (currentMonth) {
			mergeDrawableStates(drawableState, currentMonthStateSet);
		}
		if (today) {
			mergeDrawableStates(drawableState, todayStateSet);
		}
		if (highlight) {
			mergeDrawableStates(drawableState, highlightStateSet);
		}
		if (beginHighlight) {
			mergeDrawableStates(drawableState, beginHighlightStateSet);
		}
		if (endHighlight) {
			mergeDrawableStates(drawableState, endHighlightStateSet);
		}
		if (weekend) {
			mergeDrawableStates(drawableState, weekendStateSet);
		}
		return drawableState;
	}

	public WTDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(getResources().getColor(R.color.color_ffa024));
		paint.setStrokeWidth(ScreenDensityUtil.dpToPx(context, 1));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
	}

	private String getHolidayName(DateTime date) {
        // Returns null when there is no date or the application-wide holiday list is not loaded;
        // otherwise the list is scanned in order and the name of a same-day entry is returned.
        if (date == null || WingonApplication.holidays == null) {
            return null;
        }
        for (HolidayInfo info : WingonApplication.holidays) {
            DateTime holidayDate = info.getHolidayDate();
            if(holidayDate == null){
            	return null;
            }
            
            if (DateTimeHelper.isSameDay(date, holidayDate)) {
                return info.getHolidayName();
            }
        }

        return null;
    }


	@SuppressWarnings("deprecation")
	public void bindDay(CalendarDay day) {
		// Days that belong to neighbouring months show no text and cannot be clicked; they still
		// get their flags and tag below.
		if (!day.isCurrentMonth()) {
			setText("");
			setEnabled(false);
		} 
		else {
			// Today, tomorrow and the day after are shown as words in orange instead of the day
			// number. The checks run in that order, so at most one of them applies.
			if (day.isToday()) {
				SpannableString todayName = new SpannableString(getContext()
						.getResources().getString(R.string.today));
				todayName.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.color_ffa024)), 0,
						todayName.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				setText(todayName);
			}else if(day.isTomorrow()){
				SpannableString todayName = new SpannableString(getContext()
						.getResources().getString(R.string.tomorrow));
				todayName.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.color_ffa024)), 0,
						todayName.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				setText(todayName);
			}else if(day.isDayAfterTomorrow()){
				SpannableString todayName = new SpannableString(getContext()
						.getResources().getString(R.string.day_after_tomorrow));
				todayName.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.color_ffa024)), 0,
						todayName.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				setText(todayName);
			} else {
				setText(String.valueOf(day.getDay()));
			}

			// A holiday name replaces whatever label was set above, including the today words. It
			// is orange when the day is enabled and uses the disabled text color otherwise.
			String holidayName = getHolidayName(day.getDate());
			if(!StringUtil.isEmpty(holidayName)){
				SpannableString tempHolidayName = new SpannableString(holidayName);
				if (day.isEnabled()) {
					tempHolidayName.setSpan(new ForegroundColorSpan(getResources()
							.getColor(R.color.color_ffa024)), 0,
							tempHolidayName.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				else{
					tempHolidayName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.calendar_text_disable)), 0, tempHolidayName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				setText(tempHolidayName);
			}
			
			setEnabled(day.isEnabled());
		}
		// These flags feed onCreateDrawableState, so they are set before refreshDrawableState.
		// Without that call, a recycled cell would keep the previous day's background states.
		setIsCurrentMonth(day.isCurrentMonth());
		setIsToday(day.isToday());
		setIsHighlight(day.isHighlight());
		setIsBeginHighlightDate(day.isBeginHighlightDate());
		setIsEndHighlightDate(day.isEndHighlightDate());
		setIsWeekend(day.isWeekend());
		setSelected(day.isSelected());
		// WTWeekView.onClick reads the day model back from this tag.
		setTag(day);

		refreshDrawableState();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int width = getWidth();
		final int height = getHeight();
		if (today && currentMonth) {
			if(highlight){
				paint.setColor(getResources().getColor(R.color.color_17a2dd));
			}else{
				paint.setColor(getResources().getColor(R.color.calendar_text_disable));
			}
		}
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (cachedWidth == 0) {
			cachedWidth = widthMeasureSpec;
		}
		// Passing the cached width spec as the height spec makes each cell's height follow the
		// first measured width; for example, an EXACTLY 48 px width spec gives a 48 px tall cell.
		super.onMeasure(widthMeasureSpec, cachedWidth);
	}
	
	
	public void setIsBeginHighlightDate(boolean beginHighLight){
		this.beginHighlight = beginHighLight;
	}
	
	public void setIsCurrentMonth(boolean currentMonth){
		this.currentMonth = currentMonth;
	}
	
	public void setIsEndHighlightDate(boolean endHighlight){
		this.endHighlight = endHighlight; 
	}
	
	public void setIsHighlight(boolean highlight){
		this.highlight = highlight; 
	}
	
	public void setIsToday(boolean today){
		this.today = today;
	}
	
	public void setIsWeekend(boolean weekend){
		this.weekend = weekend;
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}
}
