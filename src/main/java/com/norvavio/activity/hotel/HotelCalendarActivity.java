/*
 * Lets the user pick a check-in and check-out date range on a calendar picker and hands both dates
 * back as the activity result. onCreate reads the starting dates, the clickable window and the
 * month count from intent extras, and then calls setupCalendar to push them into the calendar
 * view. Day taps reach onDateSelected through the listener that setupCalendar installs. selectType
 * decides whether a tap sets fromDate or toDate, and each tap animates a floating copy of the date
 * up to the header. A check-out tap finishes the activity after a 500 ms pause. setSelectType
 * changes the clickable window and the header highlight whenever the mode switches.
 */
package com.norvavio.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.component.calendar.WTCalendarPickerView;
import com.norvavio.m.R;
import com.norvavio.view.component.WTNavigationBar;

import java.io.Serializable;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import unnamed.CalendarDay;
import unnamed.DensityUtil;

public class HotelCalendarActivity extends Activity
{
	/**
	 * Decides which date the next calendar tap fills: FROM sets check-in, TO sets check-out.
	 */
	enum DateSelectType
	{
		FROM, TO
	}

	private WTCalendarPickerView calendarView;

	private TextView checkInDayText, checkInMonthText;
	private TextView checkOutDayText, checkOutMonthText;
	private TextView checkInLabel, checkOutLabel;
	/**
	 * Set to FROM in readIntentDates before any click can arrive; setSelectType calls toString on
	 * it, so it must never be null by then.
	 */
	private DateSelectType selectType;

	/**
	 * Floating copy of a date that animateIndicator flies from the tapped cell to the header box;
	 * it is hidden again when the animation ends.
	 */
	private TextView hiddenDayText, hiddenMonthText;

	private LinearLayout checkInLayout, checkOutLayout;
	private LinearLayout hiddenLayout;

	private ImageView indicatorImage;
	private TextView nightTipText;
	/**
	 * Range that setupCalendar highlights. refreshSelection overwrites it from fromDate and
	 * toDate, so after the first tap it follows the live selection rather than the intent values.
	 */
	private DateTime originalFromDate;
	private DateTime originalToDate;
	/**
	 * Window of tappable days passed to setEnableDate. A null begin is replaced by the current
	 * time in setupCalendar; a null end is passed through unchanged.
	 */
	private DateTime enableBeginDate;
	private DateTime enableEndDate;

	private DateTime fromDate;
	private DateTime toDate;

	private TextView confirmButton;

	/**
	 * Does nothing unless the mode actually changes. FROM slides the indicator back to x 0,
	 * highlights the check-in label and opens every day from now on. TO slides the indicator right
	 * by its own width plus 5 dp, highlights the check-out label and limits taps to the day after
	 * fromDate through fromDate plus 28 days. For example, a fromDate of 10 March gives 11 March
	 * to 7 April. TO needs a non-null fromDate; both of its callers ensure this.
	 */
	private void setSelectType(DateSelectType type)
	{
		float indicatorX = 0;

		float indicatorBegin = indicatorImage.getWidth() + DensityUtil.dip2px(5);

		switch (type)
		{
		case FROM:
			if (!DateSelectType.FROM.toString().equals(selectType.toString()))
			{
				indicatorImage.animate().setDuration(200)
						.translationX(indicatorX);
				checkOutLabel.setTextColor(getResources().getColor(
						R.color.color_5a5a5a));
				checkInLabel.setTextColor(getResources().getColor(
						R.color.common_theme_blue_2182fc));

				enableBeginDate = DateTime.now();
				enableEndDate = null;

				setupCalendar();
			}
			break;

		case TO:
			if (!DateSelectType.TO.toString().equals(selectType.toString()))
			{
				indicatorImage.animate().setDuration(200)
						.translationX(indicatorBegin);
				checkOutLabel.setTextColor(getResources().getColor(
						R.color.common_theme_blue_2182fc));
				checkInLabel.setTextColor(getResources().getColor(
						R.color.color_5a5a5a));

				enableBeginDate = fromDate;
				enableBeginDate = enableBeginDate.plusDays(1);

				// The 28-day cap matches onDateSelected, which clears a check-out more than 28
				// nights after a new check-in.
				enableEndDate = fromDate.plusDays(28);
				setupCalendar();
			}
			break;

		default:
			break;
		}
		// Assigned after the switch so that the comparisons above see the previous mode.
		selectType = type;
	}

