/*
 * Shows the cities of one hot-city group as grid cells. Each cell shows the city name, and a
 * chosen city gets a check mark and the reversed background. A tap waits for the ripple to play
 * out, then hands the city to the activity's finishWithSelection.
 */
package com.norvavio.business.flight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.activity.flight.FlightCityKeywordSearchActivity;
import com.norvavio.m.R;

import java.util.List;

public class FlightHotCityGridViewAdapter extends BaseAdapter {
	/**
	 * The list is not null-checked, so getCount and getItem need a non-null list.
	 */
	private List<FlightCityInfo> flightHotCityInfoList;
	private LayoutInflater inflater;
	private FlightCityKeywordSearchActivity flightSearchActivity;

	class FlightHotCityViewHolder {
		private TextView _tvCityName;
		private ImageView _ivChosen;
		/**
		 * This is the same activity object the adapter holds, passed in when the holder is
		 * created.
		 */
		private FlightCityKeywordSearchActivity _SearchActivity;

		public FlightHotCityViewHolder(View itemView, FlightCityKeywordSearchActivity searchActivity) {
			_tvCityName = (TextView) itemView.findViewById(R.id.tv_flight_hot_city_title);
			_ivChosen = (ImageView) itemView.findViewById(R.id.iv_flight_hot_city_choosen);
			_SearchActivity = searchActivity;
		}

		public void bindDataToView(final FlightCityInfo flightCityInfo) {
			if (flightCityInfo != null) {
				_tvCityName.setText(flightCityInfo.getCityName());
				if (flightCityInfo.getIsChosen()) {
					_ivChosen.setVisibility(View.VISIBLE);
					_tvCityName.setBackground(_SearchActivity.getResources().getDrawable(
							R.drawable.selector_flight_hot_city_reverse));
				} else {
					_ivChosen.setVisibility(View.GONE);
					_tvCityName.setBackground(_SearchActivity.getResources().getDrawable(
							R.drawable.selector_flight_hot_city));
				}
				// The listener is replaced on each bind, so a recycled cell always selects the
				// city it currently shows.
				_tvCityName.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Delay the selection so the ripple animation can finish
						_tvCityName.postDelayed(new Runnable() {
							public void run() {
								// Runs after ripple_duration plus 100 milliseconds. For example, a
								// 300 ms ripple gives a 400 ms delay before the activity gets the
								// city.
								flightSearchActivity.finishWithSelection(flightCityInfo);
							}
						}, _SearchActivity.getResources().getInteger(R.integer.ripple_duration) + 100);
					}

				});
			}
		}

	}

	public FlightHotCityGridViewAdapter(FlightCityKeywordSearchActivity activity, List<FlightCityInfo> flightHotCities) {
		this.flightHotCityInfoList = flightHotCities;
		inflater = LayoutInflater.from(activity);
		flightSearchActivity = activity;
	}

	public int getCount() {
		return flightHotCityInfoList.size();
	}

	public Object getItem(int position) {
		return flightHotCityInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parent) {
		FlightHotCityViewHolder viewHolder = null;
		if (contentView == null) {
			// A new cell is inflated and tagged with its holder. Later binds of a recycled cell
			// read the holder from the tag.
			contentView = inflater.inflate(R.layout.flight_hot_city_item_view, null);
			viewHolder = new FlightHotCityViewHolder(contentView, flightSearchActivity);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (FlightHotCityViewHolder) contentView.getTag();
		}
		viewHolder.bindDataToView((FlightCityInfo) getItem(position));
		return contentView;
	}
}
