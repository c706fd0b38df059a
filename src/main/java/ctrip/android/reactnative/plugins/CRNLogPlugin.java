/*
 * Passes logging calls from React Native pages to the app's analytics utilities under the plugin
 * name Log. Most entry points convert the JS "info" map into a Java map and run it through
 * appendProductName, which stamps it with the product name and package id of the page's React
 * host. Several of them then ask the host delegate whether logs for that product are blocked
 * before calling a UBTLogUtil or UBTLogPrivateUtil method. logMetric also updates per-page load
 * tracking held by PageWatchManager. logPageRenderFinished schedules a delayed render-success
 * event back to JS, and any action name without a handler falls through to allElseEntry.
 */
package ctrip.android.reactnative.plugins;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.manager.CRNManager;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.foundation.pagemeta.CTPageMeta;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.CRNBridgeMethod;
import unnamed.CRNErrorReporter;
import unnamed.CRNHostLookup;
import unnamed.CRNNativePlugin;
import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;
import unnamed.PageWatchManager;
import unnamed.WatchEntry;

public class CRNLogPlugin implements CRNNativePlugin {

  @Override
  public String getPluginName() {
    return "Log";
  }

  @CRNBridgeMethod("logCode")
  public void logCode(Activity activity, String action, ReadableMap params, Callback callback) {
    // A null params returns silently, and the callback is not invoked; the other logging methods
    // with this check do the same.
    if (null == params) {
      return;
    }
    String code = CallbackHelper.getString(params, "code");
    // A missing "info" map is fine, because appendProductName always returns a fresh map, at least
    // holding the product keys when a host is found.
    Map<String, Object> extraParam = appendProductName(activity, ReactJsonConverter.toMap(params.getMap("info")));
    // The blocking decision is made on the stamped map, so the delegate can see "__product_name"
    // and "__pkg_id" even when JS sent no info.
    if (CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(extraParam)) {
      return;
    }
    UBTLogUtil.logAction(code, extraParam);
  }

  @CRNBridgeMethod("logDevTrace")
  public void logDevTrace(Activity activity, String action, ReadableMap params, Callback callback) {
    if (null == params) {
      return;
    }
    Map<String, Object> extraParam = appendProductName(activity, ReactJsonConverter.toMap(params.getMap("info")));
    boolean isBlocked = CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(extraParam);
    if (isBlocked) {
      return;
    }
    String traceName = CallbackHelper.getString(params, "traceName");
    if (null != extraParam) {
      UBTLogUtil.logDevTrace(traceName, extraParam);
    } else {
      UBTLogUtil.logDevTrace(traceName, null);
    }

  }

  @CRNBridgeMethod("logError")
  public void logError(Activity activity, String action, ReadableMap params, Callback callback) {
    if (null == params) {
      return;
    }
    Map<String, Object> extraParam = appendProductName(activity, ReactJsonConverter.toMap(params.getMap("info")));
    String title = CallbackHelper.getString(params, "title");
    String subTitle = CallbackHelper.getString(params, "subTitle");
    // The content argument is read from the "organizationId" key, and the tag is always the empty
    // string; this method logs without asking the delegate whether the product is blocked.
    String content = CallbackHelper.getString(params, "organizationId");
    String tag = "";
    UBTLogUtil.logCustomError(title, subTitle, content, tag, extraParam);
  }

  @CRNBridgeMethod("logMarketPagePerformance")
  public void logMarketPagePerformance(Activity activity, String action, ReadableMap params, Callback callback) {
    // params is read with no null check, so a null params or a missing key throws inside the try;
    // the error is only printed, and the callback is never invoked.
    try {
      String buName = params.getString("buType");
      String pageId = params.getString("pageCode");
      HashMap<String, String> extendProperty = null;
      // extData is converted only when the key exists and holds a map; in every other case the
      // delegate receives a null extendProperty.
      if (params.hasKey("extData") &&
          params.getType("extData") == ReadableType.Map) {
        extendProperty = ReactJsonConverter.toHashMap(params.getMap("extData"));
      }
      CRNGlobalConfig.getHostDelegate().logMarketPagePerformance(buName, pageId, extendProperty);
    } catch (Exception error) {
      error.printStackTrace();
    }
  }

  @CRNBridgeMethod("logPage")
  public void logPage(Activity activity, String action, ReadableMap params, Callback callback) {
    if (null == params) {
      return;
    }
    String productName = CRNHostLookup.getProductName(activity);
    Map<String, Object> extraParam = new HashMap<>();
    // Order matters: wrapErrorUserInfo fills the map first with the product name and -1, and the
    // info map is added afterwards, so JS keys with the same names overwrite those values.
    extraParam.putAll(UBTLogUtil.wrapErrorUserInfo(productName, -1));
    Map<String, Object> infoParams = appendProductName(activity, ReactJsonConverter.toMap(params.getMap("info")));
    String pageName = CallbackHelper.getString(params, "page");
    extraParam.putAll(infoParams);
    UBTLogUtil.logPageView(pageName, extraParam);

    // The page name is recorded as the current page id only after the page view has been logged.
    CTPageMeta.getInstance().setPageId(pageName);
  }

