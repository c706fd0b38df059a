/*
 * Turns web page resource timings and first-contentful-paint data into metric log events.
 * recordStart keeps a start time per URL. reportTiming later parses a JSON payload on the IO
 * thread and sets navigationStart. It then builds one H5PerForData entry per URL in the onerror
 * and onload maps, plus one per remaining .js or .css resource, logs them and resets.
 * reportFirstPaint separately adds paint figures to a watch entry kept by UIWatchManager.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.view.h5v2.performance.H5PerForData;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5PerformanceTracker {
	/**
	 * Maps a URL to the time passed to recordStart. A URL found here is reported with cache status
	 * false and then removed; reset clears the rest.
	 */
	public Map<String, Long> pendingTimes = new HashMap<>();
	/**
	 * The navigationStart of the last parsed payload; buildEntry subtracts it from absolute end
	 * times.
	 */
	public long navigationStart = 0;
	public static String trueStr = "true";
	public static String falseStr = "false";
	public static String unknownStr = "unkonwn";
	public static volatile H5PerformanceTracker instance;

	public static H5PerformanceTracker getInstance() {
		if (instance == null) instance = new H5PerformanceTracker();
		return instance;
	}

	public void recordStart(String url, long startTime) {
		pendingTimes.put(url, startTime);
	}

	public void reportTiming(final String timings) {
		ThreadUtils.runOnIOThread(new Runnable() {
			@Override
			public void run() {
				List<H5PerForData> entries = new ArrayList<>();
				try {
					// The payload needs the keys timing (a JSON string, parsed again), onerror,
					// onload and resource; a missing key throws JSONException and nothing is
					// logged.
					JSONObject object = new JSONObject(timings);
					String timingsj = object.getString("timing");
					JSONObject timingObj = new JSONObject(timingsj);
					navigationStart = timingObj.getLong("navigationStart");
					JSONObject error = object.getJSONObject("onerror");
					JSONArray resourcelis = object.getJSONArray("resource");
					Map<String, JSONObject> resourceMap = new HashMap<>();
					if (resourcelis != null && resourcelis.length() > 0) {
						for (int i = 0; i < resourcelis.length(); i++) {
							JSONObject resDetail = resourcelis.getJSONObject(i);
							// Indexed by resource name so later steps can look up a URL; with a
							// duplicate name, the last entry wins.
							resourceMap.put(resDetail.getString("name"), resDetail);
						}
					}
					Map<String, Long> errorTimes = new HashMap<>();
					Iterator<String> iterator = error.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						// Each value must be a numeric string, e.g. "1520" becomes 1520L.
						errorTimes.put(key, Long.parseLong((String) error.get(key)));
					}
					appendTimings(entries, errorTimes, falseStr, resourceMap);

					JSONObject onload = object.getJSONObject("onload");
					Map<String, Long> loadTimes = new HashMap<>();
					Iterator<String> iterator2 = onload.keys();
					while (iterator2.hasNext()) {
						String key = iterator2.next();
						loadTimes.put(key, Long.parseLong((String) onload.get(key)));
					}
					appendTimings(entries, loadTimes, trueStr, resourceMap);

					// This runs after both passes, so it only sees resources that buildEntry did
					// not consume.
					appendScriptTimings(entries, resourceMap);

					Map<String, String> extMap = new HashMap<>();
					extMap.put("resource", JSON.toJSONString(entries));
					if(AppConfigManager.getConfigProvider()!=null)
						extMap.put("isOversea", AppConfigManager.getConfigProvider().isOversea() ? "1" : "0");
					UBTLogUtil.logMetric("webview_performance_resource", 0, extMap);
					// Only reached when parsing succeeds, so a failure keeps pendingTimes and
					// navigationStart for the next payload.
					reset();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtil.e("hybrid cqpoint:" + entries.toString());
			}
		});
	}

	/**
	 * Adds an entry for each URL in times and then removes that URL from times. The cache status
	 * is false when recordStart saw the URL, and that record is consumed; otherwise it is true.
	 */
	public final void appendTimings(List<H5PerForData> entries,
							   Map<String, Long> times, String success, Map<String, JSONObject> resource) {
		if (times != null && times.size() > 0) {
			Iterator<String> iterator = times.keySet().iterator();
			while (iterator.hasNext()) {
				String url = iterator.next();
				if (pendingTimes != null && pendingTimes.size() > 0 && pendingTimes.containsKey(url)) {
					buildEntry(entries, times, success, resource, url, falseStr);
					pendingTimes.remove(url);
					iterator.remove();
				} else {
					buildEntry(entries, times, success, resource, url, trueStr);
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Only names ending in .js or .css are added, and only those are removed from the map. They
	 * get success and cache status unknown. The download time is responseEnd minus fetchStart when
	 * both are non-zero.
	 */
	public final void appendScriptTimings(List<H5PerForData> entries, Map<String, JSONObject> resource) {
		if (resource != null && resource.size() > 0) {
			Iterator<String> iterator = resource.keySet().iterator();
			while (iterator.hasNext()) {
				String keyUrl = iterator.next();
				if (keyUrl.endsWith(".js") || keyUrl.endsWith(".css")) {
					H5PerForData per = new H5PerForData();
					per.setUrl(keyUrl);
					per.setExecuteTime(-1);
					per.setDownloadTime(-1);
					per.setSuccess(unknownStr);
					per.setCacheStatus(unknownStr);
					JSONObject jsonObject = resource.get(keyUrl);
					try {
						long startTime = jsonObject.getLong("fetchStart");
						long fetchEnd = jsonObject.getLong("responseEnd");
						if (startTime != 0 && fetchEnd != 0) {
							per.setDownloadTime(fetchEnd - startTime);
							per.setStartTime(startTime);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					entries.add(per);
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Download time is responseEnd minus fetchStart. Execute time is the end time, relative to
	 * navigationStart, minus responseEnd. E.g. navigationStart 1000, end 1800, fetchStart 100 and
	 * responseEnd 500 give a download of 400 and an execute of 300. With no resource record or a
	 * zero end time, every time stays -1.
	 */
	public final void buildEntry(List<H5PerForData> entries,
							Map<String, Long> times, String success, Map<String, JSONObject> resource, String url, String cacheStatus) {
		H5PerForData per = new H5PerForData();
		per.setUrl(url);
		per.setSuccess(success);
		per.setCacheStatus(cacheStatus);
		per.setDownloadTime(-1);
		per.setExecuteTime(-1);
		per.setStartTime(-1);
		if (resource.containsKey(url)) {
			JSONObject jsonObject = resource.get(url);
			long endTime = times.get(url);
			if (endTime != 0) {
				endTime = endTime - navigationStart;
				try {
					long startTime = jsonObject.getLong("fetchStart");
					long fetchEnd = jsonObject.getLong("responseEnd");
					if (startTime != 0 && fetchEnd != 0) {
						per.setDownloadTime(fetchEnd - startTime);
						per.setExecuteTime(endTime - fetchEnd);
						per.setStartTime(startTime);
					}
					// Removing the resource stops appendScriptTimings from adding it a second
					// time.
					resource.remove(url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		entries.add(per);
	}

	/**
	 * Finds the resource named first-contentful-paint. Its startTime is stored as FCP, and
	 * navigationStart minus the watch entry's start time as naviStart. If the entry already holds
	 * finishTime, the data is merged and the watch is finished at that time; otherwise the data is
	 * only merged.
	 */
	public void reportFirstPaint(final String timings, final int entryId) {
		ThreadUtils.runOnIOThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject object = new JSONObject(timings);
					JSONArray resources = object.getJSONArray("resource");
					if (resources != null && resources.length() > 0) {
						for (int i = 0; i < resources.length(); i++) {
							JSONObject resource = resources.getJSONObject(i);
							if (!TextUtils.isEmpty(resource.getString("name")) && "first-contentful-paint".equalsIgnoreCase(resource.getString("name"))) {
								Map<String, String> entryData = new HashMap<>();
								entryData.put("FCP", resource.getLong("startTime") + "");
								WatchEntry entry = UIWatchManager.getInstance().getEntry(entryId);
								String timingsj = object.getString("timing");
								JSONObject timingObj = new JSONObject(timingsj);
								long navigationStart = timingObj.getLong("navigationStart");
								long startTimeT = entry.getStartTime();
								entryData.put("naviStart", navigationStart - startTimeT + "");
								entryData.put("webx", "true");
								if(AppConfigManager.getConfigProvider()!=null)
									entryData.put("isOversea", AppConfigManager.getConfigProvider().isOversea() ? "1" : "0");
								if (entry.getExtParams() != null && entry.getExtParams().containsKey("finishTime")) {
									entry.getExtParams().putAll(entryData);
									long endTime = Long.parseLong((String)entry.getExtParams().get("finishTime"));
									UIWatchManager.getInstance().finishWatchingAt(entryId, endTime);
								} else {
									entry.mergeExtParams(entryData);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void reset() {
		navigationStart = 0;
		pendingTimes.clear();
	}

}
