/*
 * Inflates the sticky section header and sets its title. The caller must call findView before
 * bindDataToView, and must store the holder as the view's tag itself.
 */
package com.norvavio.business.flight;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvavio.m.R;

public class FlightHotCityHeaderViewHolder {
	private TextView _tvTitle;

	public void bindDataToView(String title) {
		_tvTitle.setText(title);
	}

	public View findView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.flight_hot_city_header, null);
		if (view != null) {
			_tvTitle = (TextView) view.findViewById(R.id.tv_title);
		}

		return view;
	}
}
