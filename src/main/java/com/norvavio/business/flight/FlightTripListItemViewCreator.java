/*
 * Builds and fills one row per flight leg in the multi-leg list of FlightIndexActivity.
 * bindDataToView writes the labels, then attaches one shared click listener that dispatches on
 * view id. City and date taps open a search or calendar screen after a short delay, using request
 * codes 25, 26 and 27. The exchange tap runs an animated swap of departure and arrival, and the
 * remove tap asks the activity to drop the leg. The swap and the earliest-date lookup both read
 * the multi-trip list held by the CityManager singleton, and the swap writes the changed leg back
 * and saves the list.
 */
package com.norvavio.business.flight;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.activity.flight.FlightCalendarActivity;
import com.norvavio.activity.flight.FlightCityKeywordSearchActivity;
import com.norvavio.activity.flight.FlightIndexActivity;
import com.norvavio.business.response.ConstantKeys;
import com.norvavio.business.util.ActivityUtil;
import com.norvavio.business.util.DateTimeHelper;
import com.norvavio.business.util.TagManagerUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.m.R;

import java.util.ArrayList;

import org.joda.time.DateTime;

import unnamed.CityManager;
import unnamed.ItemViewCreator;

public class FlightTripListItemViewCreator implements ItemViewCreator.ItemBinder<FlightTripInfo> {
	
	private FlightIndexActivity activity;
	private FlightCityKeywordDataSource flightCityDataSource;
	/**
	 * Time of the last accepted exchange tap. A single instance binds every row, so a swap in one
	 * row blocks swaps in all rows for the next 500 ms.
	 */
	private long mLastClickTime = 0;
	private CityManager manager = null;

	
	public FlightTripListItemViewCreator(FlightIndexActivity activity){
		this.activity = activity;
		// One data source instance, reused as the extra for both the departure and the arrival
		// city search.
		this.flightCityDataSource = new FlightCityKeywordDataSource();
		this.manager = CityManager.getInstance();
	}

	/**
	 * Slides the two city labels past each other while turning the exchange icon half a turn. When
	 * the animation ends it returns the labels to their places with swapped text and swaps the
	 * leg's data.
	 */
	@SuppressWarnings("deprecation")
	private void exchangeCityWithAnimation(final int flightTripIndex, final FlightTripInfo tripInfo, final TextView tvDepartureCity, final TextView tvArrivalCity,
			View view) {
		// Both cities are required because the end handler calls getCityName on them whenever the
		// location record is not an airport.
		if (tripInfo == null || tripInfo.getFlightDepartCity() == null || tripInfo.getFlightArrivalCity() == null)
			return;

		// The 500 ms window equals the animation length, so a tap while an animation runs is
		// ignored.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		AnimatorSet animatorSet = new AnimatorSet();

		// Example: departure label at x 40, width 100, and arrival label at x 300, width 120.
		// Departure moves (300+120)-40-100 = 280, which puts its right edge on the arrival's right
		// edge. Arrival moves -(300-40) = -260, which puts its left edge on the departure's left
		// edge.
		final float translateXValue_depart = (ActivityUtil.getXValue(tvArrivalCity) + tvArrivalCity.getWidth())
				- ActivityUtil.getXValue(tvDepartureCity) - tvDepartureCity.getWidth();
		final float translateXValue_arrival = ActivityUtil.getXValue(tvArrivalCity) - ActivityUtil.getXValue(tvDepartureCity);

		ObjectAnimator rowateAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, 0, 180);
		ObjectAnimator translateXAnimator_arrival = ObjectAnimator.ofFloat(tvArrivalCity, View.TRANSLATION_X, -translateXValue_arrival);
		ObjectAnimator translateXAnimator_depart = ObjectAnimator.ofFloat(tvDepartureCity, View.TRANSLATION_X, translateXValue_depart);
		// Each animator has a single target value, so it starts from the view's current rotation
		// or translation.
		animatorSet.playTogether(rowateAnimator, translateXAnimator_arrival, translateXAnimator_depart);

		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Subtracting the same shifts returns both labels to where they started. Because
				// the texts are swapped below, the names appear to have traded places.
				tvDepartureCity.setTranslationX(tvDepartureCity.getTranslationX() - translateXValue_depart);
				tvArrivalCity.setTranslationX(tvArrivalCity.getTranslationX() + translateXValue_arrival);

				// exchange tripinfo
				FlightCityInfo departFlightCity = tripInfo.getFlightDepartCity();
				FlightPoiInfo departFlightPOI = tripInfo.getFlightDepartPoiInfo();
				FlightCityInfo arrivalFlightCity = tripInfo.getFlightArrivalCity();
				FlightPoiInfo arrivalFlightPOI = tripInfo.getFlightArrivalPoiInfo();

				// Mutates the same leg object the row was bound with, so the row's captured values
				// and the leg now disagree until the row is bound again.
				tripInfo.setFlightDepartCity(arrivalFlightCity);
				tripInfo.setFlightDepartPoiInfo(arrivalFlightPOI);
				tripInfo.setFlightArrivalCity(departFlightCity);
				tripInfo.setFlightArrivalPoiInfo(departFlightPOI);

