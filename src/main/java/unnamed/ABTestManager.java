/*
 * Keeps A/B experiment models in three layers: a static memory map of local overrides, the
 * cachedExperiments map of server results, and two key-value storage domains,
 * "BaseABTestingLocalStorageSP" for overrides and "BaseABTesingStorageSP" for server models plus
 * bookkeeping keys. requestExperiments fetches the server list in the main process, and
 * applyResponse writes each model to the map and to storage, saves the response time and app
 * version, and notifies listeners. After each handled response a new fetch is scheduled five
 * minutes later, and after a failure it is scheduled after a growing delay. fetchExperiment looks
 * a key up in memory, then storage, then the map, logs the hit, and hides it once the cache is
 * expired. The last helpers turn models into the info objects handed to JS.
 */
package unnamed;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.env.Package;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager.CtripMobileConfigModel;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.ubt.CollectFoundationDataManager;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@ProguardKeep
public class ABTestManager extends BaseABTestManager {
  /**
   * Test ids already traced as "o_abtest_expresult" by fetchExperiment, so each id is traced once
   * per process; logExperimentResult does not consult it.
   */
  public static Set reportedCodes = Collections.synchronizedSet(new HashSet());

  /**
   * Per test id count of "o_abtest_success" dev traces made while reduction is on;
   * countAndLogSuccess stops logging once an id reaches 3.
   */
  public static ConcurrentHashMap<String, Integer> logCounts = new ConcurrentHashMap<>();
  /**
   * Server-side models keyed by test id, filled by applyResponse, addExperiments,
   * loadAllExperiments and loadFromStorage; it is the third lookup in fetchExperiment.
   */
  public static ConcurrentHashMap<String, ABTestModel> cachedExperiments =
      new ConcurrentHashMap<>();
  /**
   * Keys that were asked for but found nowhere; the whole set is persisted as a JSON array under
   * "__abCachedSub__" on each addition.
   */
  public static Set supplementKeys = Collections.synchronizedSet(new HashSet());
  /**
   * Wall-clock milliseconds when a response was last handled; -1 until the first one.
   */
  public static long lastRequestTs = -1l;
  /**
   * -1 means not yet read; getLastResponseTime then loads the stored value, and saveResponseTime
   * overwrites both the field and storage.
   */
  public static long lastResponseTs = -1l;

  /**
   * Local override models keyed by test id, created lazily by getMemoryCache, so code that reads
   * the field directly, as fetchExperiment does, must allow null.
   */
  public static ConcurrentHashMap<String, ABTestModel> memoryCache;
  public static ABTestManager instance;
  /**
   * Notified after each applied response; copy-on-write lets the notification loop run while other
   * threads register.
   */
  public List<ABTestCallback> listeners = new CopyOnWriteArrayList<>();
  /**
   * Consecutive failed requests, capped at 3 and reset to 0 on a response with a body; it
   * multiplies retryBaseDelay.
   */
  public int failCount = 0;
  /**
   * Milliseconds; with the cap on failCount the retry delays are 5000, 10000 and then 15000 ms.
   */
  public int retryBaseDelay = 5 * 1000;
  /**
   * Request-in-flight flag: set before a request goes out and cleared on error or after the
   * response is applied, so requestExperiments returns early meanwhile.
   */
  public static boolean isSended = false;

  public static void setRequesting(boolean requesting) {
    isSended = requesting;
  }

  public static void setLastRequestTime(long time) {
    lastRequestTs = time;
  }

  public static ABTestManager getInstance() {
    // Checks again under the class lock so two threads passing the first check can't each create
    // an instance.
    if (instance == null) {
      synchronized (ABTestManager.class) {
        if (instance == null) instance = new ABTestManager();
      }
    }
    return instance;
  }

  public static ConcurrentHashMap<String, ABTestModel> getMemoryCache() {
    // Creates the map on first use, so callers going through this getter never see null.
    if (memoryCache == null) memoryCache = new ConcurrentHashMap<>();

    return memoryCache;
  }

