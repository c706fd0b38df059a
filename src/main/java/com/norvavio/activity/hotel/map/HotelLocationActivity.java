/*
 * Shows a three-column picker of location filters for a hotel search (category, entry, metro
 * station), loads the filter data for the current city or province, and returns the chosen
 * location keyword and distance to the caller. onCreate reads the incoming distance and the
 * keyword held by CityManager, creates three StaticInfoAdapter instances, and calls
 * loadStaticInfo. That method takes a HotelStaticCityListInfo from
 * WingonApplication.hotelStaticInfoCache or posts a Volley request for one. populateStaticLists
 * turns it into one list per keyword type in staticDataMap, adds a category row for each, and
 * calls refreshSelection to mark saved choices. Clicks go through onItemPicked, which updates
 * selectedCity or selectedDistance and the selected/choosen flags the adapters draw; the confirm
 * button returns both values in the result Intent.
 */
package com.norvavio.activity.hotel.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norvavio.business.hotel.HotelHotCityInfo;
import com.norvavio.business.hotel.HotelStaticCategory;
import com.norvavio.business.hotel.HotelStaticCityInfo;
import com.norvavio.business.hotel.HotelStaticCityListInfo;
import com.norvavio.business.hotel.HotelStaticCitySubInfo;
import com.norvavio.business.hotel.HotelStaticInfoBase;
import com.norvavio.business.request.VolleyController;
import com.norvavio.business.response.hotel.HotelKeywordSearchInfo;
import com.norvavio.business.util.JsonHelper;
import com.norvavio.business.util.MetricUtil;
import com.norvavio.m.R;
import com.norvavio.m.WingonApplication;
import com.norvavio.view.component.WTNavigationBarNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.CityManager;
import unnamed.HotelStaticTypes;
import unnamed.ServerConfig;
import unnamed.StringUtil;

/**
 * Also serves as the click listener for the confirm, reset and load-failure views; onClick tells
 * them apart by view id.
 */
