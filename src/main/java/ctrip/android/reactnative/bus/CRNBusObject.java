/*
 * Handles synchronous bus requests for React Native pages. It opens a page in a container
 * activity, reports whether a context hosts a React Native fragment, forwards page events to the
 * JS side, and writes debug log lines. doDataJob picks the caller context and parses the URL for
 * launch actions. It reloads the pre-render config at most once per two minutes and works out the
 * status bar text colour, then hands off to doDataJobVersion1 (start with a fresh preload key) or
 * doDataJobVersion2 (attach or start a preload, then open the page from a LoadTask posted to the
 * UI thread). Both paths choose the activity class from URL flags and the FoldConfig mobile config
 * lists read by the fold helpers. The async and URL job hooks do nothing.
 */
package ctrip.android.reactnative.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.annotations.UnstableReactNativeAPI;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseActivityChanges;
import ctrip.android.reactnative.CRNBaseActivityForFoldTrans;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNGlobalConfig;
import ctrip.android.reactnative.CRNPackageRegistry;
import ctrip.android.reactnative.CRNTransparentActivity;
import ctrip.android.reactnative.CRNTransparentActivityForFoldTrans;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.manager.CRNJSExecutorManager;
import ctrip.android.reactnative.manager.CRNManager;
import ctrip.android.reactnative.preloadv2.CRNBaseFragmentV2;
import ctrip.android.reactnative.preloadv2.CRNInstanceManagerV2;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CRNUrlResolver;
import unnamed.RNLogger;
import unnamed.ActivityOptionsBuilder;
import unnamed.CRNIntentUtil;
import unnamed.AnimResources;
import unnamed.TraceTag;
import unnamed.CallbackHelper;
import unnamed.PermissionChecker;

/**
 * Bus endpoint whose doDataJob answers the reactnative/ action names; the fold helpers and
 * LoadTask are shared by both launch paths.
 */
@UnstableReactNativeAPI
public class CRNBusObject extends BusObject {

    /**
     * Log tag, used by the error line in shouldEnableFlightFold.
     */
    private static final String TAG = "CRNBusObject";

    /**
     * Static, so it is shared by every instance; it starts at class-load time and is moved forward
     * each time doDataJob reloads the pre-render config.
     */
    private static long mLastRequestTime = System.currentTimeMillis();

    /**
     * The name is handed to BusObject unchanged.
     */
    public CRNBusObject(String busObjectName) {
        super(busObjectName);
    }

    /**
     * Bundle-created hook left empty; no setup happens here.
     */
    @Override
    public void troogleBundleCreated() {
    }

