/*
 * Tracks, for each activity keyed by its hash code, whether its page shows real content after
 * opening. beginWatch marks the activity in watchingActivities, sets the page type, posts a
 * timeout and picks a mode. H5 activity pages get no scan, other H5 pages and some CRN pages get a
 * one-off layoutHelper scan, and Flutter pages get nothing. All other pages get scheduleScan,
 * which runs scanViewTree every 60 ms until enough text is found. finishWatchingAt clears the
 * flag, stamps the finish time and notifies the listener; timeouts and load failures set an error
 * type first. checkWhiteScreen and the uploadScreenshot methods then share a captured bitmap
 * through the entry's render latch.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.apm.uiwatch.CTUIWatchRetryView;
import com.ctrip.apm.uiwatch.WatchEntryCollector;

import ctrip.android.service.upload.CTUploadFileCaptureHelper;
import ctrip.android.service.upload.CTUploadFileImageCallback;
import ctrip.android.service.upload.CTUploadFileImageModel;
import ctrip.android.whitescreen.WhiteScreenUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

/**
 * 页面监听
 */
public class UIWatchManager {
    /**
     * Holds the WatchEntry of each watched activity, keyed by hash code. beginWatch, the finish
     * paths and the record methods all do nothing when no entry is stored for a hash code.
     */
    public WatchEntryCollector entries = new WatchEntryCollector();
    private static final String TAG = "CTUIWatch";
    /**
     * The single shared manager, reached through getInstance by the static helpers and by
     * TimeoutRunnable.
     */
    public static final UIWatchManager instance = new UIWatchManager();
    public static boolean enabled = false;
    public static int defaultMinTextLength = 2;// 对于short策略关键字的定义最小长度
    public static int defaultMaxTextLength = 20;// 对于long策略关键字的定义最大长度

    /**
     * False by default. While it is false, checkWhiteScreen reports false and every upload method
     * returns null; setScreenshotEnabled turns it on.
     */
    public boolean screenshotEnabled;

    /**
     * Receives onWatchStart from beginWatch and onWatchResult from finishWatchingAt. When it is
     * null, watches run without notifications.
     */
    public PageWatchListener listener;
    /**
     * Sets of page base classes used by getPageType. A null set is skipped, and each class also
     * matches its subclasses.
     */
    public static Set<Class> h5Classes;
    public static Set<Class> crnClasses;
    public static Set<Class> flutterClasses;
    /**
     * Watch state and entries are keyed by Activity.hashCode().
     */
    public static Set<Integer> watchingActivities = new HashSet<>();
    /**
     * scanViewTree matches these by exact class, so subclasses of a listed class do not count as
     * direct-chain content.
     */
    public static List<Class> viewIgnoreClasses = new ArrayList<>();
    /**
     * Read only by isCheckTimeOut. The timeouts posted in beginWatch run whether or not this flag
     * is set.
     */
    public boolean timeoutCheckEnabled;
    public boolean checkEnabled;//测检开关
    /**
     * Entries whose URL contains any of these substrings are never finished or recorded.
     */
    public final CopyOnWriteArraySet<String> ignoredKeywords = new CopyOnWriteArraySet<>();
    /**
     * Short candidates must have exactly this length, and long candidates must be longer.
     */
    public int minTextLength = defaultMinTextLength;
    public int maxTextLength = defaultMaxTextLength;
    public boolean textCheckEnabled = true;
    /**
     * Texts containing any of these substrings are not counted as candidates.
     */
    public final CopyOnWriteArraySet<String> excludedKeywords = new CopyOnWriteArraySet<>();
    /**
     * Returned unchanged by shouldReportImmediately.
     */
    public boolean recording;
    /**
     * Shared by the layout-triggered scan and by every TimeoutRunnable this manager posts.
     */
    public ViewHelper layoutHelper = new ViewHelper();
    /**
     * Boundary in milliseconds between the short-stay and long-stay sampling rates in
     * shouldSample. A duration equal to it counts as short.
     */
    public long loadTimeThresholdMs;
    /**
     * Percentages used by shouldSample. 0 never samples and 100 always does. Values outside that
     * range behave like the nearer end: 150 always samples and -10 never does.
     */
    public int shortStayRate;
    public int longStayRate;
    public boolean retryEnabled;
    /**
     * Percentage used by shouldSampleH5, with the same 0 to 100 meaning as the stay rates.
     */
    public int h5SamplingRate;
    public boolean forceUpload;
    public boolean screenshotH5Block;// H5 页面不截图
    public static List<String> hintTexts = Arrays.asList("精彩即将呈现", "再试一次", "请检查网络设置后再试", "网络不给力_正在加载中");

    /**
     * Only the hash code is tested, so another activity with the same hash code also counts as
     * watching.
     */
    public static boolean isWatching(Activity activity) {
        if (watchingActivities.contains(activity.hashCode())) {
            LogUtil.i(TAG, activity.getClass().getName() + " is watching");
            return true;
        }
        return false;
    }

    public static UIWatchManager getInstance() {
        return instance;
    }
    /**
     * Without custom edge ignores, a copy is returned, so callers may change the result without
     * touching scanRect.
     */
    public static Rect getScanRect(WatchEntry watchEntry, Rect scanRect) {
        Rect defaultRect = new Rect(scanRect);
        // Callers in this class pass getDefaultScanRect(watchEntry) as scanRect, so both branches
        // give the same bounds there. The branch only changes the result for other rects.
        if (watchEntry != null && watchEntry.hasCustomEdgeIgnore()) {
            defaultRect = getDefaultScanRect(watchEntry);
        }
        return defaultRect;
    }