public class HotelLocationActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Key of the distance list in staticDataMap and type of the distance category and its entries;
	 * many checks compare against it to keep the distance choice separate from the location
	 * choice.
	 */
	private static final int TYPE_DISTANCE = HotelStaticTypes.KeywordType.Distance.getValue();
	/**
	 * View types handed to StaticInfoAdapter; StaticItemHolder uses them to choose a row layout
	 * and binding. They only have to differ from each other and are never compared with keyword
	 * types.
	 */
	private static final int TYPE_SECTION = 1;
	private static final int TYPE_CONTENT = 2;
	private static final int TYPE_SUBCONTENT = 3;

	/**
	 * Shown by loadStaticInfo and hidden again by populateStaticLists or the error paths; a tap on
	 * loadFailView retries the load through onClick.
	 */
	private LinearLayout loadingLayout;
	private TextView loadFailView;

	/**
	 * categoryAdapter keeps one list for the life of the screen, while infoAdapter and subAdapter
	 * are emptied and refilled from staticDataMap whenever a column changes. The rows are the same
	 * objects as in staticDataMap, so a flag set through an adapter is also seen in the map.
	 */
	private StaticInfoAdapter categoryAdapter;
	private StaticInfoAdapter infoAdapter;
	private StaticInfoAdapter subAdapter;
	private ListView typeListView;
	private ListView infoListView;
	private ListView subListView;

	/**
	 * selectedCity holds the current location choice of any non-distance type and selectedDistance
	 * the current distance; null means no filter. Both are written to the result Intent by
	 * returnSelection.
	 */
	private HotelStaticInfoBase selectedCity;
	private HotelStaticInfoBase selectedDistance;

	/**
	 * 当前选择的城市ID
	 */
	private int cityId = 58;
	/**
	 * Nonzero only when the hot city is a province, and in that case onCreate sets cityId to 0.
	 * loadStaticInfo sends cityId whenever it is nonzero and provinceId only otherwise.
	 */
	private int provinceId = 0;

	/**
	 * Maps a normalized keyword type to the entries shown in the info column, each list starting
	 * with an 'All' entry. Only buildDistanceOptions and populateStaticLists put lists here.
	 */
	private Map<Integer, List<HotelStaticInfoBase>> staticDataMap;
	/**
	 * elapsedRealtime of the last click that onClick accepted; ignored clicks leave it unchanged.
	 */
	private long lastClickTime = 0;

	/**
	 * Adds the distance category and a fixed list of 'All' plus 1, 2, 4, 8 and 10 km options. If
	 * the incoming selectedDistance has a value outside these, it is appended at the end so
	 * refreshSelection can still find and mark it. For example, a 3 km distance becomes the
	 * seventh entry.
	 */
	private void buildDistanceOptions() {
		categoryAdapter.addItem(new HotelStaticCategory(
				HotelStaticTypes.KeywordType.Distance.getName(),
				HotelStaticTypes.KeywordType.Distance.getValue()));
		List<HotelStaticInfoBase> infoList = new ArrayList<HotelStaticInfoBase>();
		// Holds the same floats passed as the second argument of each createStaticInfo call; the
		// check below compares selectedDistance.getValue() against this set, so it has to change
		// together with the option list.
		Set<Float> rawDistanceSet = new HashSet<Float>();

		infoList.add(ServerConfig.createStaticInfo(-1, -1, "不限", "All",
				HotelStaticTypes.KeywordType.Distance.getValue()));
		infoList.add(ServerConfig.createStaticInfo(1, 1.0f, "1公里內",
				"Within 1 KM", HotelStaticTypes.KeywordType.Distance.getValue()));
		infoList.add(ServerConfig.createStaticInfo(2, 2.0f, "2公里內",
				"Within 2 KM", HotelStaticTypes.KeywordType.Distance.getValue()));
		infoList.add(ServerConfig.createStaticInfo(4, 4.0f, "4公里內",
				"Within 4 KM", HotelStaticTypes.KeywordType.Distance.getValue()));
		infoList.add(ServerConfig.createStaticInfo(8, 8.0f, "8公里內",
				"Within 8 KM", HotelStaticTypes.KeywordType.Distance.getValue()));
		infoList.add(ServerConfig.createStaticInfo(10, 10.0f, "10公里內",
				"Within 10 KM",
				HotelStaticTypes.KeywordType.Distance.getValue()));

		rawDistanceSet.add(-1.0f);
		rawDistanceSet.add(1.0f);
		rawDistanceSet.add(2.0f);
		rawDistanceSet.add(4.0f);
		rawDistanceSet.add(8.0f);
		rawDistanceSet.add(10.0f);

		// Only a HotelStaticCityInfo distance is compared and appended; a distance of any other
		// type is left out of the list.
		if (selectedDistance != null
				&& selectedDistance instanceof HotelStaticCityInfo) {
			if (!rawDistanceSet
					.contains(((HotelStaticCityInfo) selectedDistance)
							.getValue())) {
				infoList.add(selectedDistance);
			}
		}

		// Stored under TYPE_DISTANCE, replacing any list built by an earlier call.
		staticDataMap.put(TYPE_DISTANCE, infoList);
	}

	/**
	 * Marks the first category whose type equals the normalized type as both highlighted
	 * (selected) and checked (choosen) and stops there; nothing changes if no category matches.
	 * Every category row is cast to HotelStaticCategory.
	 */
	private void selectCategory(int type) {
		if (categoryAdapter.getItems() != null
				&& categoryAdapter.getItems().size() > 0) {
			for (int i = 0; i < categoryAdapter.getItems().size(); i++) {
				HotelStaticCategory item = (HotelStaticCategory) categoryAdapter
						.getItemAt(i);

				if (normalizeType(type) == item.getType()) {
					item.setSelected(true);
					item.setChoosen(true);
					return;
				}
			}
		}
	}

	/**
	 * Builds a body of the form {"data":{"OtherStaticType":0,"CityID":n}}, or with "ProvinceID"
	 * when cityId is 0. cp_id is the same id and serves as the cache key: a province 12 with city
	 * 0 sends ProvinceID 12 and uses key 12.
	 */
	private void loadStaticInfo(int cityId, int provinceId) {
		int cp_id = 0;
		// With neither id there is nothing to ask for, so the method returns before touching any
		// view.
		if (cityId == 0 && provinceId == 0) {
			return;
		}
		try {
			// Loading is shown and the failure text hidden before either the cache path or the
			// network path runs; populateStaticLists hides both again.
			loadingLayout.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);

			JSONObject dataJson = new JSONObject();
			dataJson.put("OtherStaticType", 0);
			if (cityId != 0) {
				dataJson.put("CityID", cityId);
				cp_id = cityId;
			} else if (provinceId != 0) {
				dataJson.put("ProvinceID", provinceId);
				cp_id = provinceId;
			}

			JSONObject mJsonObject = new JSONObject();
			mJsonObject.put("data", dataJson);

			// Static data is cached in WingonApplication.hotelStaticInfoCache keyed by the city id, or by the
			// province id when the city id is 0, so reopening the screen for the same place skips
			// the network call.
			if (WingonApplication.hotelStaticInfoCache != null && WingonApplication.hotelStaticInfoCache.containsKey(cp_id)){
				populateStaticLists(WingonApplication.hotelStaticInfoCache.get(cp_id));
			} else {
				String mUrl = ServerConfig.getBaseUrl() + "api/Hotel/BasicData/OtherStaticInfo";
				// Final copies for the anonymous listeners; startTime goes to
				// MetricUtil.pushMetricData with status 1 on a response and 0 on an error.
				final int key = cp_id;
				final long startTime = System.currentTimeMillis();
				JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
						mUrl, mJsonObject, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								// Pushed as soon as any response arrives and before parsing, so a
								// response that fails to parse still counts with status 1.
								MetricUtil.pushMetricData("App_Service_Call", startTime, "type", "Hotel.otherStaticInfo", "status", "1");
								if (response != null) {
									try {
										// getJSONObject throws if "data" is absent or not an
										// object; the catch below then shows the failure text.
										JSONObject data = response.getJSONObject("data");
										if (data != null) {
											HotelStaticCityListInfo cityList = JsonHelper.fromJson(
													data.toString(), HotelStaticCityListInfo.class);
											if (cityList != null) {
												// Both post-processing calls run before the object
												// is cached and shown, so a later cache hit gets the
												// already processed object.
												cityList.onParseComplete();
												cityList.onParseCityInfo(CityManager
														.getInstance().getHotCityInfo());
											} else {
												loadingLayout.setVisibility(View.GONE);
												loadFailView.setVisibility(View.VISIBLE);
												return;
											}
											// The key is stored only when parsing produced a
											// cityList, so a later load for the same id reuses it
											// from the cache.
											WingonApplication.hotelStaticInfoCache.put(key, cityList);
											// The cache entry is written before populating, so if
											// populateStaticLists throws, the entry is still there
											// for the next visit.
											populateStaticLists(cityList);
										}
									} catch (Exception ex) {
										// Any exception from parsing or from populateStaticLists
										// ends in the failure state, which the user can tap to
										// retry.
										loadingLayout.setVisibility(View.GONE);
										loadFailView.setVisibility(View.VISIBLE);
									}
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								MetricUtil.pushMetricData("App_Service_Call", startTime, "type", "Hotel.otherStaticInfo", "status", "0");
								loadingLayout.setVisibility(View.GONE);
								loadFailView.setVisibility(View.VISIBLE);
							}
						});

					// 5秒超时，不重试
					jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
					// Volley calls both listeners on the main thread, so they may change views
					// directly.
					VolleyController.getInstance().getRequestQueue().add(jsObjRequest);
				}
		} catch (Exception ex) {
			// Exceptions thrown while building the request body or queuing the request are only
			// printed.
			ex.printStackTrace();
		}
	}

	/**
	 * For each list in cityList that has entries, builds a copy headed by an 'All' entry of that
	 * type, adds a category row and stores the copy under the type. Categories are added in code
	 * order: distance, sub-cities, zones, locations, metro, airport/railway, landmarks, so the
	 * distance category is always first. A null cityList only hides both status views.
	 */
	private void populateStaticLists(HotelStaticCityListInfo cityList) {
		loadingLayout.setVisibility(View.GONE);
		loadFailView.setVisibility(View.GONE);
		if (cityList != null) {
			// 构建距离参数列表
			buildDistanceOptions();

			// 初始化市级行政单位列表
			List<HotelStaticCityInfo> infoList = cityList.getCityList();

			if (infoList != null && infoList.size() > 0) {
				// Cached HotelStaticCityListInfo objects keep the flags set on an earlier visit,
				// so every list is cleared here and refreshSelection becomes the only source of
				// marks.
				clearSelection(infoList);
				List<HotelStaticInfoBase> trueInfoList = new ArrayList<HotelStaticInfoBase>();
				HotelStaticCityInfo allCityArea = new HotelStaticCityInfo();
				allCityArea.setId(-1);
				allCityArea.setName("不限");
				allCityArea.seteName("All");
				// The 'All' entry takes the category's own type so focusCategory finds that
				// category when it is picked, and id -1 is what onItemPicked treats as choosing no
				// filter.
				allCityArea.setType(HotelStaticTypes.KeywordType.IntlProvince.getValue());
				trueInfoList.add(allCityArea);
				trueInfoList.addAll(infoList);

				categoryAdapter
						.addItem(new HotelStaticCategory("下級城市",
								HotelStaticTypes.KeywordType.IntlProvince
										.getValue()));

				clearSelection(trueInfoList);

				staticDataMap
						.put(HotelStaticTypes.KeywordType.IntlProvince.getValue(),
								trueInfoList);
			}

			// 初始化区级行政单位列表
			infoList = cityList.getZoneList();

			if (infoList != null && infoList.size() > 0) {
				List<HotelStaticInfoBase> trueInfoList = new ArrayList<HotelStaticInfoBase>();
				HotelStaticCityInfo allCityArea = new HotelStaticCityInfo();
				allCityArea.setId(-1);
				allCityArea.setName("不限");
				allCityArea.seteName("All");
				allCityArea.setType(HotelStaticTypes.KeywordType.Zone
						.getValue());
				trueInfoList.add(allCityArea);
				trueInfoList.addAll(infoList);

				categoryAdapter.addItem(new HotelStaticCategory(
						HotelStaticTypes.KeywordType.Zone.getName(),
						HotelStaticTypes.KeywordType.Zone.getValue()));

				clearSelection(trueInfoList);

				staticDataMap
						.put(HotelStaticTypes.KeywordType.Zone.getValue(),
								trueInfoList);
			}

			infoList = cityList.getLocationList();

			if (infoList != null && infoList.size() > 0) {
				List<HotelStaticInfoBase> trueInfoList = new ArrayList<HotelStaticInfoBase>();
				HotelStaticCityInfo allCityArea = new HotelStaticCityInfo();
				allCityArea.setId(-1);
				allCityArea.setName("不限");
				allCityArea.seteName("All");
				allCityArea.setType(HotelStaticTypes.KeywordType.Location.getValue());
				trueInfoList.add(allCityArea);
				trueInfoList.addAll(infoList);

				categoryAdapter.addItem(new HotelStaticCategory(
						HotelStaticTypes.KeywordType.Location.getName(),
						HotelStaticTypes.KeywordType.Location.getValue()));

				clearSelection(trueInfoList);

				staticDataMap
						.put(HotelStaticTypes.KeywordType.Location.getValue(),
								trueInfoList);
			}

			// 初始化地铁列表
			infoList = cityList.getMetroList();
			// clearSelection ignores null, so it may run before the size check; for
			// HotelStaticCityInfo lines it also clears each line's station list.
			clearSelection(infoList);
			if (infoList != null && infoList.size() > 0) {
				List<HotelStaticInfoBase> trueInfoList = new ArrayList<HotelStaticInfoBase>();
				HotelStaticCityInfo allCityArea = new HotelStaticCityInfo();
				allCityArea.setId(-1);
				allCityArea.setName("不限");
				allCityArea.setType(HotelStaticTypes.KeywordType.Metro
						.getValue());
				trueInfoList.add(allCityArea);
				trueInfoList.addAll(infoList);

				categoryAdapter.addItem(new HotelStaticCategory(
						HotelStaticTypes.KeywordType.Metro.getName(),
						HotelStaticTypes.KeywordType.Metro.getValue()));

				clearSelection(trueInfoList);

				// Clears the station lists of every metro line once more; these are the rows the
				// sub column shows later.
				for (HotelStaticCityInfo metroItem : cityList.getMetroList()) {
					clearSelection(metroItem.getList());
				}

				staticDataMap.put(HotelStaticTypes.KeywordType.Metro.getValue(),
						trueInfoList);
			}

			// 初始化机场高铁列表
			infoList = cityList.getAirportRailwayList();
			clearSelection(infoList);
			// Unlike metro, this list is flattened: each group's sub entries go straight into the
			// info column and the groups themselves are dropped. Groups with 3 and 2 entries give
			// 'All' plus 5 rows.
			if (infoList != null && infoList.size() > 0) {
				categoryAdapter
						.addItem(new HotelStaticCategory(
								HotelStaticTypes.KeywordType.AirportRailwayStation
										.getName(),
								HotelStaticTypes.KeywordType.AirportRailwayStation
										.getValue()));
				List<HotelStaticInfoBase> trueInfoList = new ArrayList<HotelStaticInfoBase>();
				HotelStaticCityInfo allCityArea = new HotelStaticCityInfo();
				allCityArea.setId(-1);
				allCityArea.setName("不限");
				allCityArea
						.setType(HotelStaticTypes.KeywordType.AirportRailwayStation
								.getValue());
				trueInfoList.add(allCityArea);

				// A group with a null or empty sub list adds nothing.
				for (HotelStaticCityInfo trueListItem : infoList) {
					List<HotelStaticCitySubInfo> sublist = trueListItem.getList();
					if (sublist != null && sublist.size() > 0) {
						trueInfoList.addAll(sublist);
					}
				}

				if (trueInfoList.size() > 0) {
					clearSelection(trueInfoList);
					staticDataMap.put(
							HotelStaticTypes.KeywordType.AirportRailwayStation
									.getValue(), trueInfoList);
				}
			}

			// 初始化地标列表
			infoList = cityList.getLandmarkList();
			clearSelection(infoList);
			if (infoList != null && infoList.size() > 0) {
				categoryAdapter
						.addItem(new HotelStaticCategory(
								HotelStaticTypes.KeywordType.Landmark.getName(),
								HotelStaticTypes.KeywordType.Landmark.getValue()));
				List<HotelStaticInfoBase> trueInfoList = new ArrayList<HotelStaticInfoBase>();
				HotelStaticCityInfo allCityArea = new HotelStaticCityInfo();
				allCityArea.setId(-1);
				allCityArea.setName("不限");
				allCityArea.setType(HotelStaticTypes.KeywordType.Landmark
						.getValue());
				trueInfoList.add(allCityArea);

				// Flattened the same way as the airport and railway groups above.
				for (HotelStaticCityInfo trueListItem : infoList) {
					List<HotelStaticCitySubInfo> sublist = trueListItem.getList();
					if (sublist != null && sublist.size() > 0) {
						trueInfoList.addAll(sublist);
					}
				}

				if (trueInfoList.size() > 0) {
					clearSelection(trueInfoList);
					staticDataMap
							.put(HotelStaticTypes.KeywordType.Landmark
									.getValue(), trueInfoList);
				}
			}

			// Runs only after every list and category is in place, since it reads both
			// categoryAdapter and staticDataMap.
			refreshSelection();
		}
	}

	/**
	 * A distance pick clears only the distance list. Any other pick clears every location list and
	 * the non-distance category flags while keeping the current distance. The picked item is then
	 * flagged and stored in selectedDistance or selectedCity, unless it is an 'All' entry, which
	 * clears that choice instead.
	 */
	private void onItemPicked(HotelStaticInfoBase item) {
		if (TYPE_DISTANCE == item.getType()) {
			clearSelection(staticDataMap.get(TYPE_DISTANCE));
		} else {
			resetSelection(true);
			// With the default argument the distance category keeps its flags, so a chosen
			// distance stays checked while the location changes.
			clearSelection(categoryAdapter.getItems());
		}

		// For a metro station, station flags in the sub column are cleared and the line whose id
		// equals the station's subType is marked in the info column.
		if (item.getType() == HotelStaticTypes.KeywordType.MetroStation
				.getValue()) {
			if (item instanceof HotelStaticCitySubInfo) {
				HotelStaticCitySubInfo subItem = (HotelStaticCitySubInfo) item;
				clearSelection(subAdapter.getItems());
				selectCityById(subItem.getSubType());
			}
		}

		// Set before the 'All' checks so that an 'All' entry also appears picked.
		item.setSelected(true);
		item.setChoosen(true);

		// Example: picking 'All' under zones highlights the zone category without a check mark,
		// sets selectedCity to null and returns before selectCategory runs.
		if (item instanceof HotelStaticCityInfo) {
			HotelStaticCityInfo cityItem = (HotelStaticCityInfo) item;
			if (cityItem.getId() == -1) {
				focusCategory(cityItem.getType());
				infoAdapter.notifyDataSetChanged();
				subAdapter.notifyDataSetChanged();
				categoryAdapter.notifyDataSetChanged();

				if (TYPE_DISTANCE == item.getType()) {
					selectedDistance = null;
				} else {
					selectedCity = null;
				}

				return;
			}
		} else if (item instanceof HotelStaticCitySubInfo) {
			// A metro 'All' sub entry (the 全站 row) is handled by the else branch: it marks its
			// line and is stored as selectedCity, standing for the whole line.
			HotelStaticCitySubInfo subItem = (HotelStaticCitySubInfo) item;
			if ((subItem.getId() == -1)
					&& (subItem.getType() != HotelStaticTypes.KeywordType.Metro
							.getValue())) {
				focusCategory(subItem.getType());
				infoAdapter.notifyDataSetChanged();
				subAdapter.notifyDataSetChanged();
				categoryAdapter.notifyDataSetChanged();

				if (TYPE_DISTANCE == item.getType()) {
					selectedDistance = null;
				} else {
					selectedCity = null;
				}

				return;
			} else if ((subItem.getId() == -1)
					&& (subItem.getType() == HotelStaticTypes.KeywordType.Metro
							.getValue())) {
				selectCityById(subItem.getSubType());
			}
		}

		// Checks the category of the normalized type, so a station marks the Metro or
		// AirportRailwayStation category.
		selectCategory(item.getType());

		categoryAdapter.notifyDataSetChanged();
		infoAdapter.notifyDataSetChanged();
		subAdapter.notifyDataSetChanged();

		if (TYPE_DISTANCE == item.getType()) {
			selectedDistance = item;
		} else {
			selectedCity = item;
		}
	}

	/**
	 * Either value may be null, meaning no filter of that kind. The screen then finishes with the
	 * same slide-out animation the back button uses.
	 */
	private void returnSelection(HotelStaticInfoBase city,
			HotelStaticInfoBase distance) {
		this.selectedDistance = distance;
		this.selectedCity = city;

		Intent returnIntent = new Intent();
		returnIntent.putExtra("K_SelectedCityKeywordObject",
				this.selectedCity);
		returnIntent.putExtra("K_KeySelectedHotelDistanceObject",
				this.selectedDistance);
		this.setResult(RESULT_OK, returnIntent);
		this.finish();
		this.overridePendingTransition(0, R.anim.out_to_bottom);
	}

	/**
	 * Passes clearDistance true, which leaves distance category rows untouched; every other row is
	 * cleared.
	 */
	private void clearSelection(List items) {
		clearSelection(items, true);
	}

	/*
	 * 清除list结构下的所有item选择状态
	 */
	private void clearSelection(List items, boolean clearDistance) {
		// Takes a raw List because it receives categories, city entries and sub entries. The
		// instanceof order matters: HotelStaticCategory and HotelStaticCityInfo are both
		// HotelStaticInfoBase, so testing the base type first would skip the recursion into a city
		// entry's sub list.
		if (items != null) {
			for (Object item : items) {
				if (item instanceof HotelStaticCategory) {
					HotelStaticCategory cateItem = (HotelStaticCategory) item;
					if (TYPE_DISTANCE == cateItem.getType()) {
						if (!clearDistance) {
							cateItem.setSelected(false);
							cateItem.setChoosen(false);
						}
					} else {
						cateItem.setSelected(false);
						cateItem.setChoosen(false);
					}
				} else if (item instanceof HotelStaticCityInfo) {
					HotelStaticCityInfo cityItem = (HotelStaticCityInfo) item;
					cityItem.setSelected(false);
					cityItem.setChoosen(false);

					clearSelection(cityItem.getList());
				} else if (item instanceof HotelStaticInfoBase) {
					HotelStaticInfoBase cloneItem = (HotelStaticInfoBase) item;
					cloneItem.setSelected(false);
					cloneItem.setChoosen(false);
				}
			}
		}
	}

	/*
	 * 清除Map下的所有选择
	 */
	private void resetSelection(boolean keepDistance) {
		// Clears every list in staticDataMap and selectedCity; the distance list and
		// selectedDistance are cleared only when keepDistance is false. Category rows are
		// untouched, so callers clear them separately.
		selectedCity = null;

		for (Integer id : staticDataMap.keySet()) {
			if (id == TYPE_DISTANCE) {
				if (!keepDistance) {
					selectedDistance = null;
					clearSelection(staticDataMap.get(id));
				}
			} else {
				clearSelection(staticDataMap.get(id));
			}
		}
	}

	/*
	 * 根据城市、地铁、距离刷新各个列表的选择
	 */
	private void refreshSelection() {
		// Works in three passes. If a distance is chosen, the info column gets the distance list
		// and the entry with an equal value is marked. If a location is chosen, categories and
		// info entries are marked by type and id, with the sub column rebuilt for a metro station.
		// If neither matched, the first category is shown. The location pass runs second, so when
		// both are set the info column ends up showing the location's list.
		boolean hasSelection = false;
		if (selectedDistance != null
				&& selectedDistance instanceof HotelStaticCityInfo) {
			HotelStaticCityInfo cityItem = (HotelStaticCityInfo) selectedDistance;
			int itemType = normalizeType(cityItem.getType());

			infoAdapter.clearItems();
			infoAdapter.addItems(staticDataMap.get(itemType));

			List<HotelStaticInfoBase> infoItems = infoAdapter.getItems();
			if (infoItems != null && infoItems.size() > 0) {
				for (int i = 0; i < infoItems.size(); i++) {
					HotelStaticInfoBase info = infoItems.get(i);
					if (info instanceof HotelStaticCityInfo) {
						HotelStaticCityInfo tmpItem = (HotelStaticCityInfo) info;
						if ((itemType == normalizeType(tmpItem.getType()))
								&& (tmpItem.getValue() == cityItem.getValue())) {
							if (selectedCity != null) {
								// With a location also chosen, the distance category only gets its
								// check mark and stays unhighlighted; the location's category
								// takes the highlight in the next pass.
								markCategoryChosen(TYPE_DISTANCE);
							} else {
								selectCategory(TYPE_DISTANCE);
							}
							tmpItem.setSelected(true);
							tmpItem.setChoosen(true);
							hasSelection = true;
						} else {
							tmpItem.setSelected(false);
							tmpItem.setChoosen(false);
						}
					}
				}
			}

		}

		if ((selectedCity != null)
				&& !(selectedCity instanceof HotelKeywordSearchInfo)) {
			int itemType = normalizeType(selectedCity.getType());

			List<HotelStaticInfoBase> categoryItems = categoryAdapter.getItems();
			// Distance categories are skipped so the flags the first pass set on the distance row
			// survive.
			if (categoryItems != null && (itemType != TYPE_DISTANCE)) {
				for (int i = 0; i < categoryItems.size(); i++) {
					HotelStaticInfoBase info = categoryItems.get(i);
					if (info instanceof HotelStaticCategory) {
						HotelStaticCategory categoryItem = (HotelStaticCategory) info;
						if (categoryItem.getType() != TYPE_DISTANCE) {
							if (categoryItem.getType() == itemType) {
								categoryItem.setChoosen(true);
								categoryItem.setSelected(true);
								hasSelection = true;
							} else {
								categoryItem.setSelected(false);
								categoryItem.setChoosen(false);
							}
						}
					}
				}
			}

			if (selectedCity instanceof HotelStaticCityInfo) {
				HotelStaticCityInfo cityItem = (HotelStaticCityInfo) selectedCity;

				infoAdapter.clearItems();
				infoAdapter.addItems(staticDataMap.get(itemType));

				List<HotelStaticInfoBase> infoItems = infoAdapter.getItems();
				if (infoItems != null && infoItems.size() > 0) {
					for (int i = 0; i < infoItems.size(); i++) {
						HotelStaticInfoBase info = infoItems.get(i);
						if (info instanceof HotelStaticCityInfo) {
							HotelStaticCityInfo tmpItem = (HotelStaticCityInfo) info;
							if ((itemType == normalizeType(tmpItem.getType()))
									&& (tmpItem.getId() == cityItem.getId())) {
								tmpItem.setSelected(true);
								tmpItem.setChoosen(true);
								hasSelection = true;
							} else {
								tmpItem.setSelected(false);
								tmpItem.setChoosen(false);
							}
						}
					}
				}
			} else if (selectedCity instanceof HotelStaticCitySubInfo) {
				HotelStaticCitySubInfo cityItem = (HotelStaticCitySubInfo) selectedCity;

				List<HotelStaticInfoBase> infoItems = null;
				// Both branches fill the info column the same way; only the sub column differs. It
				// is visible for metro stations and hidden for airport, railway and landmark
				// entries, which sit directly in the info column.
				if (normalizeType(cityItem.getType()) == HotelStaticTypes.KeywordType.Metro
						.getValue()) {
					infoAdapter.clearItems();
					infoAdapter.addItems(staticDataMap.get(itemType));
					infoItems = infoAdapter.getItems();

					subListView.setVisibility(View.VISIBLE);
				} else {
					infoAdapter.clearItems();
					infoAdapter.addItems(staticDataMap.get(itemType));
					infoItems = infoAdapter.getItems();

					subListView.setVisibility(View.GONE);
				}

				if (infoItems != null && infoItems.size() > 0) {
					for (int i = 0; i < infoItems.size(); i++) {
						HotelStaticInfoBase info = infoItems.get(i);
						if (info instanceof HotelStaticCityInfo) {
							HotelStaticCityInfo tmpItem = (HotelStaticCityInfo) info;
							if ((itemType == normalizeType(tmpItem.getType()))
									&& (tmpItem.getId() == cityItem.getSubType())) {
								// The line is only highlighted, not checked, so bindData shows
								// blue text and the metro arrow icon but no choosen arrow.
								tmpItem.setSelected(true);

								subAdapter.clearItems();
								// Synthetic 'whole line' row: id -1 with subType set to the line's
								// id, which onItemPicked uses to select the entire line.
								HotelStaticCitySubInfo item = new HotelStaticCitySubInfo();
								item.setType(HotelStaticTypes.KeywordType.Metro
										.getValue());
								item.setSubType(tmpItem.getId());
								item.setId(-1);
								item.setName("全站");

								List<HotelStaticInfoBase> subItems = new ArrayList<HotelStaticInfoBase>();
								subItems.add(item);
								subItems.addAll(tmpItem.getList());

								subAdapter.addItems(subItems);
								subItems = subAdapter.getItems();
								if (subItems != null && subItems.size() > 0) {
									for (HotelStaticInfoBase subInfo : subItems) {
										HotelStaticCitySubInfo subTmpItem = (HotelStaticCitySubInfo) subInfo;
										if ((tmpItem.getId() == subTmpItem
												.getSubType())
												&& (cityItem.getId() == subTmpItem
														.getId())) {
											subTmpItem.setSelected(true);
											subTmpItem.setChoosen(true);
											hasSelection = true;
										} else {
											subTmpItem.setSelected(false);
											subTmpItem.setChoosen(false);
										}
									}
								}

								// Counts as a selection once the line is found, even when no
								// station in it matched.
								hasSelection = true;
							} else {
								tmpItem.setSelected(false);
								tmpItem.setChoosen(false);
							}
						} else if (info instanceof HotelStaticCitySubInfo) {
							HotelStaticCitySubInfo tmpItem = (HotelStaticCitySubInfo) info;
							if ((itemType == normalizeType(tmpItem.getType()))
									&& (tmpItem.getId() == cityItem.getId())) {
								tmpItem.setSelected(true);
								tmpItem.setChoosen(true);
								hasSelection = true;
							} else {
								tmpItem.setSelected(false);
								tmpItem.setChoosen(false);
							}
						}
					}
				}
			}
		}

		// populateStaticLists adds the distance category first, so the fallback highlights it
		// without a check mark and shows the distance list.
		if (!hasSelection) {
			List<HotelStaticInfoBase> categoryItems = categoryAdapter.getItems();
			if (categoryItems != null && categoryItems.size() > 0) {
				HotelStaticCategory categoryItem = (HotelStaticCategory) categoryItems
						.get(0);
				categoryItem.setSelected(true);
				infoAdapter.clearItems();
				infoAdapter.addItems(staticDataMap.get(categoryItem.getType()));
			}
		}

		categoryAdapter.notifyDataSetChanged();
		infoAdapter.notifyDataSetChanged();
		subAdapter.notifyDataSetChanged();
	}

	/*
	 * 聚焦某个category
	 */
	private void focusCategory(int type) {
		// Highlights the category and removes its check mark, so after an 'All' pick the category
		// stays open while showing that no filter is set.
		if (categoryAdapter.getItems() != null
				&& categoryAdapter.getItems().size() > 0) {
			for (int i = 0; i < categoryAdapter.getItems().size(); i++) {
				HotelStaticCategory item = (HotelStaticCategory) categoryAdapter
						.getItemAt(i);

				if (normalizeType(type) == item.getType()) {
					item.setChoosen(false);
					item.setSelected(true);
					return;
				}
			}
		}
	}

	/**
	 * Registers all three click handlers; onCreate calls it after loadStaticInfo, which may
	 * already have filled the columns from the cache.
	 */
	private void setupListeners() {
		typeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A category tap empties both columns and hides the sub column first, then
						// highlights only the tapped row. Check marks are left as they are, so
						// chosen categories stay checked.
						infoAdapter.clearItems();
						subAdapter.clearItems();

						infoAdapter.notifyDataSetChanged();
						subAdapter.notifyDataSetChanged();
						subListView.setVisibility(View.GONE);

						if (categoryAdapter.getItems() != null
								&& categoryAdapter.getItems().size() > 0) {
							for (int i = 0; i < categoryAdapter.getItems()
									.size(); i++) {
								HotelStaticInfoBase item = categoryAdapter
										.getItemAt(i);
								if (i == position) {
									item.setSelected(true);
								} else {
									item.setSelected(false);
								}
							}
						}

						HotelStaticCategory item = (HotelStaticCategory) categoryAdapter
								.getItemAt(position);

						categoryAdapter.notifyDataSetChanged();

						if (item != null
								&& staticDataMap.containsKey(item.getType())) {
							infoAdapter.clearItems();
							infoAdapter.addItems(staticDataMap.get(item
									.getType()));

							infoAdapter.notifyDataSetChanged();
						}

						if (item != null) {
							int itemType = item.getType();

							if (selectedCity instanceof HotelStaticCitySubInfo) {
								HotelStaticCitySubInfo subItem = (HotelStaticCitySubInfo) selectedCity;

								if (itemType == HotelStaticTypes.KeywordType.Metro
										.getValue()) {
									List<HotelStaticInfoBase> infoItems = infoAdapter
											.getItems();
									if (infoItems != null && infoItems.size() > 0) {
										for (int i = 0; i < infoItems.size(); i++) {
											HotelStaticInfoBase info = infoItems
													.get(i);
											if (info instanceof HotelStaticCityInfo) {
												HotelStaticCityInfo tmpItem = (HotelStaticCityInfo) info;
												if ((itemType == normalizeType(tmpItem
														.getType()))
														&& (tmpItem.getId() == subItem
																.getSubType())) {
													tmpItem.setSelected(true);

													subAdapter.clearItems();
													HotelStaticCitySubInfo item1 = new HotelStaticCitySubInfo();
													item1.setType(HotelStaticTypes.KeywordType.Metro
															.getValue());
													item1.setSubType(tmpItem
															.getId());
													item1.setId(-1);
													item1.setName("全站");

													List<HotelStaticInfoBase> subItems = new ArrayList<HotelStaticInfoBase>();
													subItems.add(item1);
													subItems.addAll(tmpItem
															.getList());

													subAdapter.addItems(subItems);
													subItems = subAdapter
															.getItems();
													if (subItems != null
															&& subItems.size() > 0) {
														for (HotelStaticInfoBase subInfo : subItems) {
															HotelStaticCitySubInfo subTmpItem = (HotelStaticCitySubInfo) subInfo;
															if ((tmpItem.getId() == subTmpItem
																	.getSubType())
																	&& (subItem
																			.getId() == subTmpItem
																			.getId())) {
																subListView
																		.setVisibility(View.VISIBLE);
																subTmpItem
																		.setSelected(true);
																subTmpItem
																		.setChoosen(true);
															} else {
																subTmpItem
																		.setSelected(false);
																subTmpItem
																		.setChoosen(false);
															}
														}
													}
												} else {
													tmpItem.setSelected(false);
													tmpItem.setChoosen(false);
												}
											}
										}
									}
								}
							}
						}

						infoAdapter.notifyDataSetChanged();
						subAdapter.notifyDataSetChanged();
					}
				});

		infoListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A metro line with stations opens the sub column and highlights that line
						// instead of picking it. Any other HotelStaticCityInfo, and every
						// flattened sub entry, is picked at once through onItemPicked.
						HotelStaticInfoBase item = infoAdapter.getItemAt(position);
						if (item instanceof HotelStaticCityInfo) {
							HotelStaticCityInfo cityItem = (HotelStaticCityInfo) item;
							if (cityItem != null) {
								List<HotelStaticCitySubInfo> list = cityItem
										.getList();
								if ((cityItem.getType() == HotelStaticTypes.KeywordType.Metro
										.getValue())
										&& (list != null) && (list.size() > 0)) {
									subListView.setVisibility(View.VISIBLE);

									subAdapter.clearItems();
									HotelStaticCitySubInfo subItem = new HotelStaticCitySubInfo();
									subItem.setType(HotelStaticTypes.KeywordType.Metro
											.getValue());
									subItem.setSubType(cityItem.getId());
									subItem.setId(-1);
									subItem.setName("全站");

									List<HotelStaticInfoBase> subItems = new ArrayList<HotelStaticInfoBase>();
									subItems.add(subItem);
									subItems.addAll(list);

									subAdapter.addItems(subItems);
									subAdapter.notifyDataSetChanged();

									if (infoAdapter.getItems() != null
											&& infoAdapter.getItems().size() > 0) {
										for (int i = 0; i < infoAdapter
												.getItems().size(); i++) {
											HotelStaticInfoBase baseItem = infoAdapter
													.getItemAt(i);
											if (i == position) {
												baseItem.setSelected(true);
											} else {
												baseItem.setSelected(false);
											}
										}
									}

									infoAdapter.notifyDataSetChanged();
								} else {
									subListView.setVisibility(View.GONE);
									onItemPicked(cityItem);
								}
							}
						} else if (item instanceof HotelStaticCitySubInfo) {
							HotelStaticCitySubInfo subItem = (HotelStaticCitySubInfo) item;
							onItemPicked(subItem);
						}
					}
				});

		subListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Every sub-column row is a HotelStaticCitySubInfo, either the 全站 row or a
						// station.
						HotelStaticCitySubInfo item = (HotelStaticCitySubInfo) subAdapter
								.getItemAt(position);
						onItemPicked(item);
					}
				});
	}

	/*
	 * 给category加上choosen属性
	 */
	private void markCategoryChosen(int type) {
		// Sets only the check mark of the first matching category, leaving its highlight alone, so
		// the distance can show as chosen without taking focus from the location category.
		if (categoryAdapter.getItems() != null
				&& categoryAdapter.getItems().size() > 0) {
			for (int i = 0; i < categoryAdapter.getItems().size(); i++) {
				HotelStaticCategory item = (HotelStaticCategory) categoryAdapter
						.getItemAt(i);

				if (normalizeType(type) == item.getType()) {
					item.setChoosen(true);
					return;
				}
			}
		}
	}

	/*
	 * 选定城市/地铁/机场
	 */
	private void selectCityById(int cityId) {
		// Marks the first info-column row whose id equals the argument as highlighted and checked.
		// Callers pass a station's subType, which is its line's id. Every row is cast to
		// HotelStaticCityInfo.
		if (infoAdapter.getItems() != null && infoAdapter.getItems().size() > 0) {
			for (int i = 0; i < infoAdapter.getItems().size(); i++) {
				HotelStaticCityInfo item = (HotelStaticCityInfo) infoAdapter
						.getItemAt(i);

				if (cityId == item.getId()) {
					item.setSelected(true);
					item.setChoosen(true);
					return;
				}
			}
		}
	}

	/*
	 * 将机场高铁，统一为机场高铁类型
	 */
	private int normalizeType(int itemType) {
		// Maps Airport and RailwayStation to AirportRailwayStation and MetroStation to Metro, so
		// an entry finds the category and staticDataMap key of the list it is shown in. Other
		// types pass through unchanged.
		if ((itemType == HotelStaticTypes.KeywordType.Airport.getValue())
				|| (itemType == HotelStaticTypes.KeywordType.RailwayStation
						.getValue())) {
			itemType = HotelStaticTypes.KeywordType.AirportRailwayStation
					.getValue();
		}

		if (itemType == HotelStaticTypes.KeywordType.MetroStation.getValue()) {
			itemType = HotelStaticTypes.KeywordType.Metro.getValue();
		}

		return itemType;
	}

	@Override
	public void onClick(View v) {
		// Clicks less than 500 ms after the last accepted one are dropped: with acceptance at 1000
		// ms, a click at 1300 is ignored and one at 1600 is accepted.
		if (SystemClock.elapsedRealtime() - lastClickTime < 500)
			return;
		lastClickTime = SystemClock.elapsedRealtime();
		switch (v.getId()) {
		case R.id.tv_hotel_confirm:
			returnSelection(selectedCity, selectedDistance);
			break;
		case R.id.tv_hotel_brand_load_fail:
			// There is no break after the reload, so execution continues into the reset case.
			loadStaticInfo(cityId, provinceId);
			// 重新加载时同样清空所有选择
		case R.id.tv_hotel_reset:
			// Reset clears both choices and every flag, including the distance category through
			// clearDistance false. The columns are redrawn but not refilled.
			selectedCity = null;
			selectedDistance = null;
			clearSelection(categoryAdapter.getItems(), false);
			resetSelection(false);

			categoryAdapter.notifyDataSetChanged();
			infoAdapter.notifyDataSetChanged();
			subAdapter.notifyDataSetChanged();
			break;
		default:
		}
	}

	/**
	 * staticDataMap and the three adapters must exist before loadStaticInfo, because a cache hit
	 * populates the lists synchronously during this call. The location keyword comes from
	 * CityManager and the distance from the Intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// The extra must be a HotelStaticCityInfo or absent; any other type makes this cast
			// throw.
			selectedDistance = (HotelStaticCityInfo) intent
					.getSerializableExtra("K_KeyDistanceObject");
		}
		setContentView(R.layout.activity_hotel_location);
		initTitle();
		staticDataMap = new HashMap<Integer, List<HotelStaticInfoBase>>();
		((TextView) findViewById(R.id.tv_hotel_confirm))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_hotel_reset)).setOnClickListener(this);
		LinearLayout staticLayout = (LinearLayout) findViewById(R.id.ll_static);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		loadFailView = (TextView) findViewById(R.id.tv_hotel_brand_load_fail);
		loadFailView.setOnClickListener(this);
		typeListView = (ListView) findViewById(R.id.lv_static_type);
		infoListView = (ListView) findViewById(R.id.lv_static_info);
		subListView = (ListView) findViewById(R.id.lv_static_sub);

		CityManager cityManager = CityManager.getInstance();
		HotelHotCityInfo cityInfo = cityManager.getHotCityInfo();
		selectedCity = cityManager.getSelectedKeyword();
		loadingLayout.setVisibility(View.VISIBLE);

		categoryAdapter = new StaticInfoAdapter(this, TYPE_SECTION, null);
		infoAdapter = new StaticInfoAdapter(this, TYPE_CONTENT, null);
		subAdapter = new StaticInfoAdapter(this, TYPE_SUBCONTENT, null);

		staticLayout.setVisibility(View.VISIBLE);

		typeListView.setAdapter(categoryAdapter);
		infoListView.setAdapter(infoAdapter);
		subListView.setAdapter(subAdapter);

		// Without hot city info, cityId keeps its field default and provinceId stays 0.
		if (cityInfo != null) {
			if (cityInfo.isProvince()) {
				provinceId = cityInfo.getCityID();
				cityId = 0;
			} else
				cityId = cityInfo.getCityID();
		}

		loadStaticInfo(cityId, provinceId);

		setupListeners();

	}

	/**
	 * Builds a centered, end-ellipsized title view and a back item. Back calls onBackPressed
	 * without setting a result, so the caller receives RESULT_CANCELED.
	 */
	private void initTitle() {
		WTNavigationBarNew titleNavigation = (WTNavigationBarNew)findViewById(R.id.hotel_location_navigation);
		TextView titleView = new TextView(this);
		titleView.setTextColor(getResources().getColor(R.color.common_text_222222));		
		titleView.setTextSize(getResources().getInteger(R.integer.title_font_size));
		titleView.setGravity(Gravity.CENTER);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setText(R.string.hotel_list_map_position_text);
		titleNavigation.setTitleView(titleView);
		
		WTNavigationBarNew.NavigationItem leftItem = WTNavigationBarNew.NavigationItem.fromIcon(R.drawable.selector_icon_back_new);
		leftItem.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				onBackPressed();
				overridePendingTransition(0, R.anim.out_to_bottom);
			}
		});
		titleNavigation.addLeftItem(leftItem);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * BaseAdapter over a list that may be null, which counts as empty. addItems copies references
	 * into the adapter's own ArrayList, so staticDataMap lists are never resized through an
	 * adapter, though their item objects are shared. Each adapter has one fixed viewType.
	 */
	class StaticInfoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int viewType;
		private List<HotelStaticInfoBase> items;

		public StaticInfoAdapter(Context context, int viewType,
				List<HotelStaticInfoBase> items) {
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.viewType = viewType;
			this.items = items;
		}

		/**
		 * Throws if the list is null or the position is out of range; callers check getItems
		 * first.
		 */
		public HotelStaticInfoBase getItemAt(int location) {
			return items.get(location);
		}

		public List<HotelStaticInfoBase> getItems() {
			return items;
		}

		public void addItem(HotelStaticInfoBase item) {
			if (items == null) {
				items = new ArrayList<HotelStaticInfoBase>();
			}

			items.add(item);
		}

		/**
		 * Takes a raw List so lists typed as sub entries or city entries can be added; their
		 * elements are HotelStaticInfoBase.
		 */
		@SuppressWarnings("unchecked")
		public void addItems(List list) {
			if (list != null) {
				if (items == null) {
					items = new ArrayList<HotelStaticInfoBase>();
				}

				items.addAll(list);
			}
		}

		/**
		 * Drops the list reference instead of clearing it, so a list obtained earlier from
		 * getItems keeps its contents. Callers must call notifyDataSetChanged afterwards.
		 */
		public void clearItems() {
			items = null;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, matching the position-based click handlers.
			return position;
		}

		/**
		 * Reuses the holder stored as the row's tag. Because each adapter has a single viewType, a
		 * recycled view always has the layout the holder expects.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StaticItemHolder holder;
			if (null == convertView) {
				holder = new StaticItemHolder();
				convertView = holder.inflateView(mInflater, viewType);
			} else {
				holder = (StaticItemHolder) convertView.getTag();
			}
			holder.bindData(getItemAt(position), viewType);
			return convertView;
		}
	}

	/**
	 * Caches one row's child views. Which fields are set depends on the view type: subtitleView
	 * and arrowView only for TYPE_CONTENT, sectionView only for TYPE_SECTION. bindData reads only
	 * the fields of the same type.
	 */
	class StaticItemHolder {
		private TextView titleView;
		private TextView subtitleView;
		private ImageView checkView;
		private ImageView arrowView;
		private RelativeLayout sectionView;
		
		private StaticItemHolder() {
		}

		/**
		 * Inflated with no parent; an unknown viewType returns null.
		 */
		public View inflateView(LayoutInflater mInflater, int viewType) {
			View itemView = null;
			switch (viewType) {
			case TYPE_SECTION:
				itemView = mInflater.inflate(
						R.layout.view_hotel_static_info_item, null);
				if (itemView != null) {
					titleView = (TextView) itemView
							.findViewById(R.id.tv_static_type);
					checkView = (ImageView) itemView
							.findViewById(R.id.iv_choosen);
					sectionView = (RelativeLayout)itemView
							.findViewById(R.id.ll_section);
					itemView.setTag(this);
				}
				break;
			case TYPE_CONTENT:
				itemView = mInflater.inflate(
						R.layout.view_hotel_static_line_item, null);
				if (itemView != null) {
					titleView = (TextView) itemView
							.findViewById(R.id.tv_static_info);
					subtitleView = (TextView) itemView
							.findViewById(R.id.tv_static_info_en);
					checkView = (ImageView) itemView
							.findViewById(R.id.iv_choosen);
					arrowView = (ImageView) itemView
							.findViewById(R.id.iv_choosen_arrow);
					itemView.setTag(this);
				}
				break;
			case TYPE_SUBCONTENT:
				itemView = mInflater.inflate(
						R.layout.view_hotel_static_sub_item, null);
				if (itemView != null) {
					titleView = (TextView) itemView
							.findViewById(R.id.tv_static_sub);
					checkView = (ImageView) itemView
							.findViewById(R.id.iv_choosen);
					itemView.setTag(this);
				}
				break;
			default:
				break;
			}
			return itemView;
		}

		/**
		 * In the category column, selected gives a white background and choosen shows the check.
		 * In the info column, selected gives blue text and, for metro lines, the left-arrow icon
		 * instead of a vertical line, and choosen shows the arrow view. In the sub column, only
		 * choosen matters.
		 */
		public void bindData(HotelStaticInfoBase info, int viewType) {
			if (info != null) {
				boolean choosenMark = info.getChoosen(); 
				boolean isSelected = info.getSelected();
				switch (viewType) {
				case TYPE_SECTION:
					titleView.setText(info.getTitle());
					if (isSelected) {
						sectionView.setBackgroundResource(R.color.color_white);
					} else {
						sectionView.setBackgroundResource(R.color.color_eaeaea);
					}

					if (choosenMark) {
						checkView.setVisibility(View.VISIBLE);
					} else {
						checkView.setVisibility(View.GONE);
					}
					break;
				case TYPE_CONTENT:
					if (isSelected) {
						titleView.setTextColor(getResources().getColor(R.color.color_17a2dd));
						subtitleView.setTextColor(getResources().getColor(R.color.color_17a2dd));
						if (info.getType() == HotelStaticTypes.KeywordType.Metro.getValue()) {
							checkView.setVisibility(View.VISIBLE);
							checkView.setImageResource(R.drawable.icon_left_arrow);
						} else {
							checkView.setVisibility(View.GONE);
						}
					} else {
						titleView.setTextColor(getResources().getColor(R.color.color_333333));
						subtitleView.setTextColor(getResources().getColor(R.color.color_bababa));
						if (info.getType() == HotelStaticTypes.KeywordType.Metro.getValue()) {
							checkView.setVisibility(View.VISIBLE);
							checkView.setImageResource(R.drawable.icon_vertical_line);
						} else {
							checkView.setVisibility(View.GONE);
						}
					}
					
					if (choosenMark) {
						arrowView.setVisibility(View.VISIBLE);
					} else {
						arrowView.setVisibility(View.GONE);
					}
					
					titleView.setText(info.getTitle());
					// The subtitle is hidden and its text cleared when empty, so a recycled row
					// does not keep an earlier entry's subtitle.
					if (StringUtil.isEmpty(info.getSubtitle())) {
						subtitleView.setVisibility(View.GONE);
						subtitleView.setText("");
					} else {
						subtitleView.setVisibility(View.VISIBLE);
						subtitleView.setText(info.getSubtitle());						
					}
					break;
				case TYPE_SUBCONTENT:
					titleView.setText(info.getTitle());
					
					if (choosenMark) {
						titleView.setTextColor(getResources().getColor(R.color.color_17a2dd));
						checkView.setVisibility(View.VISIBLE);
					} else {
						titleView.setTextColor(getResources().getColor(R.color.color_333333));
						checkView.setVisibility(View.GONE);
					}

					break;
				default:
					break;
				}
			}
		}
	}
}