				// set depart city
				if (arrivalFlightPOI != null && arrivalFlightPOI.getPoiType() == ConstantKeys.PoiType.Airport) {
					tvDepartureCity.setText(arrivalFlightPOI.getName());
				} else {
					tvDepartureCity.setText(arrivalFlightCity.getCityName());
				}
				// set arrival city
				if (departFlightPOI != null && departFlightPOI.getPoiType() == ConstantKeys.PoiType.Airport) {
					tvArrivalCity.setText(departFlightPOI.getName());
				} else {
					tvArrivalCity.setText(departFlightCity.getCityName());
				}

				FlightMultiTripInfo flightTripInfo = manager.getMultiTripInfo();
				if (flightTripInfo != null) {
					if (flightTripInfo.getFlightTripInfoList() != null) {
						ArrayList<FlightTripInfo> tripList = flightTripInfo.getFlightTripInfoList();
						// The leg is written back only when the index is in range, but the list is
						// saved either way.
						if (tripList.size() > flightTripIndex) {
							tripList.set(flightTripIndex, tripInfo);
						}
						manager.saveMultiTripInfo(flightTripInfo);
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		// The 500 ms duration matches the tap throttle above.
		animatorSet.setDuration(500).start();

	}
	/**
	 * Returns the departure time of the leg before index, to serve as the earliest date a leg may
	 * pick. It falls back to DateTimeHelper.getServerToday for index 0, when no list is stored,
	 * when the list has no more than index entries, or when the earlier leg or its time is null.
	 * Example: index 2 in a three-leg list returns leg 1's departure time.
	 */
	private DateTime getPreviousDepartTime(int index) {
		DateTime departTime = null;

		if (index > 0) {
			FlightMultiTripInfo tripInfo = manager.getMultiTripInfo();
			if (tripInfo != null) {
				ArrayList<FlightTripInfo> tripList = tripInfo.getFlightTripInfoList();
				if (tripList != null && tripList.size() > index) {
					FlightTripInfo previousTripInfo = tripList.get(index - 1);
					if (previousTripInfo != null) {
						departTime = previousTripInfo.getDepartTime();
					}
				}
			}
		}

		return departTime == null ? DateTimeHelper.getServerToday() : departTime;
	}
	
	@Override
	public void bindDataToView(final View view, final FlightTripInfo object, final int position) {
		if(object == null){
			return;
		}
		
		final FlightCityInfo departFlightCity = object.getFlightDepartCity();
		final FlightPoiInfo departFlightPOI = object.getFlightDepartPoiInfo();
		final FlightCityInfo arrivalFlightCity = object.getFlightArrivalCity();
		final FlightPoiInfo arrivalFlightPOI = object.getFlightArrivalPoiInfo();
		final DateTime departDate = object.getDepartTime();
		final boolean removable = object.isRemovable();


		TextView tvTripIndicator = (TextView) view.findViewById(R.id.tv_indicator);
		// Shows the leg number counting from 1.
		tvTripIndicator.setText(String.valueOf(position + 1));

		final TextView tvDepartCity = (TextView) view.findViewById(R.id.tv_depart_city_unit);
		// If both the location record and the city are null, the label's text is not set and the
		// view keeps whatever text it already had.
		if (departFlightPOI != null && departFlightPOI.getPoiType() == ConstantKeys.PoiType.Airport) {
			tvDepartCity.setText(departFlightPOI.getName());
		} else if (departFlightCity != null) {
			tvDepartCity.setText(departFlightCity.getCityName());
		}

		final TextView tvArrivalCity = (TextView) view.findViewById(R.id.tv_arrival_city_unit);
		// With no arrival set, the label shows a placeholder string in the lighter 9f9f9f color
		// instead of the 5a5a5a used for real names.
		if (arrivalFlightPOI != null && arrivalFlightPOI.getPoiType() == ConstantKeys.PoiType.Airport) {
			tvArrivalCity.setText(arrivalFlightPOI.getName());
			tvArrivalCity.setTextColor(activity.getResources().getColor(R.color.color_5a5a5a));
		} else if (arrivalFlightCity != null) {
			tvArrivalCity.setText(arrivalFlightCity.getCityName());
			tvArrivalCity.setTextColor(activity.getResources().getColor(R.color.color_5a5a5a));
		} else {
			tvArrivalCity.setText(R.string.arrival_city);
			tvArrivalCity.setTextColor(activity.getResources().getColor(R.color.color_9f9f9f));
		}

		final View exchangeView = view.findViewById(R.id.iv_city_exchange_unit);
		// Shared by all five tappable views and dispatched on the tapped view's id. Its captured
		// values are the ones read at bind time.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_depart_city_unit:
					// Waits the ripple_duration resource plus 100 ms before leaving the screen.
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							intent.setClass(activity.getApplicationContext(), FlightCityKeywordSearchActivity.class);
							intent.putExtra("K_KeyFlightCityKeywordDataSource", flightCityDataSource);
							// The leg index is passed counting from 1, and the result comes back
							// under request code 25.
							intent.putExtra("K_KeyFlightCityType", 1); // depart type is 1
							intent.putExtra("K_KeyCurrentFlightCity", departFlightCity);
							intent.putExtra("K_KeyFlightTripIndex", position + 1);
							activity.startActivityForResult(intent, 25);

							TagManagerUtil.pushScreenNameEvent("OpenScreen", "abs_city", "FlightHome");
							UBTUtil.pushUBTPageData("city", "出發城市", "app-abs");
						}
					}, activity.getResources().getInteger(R.integer.ripple_duration) + 100);
					break;
				case R.id.iv_city_exchange_unit:
					exchangeCityWithAnimation(position, object, tvDepartCity, tvArrivalCity, exchangeView);
					break;
				case R.id.ll_arrival_city_unit:
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							intent.setClass(activity.getApplicationContext(), FlightCityKeywordSearchActivity.class);
							intent.putExtra("K_KeyFlightCityKeywordDataSource", flightCityDataSource);
							intent.putExtra("K_KeyFlightCityType", 2); // arrival type is 2
							intent.putExtra("K_KeyCurrentFlightCity", arrivalFlightCity);
							intent.putExtra("K_KeyFlightTripIndex", position + 1);
							// The arrival search returns under request code 26.
							activity.startActivityForResult(intent, 26);

							TagManagerUtil.pushScreenNameEvent("OpenScreen", "abs_city", "FlightHome");
							UBTUtil.pushUBTPageData("city", "到達城市", "app-abs");
						}
					}, activity.getResources().getInteger(R.integer.ripple_duration) + 100);
					break;
				case R.id.ll_depart_date_unit:
					view.postDelayed(new Runnable() {
						@Override
						public void run() {

							Intent intent = new Intent();
							intent.setClass(activity.getApplicationContext(), FlightCalendarActivity.class);
							intent.putExtra("K_Title", activity.getString(R.string.depart_date));
							intent.putExtra("K_SelectedObject", departDate);
							intent.putExtra("K_FromDate", departDate);
							intent.putExtra("K_MaxMonthCount", 12);
							// Dates before the previous leg's departure, or before server today
							// for the first leg, are disabled. The enabled range ends 360 days
							// after that start. The result comes back under request code 27.
							DateTime sDate = getPreviousDepartTime(position);
							intent.putExtra("K_EnableDateBegin", sDate);
							intent.putExtra("K_EnableDateEnd", sDate.plusDays(360));
							intent.putExtra("K_CalendarType", FlightCalendarActivity.TripDirection.FROM.toString());
							intent.putExtra("K_SingleDate", true);
							intent.putExtra("K_ToDate", departDate);
							intent.putExtra("K_KeyFlightTripIndex", (position + 1));
							activity.startActivityForResult(intent, 27);
							activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.fade_out);

							TagManagerUtil.pushScreenNameEvent("OpenScreen", "abs_depart_date", "FlightHome");
							UBTUtil.pushUBTPageData("date", "選擇出发日期頁", "app-abs");
						}
					}, activity.getResources().getInteger(R.integer.ripple_duration) + 100);
					break;
				case R.id.iv_remove_unit:
					// Passes the 0-based position, whereas the intents above send position + 1.
					activity.removeTripAt(position);
					break;
				default:
					break;
				}
			}
		};

		TextView tvDepartDate = (TextView) view.findViewById(R.id.tv_depart_date_unit);
		TextView tvDepartWeek = (TextView) view.findViewById(R.id.tv_depart_date_week_unit);
		// A null departure time leaves both date labels as they were. Example: 7 March gives
		// "3月7日".
		if (departDate != null) {
			tvDepartDate.setText(departDate.getMonthOfYear() + "月" + departDate.getDayOfMonth() + "日");
			tvDepartWeek.setText(DateTimeHelper.getWeekdayString(departDate));
		}

		ImageView ivRemove = (ImageView) view.findViewById(R.id.iv_remove_unit);
		if (removable) {
			ivRemove.setVisibility(View.VISIBLE);
		} else {
			ivRemove.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind, so a view bound again drops the values captured
		// from its earlier leg.
		view.findViewById(R.id.ll_depart_city_unit).setOnClickListener(listener);
		view.findViewById(R.id.ll_arrival_city_unit).setOnClickListener(listener);
		view.findViewById(R.id.ll_depart_date_unit).setOnClickListener(listener);
		exchangeView.setOnClickListener(listener);
		ivRemove.setOnClickListener(listener);
	}
	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
		// Inflated with attachToRoot false, so the parent only supplies layout parameters and the
		// caller adds the view.
		return layoutInflater.inflate(R.layout.view_flight_trip_unit, parent, false);
	}


}
