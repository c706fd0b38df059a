/*
 * Lets the user pick an airport or city by typing a keyword, and returns the chosen ITitle to the
 * caller in the result intent. Before any search, the sticky-header list shows recent entries
 * followed by top entries. Once the inherited search delivers non-empty matches, the list swaps to
 * a flat adapter whose rows highlight the keyword. The CityDataSource comes from the launching
 * intent in onInitialize, which the base class runs inside super.onCreate, before this class's
 * onCreate uses it for the hint and the adapters. Tapping a row records it as recent through the
 * data source and finishes.
 */
package com.norvavio.activity.flightstatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.response.flightstatus.FlightAirport;
import com.norvavio.m.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.HeaderViewHolder;
import unnamed.StringUtil;
import unnamed.ViewId;

public class AirportActivity extends AirportKeywordSearchActivity {

	@ViewId(value = R.id.et_keyword)
	private EditText keywordInput;
	@ViewId(value = R.id.slv_content)
	private StickyListHeadersListView resultList;

	private CityDataSource cityDataSource;

	private CityAdapter cityAdapter;
	private CombinedAdapter combinedAdapter;

	/**
	 * True while cityAdapter holds search matches; CityViewHolder.bind reads it to decide whether
	 * to highlight the keyword.
	 */
	private boolean showingResults = false;

	/**
	 * Both adapters return ITitle from getItem, so the cast holds for list clicks. RESULT_OK is
	 * set even when o is null, and then the intent carries no "K_SelectedObject" extra.
	 */
	private void finishWithSelection(Object o) {
		Intent intent = new Intent();
		if (o != null) {
			ITitle sel = (ITitle) o;
			cityDataSource.addRecentCity(sel);
			intent.putExtra("K_SelectedObject", sel);
		}
		AirportActivity.this.setResult(Activity.RESULT_OK, intent);
		finishOrGoHome();
	}

	/**
	 * A null list means "no active search" and restores the recent/top list. A non-null list is
	 * handed to cityAdapter before the adapter is attached, because its getCount reads that list.
	 */
	private void showResults(List<? extends ITitle> results) {
		if (results == null) {
			this.showingResults = false;
			resultList.setAdapter(combinedAdapter);
		} else {
			this.showingResults = true;
			cityAdapter.setCities(results);
			resultList.setAdapter(cityAdapter);
		}
	}

	private void initAdapters() {
		cityAdapter = new CityAdapter(this);
		// The recent and top lists are fetched once, here; nothing in this class reloads them
		// later.
		combinedAdapter = new CombinedAdapter(this, loadTopCities(), loadRecentCities());
	}