    /**
     * Called when a scan pass finds no text, so scanTexts from an earlier pass is not reported.
     * Any exception from the map is printed and swallowed.
     */
    public static void removeScanTexts(WatchEntry entry) {
        if (entry != null) {
            try {
                Map extMap = entry.getExtParams();
                if (extMap != null) {
                    extMap.remove("scanTexts");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For a 2400 px tall screen with top 0.1 and bottom 0.05, the result has top 240, bottom 2280
     * and the full width.
     */
    public static Rect getDefaultScanRect(WatchEntry watchEntry) {
        DisplayMetrics displayMetrics = FoundationContextHolder.getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Casting truncates the pixel count. For example, a 2400 px screen with a top ratio of
        // 0.333 ignores 799 px instead of 799.2.
        int topIgnore = (int) (screenHeight * watchEntry.getEdgeIgnoreTop());
        int bottomIgnore = (int) (screenHeight * watchEntry.getEdgeIgnoreBottom());
        Rect rect = new Rect();
        rect.top = topIgnore;
        rect.bottom = screenHeight - bottomIgnore;
        rect.left = 0;
        rect.right = screenWidth;
        return rect;
    }


    public PageConfig getDefaultHandler() {
        return null;
    }

    /**
     * A null activity counts as ignored. When pageRef is a framework or androidx Fragment, its
     * annotation is read instead of the activity's. Without the annotation, the entry's ignored
     * flag is left unchanged.
     */
    public final boolean applyIgnoreAnnotation(final Activity activity, final Object pageRef, WatchEntry entry) {
        if (activity == null) {
            return true;
        }
        Object page = activity;
        if (pageRef instanceof Fragment || pageRef instanceof androidx.fragment.app.Fragment) {
            page = pageRef;
        }
        // Runtime retention makes the annotation visible here. Because UIWatchIgnore is not marked
        // as inherited, only the class itself is checked, not its superclasses.
        UIWatchIgnore ignore = page.getClass().getAnnotation(UIWatchIgnore.class);
        if (ignore != null) {
            if (ignore.ignore()) {
                entry.setIgnoredWatcher(true);
                return true;
            } else {
                entry.setIgnoredWatcher(false);
                return false;
            }
        }
        return false;
    }

    public void onH5LoadFail(final Activity activity) {
        if (activity == null) {
            return;
        }
        WatchEntry entry = UIWatchManager.getInstance().getEntry(activity.hashCode());
        // The decor view tag is cleared before the entry lookup, so it is cleared even for
        // activities without an entry.
        activity.getWindow().getDecorView().setTag(8686975, null);
        if (entry == null) {
            return;
        }
        // The error fields are set before finishing so the listener receives them. The log send
        // happens even if finishWatching ignored the call.
        entry.setErrorType("h5-load-fail");
        entry.setPkgEndTime(System.currentTimeMillis());
        finishWatching(activity.hashCode());
        if (entry.getLogRenderSender() != null) {
            entry.getLogRenderSender().finish(true);
        }
    }

    /**
     * True only when timeout checks are on, the page is a RetryablePage, the entry timed out, and
     * nothing in the scan rect shows content.
     */
    public synchronized boolean isCheckTimeOut(WatchEntry watchEntry) {
        if (watchEntry == null || !timeoutCheckEnabled) {
            return false;
        }

        // getCurrentActivityRef is not null-checked here, so the entry must carry a reference. A
        // collected activity means no timeout.
        Activity activity = watchEntry.getCurrentActivityRef().get();
        if (activity == null) {
            return false;
        }
        if (!(activity instanceof RetryablePage)) {
            return false;
        }
        if (!"check-time-out".equalsIgnoreCase(watchEntry.getErrorType())) {
            return false;
        }
        // Custom edge ignores are applied through getScanRect, and each test against this rect is
        // then shifted by expandRect.
        Rect rect = getScanRect(watchEntry, getDefaultScanRect(watchEntry));
        View rootView = findDecorView(activity);
        return !hasVisibleContent(rect, rootView);
    }

    /**
     * Depth-first search with the same topmost-first order and occlusion pruning as scanViewTree.
     * Leaves decide through TargetPageRefHelper.isContentVisible.
     */
    public final boolean hasVisibleContent(Rect rect, View targetView) {//View Tree DFS
        // A view whose visible rect misses the scan rect, after expandRect shifts it by one pixel,
        // is pruned together with its subtree.
        if (!isIntersectingRect(rect, targetView)) {
            return false;
        }
        if (targetView instanceof ViewGroup) {
            List<Rect> rectLisr = new ArrayList<>();
            ViewGroup rootView = (ViewGroup) targetView;
            List<ViewInfo> list = getSortedChildNodes(rootView);
            for (ViewInfo info : list) {
                if (info == null) {
                    continue;
                }
                View childView = info.view;
                Rect childRect = new Rect();
                childView.getGlobalVisibleRect(childRect);
                if (isCovered(rectLisr, childRect)) {
                    continue;
                }
                if (hasVisibleContent(rect, childView)) {
                    return true;
                }
                // An opaque child is recorded only after its own subtree showed nothing. Later,
                // lower siblings lying wholly inside it are then skipped.
                if (isOpaque(childView)) {
                    rectLisr.add(childRect);
                }
            }
            return false;
        } else {
            return TargetPageRefHelper.isContentVisible(targetView);
        }
    }

    /** True when one of the opaque rects already collected (views drawn above) contains the child's rect. */
    private static boolean isCovered(List<Rect> opaqueRects, Rect childRect) {
        for (Rect globalRect : opaqueRects) {
            if (globalRect.contains(childRect)) {
                return true;
            }
        }
        return false;
    }

    /** A shown view with a fully opaque background (and alpha), which hides what lies under it. */
    private static boolean isOpaque(View view) {
        // Both the view alpha and the background alpha must be full. A half-transparent background
        // or a faded view therefore never hides siblings.
        return view.getBackground() != null && view.getAlpha() == 1f && view.getBackground().getAlpha() == 255 && view.isShown();
    }

    public final boolean isIntersectingRect(Rect rect, View targetView) {
        Rect globalVisibleRect = new Rect();
        targetView.getGlobalVisibleRect(globalVisibleRect);
        // Rect.intersects needs a positive overlap, so a view whose edge only touches the shifted
        // rect does not count.
        return Rect.intersects(globalVisibleRect, expandRect(rect));
    }

    /**
     * Unlike isIntersectingRect, this tests the rect as given, without the one-pixel shift, and it
     * also requires isViewShown.
     */
    public final boolean isVisibleWithin(Rect rect, View view) {
        Rect globalVisibleRect = new Rect();
        view.getGlobalVisibleRect(globalVisibleRect);
        return Rect.intersects(globalVisibleRect, rect) && isViewShown(view);
    }

    /**
     * Matches by substring, and null text is never ignored. Entry URLs that match make every
     * finish call only clear the watching flag and every record call a no-op.
     */
    public boolean isIgnoredText(String text) {
        if (text == null) {
            return false;
        }
        for (String ignored : ignoredKeywords) {
            if (ignored != null && text.contains(ignored)) {
                return true;
            }
        }
        return false;
    }

    /**
     * isShown needs the view and all its ancestors to be visible and attached.
     * getGlobalVisibleRect returns false when the view is fully clipped. Both must hold.
     */
    public final boolean isViewShown(View view) {
        if (!view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect);
    }

    public boolean shouldReportImmediately() {
        return recording;
    }

    /**
     * Only texts of exactly minTextLength characters qualify as short. With the default of 2, "OK"
     * qualifies and "Yes" does not. A text containing an excluded keyword is rejected and sets
     * ignorePixelReCheck on the entry.
     */
    public final boolean isShortTextCandidate(WatchEntry entry, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (text.length() != minTextLength) {
            return false;
        }
        for (String excluded : excludedKeywords) {
            if (text.contains(excluded)) {
                if (entry != null) {
                    entry.setIgnorePixelReCheck(true);
                }
                return false;
            }
        }
        return true;
    }

    public boolean isTextCheckEnabled() {
        return textCheckEnabled;
    }

    //是否开启像素白名单测检开关
    public final boolean isCheckEnabled() {
        return checkEnabled;
    }

    //是否开启重试开关
    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    /**
     * Long candidates must be longer than minTextLength. A text of at least maxTextLength
     * characters is accepted without the excluded-keyword check; shorter ones are rejected if they
     * contain an excluded keyword. With the defaults 2 and 20, a 10-character text holding an
     * excluded keyword is rejected, while a 25-character one is still accepted.
     */
    public final boolean isLongTextCandidate(WatchEntry entry, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (text.length() <= minTextLength) {
            return false;
        }
        if ((text.length() >= maxTextLength)) {
            return true;
        }
        // With no excluded keywords, every text between the two lengths is accepted. With the
        // defaults, that means any text of 3 to 19 characters.
        if (excludedKeywords.isEmpty()) {
            return true;
        }
        for (String excluded : excludedKeywords) {
            if (text.contains(excluded)) {
                if (entry != null) {
                    entry.setIgnorePixelReCheck(true);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Finishes only an active entry with a class name, a URL free of ignored keywords and a
     * positive start time. Any other call only clears the watching flag, so a second finish is
     * ignored.
     */
    public synchronized void finishWatching(int activityHashCode) {
        WatchEntry watchEntry = getEntry(activityHashCode);
        if (watchEntry == null) {
            return;
        }
        // 当任务结束时间是未知时间或者比开始时间还小，以当前时间为结束时间
        long finishTime = watchEntry.getFinishTime();
        if (finishTime == -1 || finishTime <= watchEntry.getStartTime()) {
            finishTime = System.currentTimeMillis();
        }
        // The corrected time then goes through the active-entry guards of finishWatchingAt.
        finishWatchingAt(activityHashCode, finishTime);
    }

    /**
     * The guards of finishWatching; the given finish time is stored as is, even if it is not
     * after the start time.
     */
    public synchronized void finishWatchingAt(int activityHashCode, long finishTime) {
        WatchEntry watchEntry = getActiveEntry(activityHashCode);
        if (watchEntry == null) {
            setWatching(activityHashCode, false);
            return;
        }
        // The watching flag is removed before the listener is notified, which stops the polling
        // scan.
        setWatching(activityHashCode, false);
        // Marking the entry inactive makes later record, completeWatch and finish calls for this
        // attempt do nothing.
        watchEntry.setActive(false);
        watchEntry.cancelTimeout();
        watchEntry.setFinishTime(finishTime);
        if (listener != null) {
            // The listener runs on the calling thread while this instance's lock is held.
            listener.onWatchResult(watchEntry);
        }
        LogUtil.i(TAG, watchEntry.toString());
    }

    /**
     * Applies only to H5 entries flagged to ignore picture-only content.
     */
    public final boolean shouldSampleH5(WatchEntry watchEntry) {
        if (watchEntry == null) {
            return false;
        }
        if (!"H5".equalsIgnoreCase(watchEntry.getPageType())) {
            return false;
        }
        if (!watchEntry.isIgnoreOnlyPicInH5()) {
            return false;
        }
        // random runs from 1 to 100, so the test passes h5SamplingRate percent of the time. With a
        // rate of 30, values 71 to 100 pass. A rate of 0 never samples and 100 always does.
        int random = new Random().nextInt(100) + 1;
        return random > (100 - h5SamplingRate);
    }

    public final boolean shouldSample(WatchEntry watchEntry) {
        if (watchEntry == null) {
            return false;
        }
        if (shouldSampleH5(watchEntry)) {
            return true;
        }
        // The duration includes the entry's time offset. At or below loadTimeThresholdMs the
        // short-stay rate applies; above it, the long-stay rate.
        long duration = watchEntry.getFinishTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset();
        // For example, with a 3000 ms threshold, a 2500 ms duration and a shortStayRate of 20, the
        // entry is sampled when random is 81 to 100.
        int random = new Random().nextInt(100) + 1;
        if (duration <= loadTimeThresholdMs) {
            return random > (100 - shortStayRate);
        }
        return random > (100 - longStayRate);
    }

    /**
     * Unlike the load-fail handlers, this acts only while the entry is still active.
     */
    public void completeWatch(final Activity activity) {
        if (activity == null) {
            return;
        }
        int hashCode = activity.hashCode();
        WatchEntry watchEntry = getEntry(hashCode);
        if (watchEntry == null) {
            return;
        }
        if (!watchEntry.isActive()) {
            return;
        }
        // The error type and end time are set before finishing so the listener sees them. The log
        // sender is reached only on this active path.
        watchEntry.setErrorType("user-leave-page");
        watchEntry.setPkgEndTime(System.currentTimeMillis());
        finishWatching(hashCode);
        if (watchEntry.getLogRenderSender() != null) {
            watchEntry.getLogRenderSender().finish(true);
        }
    }

    @NonNull
    public final List<ViewInfo> getSortedChildNodes(ViewGroup view) {
        if (view == null || view.getChildCount() == 0) {
            return Collections.emptyList();
        }

        final int count = view.getChildCount();

        List<ViewInfo> nodes = new ArrayList<>(count);
        ViewInfo node;
        // Children are listed from the last index down and then sorted by descending zIndex, which
        // equals the child index. The first node is therefore the child drawn on top. Visiting top
        // views first lets an opaque sibling seen earlier hide later, lower siblings whose visible
        // rect it fully contains.
        for (int i = count - 1; i >= 0; i--) {
            node = new ViewInfo();
            node.order = i;
            node.zIndex = i;
            node.view = view.getChildAt(i);
            nodes.add(node);
        }

        if (nodes.isEmpty()) {
            return Collections.emptyList();
        }
        // zIndex equals order for every node built here, so the sort keeps the descending index
        // order from the loop. The tie branch also falls back to descending order.
        Collections.sort(nodes, new Comparator<ViewInfo>() {
            @Override
            public int compare(ViewInfo o1, ViewInfo o2) {
                if (o2 == null || o2.zIndex == null) {
                    return 1;
                }
                if (o1 == null || o1.zIndex == null) {
                    return -1;
                } else {
                    if (o1.zIndex.equals(o2.zIndex)) {
                        return o2.order.compareTo(o1.order);
                    } else {
                        return o2.zIndex.compareTo(o1.zIndex);
                    }
                }
            }
        });
        return nodes;
    }

    /**
     * 记录内存
     */
    public void recordMemory(WatchEntry watchEntry) {
        // Both heap readings are taken at the moment of the call, so restartWatching refreshes
        // them for each new attempt.
        watchEntry.setUsedNativeHeap(DeviceUtil.getUsedNativeHeapMem());
        watchEntry.setUsedJavaHeap(DeviceUtil.getUsedJavaHeapMem());
        if (watchEntry.getLogRenderMemCollector() != null) {
            watchEntry.setLogRenderMemCollector(new PageWatchManager.MemoryMonitor(watchEntry));
        }
    }

    /**
     * Same guards as finishWatching: draw time is recorded only while the watch is active.
     */
    public void recordDrawTime(int activityHashCode) {
        WatchEntry watchEntry = getActiveEntry(activityHashCode);
        if (watchEntry == null) {
            return;
        }
        watchEntry.setDrawTime(System.currentTimeMillis());
    }

    /**
     * Same guards as finishWatching: completion time is recorded only while the watch is active.
     */
    public void recordCompleteTime(int activityHashCode) {
        WatchEntry watchEntry = getActiveEntry(activityHashCode);
        if (watchEntry == null) {
            return;
        }
        watchEntry.setPostAndDrawTime(System.currentTimeMillis());
    }

    /**
     * Same guards as finishWatching: counts are stored only while the watch is active.
     */
    public void recordTextCounts(int activityHashCode, int textViewCount, int directChainCount) {
        WatchEntry watchEntry = getActiveEntry(activityHashCode);
        if (watchEntry == null) {
            return;
        }
        watchEntry.setViewCounts(textViewCount, directChainCount);
    }

    public WatchEntry getEntry(int activityHashCode) {
        return entries.get(activityHashCode);
    }

    /**
     * The entry while its watch is active: it has a class name, a URL free of ignored keywords and
     * a positive start time; else null.
     */
    private WatchEntry getActiveEntry(int activityHashCode) {
        WatchEntry watchEntry = getEntry(activityHashCode);
        if (watchEntry == null || !watchEntry.isActive() || TextUtils.isEmpty(watchEntry.getClassName())
                || isIgnoredText(watchEntry.getUrl()) || watchEntry.getStartTime() <= 0) {
            return null;
        }
        return watchEntry;
    }

    public void removeEntry(int activityHashCode) {
        entries.remove(Integer.valueOf(activityHashCode));
    }

    /**
     * Returns when already watching, so a retry during an active watch does nothing. -1 marks the
     * draw and complete times as unknown for the new attempt.
     */
    public final void restartWatching(final Activity activity, final boolean shouldScrollToString, final boolean isActivityPage) {
        if (activity == null) {
            return;
        }
        if (isWatching(activity)) {
            return;
        }
        WatchEntry watchEntry = UIWatchManager.getInstance().getEntry(activity.hashCode());
        if (watchEntry == null) {
            return;
        }
        watchEntry.setActive(true);
        watchEntry.increaseUserReloadCount();
        watchEntry.setErrorType("");
        // checkTimes restarts at 0, so incrementCount counts only the scan passes of the new
        // attempt.
        watchEntry.checkTimes = 0;
        // A fresh start time keeps the new attempt's duration from including the time spent on the
        // failed one.
        watchEntry.setStartTime(System.currentTimeMillis());
        watchEntry.setDrawTime(-1);
        watchEntry.setPostAndDrawTime(-1);
        recordMemory(watchEntry);
        // beginWatch runs later rather than inside this call. It is given no pageRef, no callback
        // and a non-custom watch, so a timeout and a scan are set up again.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // With isDraw false, a native page is scanned through a plain post instead of
                // waiting for a draw.
                UIWatchManager.getInstance().beginWatch(activity, null, false, shouldScrollToString, false, isActivityPage, null);
            }
        });
    }

    public void scheduleScan(final WatchEntry watchEntry, final Activity activity, boolean isDraw, final boolean shouldScrollToString) {
        // Computed once when scheduling, so every pass of the loop reuses these bounds.
        final Rect defaultRect = getDefaultScanRect(watchEntry);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The scan runs only while the activity's hash code is in watchingActivities and
                // the entry is not a custom watch. It reschedules itself every 60 ms until content
                // is found. finishWatching removes the hash code, and that ends the loop.
                if (!(!watchingActivities.contains(activity.hashCode()) || watchEntry.isCustomWatch())) {
                    List<View> textViews = new ArrayList<>();
                    List<View> viewForDirectChain = new ArrayList<>();
                    List<View> longTextCandidates = new ArrayList<>();
                    List<View> shortTextCandidates = new ArrayList<>();
                    // checkTimes counts every pass, including passes that only wait for a missing
                    // decor view.
                    getInstance().incrementCount(activity.hashCode());
                    Rect rect = getScanRect(watchEntry, defaultRect);
                    View decorView = findDecorView(activity);
                    if (decorView == null) {
                        // The decor view is not available yet, so the scan retries in 60 ms.
                        ThreadUtils.postDelayed(this, 60);
                        return;
                    }
                    JSONObject viewTree = new JSONObject();
                    JSONArray rootArray = new JSONArray();
                    viewTree.put(decorView.getClass().getName(), rootArray);
                    if (!decorView.isShown()) {
                        addScanEntry(rootArray, "visible", Boolean.FALSE);
                    }
                    viewTree.put("ScanRect", "ScanRect == " + rect.toString());
                    // Reset on each pass, since scanViewTree only ever sets it to true.
                    watchEntry.setImageFallback(false);
                    // scanViewTree fills the four lists and the JSON tree. It returns true once a
                    // threshold is reached or a visible ignore-listed view is found.
                    boolean result = scanViewTree(watchEntry, activity, rect, decorView, textViews, viewForDirectChain, longTextCandidates, shortTextCandidates, viewTree, rootArray);
                    recordTextCounts(activity.hashCode(), textViews.size(), viewForDirectChain.size());
                    // Texts are joined with "_,_", and each plain text view contributes at most 10
                    // characters. When nothing is found, scanTexts from an earlier pass is
                    // removed.
                    if (textViews.size() > 0) {
                        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
                        StringBuilder sb = new StringBuilder();
                        for (View textView : textViews) {
                            // Text containers contribute all their texts through joinTexts, with
                            // no truncation. A plain text view showing "Hello world!" adds "Hello
                            // worl_,_".
                            if (TargetPageRefHelper.isTextContainer(textView)) {
                                List<String> scanTexts = TargetPageRefHelper.getTexts((TextContainer) textView);
                                sb.append(joinTexts(scanTexts));
                            } else if (TargetPageRefHelper.isTextView(textView)) {
                                String text = TargetPageRefHelper.getTextContent(textView);
                                sb.append(truncateText(text));
                                sb.append("_,_");
                            }
                        }
                        String result3 = sb.toString();
                        LogUtil.i(TAG, "scanTextViews:" + result3);
                        params.put("scanTexts", result3);
                        watchEntry.mergeExtParams(params);
                    } else {
                        LogUtil.i(TAG, "not found any valid text..");
                        removeScanTexts(watchEntry);
                    }
                    // On success, page-provided properties are merged before the end time is set
                    // and the watch finishes.
                    if (result) {
                        if (activity instanceof PixelOffsetProvider) {
                            watchEntry.mergeExtParams(((PixelOffsetProvider) activity).getProperties());
                        }
                        watchEntry.setPkgEndTime(System.currentTimeMillis());
                        getInstance().finishWatching(activity.hashCode());
                    } else {
                        // On failure, this pass's diagnostic tree is kept and the scan retried in
                        // 60 ms.
                        watchEntry.setViewTreeRecord(viewTree.toJSONString());
                        ThreadUtils.postDelayed(this, 60);
                    }
                }
            }
        };
        // With isDraw false, the first pass is posted at once. With isDraw true, a decor view is
        // needed and a draw time is recorded first.
        if (!isDraw) {
            ThreadUtils.post(runnable);
        } else if (findDecorView(activity) == null) {
            ThreadUtils.postDelayed(runnable, 60);
        } else {
            final ViewTreeObserver.OnDrawListener listener = new ViewTreeObserver.OnDrawListener() {
                @Override
                public void onDraw() {
                    LogUtil.e("UIWatch", "onDrawListener");
                    // recordDrawTime stores the time only while the entry is active.
                    getInstance().recordDrawTime(activity.hashCode());
                    final ViewTreeObserver.OnDrawListener drawListener = this;
                    // Removal is posted rather than done here because ViewTreeObserver does not
                    // allow removing an OnDrawListener inside its own onDraw callback. Until the
                    // posted removal runs, each draw overwrites the recorded draw time.
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(drawListener);
                        }
                    });
                }
            };
            activity.getWindow().getDecorView().getViewTreeObserver().addOnDrawListener(listener);
            // The draw listener is registered before this post, so the next draw is recorded. The
            // scan runnable is handed to UiPostTask together with shouldScrollToString.
            activity.getWindow().getDecorView().post(new UiPostTask(this, shouldScrollToString, activity, runnable));
        }
    }