  @Override
  public void saveLocalExperiment(ABTestModel abTestModel) {
    // Models without a test id are neither cached nor stored; the override goes to memory and to
    // the local domain, so findModel and loadFromStorage can reload it after a restart.
    if (!StringUtil.isEmpty(abTestModel.testId)) {
      if (getMemoryCache() != null) getMemoryCache().put(abTestModel.testId, abTestModel);

      CTKVStorage.getInstance()
          .setString(
              "BaseABTestingLocalStorageSP", abTestModel.testId, JSON.toJSONString(abTestModel));
    }
  }

  @Override
  public ABTestModel getExperiment(String key, Map<String, Object> map) {
    return fetchExperiment(key, map, null, true);
  }

  @Override
  public ABTestModel getExperimentWithLogOption(
      String key, Map<String, Object> map, boolean logEnabled) {
    return fetchExperiment(key, map, null, logEnabled);
  }

  @Override
  public ABTestModel findModel(String key) {
    // Reads only the local override domain; a missing entry or a parse failure gives null, and a
    // hit is also put into the memory cache.
    ABTestModel result = null;
    String localTmp = CTKVStorage.getInstance().getString("BaseABTestingLocalStorageSP", key, "");
    if (!TextUtils.isEmpty(localTmp)) {
      result = parseExperiment(localTmp);
      if (getMemoryCache() != null && result != null) getMemoryCache().put(key, result);
    }

    return result;
  }

  @Override
  public ArrayList<ABTestModel> getAllExperiments() {
    return loadAllExperiments();
  }

  @Override
  public ArrayList<ABTestModel> getAllExperimentsPreferLocal() {
    // Local overrides win: each model from loadAllExperiments is replaced by the memory entry with
    // the same test id, and null models are dropped; memory only holds overrides saved or read in
    // this process.
    ArrayList<ABTestModel> testModelArrayList = loadAllExperiments();
    ArrayList<ABTestModel> resArray = new ArrayList<>();
    Map<String, ABTestModel> memCaches = getMemoryCache();
    for (ABTestModel model : testModelArrayList) {
      if (model == null) {
        continue;
      }
      if (memCaches.containsKey(model.testId)) {
        resArray.add(memCaches.get(model.testId));
      } else {
        resArray.add(model);
      }
    }

    return resArray;
  }

  @Override
  public synchronized ArrayList<ABTestModel> loadAllExperiments() {
    Map<String, ABTestModel> resMap = new HashMap<>();
    Map<String, ?> allInAbTestSpMap = null;
    if (CTKVStorage.getInstance().isMMKVContainsDomain("BaseABTesingStorageSP")) {
      allInAbTestSpMap =
          CTKVStorage.getInstance().getAllStringValueFromMMKV("BaseABTesingStorageSP");
    } else {
      allInAbTestSpMap =
          CTKVStorage.getInstance().getSharedPreferencesAllKV("BaseABTesingStorageSP");
    }

    if (allInAbTestSpMap != null && !allInAbTestSpMap.isEmpty()) {
      for (Map.Entry<String, ?> entry : allInAbTestSpMap.entrySet()) {
        // Bookkeeping keys such as "__abCachedUpdateTime__", "__lastResponseTs__" and
        // "__abCachedSub__" start with "__" and are skipped; other entries whose value does not
        // parse to a model are left out by the null check.
        if (entry.getKey() == null || entry.getKey().startsWith("__")) {
          continue;
        }

        // The value is read again by key through CTKVStorage rather than taken from the entry, so
        // it arrives as a string from either backing store.
        String abTestModelString =
            CTKVStorage.getInstance()
                .getString("BaseABTesingStorageSP", entry.getKey(), "");
        if (!TextUtils.isEmpty(abTestModelString)) {
          ABTestModel abTestModel = parseExperiment(abTestModelString);
          if (abTestModel != null) {
            cachedExperiments.put(entry.getKey(), abTestModel);
            resMap.put(entry.getKey(), abTestModel);
          }
        }
      }

      // Overrides are scanned after server models, so for the same key the override replaces the
      // server model in the result and in cachedExperiments: server "X" in group A plus override
      // "X" in group B yields one "X" in B. They are only scanned when the server domain had
      // entries.
      Map<String, String> localStorageTestingMaps =
          CTKVStorage.getInstance().getAllStringValueFromMMKV("BaseABTestingLocalStorageSP");
      if (localStorageTestingMaps == null || localStorageTestingMaps.isEmpty()) {
        return new ArrayList(resMap.values());
      } else {
        for (Map.Entry<String, String> item : localStorageTestingMaps.entrySet()) {

          String abTestModelString =
              CTKVStorage.getInstance()
                  .getString("BaseABTestingLocalStorageSP", item.getKey(), "");
          if (!TextUtils.isEmpty(abTestModelString)) {
            ABTestModel abTestModel = parseExperiment(abTestModelString);
            if (abTestModel != null) {
              cachedExperiments.put(item.getKey(), abTestModel);
              resMap.put(item.getKey(), abTestModel);
            }
          }
        }

        return new ArrayList(resMap.values());
      }
    }
    return new ArrayList(resMap.values());
  }

