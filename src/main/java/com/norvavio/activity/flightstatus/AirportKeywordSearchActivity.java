/*
 * Debounces keyword input and searches the in-memory airport list held by the application,
 * delivering matches to hooks that subclasses implement. queueQuery appends to a pending list. On
 * each WTTimer tick, the 500 ms timeout takes only the newest entry, drops the rest and runs the
 * search. Dispatch is wrapped by onSearchStart and onSearchEnd. The timer starts in onCreate and
 * stops in onDestroy.
 */
package com.norvavio.activity.flightstatus;

import android.os.Bundle;

import com.norvavio.business.response.flightstatus.FlightAirport;
import com.norvavio.business.util.WTTimer;
import com.norvavio.m.WingonApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.StringUtil;

/**
 *
 * this class provide a utility to resolve the airport search for an activity in flight status module.
 *
 *
 */
public abstract class AirportKeywordSearchActivity extends FlightStatusBaseActivity {

	class SearchDebouncer implements WTTimer.ITimer {

		private ArrayList<String> pendingQueries;

		private WTTimer timer;

		public SearchDebouncer() {
			pendingQueries = new ArrayList<String>();
			timer = new WTTimer();
		}

		public void start() {
			timer.schedule(this, 500L, true);
		}

		public synchronized void addQuery(String keyword) {
			// Null is stored as "", and performSearch treats blank keywords as a request to clear.
			pendingQueries.add(keyword == null ? "" : keyword);
		}

		public void stop() {
			timer.cancel();
		}

		public boolean isEmpty() {
			return pendingQueries == null || pendingQueries.size() == 0;
		}

		@Override
		public synchronized void onTimeOut() {
			if (pendingQueries != null && pendingQueries.size() > 0) {
				// Only the newest keyword survives. If "ab", "abc" and "abcd" arrive within one
				// interval, only "abcd" is searched.
				int last = pendingQueries.size() - 1;
				String lastQuery = pendingQueries.get(last);
				pendingQueries.clear();
				performSearch(lastQuery);
			}
		}
	}

	private SearchDebouncer debouncer;

	private boolean searchStarted;

	/**
	 * Requires notifySearchStart to have run. onSearchEnd fires and the flag resets before the
	 * results are delivered, so the next search raises onSearchStart again.
	 */
	private void dispatchResults(Set<FlightAirport> results, String keyword) {
		if (isDebouncerIdle() && searchStarted) {
			onSearchEnd();
			searchStarted = false;
			onSearchResults(results, keyword);
		}
	}

	private void performSearch(String keyword) {
		notifySearchStart();

		// Blank keywords skip filtering and report null results.
		if (StringUtil.isBlank(keyword)) {
			dispatchResults(null, keyword);
		} else {
			Set<FlightAirport> results = filterAirports(keyword);
			dispatchResults(results, keyword);
		}
	}

	/**
	 * Airport and city names match by case-sensitive substring; codes and English city names match
	 * case-insensitively. The HashSet keeps an airport once even when several fields match. A null
	 * or empty keyword returns null.
	 */
	private Set<FlightAirport> filterAirports(String keyword) {
		Set<FlightAirport> results = null;
		if (keyword != null && !keyword.isEmpty()) {
			results = new HashSet<FlightAirport>();

			// find matches in the main set by airport name, code, city name and English city name.
			for (FlightAirport airport : WingonApplication.airports) {
				String name = airport.getAirportName();
				String code = airport.getAirportCode();
				String cityName = airport.getCityName();
				String cityEnName = airport.getCityEnName();
				if (name != null && name.contains(keyword)) {
					results.add(airport);
				}
				if (code != null && code.toLowerCase().contains(keyword.toLowerCase())) {
					results.add(airport);
				}
				if (cityName != null && cityName.contains(keyword)) {
					results.add(airport);
				}
				if (cityEnName != null && cityEnName.toLowerCase().contains(keyword.toLowerCase())) {
					results.add(airport);
				}
			}
		}
		return results;
	}

	private boolean isDebouncerIdle() {
		return debouncer.isEmpty();
	}

	private void notifySearchStart() {
		// Raises onSearchStart once until dispatchResults resets the flag.
		if (!searchStarted) {
			onSearchStart();
			searchStarted = true;
		}
	}

	public void queueQuery(String keyword) {
		debouncer.addQuery(keyword);
	}

	/**
	 * custom the search end event handler
	 */
	protected abstract void onSearchResults(Set<FlightAirport> results, String keyword);

	/**
	 * be called when user first query start.
	 */
	protected abstract void onSearchStart();

	/**
	 * be called when all pending query has finished.
	 */
	protected abstract void onSearchEnd();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must not queue queries before this runs; AirportActivity adds its listener
		// later, in its own onCreate.
		debouncer = new SearchDebouncer();
		debouncer.start();
	}

	@Override
	protected void onDestroy() {
		debouncer.stop();
		super.onDestroy();
	}
}
