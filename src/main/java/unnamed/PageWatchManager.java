/*
 * Tracks whether each activity's page finished rendering and turns every finished watch into a
 * render-check metric report. init copies local and remote config into this shared instance and
 * into UIWatchManager, wraps the caller's listener, and registers lifecycle callbacks. startWatch,
 * onActivityResumed, onPageLeave and onActivityDestroyed then drive the per-activity WatchEntry
 * objects that UIWatchManager keeps, looked up by the activity's hash code. When UIWatchManager
 * delivers a result, the wrapped listener builds a string map of timings, page data and CRN
 * failure details, drops short or ignored pages, and hands the map to a PendingPageReport. That
 * report adds memory figures and sends the metric after checkWhiteScreen, either at once or two
 * seconds later, while mErrorCount and the static counters follow runs of failing CRN first pages
 * across reports.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.malfunctioncenter.CTMalfunctionCenter;
import ctrip.business.performance.CTAbnormalUtils;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.AppStatusUtils;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.PerformanceUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageWatchManager {
    /**
     * Counts of failures that buildFailMap sorts into framework or business errors. They only grow
     * inside buildFailMap, are read by checkMultiFail, and drop back to zero together with
     * mErrorCount when a CRN result is a success or not a first page.
     */
    public static int frameworkErrorCount;
    public static int businessErrorCount;

    /**
     * Maps the last CRN load step reached before a failure to a record holding lastStep,
     * failReason, failReasonCode and errorType, and bumps the matching static counter. An empty
     * step returns null. An unknown non-empty step returns empty strings with "framework-error"
     * and counts nothing. For example, "crn_page_show" with instance state "Alive" and two failed
     * fetches takes the 7002 branch: a business error with crnFetchFailCount "2".
     */
    public static Map<String, String> buildFailMap(String loadStep, WatchEntry entry) {
        if (TextUtils.isEmpty(loadStep)) return null;
        Map<String, String> result = new HashMap<>();

        String lastStepReason = "";
        String failReason = "";
        String failReasonCode = "";
        // Every branch that does not set "business-error" keeps this default, so codes 1001 to
        // 4002, 6002 and 7003 all report framework errors.
        String errorType = "framework-error"; //默认框架错误

        // 1. crn_create_view
        if ("crn_create_view".equals(loadStep)) {
            lastStepReason = "crn_create_view";
            // A null entry falls through to 1001, the same as an entry that did not request a
            // newer package.
            if (entry != null && entry.isCrnRequestNewPkg()) {
                failReason = "get-newest-package-fail";
                failReasonCode = "1002";
            } else {
                failReason = "package-not-exist";
                failReasonCode = "1001";
            }
            frameworkErrorCount++;
        }

        // 2. crn_package_exist
        else if ("crn_package_exist".equals(loadStep)) {
            lastStepReason = "crn_package_exist";

            frameworkErrorCount++;

            failReason = "crn-get-instance-fail";
            failReasonCode = "2001";

        }

        // 3. crn_start_load
        else if ("crn_start_load".equals(loadStep)) {
            lastStepReason = "crn_start_load";
            // Instance state "Error" separates a JS execution failure (3002) from a missing
            // load-module event (3001). A null entry always takes the 3001 path.
            if (entry != null && "Error".equals(entry.getCrnInstanceState())) {
                failReasonCode = "3002";
                failReason = "js-code-execute-fail";
            } else {
                failReason = "ToggleLoadModule-event-fail";
                failReasonCode = "3001";
            }

            frameworkErrorCount++;
        }

        // 4. crn_require_bu_page
        else if ("crn_require_bu_page".equals(loadStep)) {
            lastStepReason = "crn_require_bu_page";

            // Same state test as the start-load step, with 4002 for a JS failure and 4001
            // otherwise.
            if (entry != null && "Error".equals(entry.getCrnInstanceState())) {
                failReasonCode = "4002";
                failReason = "js-code-execute-fail";
            } else {
                failReason = "insert-root-subview-fail";
                failReasonCode = "4001";
            }

            frameworkErrorCount++;
        }

        // 5. crn_load_fail
        else if ("crn_load_fail".equals(loadStep)) {
            lastStepReason = "crn_load_fail";

            // This step is always classed as a business error, with no check of the entry.
            failReasonCode = "5001";
            failReason = "js-code-execute-fail";
            errorType = "business-error"; //错误分类：业务错误

            businessErrorCount++;
        }

        // 6. crn_load_success
        else if ("crn_load_success".equals(loadStep)) {
            lastStepReason = "crn_load_success";

            // After load success, the error state decides between a business error (6001) and a
            // framework error from componentDidMount (6002).
            if (entry != null && "Error".equals(entry.getCrnInstanceState())) {
                failReasonCode = "6001";
                failReason = "js-code-execute-fail";
                errorType = "business-error"; //错误分类：业务错误

                businessErrorCount++;
            } else {
                failReasonCode = "6002";
                failReason = "componentDidMount-execute-fail";

                frameworkErrorCount++;
            }

        }

        // 7. crn_page_show
        else if ("crn_page_show".equals(loadStep)) {
            lastStepReason = "crn_page_show";

            if (entry != null && "Error".equals(entry.getCrnInstanceState())) {
                failReasonCode = "7001";
                failReason = "js-code-execute-fail";
                errorType = "business-error"; //错误分类：业务错误

                businessErrorCount++;
            } else if (entry != null && entry.getCrnFetchFailCount() > 0) {
                failReasonCode = "7002";
                failReason = "network-request\u2013fail";
                errorType = "business-error"; //错误分类：业务错误

                businessErrorCount++;
            } else {
                failReasonCode = "7003";
                failReason = "framework-render-fail";

                frameworkErrorCount++;
            }
        }

        result.put("lastStep", lastStepReason);
        result.put("failReason", failReason);
        result.put("failReasonCode", failReasonCode);
        result.put("errorType", errorType);
        // Only the 7002 reason adds the fetch failure count. A null entry cannot reach 7002, so
        // the zero fallback only guards the expression.
        if ("network-request\u2013fail".equals(failReason)) {
            result.put("crnFetchFailCount", String.valueOf(entry == null ? 0 : entry.getCrnFetchFailCount()));
        }
        return result;
    }

    public static PageWatchManager instance;

    /**
     * Creates the shared instance on the first call. PendingPageReport and the lifecycle handlers
     * read the traceTargetPageRef, screenshotEnabled and content flags through this accessor.
     */
    public static PageWatchManager getInstance() {
        if (instance == null) {
            instance = new PageWatchManager();
        }
        return instance;
    }

    /**
     * Extra listeners that notifyListeners calls after a report has passed every filter. The
     * copy-on-write list lets them be added while a notification loop is iterating.
     */
    public List<PageWatchListener> listeners = new CopyOnWriteArrayList<>();
    public WatchConfig config;

    /**
     * Global switch read by shouldWatch and startCustomWatch. It starts true, but the remote
     * callback in init replaces it and defaults to false when the "enable" key is missing.
     */
    public boolean enabled = true;
    /**
     * Passed to beginWatch and showRetryView. Remote config can overwrite it, and it defaults to
     * true when the key is absent.
     */
    public boolean useContent = true;
    // h5 content
    public boolean useJSContent = true;
    /**
     * Read by PendingPageReport to decide whether to refresh targetPageRef at report time. It is
     * set from the remote "traceTargetPageRef" string, with "true" as the default.
     */
    public boolean traceTargetPageRef = true;
    /**
     * Read once from TargetPageRefHelper during init. It gates recording a render error after a
     * failed report.
     */
    public boolean screenshotEnabled = false;

    /**
     * Holds the local configuration consumed by init and the watch entry points. init assigns
     * excludedClasses, trackedClasses and fragmentClasses to UIWatchManager's crnClasses,
     * h5Classes and flutterClasses, in that order. ignoredPageCodes is checked by exact match in
     * startWatch, onActivityDestroyed, onActivityResumed and onPageLeave.
     */
    public static class WatchConfig {
        public boolean enabled;
        public Set<String> ignoredPageNames;
        public Set<Class> excludedClasses;
        public Set<Class> trackedClasses;
        public Set<Class> fragmentClasses;
        public Set<String> ignoredPageCodes;

        public WatchConfig(boolean enabled, Set<String> ignoredPageNames, Set<Class> excludedClasses, Set<Class> trackedClasses, Set<Class> fragmentClasses, Set<String> ignoredPageCodes) {
            this.enabled = enabled;
            this.ignoredPageNames = ignoredPageNames;
            this.excludedClasses = excludedClasses;
            this.trackedClasses = trackedClasses;
            this.fragmentClasses = fragmentClasses;
            this.ignoredPageCodes = ignoredPageCodes;
        }
    }

    /**
     * Builder for WatchConfig. ignoredPageNames starts null, and init skips null. trackedClasses,
     * fragmentClasses and ignoredPageCodes have no setter here, so they stay empty unless assigned
     * directly. build passes these same set objects on rather than copies, so later
     * addExcludedClass calls on the builder also change an already built config.
     */
    public static class WatchConfigBuilder {
        public boolean enabled = false;
        public HashSet<String> ignoredPageNames;
        public Set<Class> excludedClasses = new HashSet<>();
        public Set<Class> trackedClasses = new HashSet<>();
        public Set<Class> fragmentClasses = new HashSet<>();
        public Set<String> ignoredPageCodes = new HashSet<>();

        public WatchConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public WatchConfigBuilder setIgnoredPageNames(HashSet<String> ignoredPageNames) {
            this.ignoredPageNames = ignoredPageNames;
            return this;
        }

        public WatchConfigBuilder addExcludedClass(Class<?> clazz) {
            excludedClasses.add(clazz);
            return this;
        }

        public WatchConfig build() {
            return new WatchConfig(enabled, ignoredPageNames, excludedClasses, trackedClasses, fragmentClasses, ignoredPageCodes);
        }
    }

    /**
     * Passed by startCustomWatch to beginWatch so the caller hears when that custom watch
     * completes.
     */
    public interface WatchCallback {
        void onComplete();
    }

    /**
     * Needs a non-null config, because config.enabled is read straight away. BootTimeHelper is
     * initialised first, then two remote config subscriptions are registered whose callbacks
     * overwrite the flags and UIWatchManager settings whenever they run. The local config is
     * applied right away, the wrapped listener is installed on UIWatchManager, and lifecycle
     * callbacks are registered last so activity events reach a configured manager.
     */
    @SuppressLint("NewApi")
    public void init(Application tempApp, WatchConfig tempConfig, PageWatchListener tempListener) {
        BootTimeHelper.init();
        config = tempConfig;
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("PageContentLoadCheck",
                new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {

                    @Override
                    public void getCtripMobileConfigModel(
                            CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel) {

                        if (ctripMobileConfigModel != null) {
                            JSONObject json = ctripMobileConfigModel.configJSON();
                            if (json != null) {
                                // Missing keys fall back to these strings, and Boolean.valueOf
                                // yields true only for "true" in any case. A config that arrives
                                // without "enable" therefore turns watching off.
                                String enableStr = json.optString("enable", "false");
                                String useContentStr = json.optString("useContent", "true");
                                String useJSContentStr = json.optString("useJSContent", "true");
                                // Note that the maximum length is read from the key
                                // "validTextLength". Either length falls back to the
                                // UIWatchManager default when its key is missing.
                                int minValidTextLength = json.optInt("minValidTextLength", UIWatchManager.defaultMinTextLength);
                                int maxValidTextLength = json.optInt("validTextLength", UIWatchManager.defaultMaxTextLength);

                                enabled = Boolean.valueOf(enableStr);
                                useContent = Boolean.valueOf(useContentStr);
                                useJSContent = Boolean.valueOf(useJSContentStr);

                                JSONArray blackList = json.optJSONArray("blackList");
                                Set<String> ignoredKeywords = new HashSet<>();

                                if (blackList != null) {
                                    for (int i = 0; i < blackList.length(); i++) {
                                        ignoredKeywords.add(blackList.optString(i));
                                    }
                                }

                                JSONArray textBlackList = json.optJSONArray("textWordBlackList");
                                Set<String> textWordBlackList = new HashSet<>();
                                if (textBlackList != null) {
                                    for (int i = 0; i < textBlackList.length(); i++) {
                                        textWordBlackList.add(textBlackList.optString(i));
                                    }
                                }
                                // When the remote text list is absent or empty, loadingKeywords
                                // becomes the text blacklist, so that list is never left empty
                                // after this callback.
                                if (textWordBlackList.isEmpty()) {
                                    textWordBlackList.addAll(loadingKeywords);
                                }

                                JSONArray h5UrlBlacklist = json.optJSONArray("h5IgnoreUrlList");
                                Set<String> h5IgnoreUrlList = new HashSet<>();
                                if (h5UrlBlacklist != null) {
                                    for (int i = 0; i < h5UrlBlacklist.length(); i++) {
                                        h5IgnoreUrlList.add(h5UrlBlacklist.optString(i));
                                    }
                                }

                                // Replaces the earlier contents entirely, so a config without
                                // "h5IgnoreUrlList" clears every ignored URL. isIgnoredH5Url reads
                                // this set.
                                h5IgnoreUrls.clear();
                                h5IgnoreUrls.addAll(h5IgnoreUrlList);


                                JSONArray pageCodeBlacklist = json.optJSONArray("h5IgnorePageCodeList");
                                Set<String> h5IgnorePageCodeList = new HashSet<>();
                                if (pageCodeBlacklist != null) {
                                    for (int i = 0; i < pageCodeBlacklist.length(); i++) {
                                        h5IgnorePageCodeList.add(pageCodeBlacklist.optString(i));
                                    }
                                }

                                // Replaced the same way. isIgnoredH5PageCode compares entry page
                                // ids against this set.
                                h5IgnorePageCodes.clear();
                                h5IgnorePageCodes.addAll(h5IgnorePageCodeList);

                                // Ignored keywords are added to what UIWatchManager already holds,
                                // including names from the local config, rather than replacing
                                // them. The text blacklist below is replaced both here and in
                                // UIWatchManager.
                                UIWatchManager.getInstance().addIgnoredKeywords(ignoredKeywords);

                                PageWatchManager.this.textWordBlackList.clear();
                                PageWatchManager.this.textWordBlackList.addAll(textWordBlackList);
                                UIWatchManager.getInstance().setExcludedKeywords(textWordBlackList);

                                UIWatchManager.getInstance().setMaxTextLength(maxValidTextLength);
                                UIWatchManager.getInstance().setMinTextLength(minValidTextLength);
                            }
                        }
                    }
                }, true);

        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("ttiRenderCheckConfig",
                new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {

                    @Override
                    public void getCtripMobileConfigModel(
                            @Nullable CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel) {

                        if (ctripMobileConfigModel != null) {
                            JSONObject json = ctripMobileConfigModel.configJSON();
                            if (json != null) {
                                // optBoolean, optLong and optInt give false or 0 for missing keys,
                                // so an absent threshold or percent reaches UIWatchManager as
                                // zero.
                                boolean screenShotOpen = json.optBoolean("screenShotOpen");
                                boolean showRefreshWidget = json.optBoolean("showRefreshWidget");
                                long successScreenShotThreshold = json.optLong("successScreenShotThreshold");
                                int lowerSuccessShotPercent = json.optInt("lowerSuccessShotPercent");
                                int higherSuccessShotPercent = json.optInt("higherSuccessShotPercent");
                                int ignoreOnlyPicInH5ShotPercent = json.optInt("ignoreOnlyPicInH5ShotPercent");
                                traceTargetPageRef = Boolean.parseBoolean(json.optString("traceTargetPageRef", "true"));

                                // 是否进行二次检查
                                boolean nativePixelReCheck = json.optBoolean("nativePixelReCheck", true);

                                // Unlike the keys above, these have explicit defaults:
                                // nativePixelReCheck is true and the other three are false when
                                // missing.
                                boolean newPixelCheckPlan = json.optBoolean("newPixelCheckPlan", false);
                                // 是否H5成功立刻上报
                                boolean reportH5SuccessImmediately = json.optBoolean("reportH5SuccessImmediately", false);
                                boolean screenshotH5Block = json.optBoolean("screenshotH5Block", false);
                                // 离开页面时立即上报
                                boolean leavePageReportImmediately = json.optBoolean("leavePageReportImmediately", false);
                                // Static pixel settings on TargetPageRefHelper, both defaulting to
                                // 3 when the key is absent.
                                TargetPageRefHelper.nativeCheckMinPix = json.optInt("nativeCheckMinPix", 3);
                                TargetPageRefHelper.nativeCheckDetectPix = json.optInt("nativeCheckDetectPix", 3);

                                UIWatchManager.getInstance().setForceUpload(reportH5SuccessImmediately);
                                UIWatchManager.getInstance().setScreenshotH5Block(screenshotH5Block);
                                UIWatchManager.getInstance().setScreenshotEnabled(screenShotOpen);
                                UIWatchManager.getInstance().setTextCheckEnabled(nativePixelReCheck);
                                UIWatchManager.getInstance().setCheckEnabled(newPixelCheckPlan);
                                UIWatchManager.getInstance().setTimeoutCheckEnabled(showRefreshWidget);
                                UIWatchManager.getInstance().setLoadTimeThresholdMs(successScreenShotThreshold);
                                UIWatchManager.getInstance().setShortStayRate(lowerSuccessShotPercent);
                                UIWatchManager.getInstance().setLongStayRate(higherSuccessShotPercent);
                                UIWatchManager.getInstance().setH5SamplingRate(ignoreOnlyPicInH5ShotPercent);
                                UIWatchManager.getInstance().setRecording(leavePageReportImmediately);
                            }
                        }
                    }
                }, true);

        // The local config is applied synchronously here, independent of the remote callbacks
        // above.
        UIWatchManager.enabled = config.enabled;
        if (config.ignoredPageNames != null) {
            UIWatchManager.getInstance().addIgnoredKeywords(config.ignoredPageNames);
        }

        UIWatchManager.crnClasses = config.excludedClasses;
        UIWatchManager.h5Classes = config.trackedClasses;
        UIWatchManager.flutterClasses = config.fragmentClasses;

        // Read only once, so a later change in TargetPageRefHelper does not reach
        // screenshotEnabled.
        screenshotEnabled = TargetPageRefHelper.isScreenshotEnabled();

        // UIWatchManager calls this wrapper for start and result events, and each registered
        // activity lifecycle event is routed through the callbacks built with this manager.
        UIWatchManager.getInstance().setListener(wrapListener(tempListener));
        tempApp.registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
    }

    /**
     * Returns a listener that first forwards each event to the caller's listener, printing and
     * swallowing any exception, and then on results builds and queues the metric report. The
     * caller sees every result, including ones later dropped by the filters in onWatchResult.
     */
    public PageWatchListener wrapListener(final PageWatchListener listener) {
        return new PageWatchListener() {
            @Override
            public void onWatchStart() {
                try {
                    PageWatchListener t = listener;
                    if (t != null) {
                        t.onWatchStart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWatchResult(final WatchEntry entry) {
                // The caller's listener runs before any filtering, so it receives results that are
                // never reported.
                try {
                    PageWatchListener t = listener;
                    if (t != null) {
                        t.onWatchResult(entry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> info = new HashMap<>();

                // 1) 计算时间
                double totalTime = (double) (entry.getFinishTime() - entry.getStartTime() + entry.getTimeOffset()) / 1000;

                // totalTime is (finish - start + offset) / 1000 in seconds. For example start
                // 1000, finish 4500 and offset 0 give 3.5. A negative value, such as a finish time
                // still at its -1 reset, stops the report here.
                if (totalTime < 0) {
                    return;
                }

                // Measured from the same start and offset. It is capped at 10 seconds, and
                // formatSeconds drops it when it is zero or less.
                double resumedTime = (double) (entry.getResumedTime() - entry.getStartTime() + entry.getTimeOffset()) / 1000;
                // resumeTime的最大值为10s
                if (resumedTime > 10) {
                    resumedTime = 10;
                }

                if (!TextUtils.isEmpty(formatSeconds(resumedTime))) {
                    info.put("resumedTime", formatSeconds(resumedTime));
                }

                // An ignored watcher stops the report after the listener and time checks, before
                // any cap or filter runs.
                if (entry.isIgnoredWatcher()) {
                    return;
                }
                // totalTime的最大值为15s
                if (totalTime > 15) {
                    // The 15-second cap applies before the 2-second filter, the multi-failure
                    // check, the report duration and notifyListeners. For example, 20.3 seconds
                    // becomes 15.
                    totalTime = 15;
                }
                if (!TextUtils.isEmpty(formatSeconds(totalTime))) {
                    info.put("totalTime", formatSeconds(totalTime));
                }

                // -1 is the "not recorded" sign for draw times. A recorded time is turned into
                // seconds from the start plus offset, but formatSeconds still stores an empty
                // string when the result is zero or less.
                double drawTime = -1, postDrawTime = -1;
                if (entry.getDrawTime() != -1) {
                    drawTime = (double) (entry.getDrawTime() - entry.getStartTime() + entry.getTimeOffset()) / 1000;
                }

                if (drawTime != -1) {
                    info.put("drawTime", formatSeconds(drawTime));
                }

                if (entry.getPostAndDrawTime() != -1) {
                    postDrawTime = (double) (entry.getPostAndDrawTime() - entry.getStartTime() + entry.getTimeOffset()) / 1000;
                }

                if (postDrawTime != -1) {
                    info.put("postDrawTime", formatSeconds(postDrawTime));
                }

                // 2) 计算静态页面和有效页面
                info.put("textViewCount", formatCount(entry.getTextViewsCount()));
                // formatCount turns zero counts into empty strings, so a page with no text views
                // reports textViewCount as "".
                info.put("directViewCount", formatCount(entry.getDirectViewsCount()));

                try {
                    if (entry.getExtParams() != null) {
                        // Extra parameters are merged after the timing keys, so they can override
                        // totalTime or drawTime. The keys put later, such as className, pageName
                        // and url, override them instead.
                        info.putAll(entry.getExtParams());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String className = entry.getClassName();
                if (!TextUtils.isEmpty(className)) {
                    info.put("className", className);
                }

                if (!TextUtils.isEmpty(entry.getPageName())) {
                    info.put("pageName", entry.getPageName());
                }

                String url = entry.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    info.put("url", StringUtil.formatUrlStr(url));
                }

                String formatUrl = entry.getFormatUrl();
                if (!TextUtils.isEmpty(formatUrl)) {
                    // A relative format URL gets a leading slash, for example "detail/index"
                    // becomes "/detail/index", while "/x" and "http..." stay as they are. Only the
                    // report copy changes, and the entry keeps the raw value.
                    if (!formatUrl.startsWith("/") && !formatUrl.startsWith("http")) {
                        formatUrl = "/" + formatUrl;
                    }
                    info.put("formatUrl", formatUrl);
                }

                String errorMsg = entry.getErrorType();
                String pageType = entry.getPageType();

                if (!TextUtils.isEmpty(errorMsg)) {
                    // The view tree record is reported only with an error. It is then cleared on
                    // the entry in every case, so each record is sent at most once.
                    info.put("viewTreeRecord", entry.getViewTreeRecord());
                }

                entry.setViewTreeRecord("");

                // (用户离开页面 || 未成功) && totalTime < 2.0 时不上报
                if (("user-leave-page".equalsIgnoreCase(errorMsg) || !entry.isSuccess()) && totalTime < 2.0) {

                    // Drops short results: a user leaving, or an entry not marked successful,
                    // within 2.0 seconds. For example, a failure at 1.5 seconds is dropped and one
                    // at 2.0 is kept. isSuccess here is the flag the entry already had, before the
                    // error check below sets it.
                    return;
                }

                // 忽略配置中的 H5 url 和 pageId
                if (isIgnoredH5Url(entry)) {
                    // Both checks match the entry's raw format URL or page id against the remote
                    // lists without regard to case, and apply only to "H5" pages.
                    return;
                }
                if (isIgnoredH5PageCode(entry)) {
                    return;
                }

                boolean isSuccess = false;

                // Success is decided only by whether errorMsg is empty, and the entry's success
                // flag is overwritten to match. customEnd clears the error type on success for
                // this reason.
                if (!TextUtils.isEmpty(errorMsg)) {
                    info.put("errorMsg", errorMsg);
                    info.put("isSuccess", "false");
                    LogUtil.i("CTUIWatch", pageType + "页面计算失败：" + errorMsg);
                    entry.setSuccess(false);
                } else {
                    isSuccess = true;
                    LogUtil.i("CTUIWatch", pageType + "页面计算成功：" + ((entry.getFinishTime() - entry.getStartTime() + entry.getTimeOffset()) / 1000f) + "，textViewCount:" + entry.getTextViewsCount() + ", directViews" + entry.getDirectViewsCount());

                    info.put("isSuccess", "true");
                    entry.setSuccess(true);
                }

                if (!TextUtils.isEmpty(entry.getExceptionPage())) {
                    info.put("exceptionPage", entry.getExceptionPage());
                }

                info.put("pageType", pageType);

                long pkgLoadTime = entry.getPkgLoadTime();
                // The package load time is converted from milliseconds to seconds and reported
                // only for a first page with a positive time.
                if (pkgLoadTime > 0 && entry.isFirstPage()) {
                    info.put("pkgLoadTime", "" + (pkgLoadTime / 1000.0));
                }
                info.put("userReloadCount", String.valueOf(entry.getUserReloadCount()));

                // Records the target page ref before the skip check, so it is already in the map
                // when shouldSkipReport returns.
                info.put("targetPageRef", TargetPageRefHelper.getTargetPageRef(entry));

                info.put("edgeIgnoreTop", String.valueOf(entry.getEdgeIgnoreTop()));
                info.put("edgeIgnoreBottom", String.valueOf(entry.getEdgeIgnoreBottom()));
                // When TargetPageRefHelper asks to skip, the entry is flagged as a custom watch
                // and nothing is queued. refPageId is not resolved and the target page ref is not
                // cleared on this path.
                if (TargetPageRefHelper.shouldSkipReport()) {
                    entry.setWasCustomWatch(true);
                    return;
                }

                // refPageId is empty on success or with no target ref. On failure it becomes the
                // mapped page id for the target ref, or "unKnown" when no mapping exists.
                if (entry.isSuccess()) {
                    entry.setRefPageId("");
                } else {
                    String targetPageRef = entry.getTargetPageRef();
                    if (!TextUtils.isEmpty(targetPageRef)) {
                        String mappedPageId = UBTLogPrivateUtil.getMappedPageID(targetPageRef);
                        if (!TextUtils.isEmpty(mappedPageId)) {
                            entry.setRefPageId(mappedPageId);
                        } else {
                            entry.setRefPageId("unKnown");
                        }
                    } else {
                        entry.setRefPageId("");
                    }
                }
                info.put("refPageId", entry.getRefPageId());

                // Cleared after use so the next result from this entry does not inherit this
                // page's reference.
                entry.clearTargetPageRef();

                if ("CRN".equals(pageType)) {
                    info.put("initialPage", entry.getInitialPage());
                    info.put("isFirstPage", entry.isFirstPage() ? "1" : "0");
                    // The business type is used when present. Otherwise getPackageVersion looks
                    // for a bundle file under the url path and returns "v6" or "v5".
                    info.put("_crn_pkg_version", !TextUtils.isEmpty(entry.getCrnLoadBusinessType()) ? entry.getCrnLoadBusinessType() : getPackageVersion(url));
                    info.put("instanceState", entry.getCrnInstanceState());
                    info.put("instanceID", entry.getCrnInstanceID());
                    info.put("instanceUnionID", entry.getCrnBizInfo());
                    info.put("hasJSError", "Error".equals(entry.getCrnInstanceState()) ? "1" : "0");
                    if (entry.isFirstPage() && entry.getCrnFCPTime() > 0) {
                        info.put("firstRenderTime", String.valueOf(entry.getCrnFCPTime()));
                        info.put("hasPkgInstallOrDownload", String.valueOf(entry.hasPkgInstallOrDownload()));
                    }
                    info.put("hasDeletePkg", entry.isRenderFinished() ? "1" : "0");
                    info.put("ignoreRNRes", entry.isBlankPage() ? "1" : "0");
                    info.put("fetchFromCache", entry.isPageReady() ? "1" : "0");
                    info.put("mainServerUrl", entry.getCrnPageType());
                    info.put("mainServerFetchTime", String.valueOf(entry.getRenderStart()));

                    // Tracks runs of failing CRN first pages. A success or a non-first page resets
                    // the run and the static counters, and logs a reset metric once if a
                    // multi-failure had been flagged. For example, two failing first pages in a
                    // row bring mErrorCount to 2, which triggers checkMultiFail.
                    if (isSuccess || !entry.isFirstPage()) {
                        if (mMultiFail) {
                            mMultiFail = false;
                            UBTLogUtil.logMetric("o_crn_render_muti_fail_reset", mErrorCount, null);
                        }
                        mErrorCount = 0;
                        frameworkErrorCount = 0;
                        businessErrorCount = 0;
                        mErrorPackages.clear();
                    } else {
                        mErrorCount++;
                        if (!TextUtils.isEmpty(entry.getProductName())) {
                            mErrorPackages.add(entry.getProductName());
                        }
                        // buildFailMap also raises frameworkErrorCount or businessErrorCount, so
                        // the counters grow only on this failing first-page path.
                        Map<String, String> failMap = buildFailMap(entry.getCrnLoadStep(), entry);
                        if (failMap != null) {
                            info.putAll(failMap);
                        }
                        if (mErrorCount >= 2) {
                            checkMultiFail(errorMsg, totalTime, entry.getTextViewsCount());
                        }
                    }
                    // Clears the new-package flag after every CRN report so a later
                    // crn_create_view failure does not reuse it.
                    entry.setCrnIsRequestNewPkg(false);

                    try {
                        // Bridge timing keys are added last in the CRN section. Any exception is
                        // printed and the rest of the report goes on.
                        Map<String, String> timings = getBridgeTimings(entry);
                        if (timings != null && !timings.isEmpty()) {
                            info.putAll(timings);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                info.put("bootTime", String.valueOf(BootTimeHelper.getBootTime()));
                info.put("bootSuccessTS", String.valueOf(BootTimeHelper.getBootSuccessTime()));
                // bbzInitTime is the start time shifted by the offset, in raw milliseconds.
                info.put("bbzInitTime", String.valueOf(entry.getStartTime() + entry.getTimeOffset()));

                if (entry.isSuccess()) {
                    // A successful page uploads a screenshot only if sampled, and a failed one
                    // when needed. Either way the filename is reported only when one is returned.
                    String screenShot = UIWatchManager.getInstance().uploadScreenshotIfSampled(entry);
                    if (!TextUtils.isEmpty(screenShot)) {
                        info.put("screenImageFilename", screenShot);
                    }
                } else {
                    String screenShot = UIWatchManager.getInstance().uploadScreenshotIfNeeded(entry);
                    if (!TextUtils.isEmpty(screenShot)) {
                        info.put("screenImageFilename", screenShot);
                    }
                }

                String productName = entry.getProductName();
                if (!TextUtils.isEmpty(productName)) {
                    info.put("productName", productName);
                }

                int checkTimes = entry.getCheckTimes();
                // Check times are reported only when more than one check ran.
                if (checkTimes > 1) {
                    String checkTimesStr = formatCount(checkTimes);
                    if (!TextUtils.isEmpty(checkTimesStr)) {
                        info.put("checkTimes", checkTimesStr);
                    }
                }

                double pageRenderTime = totalTime;
                // 非 Native 页面以 renderStart 计算渲染时间
                if (!"Native".equals(pageType)) {
                    // Non-Native pages measure render time from renderStart rather than start,
                    // without the 15-second cap. For example, finish 9000, renderStart 6000 and
                    // offset 0 give 3.0, stored as "3".
                    pageRenderTime = (double) (entry.getFinishTime() - entry.getRenderStart() + entry.getTimeOffset()) / 1000;
                }
                if (!TextUtils.isEmpty(formatSeconds(pageRenderTime))) {
                    info.put("pageRenderTime", formatSeconds(pageRenderTime));
                }

                long preRenderDelay = entry.getPreRenderDelay();
                // Negative means no pre-render delay. normalizeText turns a zero delay ("0.0")
                // into an empty string, and 1500 ms becomes "1.5".
                if (preRenderDelay >= 0) {
                    info.put("preRenderDelayTime", normalizeText(String.valueOf((double) preRenderDelay / 1000)));
                }

                long realPreRenderDelay = entry.getRealPreRenderDelay();
                if (realPreRenderDelay >= 0) {
                    info.put("preRenderRealDelayTime", normalizeText(String.valueOf((double) realPreRenderDelay / 1000)));
                }

                boolean canReport = false;
                // A pending report from an earlier result on this entry is sent now, because its
                // reference on the entry is about to be replaced.
                if (entry.getLogRenderSender() != null) {
                    // 立刻上报 之前的数据
                    entry.getLogRenderSender().finish(true);
                }
                final PendingPageReport busWatchProvider = new PendingPageReport(entry, totalTime, info);
                // reportTag appears only in the memory log line written when the report is sent.
                busWatchProvider.reportTag = productName + ", " + className + ", " + errorMsg + "," + totalTime;
                entry.setLogRenderSender(busWatchProvider);

                // Failures are sent at once. H5 successes are sent at once only when retry is
                // enabled. Every other success waits 2000 ms, and onPageLeave,
                // onActivityDestroyed, startCustomWatch or customStop can flush it sooner.
                if (!isSuccess) {
                    canReport = true;
                } else if ("H5".equals(entry.getPageType())) {
                    canReport = UIWatchManager.getInstance().isRetryEnabled();
                }
                entry.getLogRenderSender().finish(canReport);

                // Listeners receive the capped totalTime, and only for results that reached a
                // queued report.
                notifyListeners(totalTime, entry);
            }
        };
    }

    /**
     * The entry's own event hook runs first, then each registered listener in order. Exceptions
     * here are not caught by this method.
     */
    public final void notifyListeners(double totalTime, WatchEntry entry) {
        if (entry.getWatchEntryEvent() != null) {
            entry.getWatchEntryEvent().onWatchEntry(totalTime, entry);
        }

        for (PageWatchListener currentListener : listeners) {
            currentListener.onWatchResult(entry);
        }
    }

    /**
     * An explicit identify wins. Otherwise an activity that implements ActivityLifecycleListener
     * supplies one, and any other activity returns the given identify unchanged, which may be
     * empty or null.
     */
    public final String getPageIdentify(Activity activity, String identify) {
        if (!TextUtils.isEmpty(identify)) {
            return identify;
        }

        if (activity instanceof ActivityLifecycleListener) {
            return ((ActivityLifecycleListener) activity).getUIWatchPageViewIdentify();
        }
        return identify;
    }

    /**
     * Watching needs the global switch and a page code not matched by UIWatchManager's ignored
     * text. Fragment pages, of either fragment kind, also need a Toggleable page or, failing that,
     * a Toggleable activity that reports enabled. A fragment page with neither is not watched,
     * while a null or non-fragment page is.
     */
    public final boolean shouldWatch(Activity activity, Object page, String pageCode) {
        if (!enabled || UIWatchManager.getInstance().isIgnoredText(pageCode)) {
            return false;
        }

        if (page != null && (page instanceof Fragment || page instanceof androidx.fragment.app.Fragment)) {
            if (page instanceof Toggleable) {
                return ((Toggleable) page).isEnabled();
            } else if (activity instanceof Toggleable) {
                return ((Toggleable) activity).isEnabled();
            }
            return false;
        }
        return true;
    }

    /**
     * True only for a Toggleable page that reports not visible. A null page or one that does not
     * implement Toggleable counts as visible.
     */
    public boolean isPageInvisible(Object page) {
        return (page != null && (page instanceof Toggleable)) && !((Toggleable) page).isVisible();
    }

    /**
     * Matches the whole page id against each remote ignored code without regard to case, for "H5"
     * entries with a non-empty page id only.
     */
    public final boolean isIgnoredH5PageCode(WatchEntry entry) {
        if (entry != null && "H5".equals(entry.getPageType()) && !TextUtils.isEmpty(entry.getPageId())) {
            if (!h5IgnorePageCodes.isEmpty()) {
                for (String ignorePageCode : h5IgnorePageCodes) {
                    if (ignorePageCode.equalsIgnoreCase(entry.getPageId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same rule as isIgnoredH5PageCode, applied to the entry's raw format URL.
     */
    public final boolean isIgnoredH5Url(WatchEntry entry) {
        if (entry != null && "H5".equals(entry.getPageType()) && !TextUtils.isEmpty(entry.getFormatUrl())) {
            if (!h5IgnoreUrls.isEmpty()) {
                for (String ignoreUrl : h5IgnoreUrls) {
                    if (ignoreUrl.equalsIgnoreCase(entry.getFormatUrl())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Polls heap use every 500 ms through ThreadUtils and keeps the highest Java and native values
     * seen on the entry.
     */
    public static class MemoryMonitor {
        public Runnable heartbeat;
        public boolean stopped = false;

        /**
         * The first poll is scheduled here, and each run schedules the next until stopped.
         */
        public MemoryMonitor(final WatchEntry entry) {
            heartbeat = new Runnable() {
                public void run() {
                    if (stopped) {
                        return;
                    }

                    long javaMem = DeviceUtil.getUsedJavaHeapMem();
                    if (javaMem > entry.getUsedJavaHeap()) {
                        entry.setUsedJavaHeap(javaMem);
                    }
                    long nativeMem = DeviceUtil.getUsedNativeHeapMem();
                    if (nativeMem > entry.getUsedNativeHeap()) {
                        entry.setUsedNativeHeap(nativeMem);
                    }

                    // Logs fresh readings, which may differ from the values just compared and
                    // stored.
                    LogUtil.e("UIWatch-END", entry.getClassName() + ":当前 java:" + DeviceUtil.getUsedJavaHeapMem() + ", native:" + DeviceUtil.getUsedNativeHeapMem());

                    ThreadUtils.postDelayed(heartbeat, 500);
                }
            };
            ThreadUtils.postDelayed(heartbeat, 500);
        }

        /**
         * The stopped flag covers a run that had already started when the callback was removed, so
         * that run does not schedule itself again.
         */
        public void stop() {
            LogUtil.e("UIWatch-END", "结束");
            stopped = true;
            ThreadUtils.removeCallback(heartbeat);
            heartbeat = null;
        }
    }

    /**
     * Holds a built report map and its duration until finish sends it, at most once, on the
     * calling thread or after a 2000 ms delay.
     */
    public static class PendingPageReport {
        public double durationSeconds;
        public Map<String, String> reportMap;
        public String reportTag;
        public Runnable finishTask;
        public boolean finished = false;

        /**
         * The map is kept by reference, and report adds its memory and page keys to it just before
         * sending.
         */
        public PendingPageReport(final WatchEntry entry, double duration, Map<String, String> metricsInfo) {
            durationSeconds = duration;
            reportMap = metricsInfo;

            finishTask = new Runnable() {
                @Override
                public void run() {
                    // The flag is set after report returns, so any later run of this task sends
                    // nothing.
                    if (!finished) {
                        report();
                    }
                    finished = true;
                }

                // Adds memory, timing, page and CRN runtime fields, copies everything into an
                // object map, and sends the metric from inside the checkWhiteScreen callback.
                private void report() {
                    if (entry.getLogRenderMemCollector() != null) {
                        // The memory collector is stopped first so the stored heap values stay
                        // fixed while the deltas below are taken.
                        entry.getLogRenderMemCollector().stop();
                    }

                    // Deltas are the current heap reading minus the value stored on the entry,
                    // divided twice by 1024. For example, a Java difference of 20971520 gives
                    // 20.0, and pageUsedMemory is the Java and native deltas added together.
                    float errorMemory = (float) (DeviceUtil.getUsedJavaHeapMem() - entry.getUsedJavaHeap()) / 1024 / 1024;
                    float nativeMemory = (float) (DeviceUtil.getUsedNativeHeapMem() - entry.getUsedNativeHeap()) / 1024 / 1024;
                    float initMemory = (float) (entry.getUsedJavaHeap() + entry.getUsedNativeHeap()) / 1024 / 1024;
                    LogUtil.e("UIWatch-END", reportTag + ",memJavaDelta:" + errorMemory + ", memNativeDelta:" + nativeMemory);

                    String externalEnter = BootTimeHelper.getExternalEnter(entry);
                    reportMap.put("externalEnter", externalEnter);

                    reportMap.put("pageUsedMemory", "" + (errorMemory + nativeMemory));
                    reportMap.put("pageInitMemory", "" + initMemory);
                    reportMap.put("pageInitJavaMemory", "" + ((float) entry.getUsedJavaHeap() / 1024 / 1024));
                    reportMap.put("pageInitNativeMemory", "" + ((float) entry.getUsedNativeHeap() / 1024 / 1024));
                    reportMap.put("pageUsedJavaHeapMemory", "" + errorMemory);
                    reportMap.put("pageUsedNativeHeapMemory", "" + nativeMemory);

                    reportMap.put("thransactionID", PerformanceUtil.thransactionID);

                    //CRN 首页不在此处计算 firstRenderTime
                    if (entry.getStartTime() > 0 && entry.getResumedTime() > 0) {
                        // Computed from resume minus start, ignoring the offset. It is skipped for
                        // CRN first pages and when the wrapper already stored firstRenderTime. For
                        // example, start 1000 and resume 1800 give 0.8.
                        if (!("1".equals(reportMap.get("isFirstPage")) && "CRN".equals(entry.getPageType())) && !reportMap.containsKey("firstRenderTime")) {
                            //页面首屏渲染时间
                            double firstRenderTime = (entry.getResumedTime() - entry.getStartTime()) / 1000.0;
                            reportMap.put("firstRenderTime", "" + firstRenderTime);
                        }
                    }

                    if (entry.getRootViewTime() > 0 && entry.getPageTimeStamp() > 0) {
                        // The loading interval is page timestamp minus root view time, in seconds,
                        // sent along with both raw times and the watch tag.
                        double bbzPageLoadingTimeInterval = (entry.getPageTimeStamp() - entry.getRootViewTime()) / 1000.0;
                        reportMap.put("bbzPageLoadingTimeInterval", "" + bbzPageLoadingTimeInterval);
                        reportMap.put("bbzPageStartLoadingTime", "" + entry.getRootViewTime());
                        reportMap.put("bbzPageEndLoadingTime", "" + entry.getPageTimeStamp());
                        reportMap.put("bbzPageLoadingSource", entry.getWatchTag());
                    }

                    if ("CRN".equals(entry.getPageType())) {
                        // The runtime is "HERMES" only when the business type equals "v6". A null
                        // or any other type gives "MIXED", unless an extra parameter already
                        // supplied a non-empty jsRuntime.
                        if (!reportMap.containsKey("jsRuntime") || TextUtils.isEmpty(reportMap.get("jsRuntime"))) {
                            boolean isMixedRuntime = true;
                            if (entry.getCrnLoadBusinessType() != null) {
                                isMixedRuntime = !"v6".equals(entry.getCrnLoadBusinessType());
                            }

                            reportMap.put("jsRuntime", isMixedRuntime ? "MIXED" : "HERMES");
                        }

                        if ("1".equals(reportMap.get("isFirstPage")) && entry.getCrnFCPTime() > 0) {
                            reportMap.put("firstRenderTime", String.valueOf(entry.getCrnFCPTime()));
                            reportMap.put("hasPkgInstallOrDownload", String.valueOf(entry.hasPkgInstallOrDownload()));
                        }
                        reportMap.put("hasDeletePkg", entry.isRenderFinished() ? "1" : "0");
                        reportMap.put("ignoreRNRes", entry.isBlankPage() ? "1" : "0");
                        reportMap.put("fetchFromCache", entry.isPageReady() ? "1" : "0");
                        reportMap.put("isFetchV3", "" + entry.isPixelCheckSkipped());
                        reportMap.put("reloadReason", entry.getCrnLoadState());
                        reportMap.put("isV3Mapper", "" + entry.isPixelCheckDone());
                        reportMap.put("deviceType", "" + entry.getPendingFetchCount());
                        reportMap.put("deviceTypeStrategy", "" + entry.getFetchRetryCount());
                        reportMap.put("networkQualityType", "" + NetworkQualityMonitor.getInstance().getQualityType());
                        // The global recovery flag is read and then cleared, so only the first CRN
                        // report after it is set carries true.
                        reportMap.put("isRecovery", "" + AppStatusUtils.Is_recovery);
                        AppStatusUtils.Is_recovery = false;
                        reportMap.put("locationStatus", "" + entry.getResetCount());
                        // Milliseconds from the stored app start time until this report is built.
                        reportMap.put("appStartTime", "" + (System.currentTimeMillis() - AppStatusUtils.App_start_time));
                        reportMap.put("mainServerUrl", entry.getCrnPageType());
                        reportMap.put("mainServerFetchTime", String.valueOf(entry.getRenderStart()));

                    }

                    try {
                        // isColdLaunch is set to "0" only when getDefaultHandler does not throw.
                        UIWatchManager.getInstance().getDefaultHandler();
                        reportMap.put("isColdLaunch", "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 上报pageId
                    if (!TextUtils.isEmpty(entry.getPageId())) {
                        // An explicit page id wins. Otherwise the current page from the analytics
                        // agent is used, with "null" or "0" turned into an empty string by
                        // normalizeText.
                        reportMap.put("pageId", entry.getPageId());
                    } else {
                        Map<String, String> currentPage = UBTMobileAgent.getInstance().getCurrentPage(true);
                        if (currentPage != null) {
                            String page = currentPage.get("page");
                            reportMap.put("pageId", normalizeText(page));
                        }
                    }

                    try {
                        // Fills pageName only when nothing set it earlier: first the entry's name,
                        // then, for CRN pages with a URL, the initialPage query parameter.
                        if (!reportMap.containsKey("pageName")) {
                            // 无 pageName 的 CRN 页面取 url 中的 initialPage
                            if (!TextUtils.isEmpty(entry.getPageName())) {
                                reportMap.put("pageName", entry.getPageName());
                            } else if ("CRN".equalsIgnoreCase(entry.getPageType()) && !TextUtils.isEmpty(entry.getUrl())) {
                                Map<String, String> params = CtripURLUtil.getQueryMap(entry.getUrl());
                                if (params.containsKey("initialPage")) {
                                    reportMap.put("pageName", params.get("initialPage"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    reportMap.put("factPageId", UBTLogPrivateUtil.getFactPageId());

                    // Reads the target page ref again at send time, replacing the value stored
                    // when the report was queued, when the entry asks for it and
                    // traceTargetPageRef is on.
                    if (entry.isRecordPageRefDelay() && getInstance().traceTargetPageRef) {
                        reportMap.put("targetPageRef", TargetPageRefHelper.getTargetPageRef(entry));
                    }

                    final Map<String, Object> metrics = new HashMap<>();
                    // Copies the strings into an object map so numbers and booleans can be added.
                    // If copying fails, the map is sent as a JSON string under originDataWhenError
                    // instead.
                    try {
                        metrics.putAll(reportMap);
                    } catch (Exception e) {
                        metrics.put("originDataWhenError", JSON.toJSONString(reportMap));
                        e.printStackTrace();
                    }
                    //特殊逻辑：该 appId 下 H5 默认是 ContextTypeSection
                    if ("H5".equals(entry.getPageType()) && StringUtil.equals(AppInfoConfig.getAppId(), "99999999")) {
                        // For H5 pages under the app id compared here, ContextType is fixed to
                        // ContextTypeSection.
                        metrics.put("ContextType", "ContextTypeSection");
                    }

                    if (!TextUtils.isEmpty(entry.getLastRequestUrl())) {
                        metrics.put("downloadSource", entry.getLastRequestUrl());
                    }

                    if ("CRN".equals(entry.getPageType())) {
                        // The "from" value records which CRN base flavour ran, and preload details
                        // are added only for the loaded flavour.
                        metrics.put("from", entry.isCrnLoaded() ? "CRNBaseFragmentV2" : "CRNBaseFragmentV1");
                        if (entry.isCrnLoaded()) {
                            metrics.put("preloadType", entry.getPageSourceType());
                            metrics.put("hadPreloaded", entry.isSharkLoaded());
                        }

                        if (entry.isIgnorePixelReCheck()) {
                            metrics.put("retryByTimeout", "1");
                        }
                        metrics.put("preRenderCRN", entry.isLaunchedFromPush());
                        metrics.put("zipType", entry.getZipType());
                    }

                    boolean hasError = false;
                    if (entry.isImageFallback()) {
                        hasError = true;
                    }
                    // Always present, as "1" when the entry used an image fallback and "0"
                    // otherwise.
                    metrics.put("hasRootVIewFrameError", hasError ? "1" : "0");

                    // A non-zero error code is sent as businessErrorCode. pageRenderFailCode
                    // repeats it only when the entry has failed, and is 0 otherwise.
                    int errorCode = UIWatchManager.getInstance().getErrorCode(entry);
                    if (errorCode != 0) {
                        metrics.put("businessErrorCode", errorCode);
                    }

                    int pageRenderFailCode = 0;
                    if (!entry.isSuccess()) {
                        pageRenderFailCode = errorCode;
                    }
                    metrics.put("pageRenderFailCode", pageRenderFailCode);

                    // 白屏检测的网络质量监控上报
                    if (!metrics.containsKey("networkQualityType")) {
                        // Fills network quality for non-CRN pages, since CRN pages already added
                        // it to the string map.
                        metrics.put("networkQualityType", "" + NetworkQualityMonitor.getInstance().getQualityType());
                    }

                    // The timeout decision is taken before the scan and later decides whether the
                    // retry view is shown.
                    final boolean showRefreshWidget = UIWatchManager.getInstance().isCheckTimeOut(entry);
                    metrics.put("showRefreshWidget", showRefreshWidget);

                    metrics.put("TTINewVersion", 1);

                    // -1 means no activity hash was recorded. In that case the scan times are left
                    // out.
                    if (entry.getActivityHashCode() != -1) {
                        metrics.put("activityHashCode", entry.getActivityHashCode());
                        metrics.put("ttiStartScanTime", entry.getPkgStartTime());
                        metrics.put("ttiCheckEndTime", entry.getPkgEndTime());
                    }

                    try {
                        ConcurrentHashMap<String, Object> extraMetrics = TargetPageRefHelper.getExtraMetrics(entry);
                        if (extraMetrics != null) {
                            metrics.putAll(extraMetrics);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Everything after this point runs when the scan reports back. The bitmap is
                    // released first, and a successful entry after a real scan has
                    // pageRenderFailCode reset to 0.
                    UIWatchManager.getInstance().checkWhiteScreen(entry, new UIWatchManager.ScanCallback() {
                        @Override
                        public void onResult2(String imagePath, boolean hasScan) {
                            entry.releaseBitmap();
                            entry.setBitmapRecycled(true);

                            if (hasScan) {
                                metrics.put("isByNativeChange", entry.isByNativeChange() ? 1 : 0);
                                metrics.put("newPixelCheckPlan", entry.isNewPixelCheckPlan() ? 1 : 0);
                                if (entry.isSuccess()) {
                                    metrics.put("pageRenderFailCode", 0);
                                }
                            }
                            metrics.put("screenShotHasAnalyze", hasScan);
                            // isSuccess is read from the entry at callback time, not taken from
                            // the string map built earlier.
                            metrics.put("isSuccess", entry.isSuccess());

                            if (!entry.isSuccess() && getInstance().screenshotEnabled) {
                                metrics.put("renderErrorHappenTime", System.currentTimeMillis());
                                // A failed render is recorded with its time only when screenshots
                                // were enabled at init.
                                TargetPageRefHelper.recordRenderError(metrics);
                            }

                            // 上报后重置为 -1
                            entry.setFinishTime(-1);

                            // 若为H5，记录检测结果
                            if (LogUtil.xlgEnabled() && "H5".equals(entry.getPageType())) {
                                // For H5 pages, the result is also written to the WatchReporter
                                // log when that logging is enabled.
                                WatchReporter.getInstance().log("TTI 上报:结果" + entry.isSuccess() + "," + entry.getErrorType() + "," + entry.getUrl() + ",isWebCore:" + WatchReporter.getInstance().isWebCore);
                            }
                            // The main metric is always sent. Failures are also collected as
                            // "WhiteScreen" abnormal events, and sent to the malfunction center
                            // when it is enabled.
                            UBTLogUtil.logMetric("o_page_render_check", durationSeconds, metrics);
                            if (!entry.isSuccess()) {
                                Map<String, Object> tags = new HashMap<>();
                                tags.put("pageId", metrics.get("pageId"));
                                tags.put("pageRenderFailCode", metrics.get("pageRenderFailCode"));
                                tags.put("businessErrorCode", metrics.get("businessErrorCode"));
                                tags.put("screenImage", metrics.get("screenImageFilename"));
                                CTAbnormalUtils.collect("WhiteScreen", durationSeconds, tags);
                            }

                            if (!entry.isSuccess() && CTMalfunctionCenter.INSTANCE.isEnable()) {
                                CTMalfunctionCenter.INSTANCE.collect("o_page_render_check", durationSeconds, "WhiteScreen", Collections.emptyMap(), metrics);
                            }

                            // The retry view is posted through ThreadUtils, using the current
                            // content flags from the shared instance.
                            if (showRefreshWidget) {
                                ThreadUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIWatchManager.getInstance().showRetryView(entry, getInstance().useContent, getInstance().useJSContent);
                                    }
                                });
                            }
                        }
                    });
                }
            };
        }

        /**
         * Any scheduled run is removed first so a delayed send cannot follow an immediate one.
         * With immediate true the task runs on the calling thread, and otherwise it runs 2000 ms
         * later.
         */
        public void finish(boolean immediate) {
            if (finishTask != null) {
                ThreadUtils.removeCallback(finishTask);
            }
            if (immediate) {
                finishTask.run();
            } else {
                ThreadUtils.postDelayed(finishTask, 2000);
            }
        }
    }

    /**
     * Adds isCustomStop to the caller's map, or to a new one, merges it into the entry and asks
     * UIWatchManager to finish watching. Any report queued on the entry is then sent at once
     * instead of waiting.
     */
    public void customStop(Activity activity, Map<String, String> param) {
        if (activity == null) {
            return;
        }

        WatchEntry entry = UIWatchManager.getInstance().getEntry(activity.hashCode());
        if (param == null) {
            param = new HashMap<>();
        }

        param.put("isCustomStop", "1");
        entry.mergeExtParams(param);
        UIWatchManager.getInstance().finishWatching(activity.hashCode());

        if (entry.getLogRenderSender() != null) {
            entry.getLogRenderSender().finish(true);
        }
    }

    /**
     * Only pages implementing UIWatchCancelIgnorable can disable auto watching, by returning false
     * from enableAutoUIWatch.
     */
    public boolean isAutoWatchDisabled(Object page) {
        if (page != null && (page instanceof UIWatchCancelIgnorable)) {
            return !((UIWatchCancelIgnorable) page).enableAutoUIWatch();
        }
        return false;
    }

    /**
     * Returns bridge and wait timings for a CRN entry as strings. A null entry gives an empty map.
     * The two raw bridge stamps are always added, and the wait times are added only when the CRN
     * end time is positive. Worked case: base 10000, renderStartDelay 10400, last interaction
     * 11000, end 12500 give common 0.4, business 0.6 and main server 1.5.
     */
    public static Map<String, String> getBridgeTimings(WatchEntry entry) {
        Map<String, String> info = new HashMap<>();

        if (entry == null) {
            return info;
        }

        try {
            long crnTsBase = entry.getStartTime() + entry.getTimeOffset();

            long beginMills = entry.getPageLoadDelay();
            info.put("bridgeStartTS", String.valueOf(beginMills));

            long endMills = entry.getCrnRenderTime();
            info.put("bridgeEndTS", String.valueOf(endMills));

            if (entry.getCrnEndTime() <= 0) {
                return info;
            }

            // Non-positive waits print as "0.0" rather than "0", because the conditional promotes
            // 0 to float.
            beginMills = entry.getRenderStartDelay() - crnTsBase;
            info.put("commonInstanceWaitTime", String.valueOf(beginMills <= 0 ? 0 : beginMills / 1000f));

            long businessDoneWaitTime;
            long mainServerWaitTime;
            // The business wait runs from the later of renderStartDelay and the base to the last
            // interaction, and the main server wait from that interaction to the end. An
            // interaction before the base counts as no business wait, and the main server wait is
            // then measured from that later start.
            if (entry.getLastInteractionTime() >= crnTsBase) {
                if (entry.getRenderStartDelay() >= crnTsBase) {
                    businessDoneWaitTime = entry.getLastInteractionTime() - entry.getRenderStartDelay();
                } else {
                    businessDoneWaitTime = entry.getLastInteractionTime() - crnTsBase;
                }
                mainServerWaitTime = entry.getCrnEndTime() - entry.getLastInteractionTime();
            } else {
                businessDoneWaitTime = 0;
                if (entry.getRenderStartDelay() >= crnTsBase) {
                    mainServerWaitTime = entry.getCrnEndTime() - entry.getRenderStartDelay();
                } else {
                    mainServerWaitTime = entry.getCrnEndTime() - crnTsBase;
                }
            }
            info.put("bridgeBusinessDoneWaitTime", String.valueOf(businessDoneWaitTime <= 0 ? 0 : businessDoneWaitTime / 1000f));
            info.put("mainServerWaitTime", String.valueOf(mainServerWaitTime <= 0 ? 0 : mainServerWaitTime / 1000f));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    // region 对外业务性接口
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Passes straight to UIWatchManager, which ends any watch running on this activity.
     */
    public void completeWatch(Activity activity) {
        UIWatchManager.getInstance().completeWatch(activity);
    }

    public void onCrnLoadFail(Activity activity) {
        UIWatchManager.getInstance().onCrnLoadFail(activity);
    }

    /**
     * Ends a watch with a success flag chosen by the caller. Pending timeouts are cancelled,
     * numeric options are parsed from the params, and the params are merged into the entry before
     * UIWatchManager finishes the watch. A bad float is printed and skips the remaining keys, for
     * example a bad edgeIgnoreTop also skips edgeIgnoreBottom.
     */
    public void customEnd(Activity activity, boolean success, Map<String, String> param) {
        if (activity == null) {
            return;
        }

        WatchEntry entry = UIWatchManager.getInstance().getEntry(activity.hashCode());
        // 执行自定义埋点 直接取消所有watch
        entry.cancelTimeout();

        if (param == null) {
            param = new HashMap<>();
        }

        param.put("isCustomEnd", "1");

        try {
            if (param.containsKey("ignorePixelReCheck")) {
                entry.setIgnorePixelReCheck("1".equals(param.get("ignorePixelReCheck")));
            }

            if (param.containsKey("edgeIgnoreTop")) {
                entry.setEdgeIgnoreTop(Float.parseFloat(param.get("edgeIgnoreTop")));
            }

            if (param.containsKey("edgeIgnoreBottom")) {
                entry.setEdgeIgnoreBottom(Float.parseFloat(param.get("edgeIgnoreBottom")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        entry.mergeExtParams(param);
        // A success clears the error type because the report decides success only from an empty
        // error type.
        entry.setSuccess(success);
        if (success) {
            entry.setErrorType("");
        }
        UIWatchManager.getInstance().finishWatching(activity.hashCode());
    }

    /**
     * Sets the watching flag in UIWatchManager and the entry's active flag together, so lifecycle
     * handlers that check isActive follow it.
     */
    public void setWatching(Activity activity, boolean watching) {
        if (activity == null) {
            return;
        }

        UIWatchManager.getInstance().setWatching(activity.hashCode(), watching);

        UIWatchManager.getInstance().getEntry(activity.hashCode()).setActive(watching);
    }

    /**
     * A null activity gets a new empty JSONObject rather than null.
     */
    public JSONObject getWatchInfo(Activity activity) {
        if (activity == null) {
            return new JSONObject();
        }
        return UIWatchManager.getInstance().getEntry(activity.hashCode()).getH5Options();
    }

    /**
     * Returns the live set, which the remote config callback replaces in place.
     */
    public CopyOnWriteArraySet<String> getTextWordBlackList() {
        return textWordBlackList;
    }

    public WatchEntry getPageInfo(Activity activity) {
        if (activity == null) {
            return null;
        }
        return UIWatchManager.getInstance().getEntry(activity.hashCode());
    }

    public void onH5LoadFail(Activity activity) {
        UIWatchManager.getInstance().onH5LoadFail(activity);
    }

    /**
     * Only activities implementing ActivityLifecycleListener can be deep-link middle pages.
     */
    public final boolean isDeepLinkMiddlePage(Activity activity) {
        if (activity instanceof ActivityLifecycleListener) {
            return ((ActivityLifecycleListener) activity).isDeepLinkMiddlePage();
        }
        return false;
    }

    // 从 Bundle 恢复且不在前台
    public final boolean isRestoredInBackground(Activity activity) {
        // True only for an ActivityLifecycleListener restored from a bundle that is not the top
        // activity. Such activities are not watched.
        boolean result = false;
        if (activity instanceof ActivityLifecycleListener) {
            boolean restoredFromBundle = ((ActivityLifecycleListener) activity).isRestoredFromBundle();
            boolean isTop = activity == FoundationContextHolder.getTopActivity();
            if (restoredFromBundle && !isTop) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Records whether the activity's class carries the UIWatchPage annotation.
     */
    public final void markUIWatchPage(Activity activity, WatchEntry entry) {
        if (activity != null && entry != null) {
            entry.setUIWatchPage(activity.getClass().isAnnotationPresent(UIWatchPage.class));
        }
    }

    /**
     * Same as the full overload with skipEdgeConfig false, so edge margins come from the page when
     * it supplies them.
     */
    public void startWatch(Activity activity, Object page, String pageCode, boolean finishPrevious, boolean resetPending) {
        startWatch(activity, page, pageCode, finishPrevious, resetPending, false);
    }

    /**
     * Passes the checks first: shouldWatch, then restored-in-background, then deep-link middle
     * page. Next it may end a running watch and then, unless the page code is ignored, resets the
     * entry, fills in start data and calls beginWatch. The start time is now and the offset is
     * zero, so totalTime counts from this call.
     */
    public void startWatch(Activity activity, Object page, String pageCode, boolean finishPrevious, boolean resetPending, boolean skipEdgeConfig) {
        if (!shouldWatch(activity, page, pageCode)) {
            LogUtil.i("CTUIWatch", "Ignore 1 " + pageCode);
            return;
        }
        if (isRestoredInBackground(activity)) {
            return;
        }
        if (isDeepLinkMiddlePage(activity)) {
            return;
        }
        // 正在监控时先结束上一次
        if (!isPageInvisible(page) && finishPrevious && UIWatchManager.isWatching(activity)) {
            // An invisible page never ends the current watch here, even with finishPrevious set.
            completeWatch(activity);
        }
        if (!config.ignoredPageCodes.contains(pageCode)) {
            WatchEntry entry = UIWatchManager.getInstance().getEntry(activity.hashCode());
            if (activity instanceof PopBackListener && ((PopBackListener) activity).needToSkipUIWatch()) {
                // 重置后保留预渲染延迟
                long preRenderDelay = entry.getPreRenderDelay();
                // For activities that ask to skip on pop-back, both pre-render delays survive the
                // reset so their report still carries them.
                long realPreRenderDelay = entry.getRealPreRenderDelay();
                entry.reset(resetPending, skipEdgeConfig);
                entry.setPreRenderDelay(preRenderDelay);
                entry.setRealPreRenderDelay(realPreRenderDelay);
            } else {
                entry.reset(resetPending, skipEdgeConfig);
            }
            entry.setActivityHashCode(activity.hashCode());
            entry.setActive(true);
            entry.setStartTime(System.currentTimeMillis());
            entry.setTimeOffset(0L);
            entry.setClassName(pageCode);
            entry.setCurrentActivityRef(new WeakReference<>(activity));
            entry.setTargetPageRef(getPageIdentify(activity, null));
            UIWatchManager.getInstance().recordMemory(entry);
            markUIWatchPage(activity, entry);
            if (page != null && page instanceof EdgeIgnoreProvider && !skipEdgeConfig) {
                EdgeIgnoreProvider provider = (EdgeIgnoreProvider) page;
                entry.setEdgeIgnoreTop(provider.getEdgeIgnoreTop());
                entry.setEdgeIgnoreBottom(provider.getEdgeIgnoreBottom());
            }
            // isAutoWatchDisabled is asked about the activity, not the page.
            UIWatchManager.getInstance().beginWatch(activity, page, isAutoWatchDisabled(activity), useContent, true, useJSContent, null);
        } else {
            LogUtil.i("CTUIWatch", "Ignore 2 " + pageCode);
        }
    }

    /**
     * Marks the page as left and sends any queued report at once. An active entry then has a task
     * posted that completes the watch before removing the entry, so the result is built while the
     * entry still exists. An inactive entry is left in place.
     */
    public void onActivityDestroyed(final Activity activity, Object page, String pageCode) {
        if (!shouldWatch(activity, page, pageCode)) {
            LogUtil.i("CTUIWatch", "Ignore onActivityDestroyed " + pageCode);
            return;
        }
        if (isRestoredInBackground(activity)) {
            return;
        }
        if (isDeepLinkMiddlePage(activity)) {
            return;
        }
        if (!config.ignoredPageCodes.contains(pageCode)) {
            WatchEntry entry = UIWatchManager.getInstance().getEntry(activity.hashCode());
            entry.setPageLeft(true);
            if (entry.getLogRenderSender() != null) {
                entry.getLogRenderSender().finish(true);
            }
            if (!entry.isActive()) {
                return;
            }
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    UIWatchManager.getInstance().completeWatch(activity);
                    PageWatchManager.getInstance().removeEntry(activity);
                }
            });
        }
    }

    /**
     * Records the resume time used for resumedTime and firstRenderTime, and refreshes the target
     * page ref, for active entries only. Unlike start and leave, it does not check for restored or
     * deep-link pages.
     */
    public void onActivityResumed(Activity activity, Object page, String pageCode) {
        if (!shouldWatch(activity, page, pageCode)) {
            LogUtil.i("CTUIWatch", "Ignore onActivityResumed " + pageCode);
            return;
        }
        if (!config.ignoredPageCodes.contains(pageCode)) {
            WatchEntry entry = UIWatchManager.getInstance().getEntry(activity.hashCode());
            if (!entry.isActive()) {
                return;
            }
            entry.setResumedTime(System.currentTimeMillis());
            entry.setTargetPageRef(getPageIdentify(activity, null));
            UIWatchManager.getInstance().getEntry(activity.hashCode()).setPageLeft(false);
        }
    }

    /**
     * The page is marked as left before the restored and deep-link checks. Those two cases only
     * cancel timeouts, without sending the queued report. Otherwise the report is flushed, and an
     * active entry completes either now or in a posted task, depending on shouldReportImmediately.
     */
    public void onPageLeave(final Activity activity, Object page, String pageCode) {
        if (!shouldWatch(activity, page, pageCode)) {
            LogUtil.i("CTUIWatch", "Ignore onActivityDestroyed " + pageCode);
            return;
        }
        if (!config.ignoredPageCodes.contains(pageCode)) {
            WatchEntry entry = UIWatchManager.getInstance().getEntry(activity.hashCode());
            entry.setPageLeft(true);
            if (isRestoredInBackground(activity)) {
                entry.cancelTimeout();
                return;
            }
            if (isDeepLinkMiddlePage(activity)) {
                entry.cancelTimeout();
                return;
            }
            if (entry.getLogRenderSender() != null) {
                entry.getLogRenderSender().finish(true);
            }
            if (!entry.isActive()) {
                return;
            }
            if (UIWatchManager.getInstance().shouldReportImmediately()) {
                UIWatchManager.getInstance().completeWatch(activity);
            } else {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        UIWatchManager.getInstance().completeWatch(activity);
                    }
                });
            }
        }
    }

    /**
     * Drops the entry kept for this activity's hash code.
     */
    public void removeEntry(Activity activity) {
        UIWatchManager.getInstance().removeEntry(activity.hashCode());
    }

    /**
     * These setters look up the entry by activity hash code and ignore a null activity.
     */
    public void addExtParams(Activity activity, Map<String, String> extParamsMap) {
        if (activity == null) {
            return;
        }
        UIWatchManager.getInstance().getEntry(activity.hashCode()).mergeExtParams(extParamsMap);
    }

    public void setH5Options(Activity activity, JSONObject options) {
        if (activity == null) {
            return;
        }
        UIWatchManager.getInstance().getEntry(activity.hashCode()).setH5Options(options);
    }

    public void setPageId(Activity activity, String pageId) {
        if (activity == null) {
            return;
        }
        UIWatchManager.getInstance().getEntry(activity.hashCode()).setPageId(pageId);
    }

    public void setPageName(Activity activity, String source) {
        if (activity == null) {
            return;
        }
        UIWatchManager.getInstance().getEntry(activity.hashCode()).setPageName(source);
    }

    /**
     * Hands the listener to WatchReporter, not to this manager's listener list.
     */
    public void setReporterListener(final WatchReporter.ReporterListenerRegistry listener) {
        WatchReporter.getInstance().setListener(listener);
    }

    /**
     * Starts a manual watch when watching is enabled. If the activity is already being watched,
     * only the target page ref is updated. Otherwise any queued report is flushed, the page data
     * and counters are reset, and beginWatch is posted with initAfterLogin and the caller's
     * callback. The offset is added to every measured time: with time 300, start 1000 and finish
     * 2000, totalTime is 1.3.
     */
    public void startCustomWatch(final Activity activity, final boolean initAfterLogin, final long time, float edgeIgnoreTop, float edgeIgnoreBottom, String identify, final WatchCallback callback) {
        if (enabled && activity != null) {
            if (UIWatchManager.isWatching(activity)) {
                WatchEntry entry = UIWatchManager.getInstance().getEntry(activity.hashCode());
                if (entry != null) {
                    entry.setTargetPageRef(getPageIdentify(activity, identify));
                }
                return;
            }

            WatchEntry entry = UIWatchManager.getInstance().getEntry(activity.hashCode());
            if (entry.getLogRenderSender() != null) {
                entry.getLogRenderSender().finish(true);
            }

            entry.setActive(true);

            entry.clearPageData();
            entry.setErrorType("");
            entry.checkTimes = 0;
            entry.setStartTime(System.currentTimeMillis());
            entry.setTargetPageRef(getPageIdentify(activity, identify));
            entry.setTimeOffset(time);
            // Draw times go back to the -1 "not recorded" value so the previous watch's times are
            // not reported again.
            entry.setDrawTime(-1);
            entry.setPostAndDrawTime(-1);
            entry.setEdgeIgnoreTop(edgeIgnoreTop);
            entry.setEdgeIgnoreBottom(edgeIgnoreBottom);

            UIWatchManager.getInstance().recordMemory(entry);

            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    UIWatchManager.getInstance().beginWatch(activity, null, initAfterLogin, useContent, false, useJSContent, callback);
                }
            });
        }
    }
    // endregion

    public final List<String> loadingKeywords = Arrays.asList("加载", "loading", "重试", "再试", "查询未成功");
    /**
     * Remote text blacklist, filled by init from config or from loadingKeywords. It is shared live
     * through getTextWordBlackList.
     */
    public final CopyOnWriteArraySet<String> textWordBlackList = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<String> h5IgnoreUrls = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<String> h5IgnorePageCodes = new CopyOnWriteArraySet<>();

    // region 多次失败时，执行多次失败上报 Start
    public int mErrorCount = 0;
    /**
     * The multi-failure flag, set by checkMultiFail, makes the next reset log its metric once. The
     * package list collects product names of failing first pages and is cleared together with
     * mErrorCount.
     */
    public boolean mMultiFail = false;
    public List<String> mErrorPackages = new ArrayList<>();

    /**
     * Logs a multi-failure metric when the latest failure either left the page after more than 5
     * seconds or timed out, and the page had no text views. For example, "user-leave-page" at 6.0
     * seconds with 0 text views logs it and sets mMultiFail. A timeout with one text view does
     * not.
     */
    public final void checkMultiFail(String errorMsg, double totalTime, int count) {
        if (("user-leave-page".equals(errorMsg) && totalTime > 5 || "check-time-out".equals(errorMsg)) && count < 1) {
            Map<String, Object> tags = new HashMap<>();
            tags.put("errorCount", "" + mErrorCount);
            tags.put("errorPackages", mErrorPackages.toString());
            tags.put("frameworkErrorCount", "" + frameworkErrorCount);
            tags.put("businessErrorCount", "" + businessErrorCount);
            UBTLogUtil.logMetric("o_crn_render_muti_fail", mErrorCount, tags);
            mMultiFail = true;
        }
    }
    //endregion

    public static String normalizeText(String value) {
        // String.valueOf turns null into "null". The trimmed text is compared with the zero forms
        // and "null", which give an empty string, and anything else is returned untrimmed: " 0 "
        // gives "" and "1.5" stays "1.5".
        String text = String.valueOf(value);
        switch (text.trim()) {
            case "0":
            case "0.0":
            case "0.00":
            case "null":
                return "";
            default:
                return text;
        }
    }

    /**
     * Zero or negative gives an empty string. Whole values drop the fraction, so 3.0 becomes "3",
     * while 2.75 stays "2.75".
     */
    public static String formatSeconds(double value) {
        if (value <= 0) {
            return "";
        }

        int intValue = (int) value;
        if (intValue == value) {
            return normalizeText("" + intValue);
        }
        return normalizeText("" + value);
    }

    /**
     * Zero or negative counts give an empty string. Any other count is returned as its decimal
     * text.
     */
    public static String formatCount(int value) {
        if (value <= 0) {
            return "";
        }
        return normalizeText("" + value);
    }

    /**
     * 构建对于CRN来讲，该页面版本，用于页面上报
     */
    public static String getPackageVersion(String path) {

        // Looks for rn_business.hbcbundle under the given path and returns "v6" when it exists.
        // Any other case yields "v5".
        String hbcBundleFilePath = path + "/rn_business.hbcbundle";
        File hbcBundleFile = new File(hbcBundleFilePath);

        if (hbcBundleFile.exists()) {
            return "v6";
        } else {
            String bundleFilePath = path + "/rn_business.jsbundle";
            new File(bundleFilePath).exists();
            return "v5";
        }
    }

}