    /**
     * Entry for every synchronous action. The return value is whatever the chosen version path
     * returns: a Boolean for isRNContainer and the launch actions, and false for the event and log
     * actions.
     */
    @Override
    public Object doDataJob(Context callerContext, String actionName, Object... params) {
        // A null caller falls back to the app-wide context; since that is not an Activity, the
        // launch code later adds FLAG_ACTIVITY_NEW_TASK.
        Context context = callerContext != null ? callerContext : FoundationContextHolder.context;
        // -1 when the current page shows dark status bar text, 1 when it shows light text, and 0
        // when nothing could be derived; it reaches the new activity as the
        // whiteStatusbarTextColorStatus extra.
        int whiteStatusbarTextColorStatus = 0;
        CRNURL urlObject = null;
        // A URL is parsed only for the two launch actions, as a CRNURL or from a String. For every
        // other action urlObject stays null, which skips the colour step and is what
        // shouldPreRenderModule receives.
        if (("reactnative/START_CRN_ACTIVITY".equals(actionName)
                || "reactnative/START_CRN_CONTAINER".equalsIgnoreCase(actionName)
        )
                && (params != null && params.length > 0)) {
            if (params[0] instanceof CRNURL) {
                urlObject = (CRNURL) params[0];
            } else if (params[0] instanceof String) {
                urlObject = new CRNURL((String) params[0]);
            }
        }
        // Throttle of 2 * 60 * 1000 = 120000 ms: if the last reload was at time T, a call at
        // T+130000 reloads the config and moves the stamp, while a call at T+60000 does not.
        if (System.currentTimeMillis() - mLastRequestTime > 2 * 60 * 1000) {
            CRNGlobalConfig.loadPreRenderConfig(false);
            mLastRequestTime = System.currentTimeMillis();
        }
        // derive the status bar text color from the current page when the url does not specify it
        if (urlObject != null && !urlObject.isContainsStatusbarStyle() && !urlObject.transparentStatusBar()) {
            try {
                Activity currentActivity = FoundationContextHolder.getCurrentActivity();
                if (currentActivity != null) {
                    // The colour is read from the system UI flags on the current activity's decor
                    // view.
                    int systemUiVisibility = currentActivity.getWindow().getDecorView().getSystemUiVisibility();
                    int clearedVisibility = systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    // OR-ing the flag leaves the value unchanged only when LIGHT_STATUS_BAR is
                    // already set, which means dark text, so -1. For example 0x2000 gives -1,
                    // while 0x0400 equals its own cleared value and gives 1.
                    if (systemUiVisibility == (systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                            && systemUiVisibility != 0) {
                        whiteStatusbarTextColorStatus = -1;
                    } else if (systemUiVisibility == clearedVisibility && systemUiVisibility != 0) {
                        whiteStatusbarTextColorStatus = 1;
                    }
                    // A visibility of 0 matches neither branch, so the colour comes from the
                    // status bar utility's own dark-text answer instead.
                    if (whiteStatusbarTextColorStatus == 0) {
                        if (CtripStatusBarUtil.getStatusBarTextColorIsDark()) {
                            whiteStatusbarTextColorStatus = -1;
                        } else {
                            whiteStatusbarTextColorStatus = 1;
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Pre-render config decides the path; for non-launch actions the URL passed here is null.
        if (CRNGlobalConfig.shouldPreRenderModule(urlObject)) {
            return doDataJobVersion2(context, actionName, whiteStatusbarTextColorStatus, params);
        } else {
            return doDataJobVersion1(context, actionName, whiteStatusbarTextColorStatus, params);
        }
    }

    /**
     * Starts the page right away, or after a manager reset in perf-test mode, with the key of a
     * preload started for it (CRNUrlResolver), which the container needs. It returns true once
     * a launch action is accepted, whatever the launch itself returns. isRNContainer returns its
     * own answer, and every other action returns false.
     */
    private Object doDataJobVersion1(Context callerContext, String actionName, int whiteStatusbarTextColorStatus, Object... params) {
        // Stays null for the query, event and log actions, so after their branch runs the null
        // check below returns false.
        CRNURL urlObject = null;
        // Here START_CRN_ACTIVITY takes only a CRNURL; a String first param leaves urlObject null
        // and the method returns false without launching.
        if ("reactnative/START_CRN_ACTIVITY".equals(actionName)) {
            if (params[0] instanceof CRNURL) {
                urlObject = (CRNURL) params[0];
            }
        } else if ("reactnative/START_CRN_CONTAINER".equalsIgnoreCase(actionName)) {
            if (params != null && params.length > 0) {
                if (params[0] instanceof String) {
                    urlObject = new CRNURL((String) params[0]);
                }
            }
        } else if ("reactnative/isRNContainer".equalsIgnoreCase(actionName)) {
            // Both fragment generations are searched from the same context; finding either one
            // answers true.
            CRNBaseFragment fragment = null;
            CRNBaseFragmentV2 fragmentV2 = null;
            if (params != null && params.length > 0 && params[0] instanceof Context) {
                fragment = CRNBaseFragment.getCRNBaseFragment((Context) params[0]);
            }
            if (params != null && params.length > 0 && params[0] instanceof Context) {
                fragmentV2 = CRNBaseFragmentV2.findFromContext((Context) params[0]);
            }
            return fragment != null || fragmentV2 != null;
        } else if ("reactnative/crnPageEvent".equalsIgnoreCase(actionName)) {
            // Event data is the optional second param and may be null. It is emitted as
            // crn_inner_page_event to each fragment found, so a context holding both kinds emits
            // it twice.
            WritableNativeMap eventData = null;
            if (params != null && params.length > 1 && params[1] instanceof WritableNativeMap) {
                eventData = (WritableNativeMap) params[1];
            }
            CRNBaseFragment crnFragment = null;
            CRNBaseFragmentV2 crnFragmentV2 = null;
            if (params != null && params.length > 0 && params[0] instanceof Context) {
                crnFragment = CRNBaseFragment.getCRNBaseFragment((Context) params[0]);
            }
            if (crnFragment != null) {
                CRNManager.emitEvent(crnFragment.getReactInstance(), "crn_inner_page_event", eventData);
            }
            if (params != null && params.length > 0 && params[0] instanceof Context) {
                crnFragmentV2 = CRNBaseFragmentV2.findFromContext((Context) params[0]);
            }
            if (crnFragmentV2 != null) {
                CRNManager.emitEvent(crnFragmentV2.getReactInstance(), "crn_inner_page_event", eventData);
            }
        } else if ("reactnative/print_hybrid3_log_message".equalsIgnoreCase(actionName)) {
            // The first param is turned into text with String.valueOf; the second is passed
            // through as is.
            RNLogger.debugLog(String.valueOf(params[0]), params[1]);
        } else {
            return false;
        }
        if (urlObject == null) {
            return false;
        }
        // Final alias of the parsed URL, read outside the runnable for the perf-test check.
        final CRNURL crnURL = urlObject;

        // run calls launch and discards its boolean, so the caller never sees launch's false for a
        // missing container URL.
        Runnable launchTask = new Runnable() {
            @Override
            public void run() {
                launch();
            }

            public boolean launch() {
                Context context = callerContext;
                // On API 26 (Android O) this is false, so enableAnim below stays false and the
                // zero-duration transition override is skipped for ordinary pages.
                boolean versionEanbleAnim = Build.VERSION.SDK_INT != Build.VERSION_CODES.O;

                if ("reactnative/START_CRN_ACTIVITY".equals(actionName)) {
                    if (params[0] instanceof CRNURL) {
                        CRNURL url = (CRNURL) params[0];
                        Intent intent;
                        boolean enableAnim = false;
                        // Activity class priority: transparent background, then
                        // restart-on-size-change, then the base activity. enableAnim is set only
                        // for an unblocked URL on an API other than 26; for example, an unblocked
                        // URL on API 30 opens with overridePendingTransition(0, 0).
                        if (url.needTransparentBackground()) {
                            intent = new Intent(context, CRNTransparentActivity.class);
                        } else if (url.restartWhenSizeChange()) {
                            intent = new Intent(context, CRNBaseActivityChanges.class);
                        } else {
                            if (CRNGlobalConfig.isUrlBlocked(url) || !versionEanbleAnim) {
                                intent = new Intent(context, CRNBaseActivity.class);
                            } else {
                                enableAnim = true;
                                intent = new Intent(context, CRNBaseActivity.class);
                            }
                        }

                        // A launch from an activity whose simple class name contains
                        // IntentUriHandlerActivity is marked with CRNFromLaunch for the container.
                        if ((context instanceof Activity)
                                && context.getClass().getSimpleName().contains("IntentUriHandlerActivity")) {
                            intent.putExtra("CRNFromLaunch", true);
                        }
                        intent.putExtra("whiteStatusbarTextColorStatus", whiteStatusbarTextColorStatus);
                        CRNIntentUtil.putCRNURL(intent, url);
                        // The preload starts here, before startActivity, and its key travels in
                        // CRNCallbackKey so the container can pick up that preload.
                        intent.putExtra("CRNCallbackKey", new CRNUrlResolver().preload(url, null, null, null));
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a non-activity context such as the application context.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        // Transition overrides must follow startActivity on the caller activity.
                        // Slide-from-bottom wins over the zero-duration override.
                        if (context instanceof Activity) {
                            if (url.isSlidingFromBottom()) {
                                ((Activity) context).overridePendingTransition(
                                        AnimResources.common_push_up_in,
                                        AnimResources.common_anim_splash_out
                                );
                            } else if (url.disableAnimation() || enableAnim) {
                                ((Activity) context).overridePendingTransition(
                                        0, 0
                                );
                            }
                            // The caller is finished after the new page has been started, so the
                            // closing page is replaced rather than stacked under it.
                            if (url.closeCurrentPage()) {
                                ((Activity) context).finish();
                            }
                        }
                    }
                } else if ("reactnative/START_CRN_CONTAINER".equalsIgnoreCase(actionName)) {
                    String url = null;
                    String param = null;
                    // The URL must be the first param as a String; the optional second String
                    // becomes the URL's initParams.
                    if (params != null && params.length > 0 && params[0] instanceof String) {
                        url = (String) params[0];
                    }
                    if (params != null && params.length > 1 && params[1] instanceof String) {
                        param = (String) params[1];
                    }
                    if (url == null) {
                        return false;
                    }
                    // A non-activity context is swapped for the foreground activity when one
                    // exists, so transitions and closeCurrentPage can act on it. Without a
                    // foreground activity the original context is kept and NEW_TASK is added.
                    if (!(context instanceof Activity)
                            && FoundationContextHolder.getCurrentActivity() != null) {
                        context = FoundationContextHolder.getCurrentActivity();
                    }

                    CRNURL aUrl = new CRNURL(url);
                    aUrl.initParams = param;

                    Intent intent = null;
                    boolean enableAnim = false;
                    //Foldable screens support start
                    final boolean enableFoldableSupport = FoundationLibConfig.getBaseInfoProvider().enableFoldActivity();
                    // The fold-transition activities are chosen only when the global fold switch
                    // is on and the product is in crnTransProducts; otherwise intent stays null
                    // and the regular selection below applies.
                    if (enableFoldableSupport
                            && checkFoldTrans(CRNBusObject.this, aUrl)) {
                        if (aUrl.needTransparentBackground()) {
                            intent = new Intent(context, CRNTransparentActivityForFoldTrans.class);
                        } else {
                            intent = new Intent(context, CRNBaseActivityForFoldTrans.class);
                        }
                    }
                    if (intent == null) {
                        if (aUrl.needTransparentBackground()) {
                            intent = new Intent(context, CRNTransparentActivity.class);
                        } else if (aUrl.restartWhenSizeChange()) {
                            intent = new Intent(context, CRNBaseActivityChanges.class);
                        } else {
                            if (CRNGlobalConfig.isUrlBlocked(aUrl) || !versionEanbleAnim) {
                                intent = new Intent(context, CRNBaseActivity.class);
                            } else {
                                enableAnim = true;
                                intent = new Intent(context, CRNBaseActivity.class);
                            }
                        }
                    }
                    //Foldable screens support end

                    if ((context instanceof Activity)
                            && context.getClass().getSimpleName().contains("IntentUriHandlerActivity")) {
                        intent.putExtra("CRNFromLaunch", true);
                    }
                    intent.putExtra("whiteStatusbarTextColorStatus", whiteStatusbarTextColorStatus);
                    CRNIntentUtil.putCRNURL(intent, aUrl);
                    intent.putExtra("CRNCallbackKey", new CRNUrlResolver().preload(aUrl, null, null, null));
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // Slide-from-bottom passes its animations as activity options through
                    // PermissionChecker instead of overriding the transition afterwards.
                    if (aUrl.isSlidingFromBottom()) {
                        Bundle options = ActivityOptionsBuilder.make(context, AnimResources.common_push_up_in, AnimResources.common_anim_splash_out);
                        PermissionChecker.startActivity(context, intent, options);
                    } else {
                        // Both branches start the activity; only the second also zeroes the
                        // transition, and only when the context is an Activity.
                        if (!aUrl.disableAnimation() && !enableAnim) {
                            context.startActivity(intent);
                        } else {
                            context.startActivity(intent);
                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                        }
                    }
                    // The current page is closed after the start, and its exit animation is zeroed
                    // only when the URL disables animation.
                    if ((context instanceof Activity) && aUrl.closeCurrentPage()) {
                        Activity activity = (Activity) context;
                        activity.finish();
                        if (aUrl.disableAnimation()) {
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                }
                // Reached for both launch actions once the container URL is present; the value is
                // discarded by run.
                return true;
            }
        };
        // performance test mode
        if (crnURL.needPerfTest()) {
            CRNManager.setPreloadEnabled(false);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CRNManager.runAfterReset(new Runnable() {
                        @Override
                        public void run() {
                            launchTask.run();
                        }
                    });
                }
            });
        } else {
            launchTask.run();
        }

        // Returns true as soon as the launch has run or been scheduled, before the deferred
        // perf-test launch happens.
        return true;
    }

    private Object doDataJobVersion2(final Context context, String actionName, int whiteStatusbarTextColorStatus, Object... params) {
        // Non-launch actions are answered the same way as in doDataJobVersion1; only isRNContainer
        // can return true.
        if (!"reactnative/START_CRN_ACTIVITY".equals(actionName)
                && !"reactnative/START_CRN_CONTAINER".equalsIgnoreCase(actionName)) {
            if ("reactnative/isRNContainer".equalsIgnoreCase(actionName)) {
                CRNBaseFragment fragment = null;
                CRNBaseFragmentV2 fragmentV2 = null;
                if (params != null && params.length > 0 && params[0] instanceof Context) {
                    fragment = CRNBaseFragment.getCRNBaseFragment((Context) params[0]);
                }
                if (params != null && params.length > 0 && params[0] instanceof Context) {
                    fragmentV2 = CRNBaseFragmentV2.findFromContext((Context) params[0]);
                }
                return fragment != null || fragmentV2 != null;
            }
            if ("reactnative/crnPageEvent".equalsIgnoreCase(actionName)) {
                WritableNativeMap eventData = null;
                if (params != null && params.length > 1 && params[1] instanceof WritableNativeMap) {
                    eventData = (WritableNativeMap) params[1];
                }
                CRNBaseFragment crnFragment = null;
                CRNBaseFragmentV2 crnFragmentV2 = null;
                if (params != null && params.length > 0 && params[0] instanceof Context) {
                    crnFragment = CRNBaseFragment.getCRNBaseFragment((Context) params[0]);
                }
                if (crnFragment != null) {
                    CRNManager.emitEvent(crnFragment.getReactInstance(), "crn_inner_page_event", eventData);
                }
                if (params != null && params.length > 0 && params[0] instanceof Context) {
                    crnFragmentV2 = CRNBaseFragmentV2.findFromContext((Context) params[0]);
                }
                if (crnFragmentV2 != null) {
                    CRNManager.emitEvent(crnFragmentV2.getReactInstance(), "crn_inner_page_event", eventData);
                }
            } else if ("reactnative/print_hybrid3_log_message".equalsIgnoreCase(actionName)) {
                RNLogger.debugLog(String.valueOf(params[0]), params[1]);
            }
            return false;
        }
        final long startTime = System.currentTimeMillis();
        final CRNURL urlObj;
        // Optional third param is a key for an instance the caller preloaded earlier. It is taken
        // only when the second param is a String and a URL was parsed.
        String tmpKey = null;
        if (params != null) {
            if (params.length > 0) {
                if (params[0] instanceof CRNURL) {
                    urlObj = (CRNURL) params[0];
                } else if (params[0] instanceof String) {
                    urlObj = new CRNURL((String) params[0]);
                } else {
                    urlObj = null;
                }
            } else {
                urlObj = null;
            }
            if (params.length > 1) {
                if (params[1] instanceof String && urlObj != null) {
                    urlObj.initParams = (String) params[1];
                }
            }
            if (params.length > 2) {
                if (params[1] instanceof String && urlObj != null) {
                    tmpKey = (String) params[2];
                }
            }
        } else {
            urlObj = null;
        }

        // Without a URL nothing is preloaded or launched.
        if (urlObj == null) {
            return false;
        }
        final String businessTmpKey = tmpKey;
        final CRNURL urlObject;
        // urlObject is what getCRNURL reads back from an intent, the same form in which the opened
        // container will read it; every later step uses it rather than urlObj.
        Intent urlIntent = new Intent();
        CRNIntentUtil.putCRNURL(urlIntent, urlObj);
        urlObject = CRNIntentUtil.getCRNURL(urlIntent);

        // One trace id is shared by the attach or preload call below, so both steps of a launch
        // can be tied together.
        final String traceId = TraceTag.generateId();

        // Delay before the UI-thread post, taken from the pre-render config for this URL string.
        final long delayMs = CRNGlobalConfig.getPreRenderDelay(urlObject.urlStr);
        // The task reads its key, preload type and preloaded flag when it runs, so the setters
        // below must be called before it executes.
        LoadTask openPageTask = new LoadTask() {
            @Override
            public void run() {
                boolean enableAnim = false;
                Context realContext = context;
                Intent intent;
                //Foldable screens support start
                final boolean enableFoldableSupport = FoundationLibConfig.getBaseInfoProvider().enableFoldActivity();
                if (enableFoldableSupport
                        && checkFoldTrans(CRNBusObject.this, urlObject)) {
                    if (urlObject.needTransparentBackground()) {
                        intent = new Intent(realContext, CRNTransparentActivityForFoldTrans.class);
                    } else {
                        intent = new Intent(realContext, CRNBaseActivityForFoldTrans.class);
                    }
                } else {

                    if (urlObject.needTransparentBackground()) {
                        intent = new Intent(realContext, CRNTransparentActivity.class);
                    } else if (urlObject.restartWhenSizeChange()) {
                        intent = new Intent(realContext, CRNBaseActivityChanges.class);
                    } else {
                        intent = null;
                    }
                }
                if (intent == null) {
                    // Same rule as in doDataJobVersion1: on API 26, and for blocked URLs, the
                    // zero-duration override is not used.
                    boolean versionEanbleAnim = Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
                    if (CRNGlobalConfig.isUrlBlocked(urlObject) || !versionEanbleAnim) {
                        intent = new Intent(realContext, CRNBaseActivity.class);
                    } else {
                        enableAnim = true;
                        intent = new Intent(realContext, CRNBaseActivity.class);
                    }
                }
                //Foldable screens support end

                if ((realContext instanceof Activity)
                        && realContext.getClass().getSimpleName().contains("IntentUriHandlerActivity")) {
                    intent.putExtra("CRNFromLaunch", true);
                }
                intent.putExtra("whiteStatusbarTextColorStatus", whiteStatusbarTextColorStatus);
                CRNIntentUtil.putCRNURL(intent, urlObject);
                // These extras tell the container how its instance was prepared: the preload type,
                // whether it was preloaded, and the key to look it up.
                intent.putExtra("CRNPreloadType", getPreloadType().toString());
                intent.putExtra("CRNHadPreloaded", isPreloaded());
                intent.putExtra("CRNCallbackKey", getTaskKey());
                if (!(realContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Slide-from-bottom goes through activity options; otherwise the transition is
                // zeroed after the start when the URL disables animation or enableAnim is set.
                if (urlObject.isSlidingFromBottom()) {
                    Bundle bundle = ActivityOptionsBuilder.make(realContext, AnimResources.common_push_up_in, AnimResources.common_anim_splash_out);
                    PermissionChecker.startActivity(realContext, intent, bundle);
                } else {
                    if (urlObject.disableAnimation() || enableAnim) {
                        realContext.startActivity(intent);
                        if (realContext instanceof Activity) {
                            ((Activity) realContext).overridePendingTransition(0,
                                    0);
                        }
                    } else {
                        realContext.startActivity(intent);
                    }
                }
                // The current page is closed after the new one starts, with its exit animation
                // zeroed when animation is disabled.
                if ((realContext instanceof Activity) && urlObject.closeCurrentPage()) {
                    Activity activity = (Activity) realContext;
                    activity.finish();
                    if (urlObject.disableAnimation()) {
                        activity.overridePendingTransition(0,
                                0);
                    }
                }
            }
        };


        // Both names refer to the same task: the preload side configures it, and the display side
        // posts it.
        LoadTask preloadLoadTask = openPageTask;
        LoadTask displayLoadTask = openPageTask;
        String productForStat;
        // Online HTTP URLs are identified by module name, and others by product name; the chosen
        // name serves for both the metric and the preloaded-instance lookup.
        if (CtripURLUtil.isOnlineHTTPURL(urlObject.urlStr)) {
            productForStat = urlObject.getModuleName();
        } else {
            productForStat = urlObject.getProductName();
        }
        // When the caller's key matches a ready instance for this product, a use metric is logged,
        // the instance is attached under the trace id, and the task is marked as a front preload
        // before being posted after delayMs.
        if (!TextUtils.isEmpty(businessTmpKey) && CRNInstanceManagerV2.getInstance().hasPreloadedInstance(businessTmpKey, productForStat)) {
            Map<String, String> log = new HashMap<>();
            log.put("productName", productForStat);
            log.put("type", "use");
            UBTLogUtil.logMetric("o_crn_preload_info", 0, log);
            CRNInstanceManagerV2.getInstance().attachPreloadedInstance(businessTmpKey, urlObject, productForStat, traceId);
            preloadLoadTask.setTaskKey(businessTmpKey);
            preloadLoadTask.setPreloaded(true);
            preloadLoadTask.setPreloadType(CRNBaseFragmentV2.PreloadType.PRELOAD_FRONT);
            ThreadUtils.runOnUiThread(displayLoadTask, delayMs);
        } else {
            // Otherwise a new preload starts with a listener that holds the task, and the returned
            // key is stored on the task as an automatic, not-yet-preloaded load.
            CRNUrlResolver crnUrlResolver = new CRNUrlResolver();
            String aKey = crnUrlResolver.preload(urlObject, null, new PreloadListener(this, preloadLoadTask), traceId);
            preloadLoadTask.setPreloadType(CRNBaseFragmentV2.PreloadType.PRELOAD_AUTO);
            preloadLoadTask.setPreloaded(false);
            preloadLoadTask.setTaskKey(aKey);
            // A launch from the intent-handler activity runs the task immediately on this thread
            // without the delay; all other launches are posted to the UI thread after delayMs.
            if ((context instanceof Activity)
                    && context.getClass().getSimpleName().contains("IntentUriHandlerActivity")) {
                preloadLoadTask.setFromIntentHandler(true);
                preloadLoadTask.run();
            } else {
                ThreadUtils.runOnUiThread(displayLoadTask, delayMs);
            }

        }

        // True once the page has been opened or scheduled.
        return true;
    }

    /**
     * Registers the package registry's plugins with CallbackHelper once per process. The flag is
     * set only after registration returns, so a call that throws leaves it false for the next try.
     */
    public static void initPlugins() {
        if (initPluginFlag) {
            return;
        }
        CallbackHelper.getInstance().registerPlugins(CRNPackageRegistry.getCRNPlugins());
        initPluginFlag = true;
    }

    /**
     * Process-wide guard for initPlugins.
     */
    private static boolean initPluginFlag = false;


    /**
     * Static entry to the private per-instance check shouldSupportFold.
     */
    public static boolean checkSupportFold(CRNBusObject busObject, CRNURL urlObj) {
        return busObject.shouldSupportFold(urlObj);
    }

    /**
     * Static entry to isFoldTransMode; both launch paths use it only after confirming the global
     * fold switch is on.
     */
    public static boolean checkFoldTrans(CRNBusObject busObject, CRNURL urlObj) {
        return busObject.isFoldTransMode(urlObj);
    }

    /**
     * Static entry to the private check shouldFullScreen.
     */
    public static boolean checkFullScreen(CRNBusObject busObject, CRNURL urlObj) {
        return busObject.shouldFullScreen(urlObj);
    }

    /**
     * whether support this product use the fold-ability screen
     */
    private boolean shouldSupportFold(@NonNull CRNURL urlObj) {
        // Checks run in order: global switch, the URL's opt-out, the URL's opt-in, and then the
        // crnProducts list; the opt-out wins even when the product is listed.
        final boolean enableFoldableSupport = FoundationLibConfig.getBaseInfoProvider().enableFoldActivity();
        if (!enableFoldableSupport) {
            return false;
        }
        if (urlObj.disableFoldEmbedding()) {
            return false;
        }
        if (urlObj.isFoldEmbedding()) {
            return true;
        }
        // Product names match case-insensitively, and the first match decides. The flight products
        // listed in matchFlightFoldAB defer to the flight module's answer, while any other listed
        // product returns true.
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("FoldConfig");
        String product = null;
        try {
            product = urlObj.getProductName();
            if (configModel != null) {
                JSONObject mJson = configModel.configJSON();
                if (mJson != null) {
                    JSONArray array = mJson.getJSONArray("crnProducts");
                    for (int i = 0; i < array.length(); i++) {
                        String t = array.getString(i);
                        if (t != null && t.equalsIgnoreCase(product)) {
                            if (matchFlightFoldAB(t)) {
                                return shouldEnableFlightFold();
                            }
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * whether need to using FOLD_TRANS_MODE
     *
     * @param urlObj
     */
    private boolean isFoldTransMode(@NonNull CRNURL urlObj) {
        // Unlike the other fold checks, this one has no global-switch or URL-flag step; it depends
        // only on the product being in crnTransProducts.
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("FoldConfig");
        String product = null;
        try {
            product = urlObj.getProductName();
            if (configModel != null) {
                JSONObject mJson = configModel.configJSON();
                if (mJson != null) {
                    JSONArray array = mJson.getJSONArray("crnTransProducts");
                    for (int i = 0; i < array.length(); i++) {
                        String t = array.getString(i);
                        if (t != null && t.equalsIgnoreCase(product)) {
                            if (matchFlightFoldAB(t)) {
                                return shouldEnableFlightFold();
                            }
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True only for these four exact, case-sensitive product names; for them the fold decision is
     * left to the flight module.
     */
    private boolean matchFlightFoldAB(final String product) {

        boolean isSupported = "rn_flight_list_dom_zelda".equals(product)
                || "rn_flight_list".equals(product)
                || "rn_flight_order".equals(product)
                || "rn_flight_order_dom".equals(product);

        return isSupported;
    }

    /**
     * check the flight whether enable fold
     * flightA and flightB use the same
     */
    private boolean shouldEnableFlightFold() {

        // Asks the flight module over the bus. A Boolean reply is returned unchanged; a non-null
        // reply of another type cannot match the equals branches, so it reaches the log line and
        // yields false.
        Object object = Bus.callData(FoundationContextHolder.getContext(), "flight/enableFold");
        boolean enable = false;
        if (object instanceof Boolean) {
            enable = (Boolean) object;
        } else if (object.equals(Boolean.TRUE)) {
            enable = true;
        } else if (object.equals(Boolean.FALSE)) {
            enable = false;
        } else {
            LogUtil.e(TAG, "shouldEnableFlightFold error, result is not boolean or Boolean");
        }
        return enable;
    }

    /**
     * whether the fold activity is enabled in the FoldConfig mobile config
     */
    private Boolean isFoldActivityConfigEnable() {

        // Reads enableFoldActivity from the FoldConfig JSON with a default of false; a missing
        // model or JSON also gives false.
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("FoldConfig");
        boolean enable = false;
        if (configModel != null) {
            JSONObject mJson = configModel.configJSON();
            if (mJson != null) {
                enable = mJson.optBoolean("enableFoldActivity", false);
            }
        }
        return enable;
    }

    private boolean shouldFullScreen(@NonNull CRNURL urlObj) {

        // Checks run in order: global switch, the URL's full-screen flag, and then the
        // crnFullScreenProducts list. Unlike shouldSupportFold, there is no URL opt-out step.
        final boolean enableFoldableSupport = FoundationLibConfig.getBaseInfoProvider().enableFoldActivity();
        if (!enableFoldableSupport) {
            return false;
        }
        if (urlObj.isFoldFullScreen()) {
            return true;
        }
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("FoldConfig");
        String product = null;
        try {
            product = urlObj.getProductName();
            if (configModel != null) {
                JSONObject mJson = configModel.configJSON();
                if (mJson != null) {
                    JSONArray array = mJson.getJSONArray("crnFullScreenProducts");
                    for (int i = 0; i < array.length(); i++) {
                        String t = array.getString(i);
                        if (t != null && t.equalsIgnoreCase(product)) {
                            if (matchFlightFoldAB(t)) {
                                return shouldEnableFlightFold();
                            }
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Async actions are accepted but ignored, so the listener is never called.
     */
    @Override
    public void doAsyncDataJob(Context context, String actionName, BusObject.AsyncCallResultListener listener, Object... params) {
    }

    /**
     * Async URL jobs are ignored as well, and their listener is never called.
     */
    @Override
    public void doAsyncURLJob(Context context, String url, BusObject.AsyncCallResultListener listener) {
    }

    /**
     * URL jobs are not handled and always yield null.
     */
    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }

    /**
     * Mutable holder for the preload state of one launch. The anonymous subclass in
     * doDataJobVersion2 reads these fields in its run to fill the intent extras.
     */
    public class LoadTask implements Runnable {

        public String taskKey;
        public boolean cancelled;
        public boolean preloaded;
        /**
         * Defaults to an automatic preload until doDataJobVersion2 sets the type for the path it
         * takes.
         */
        public CRNBaseFragmentV2.PreloadType preloadType = CRNBaseFragmentV2.PreloadType.PRELOAD_AUTO;
        /**
         * Set only on the path where the launch came from the intent-handler activity and the task
         * runs immediately.
         */
        public boolean fromIntentHandler;

        public String getTaskKey() {
            return taskKey;
        }

        public CRNBaseFragmentV2.PreloadType getPreloadType() {
            return preloadType;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public boolean isPreloaded() {
            return preloaded;
        }

        public boolean isFromIntentHandler() {
            return fromIntentHandler;
        }

        public void setTaskKey(String taskKey) {
            this.taskKey = taskKey;
        }

        /**
         * Only raises the flag exposed by isCancelled; the run shown in doDataJobVersion2 does not
         * check it.
         */
        public void cancel() {
            this.cancelled = true;
        }

        public void setPreloaded(boolean preloaded) {
            this.preloaded = preloaded;
        }

        public void setPreloadType(CRNBaseFragmentV2.PreloadType preloadType) {
            this.preloadType = preloadType;
        }

        public void setFromIntentHandler(boolean fromIntentHandler) {
            this.fromIntentHandler = fromIntentHandler;
        }

        /**
         * The base run does nothing; the subclass in doDataJobVersion2 supplies the page-opening
         * body.
         */
        @Override
        public void run() {

        }
    }

    /**
     * Empty or null input gives false; otherwise the normalized URL must contain the exact text
     * showtype=present.
     */
    public boolean isSlidingFromBottom(String showTypeUrl) {
        return !StringUtil.isEmpty(showTypeUrl) && CRNIntentUtil.normalizeURL(showTypeUrl).contains("showtype=present");
    }
}
