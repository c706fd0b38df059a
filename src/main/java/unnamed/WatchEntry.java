/*
 * Mutable record of one page-load measurement: timings, page identity and URL, view counts, heap
 * use, CRN load state, pixel-check flags and a screenshot bitmap. Most members are plain
 * accessors. The logic sits in getFormatUrl (a cached, normalised URL that setUrl invalidates),
 * getInitialPage, isSuccess, mergeExtParams, timeout scheduling through ThreadUtils, and bitmap
 * ownership under bitmapLock. reset and clearPageData return groups of fields to their defaults so
 * one instance can be reused; reset also cancels a pending timeout and recycles the screenshot.
 * Many numeric fields use -1 to mean not recorded.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import ctrip.android.pkg.util.PackageV3Config;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class WatchEntry {

    public long startTime;

    /**
     * Stays -1 until setRenderStartTime runs, and reset puts it back to -1.
     */
    public long startRenderTime = -1;

    public long resumedTime;

    public long finishTime;

    public long pkgLoadTime;

    /**
     * Volatile so a read on another thread sees the latest value; reset sets it back to 0.
     */
    public volatile int checkTimes;

    /**
     * -1 means no draw time has been recorded; reset restores -1, as it does for postAndDrawTime.
     */
    public long drawTime = -1;

    /**
     * 渲染与绘制
     */
    public long postAndDrawTime = -1;

    /**
     * Also the module name that getZipType looks up; reset clears it only when keepEdgeConfig is
     * false.
     */
    public String productName;
    public String pageId;
    public String className;
    /**
     * reset clears pageName only when clearExtParams is true, unlike pageId and className, which
     * it always empties.
     */
    public String pageName;
    /**
     * Empty rather than null by default. setUrl also clears formatUrl, but assigning this public
     * field directly does not, so getFormatUrl keeps returning the earlier cached result.
     */
    public String url = "";
    /**
     * Cache filled by getFormatUrl; an empty value means it is rebuilt on the next call.
     */
    public String formatUrl = "";
    public String exceptionPage;
    public String errorType;
    public String initialPage = "defaultPage";

    /**
     * Both view counts stay -1 until setViewCounts runs, and both reset and clearPageData restore
     * -1.
     */
    public int textViewsCount = -1;

    public int directViewsCount = -1;

    /**
     * Null until mergeExtParams first runs, and null again after reset with clearExtParams.
     * ConcurrentHashMap rejects null keys and values, which is why merging filters them out.
     */
    public ConcurrentHashMap<String, String> extParams;

    public boolean isFirstPage = true;

    public JSONObject h5Options;

    /**
     * Both heap figures are -1 until set, and reset does not restore them.
     */
    public long usedJavaHeap = -1;

    public long usedNativeHeap = -1;

    public String refPageId = "";

    /**
     * Both pre-render delays are -1 until set and return to -1 on reset.
     */
    public long preRenderDelay = -1;

    public long realPreRenderDelay = -1;

    /**
     * Boxed so that null can mean undecided: isSuccess then falls back to errorType. reset sets it
     * back to null.
     */
    public Boolean success;

    public boolean isBackground = false;

    public boolean isActive = false;

    /**
     * Defaults to Native, and reset restores that value.
     */
    public String pageType = "Native";

    /**
     * 标识是否取消这次统计.
     */
    public boolean ignoredWatcher = false;

    /**
     * Written by setWasCustomWatch; isCustomWatch reads the separate customWatch field instead.
     */
    public boolean useCustomWatch = false;

    public long timeOffset = 0;

    /**
     * Kept so that cancelTimeout can remove the same Runnable that was posted; postTimeout fills
     * it only when it is empty.
     */
    public Runnable timeoutRunnable = null;

    /**
     * 上边界忽略线, 默认为30%
     */
    public float edgeIgnoreTop = 0.3f;

    /**
     * 下边界忽略线, 默认为15%
     */
    public float edgeIgnoreBottom = 0.15f;

    /**
     * Read by isCustomWatch and written by setCustomWatch. Neither reset nor clearPageData touches
     * it, useCustomWatch or ignoredWatcher.
     */
    public boolean customWatch = false;

    /**
     * setLogRenderSender replaces it, and neither reset method clears it.
     */
    public PageWatchManager.PendingPageReport logRenderSender;

    public PageWatchManager.MemoryMonitor logRenderMemCollector;

    /**
     * This flag and ignorePixelReCheck, newPixelCheckPlan and isByNativeChange are cleared by both
     * reset and clearPageData.
     */
    public boolean ignoreOnlyPicInH5 = false;

    /** CRN当前加载的进度 */
    public String crnLoadStep = "";
    public String crnInstanceState = "";
    public String crnInstanceID = "";
    public String crnBizInfo = "";
    public boolean crnIsRequestNewPkg = false;
    /**
     * reset sets the fetch failure count back to 0, while clearPageData keeps it.
     */
    public int crnFetchFailCount = 0;
    public String crnPageType = "";

    /**
     * crnStartTime and crnEndTime are left unchanged by both reset methods.
     */
    public long crnStartTime = 0;

    /** CRN结束时间 */
    public long crnEndTime = 0;

    public String crnLoadBusinessType = "";

    public long renderStartDelay = 0;

    public long lastInteractionTime = 0;

    public long pageLoadDelay = 0;

    public long crnRenderTime = 0;

    /**
     * pixelCheckSkipped and pixelCheckDone survive reset and clearPageData, so a reused entry
     * keeps them until they are set again.
     */
    public boolean pixelCheckSkipped = false;

    public boolean pixelCheckDone = false;

    /**
     * -1 by default; neither reset method touches it or fetchRetryCount.
     */
    public int pendingFetchCount = -1;
    public int fetchRetryCount = 0;

    /**
     * -1 means no activity is recorded; reset and clearPageData both restore -1.
     */
    public int activityHashCode = -1;

    /**
     * Both package times use -1 for not recorded and return to -1 on reset and on clearPageData.
     */
    public long pkgStartTime = -1;
    public long pkgEndTime = -1;

    /**
     * A WeakReference, so the entry alone does not keep the Activity from being garbage collected;
     * get() may return null.
     */
    public WeakReference<Activity> currentActivityRef;

    /**
     * Set back to an empty string by both reset methods.
     */
    public String screenShotData;

    /**
     * Changed through increaseUserReloadCount and set to 0 by resetUserReloadCount, which both
     * reset methods call.
     */
    public int userReloadCount = 0;
    public String crnLoadState = "";
    /**
     * clearTargetPageRef empties it. clearPageData always does so, while reset does so only when
     * keepEdgeConfig is false.
     */
    public String targetPageRef;
    public String viewTreeRecord;
    public boolean hasPkgInstallOrDownload = false;
    public boolean hasImageFallback = false;
    public boolean isRenderFinished = false;
    public boolean isBlankPage = false;
    public boolean isPageReady = false;
    public double crnFCPTime = 0;
    /**
     * This flag and recordPageRefDelay go back to false in both reset and clearPageData.
     */
    public boolean interruptWhenAppInBackground;
    public boolean recordPageRefDelay;
    public boolean isCrnLoaded = false;
    public boolean isSharkLoaded = false;

    /**
     * Defaults to none, and reset restores none.
     */
    public String interruptReason = "none";
    public boolean isLaunchedFromPush = false;
    public boolean ignorePixelReCheck;
    public boolean isByNativeChange;
    public boolean newPixelCheckPlan;
    /**
     * reset and clearPageData both set the round back to 0 and crnRenderRatio to 0.
     */
    public int pixelCheckRound = 0;
    public double crnRenderRatio = 0;
    public boolean isSubPage = false;
    /** The activity class carries the UIWatchPage annotation. */
    public boolean isUIWatchPage = false;
    /** The page has been left (paused, stopped or destroyed) since it was last resumed. */
    public volatile boolean pageLeft = false;

    public String lastRequestUrl = "";
    /**
     * Defaults to unknown; neither reset method touches it.
     */
    public String pageSourceType = "unknown";

    /**
     * rootViewTime and pageTimeStamp stay -1 until set and are not restored by reset.
     */
    public long rootViewTime = -1;
    public long pageTimeStamp = -1;

    /**
     * Written by setRenderTag and read by getWatchTag; reset leaves it as it is.
     */
    public String watchTag = "";

    /** Screenshot bitmap for this watch entry, recycled through releaseBitmap(). */
    public volatile Bitmap screenshotBitmap = null;
    /**
     * Monitor that guards screenshotBitmap in releaseBitmap, setBitmap and getBitmap, so recycling
     * and replacing the field do not interleave across threads.
     */
    public final Object bitmapLock = new Object();

    /**
     * Null until createRenderLatch runs; each call replaces it with a new latch whose count is 1.
     */
    public transient CountDownLatch renderLatch;

    /**
     * A flag only. reset sets it to false just before releaseBitmap recycles the screenshot; here
     * only setBitmapRecycled sets it to true.
     */
    public volatile boolean bitmapRecycled;

    public int resetCount = 0;

    /**
     * Callback slot; this class only stores and returns it.
     */
    public WatchEntryEvent watchEntryEvent;

    /** Falls back to the start time when no render start was recorded. */
    public long getRenderStart() {
        if (this.startRenderTime == -1) {
            return this.startTime;
        }
        return this.startRenderTime;
    }

    public long getDrawTime() {
        return this.drawTime;
    }

    public boolean isCustomWatch() {
        return this.customWatch;
    }

    /**
     * Creates extParams on the first call and merges into it afterwards. Entries with a null key
     * or value are dropped, and a later value overwrites an earlier one under the same key.
     * Example: on a fresh entry, merging {a=1, b=null} gives {a=1}; merging {a=2, c=3} next gives
     * {a=2, c=3}. A null map on the first call still creates an empty map, while a null map later
     * changes nothing.
     */
    public void mergeExtParams(Map<String, String> map) {
        if (this.extParams == null) {
            if (map != null) {
                // Filtering into a plain HashMap first keeps nulls away from the ConcurrentHashMap
                // copy constructor, which would throw on them.
                HashMap filtered = new HashMap();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (!(entry.getKey() == null || entry.getValue() == null)) {
                        filtered.put(entry.getKey(), entry.getValue());
                    }
                }
                this.extParams = new ConcurrentHashMap(filtered);
                return;
            }
            // Leaves extParams non-null even for null input, so getExtParams returns a map after
            // any merge.
            this.extParams = new ConcurrentHashMap();
        } else if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Same null filter as above, because ConcurrentHashMap.put throws on a null key or
                // value.
                if (!(entry.getKey() == null || entry.getValue() == null)) {
                    this.extParams.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getPkgLoadTime() {
        return this.pkgLoadTime;
    }

    public String getPageId() {
        return this.pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        // Clearing the cache forces getFormatUrl to rebuild from the new url.
        this.formatUrl = "";
        this.url = url;
    }

    /**
     * Strips the query (keeping only the initialPage parameter) and the leading
     * path up to the segment after "/ctrip.android.view/"; the result is cached.
     */
    public String getFormatUrl() {
        // A null url is treated as empty, which gives an empty result.
        StringBuilder sb = new StringBuilder();
        if (this.url != null) {
            sb.append(this.url);
        }
        // A non-empty cached value wins; an empty result is rebuilt on every call.
        if (!TextUtils.isEmpty(this.formatUrl)) {
            return this.formatUrl;
        }
        int queryStart = sb.indexOf("?");
        if (queryStart > 0) {
            String initialPageParam = null;
            try {
                // Searches the whole string and keeps the parameter together with its name, such
                // as initialPage=home, up to the next ampersand or the end.
                int paramStart = sb.indexOf("initialPage");
                if (paramStart > 0) {
                    int paramEnd = sb.indexOf("&", paramStart);
                    if (paramEnd < 0) {
                        initialPageParam = sb.substring(paramStart);
                    } else {
                        initialPageParam = sb.substring(paramStart, paramEnd);
                    }
                }
            } catch (Exception e) {
                if (UIWatchManager.enabled) {
                    LogUtil.i("CTUIWatch", "WatchEntry::====未发现initialPage参数:" + e.getMessage());
                }
            }
            // Drops the whole query; only the initialPage parameter found above is put back.
            sb.delete(queryStart, sb.length());
            if (!TextUtils.isEmpty(initialPageParam)) {
                sb.append("?");
                sb.append(initialPageParam);
            }
        }
        // Only a marker found after index 0 triggers the trimming.
        int markerIndex = sb.indexOf("/ctrip.android.view/");
        if (markerIndex > 0) {
            try {
                // 20 is the length of the marker segment
                sb.delete(0, markerIndex + 20);
                // Also removes the first path segment after the marker, but only when the
                // remainder does not start with a slash.
                int slashIndex = sb.indexOf("/");
                if (slashIndex > 0) {
                    sb.delete(0, slashIndex + 1);
                }
            } catch (Exception e2) {
                if (UIWatchManager.enabled) {
                    LogUtil.i("CTUIWatch", "WatchEntry::====url 解析异常:" + e2.getMessage());
                }
            }
        }
        // The result is stored even when empty, but a later call returns the cache only when it is
        // non-empty.
        this.formatUrl = sb.toString();
        return this.formatUrl;
    }

    public String getPageName() {
        return this.pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setResumedTime(long resumedTime) {
        this.resumedTime = resumedTime;
    }

    public void setRenderStartTime(long startRenderTime) {
        this.startRenderTime = startRenderTime;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        // An explicit value from setSuccess wins. Otherwise the entry counts as successful when
        // errorType is null or empty. After reset, success is null and errorType is empty, so
        // isSuccess is true until one of them changes.
        Boolean bool = this.success;
        if (bool != null) {
            return bool.booleanValue();
        }
        return TextUtils.isEmpty(this.errorType);
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public long getPostAndDrawTime() {
        return this.postAndDrawTime;
    }

    public void setPostAndDrawTime(long postAndDrawTime) {
        this.postAndDrawTime = postAndDrawTime;
    }

    public void setDrawTime(long drawTime) {
        this.drawTime = drawTime;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getRefPageId() {
        return this.refPageId;
    }

    public void setRefPageId(String refPageId) {
        this.refPageId = refPageId;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getInitialPage() {
        if (!TextUtils.isEmpty(this.url)) {
            // Parses url on each call; 12 below is the length of initialPage=. Example:
            // ...?a=1&initialPage=home&b=2 gives home, and initialPage= at the very end gives an
            // empty string. An empty url, no match, or a match at index 0 yields defaultPage.
            int paramStart = this.url.indexOf("initialPage=");
            if (paramStart > 0) {
                int valueEnd = this.url.indexOf("&", paramStart);
                if (valueEnd < 0) {
                    valueEnd = this.url.length();
                }
                return this.url.substring(paramStart + 12, valueEnd);
            }
        }
        return "defaultPage";
    }

    public int getTextViewsCount() {
        return this.textViewsCount;
    }

    public int getDirectViewsCount() {
        return this.directViewsCount;
    }

    public void setViewCounts(int textViewsCount, int directViewsCount) {
        this.directViewsCount = directViewsCount;
        this.textViewsCount = textViewsCount;
    }

    public boolean isFirstPage() {
        return this.isFirstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.isFirstPage = firstPage;
    }

    public void setH5Options(JSONObject h5Options) {
        this.h5Options = h5Options;
    }

    public JSONObject getH5Options() {
        return this.h5Options;
    }

    public void setUsedJavaHeap(long usedJavaHeap) {
        this.usedJavaHeap = usedJavaHeap;
        // Besides storing the value, logs it with className at error level under the UIWatch-END
        // tag; setUsedNativeHeap does the same for native heap.
        LogUtil.e("UIWatch-END", this.className + ":当前Java Heap Use:" + usedJavaHeap);
    }

    public void setUsedNativeHeap(long usedNativeHeap) {
        this.usedNativeHeap = usedNativeHeap;
        LogUtil.e("UIWatch-END", this.className + ":当前Native Heap Use:" + usedNativeHeap);
    }

    public long getUsedJavaHeap() {
        return this.usedJavaHeap;
    }

    public long getUsedNativeHeap() {
        return this.usedNativeHeap;
    }

    public long getPreRenderDelay() {
        return this.preRenderDelay;
    }

    public void setPreRenderDelay(long preRenderDelay) {
        this.preRenderDelay = preRenderDelay;
    }

    public long getRealPreRenderDelay() {
        return this.realPreRenderDelay;
    }

    public void setRealPreRenderDelay(long realPreRenderDelay) {
        this.realPreRenderDelay = realPreRenderDelay;
    }

    public boolean isBackground() {
        return this.isBackground;
    }

    public void setBackground(boolean background) {
        this.isBackground = background;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    public String getPageType() {
        return this.pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public boolean isIgnoredWatcher() {
        return this.ignoredWatcher;
    }

    public void setIgnoredWatcher(boolean ignoredWatcher) {
        this.ignoredWatcher = ignoredWatcher;
    }

    public void cancelTimeout() {
        // Removes the stored Runnable from ThreadUtils if there is one, then forgets it so the
        // next postTimeout can store a new one.
        Runnable runnable = this.timeoutRunnable;
        if (runnable != null) {
            ThreadUtils.removeCallback(runnable);
        }
        this.timeoutRunnable = null;
    }

    public void postTimeout(long delayMillis, Runnable runnable) {
        // A stored Runnable takes precedence: while one is held, the argument is ignored and the
        // held Runnable is posted again. Two calls without cancelTimeout between them therefore
        // schedule it twice.
        if (this.timeoutRunnable == null) {
            this.timeoutRunnable = runnable;
        }
        ThreadUtils.postDelayed(this.timeoutRunnable, delayMillis);
    }

    public long getTimeOffset() {
        return this.timeOffset;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    public float getEdgeIgnoreTop() {
        return this.edgeIgnoreTop;
    }

    public void setEdgeIgnoreTop(float edgeIgnoreTop) {
        // Accepts only values from 0 to 1 inclusive. For example, 1.2 or -0.1 is ignored and the
        // previous fraction is kept, while 0.5 is stored. setEdgeIgnoreBottom applies the same
        // range.
        if (!(edgeIgnoreTop > 1.0f) && !(edgeIgnoreTop < 0.0f)) {
            this.edgeIgnoreTop = edgeIgnoreTop;
        }
    }

    public float getEdgeIgnoreBottom() {
        return this.edgeIgnoreBottom;
    }

    public void setEdgeIgnoreBottom(float edgeIgnoreBottom) {
        if (!(edgeIgnoreBottom > 1.0f) && !(edgeIgnoreBottom < 0.0f)) {
            this.edgeIgnoreBottom = edgeIgnoreBottom;
        }
    }

    public boolean hasCustomEdgeIgnore() {
        // Compares against the exact defaults 0.3 and 0.15, so any accepted change to either edge
        // counts as custom; for example, top 0.3 with bottom 0.2 returns true.
        if (this.edgeIgnoreTop == 0.3f && this.edgeIgnoreBottom == 0.15f) {
            return false;
        }
        return true;
    }

    public String getErrorType() {
        return this.errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getExceptionPage() {
        return this.exceptionPage;
    }

    public void setExceptionPage(String exceptionPage) {
        this.exceptionPage = exceptionPage;
    }

    public void setWasCustomWatch(boolean useCustomWatch) {
        // Writes useCustomWatch, not the customWatch field that isCustomWatch reads.
        this.useCustomWatch = useCustomWatch;
    }

    /**
     * Returns the entry to a fresh state for reuse. Start, resume and finish times become -1,
     * whereas a new object starts them at 0. clearExtParams true drops extParams and pageName;
     * keepEdgeConfig false restores the edge defaults and clears targetPageRef and productName.
     * Fields such as isFirstPage, pixelCheckDone, isRenderFinished, isPageReady, ignoredWatcher,
     * pendingFetchCount and watchTag keep their values.
     */
    public void reset(boolean clearExtParams, boolean keepEdgeConfig) {
        this.startTime = -1;
        this.startRenderTime = -1;
        this.resumedTime = -1;
        this.finishTime = -1;
        this.checkTimes = 0;
        this.pageType = "Native";
        this.pageId = "";
        this.className = "";
        this.url = "";
        this.formatUrl = "";
        this.exceptionPage = "";
        this.errorType = "";
        this.success = null;
        this.isBackground = false;
        this.initialPage = "defaultPage";
        this.isActive = false;
        this.drawTime = -1L;
        this.postAndDrawTime = -1L;
        this.textViewsCount = -1;
        this.directViewsCount = -1;
        this.preRenderDelay = -1L;
        this.realPreRenderDelay = -1L;
        this.refPageId = "";
        this.timeOffset = 0;
        // Removes any timeout posted for the previous measurement before the entry is reused.
        cancelTimeout();
        if (clearExtParams) {
            this.extParams = null;
            this.pageName = "";
        }
        if (!keepEdgeConfig) {
            this.edgeIgnoreTop = 0.3f;
            this.edgeIgnoreBottom = 0.15f;
            clearTargetPageRef();
            this.productName = "";
        }
        this.h5Options = null;
        this.crnLoadStep = "";
        this.crnLoadBusinessType = "";
        this.activityHashCode = -1;
        this.pkgStartTime = -1;
        this.pkgEndTime = -1;
        this.crnIsRequestNewPkg = false;
        this.crnFetchFailCount = 0;
        this.hasPkgInstallOrDownload = false;
        this.hasImageFallback = false;
        this.crnFCPTime = 0;
        this.isCrnLoaded = false;
        this.isSharkLoaded = false;
        this.interruptReason = "none";
        this.isLaunchedFromPush = false;
        this.isSubPage = false;
        this.screenShotData = "";
        this.viewTreeRecord = "";
        this.ignoreOnlyPicInH5 = false;
        this.interruptWhenAppInBackground = false;
        this.recordPageRefDelay = false;
        this.isByNativeChange = false;
        this.newPixelCheckPlan = false;
        this.ignorePixelReCheck = false;
        this.pixelCheckRound = 0;
        this.crnRenderRatio = 0;
        this.bitmapRecycled = false;
        // Recycles and drops the screenshot under bitmapLock, after the recycled flag has been
        // cleared.
        releaseBitmap();
        resetUserReloadCount();
    }

    /**
     * A lighter clear than reset. Timings, identity, url, heap values and edge settings stay. The
     * error type, view counts, package times, screenshot data, targetPageRef, reload count and the
     * pixel-check flags go back to their defaults.
     */
    public void clearPageData() {
        this.errorType = "";
        ConcurrentHashMap<String, String> concurrentHashMap = this.extParams;
        if (concurrentHashMap != null) {
            // Empties the existing map in place, so a map obtained earlier from getExtParams is
            // emptied too; a null map stays null.
            concurrentHashMap.clear();
        }
        this.textViewsCount = -1;
        this.directViewsCount = -1;
        this.activityHashCode = -1;
        this.pkgStartTime = -1;
        this.pkgEndTime = -1;
        this.screenShotData = "";
        clearTargetPageRef();
        this.viewTreeRecord = "";
        this.ignoreOnlyPicInH5 = false;
        this.interruptWhenAppInBackground = false;
        this.recordPageRefDelay = false;
        this.isByNativeChange = false;
        this.newPixelCheckPlan = false;
        this.ignorePixelReCheck = false;
        this.pixelCheckRound = 0;
        this.crnRenderRatio = 0;
        resetUserReloadCount();
    }

    public boolean isImageFallback() {
        return this.hasImageFallback;
    }

    public void setImageFallback(boolean hasImageFallback) {
        this.hasImageFallback = hasImageFallback;
    }

    public void setSubPage(boolean subPage) {
        this.isSubPage = subPage;
    }

    public int getResetCount() {
        return this.resetCount;
    }

    public String getPageSourceType() {
        return this.pageSourceType;
    }

    public void setPageSourceType(String pageSourceType) {
        this.pageSourceType = pageSourceType;
    }

    public long getRootViewTime() {
        return this.rootViewTime;
    }

    public void setRootViewTime(long rootViewTime) {
        this.rootViewTime = rootViewTime;
    }

    public long getPageTimeStamp() {
        return this.pageTimeStamp;
    }

    public void setLoadStartTime(long pageTimeStamp) {
        // Stores into pageTimeStamp, which getPageTimeStamp returns.
        this.pageTimeStamp = pageTimeStamp;
    }

    public String getWatchTag() {
        return this.watchTag;
    }

    public void setRenderTag(String watchTag) {
        this.watchTag = watchTag;
    }

    public void releaseBitmap() {
        // Recycles under bitmapLock so the step cannot interleave with setBitmap or getBitmap.
        // Afterwards the field is null, and a second call does nothing.
        synchronized (this.bitmapLock) {
            if (this.screenshotBitmap != null) {
                this.screenshotBitmap.recycle();
                this.screenshotBitmap = null;
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        synchronized (this.bitmapLock) {
            // sameAs compares size, config and pixels, and returns false for null. The current
            // bitmap is recycled only when its content differs, so storing the same object again
            // never recycles the bitmap being kept. A different object with identical pixels
            // replaces the old one without recycling it, and null recycles the current one.
            if (this.screenshotBitmap != null && !this.screenshotBitmap.sameAs(bitmap)) {
                this.screenshotBitmap.recycle();
                this.screenshotBitmap = null;
            }
            this.screenshotBitmap = bitmap;
        }
    }

    public Bitmap getBitmap() {
        Bitmap bitmap;
        synchronized (this.bitmapLock) {
            // Returns the reference read under the lock; a later releaseBitmap or setBitmap can
            // still recycle that bitmap while the caller is holding it.
            bitmap = this.screenshotBitmap;
        }
        return bitmap;
    }

    public void setPixelCheckSkipped(boolean pixelCheckSkipped) {
        this.pixelCheckSkipped = pixelCheckSkipped;
    }

    public boolean isPixelCheckSkipped() {
        return this.pixelCheckSkipped;
    }

    public void setPixelCheckDone(boolean pixelCheckDone) {
        this.pixelCheckDone = pixelCheckDone;
    }

    public boolean isPixelCheckDone() {
        return this.pixelCheckDone;
    }

    public void setPageReady(boolean pageReady) {
        this.isPageReady = pageReady;
    }

    public boolean isPageReady() {
        return this.isPageReady;
    }

    public boolean isSubPage() {
        return this.isSubPage;
    }

    public boolean hasPkgInstallOrDownload() {
        return this.hasPkgInstallOrDownload;
    }

    public void setHasPkgInstallOrDownload(boolean hasPkgInstallOrDownload) {
        this.hasPkgInstallOrDownload = hasPkgInstallOrDownload;
    }

    public ConcurrentHashMap<String, String> getExtParams() {
        return this.extParams;
    }

    public boolean isIgnoreOnlyPicInH5() {
        return this.ignoreOnlyPicInH5;
    }

    public void setIgnoreOnlyPicInH5(boolean ignoreOnlyPicInH5) {
        this.ignoreOnlyPicInH5 = ignoreOnlyPicInH5;
    }

    public boolean isNewPixelCheckPlan() {
        return this.newPixelCheckPlan;
    }

    public void setNewPixelCheckPlan(boolean newPixelCheckPlan) {
        this.newPixelCheckPlan = newPixelCheckPlan;
    }

    public boolean isRenderFinished() {
        return this.isRenderFinished;
    }

    public void setRenderFinished(boolean renderFinished) {
        this.isRenderFinished = renderFinished;
    }

    public boolean isLaunchedFromPush() {
        return this.isLaunchedFromPush;
    }

    public void setLaunchedFromPush(boolean launchedFromPush) {
        this.isLaunchedFromPush = launchedFromPush;
    }

    public boolean isRecordPageRefDelay() {
        return this.recordPageRefDelay;
    }

    public void setRecordPageRefDelay(boolean recordPageRefDelay) {
        this.recordPageRefDelay = recordPageRefDelay;
    }

    public String getCrnBizInfo() {
        return this.crnBizInfo;
    }

    public void setCrnBizInfo(String crnBizInfo) {
        this.crnBizInfo = crnBizInfo;
    }

    public boolean isBitmapRecycled() {
        return this.bitmapRecycled;
    }

    public void setBitmapRecycled(boolean bitmapRecycled) {
        this.bitmapRecycled = bitmapRecycled;
    }

    public boolean isIgnorePixelReCheck() {
        return this.ignorePixelReCheck;
    }

    public void setIgnorePixelReCheck(boolean ignorePixelReCheck) {
        this.ignorePixelReCheck = ignorePixelReCheck;
    }

    public CountDownLatch getRenderLatch() {
        return this.renderLatch;
    }

    public void createRenderLatch() {
        // Each call replaces the latch; threads waiting on the previous latch are not released by
        // counting down the new one.
        this.renderLatch = new CountDownLatch(1);
    }

    public boolean isBlankPage() {
        return this.isBlankPage;
    }

    public void setBlankPage(boolean blankPage) {
        this.isBlankPage = blankPage;
    }

    public PageWatchManager.MemoryMonitor getLogRenderMemCollector() {
        return this.logRenderMemCollector;
    }

    public void setLogRenderMemCollector(PageWatchManager.MemoryMonitor memoryMonitor) {
        this.logRenderMemCollector = memoryMonitor;
    }

    public PageWatchManager.PendingPageReport getLogRenderSender() {
        return this.logRenderSender;
    }

    public void setLogRenderSender(PageWatchManager.PendingPageReport pendingPageReport) {
        // The net effect is to replace any previous sender with the argument, which may be null.
        if (this.logRenderSender != null) {
            this.logRenderSender = null;
        }
        this.logRenderSender = pendingPageReport;
    }

    public long getCrnStartTime() {
        return this.crnStartTime;
    }

    public void setCrnStartTime(long crnStartTime) {
        this.crnStartTime = crnStartTime;
    }

    public long getCrnEndTime() {
        return this.crnEndTime;
    }

    public void setCrnEndTime(long crnEndTime) {
        this.crnEndTime = crnEndTime;
    }

    public String getCrnPageType() {
        return this.crnPageType;
    }

    public void setCrnPageType(String crnPageType) {
        this.crnPageType = crnPageType;
    }

    public void setInterruptWhenAppInBackground(boolean interruptWhenAppInBackground) {
        this.interruptWhenAppInBackground = interruptWhenAppInBackground;
    }

    public void setPkgLoadTime(long pkgLoadTime) {
        this.pkgLoadTime = pkgLoadTime;
    }

    public long getResumedTime() {
        return this.resumedTime;
    }

    public int getCheckTimes() {
        return this.checkTimes;
    }

    public void resetUserReloadCount() {
        this.userReloadCount = 0;
    }

    public void increaseUserReloadCount() {
        // Set back to 0 by resetUserReloadCount, which reset and clearPageData both call.
        this.userReloadCount++;
    }

    public int getUserReloadCount() {
        return this.userReloadCount;
    }

    public String getCrnLoadState() {
        return this.crnLoadState;
    }

    public void setCrnLoadState(String crnLoadState) {
        this.crnLoadState = crnLoadState;
    }

    public void setPixelCheckRound(int pixelCheckRound) {
        this.pixelCheckRound = pixelCheckRound;
    }

    public void setCrnRenderRatio(double crnRenderRatio) {
        this.crnRenderRatio = crnRenderRatio;
    }

    public long getLastInteractionTime() {
        return this.lastInteractionTime;
    }

    public void setLastInteractionTime(long lastInteractionTime) {
        this.lastInteractionTime = lastInteractionTime;
    }

    public boolean isByNativeChange() {
        return this.isByNativeChange;
    }

    public void setByNativeChange(boolean byNativeChange) {
        this.isByNativeChange = byNativeChange;
    }

    public boolean isSharkLoaded() {
        return this.isSharkLoaded;
    }

    public void setSharkLoaded(boolean sharkLoaded) {
        this.isSharkLoaded = sharkLoaded;
    }

    public boolean isCrnLoaded() {
        return this.isCrnLoaded;
    }

    public void setCrnLoaded(boolean crnLoaded) {
        this.isCrnLoaded = crnLoaded;
    }

    public long getCrnRenderTime() {
        return this.crnRenderTime;
    }

    public void setCrnRenderTime(long crnRenderTime) {
        this.crnRenderTime = crnRenderTime;
    }

    public String getCrnLoadBusinessType() {
        return this.crnLoadBusinessType;
    }

    public void setCrnLoadBusinessType(String crnLoadBusinessType) {
        this.crnLoadBusinessType = crnLoadBusinessType;
    }

    public void clearTargetPageRef() {
        this.targetPageRef = "";
    }

    public String getTargetPageRef() {
        return this.targetPageRef;
    }

    public void setTargetPageRef(String targetPageRef) {
        this.targetPageRef = targetPageRef;
    }

    public long getPageLoadDelay() {
        return this.pageLoadDelay;
    }

    public void setPageLoadDelay(long pageLoadDelay) {
        this.pageLoadDelay = pageLoadDelay;
    }

    public String getInterruptReason() {
        return this.interruptReason;
    }

    public void setInterruptReason(String interruptReason) {
        this.interruptReason = interruptReason;
    }

    public double getCrnFCPTime() {
        return this.crnFCPTime;
    }

    public void setCrnFCPTime(double crnFCPTime) {
        this.crnFCPTime = crnFCPTime;
    }

    public int getCrnFetchFailCount() {
        return this.crnFetchFailCount;
    }

    public void setCrnFetchFailCount(int crnFetchFailCount) {
        this.crnFetchFailCount = crnFetchFailCount;
    }

    public String getCrnInstanceID() {
        return this.crnInstanceID;
    }

    public void setCrnInstanceID(String crnInstanceID) {
        this.crnInstanceID = crnInstanceID;
    }

    public String getCrnInstanceState() {
        return this.crnInstanceState;
    }

    public void setCrnInstanceState(String crnInstanceState) {
        this.crnInstanceState = crnInstanceState;
    }

    public boolean isCrnRequestNewPkg() {
        return this.crnIsRequestNewPkg;
    }

    public void setCrnIsRequestNewPkg(boolean crnIsRequestNewPkg) {
        this.crnIsRequestNewPkg = crnIsRequestNewPkg;
    }

    public String getCrnLoadStep() {
        return this.crnLoadStep;
    }

    public void setCrnLoadStep(String crnLoadStep) {
        this.crnLoadStep = crnLoadStep;
    }

    public long getPkgStartTime() {
        return this.pkgStartTime;
    }

    public void setPkgStartTime(long pkgStartTime) {
        this.pkgStartTime = pkgStartTime;
    }

    public void setUIWatchPage(boolean uiWatchPage) {
        this.isUIWatchPage = uiWatchPage;
    }

    public void setPageLeft(boolean pageLeft) {
        this.pageLeft = pageLeft;
    }

    /** The package format of a CRN page's module (zstd for rn_ modules, else 7z). */
    public String getZipType() {
        // Looks up the module given by productName, which reset empties when keepEdgeConfig is
        // false.
        return PackageV3Config.getZipTypeByModuleName(this.productName);
    }

    public long getPkgEndTime() {
        return this.pkgEndTime;
    }

    public void setPkgEndTime(long pkgEndTime) {
        this.pkgEndTime = pkgEndTime;
    }

    public long getRenderStartDelay() {
        // renderStartDelay is not touched by either reset method, so it carries over when the
        // entry is reused.
        return this.renderStartDelay;
    }

    public int getActivityHashCode() {
        return this.activityHashCode;
    }

    public void setActivityHashCode(int activityHashCode) {
        this.activityHashCode = activityHashCode;
    }

    public WeakReference<Activity> getCurrentActivityRef() {
        return this.currentActivityRef;
    }

    public void setCurrentActivityRef(WeakReference<Activity> weakReference) {
        this.currentActivityRef = weakReference;
    }

    public String getViewTreeRecord() {
        return this.viewTreeRecord;
    }

    public void setViewTreeRecord(String viewTreeRecord) {
        this.viewTreeRecord = viewTreeRecord;
    }

    public WatchEntryEvent getWatchEntryEvent() {
        return this.watchEntryEvent;
    }

    public void setWatchEntryEvent(WatchEntryEvent event) {
        this.watchEntryEvent = event;
    }

    public void setCustomWatch(boolean customWatch) {
        this.customWatch = customWatch;
    }

    public int getPendingFetchCount() {
        return this.pendingFetchCount;
    }

    public void setPendingFetchCount(int pendingFetchCount) {
        this.pendingFetchCount = pendingFetchCount;
    }

    public int getFetchRetryCount() {
        return this.fetchRetryCount;
    }

    public void setFetchRetryCount(int fetchRetryCount) {
        this.fetchRetryCount = fetchRetryCount;
    }

    public String getLastRequestUrl() {
        return this.lastRequestUrl;
    }

    public void setLastRequestUrl(String lastRequestUrl) {
        this.lastRequestUrl = lastRequestUrl;
    }

    @Override
    public String toString() {
        // formatUrl is printed as cached, so it shows empty until getFormatUrl has run; the
        // screenshot bitmap is not included.
        return "WatchEntry{startTime=" + this.startTime + ", startRenderTime=" + this.startRenderTime + ", resumedTime=" + this.resumedTime + ", finishTime=" + this.finishTime + ", pkgLoadTime=" + this.pkgLoadTime + ", checkTimes=" + this.checkTimes + ", drawTime=" + this.drawTime + ", postAndDrawTime=" + this.postAndDrawTime + ", productName='" + this.productName + "', pageId='" + this.pageId + "', className='" + this.className + "', pageName='" + this.pageName + "', refPageId='" + this.refPageId + "', url='" + this.url + "', formatUrl='" + this.formatUrl + "', exceptionPage='" + this.exceptionPage + "', errorType='" + this.errorType + "', initialPage='" + this.initialPage + "', textViewsCount=" + this.textViewsCount + ", directViewsCount=" + this.directViewsCount + ", extParams=" + this.extParams + ", isFirstPage=" + this.isFirstPage + ", h5Options=" + this.h5Options + ", currentUsedMemForJavaHeap=" + this.usedJavaHeap + ", currentUsedMemForNativeHeap=" + this.usedNativeHeap + ", mPreRenderDelayMs=" + this.preRenderDelay + ", mRealPreRenderDelayMs=" + this.realPreRenderDelay + ", success=" + this.success + ", isBackground=" + this.isBackground + ", isByNativeChange=" + this.isByNativeChange + ", newPixelCheckPlan=" + this.newPixelCheckPlan + ", ignorePixelReCheck=" + this.ignorePixelReCheck + ", currentActivityHashCode=" + this.activityHashCode + ", isActive=" + this.isActive + ", pageType='" + this.pageType + "', ignoredWatcher=" + this.ignoredWatcher + ", useCustomWatch=" + this.useCustomWatch + ", timeOffset=" + this.timeOffset + ", timeoutRunnable=" + this.timeoutRunnable + ", edgeIgnoreTop=" + this.edgeIgnoreTop + ", edgeIgnoreBottom=" + this.edgeIgnoreBottom + ", customWatch=" + this.customWatch + ", logRenderSender=" + this.logRenderSender + ", logRenderMemCollector=" + this.logRenderMemCollector + ", ignoreOnlyPicInH5=" + this.ignoreOnlyPicInH5 + ", crnLoadStep='" + this.crnLoadStep + "', crnInstanceState='" + this.crnInstanceState + "', crnInstanceID='" + this.crnInstanceID + "', crnIsRequestNewPkg=" + this.crnIsRequestNewPkg + ", crnFetchFailCount=" + this.crnFetchFailCount + ", mCRNLoadBusinessType='" + this.crnLoadBusinessType + "', currentActivityRef=" + this.currentActivityRef + ", screenShotData='" + this.screenShotData + "', userReloadCount=" + this.userReloadCount + ", targetPageRef='" + this.targetPageRef + "', viewTreeRecord='" + this.viewTreeRecord + "', hasPkgInstallOrDownload=" + this.hasPkgInstallOrDownload + ", crnFCPTime=" + this.crnFCPTime + ", interruptWhenAppInBackground=" + this.interruptWhenAppInBackground + ", recordPageRefDelay=" + this.recordPageRefDelay + ", watchEntryEvent=" + this.watchEntryEvent + '}';
    }

    /**
     * Callback that takes the total time and the entry itself; this class only holds it.
     */
    public interface WatchEntryEvent {
        void onWatchEntry(double totalTime, WatchEntry watchEntry);
    }
}
