/*
 * Serves as the "Page" React Native native module, which JS uses to control the hosting Activity
 * and to feed page tracking. It handles navigation (drag-back, back, popToPage, goHome), names and
 * registers pages, drives render watching through PageWatchManager and UIWatchManager, and ends or
 * identifies page views for UBT logging. While pre-rendering is flagged and there is no current
 * Activity, setPageName, registerPage, startCheckPageRender and finishCustomRenderCheck store
 * their latest arguments in volatile pending fields instead of acting. triggerPageOperations
 * clears the flag and replays them in that order. Work that touches the Activity is mostly posted
 * through ThreadUtils, and pageRenderCheckParams gives setPageName and startCheckPageRender the
 * same parsed render options.
 */
package ctrip.android.reactnative.modules;

import ctrip.android.reactnative.CRNInstanceInfoRegistry;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.facebook.fbreact.specs.NativePageModuleSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.activity.ActivityStack;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.pageid.PageIdTest;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.manager.CRNPageEventManager;
import ctrip.android.reactnative.preloadv2.CRNBaseActivityV2;
import ctrip.android.service.exposure.ViewExposureWeapon;
import ctrip.business.performance.CTBackEventMonitor;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.pagemeta.CTPageMeta;
import ctrip.foundation.ubt.CollectFoundationDataManager;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.CRNCallbackUtil;
import unnamed.JSONConverter;
import unnamed.PageWatchManager;
import unnamed.UIWatchManager;
import unnamed.WatchCancelIgnorable;
import unnamed.WatchEntry;

@ReactModule(name = NativePageModule.NAME)
public class NativePageModule extends NativePageModuleSpec {
    public NativePageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static final String NAME = "Page";

    /**
     * Pending fields hold only the latest deferred argument, because each deferred call overwrites
     * the one before it; triggerPageOperations reads and clears them.
     */
    private volatile ReadableMap pendingStartCheckMap;

    private volatile ReadableMap pendingPageNameMap;

    /**
     * Replayed only when non-null, so a finishCustomRenderCheck deferred with null params is not
     * replayed, and pendingFinishCheck alone has no effect.
     */
    private volatile ReadableMap pendingFinishCheckMap;

    private volatile String pendingPageName;

    private volatile boolean pendingFinishCheck;

    /**
     * Last value passed to enableJSHandleBackEvent, set on the calling thread before the Activity
     * is updated; read back through isEnableJSHandleBackEvent.
     */
    public boolean mEnableJSHandleBackEvent = false;

    /**
     * Set by setPreRendering and cleared by triggerPageOperations; calls are deferred only when
     * this is true and getCurrentActivity() is also null at call time.
     */
    private volatile boolean mPreRenderingTrigger = false;