	/**
	 * Fills the floating box with the chosen day and month, then slides it in 250 ms from the tap
	 * point (posX, posY) to the on-screen position of the check-in or check-out header box. The
	 * header texts and the confirm button are only refreshed when the animation ends. After a
	 * check-in pick, the mode then moves to TO so that the next tap sets check-out.
	 */
	private void animateIndicator(final DateSelectType type, int posX, int posY)
	{
		hiddenLayout.setVisibility(View.VISIBLE);
		hiddenLayout.bringToFront();

		TranslateAnimation translateAnimation = null;
		switch (type)
		{
		case FROM:
			hiddenDayText.setText(String.format("%s日",
					String.valueOf(fromDate.getDayOfMonth())));
			hiddenMonthText.setText(String.format("%s月",
					String.valueOf(fromDate.getMonthOfYear())));

			int[] loc = new int[2];
			// getLocationOnScreen fills x and y in screen pixels; these become the end point of
			// the animation.
			checkInLayout.getLocationOnScreen(loc);
			translateAnimation = new TranslateAnimation(posX, loc[0], posY,
					loc[1]);
			break;
		case TO:
			hiddenDayText.setText(String.format("%s日",
					String.valueOf(toDate.getDayOfMonth())));
			hiddenMonthText.setText(String.format("%s月",
					String.valueOf(toDate.getMonthOfYear())));

			int[] locTo = new int[2];
			checkOutLayout.getLocationOnScreen(locTo);
			translateAnimation = new TranslateAnimation(posX, locTo[0], posY,
					locTo[1]);
			break;
		default:
			break;
		}

		if (translateAnimation != null)
		{
			translateAnimation.setDuration(250);
			translateAnimation
					.setInterpolator(new AccelerateDecelerateInterpolator());
			translateAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					updateDateTexts();
					updateConfirmButton();
					hiddenLayout.setVisibility(View.GONE);

					// No mode switch after a check-out pick, because onDateSelected is already
					// about to finish the activity.
					if (DateSelectType.FROM.toString()
							.equals(type.toString()))
					{
						setSelectType(DateSelectType.TO);
					}
				}
			});

			hiddenLayout.setAnimation(translateAnimation);
			translateAnimation.start();
		}
	}

	/**
	 * posX and posY are the tap coordinates of the day cell, and cellHeight is its height; a
	 * check-out pick uses them to place the night-count tip.
	 */
	private void onDateSelected(DateTime date, int posX, int posY,
			int cellHeight)
	{
		calendarView.setShouldSetSelection(false);

		switch (selectType)
		{
		case FROM:
			fromDate = date;
			// A new check-in later than the current check-out clears the check-out. So does a stay
			// longer than 28 nights: check-in 1 May against check-out 1 June is 31 days, so toDate
			// becomes null. A check-in equal to the check-out is kept.
			if (fromDate.isAfter(toDate))
			{
				toDate = null;
			}
			else if (fromDate != null && toDate != null)
			{
				Period period = new Period(fromDate, toDate, PeriodType.days());
				if (period != null && period.getDays() > 28)
				{
					toDate = null;
				}// 超过28天，退房时间清空
			}

			// The calendar highlight is redrawn at once, while the header text waits for the end
			// of the animation.
			animateIndicator(DateSelectType.FROM, posX, posY);
			refreshSelection();

			break;

		case TO:
			toDate = date;

			animateIndicator(DateSelectType.TO, posX, posY);
			refreshSelection();

			// The tip is only shown for a check-out strictly after the check-in; the delayed
			// finish below runs either way.
			if (fromDate != null && toDate != null && toDate.isAfter(fromDate))
			{
				Period period = new Period(fromDate, toDate, PeriodType.days());

				if (period != null && period.getDays() > 0)
				{
					// The cast requires the tip's parent to be a RelativeLayout. The tip sits
					// above the tapped cell: posY 800 with cellHeight 100 gives a topMargin of 700
					// minus 12 dp.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nightTipText
							.getLayoutParams();

					params.topMargin = posY - cellHeight
							- DensityUtil.dip2px(12);
					params.leftMargin = posX - DensityUtil.dip2px(2);
					nightTipText.setLayoutParams(params);
					// Whole days between the two dates, e.g. 10 to 13 March gives 3 nights.
					nightTipText.setText(String.format(Locale.getDefault(),
							"共%d晚", period.getDays()));
					nightTipText.setVisibility(View.VISIBLE);
					nightTipText.bringToFront();
				}
			}

			// 清掉日历上的多余背景色
			calendarView.clearAllSelections();
			calendarView.refreshAdapter();

			// The finished range and the tip stay visible for 500 ms. The runnable then re-enables
			// all days and returns whatever fromDate and toDate hold at that moment.
			calendarView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					calendarView.setEnableAllDay();
					calendarView.refreshAdapter();
					nightTipText.setVisibility(View.GONE);

					finishWithDates(fromDate, toDate);
				}
			}, 500);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns RESULT_OK with both DateTime values as Serializable extras under the same keys that
	 * readIntentDates reads. The parameters shadow the fields.
	 */
	private void finishWithDates(DateTime fromDate, DateTime toDate)
	{
		Intent intent = new Intent();
		intent.putExtra("K_FromDate", fromDate);
		intent.putExtra("K_ToDate", toDate);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Writes the day and the month with 日 and 月 suffixes. A null date blanks its box, which
	 * happens when a later check-in clears the check-out.
	 */
	private void updateDateTexts()
	{
		if (fromDate != null)
		{
			checkInDayText.setText(String.format("%s日",
					String.valueOf(fromDate.getDayOfMonth())));
			checkInMonthText.setText(String.format("%s月",
					String.valueOf(fromDate.getMonthOfYear())));
		}
		else
		{
			checkInDayText.setText("");
			checkInMonthText.setText("");
		}

		if (toDate != null)
		{
			checkOutDayText.setText(String.format("%s日",
					String.valueOf(toDate.getDayOfMonth())));
			checkOutMonthText.setText(String.format("%s月",
					String.valueOf(toDate.getMonthOfYear())));
		}
		else
		{
			checkOutDayText.setText("");
			checkOutMonthText.setText("");
		}
	}

	/**
	 * Compares only the year and the day of the year, so two times on the same calendar day match
	 * whatever their hour.
	 */
	private boolean isSameDay(DateTime day1, DateTime day2)
	{
		return day1.year().get() == day2.year().get()
				&& day1.dayOfYear().get() == day2.dayOfYear().get();
	}

	/**
	 * The back item goes through onBackPressed, which finishes without setResult, so the caller
	 * gets no dates.
	 */
	private void initNavigationBar()
	{
		WTNavigationBar navigationBar = (WTNavigationBar) findViewById(R.id.hotel_calendar_navigation);

		TextView titleView = new TextView(this);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(getResources().getInteger(
				R.integer.title_font_size));
		titleView.setGravity(Gravity.CENTER);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setText(R.string.hotel_calendar_title_text);

		navigationBar.setHeaderBackgroundColor(getResources().getColor(
				R.color.common_theme_blue_2182fc));
		navigationBar.setTitleView(titleView);

		WTNavigationBar.ViewItem leftViewItem = WTNavigationBar.ViewItem.create(R.drawable.selector_icon_back);
		leftViewItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		navigationBar.addViewItem(leftViewItem);

		// confirmButton is null if the layout has no view with this id; every use checks for that.
		confirmButton = (TextView) findViewById(R.id.tv_name);
		navigationBar.setRightTextViewText(getResources().getString(
				R.string.confirm));
		if (confirmButton != null)
		{
			confirmButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Confirm returns the dates only once both are chosen; otherwise the tap is
					// ignored.
					if (fromDate != null && toDate != null)
					{
						finishWithDates(fromDate, toDate);
					}
				}
			});
		}
	}

	/**
	 * Extras that are missing read as null. The intent dates also seed the highlight range.
	 */
	private void readIntentDates()
	{
		fromDate = getSerializableExtra3("K_FromDate", DateTime.class);
		toDate = getSerializableExtra3("K_ToDate", DateTime.class);

		originalFromDate = fromDate;
		originalToDate = toDate;

		enableBeginDate = getSerializableExtra3("K_EnableDateBegin",
				DateTime.class);
		enableEndDate = getSerializableExtra3("K_EnableDateEnd",
				DateTime.class);

		selectType = DateSelectType.FROM;
	}

	/**
	 * Confirm is visible only while both dates are set.
	 */
	private void updateConfirmButton()
	{
		if (confirmButton != null)
		{
			if (fromDate != null && toDate != null)
			{
				confirmButton.setVisibility(View.VISIBLE);
			}
			else
			{
				confirmButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * With no check-out, both ends of the highlight are fromDate, so isSameDay holds and
	 * setupCalendar marks a single day.
	 */
	private void refreshSelection()
	{
		setOriginalFromDate(fromDate);
		if (toDate != null)
		{
			setOriginalToDate(toDate);
		}
		else
		{
			setOriginalToDate(fromDate);
		}

		setupCalendar();
	}

	public int getIntExtra3(String name, int defaultValue)
	{
		return getIntent().getIntExtra(name, defaultValue);
	}

	/**
	 * Returns null when the extra is absent. clazz.cast throws ClassCastException if the stored
	 * value has another type.
	 */
	public <T> T getSerializableExtra3(String name, Class<T> clazz)
	{
		Serializable extra = getIntent().getSerializableExtra(name);

		return extra != null ? clazz.cast(extra) : null;
	}

	/**
	 * Runs at creation, on each mode switch and after each tap. The month count from the intent is
	 * applied only when it is above 0. The day listener is attached only once, because of the null
	 * check. The highlight is applied only when both ends are set: a single selected day when they
	 * fall on the same day, otherwise a range.
	 */
	public void setupCalendar()
	{
		int maxMonthLength = getIntExtra3("K_MaxMonthCount", 0);
		if (maxMonthLength > 0)
		{
			calendarView.setMaxMonthCount(maxMonthLength);
		}

		if (calendarView.getListener() == null)
		{
			calendarView
					.setListener(new WTCalendarPickerView.OnDayClickListener()
					{
						@Override
						public void onDayClick(CalendarDay day, int posX,
								int posY, int height)
						{
							HotelCalendarActivity.this.onDateSelected(
									day.getDateTime(), posX, posY, height);
						}
					});
		}

		if (enableBeginDate == null)
		{
			enableBeginDate = DateTimeHelper.now();
		}
		calendarView.setEnableDate(enableBeginDate, enableEndDate);

		if (originalFromDate != null && originalToDate != null)
		{
			if (isSameDay(originalFromDate, originalToDate))
			{
				calendarView.setSelectedDate(originalFromDate);
			}
			else
			{
				calendarView.setHighlightDate(originalFromDate, originalToDate);
			}
		}

		calendarView.refreshAdapter();
	}

	public void setOriginalFromDate(DateTime fromDate)
	{
		this.originalFromDate = fromDate;
	}

	public void setOriginalToDate(DateTime toDate)
	{
		this.originalToDate = toDate;
	}

	/**
	 * Views and listeners are set up first, then the intent is read, and setupCalendar runs last
	 * so that the enabled window and the highlight are already known.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_calendar);

		calendarView = (WTCalendarPickerView) findViewById(R.id.calendar_view);
		checkInDayText = (TextView) findViewById(R.id.tv_calendar_checkin_day);
		checkInMonthText = (TextView) findViewById(R.id.tv_calendar_checkin_month);
		checkOutDayText = (TextView) findViewById(R.id.tv_calendar_checkout_day);
		checkOutMonthText = (TextView) findViewById(R.id.tv_calendar_checkout_month);

		checkInLabel = (TextView) findViewById(R.id.tv_checkin_text);
		checkOutLabel = (TextView) findViewById(R.id.tv_checkout_text);

		checkInLayout = (LinearLayout) findViewById(R.id.ll_calendar_checkin);

		hiddenLayout = (LinearLayout) findViewById(R.id.ll_hidden);
		hiddenDayText = (TextView) findViewById(R.id.tv_calendar_check_day_hidden);
		hiddenMonthText = (TextView) findViewById(R.id.tv_calendar_check_month_hidden);
		nightTipText = (TextView) findViewById(R.id.tv_night_tip);
		checkInLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setSelectType(DateSelectType.FROM);
			}
		});

		checkOutLayout = (LinearLayout) findViewById(R.id.ll_calendar_checkout);
		checkOutLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Check-out mode is refused until a check-in exists, because setSelectType
				// computes the TO window from fromDate.
				if (fromDate != null)
				{
					setSelectType(DateSelectType.TO);
				}
			}
		});

		indicatorImage = (ImageView) findViewById(R.id.iv_choosen_indicator);

		initNavigationBar();
		readIntentDates();
		updateDateTexts();

		setOriginalFromDate(fromDate);
		setOriginalToDate(toDate);

		updateConfirmButton();
		setupCalendar();
	}
}