    public final boolean scanViewTree(WatchEntry watchEntry, Activity activity, Rect rect, View view, List<View> textViews, List<View> viewForDirectChain, List<View> longTextCandidates, List<View> shortTextCandidates, JSONObject treeForThisView, JSONArray parentArray) {
        // Views outside the scan rect are logged and pruned together with their subtree.
        if (!isIntersectingRect(rect, view)) {
            Rect targetViewRect = new Rect();
            view.getGlobalVisibleRect(targetViewRect);
            addScanEntry(parentArray, "ScanIgnore", "Out of Region. targetViewRect == " + targetViewRect.toString());
            return false;
        }
        // A page counts as rendered once there is one long-text candidate or three short-text
        // candidates. Checking on entry, and again after each text, stops sibling and deeper
        // recursion as soon as a threshold is reached.
        if (longTextCandidates.size() >= 1 || shortTextCandidates.size() >= 3) {
            return true;
        }
        // A view is tried as a text container first, then as a text view, then as a view group. A
        // ViewGroup that is also a text container is therefore never descended into.
        if (TargetPageRefHelper.isTextContainer(view)) {
            List<String> textList = TargetPageRefHelper.getTexts((TextContainer) view);
            // Texts are written to the diagnostic tree even for views that are hidden or outside
            // the rect. Only visible views count toward the thresholds.
            addScanEntry(parentArray, "content", textList != null ? JSON.toJSONString(textList) : "");
            if (textList != null && !textList.isEmpty() && isVisibleWithin(rect, view)) {
                textViews.add(view);
                for (String text : textList) {
                    // Single-character texts are never candidates.
                    if (!TextUtils.isEmpty(text) && text.length() > 1) {
                        if (isLongTextCandidate(watchEntry, text)) {
                            longTextCandidates.add(view);
                        } else if (isShortTextCandidate(watchEntry, text)) {
                            shortTextCandidates.add(view);
                        }
                    }
                    if (longTextCandidates.size() >= 1 || shortTextCandidates.size() >= 3) {
                        return true;
                    }
                }
            }
        } else if (TargetPageRefHelper.isTextView(view)) {
            String text = TargetPageRefHelper.getTextContent(view);
            addScanEntry(parentArray, "content", text != null ? text : "");
            if (isVisibleWithin(rect, view)
                    && !TextUtils.isEmpty(text) && text.length() > 1) {
                textViews.add(view);
                if (isLongTextCandidate(watchEntry, text)) {
                    longTextCandidates.add(view);
                } else if (isShortTextCandidate(watchEntry, text)) {
                    shortTextCandidates.add(view);
                }
            }
            if (longTextCandidates.size() >= 1 || shortTextCandidates.size() >= 3) {
                return true;
            }
        } else if (view instanceof ViewGroup) {
            List<Rect> rectLisr = new ArrayList<>();
            ViewGroup rootView = (ViewGroup) view;
            List<ViewInfo> list = getSortedChildNodes(rootView);
            // An empty React surface only sets the flag; its children are still scanned.
            if (isReactSurfaceEmpty(rootView)) {
                watchEntry.setImageFallback(true);
            }
            JSONArray childArray = new JSONArray();
            treeForThisView.put(view.getClass().getName(), childArray);
            if (!view.isShown()) {
                addScanEntry(childArray, "visible", Boolean.FALSE);
            }
            for (ViewInfo info : list) {
                if (info == null) {
                    continue;
                }
                View childView = info.view;
                Rect childRect = new Rect();
                childView.getGlobalVisibleRect(childRect);
                if (isCovered(rectLisr, childRect)) {
                    continue;
                }
                JSONObject subview = new JSONObject();
                JSONArray subArray = new JSONArray();
                if (!childView.isShown()) {
                    addScanEntry(subArray, "visible", Boolean.FALSE);
                }
                subview.put(childView.getClass().getName(), subArray);

                boolean scanRst = scanViewTree(watchEntry, activity, rect, childView, textViews, viewForDirectChain, longTextCandidates, shortTextCandidates, subview, subArray);
                // The child's subtree is appended before the early return, so the diagnostic
                // record includes it.
                childArray.add(subview);
                if (scanRst) {
                    return true;
                }
                if (isOpaque(childView)) {
                    rectLisr.add(childRect);
                }
            }
        }
        // A visible view of an ignore-listed class counts as content on its own. It is checked
        // after the children, so it also applies to view groups.
        if (viewIgnoreClasses.contains(view.getClass()) && isVisibleWithin(rect, view)) {
            viewForDirectChain.add(view);
            return true;
        }
        return false;
    }