  @Override
  public void logExperimentResult(String expCode, String expResult, Map<String, String> map) {
    if (TextUtils.isEmpty(expCode)) {
      return;
    }
    Map<String, String> logMap = new HashMap<>();
    if (map != null && !map.isEmpty()) {
      logMap.putAll(map);
    }
    logMap.put("ExpCode", expCode);
    logMap.put("ExpResult", expResult);
    logMap.put("AppId", AppInfoConfig.getAppId());
    logMap.put("SystemCode", AppInfoConfig.getSystemCode());
    logMap.put("ClientVersion", AppInfoConfig.getAppInnerVersionCode());
    logMap.put("SourceID", AppInfoConfig.getSourceId());
    logMap.put("UserID", AppInfoConfig.getUserId());
    logMap.put("ClientCode", AppInfoConfig.getClientId());
    logMap.put("IsManual", "1");
    UBTLogUtil.logTrace("o_abtest_expresult", logMap);
    // The dev trace is added only inside that app.
    if (isInIbuApp()) {
      UBTLogUtil.logDevTrace("o_abtest_success", logMap);
    }
  }

  @Override
  public void clearLocalExperiments() {
    // Only stored overrides are removed; entries already in the memory cache stay, so
    // fetchExperiment keeps returning them in this process.
    CTKVStorage.getInstance().removeAllKeysByDomain("BaseABTestingLocalStorageSP");
  }

  @Override
  public void removeLocalExperiment(ABTestModel abTestModel) {
    // The stored override is removed only when the id is also in memory; one saved in an earlier
    // process stays on disk until a lookup loads it into memory.
    if (!StringUtil.isEmpty(abTestModel.testId)
        && getMemoryCache() != null
        && getMemoryCache().containsKey(abTestModel.testId)) {
      getMemoryCache().remove(abTestModel.testId);
      CTKVStorage.getInstance().remove("BaseABTestingLocalStorageSP", abTestModel.testId);
    }
  }

  @Override
  public void requestExperiments() {
    // Returns without sending when the client id is invalid, a request is in flight, or this is
    // not the main process; the start time feeds the closing log.
    super.requestExperiments();
    long currentTsTmp = SystemClock.elapsedRealtime();
    if (!hasValidClientId()) return;

    if (isSended || !AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
      return;
    }
    // Set before the asynchronous send so timer-triggered or caller re-entries return early until
    // a callback clears it.
    isSended = true;
    // A stored version different from the current one drops the stored update time before the
    // request is built; on response clearStaleCache wipes the whole domain for the same condition.
    if (isAppVersionChanged()) {
      CTKVStorage.getInstance().remove("BaseABTesingStorageSP", "__abCachedUpdateTime__");
    }
    ABTestRequest model0 = new ABTestRequest();
    // The response body is parsed as ABTestPair, whose name carries the model list and value the
    // update stamp, as applyResponse reads them.
    CTHTTPRequest request =
        CTHTTPRequest.buildHTTPRequest(
            model0.getUrl(), model0, ABTestPair.class);
    request.setBadNetworkConfig(new BadNetworkConfig(false));
    // The request times out after 45 seconds (45000 ms).
    CTHTTPClient.getInstance()
        .sendWithControl(
            request.timeout(45l * 1000),
            new HttpResponseCallback<ABTestPair>() {
              @Override
              public void onError(CTHTTPError p0) {
                // Cleared first so the scheduled retry isn't blocked by the in-flight guard.
                setRequesting(false);
                // Example: a fourth failure makes failCount 4, which is capped back to 3, so the
                // retry waits 5000 × 3 = 15000 ms.
                failCount++;
                if (failCount >= 3) {
                  failCount = 3;
                }
                // The finish broadcast also goes out on failure, so receivers learn the request
                // ended, not that it succeeded.
                sendFinishBroadcast();
                // retry with a delay growing with the number of failures
                int delay = retryBaseDelay * failCount;
                ThreadUtils.runOnTimerThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        ABTestManager.this.requestExperiments();
                      }
                    },
                    delay);
              }