    @Override
    public void disableNativeDragBack() {
        // The Activity is looked up when the posted task runs, not when JS calls; Activities other
        // than the two CRN base types are left unchanged.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                if (activity instanceof CRNBaseActivity) {
                    ((CRNBaseActivity) activity).setDragBackEnable(false);
                } else if (activity instanceof CRNBaseActivityV2) {
                    ((CRNBaseActivityV2) activity).setDragBackEnable(false);
                }
            }
        });
    }

    @Override
    public void enableNativeDragBack() {
        // Mirror of disableNativeDragBack with the flag set to true; the same lookup timing and
        // type checks apply.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                if (activity instanceof CRNBaseActivity) {
                    ((CRNBaseActivity) activity).setDragBackEnable(true);
                } else if (activity instanceof CRNBaseActivityV2) {
                    ((CRNBaseActivityV2) activity).setDragBackEnable(true);
                }
            }
        });
    }

    /**
     * 设置页面名称，会根据pageName检测页面
     */
    @Override
    public void setPageName(ReadableMap params) {

        // Deferred call: only this map is kept, and triggerPageOperations replays it through this
        // same method.
        if (mPreRenderingTrigger && getCurrentActivity() == null) {
            pendingPageNameMap = params;
            return;
        }

        Activity activity = getCurrentActivity();

        if (activity != null && params != null) {

            // The UBT page ID is reset before the new name is spread to the watch managers, the
            // exposure tracker and CTPageMeta.
            UBTLogPrivateUtil.resetPageIDToUnknown();

            String pageName = params.getString("pageName");
            PageWatchManager.getInstance().setPageName(activity, pageName);

            ViewExposureWeapon.getInstance().setCurrentPage(activity, pageName);
            // The watch entry may be null; then the name still reaches PageWatchManager, the
            // exposure tracker and CTPageMeta, but no targetPageRef, product name or render
            // options are stored.
            WatchEntry pageLoadWatch = PageWatchManager.getInstance().getPageInfo(activity);
            if (pageLoadWatch != null) {
                pageLoadWatch.setPageName(pageName);
            }
            CTPageMeta.getInstance().setPageName(pageName);

            String targetPageRef = params.getString("targetPageRef");

            // An empty or absent targetPageRef leaves any value already on the watch entry in
            // place.
            if (pageLoadWatch != null && !TextUtils.isEmpty(targetPageRef)) {
                pageLoadWatch.setTargetPageRef(targetPageRef);
            }

            CRNURL crnurl = null;
            if (activity instanceof CRNBaseActivity) {
                CRNBaseActivity crnActivity = (CRNBaseActivity) activity;
                // Early return for an empty plugin Activity: the page name is already recorded
                // above, but the product name and render options below are skipped.
                if (crnActivity.isPluginActivityIsEmpty()) return;
                crnurl = crnActivity.getCRNURL();
                crnActivity.setCurrentRNPageName(pageName);
            } else if (activity instanceof CRNBaseActivityV2) {
                CRNBaseActivityV2 crnActivity = (CRNBaseActivityV2) activity;
                if (crnActivity.isPluginActivityIsEmpty()) return;
                crnurl = crnActivity.getCRNURL();
                crnActivity.setCurrentRNPageName(pageName);
            }

            // Bundle name comes from the Activity's CRNURL; otherwise from the
            // CRNInstanceInfoRegistry entry for this context; otherwise it stays "" and the block
            // below is skipped.
            String bundleName = "";
            if (null != crnurl) {
                bundleName = crnurl.getProductName();
            } else if (null != getReactApplicationContext() && null != getReactApplicationContext().getCatalystInstance()) {
                ReactApplicationContext bridgelessReactContext = (ReactApplicationContext) getReactApplicationContext();
                CRNInstanceInfo crnInfo = CRNInstanceInfoRegistry.get(bridgelessReactContext);
                if (null != crnInfo) {
                    bundleName = crnInfo.inUseProductName;
                }
            }
            // Render options apply only when a watch entry and a non-empty bundle name both exist;
            // disableAutoRenderCheck goes to setCustomWatch, and disableRenderCheck turns watching
            // off for this Activity.
            if (pageLoadWatch != null && StringUtil.isNotEmpty(bundleName)) {
                pageLoadWatch.setProductName(bundleName);
                PageRenderCheckParams renderCheckParams = pageRenderCheckParams(params);
                pageLoadWatch.setEdgeIgnoreBottom(renderCheckParams.edgeIgnoreBottom);
                pageLoadWatch.setEdgeIgnoreTop(renderCheckParams.edgeIgnoreTop);
                Map<String, String> userInfo = renderCheckParams.userInfo;
                if (userInfo != null) {
                    pageLoadWatch.mergeExtParams(userInfo);
                }
                pageLoadWatch.setCustomWatch(renderCheckParams.disableAutoRenderCheck);
                if (renderCheckParams.disableRenderCheck) {
                    PageWatchManager.getInstance().setWatching(activity, false);
                }
            }
        }
    }

    @Override
    public void popToPage(final String pageName, final ReadableMap params) {
        // Runs in a posted task, so the stack lookup and callbacks use the Activity current at
        // that time, and only if it is a CtripBaseActivity.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                if (activity instanceof CtripBaseActivity) {
                    JSONObject paramsObj = JSONConverter.readableMapToJson(params);
                    // Defaults to false when params has no backToLaster flag.
                    boolean backToLaster = paramsObj.optBoolean("backToLaster", false);

                    ActivityStack.ActivityProxy targetActivity = ActivityStack.goBack(activity, pageName, backToLaster);

                    // A null target from ActivityStack.goBack means no callbacks fire; the
                    // navigator's page manager is notified only when it has one.
                    if (targetActivity != null) {
                        targetActivity.onPopBack(pageName, paramsObj);
                        if (null != CRNGlobalConfig.getNavigator().getPageManager()) {
                            CRNGlobalConfig.getNavigator().getPageManager().popPageWithCallback(targetActivity, pageName, paramsObj);
                        }
                    }
                }
            }
        });

    }


    @Override
    public void pop() {
        // Does not finish the Activity itself: it reports the finish to the back-event monitor and
        // cancels the UI watch, passing false so WatchCancelIgnorable is not consulted.
        LogUtil.d("NativePageModule", "pop");
        Activity ctActivity = getCurrentActivity();
        if (null != ctActivity) {
            CTBackEventMonitor.INSTANCE.onPageFinish(ctActivity, "CRNPage_pop");
        }
        cancelUIWatch(false);
    }

    /**
     * @param params: level大于0时回到指定层级的界面，否则关闭当前界面；
     *                animated为false时无动画关闭
     */
    @Override
    public void back(final ReadableMap params) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Defaults: level 0 closes the current Activity and animated true. For example
                // level 2 calls goBacckToAssignLevelActivity(2, animated), while level 0 or a
                // negative level finishes the current Activity.
                int level = 0;
                boolean animated = true;
                if (null != params) {
                    if (params.hasKey("level")) level = params.getInt("level");
                    if (params.hasKey("animated")) animated = params.getBoolean("animated");
                }
                if (level > 0) {
                    ActivityStack.goBacckToAssignLevelActivity(level, animated);
                } else {
                    Activity currentActivity = getCurrentActivity();
                    // A non-animated close is available only for CtripBaseActivity; any other
                    // Activity falls through to a plain finish().
                    if (!animated && currentActivity instanceof CtripBaseActivity) {
                        ((CtripBaseActivity) currentActivity).finishWithNoAnim();
                    } else if (currentActivity != null) {
                        currentActivity.finish();
                    }
                }
            }
        });
    }

    @Override
    public void reload(ReadableMap params) {
        if (getReactApplicationContext() != null && getReactApplicationContext().hasActiveReactInstance()) {

        }
    }

    /**
     * 注册页面
     */
    @Override
    public void registerPage(final String pageName, Callback successCallback) {
        // Deferred call: only the name is stored, and it is replayed with a null callback.
        if (mPreRenderingTrigger && getCurrentActivity() == null) {
            pendingPageName = pageName;
            return;
        }
        // With a live Activity, any stored name is dropped so triggerPageOperations will not
        // replay an older name after this call.
        if (getCurrentActivity() != null) {
            pendingPageName = null;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                // Records pageName as this Activity's ID in ActivityStack; the cast relies on
                // CtripBaseActivity being an ActivityProxy.
                if (activity instanceof CtripBaseActivity) {
                    ActivityStack.setActivityID((ActivityStack.ActivityProxy) activity, pageName);
                }
            }
        });
    }

    @Override
    public void getRegisteredPageList(Callback callback) {

        // Async form: sends a success map plus the same array that getRegisteredPageListSync
        // builds.
        CRNCallbackUtil.invokeCallback(
                callback,
                CRNCallbackUtil.buildSuccessMap("getRegisteredPageList"),
                getRegisteredPageListSync()
        );
    }

    @Override
    public WritableArray getRegisteredPageListSync() {
        // A null stack list becomes empty, so JS always receives an array.
        ArrayList<String> stringList = ActivityStack.getActivityStackList();
        if (null == stringList) {
            stringList = new ArrayList<>();
        }

        // The list is copied into a fastjson JSONArray because JSONConverter converts from that
        // type to a WritableArray.
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(stringList);

        return JSONConverter.jsonArrayToWritableArray(jsonArray);
    }


    @Override
    public void startCheckPageRender(ReadableMap params) {
        // Deferred call: only this map is stored; there is no other handling when the Activity is
        // missing.
        if (mPreRenderingTrigger && getCurrentActivity() == null) {
            pendingStartCheckMap = params;
            return;
        }
        Activity activity = getCurrentActivity();

        if (null == activity) return;

        // A numeric pageId of 0 is ignored; other numbers are read with getInt and passed as text,
        // so 10320 becomes "10320". A string pageId is passed as is.
        if (params.hasKey("pageId")) {
            if (params.getType("pageId") == ReadableType.Number) {
                int pageId = params.getInt("pageId");
                if (0 != pageId) {
                    PageWatchManager.getInstance().setPageId(activity, pageId + "");
                }
            } else if (params.getType("pageId") == ReadableType.String) {
                String pageId = params.getString("pageId");
                PageWatchManager.getInstance().setPageId(activity, pageId);
            }
        }

        // pageName goes through the same setPageId call after pageId, so when both keys are
        // present the page name is the value set last.
        if (params.hasKey("pageName")) {
            String pageName = params.getString("pageName");
            PageWatchManager.getInstance().setPageId(activity, pageName);
            if (activity instanceof CRNBaseActivity) {
                ((CRNBaseActivity) activity).setCurrentRNPageName(pageName);
            } else if (activity instanceof CRNBaseActivityV2) {
                ((CRNBaseActivityV2) activity).setCurrentRNPageName(pageName);
            }
        }

        //在本次启动中，是否不允许再针对本页面自动进行页面渲染检测
        PageRenderCheckParams renderCheckParams = pageRenderCheckParams(params);
        // userInfo is added as extra params only when the key was present.
        if (null != renderCheckParams.userInfo) {
            PageWatchManager.getInstance().addExtParams(activity, renderCheckParams.userInfo);
        }
        // Read again with the same default that pageRenderCheckParams uses, and passed to
        // startCustomWatch below.
        boolean disableAutoRenderCheck = params.hasKey("disableAutoRenderCheck") ? params.getBoolean("disableAutoRenderCheck") : false;

        String targetPageRef = null;
        // Reading targetPageRef is wrapped so that a failure leaves it null instead of aborting
        // the render check.
        try {
            if (params.hasKey("targetPageRef")) {
                targetPageRef = params.getString("targetPageRef");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The time value is truncated to a long, so 1712.9 becomes 1712; the watch is not started
        // at all when disableRenderCheck is true.
        if (!renderCheckParams.disableRenderCheck) {
            PageWatchManager.getInstance().startCustomWatch(activity, disableAutoRenderCheck, (long) params.getDouble("time"),
                    renderCheckParams.edgeIgnoreTop, renderCheckParams.edgeIgnoreBottom, targetPageRef, null);
        }

        // The view-tree rebuild runs whether or not render checking was started.
        CollectFoundationDataManager.INSTANCE.applyVTreeReBuild(activity);
    }

    /**
     * Absent keys default to -1f for both edges and to false for both flags; userInfo stays null
     * when the key is missing.
     */
    private PageRenderCheckParams pageRenderCheckParams(ReadableMap params) {
        //部分页面不需要渲染检测,原生层减去边栏高度 disableRenderCheck
        PageRenderCheckParams renderCheckParams = new PageRenderCheckParams();
        float edgeIgnoreTop = params.hasKey("edgeIgnoreTop") ? (float) params.getDouble("edgeIgnoreTop") : -1f;
        float edgeIgnoreBottom = params.hasKey("edgeIgnoreBottom") ? (float) params.getDouble("edgeIgnoreBottom") : -1f;
        boolean disableAutoRenderCheck = params.hasKey("disableAutoRenderCheck") ? params.getBoolean("disableAutoRenderCheck") : false;
        boolean disableRenderCheck = params.hasKey("disableRenderCheck") ? params.getBoolean("disableRenderCheck") : false;

        renderCheckParams.edgeIgnoreTop = edgeIgnoreTop;
        renderCheckParams.edgeIgnoreBottom = edgeIgnoreBottom;
        renderCheckParams.disableAutoRenderCheck = disableAutoRenderCheck;
        renderCheckParams.disableRenderCheck = disableRenderCheck;
        renderCheckParams.userInfo = userInfo(params);
        return renderCheckParams;
    }

    @ProguardKeep
    public static class PageRenderCheckParams {
        public float edgeIgnoreTop = -1f, edgeIgnoreBottom = -1f;
        public Map<String, String> userInfo;
        public boolean disableAutoRenderCheck = false;
        public boolean disableRenderCheck = false;
    }

    /**
     * Turns the nested userInfo map into a map of strings through toString and drops null values;
     * for example {"from":"list","x":null} becomes {"from":"list"}. Returns null when params is
     * null or lacks the key.
     */
    public static Map<String, String> userInfo(ReadableMap params) {
        if (null != params && params.hasKey("userInfo")) {
            Map<String, String> userInfo = new HashMap();
            ReadableMap userInfoReadableMap = params.getMap("userInfo");
            HashMap<String, Object> userInfoHashMap = userInfoReadableMap.toHashMap();
            if (userInfoHashMap != null) {
                for (Map.Entry<String, Object> entry : userInfoHashMap.entrySet()) {
                    if (entry.getValue() != null) {
                        userInfo.put(entry.getKey(), entry.getValue().toString());
                    }
                }
                return userInfo;
            }
        }
        return null;
    }

    @Override
    public void finishCustomRenderCheck(boolean success, ReadableMap params) {

        // Deferred call: the success flag and params are stored together, but replay depends on
        // the params being non-null.
        if (mPreRenderingTrigger && getCurrentActivity() == null) {
            pendingFinishCheck = success;
            pendingFinishCheckMap = params;
            return;
        }
        // Ends the custom render check for the current Activity and passes userInfo as extra data
        // (null when absent).
        PageWatchManager.getInstance().customEnd(getCurrentActivity(), success, userInfo(params));
    }


    @Override
    public void goHome() {
        // Sends the current Activity to the navigator's home page, and does nothing when no
        // Activity is current.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                if (null != activity)
                    CRNGlobalConfig.getNavigator().gotoHome(activity);
            }
        });
    }

    @Override
    public void disableDefaultBack() {

    }

    @Override
    public void enableJSHandleBackEvent(final boolean enabled) {
        // The flag is stored at once, while the Activity is updated later on the UI thread; any
        // error there is swallowed, leaving the flag set.
        mEnableJSHandleBackEvent = enabled;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = getCurrentActivity();
                    if (activity instanceof CRNBaseActivity) {
                        ((CRNBaseActivity) activity).enableJSHandleBackEvent(enabled);
                    } else if (activity instanceof CRNBaseActivityV2) {
                        ((CRNBaseActivityV2) activity).enableJSHandleBackEvent(enabled);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    public void pageDidMount(final ReadableMap params) {
        // Params that cannot be converted to a CRNPageInfo are ignored.
        final CRNPageEventManager.CRNPageInfo pageInfo = JSONConverter.readableMapToObject(params, CRNPageEventManager.CRNPageInfo.class);
        if (pageInfo != null) {

            Activity activity = getCurrentActivity();

            //这个界面原则上是不会能拿到current activity，但是也不能因为异常导致崩溃
            if (null == activity) {

                // Retries once on the UI thread after 200 ms; if there is still no Activity,
                // neither the watch entry nor the page event manager is updated.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getCurrentActivity();
                        if (null != activity) {
                            callRealPageDidMount(NativePageModule.this, pageInfo, activity);
                        }
                    }
                }, 200);
            } else {
                realPageDidMount(pageInfo, activity);
            }
        }
    }

    @Override
    public void pageWillUnmount(ReadableMap params) {
        CRNPageEventManager.CRNPageInfo pageInfo = JSONConverter.readableMapToObject(params, CRNPageEventManager.CRNPageInfo.class);
        if (pageInfo != null) {
            CRNPageEventManager.INSTANCE().notifyCRNPageWillUnmount(pageInfo);
        }
    }

    /**
     * Static bridge used by the delayed Runnable to reach the private realPageDidMount of the
     * given module.
     */
    public static void callRealPageDidMount(final NativePageModule nativeModule, final CRNPageEventManager.CRNPageInfo pageInfo, Activity activity) {
        nativeModule.realPageDidMount(pageInfo, activity);
    }

    private void realPageDidMount(final CRNPageEventManager.CRNPageInfo pageInfo, Activity activity) {
        try {
            // UIWatchManager entries are keyed by the Activity's hashCode, not by the Activity
            // object.
            int activityHash = activity.hashCode();
            WatchEntry pageLoadWatch = UIWatchManager.getInstance().getEntry(activityHash);
            if (pageLoadWatch != null) {
                Map<String, String> firstRenderTime = new HashMap<>();
                firstRenderTime.put("firstRenderTime", pageInfo.firstRenderTime);

                // Copies the existing extra params, adds firstRenderTime (replacing an earlier
                // value) and merges the result back into the entry.
                Map<String, String> newTags = pageLoadWatch.getExtParams() == null ? null : new HashMap<>(pageLoadWatch.getExtParams());
                if (newTags == null) {
                    newTags = new HashMap<>();
                }
                newTags.putAll(firstRenderTime);

                pageLoadWatch.mergeExtParams(newTags);
            }
            // The mount event is sent even without a watch entry; any failure in this method is
            // swallowed.
            CRNPageEventManager.INSTANCE().notifyCRNPageDidMount(pageInfo);
        } catch (Throwable e) {

        }
    }

    @Override
    public void pageDidDisappear(final ReadableMap params) {
        // Stays null for CRN Activities, which are only logged; only a plain CtripBaseActivity
        // supplies its page view identity.
        String pageViewIdentify = null;
        Activity currentActivity = getCurrentActivity();
        if (currentActivity instanceof CRNBaseActivity) {
            final CRNBaseActivity activity = (CRNBaseActivity) currentActivity;
            LogUtil.d("设置endPageView1:" + activity.isFinishing() + activity.mCRNURL.urlStr);
        } else if (currentActivity instanceof CRNBaseActivityV2) {
            final CRNBaseActivityV2 activity = (CRNBaseActivityV2) currentActivity;
            LogUtil.d("设置endPageView1:" + activity.isFinishing() + activity.mCRNURL.urlStr);
        } else {
            if (currentActivity instanceof CtripBaseActivity) {
                pageViewIdentify = ((CtripBaseActivity) currentActivity).getPageViewIdentify();
            }
            LogUtil.d("设置endPageView1:" + currentActivity);
        }
        // Passes true so an Activity implementing WatchCancelIgnorable can keep its UI watch
        // running.
        cancelUIWatch(true);
        String targetPageRef = "";
        if (null != params && params.hasKey("targetPageRef")) {
            targetPageRef = params.getString("targetPageRef");
        }

        String lifeCycle = "";
        if (null != params && params.hasKey("lifeCycle")) {
            lifeCycle = params.getString("lifeCycle");
        }
        // The "replace" lifecycle skips the unknown-page-ID check; otherwise the tag adds the
        // lifecycle, so "pop" gives "crn_disappear_pop".
        if (!"replace".equals(lifeCycle)) {
            UBTLogPrivateUtil.containerCheckStartUnknownPageId(targetPageRef, pageViewIdentify, "crn_disappear_" + lifeCycle);
        }

        // An empty targetPageRef ends the current page view; otherwise the page view with that ID
        // is ended under the "crn" source.
        if (TextUtils.isEmpty(targetPageRef)) {
            // 非targetPageRef流程
            UBTLogUtil.endPageView();
        } else {
            // targetPageRef流程
            UBTLogUtil.endPageViewWithId(targetPageRef, "crn");
        }
    }

    @Override
    public WritableMap createPageViewIdentity() {
        WritableMap map = new WritableNativeMap();
        try {
            // When the PageIdTest switch is off, the map is returned empty; any error also returns
            // the map as built so far.
            if (openPageViewIdentity()) {
                String pageViewIdentity = "";
                String targetPageRef = "";
                if (TextUtils.isEmpty(targetPageRef)) {
                    // 非targetPageRef流程
                    pageViewIdentity = String.valueOf(UBTLogUtil.createPageviewIdentify());
                } else {
                    // targetPageRef流程
                    pageViewIdentity = String.valueOf(UBTLogUtil.createPageViewIdentifyWithID(targetPageRef, "crn"));
                }
                // The identity is the page view's number from UBT, as text.
                map.putString("pageViewIdentity", "" + pageViewIdentity);
            }
        } catch (Throwable t) {
        }
        return map;
    }

    /**
     * Same page-view ending as the end of pageDidDisappear, without cancelling the UI watch or
     * checking page IDs.
     */
    public void endPageView(ReadableMap params) {
        String targetPageRef = "";
        if (null != params && params.hasKey("targetPageRef")) {
            targetPageRef = params.getString("targetPageRef");
        }

        if (TextUtils.isEmpty(targetPageRef)) {
            // 非targetPageRef流程
            UBTLogUtil.endPageView();
        } else {
            // targetPageRef流程
            UBTLogUtil.endPageViewWithId(targetPageRef, "crn");
        }
    }

    /**
     * Does nothing without a current Activity or watch entry; checkFlag lets the Activity veto the
     * cancel through WatchCancelIgnorable.
     */
    private void cancelUIWatch(boolean checkFlag) {
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        if (checkFlag && activity instanceof WatchCancelIgnorable) {
            if (((WatchCancelIgnorable) activity).ignoreCRNPageDisappearUIWatchCancel()) {
                return;
            }
        }
        WatchEntry pageLoadWatch_ = PageWatchManager.getInstance().getPageInfo(activity);
        if (pageLoadWatch_ == null) {
            return;
        }
        // The timeout is cancelled before the watch is completed.
        pageLoadWatch_.cancelTimeout();
        PageWatchManager.getInstance().completeWatch(getCurrentActivity());
    }

    @Override
    public void disableRenderCheck() {
        // Only turns watching off for the current Activity; unlike cancelUIWatch it neither
        // cancels the timeout nor completes the watch.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            PageWatchManager.getInstance().setWatching(activity, false);
        }
    }

    @Override
    public void stopRenderCheck(ReadableMap params) {
        // Stops the custom check for the current Activity and passes userInfo (null when absent)
        // as extra data.
        PageWatchManager.getInstance().customStop(getCurrentActivity(), userInfo(params));
    }

    public boolean isEnableJSHandleBackEvent() {
        return mEnableJSHandleBackEvent;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * Read by createPageViewIdentity to decide whether to return an identity.
     */
    public static boolean openPageViewIdentity() {
        return PageIdTest.enable();
    }

    /**
     * While true, calls made with no current Activity are stored instead of run;
     * triggerPageOperations ends this mode.
     */
    public void setPreRendering(boolean preRendering) {
        mPreRenderingTrigger = preRendering;
    }


    public void triggerPageOperations() {
        // The flag is cleared first so the replayed calls run normally instead of being stored
        // again.
        mPreRenderingTrigger = false;
        try {
            // Each replay has its own try so one failure does not block the rest; the pending
            // field is cleared only after its call returns, so a field whose call threw stays set.
            if (pendingPageNameMap != null) {
                setPageName(pendingPageNameMap);
            }
            pendingPageNameMap = null;
        } catch (Throwable throwable) {

        }
        try {
            if (pendingPageName != null) {
                registerPage(pendingPageName, null);
            }
            pendingPageName = null;
        } catch (Throwable throwable) {

        }
        try {
            if (pendingStartCheckMap != null) {
                startCheckPageRender(pendingStartCheckMap);
            }
            pendingStartCheckMap = null;
        } catch (Throwable throwable) {

        }
        try {
            if (pendingFinishCheckMap != null) {
                finishCustomRenderCheck(pendingFinishCheck, pendingFinishCheckMap);
            }
            pendingFinishCheckMap = null;
        } catch (Throwable throwable) {

        }
    }

}