    /**
     * Each call appends a one-key object such as {"visible":false}. A null array drops the entry.
     */
    public final void addScanEntry(JSONArray array, String key, Object value) {
        if (array == null) {
            return;
        }
        JSONObject entry = new JSONObject();
        entry.put(key, value);
        array.add(entry);
    }

    /**
     * A React surface whose only child has zero width or height sets the image fallback flag. The
     * class is matched by name, so no React Native classes are referenced.
     */
    public final boolean isReactSurfaceEmpty(ViewGroup view) {
        if (view == null) {
            return false;
        }
        // The exact class name is compared, so subclasses of the surface are not matched.
        if (!"com.facebook.react.runtime.ReactSurfaceView".contentEquals(view.getClass().getName())) {
            return false;
        }
        if (view.getChildCount() != 1) {
            return false;
        }
        View childView = view.getChildAt(0);
        if (childView.getWidth() == 0 || childView.getHeight() == 0) {
            return true;
        }
        return false;
    }

    public void onSkipScan() {
        // do nothing
    }

    /**
     * The listener removes itself after its first callback. Each call therefore makes layoutHelper
     * scan the activity once, after the next global layout.
     */
    public void scanWithLayoutListener(final Activity activity) {
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutHelper.scanActivity(activity);
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Appends to the existing keywords; null is ignored.
     */
    public void addIgnoredKeywords(Set<String> keywordSet) {
        if (keywordSet != null) {
            this.ignoredKeywords.addAll(keywordSet);
        }
    }

    public void setLongStayRate(int longStayRate) {
        this.longStayRate = longStayRate;
    }

    public void setH5SamplingRate(int h5SamplingRate) {
        this.h5SamplingRate = h5SamplingRate;
    }

    /**
     * Callers must ensure an entry exists for the hash code; there is no null check.
     */
    public void incrementCount(int activityHashCode) {
        WatchEntry watchEntry = getEntry(activityHashCode);
        watchEntry.checkTimes++;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setShortStayRate(int shortStayRate) {
        this.shortStayRate = shortStayRate;
    }

    /**
     * Each text is followed by "_,_", including the last. A null or empty list gives "".
     */
    public String joinTexts(List<String> textList) {
        // For example, ["a", "b"] gives "a_,_b_,_".
        if (textList == null || textList.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String text : textList) {
            sb.append(text);
            sb.append("_,_");
        }
        return sb.toString();
    }

    /**
     * Changing this moves both thresholds: short texts must have exactly this length, and long
     * texts must exceed it.
     */
    public void setMinTextLength(int minTextLength) {
        this.minTextLength = minTextLength;
    }

    /**
     * scanCallback always receives false when the check is skipped. Because success returns early,
     * any stay under 2 seconds is skipped. For example, finish minus start plus offset of 1500 ms
     * gives 1.5. The pixel work then runs on a background thread.
     */
    public synchronized void checkWhiteScreen(final WatchEntry watchEntry, final ScanCallback scanCallback) {
        if (watchEntry == null || watchEntry.getCurrentActivityRef() == null) {
            scanCallback.onResult2(null, false);
            return;
        }
        if (!screenshotEnabled) {
            scanCallback.onResult2(null, false);
            return;
        }
        if (watchEntry.isSuccess()) {
            scanCallback.onResult2(null, false);
            return;
        }
        String errorType = watchEntry.getErrorType();
        double playTime = (watchEntry.getFinishTime() - watchEntry.getStartTime() + watchEntry.getTimeOffset()) / 1000.0;
        if (("user-leave-page".equalsIgnoreCase(errorType) || !watchEntry.isSuccess()) && playTime < 2) {
            scanCallback.onResult2(null, false);
            return;
        }
        Activity activity = watchEntry.getCurrentActivityRef().get();
        if (activity == null) {
            scanCallback.onResult2(null, false);
            return;
        }
        if (TextUtils.isEmpty(watchEntry.getClassName())) {
            scanCallback.onResult2(null, false);
            return;
        }
        if (isIgnoredText(watchEntry.getUrl())) {
            scanCallback.onResult2(null, false);
            return;
        }
        if (watchEntry.getStartTime() <= 0) {
            scanCallback.onResult2(null, false);
            return;
        }
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // If no capture is stored yet, this waits up to 2 seconds on the render latch.
                    // uploadScreenshot counts it down on capture, on upload result, or at once if
                    // the entry already succeeded.
                    Bitmap source = watchEntry.getBitmap();
                    if (source == null) {
                        // The result of await is not checked. After 2 seconds with no capture,
                        // source stays null and the check reports false.
                        watchEntry.getRenderLatch().await(2, TimeUnit.SECONDS);
                        source = watchEntry.getBitmap();
                    }
                    // The entry is checked again because it may have become successful while this
                    // thread waited.
                    if (watchEntry.isSuccess() ||
                            source == null ||
                            source.isRecycled() ||
                            !isTextCheckEnabled()) {
                        scanCallback.onResult2(null, false);
                        return;
                    }
                    // The RGB_565 copy uses 2 bytes per pixel. The captured bitmap is released
                    // right after copying; the finally block releases it again and recycles the
                    // copy on every path.
                    bitmap = source.copy(Bitmap.Config.RGB_565, false);
                    // Bitmap.copy returns null when the copy cannot be made, and that path reports
                    // false.
                    if (bitmap != null) {
                        watchEntry.releaseBitmap();
                        if (isCheckEnabledInternal()) {    //是否开启像素白名单测检开关
                            //测检裁剪规则
                            float topIgnore = watchEntry.getEdgeIgnoreTop();
                            float bottomIgnore = watchEntry.getEdgeIgnoreBottom();
                            // downSample is (int) (1 / 0.3) = 3. For a 1080x2340 bitmap with top
                            // 0.1 and bottom 0.05, sampleWidth is 360 and sampleHeight is (2340 -
                            // 117 - 234) / 3 = 663. removeTop becomes 0.03 and removeBottom 0.015.
                            float downScale = 0.3f;
                            int downSample = (int) (1 / downScale);

                            int fullWidth = bitmap.getWidth();
                            int fullHeight = bitmap.getHeight();

                            int sampleWidth = fullWidth / downSample;
                            int sampleHeight = (fullHeight - (int) (fullHeight * bottomIgnore) - (int) (fullHeight * topIgnore)) / downSample;

                            float removeTop = topIgnore * downScale;
                            float removeBottom = bottomIgnore * downScale;

                            // A false result from isWhiteScreen marks the entry successful, and a
                            // true result leaves it unsuccessful. Both branches record that the
                            // new pixel plan ran.
                            boolean isPixelHit = WhiteScreenUtil.isWhiteScreen(TargetPageRefHelper.cropBitmap(bitmap, topIgnore, bottomIgnore, downScale), sampleWidth, sampleHeight, removeTop, removeBottom, downScale);
                            if (!isPixelHit) {
                                LogUtil.d(TAG, "New Pixel check result: true");
                                watchEntry.setByNativeChange(true);
                                watchEntry.setNewPixelCheckPlan(true);
                                watchEntry.setSuccess(Boolean.TRUE);
                            } else {
                                watchEntry.setNewPixelCheckPlan(true);
                                LogUtil.d(TAG, "New Pixel check result: false");
                            }
                        } else {
                            // When isPixelBlank returns true, the entry is marked successful and
                            // flagged as changed by native code.
                            if (TargetPageRefHelper.isPixelBlank(bitmap, watchEntry.getEdgeIgnoreTop(), watchEntry.getEdgeIgnoreBottom(), watchEntry)) {
                                watchEntry.setByNativeChange(true);
                                watchEntry.setNewPixelCheckPlan(false);
                                watchEntry.setSuccess(Boolean.TRUE);
                            } else {
                                watchEntry.setNewPixelCheckPlan(false);
                            }
                        }
                        // true here means the pixel check ran, not that the page rendered. The
                        // outcome is held in watchEntry.isSuccess().
                        scanCallback.onResult2(null, true);
                    } else {
                        scanCallback.onResult2(null, false);
                    }
                } catch (Throwable e) {
                    // Any failure, including an interrupted wait, reports false. The finally block
                    // still frees both bitmaps.
                    scanCallback.onResult2(null, false);
                } finally {
                    watchEntry.releaseBitmap();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        });
    }

