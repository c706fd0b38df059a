/*
 * Backs a sticky-header list made of the recent entries followed by the default entries, with both
 * shown as one sequence. A position maps into the recent list first, then into the default list.
 * The header id of each position is a string resource id, so the recent and popular sections each
 * get their own sticky header. Each row is a title plus a grid whose cells are built by
 * FlightHotCityGridViewAdapter.
 */
package com.norvavio.business.flight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.norvavio.activity.flight.FlightCityKeywordSearchActivity;
import com.norvavio.business.interfaces.ITitle;
import com.norvavio.m.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import unnamed.StringUtil;

public class FlightHotCityAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private List<? extends ITitle> recentEntries;// 最近搜索
	private List<? extends ITitle> defaultEntries;// 热门

	private FlightCityKeywordSearchActivity _searchActivity;
	private LayoutInflater _inflater;

	public FlightHotCityAdapter(FlightCityKeywordSearchActivity activity, List<? extends ITitle> defaultEntries,
			List<? extends ITitle> recentEntries) {
		_inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_searchActivity = activity;
		this.defaultEntries = defaultEntries;
		this.recentEntries = recentEntries;
	}

	/**
	 * Positions below the recent count index the recent list, and the rest are shifted down by
	 * that count. For example, with 1 recent and 3 default entries, position 0 is recent and
	 * positions 1 to 3 map to default 0 to 2.
	 */
	private ITitle getCity(int position) {
		int recentSearchSize = getRecentSearchSize();
		if (position < recentSearchSize) {
			return recentEntries.get(position);
		} else {
			return defaultEntries.get(position - recentSearchSize);
		}
	}

	private int getDefaultEntrySize() {
		return (this.defaultEntries == null) ? 0 : this.defaultEntries.size();
	}

	private int getRecentSearchSize() {
		return (this.recentEntries == null) ? 0 : this.recentEntries.size();
	}

	public int getCount() {
		return getRecentSearchSize() + getDefaultEntrySize();
	}

	/**
	 * The header id is the section's string resource id itself. Adjacent rows with the same id
	 * share a header, and getHeaderView casts it back to load the title.
	 */
	@Override
	public long getHeaderId(int position) {
		int headerId;
		if (position < getRecentSearchSize()) {
			headerId = R.string.tv_recent_search_text;// 最近搜索
		} else {
			headerId = R.string.tv_hot_city_text;// 热门
		}
		return headerId;
	}

	public View getHeaderView(int position, View headerView, ViewGroup parent) {
		FlightHotCityHeaderViewHolder viewHolder;
		if (headerView == null) {
			viewHolder = new FlightHotCityHeaderViewHolder();
			headerView = viewHolder.findView(_inflater);
			// The header holder's findView does not set the tag, so it is stored here for reuse.
			headerView.setTag(viewHolder);
		} else {
			viewHolder = (FlightHotCityHeaderViewHolder) headerView.getTag();
		}

		int headerID = (int) getHeaderId(position);
		viewHolder.bindDataToView(_searchActivity.getString(headerID));

		return headerView;
	}

	public ITitle getItem(int position) {
		return getCity(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parent) {
		FlightHotCityEntryViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = new FlightHotCityEntryViewHolder();
			contentView = viewHolder.findView(_inflater);
		} else {
			viewHolder = (FlightHotCityEntryViewHolder) contentView.getTag();
		}

		viewHolder.bindDataToView(getItem(position), _searchActivity);

		return contentView;
	}

	class FlightHotCityEntryViewHolder {
		private GridView _gvContent;
		private TextView _tvTitle;

		public void bindDataToView(ITitle data, FlightCityKeywordSearchActivity searchActivity) {
			// A null or empty title leaves the TextView empty, and the title is then hidden. This
			// is what happens to the recent-cities row, whose category is not set.
			_tvTitle.setText(data.getTitle());
			if(_tvTitle.getText() != null && StringUtil.isEmpty(_tvTitle.getText().toString())){
				_tvTitle.setVisibility(View.GONE);
			} else {
				_tvTitle.setVisibility(View.VISIBLE);
			}
			
			if (data instanceof FlightHotCityItem) {
				FlightHotCityItem item = (FlightHotCityItem) data;
				// A new grid adapter is made on every bind, so a recycled row always shows the
				// current item's cities.
				_gvContent.setAdapter(new FlightHotCityGridViewAdapter(searchActivity, item.getFlightHotCities()));
			}
		}

		public View findView(LayoutInflater inflater) {
			View view = inflater.inflate(R.layout.flight_hot_city_list_item_view, null);
			if (view != null) {
				_tvTitle = (TextView) view.findViewById(R.id.tv_flight_hot_city_title);
				_gvContent = (GridView) view.findViewById(R.id.gv_flight_hot_city_grid);
				view.setTag(this);
			}

			return view;
		}
	}

}