              @Override
              public void onResponse(CTHTTPResponse<ABTestPair> result) {
                // Parsing and storage writes run on a background thread instead of the callback
                // thread.
                ThreadUtils.runOnBackgroundThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        setLastRequestTime(System.currentTimeMillis());
                        // Must run before applyResponse: on a version change it wipes the server
                        // domain, then applyResponse rewrites the models and saveAppVersion
                        // records the new version; the other order would erase the fresh data.
                        clearStaleCache();
                        applyResponse(result.responseBean);
                        // Cleared before the refresh is scheduled, so the timer's call passes the
                        // in-flight guard.
                        setRequesting(false);
                        sendFinishBroadcast();
                        if (result != null && result.responseBean != null) {
                          failCount = 0;
                        }
                        // Each handled response schedules the next fetch 5 × 60 × 1000 = 300000 ms
                        // later, making the fetch periodic.
                        ThreadUtils.runOnTimerThread(
                            new Runnable() {
                              @Override
                              public void run() {
                                ABTestManager.this.requestExperiments();
                              }
                            },
                            5 * 60 * 1000);
                      }
                    });
              }
            });
    // Measures only the time to enqueue the request, since the send is asynchronous.
    LogUtil.d(
        "CtripABTestingManager",
        "ab send abtest:"
            + (SystemClock.elapsedRealtime() - currentTsTmp)
            + ";isSended:"
            + isSended
            + ";requestFailCount:"
            + failCount);
  }

  @Override
  public void addExperiments(List<ABTestModel> list) {
    // Models go into cachedExperiments only, not storage, so they last only for this process;
    // entries without a test id are skipped.
    if (list != null && list.size() > 0) {
      for (int m = 0; m < list.size(); m++) {
        ABTestModel abTestModel = list.get(m);
        if (!TextUtils.isEmpty(abTestModel.testId)) {
          cachedExperiments.put(abTestModel.testId, abTestModel);
        }
      }
    }
  }

  /**
   * Retrieves the ABTest Experiment with the given key and log if allowed.
   *
   * @param key Experiment key.
   * @param logInfo Extra fields added to the logged trace.
   * @param forAsync Asynchronous option, set null for synchronous.
   * @param logEnabled Whether allow log.
   * @return ABTestExperiment when synchronous model(async option is null) and the cache is not
   *     expired, null otherwise.
   */
  public final ABTestModel fetchExperiment(
      String key, Map<String, Object> logInfo, ABTestObserver forAsync, boolean logEnabled) {
    // Start time is used by the cost logs on both the synchronous and asynchronous paths.
    long startTime = SystemClock.elapsedRealtime();
    if (!hasValidClientId()) {
      return null;
    }
    if (StringUtil.emptyOrNull(key)) {
      return null;
    }
    ABTestModel experimentTemp = null;

    // Lookup order: memory overrides first; otherwise local storage, but only when
    // LogUtil.xlgEnabled() or the package is not an MCD release package, and then
    // cachedExperiments.
    if (memoryCache != null && memoryCache.containsKey(key)) {
      experimentTemp = memoryCache.get(key);
    } else {
      if (LogUtil.xlgEnabled() || !Package.isMCDReleasePackage()) {
        experimentTemp = findModel(key);
      }

      if (experimentTemp == null) {
        experimentTemp = cachedExperiments.get(key);
      }
    }
    // The holder lets the runnable replace the model found so far, since a captured local must be
    // effectively final.
    final ExperimentHolder experimentHolder = new ExperimentHolder();
    experimentHolder.experiment = experimentTemp;
    final Runnable accessKey =
        new Runnable() {
          @Override
          public void run() {
            // The last fallback reads both storage domains through loadFromStorage.
            if (experimentHolder.experiment == null) {
              experimentHolder.experiment = loadFromStorage(key);
            }

            if (experimentHolder.experiment == null) {
              // A miss is recorded in the supplement set and nothing is logged.
              addIntoSupplement(key);
            } else {
              if (logEnabled) {
                Map<String, Object> logMap = new HashMap<String, Object>();
                if (logInfo != null) {
                  Iterator<Map.Entry<String, Object>> it = logInfo.entrySet().iterator();
                  while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    logMap.put(entry.getKey(), entry.getValue());
                  }
                }
                // 固定post
                logMap.put("ExpCode", experimentHolder.experiment.testId);
                logMap.put("ExpResult", experimentHolder.experiment.description);
                logMap.put("AppId", AppInfoConfig.getAppId());
                logMap.put("SystemCode", AppInfoConfig.getSystemCode());
                logMap.put("ClientVersion", AppInfoConfig.getAppInnerVersionCode());
                logMap.put("SourceID", AppInfoConfig.getSourceId());
                logMap.put("UserID", AppInfoConfig.getUserId());
                logMap.put("ClientCode", AppInfoConfig.getClientId());
                // The trace is sent once per test id per process: fetching "X" three times gives
                // one "o_abtest_expresult".
                if (!TextUtils.isEmpty(experimentHolder.experiment.testId)
                    && !reportedCodes.contains(experimentHolder.experiment.testId)) {
                  reportedCodes.add(experimentHolder.experiment.testId);
                  UBTLogUtil.logTrace("o_abtest_expresult", logMap);
                }
                // In that app the success dev trace is sent on every hit, unless the
                // reduceABSuccess config is on, which caps it at 3 per test id.
                if (isInIbuApp()) {
                  if (isReduceAbSuccess()) {
                    countAndLogSuccess(experimentHolder.experiment.testId, logMap);
                  } else {
                    UBTLogUtil.logDevTrace("o_abtest_success", logMap);
                  }
                }
              }
            }
            DebugLogger.log("timeClock_ab", "ab get from sp cost:" + (SystemClock.elapsedRealtime() - startTime));
            // Called on misses too; collectExperiment returns at once for null.
            collectExperiment(experimentHolder.experiment);
          }
        };

    // Synchronous path: the lookup and logging run on the caller's thread, and a found model is
    // still hidden by an expired cache.
    if (forAsync == null) {
      accessKey.run();
      if (isCacheExpired()) {
        return null;
      } else {
        return experimentHolder.experiment;
      }
    }

    // Asynchronous path: the method returns null at once and the observer gets the result on a
    // background thread.
    ThreadUtils.runOnBackgroundThread(
        new Runnable() {
          @Override
          public void run() {
            accessKey.run();
            DebugLogger.log("timeClock_ab", "ab get key async cost:" + (SystemClock.elapsedRealtime() - startTime));
            // As on the synchronous path, an expired cache hides the result.
            if (isCacheExpired()) {
              forAsync.onResult(null);
              return;
            }
            forAsync.onResult(experimentHolder.experiment);
          }
        });

    DebugLogger.log("timeClock_ab", "ab get key cost:" + (SystemClock.elapsedRealtime() - startTime));
    return null;
  }

  public final ABTestModel loadFromStorage(String testId) {
    // Reads both domains: a parsed server model goes into cachedExperiments, then a stored
    // override, when present, replaces the return value and goes into memory, so the override
    // wins; if the override fails to parse the result is null.
    if (testId == null) {
      return null;
    }
    ABTestModel experimentNew = null;
    String localStorage =
        CTKVStorage.getInstance().getString("BaseABTestingLocalStorageSP", testId, "");
    String globalStorage =
        CTKVStorage.getInstance().getString("BaseABTesingStorageSP", testId, "");
    if (!TextUtils.isEmpty(globalStorage)) {
      experimentNew = parseExperiment(globalStorage);
      if (experimentNew != null) {
        cachedExperiments.put(testId, experimentNew);
      }
    }
    if (!TextUtils.isEmpty(localStorage)) {
      experimentNew = parseExperiment(localStorage);
      if (getMemoryCache() != null && experimentNew != null) {
        getMemoryCache().put(testId, experimentNew);
      }
    }
    return experimentNew;
  }

  public final long getLastResponseTime() {
    // The stored default is also -1, so until a response is saved every call reads storage again.
    if (lastResponseTs == -1l) {
      lastResponseTs =
          CTKVStorage.getInstance()
              .getLong("BaseABTesingStorageSP", "__lastResponseTs__", lastResponseTs);
    }

    return lastResponseTs;
  }

  public final boolean isExpireEnabled() {
    // Expiry applies only in that app; it defaults to enabled when the config is missing or
    // throws, and the "disableExpire" flag set to true turns it off.
    if (!isIbuEnvironment()) {
      return false;
    }
    boolean attemptCacheState = true;
    try {
      CtripMobileConfigModel mobileConfigModel =
          CtripMobileConfigManager.getMobileConfigModelByCategory("BaseABTestConfig");
      if (mobileConfigModel != null && mobileConfigModel.configJSON() != null) {
        attemptCacheState = !mobileConfigModel.configJSON().optBoolean("disableExpire", false);
      }
    } catch (Exception e) {
      LogUtil.e("CtripABTestingManager", "isEnableCacheABTestForIBU exception", e);
    }
    return attemptCacheState;
  }

  public final boolean isCacheExpired() {
    // Expired only when all hold: in that app, a response time saved (> 0), expiry enabled, and
    // more than 7 × 24 × 60 × 60 × 1000 = 604800000 ms since it. Example: last response 8 days ago
    // gives true; never saved (-1) gives false.
    long lastResponseTimeTmp = getLastResponseTime();
    return isIbuEnvironment()
        && lastResponseTimeTmp > 0l
        && isExpireEnabled()
        && (System.currentTimeMillis() - lastResponseTimeTmp) > 7 * 24 * 60 * 60 * 1000l;
  }

  public final boolean isIbuEnvironment() {
    return isInIbuApp();
  }

  public static boolean isAppVersionChanged() {
    // Compares the "lastCver" value that saveAppVersion writes after each applied response with
    // the running app's version.
    return !CTKVStorage.getInstance()
        .getString("BaseABTesingStorageSP", "lastCver", "")
        .equals(DeviceUtil.getAppVersion());
  }

  public final boolean isInIbuApp() {
    return AppInfoUtil.isInIBUApp();
  }

  public final boolean hasValidClientId() {
    // Requests and lookups are refused for an empty client id or one equal to the fixed string
    // compared here.
    String clientId = AppInfoConfig.getClientId();
    if (StringUtil.emptyOrNull(clientId) || clientId.equals("00000000000000000000")) {
      return false;
    }
    return true;
  }

  public final ABTestModel parseExperiment(final String val) {
    ABTestModel testModel = null;
    // Parse errors are logged and swallowed; callers treat null as absent.
    try {
      testModel = JSON.parseObject(val, ABTestModel.class);
    } catch (Exception e) {
      DebugLogger.log("timeClock_ab", e.getMessage());
    }

    return testModel;
  }

  public static class ExperimentHolder {
    public ABTestModel experiment;
  }

  public final void collectExperiment(ABTestModel experiment) {
    if (experiment == null) {
      return;
    }
    BaseInfoProvider provider = FoundationLibConfig.getBaseInfoProvider();
    // Sent only while the provider reports replay collection, carrying the test id as code and the
    // group as version.
    if (provider != null && provider.replayCollecting()) {
      Map<String, String> collectMap = new HashMap<String, String>(3);
      collectMap.put("type", "abTest");
      collectMap.put("code", experiment.testId);
      collectMap.put("version", experiment.group);
      CollectFoundationDataManager.INSTANCE.accept(collectMap);
    }
  }

  public final void addIntoSupplement(String key) {
    try {
      // The whole set is serialized again and the stored array overwritten on every call; a
      // failure is only logged.
      supplementKeys.add(key);
      String val = JSON.toJSONString(supplementKeys.toArray());

      CTKVStorage.getInstance().setString("BaseABTesingStorageSP", "__abCachedSub__", val);
    } catch (Exception e) {
      LogUtil.e("error when addIntoSupplement");
    }
  }

  public final void countAndLogSuccess(final String testId, final Map<String, Object> logInfo) {
    // Example: four hits on "X" store counts 1, 2 and 3 and log three times; the fourth finds 3
    // and returns without logging.
    if (TextUtils.isEmpty(testId)) {
      return;
    }
    try {
      if (logCounts.get(testId) != null) {
        int count = logCounts.get(testId);
        if (count >= 3) {
          return;
        }
        logCounts.put(testId, count + 1);
      } else {
        logCounts.put(testId, 1);
      }
    } catch (Exception e) {
      LogUtil.e("CtripABTestingManager", "cacheUBTLogForIBU exception", e);
    }
    UBTLogUtil.logDevTrace("o_abtest_success", logInfo);
  }

  public final void applyResponse(ABTestPair data) {
    List<ABTestModel> testModels = null;
    try {
      // name holds the model list as JSON text; "True" and "False" are lowered so JSON parses them
      // as booleans. Any exception, such as a null body, is caught and skips the storage,
      // timestamps and listener steps.
      String val = StringUtil.replaceStr(data.name, "True", "true");
      val = StringUtil.replaceStr(val, "False", "false");
      testModels = JSON.parseArray(val, ABTestModel.class);
      if (testModels != null && testModels.size() > 0) {
        for (int m = 0; m < testModels.size(); m++) {
          ABTestModel abTestModel = testModels.get(m);
          if (!TextUtils.isEmpty(abTestModel.testId)) {
            cachedExperiments.put(abTestModel.testId, abTestModel);
            CTKVStorage.getInstance().setString("BaseABTesingStorageSP", abTestModel.testId, JSON.toJSONString(abTestModel));
          }
        }

        // The update stamp from value is stored only when the response held at least one model.
        CTKVStorage.getInstance().setString("BaseABTesingStorageSP", "__abCachedUpdateTime__", data.value);
      }

      // Response time and version are saved even for an empty list, which restarts the 7-day
      // expiry.
      saveResponseTime();
      saveAppVersion();
      for (ABTestCallback listener : listeners) {
        // Each listener is guarded, so one that throws doesn't stop the others.
        try {
          listener.onResult();
        } catch (Exception e) {
          DebugLogger.log("abtest", e.getMessage());
        }
      }

      Map<String, String> costMap = new HashMap<>();
      long count = 0l;
      long totalCnt = 0l;

      if (testModels != null) {
        count = testModels.size();
      }
      if (cachedExperiments != null) {
        totalCnt = cachedExperiments.size();
      }

      // increaseCnt counts models in this response, totalCnt the whole cachedExperiments map.
      costMap.put("increaseCnt", count + "");
      costMap.put("totalCnt", totalCnt + "");
      UBTLogUtil.logDevTrace("o_abtest_req_success", costMap);
    } catch (Exception e) {
      e.printStackTrace();
      DebugLogger.log(
          "CtripABTestingManager",
          "ABTest onFinish error:" + e);
    }
  }

  public final boolean isReduceAbSuccess() {
    // Defaults to false when the config is missing or throws.
    boolean reduceABSuccess = false;
    try {
      CtripMobileConfigModel mobileConfigModel =
          CtripMobileConfigManager.getMobileConfigModelByCategory("BaseABTestConfig");
      if (mobileConfigModel != null && mobileConfigModel.configJSON() != null) {
        reduceABSuccess = mobileConfigModel.configJSON().optBoolean("reduceABSuccess", false);
      }
    } catch (Exception e) {
      LogUtil.e("CtripABTestingManager", "isEnableCacheABTestForIBU exception", e);
    }
    return reduceABSuccess;
  }

  public void clearStaleCache() {
    // On a version change the whole server domain is removed, including "lastCver",
    // "__lastResponseTs__" and "__abCachedSub__"; in-memory maps are left as they are.
    if (isAppVersionChanged()) {
      CTKVStorage.getInstance().removeAllKeysByDomain("BaseABTesingStorageSP");
    }
  }

  public final void saveAppVersion() {
    CTKVStorage.getInstance()
        .setString("BaseABTesingStorageSP", "lastCver", DeviceUtil.getAppVersion());
  }

  public final void saveResponseTime() {
    // Both field and storage are updated so isCacheExpired sees the time now and after a restart.
    lastResponseTs = System.currentTimeMillis();
    CTKVStorage.getInstance()
        .setLong("BaseABTesingStorageSP", "__lastResponseTs__", lastResponseTs);
  }

  public final void sendFinishBroadcast() {
    // Local broadcast with action "ABTEST_REQ_FINISH", sent after success and failure alike.
    Intent intent = new Intent("ABTEST_REQ_FINISH");
    LocalBroadcaster.getInstance(FoundationContextHolder.getContext()).sendBroadcast(intent);
  }

  /**
   * What JS is told of one experiment: its code and result (the version the user is in), whether
   * it is on, and its extra attributes. The store keeps no begin/end time nor default version, so
   * those stay empty.
   */
  @ProguardKeep
  public static class ABTestInfo {
    public String expCode = "";
    public String beginTime = "";
    public String endTime = "";
    public String expVersion = "";
    public String expDefaultVersion = "";
    public boolean state;
    public com.alibaba.fastjson.JSONObject attrs;
    public String expResult = "";
  }

  /** The same facts for the TurboModule (NativeABTest). */
  @ProguardKeep
  public static class ABTestResultModel extends ABTestInfo {
  }

  /**
   * Uses the model's own code when it is non-empty, else the requested one; version fills both
   * expVersion and expResult, and the begin, end and default version fields keep their ""
   * defaults.
   */
  private static <T extends ABTestInfo> T fillInfo(T info, String expCode, ABTestModel model) {
    info.expCode = TextUtils.isEmpty(model.expCode) ? expCode : model.expCode;
    info.expVersion = model.version;
    info.expResult = model.version;
    info.state = model.enabled;
    info.attrs = model.extra;
    return info;
  }

  /** The experiment's result for JS, logging it unless collectData is false; null when unknown. */
  public ABTestResultModel getABTestResult(String expCode, Map<String, Object> extParam, boolean collectData) {
    if (TextUtils.isEmpty(expCode)) {
      return null;
    }
    // collectData is passed as the log flag; the lookup order and expiry of fetchExperiment still
    // apply.
    ABTestModel model = getExperimentWithLogOption(expCode, extParam, collectData);
    return model == null ? null : fillInfo(new ABTestResultModel(), expCode, model);
  }

  public ABTestInfo getTestInfo(String expCode, Map<String, Object> statisticsMeta) {
    if (TextUtils.isEmpty(expCode)) {
      return null;
    }
    // Always logs, since getExperiment passes logging as enabled.
    ABTestModel model = getExperiment(expCode, statisticsMeta);
    return model == null ? null : fillInfo(new ABTestInfo(), expCode, model);
  }

  public ABTestInfo getABTestInfo(String expCode, Map<String, Object> statisticsMeta) {
    // Same lookup and logging as getTestInfo.
    return getTestInfo(expCode, statisticsMeta);
  }

  /** Records a result JS decided itself (e.g. "B") for the experiment, as a manual result. */
  public void doManualABTest(String expCode, String expResult, Map<String, String> extra) {
    // An empty code is ignored, and the manual result is traced each time with no per-code dedupe.
    logExperimentResult(expCode, expResult, extra);
  }
}