    public void setTextCheckEnabled(boolean textCheckEnabled) {
        this.textCheckEnabled = textCheckEnabled;
    }

    /**
     * Keeps the first 10 characters. Shorter or null text is returned unchanged.
     */
    public String truncateText(String text) {
        if (text != null && text.length() > 10) {
            return text.substring(0, 10);
        }
        return text;
    }

    public final boolean isCheckEnabledInternal() {
        return isCheckEnabled();
    }

    public void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }

    /**
     * All four edges move by +1, so the rect keeps its size and shifts one pixel right and down.
     * For example, (0, 240, 1080, 2280) becomes (1, 241, 1081, 2281). Null gives null.
     */
    public final Rect expandRect(Rect target) {
        if (target == null) {
            return null;
        }
        Rect ret = new Rect();
        ret.left = target.left + 1;
        ret.right = target.right + 1;
        ret.bottom = target.bottom + 1;
        ret.top = target.top + 1;
        return ret;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public void setTimeoutCheckEnabled(boolean timeoutCheckEnabled) {
        this.timeoutCheckEnabled = timeoutCheckEnabled;
    }

    public void setLoadTimeThresholdMs(long loadTimeThresholdMs) {
        this.loadTimeThresholdMs = loadTimeThresholdMs;
    }

    public void onCrnLoadFail(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Unlike onH5LoadFail, this leaves the decor view tag untouched.
        WatchEntry watchEntry = UIWatchManager.getInstance().getEntry(activity.hashCode());

        if (watchEntry == null) {
            return;
        }
        // Same order as onH5LoadFail: error fields first, finish, then send, whether or not the
        // finish took effect.
        watchEntry.setErrorType("crn-load-fail");
        watchEntry.setPkgEndTime(System.currentTimeMillis());
        finishWatching(activity.hashCode());
        if (watchEntry.getLogRenderSender() != null) {
            watchEntry.getLogRenderSender().finish(true);
        }
    }

    public void setScreenshotEnabled(boolean screenshotEnabled) {
        this.screenshotEnabled = screenshotEnabled;
    }

    /**
     * Adding a hash code already present, or removing one that is absent, has no effect, so the
     * calls need not be paired.
     */
    public void setWatching(int activityHashCode, boolean isWatching) {
        if (isWatching) {
            watchingActivities.add(activityHashCode);
        } else {
            watchingActivities.remove(activityHashCode);
        }
    }

    public void setForceUpload(boolean forceUpload) {
        this.forceUpload = forceUpload;
    }

    public void setScreenshotH5Block(boolean screenshotH5Block) {
        this.screenshotH5Block = screenshotH5Block;
    }

    /** Finishes the watch entry of the activity's page (see finishWatching). */
    public void finishWatchEntry(Activity activity) {
        if (activity == null) {
            return;
        }
        finishWatching(activity.hashCode());
    }

    /**
     * Applies the same entry guards as checkWhiteScreen, plus the H5 block, and returns null when
     * any guard stops it.
     */
    public synchronized String uploadScreenshot(WatchEntry entry) {
        if (entry == null) {
            return null;
        }
        if (entry.getCurrentActivityRef() == null) {
            return null;
        }
        if (!screenshotEnabled) {
            return null;
        }
        // This test is case-sensitive, unlike the equalsIgnoreCase page type checks elsewhere, so
        // only exactly "H5" is blocked.
        if (screenshotH5Block && "H5".equals(entry.getPageType())) {
            return null;
        }
        Activity activity = entry.getCurrentActivityRef().get();
        if (activity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entry.getClassName())) {
            return null;
        }
        if (isIgnoredText(entry.getUrl())) {
            return null;
        }
        if (entry.getStartTime() <= 0) {
            return null;
        }
        CTUploadFileImageModel model = new CTUploadFileImageModel();
        model.filename = CTUploadFileCaptureHelper.randomFileName("tti");
        model.channel = "bbz_baseframework";
        // The latch is created before capturing so a checkWhiteScreen waiter has something to
        // await. onCaptureResult stores the bitmap only while the entry is unsuccessful and its
        // bitmap not recycled. onResult counts down as well, so a failed upload does not hold the
        // waiter for the full 2 seconds.
        entry.createRenderLatch();
        CTUploadFileCaptureHelper.captureAndUploadSafely(activity, model, new CTUploadFileImageCallback() {
            @Override
            public void onCaptureResult(Bitmap bitmap) {
                if (!entry.isSuccess() && !entry.isBitmapRecycled()) {
                    entry.setBitmap(bitmap);
                    entry.getRenderLatch().countDown();
                }
            }

            @Override
            public void onResult(ResultStatus resultStatus, org.json.JSONObject jsonObject) {
                entry.getRenderLatch().countDown();
            }
        });
        // If the entry succeeded in the meantime, any waiter is released at once.
        if (entry.isSuccess()) {
            entry.getRenderLatch().countDown();
        }
        // The file name is generated before the upload, so a returned name does not mean the
        // upload finished.
        return model.filename;
    }

    /**
     * Replaces the whole set, and null leaves it empty.
     */
    public void setExcludedKeywords(Set<String> excludedKeywords) {
        this.excludedKeywords.clear();
        if (excludedKeywords != null) {
            this.excludedKeywords.addAll(excludedKeywords);
        }
    }

    /**
     * 0 means no code: no entry, a successful entry, a collected activity, or an activity that is
     * not a BusinessErrorPage.
     */
    public synchronized int getErrorCode(WatchEntry entry) {
        if (entry == null) {
            return 0;
        }
        if (entry.getCurrentActivityRef() == null) {
            return 0;
        }
        if (entry.isSuccess()) {
            return 0;
        }
        Activity activity = entry.getCurrentActivityRef().get();
        if (activity == null) {
            return 0;
        }
        if (!(activity instanceof BusinessErrorPage)) {
            return 0;
        }
        return ((BusinessErrorPage) activity).getBusinessErrorCode();
    }

    /**
     * Texts at or above this length skip the excluded-keyword check in isLongTextCandidate.
     */
    public void setMaxTextLength(int maxTextLength) {
        this.maxTextLength = maxTextLength;
    }

    public synchronized String uploadScreenshotIfNeeded(WatchEntry entry) {
        if (entry == null) {
            return null;
        }
        if (entry.getCurrentActivityRef() == null) {
            return null;
        }
        if (!screenshotEnabled) {
            return null;
        }
        // A successful entry never uploads from here, whatever its duration.
        if (entry.isSuccess()) {
            return null;
        }
        String errorType = entry.getErrorType();
        double playTime = (entry.getFinishTime() - entry.getStartTime() + entry.getTimeOffset()) / 1000.0;
        // Only user-leave-page stays under 2 seconds are skipped here. For example, 1500 ms gives
        // a playTime of 1.5.
        if ("user-leave-page".equalsIgnoreCase(errorType) && playTime < 2) {
            return null;
        }
        // Java monitors are reentrant, so calling the synchronized uploadScreenshot while holding
        // this lock does not block.
        return uploadScreenshot(entry);
    }

    public void setListener(PageWatchListener listener) {
        this.listener = listener;
    }

    public synchronized String uploadScreenshotIfSampled(WatchEntry entry) {
        if (entry == null) {
            return null;
        }
        if (entry.getCurrentActivityRef() == null) {
            return null;
        }
        if (!screenshotEnabled) {
            return null;
        }
        // shouldSample draws a new random number on each call, so repeated calls for the same
        // entry can give different answers.
        if (shouldSample(entry)) {
            return uploadScreenshot(entry);
        }
        return null;
    }

    /**
     * The retry view is shown only for RetryablePage activities whose entry ended with
     * check-time-out.
     */
    public synchronized void showRetryView(WatchEntry watchEntry, final boolean shouldScrollToString, final boolean isActivityPage) {
        if (watchEntry == null) {
            return;
        }
        // Unlike the upload methods, this does not null-check the activity reference, so the entry
        // must carry one.
        final Activity activity = watchEntry.getCurrentActivityRef().get();
        if (activity == null) {
            return;
        }
        if (!(activity instanceof RetryablePage)) {
            return;
        }
        if (!"check-time-out".equalsIgnoreCase(watchEntry.getErrorType())) {
            return;
        }
        // Requires the decor view to be a FrameLayout; the cast fails otherwise.
        final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        final CTUIWatchRetryView retryView = new CTUIWatchRetryView(activity);
        retryView.initView("加载未成功", "再试一次", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry view is removed first. Watching restarts only if refreshPage reports a
                // reload.
                decorView.removeView(retryView);
                // refreshPage runs after the view is removed. A page that reports no reload is
                // therefore left without a retry view.
                boolean hasReload = ((RetryablePage) activity).refreshPage();
                if (!hasReload) {
                    return;
                }
                restartWatching(activity, shouldScrollToString, isActivityPage);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        decorView.addView(retryView, params);
    }

    public String getPageType(Activity activity, Class<?> pageClass) {
        // An explicit type from ActivityWatchable wins only if it is one of the four known values.
        // Otherwise the class sets are checked in the order H5, CRN, Flutter, with subclasses
        // matching. The default is Native.
        if (activity instanceof ActivityWatchable && !TextUtils.isEmpty(((ActivityWatchable) activity).uiWatchPageType())) {
            String uiWatchType = ((ActivityWatchable) activity).uiWatchPageType();
            if ("CRN".equals(uiWatchType) || "H5".equals(uiWatchType) || "Native".equals(uiWatchType) || "Flutter".equals(uiWatchType)) {
                return uiWatchType;
            }
        }
        if (h5Classes != null) {
            for (Class clazz : h5Classes) {
                if (clazz != null) {
                    if (clazz.isAssignableFrom(pageClass)) {
                        return "H5";
                    }
                }
            }
        }
        if (crnClasses != null) {
            for (Class clazz : crnClasses) {
                if (clazz != null) {
                    if (clazz.isAssignableFrom(pageClass)) {
                        return "CRN";
                    }
                }
            }
        }
        if (flutterClasses != null) {
            for (Class clazz : flutterClasses) {
                if (clazz != null) {
                    if (clazz.isAssignableFrom(pageClass)) {
                        return "Flutter";
                    }
                }
            }
        }
        return "Native";
    }

    public void onCheckTimeOut(final int ref, final String logViewTree) {
        // TimeoutRunnable calls this with the activity hash code and a view tree record of the
        // decor view.
        final WatchEntry watchEntry = getEntry(ref);
        if (watchEntry == null) {
            return;
        }

        // A Flutter entry that is already inactive only has its watch flag and timeout cleared. No
        // error type is set and no log is sent.
        if ("Flutter".equals(watchEntry.getPageType()) && !watchEntry.isActive()) {
            setWatching(ref, false);
            watchEntry.setActive(false);
            watchEntry.cancelTimeout();
            return;
        }

        // Error type, end time and view tree are set before finishWatching so the listener sees
        // them. The log sender runs even if finishWatching returned early.
        watchEntry.setErrorType("check-time-out");
        watchEntry.setPkgEndTime(System.currentTimeMillis());
        watchEntry.setExceptionPage(logViewTree);
        finishWatching(ref);
        if (watchEntry.getLogRenderSender() != null) {
            watchEntry.getLogRenderSender().finish(true);
        }
    }

    public void beginWatch(final Activity activity, final Object pageRef, final boolean isCustomWatching, final boolean shouldScrollToString, final boolean isDraw, final boolean isActivityPage, PageWatchManager.WatchCallback watchCallback) {
        if (entries == null) {
            return;
        }
        // activity is dereferenced without a null check, so callers must pass a non-null activity.
        WatchEntry watchEntry = entries.get(activity.hashCode());
        if (watchEntry == null) {
            return;
        }
        // 仅注解封禁
        if (applyIgnoreAnnotation(activity, pageRef, watchEntry)) {
            LogUtil.i(TAG, activity.getClass().getName() + " is UIWatchIgnore");
            return;
        }
        if (isWatching(activity)) {
            LogUtil.i(TAG, activity.getClass().getName() + " is watching");
            return;
        }
        // The page is marked watching before the custom-watch return. Custom watches therefore
        // stay in the set but get no listener call, timeout or scan here.
        setWatching(activity.hashCode(), true);
        // 先设置页面类型
        String pageType = getPageType(activity, activity.getClass());
        watchEntry.setPageType(pageType);
        // The log sender from an earlier attempt is dropped, so the finish paths send nothing
        // until a new one is set.
        watchEntry.setLogRenderSender(null);
        // CRN pages start their load step at crn_create_view.
        if ("CRN".equals(pageType)) {
            watchEntry.setCrnLoadStep("crn_create_view");
        }
        if (isCustomWatching) {
            watchEntry.setWasCustomWatch(true);
            return;
        }
        if (listener != null) {
            listener.onWatchStart();
        }
        // Any earlier timeout is cancelled first. H5 pages get 15000 ms before TimeoutRunnable
        // fires, and other types get 10000 ms.
        watchEntry.cancelTimeout();
        if (StringUtil.equalsIgnoreCase(pageType, "H5")) {
            watchEntry.postTimeout(15000, new TimeoutRunnable(activity, layoutHelper));
        } else {
            watchEntry.postTimeout(10000, new TimeoutRunnable(activity, layoutHelper));
        }
        watchEntry.setPkgStartTime(System.currentTimeMillis());

        boolean isForceLayoutScan = false;

        if (StringUtil.equalsIgnoreCase(pageType, "H5")) {
            isForceLayoutScan = true;
        } else if (StringUtil.equalsIgnoreCase(pageType, "CRN") && !shouldScrollToString) {
            isForceLayoutScan = true;
        }
        boolean isActivityH5Page = false;
        if (StringUtil.equalsIgnoreCase(pageType, "H5") && isActivityPage) {
            isActivityH5Page = true;
        }
        // The callback runs before the scan mode is chosen, including for pages that get no scan.
        if (watchCallback != null) {
            // Runs once for each started, non-custom watch, before any scan is scheduled.
            watchCallback.onComplete();
        }
        // H5 activity pages get no scan here. Their watch ends by the timeout or by a call such as
        // onH5LoadFail.
        if (isActivityH5Page) {
            onSkipScan();
            return;
        }
        // H5 pages, and CRN pages without shouldScrollToString, are handed to layoutHelper after
        // the first global layout instead of the polling scan.
        if (isForceLayoutScan) {
            scanWithLayoutListener(activity);
            return;
        }
        // Flutter pages rely on the timeout alone.
        if ("Flutter".equals(pageType)) {
            return;
        }
        scheduleScan(watchEntry, activity, isDraw, shouldScrollToString);
    }

    public final View findDecorView(Activity activity) {
        if (activity == null) {
            return null;
        }
        // Any exception while reading the window or the decor view is printed and turned into
        // null, which scheduleScan treats as not ready yet.
        try {
            if (activity.getWindow() != null) {
                return activity.getWindow().getDecorView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * checkWhiteScreen always passes null as url.
     */
    public interface ScanCallback {
        void onResult2(String url, boolean result);
    }

    /**
     * A non-static inner class, so each node keeps a reference to the manager. order and zIndex
     * are boxed, which is why the comparator checks them for null.
     */
    public class ViewInfo {
        public View view;
        public Integer order;
        public Integer zIndex;
    }

    /**
     * The activity is held weakly so a pending timeout does not keep a destroyed activity alive.
     * If it has been collected, the timeout does nothing.
     */
    public static class TimeoutRunnable implements Runnable {
        public final WeakReference<Activity> activityRef;
        public ViewHelper helper;

        public TimeoutRunnable(Activity activity, ViewHelper helper) {
            this.activityRef = new WeakReference<>(activity);
            this.helper = helper;
        }

        @Override
        public void run() {
            Activity activity = this.activityRef.get();
            if (activity != null) {
                // The view tree record is built when the timeout fires, and onCheckTimeOut stores
                // it as the entry's exception page.
                UIWatchManager.getInstance().onCheckTimeOut(activity.hashCode(), ViewHelper.buildViewTreeRecord(activity.getWindow().getDecorView()));
            }
        }
    }
}