  @CRNBridgeMethod("logMetric")
  public void logMetric(Activity activity, String action, ReadableMap params, Callback callback) {
    if (null == params) {
      return;
    }
    ReadableMap info = params.getMap("info");
    // A HashMap is built here because appendInstanceUnionID only accepts a HashMap, so the map
    // returned by appendProductName is copied into it.
    HashMap<String, Object> extraParams = new HashMap<>();
    Map<String, Object> extraParamsFromJS = appendProductName(activity, ReactJsonConverter.toHashMap(info));
    boolean isBlocked = CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(extraParamsFromJS);
    if (isBlocked) {
      return;
    }
    if (null != extraParamsFromJS) {
      extraParams.putAll(extraParamsFromJS);
    }
    WatchEntry pageInfo = PageWatchManager.getInstance().getPageInfo(activity);
    if (null != pageInfo) {
      // This overwrites any "from" key sent by JS, and the key is left out when the activity has
      // no WatchEntry. For example, isCrnLoaded() true gives "CRNBaseFragmentV2".
      extraParams.put("from", pageInfo.isCrnLoaded() ? "CRNBaseFragmentV2" : "CRNBaseFragmentV1");
    }
    String metricName = CallbackHelper.getString(params, "metricName");
    Number metricValue = CallbackHelper.getNumber(params, "metricValue");
    // The instance id is added only for the two page-load metric names; every other metric is
    // logged without it.
    appendInstanceUnionID(activity, metricName, extraParams);
    UBTLogUtil.logMetric(metricName, metricValue, extraParams);
    // The page's load step is updated after the metric has been sent, using the same metric name.
    logCRNTTIInfo(activity, metricName);
  }