	private void initListeners() {
		keywordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputString = s.toString();
				// The threshold counts bytes in the platform default charset (UTF-8 on Android),
				// not characters. "ab" is 2 bytes and clears the search, and "abc" is 3 bytes and
				// queues it, while a single CJK character is already 3 bytes and triggers a
				// search.
				byte[] bytes = inputString.getBytes();
				int numberOfBytes = bytes.length;
				if (numberOfBytes > 2) {
					queueQuery(inputString);
				} else {
					// A null query becomes "" in the debouncer, comes back as null results with an
					// empty keyword, and onSearchResults then restores the default list.
					queueQuery(null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Asks whichever adapter is currently attached, so the position maps to a match or
				// to a recent/top entry accordingly.
				finishWithSelection(parent.getAdapter().getItem(position));
			}
		});
	}

	/**
	 * An inner class, because bind reads the activity's keywordInput and showingResults. Both
	 * adapters use it, and it is stored as the row's tag so recycled rows reuse it.
	 */
	class CityViewHolder {
		private TextView titleView, subtitleView;

		public View createView(LayoutInflater inflater) {
			View v = inflater.inflate(R.layout.view_airport_item, null);
			if (v != null) {
				titleView = (TextView) v.findViewById(R.id.tv_title);
				subtitleView = (TextView) v.findViewById(R.id.tv_subtitle);
				v.setTag(this);
			}
			return v;
		}

		public void bind(ITitle t) {
			// Highlights against the text in the box at bind time, which may already differ from
			// the keyword that produced the results.
			String keyword = keywordInput.getText().toString();
			titleView.setText(showingResults ? StringUtil.highlight(t.getTitle(), keyword) : t.getTitle());
			subtitleView.setText(showingResults ? StringUtil.highlight(t.getSubtitle(), keyword) : t.getSubtitle());
		}
	}

	/**
	 * Flat list of search matches. Every row has header id 0 and a blank View as header, so no
	 * visible section label appears. setCities must be called before the list queries it.
	 */
	class CityAdapter extends BaseAdapter implements StickyListHeadersAdapter {

		private LayoutInflater inflater;

		private List<? extends ITitle> cities;

		private Context context;

		public CityAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			return new View(context);
		}

		@Override
		public long getHeaderId(int position) {
			return 0;
		}

		public ITitle getCityAt(int pos) {
			return cities.get(pos);
		}

		public void setCities(List<? extends ITitle> cities) {
			this.cities = cities;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return this.getCityAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityViewHolder holder;
			if (convertView == null) {
				holder = new CityViewHolder();
				convertView = holder.createView(inflater);
			} else {
				holder = (CityViewHolder) convertView.getTag();
			}
			holder.bind(this.getCityAt(position));
			return convertView;
		}
	}

	/**
	 * Concatenates recent entries and then top entries under two sticky headers. With 2 recent and
	 * 5 top, positions 0–1 are recent and positions 2–6 map to top indices 0–4.
	 */
	public class CombinedAdapter extends BaseAdapter implements StickyListHeadersAdapter {

		private LayoutInflater inflater;

		private List<? extends ITitle> recentCities;
		private List<? extends ITitle> topCities;

		public CombinedAdapter(Context context, List<? extends ITitle> topCities, List<? extends ITitle> recentCities) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.topCities = topCities;
			this.recentCities = recentCities;
		}

		private int recentCount() {
			// A null list counts as empty, so either section may be absent without breaking
			// getCount or header lookup.
			return recentCities == null ? 0 : recentCities.size();
		}

		private int topCount() {
			return topCities == null ? 0 : topCities.size();
		}

		private ITitle getCityAt(int position) {
			int recentCount = recentCount();
			if (position < recentCount) {
				return recentCities.get(position);
			} else {
				return topCities.get(position - recentCount);
			}
		}

		public ITitle getTitleAt(int pos) {
			return getCityAt(pos);
		}

		@Override
		public int getCount() {
			return recentCount() + topCount();
		}

		@Override
		public Object getItem(int position) {
			return this.getTitleAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityViewHolder holder;
			if (convertView == null) {
				holder = new CityViewHolder();
				convertView = holder.createView(inflater);
			} else {
				holder = (CityViewHolder) convertView.getTag();
			}
			holder.bind(this.getTitleAt(position));
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			if (position < recentCount()) {
				// String resource ids serve as header ids, so every recent row shares one header,
				// every top row shares the other, and getHeaderView can turn the id back into its
				// label.
				return R.string.recent_query_label;
			}
			return R.string.common_query_label;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder = null;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = holder.createView(inflater);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			// The cast back to int is lossless because the id was an int resource id.
			holder.bind(getString((int) getHeaderId(position)));
			return convertView;
		}
	}

	private List<? extends ITitle> loadTopCities() {
		return cityDataSource.getTopCities();
	}

	private List<? extends ITitle> loadRecentCities() {
		return cityDataSource.getRecentSearchCities();
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();
		// The caller must supply this extra, because onCreate dereferences cityDataSource
		// immediately to set the hint.
		cityDataSource = getSerializableExtra2("K_KeyCityDataSource", CityDataSource.class);
	}

	/**
	 * Non-empty results go to the list. Empty or null results with a non-empty keyword show the
	 * empty state. Null results with an empty or null keyword, as when the input is cleared,
	 * restore the default list.
	 */
	@Override
	protected void onSearchResults(Set<FlightAirport> results, String keyword) {
		List<ITitle> airportList = null;
		if (results != null && !results.isEmpty()) {
			// Copied from a HashSet, so the display order is not defined.
			airportList = new ArrayList<ITitle>(results);
		} else {
			if (keyword != null && !keyword.isEmpty()) {
				showEmpty();
				return;
			}
		}
		showResults(airportList);
	}

	@Override
	protected void onSearchStart() {
		showLoading();
	}

	@Override
	protected void onSearchEnd() {
		hideLoading();
	}

	public void onClickCancel(View view) {
		this.finishOrGoHome();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_city);
		keywordInput.setHint(cityDataSource.getKeywordsHintResId());
		applyNavigationStyle();
		initAdapters();
		initListeners();
		// Starts in the default recent/top state.
		showResults(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Serializable so an implementation can travel as an intent extra. addRecentCity receives each
	 * picked entry.
	 */
	public interface CityDataSource<T extends ITitle> extends Serializable {
		public List<T> getTopCities();

		public List<T> getRecentSearchCities();

		public void addRecentCity(T city);

		public int getKeywordsHintResId();
	}
}
