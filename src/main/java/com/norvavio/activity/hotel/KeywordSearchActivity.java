/*
 * Debounces keyword input for search screens. addKeyword queues each keyword, and a WTTimer
 * scheduled with 600 ms in onCreate calls onTimeOut, which keeps only the newest queued keyword
 * and passes it to processKeyword. Subclasses run the search in showKeyword and hand results to
 * dispatchKeywordResults, which drops them if newer keywords are waiting.
 */
package com.norvavio.activity.hotel;

import android.app.Activity;
import android.os.Bundle;

import com.norvavio.business.interfaces.ITitle;
import com.norvavio.business.util.WTTimer;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtil;

public abstract class KeywordSearchActivity extends Activity
{
	class SearchKeywordQueue implements WTTimer.ITimer
	{
		private ArrayList<String> keywordQueue = new ArrayList<>();
		private WTTimer timer = new WTTimer();

		public void startTimer()
		{
			timer.schedule(this, 600, true);
		}

		public synchronized void enqueue(String keyword)
		{
			// A null keyword is queued as an empty string, which processKeyword handles as empty
			// input.
			keywordQueue.add(keyword == null ? "" : keyword);
		}

		public void stopTimer()
		{
			timer.cancel();
		}

		public boolean isEmpty()
		{
			return keywordQueue == null || keywordQueue.size() == 0;
		}

		@Override
		public synchronized void onTimeOut()
		{
			if (keywordQueue != null && keywordQueue.size() > 0)
			{
				// Only the newest keyword survives: "h", "ho" and "hot" queued within one interval
				// trigger a single search for "hot".
				String keyword = keywordQueue.get(keywordQueue.size() - 1);
				keywordQueue.clear();

				processKeyword(keyword);
			}
		}
	}

	private boolean keywordPending;
	private SearchKeywordQueue searchQueue;

	/**
	 * Results are shown only if no newer keyword arrived in the meantime and a search is still
	 * pending. This stops stale results from overwriting newer ones. Subclasses hand the results
	 * of showKeyword's search here.
	 */
	protected void dispatchKeywordResults(List<? extends ITitle> allData, String keyword)
	{
		if (isQueueEmpty() && keywordPending)
		{
			clearResults();

			keywordPending = false;
			showResults(allData, keyword);
		}
	}

	private void processKeyword(String keyword)
	{
		beginSearch();

		if (StringUtil.isEmpty(keyword))
		{
			// 输入为空的时候
			dispatchKeywordResults(null, keyword);
		}
		else
		{
			showKeyword(keyword);
		}
	}

	private boolean isQueueEmpty()
	{
		return searchQueue.isEmpty();
	}

	private void beginSearch()
	{
		// onSearchBegin fires once per run of searches; keywordPending is only reset when results
		// are shown.
		if (!keywordPending)
		{
			onSearchBegin();
		}
		keywordPending = true;
	}

	protected abstract void onSearchBegin();

	protected abstract void showKeyword(String keyword);

	protected abstract void showResults(List<? extends ITitle> allData, String keyword);

	protected abstract void clearResults();

	public void addKeyword(String keyword)
	{
		searchQueue.enqueue(keyword);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		searchQueue = new SearchKeywordQueue();
		searchQueue.startTimer();
	}

	@Override
	protected void onDestroy()
	{
		searchQueue.stopTimer();
		super.onDestroy();
	}
}