  @CRNBridgeMethod("logPromiseError")
  public void logPromiseError(Activity activity, String action, ReadableMap params, Callback callback) {
    String message = params.getString("message");
    String stackString = params.getString("stackString");
    ReadableArray stack = params.getArray("stack");

    ReactHostImpl instance = null;
    // The React instance comes only from either base activity type, and only while its plugin
    // activity is not empty; in every other case nothing is reported and no callback is sent.
    if (activity instanceof CRNBaseActivity && !((CRNBaseActivity) activity).isPluginActivityIsEmpty()) {
      instance = ((CRNBaseActivity) activity).getReactInstance();
    } else if (activity instanceof CRNBaseActivityV2 && !((CRNBaseActivityV2) activity).isPluginActivityIsEmpty()) {
      instance = ((CRNBaseActivityV2) activity).getReactInstance();
    }
    if (instance == null) {
      return;
    }
    CRNErrorReporter.handlePromiseError(instance, message, stack, stackString);
    CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMapWithFunction(action));
  }

  @CRNBridgeMethod("logPageRenderFinished")
  public void setLogPageRenderFinished(Activity activity, String action, ReadableMap params, Callback callback) {
    try {
      final ReactHostImpl host = CRNHostLookup.getReactHost(activity);
      if (host == null) {
        return;
      }
      // getBoolean throws when "flag" is absent, which ends the method through the outer catch
      // before the delayed check is scheduled.
      boolean flag = params.getBoolean("flag");
      if (flag) {
        new Object() {

        };
      }
      // The delayed check is scheduled only when the host already has a React context; otherwise
      // the call does nothing.
      if (host.getCurrentReactContext() != null) {
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            try {

              if (CRNInstanceInfoRegistry.get(host).isRendered) { //1s钟之内有渲染内容才行
                WritableMap params = Arguments.createMap();
                // The elapsed time is measured when the delayed task runs, not when the call
                // arrives. For example, an enterViewTime of 10000 and a current time of 11250 send
                // a time of 1250.
                long time = System.currentTimeMillis() - CRNInstanceInfoRegistry.get(host).enterViewTime;
                params.putDouble("time", time);
                CRNManager.sendEvent(host, "CRNPageRenderSuccess", params);
              }
            } catch (Exception e) {
              LogUtil.e("error when setLogPageRenderFinished", e);
            }
          }
        }, 1000);//延迟做一次性能埋点

      }
    } catch (Exception e) {
      LogUtil.e("error when setLogPageRenderFinished", e);
    }
  }

  /**
   * Copies the JS map into a new mutable map, so callers never get null, then adds
   * "__product_name" and "__pkg_id" from the registry entry of the activity's host, overwriting JS
   * keys of the same names. When there is no host or no registry entry, only the copied keys are
   * returned, which is an empty map when map is null.
   */
  private Map<String, Object> appendProductName(Activity activity, Map<String, ?> map) {
    Map<String, Object> safeMap = new HashMap<>();
    if (null != map) {
      safeMap.putAll(map);
    }
    ReactHostImpl reactHost = CRNHostLookup.getReactHost(activity);
    if (reactHost != null && CRNInstanceInfoRegistry.get(reactHost) != null) {
      String productName = CRNInstanceInfoRegistry.get(reactHost).inUseProductName;
      String productId = CRNInstanceInfoRegistry.get(reactHost).inUseProductPkgId;
      safeMap.put("__product_name", productName);
      safeMap.put("__pkg_id", productId);
    }
    return safeMap;
  }

  /**
   * Maps the two page-load metric names to load steps on the activity's WatchEntry.
   * "o_crn_require_bu_page" also stamps the last interaction time, and "o_crn_page_show" copies
   * the host's fetch-fail count when a registry entry exists.
   */
  private void logCRNTTIInfo(Activity activity, String metricName) {
    if (activity == null) return;
    WatchEntry pageInfo = PageWatchManager.getInstance().getPageInfo(activity);
    if (pageInfo == null) return;
    String livePhase = "";
    if ("o_crn_require_bu_page".equals(metricName)) {
      livePhase = "crn_require_bu_page";
      pageInfo.setLastInteractionTime(System.currentTimeMillis());
    } else if ("o_crn_page_show".equals(metricName)) {
      livePhase = "crn_page_show";
      if (CRNHostLookup.getReactHost(activity) != null && CRNInstanceInfoRegistry.get(CRNHostLookup.getReactHost(activity)) != null) {
        pageInfo.setCrnFetchFailCount(CRNInstanceInfoRegistry.get(CRNHostLookup.getReactHost(activity)).fetchFailCount);
      }
    }
    // For any other metric livePhase stays empty, so the existing load step is kept.
    if (!TextUtils.isEmpty(livePhase)) {
      pageInfo.setCrnLoadStep(livePhase);
    }
  }

  /**
   * Adds the registry's instanceUnionID to the map only for the two page-load metrics, and only
   * when the activity has a host with a registry entry.
   */
  private void appendInstanceUnionID(Activity activity, String metricName, HashMap<String, Object> map) {
    if (activity == null) return;
    if ("o_crn_require_bu_page".equals(metricName) || "o_crn_page_show".equals(metricName)) {
      ReactHostImpl reactHost = CRNHostLookup.getReactHost(activity);
      if (reactHost != null && CRNInstanceInfoRegistry.get(reactHost) != null) {
        map.put("instanceUnionID", CRNInstanceInfoRegistry.get(reactHost).instanceUnionID);
      }
    }
  }

  @CRNBridgeMethod("trackJSLog")
  public void trackJSLog(Activity activity, String action, ReadableMap params, Callback callback) {
    if (null == params) {
      return;
    }
    ReadableMap info = params.getMap("info");
    // The event code is read straight from params, not through CallbackHelper like the other
    // methods.
    String eventCode = params.getString("code");
    Map<String, Object> extraParams = appendProductName(activity, ReactJsonConverter.toMap(info));
    boolean isBlocked = CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(extraParams);
    if (isBlocked) {
      return;
    }
    UBTLogPrivateUtil.trackJSLog(eventCode, extraParams);
  }

  @CRNBridgeMethod("logOrder")
  public void logOrder(Activity activity, String action, ReadableMap params, Callback callback) {
    if (null == params) {
      return;
    }
    ReadableMap info = params.getMap("info");
    String orderID = params.getString("orderID");
    String pageName = params.getString("pageName");
    // Order logs are sent without asking the delegate whether the product is blocked.
    UBTLogUtil.logOrder(orderID, pageName, appendProductName(activity, ReactJsonConverter.toMap(info)));
  }

  @CRNBridgeMethod("logMonitor")
  public void logMonitor(Activity activity, String action, ReadableMap params, Callback callback) {
    if (null == params) {
      return;
    }
    ReadableMap info = params.getMap("info");
    Map<String, Object> extraParams = appendProductName(activity, ReactJsonConverter.toHashMap(info));
    boolean isBlocked = CRNGlobalConfig.getHostDelegate().blockUBTLogByProductName(extraParams);
    if (isBlocked) {
      return;
    }
    String name = CallbackHelper.getString(params, "monitorName");
    Number value = CallbackHelper.getNumber(params, "monitorValue");
    UBTLogPrivateUtil.logMonitor(name, value, extraParams);
  }

  @CRNBridgeMethod("*")
  public void allElseEntry(Activity activity, String method, ReadableMap params, Callback callback) {
    // Any action without its own handler gets a result with code -1, the action name and the
    // message "unknow action for Log".
    CallbackHelper.invokeCallback(callback, CallbackHelper.createFullResultMap(-1, method, "unknow action for Log"));
  }

}
