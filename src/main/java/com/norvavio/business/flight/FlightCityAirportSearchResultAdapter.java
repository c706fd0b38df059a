/*
 * Feeds keyword-search results into a sticky-header list. The activity passes in a list of ITitle
 * results through update. getView reuses row views through an inner holder stored as the row's
 * tag, and the holder rebuilds each row from its item. Every position reports header id 0 and gets
 * a blank header view, so all rows form one section with no visible title. The holder reads the
 * adapter's current result list to find duplicate names, so the row text depends on the whole list
 * and not only on the item being drawn.
 */
package com.norvavio.business.flight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.activity.flight.FlightCityKeywordSearchActivity;
import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.response.ConstantKeys;
import com.norvavio.m.R;

import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import unnamed.StringUtil;

public class FlightCityAirportSearchResultAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private FlightCityKeywordSearchActivity _searchActivity;
	private LayoutInflater _inflater;
	/**
	 * Null until update is first called, and getCount then reports 0. update stores the caller's
	 * list itself, not a copy.
	 */
	private List<? extends ITitle> _results;

	public FlightCityAirportSearchResultAdapter(FlightCityKeywordSearchActivity activity) {
		_searchActivity = activity;
		_inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Empties the stored list in place, which also empties the caller's list, because update keeps
	 * the same reference. The list must allow removal, or clear() throws
	 * UnsupportedOperationException.
	 */
	public void clearResult() {
		if (_results != null) {
			_results.clear();
		}
	}

	public int getCount() {
		return _results != null ? _results.size() : 0;
	}

	/**
	 * One header id for every position puts all rows in a single sticky section.
	 */
	public long getHeaderId(int paramInt) {
		return 0;
	}

	public View getHeaderView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		return new View(_searchActivity);
	}

	/**
	 * Has no null or range check, so it relies on the list view asking only for positions below
	 * getCount.
	 */
	public ITitle getItem(int position) {
		return _results.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated by findView, which also tags the row with its holder. A recycled row
	 * gets its holder back from that tag.
	 */
	public View getView(int position, View contentView, ViewGroup parent) {
		FlightSearchResultEntryViewHolder viewHolder = null;
		if (contentView == null) {
			viewHolder = new FlightSearchResultEntryViewHolder();
			contentView = viewHolder.findView(_inflater);
		} else {
			viewHolder = (FlightSearchResultEntryViewHolder) contentView.getTag();
		}
		viewHolder.bindDataToView(getItem(position), _searchActivity);
		return contentView;
	}

	public void update(List<? extends ITitle> results) {
		_results = results;
	}

	class FlightSearchResultEntryViewHolder {

		private ImageView ivType;
		private TextView tvClear;
		private TextView tvCode;
		private TextView tvDistance;
		private TextView tvContent;
		private TextView tvNearby;
		/**
		 * Separator line under a place row. It is hidden on the NONE and CLEAR message rows.
		 */
		private View ivLine;
		/**
		 * Spacer view, not a holder object. It is shown only for sub-items, which sets them apart
		 * from top-level rows.
		 */
		private View viewHolder;
		private View itemView;
		/**
		 * Background the layout had when it was inflated. Each bind restores it before choosing a
		 * row-specific background.
		 */
		private Drawable defaultBackground;

		/**
		 * First resets the views to the defaults, because a recycled row may still carry state
		 * from an earlier item. Items that are not FlightPoiInfo keep only these defaults.
		 */
		public void bindDataToView(ITitle data, FlightCityKeywordSearchActivity searchActivity) {
			tvClear.setVisibility(View.GONE);
			tvNearby.setVisibility(View.GONE);
			ivType.setVisibility(View.VISIBLE);
			ivLine.setVisibility(View.VISIBLE);
			viewHolder.setVisibility(View.GONE);
			tvContent.setText("");
			tvCode.setText("");
			tvDistance.setText("");
			tvDistance.setVisibility(View.GONE);
			itemView.setBackgroundDrawable(defaultBackground);
			if ((data instanceof FlightPoiInfo)) {
				FlightPoiInfo poiInfo = (FlightPoiInfo) data;
				if (poiInfo != null) {
					// NONE and CLEAR are sentinel codes that turn the row into a message about
					// search history instead of a place entry.
					if("NONE".equals(poiInfo.getCode())){
						tvClear.setVisibility(View.VISIBLE);
						tvClear.setText(searchActivity.getString(R.string.no_search_history));
						ivLine.setVisibility(View.GONE);
					} else if("CLEAR".equals(poiInfo.getCode())){
						tvClear.setVisibility(View.VISIBLE);
						tvClear.setText(searchActivity.getString(R.string.clear_search_history));
						ivLine.setVisibility(View.GONE);
					} else {
						// A sub-item shows the spacer. If it is nearby, the type icon is replaced
						// by the nearby label; otherwise it shows a right-angle icon.
						if (poiInfo.getIsSubItem()) {
							viewHolder.setVisibility(View.VISIBLE);
							if (poiInfo.getIsNearby()) {
								ivType.setVisibility(View.GONE);
								tvNearby.setVisibility(View.VISIBLE);
							} else {
								ivType.setImageResource(R.drawable.rightangle);
							}
						} else {
							switch (poiInfo.getPoiType()) {
							case City_With_Airport:
							case City_No_Airport:
							case Province:
								ivType.setImageResource(R.drawable.building_select);
								break;
							case Airport:
								ivType.setImageResource(R.drawable.icon_flight_2182fc);
								break;
							case Scenery:
								ivType.setImageResource(R.drawable.flight_scenery_icon_2182fc);
								break;
							case Country:
								ivType.setImageResource(R.drawable.oversea_2182fc);
								break;
							default:
								break;
							}
						}
						// Text is built as optional city name, then name, then optional suffixes.
						// For example, an Airport named "Haneda" with city "Tokyo" and country
						// "Japan" gives "Tokyo Haneda Japan". A top-level City_With_Airport with
						// child data gets "(所有機場)" appended.
						StringBuilder builder = new StringBuilder();
						if(poiInfo.getPoiType() == ConstantKeys.PoiType.Airport && poiInfo.getCityInfo() != null ) {
							String cityName = poiInfo.getCityInfo().getCityName();
							if(!StringUtil.isEmpty(cityName)) {
								builder.append(cityName);
								builder.append(" ");
							}
						}
						builder.append(poiInfo.getName());
						if(!poiInfo.getIsSubItem() && poiInfo.getPoiType() == ConstantKeys.PoiType.City_With_Airport && poiInfo.getDatas() != null && poiInfo.getDatas().size() > 0) {
							builder.append("(所有機場)");
						}
						
						// The province is added only to top-level entries whose name and country
						// clash with another top-level result, so two same-named cities can be
						// told apart.
						if(isNameDuplicated(poiInfo) && !poiInfo.getIsSubItem() && !StringUtil.isEmpty(poiInfo.getProvince())) {
							builder.append(" ");
							builder.append(poiInfo.getProvince());
						}
						
						List<String> chineseCountryNames = Arrays.asList("中國", "中国");
						// The country is added for top-level entries unless it is empty or one of
						// the two Chinese spellings, so domestic results stay short.
						if(!poiInfo.getIsSubItem() && !chineseCountryNames.contains(poiInfo.getCountry()) && !StringUtil.isEmpty(poiInfo.getCountry())) {
							builder.append(" ");
							builder.append(poiInfo.getCountry());
						}
						// The keyword passed to StringUtil.highlightKeyword is read from the
						// activity each time a row binds, so it tracks what is currently typed.
						tvContent.setText(StringUtil.highlightKeyword(builder.toString(), new String[] {_searchActivity.getKeyword()}, _searchActivity.getResources().getColor(R.color.common_theme_blue_2182fc)));
						tvCode.setText(poiInfo.getCode());

						int distance = poiInfo.getDistance();
						// Only a positive distance is shown, for example 12 as "12KM". A value of
						// zero or less hides the field.
						if (distance > 0) {
							tvDistance.setText(distance + "KM");
							tvDistance.setVisibility(View.VISIBLE);
						} else {
							tvDistance.setText("");
							tvDistance.setVisibility(View.GONE);
						}
						// Entries with no city info get a flat grey background. The others get the
						// selector background.
						if(poiInfo.getCityInfo() == null) {
							itemView.setBackgroundResource(R.color.common_line_and_bg_f0f0f0);
						} else {
							itemView.setBackgroundResource(R.drawable.selector_flight_search_result_item);
						}
					}
				}
			}
		}

		// True when more than one top-level result shares this entry's name and country
		private boolean isNameDuplicated(FlightPoiInfo poiInfo) {
			boolean isDuplicated = false;
			if(_results != null && _results.size() != 0) {
				if(poiInfo != null) {
					// The count includes the entry itself, because it is also in _results, so a
					// count above 1 means at least one other match. For example, two top-level
					// "Springfield" entries in the same country give a count of 2. An empty name
					// or country never counts as a match.
					int count = 0;
					for(ITitle data: _results) {
						if(data instanceof FlightPoiInfo) {
							FlightPoiInfo _info = (FlightPoiInfo)data;
							if(_info.getIsSubItem()) {
								continue;
							}
							String suggName =  _info.getName();
							String name = poiInfo.getName();
							
							String suggCountry =  _info.getCountry();
							String country = poiInfo.getCountry();
							if(!StringUtil.isEmpty(name) && name.equalsIgnoreCase(suggName)) {
								if(!StringUtil.isEmpty(country) && country.equalsIgnoreCase(suggCountry)) {
									count += 1;
								}
							}
						}
					}
					if(count > 1) {
						isDuplicated = true;
					}
				}
			}
			return isDuplicated;
		}

		public View findView(LayoutInflater inflater) {
			// Inflated with no parent. The holder is stored as the tag so getView can find it
			// again when the row is recycled.
			itemView = inflater.inflate(R.layout.flight_city_keyword_search_result_item, null);
			if (itemView != null) {
				ivType = (ImageView) itemView.findViewById(R.id.iv_flight_search_result_type);
				tvContent = (TextView) itemView.findViewById(R.id.tv_flight_search_result_content);
				tvCode = (TextView) itemView.findViewById(R.id.tv_flight_search_result_code);
				tvDistance = (TextView) itemView.findViewById(R.id.tv_flight_search_result_distance);
				tvClear = (TextView) itemView.findViewById(R.id.tv_clear_search_history);
				ivLine = itemView.findViewById(R.id.iv_flight_search_result_line);
				tvNearby = (TextView) itemView.findViewById(R.id.tv_flight_search_result_nearby);
				viewHolder = itemView.findViewById(R.id.v_flight_holder);
				defaultBackground = itemView.getBackground();
				itemView.setTag(this);
			}
			return itemView;
		}
	}

}
