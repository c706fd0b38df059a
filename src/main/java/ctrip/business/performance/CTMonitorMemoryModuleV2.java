/*
 * Samples Java heap and native heap usage on a fixed timer and at each UBT page-view callback, and
 * turns those samples into "o_mem_warning" metrics plus a per-page summary. The timer appends one
 * MemoryInfo per tick to a bounded list and, once enough samples exist, checks the newest window
 * for rapid growth or high usage. Each page view compares the new snapshot with the one taken at
 * the previous page view, reports a large jump, and rebuilds the summary for the page just left.
 * Event counters, peak values and page indices are shared between the timer thread and the
 * page-view callback and are reset at every page view.
 */
package ctrip.business.performance;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Debug;

import androidx.annotation.NonNull;

import com.ctrip.ubt.mobile.UBTBusinessManager;
import com.google.gson.Gson;

import ctrip.business.performance.config.CTMonitorMemoryConfigV2;
import ctrip.business.performance.util.FormatUtils;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.PerformanceUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Takes an enabled configuration through start(); stop() does nothing, so the timer and the
 * registered listeners stay active for the life of the process.
 */
public class CTMonitorMemoryModuleV2 implements CTMonitorModule, CTMonitorPageSummary {

    private static final String TAG = "CTMonitorMemoryModuleV2";
    /**
     * Supplies every threshold, the window size, the list capacity and the sampling period used by
     * this class.
     */
    private final CTMonitorMemoryConfigV2 mConfig;
    /**
     * Rolling history of timer samples, oldest first; it is created only in start(), so it stays
     * null when monitoring is disabled.
     */
    private List<MemoryInfo> dataList;
    /**
     * Snapshot taken at the most recent page view, used as the "enter" baseline of the current
     * page; it starts as a default object with zero memory fields.
     */
    private volatile MemoryInfo lastMemoryInfo = new MemoryInfo();
    private volatile MemoryInfo lastPageRefMemoryInfo = new MemoryInfo();

    /**
     * Sequence numbers of each warning kind within the current page; the page-view callback resets
     * all three to 1.
     */
    private volatile int page_index_oom = 1;
    private volatile int page_index_growth = 1;
    private volatile int page_index_high = 1;

    // 前台页面id
    private volatile String currentPageId = "";
    // 页面事件监控上报
    private volatile int current_page_index_speed = 0;
    /**
     * Counts timer ticks on the current page whose newest sample grew past the large-memory
     * limits; it is copied into the summary and zeroed at each page view.
     */
    private volatile int current_page_index_large_memory = 0;
    /**
     * Counts onLowMemory callbacks since the last page view.
     */
    private volatile int low_memory_count = 0;
    //页面内存信息
    private Map<String, Object> pageMemoryInfo = new ConcurrentHashMap<>();

    /**
     * Peak Java and native usage on the current page, chosen as the sample with the largest
     * combined total rather than each maximum taken separately.
     */
    private volatile double maxJavaMemory = 0;
    private volatile double maxNativeMemory = 0;


    public CTMonitorMemoryModuleV2(CTMonitorMemoryConfigV2 config) {
        mConfig = config;
    }

    @Override
    public void start() {
        // When disabled, no listener, timer or list is created, and the page summary stays an
        // empty map.
        if (!mConfig.isEnabled()) {
            return;
        }

        LogUtil.addUBTPageViewListener(new UBTBusinessManager.IUBTExtraKeyDataListener() {
            @Override
            public void onResult(String s, Map<String, String> map) {

                // Warning numbering restarts for the new page before any of the steps below run.
                page_index_oom = 1;
                page_index_growth = 1;
                page_index_high = 1;
                //获取最新页面内存信息
                MemoryInfo memoryInfo = getCurrentMemoryInfo();
                final Map<String, String> pageInfo = UBTLogPrivateUtil.getCurrentPageInfo();
                if (pageInfo != null && pageInfo.size() >0){
                    // Updated before the summary is rebuilt, so the timer's same-page checks
                    // compare later samples against the new page.
                    currentPageId = pageInfo.get("page");
                }

                //上报页面跟踪
                reportPageTraceIfNeed(memoryInfo,lastMemoryInfo);
                //记录页面内存情况
                addPageMenoryInfoIfNeed(memoryInfo,lastMemoryInfo);
                // Must run after both calls above, which treat the old field value as the page's
                // entry snapshot; assigning it earlier would make enter and exit the same object.
                lastMemoryInfo = memoryInfo;
            }
        });

        //注册低内存监听
        initLowMemoryMonitor();
        // Capacity hint only; the list is trimmed by hand below.
        dataList = new ArrayList<>(mConfig.getListMaxSize());
        // First tick runs at once, then every getCheckedTimeInterval() milliseconds on the Timer's
        // single background thread, which is the only code that reads or writes dataList.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                MemoryInfo memoryInfo = getCurrentMemoryInfo();
                // Increments are measured against the previous sample; the first sample keeps zero
                // increments and rates. Example: last Java used 100, now 120 gives javaIncTotal 20
                // and javaIncRate 0.2.
                if(dataList != null && dataList.size()>0 ){
                    MemoryInfo last = dataList.get(dataList.size() - 1);
                    memoryInfo.setJavaIncTotal(FormatUtils.formatDouble(MemoryInfo.getJavaUsedMemory2(memoryInfo) - MemoryInfo.getJavaUsedMemory2(last)));
                    memoryInfo.setJavaIncRate(FormatUtils.formatDouble(MemoryInfo.getJavaIncTotal2(memoryInfo) / MemoryInfo.getJavaUsedMemory2(last)));
                    memoryInfo.setNativeIncTotal(FormatUtils.formatDouble(MemoryInfo.getNativeUsedMemory2(memoryInfo) - MemoryInfo.getNativeUsedMemory2(last)));
                    memoryInfo.setNativeIncRate(FormatUtils.formatDouble(MemoryInfo.getNativeIncTotal2(memoryInfo) / MemoryInfo.getNativeUsedMemory2(last)));
                }
                // Replaces both peaks together only when this sample's combined total beats the
                // stored combined peak.
                if(memoryInfo != null &&
                        MemoryInfo.getJavaUsedMemory2(memoryInfo)+ MemoryInfo.getNativeUsedMemory2(memoryInfo) > maxJavaMemory + maxNativeMemory){
                    maxJavaMemory = MemoryInfo.getJavaUsedMemory2(memoryInfo);
                    maxNativeMemory = MemoryInfo.getNativeUsedMemory2(memoryInfo);
                }
                dataList.add(memoryInfo);
                // Adding first and then dropping the oldest keeps the size at most
                // getListMaxSize().
                if(dataList != null &&  dataList.size() > mConfig.getListMaxSize()){
                    dataList.remove(0);
                }
                // The window check runs on every tick, including ticks where no warning follows.
                if(memoryInfo != null){
                    reportTrace();
                }

            }
        },0,mConfig.getCheckedTimeInterval());
    }

    @Override
    public void stop() {

    }

    private HashMap<String, Object> genCommonPageInfo(){

        HashMap<String, Object> commonMap = new HashMap<>();
        commonMap.put("thransactionID", PerformanceUtil.thransactionID);
        commonMap.put("pageId", CTMonitorContext.getPageId());
        commonMap.putAll(CTMonitorContext.getPageMetaInfo());
        return commonMap;
    }

    /**
     * 根据最近的内存采样判断是否需要上报内存异常
     */
    private void reportTrace()
    {
        // Nothing is checked until at least getReportThreshold() samples exist.
        if (null == dataList || dataList.size() == 0){
            return ;
        }
        if(dataList.size() < mConfig.getReportThreshold()){
            return;
        }
        int index = dataList.size();
        // A view over the newest getReportThreshold() samples; it is read only within this call,
        // before the next tick changes the list.
        List<MemoryInfo> memoryInfoList = dataList.subList(index - mConfig.getReportThreshold(),index );
        boolean isJavaMemoryFlood = false;
        boolean isNativeMemoryFlood = false;
        // These flags stay true only if no sample in the window has a negative increment; a zero
        // increment keeps them true.
        boolean isNativeIncTotalPositive = true;
        boolean isJavaIncTotalPositive = true;
        double javaMemoryTotalRate = 0;
        double nativeMemoryTotal = 0;
        double nativeIncTotal = 0;
        double javaIncTotal = 0;

        // The sums divided by the window size give average rates and average native usage; the
        // increment sums give total growth across the window.
        for(MemoryInfo info : memoryInfoList){

            javaIncTotal += MemoryInfo.getJavaIncTotal2(info);
            nativeIncTotal += MemoryInfo.getNativeIncTotal2(info);
            javaMemoryTotalRate += MemoryInfo.getJavaUsedRate2(info);
            nativeMemoryTotal += MemoryInfo.getNativeUsedMemory2(info);

            if(MemoryInfo.getNativeIncTotal2(info) < 0)
            {
                isNativeIncTotalPositive = false;
            }
            if(MemoryInfo.getJavaIncTotal2(info) < 0)
            {
                isJavaIncTotalPositive = false;
            }
        }
        //累加页面内存异常事件数量
        addPageMemoryUsageExceptionListIfNeed(memoryInfoList);

        //每秒内存增长速度
        double native_mem_speed = FormatUtils.formatDouble(nativeIncTotal/(mConfig.getReportThreshold()*mConfig.getCheckedTimeInterval()/1000));
        double java_mem_speed = FormatUtils.formatDouble(javaIncTotal/(mConfig.getReportThreshold()*mConfig.getCheckedTimeInterval()/1000));

        //内存异常情况上报
        //内存占比快速增长
        if(javaMemoryTotalRate >= (mConfig.getReportThreshold() * mConfig.getJavaStartRapidGrowthThreshold()) &&
                java_mem_speed >= mConfig.getJavaRapidGrowthThreshold() ){
            // A Java flood needs the average used rate at or above the start threshold and the
            // growth speed at or above its limit. Example: with a window of 5 and a start
            // threshold of 0.6, the rates must sum to at least 3.0.
            isJavaMemoryFlood = true;
        }
        // Native uses average used memory rather than a rate, compared the same way through the
        // window-size multiple.
        if(nativeMemoryTotal >= (mConfig.getReportThreshold() * mConfig.getNativeStartRapidGrowthThreshold()) &&
                native_mem_speed >= mConfig.getNativeRapidGrowthThreshold()){
            isNativeMemoryFlood = true;
        }
        // At most one rapid-growth warning per tick; memory_type names which heap or heaps
        // triggered it.
        if (isJavaMemoryFlood || isNativeMemoryFlood) {
            Map<String,Object> tagMap = new HashMap<>();
            tagMap.putAll(genCommonPageInfo());

            String memory_type = "";
            if (isJavaMemoryFlood && isNativeMemoryFlood){
                memory_type = "All";
            }else if (isJavaMemoryFlood){
                memory_type = "Java";
            }else if (isNativeMemoryFlood){
                memory_type = "Native";
            }
            tagMap.put("memory_type", memory_type);
            tagMap.put("event_id","rapid_memory_growth");
            //页面事件序号
            tagMap.put("page_index",page_index_growth);
            tagMap.put("java_mem_speed", java_mem_speed);
            tagMap.put("native_mem_speed",native_mem_speed);
            //内存现场
            if(index > mConfig.getReportSize())
            {
                // Attaches the newest getReportSize() samples as JSON, or the whole list when it
                // holds no more than that.
                tagMap.put("memoryList", new Gson().toJson(dataList.subList(index - mConfig.getReportSize(),index )));
            }
            else{
                tagMap.put("memoryList", new Gson().toJson(dataList));
            }
            //增加页面快速增长序号
            page_index_growth++;
            // page_index_growth has already been advanced, so the next growth warning on this page
            // carries the next number.
            LogUtil.d(TAG,"o_mem_warning" + tagMap);
            //上报发生内存异常及内存异常前数据
            UBTLogUtil.logMetric("o_mem_warning", 1, tagMap);
            // Counts this growth warning toward the page summary only if the whole window was
            // sampled on the current page.
            addPageExceptionListIfNeed(memoryInfoList);
        }

        // 内存占比过高

        boolean isJavaUsedMemory;
        // High-usage checks use the same window averages against separate limits and are
        // independent of the growth check, so one tick can log both kinds.
        isJavaUsedMemory = javaMemoryTotalRate >= (mConfig.getReportThreshold() * mConfig.getJavaRate());
        boolean isNativeUsedMemory;
        isNativeUsedMemory = nativeMemoryTotal >= (mConfig.getReportThreshold() * mConfig.getNativeUsed());

        if (isJavaUsedMemory || isNativeUsedMemory) {

            //内存现场
            HashMap<String,Object> tagMap = new HashMap<>();
            tagMap.putAll(genCommonPageInfo());
            // Same memory-list selection as the growth warning above.
            if(index > mConfig.getReportSize())
            {
                tagMap.put("memoryList", new Gson().toJson(dataList.subList(index - mConfig.getReportSize(),index )));
            } else {
                tagMap.put("memoryList", new Gson().toJson(dataList));
            }
            // Averages are the window sums divided by the window size; native_average_mem_rate
            // carries average native used memory, not a ratio.
            tagMap.put("java_average_mem_rate",FormatUtils.formatDouble(javaMemoryTotalRate/mConfig.getReportThreshold()));
            tagMap.put("native_average_mem_rate",FormatUtils.formatDouble(nativeMemoryTotal/mConfig.getReportThreshold()));
            tagMap.put("java_mem_growth_speed",java_mem_speed);
            tagMap.put("native_mem_growth_speed",native_mem_speed);
            // One tagMap serves both heaps, so when both exceed their limits the native block
            // overwrites memory_type, event_id and page_index, and the metric is logged twice.
            if (isJavaUsedMemory) {
                tagMap.put("memory_type", "Java");
                // "oom" is chosen when Java usage never dropped inside the window, otherwise
                // "high_memory". The oom and high counters are shared across heaps, so Java gets n
                // and native gets n+1 in the same tick.
                if (isJavaIncTotalPositive) {
                    tagMap.put("event_id", "oom");
                    tagMap.put("page_index", page_index_oom);
                    page_index_oom++;
                } else {
                    tagMap.put("event_id", "high_memory");
                    tagMap.put("page_index", page_index_high);
                    page_index_high++;
                }
                UBTLogUtil.logMetric("o_mem_warning", 1, tagMap);
            }

            // Runs after the Java log call has already sent its copy of the tags.
            if (isNativeUsedMemory) {
                tagMap.put("memory_type", "Native");

                if (isNativeIncTotalPositive) {
                    tagMap.put("event_id", "oom");
                    tagMap.put("page_index", page_index_oom);
                    page_index_oom++;
                } else {
                    tagMap.put("event_id", "high_memory");
                    tagMap.put("page_index", page_index_high);
                    page_index_high++;
                }
                UBTLogUtil.logMetric("o_mem_warning", 1, tagMap);
            }
        }
    }

    private void reportEvent(String event,Map<String,Object> tagMap){
        // Forwards the event and the same tag map to every listener registered in
        // CTMonitorContext; a null listener list sends nothing.
        List<CTMonitorEventListener> listeners = CTMonitorContext.getEventListeners();
        if (listeners == null){
            return;
        }
        for (CTMonitorEventListener listener : listeners){
            listener.onEvent(event,tagMap);
        }
    }

    private MemoryInfo getCurrentMemoryInfo(){

        // Each sample is tagged with the page active at sampling time; it stays an empty string
        // when no page info is available.
        Map<String,String> currentPageInfo = UBTLogPrivateUtil.getCurrentPageInfo();
        String pageId = "" ;
        if(currentPageInfo != null && currentPageInfo.size() > 0){
            pageId = currentPageInfo.get("page");
        }
        double javaMemoryRate;
        // Used fraction of the maximum Java heap. Positive values are rounded half-up to three
        // places; for example, 300 of 512 gives 0.5859375, which becomes 0.586.
        javaMemoryRate = DeviceUtil.getUsedJavaHeapMem() * 1.0f / Runtime.getRuntime().maxMemory();
        if (javaMemoryRate > 0) {
            BigDecimal decimal = new BigDecimal(javaMemoryRate);
            decimal = decimal.setScale(3, BigDecimal.ROUND_HALF_UP);
            javaMemoryRate = decimal.doubleValue();
        }

        // The used value stored below comes from a separate read from the one used for the rate.
        long usedJavaMemory = DeviceUtil.getUsedJavaHeapMem();
        long javaMaxMemory = Runtime.getRuntime().maxMemory();
        long nativeUsedMemory = Debug.getNativeHeapAllocatedSize();
        long nativeTotalMemory = Debug.getNativeHeapSize();
        // The new object stamps its own creation time in seconds.
        MemoryInfo info = new MemoryInfo();
        info.setPageId(pageId);
        info.setJavaUsedRate(javaMemoryRate);
        info.setJavaUsedMemory(FormatUtils.formatMemorySize(usedJavaMemory));
        info.setJavaMaxMemory( FormatUtils.formatMemorySize(javaMaxMemory));
        info.setNativeUsedMemory(FormatUtils.formatMemorySize(nativeUsedMemory));
        info.setNativeTotalMemory(FormatUtils.formatMemorySize(nativeTotalMemory));
        // Combined used memory is formatted from the raw byte sum, so it is not the sum of the two
        // formatted fields.
        info.setAllUsedMemory(FormatUtils.formatMemorySize((usedJavaMemory + nativeUsedMemory)));
        return info;
    }

    /**
     * 监听前台页面内存信息，如果增量超过阈值则上报
     */
    private void reportPageTraceIfNeed(MemoryInfo exitMemoryInfo, MemoryInfo enterMemoryInfo){

            // Here "exit" is the new snapshot and "enter" is the snapshot from the previous page
            // view.
            if(exitMemoryInfo == null || enterMemoryInfo == null){
                return ;
            }
            // Only growth is reported; a drop gives a negative delta that never reaches the
            // threshold. On the first page view the enter baseline is the zero default object, so
            // delta equals the whole current usage.
            double delta = MemoryInfo.getAllUsedMemory2(exitMemoryInfo) - MemoryInfo.getAllUsedMemory2(enterMemoryInfo);

            if( delta >= mConfig.getDeltaThreshold()){
                HashMap<String,Object> tagMap = new HashMap<>();
                tagMap.put("javaMaxMemory",FormatUtils.formatMemorySize((Runtime.getRuntime().maxMemory())));
                tagMap.put("event_id","page_mem_delta");
                // The page id comes from the enter snapshot, which is the page being left.
                tagMap.put("pageId",enterMemoryInfo.getPageId());
                // enter memory
                tagMap.put("enter_java_used",MemoryInfo.getJavaUsedMemory2(enterMemoryInfo));
                tagMap.put("enter_native_used",MemoryInfo.getNativeUsedMemory2(enterMemoryInfo));
                tagMap.put("enter_total_used",MemoryInfo.getAllUsedMemory2(enterMemoryInfo));
                tagMap.put("enter_time",MemoryInfo.getTime2(enterMemoryInfo));
                // exit memory
                tagMap.put("exit_java_used",MemoryInfo.getJavaUsedMemory2(exitMemoryInfo));
                tagMap.put("exit_native_used",MemoryInfo.getNativeUsedMemory2(exitMemoryInfo));
                tagMap.put("exit_total_used",MemoryInfo.getAllUsedMemory2(exitMemoryInfo));
                tagMap.put("exit_total_used",MemoryInfo.getAllUsedMemory2(exitMemoryInfo));
                tagMap.put("exit_time",MemoryInfo.getTime2(exitMemoryInfo));
                tagMap.put("delta",delta);
                // Time spent on the page in whole seconds, since both times are stored in seconds.
                tagMap.put("duration",MemoryInfo.getTime2(exitMemoryInfo)-MemoryInfo.getTime2(enterMemoryInfo));
                UBTLogUtil.logMetric("o_mem_warning", 1, tagMap);
                // 事件上报
                reportEvent("event_mem_warning", tagMap);

                // The metric is also pushed to in-process listeners through reportEvent before
                // this debug log.
                LogUtil.d(TAG, "memoryInfo : " + "tagMap" + tagMap);
            }
    }

    /**
     * 注册低内存通知
     */
    private void initLowMemoryMonitor() {
        // Registered on the application, so the callbacks cover the whole process rather than one
        // activity.
        FoundationContextHolder.getApplication().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {
                // Only onLowMemory is counted; onTrimMemory levels are ignored.
                low_memory_count ++;
            }

            @Override
            public void onTrimMemory(int level) {
            }
        });
    }

    /**
     * One memory snapshot. Gson serializes its fields into the memoryList payloads, and the
     * summary is built from its values.
     */
    @ProguardKeep
    public static class MemoryInfo {
        private String pageId;
        private double javaUsedMemory;
        private double javaMaxMemory;
        private double javaUsedRate;
        private  double javaIncRate; //增长率

        /**
         * The static "2" accessors read fields directly from the given instance and are used by
         * the monitor instead of the instance getters.
         */
        public static double getJavaIncTotal2(MemoryInfo memoryInfo) {
            return memoryInfo.javaIncTotal;
        }

        private double nativeUsedMemory;
        private double nativeTotalMemory;

        private  double nativeIncTotal;

        //总共占用java + native
        private double allUsedMemory;
        private  double nativeIncRate; //增长率

        /**
         * Creation time in seconds since the epoch; no setter exists, so it is fixed at
         * construction.
         */
        private long time = System.currentTimeMillis()/1000;

        private double javaIncTotal;

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public double getJavaUsedMemory() {
            return javaUsedMemory;
        }

        public void setJavaUsedMemory(double javaUsedMemory) {
            this.javaUsedMemory = javaUsedMemory;
        }

        public double getJavaMaxMemory() {
            return javaMaxMemory;
        }

        public void setJavaMaxMemory(double javaMaxMemory) {
            this.javaMaxMemory = javaMaxMemory;
        }

        public double getJavaUsedRate() {
            return javaUsedRate;
        }

        public void setJavaUsedRate(double javaUsedRate) {
            this.javaUsedRate = javaUsedRate;
        }

        public double getJavaIncRate() {
            return javaIncRate;
        }

        public void setJavaIncRate(double javaIncRate) {
            this.javaIncRate = javaIncRate;
        }

        public double getNativeUsedMemory() {
            return nativeUsedMemory;
        }

        public void setNativeUsedMemory(double nativeUsedMemory) {
            this.nativeUsedMemory = nativeUsedMemory;
        }

        public double getNativeTotalMemory() {
            return nativeTotalMemory;
        }

        public void setNativeTotalMemory(double nativeTotalMemory) {
            this.nativeTotalMemory = nativeTotalMemory;
        }

        public double getNativeIncTotal() {
            return nativeIncTotal;
        }

        public void setNativeIncTotal(double nativeIncTotal) {
            this.nativeIncTotal = nativeIncTotal;
        }

        public double getAllUsedMemory() {
            return allUsedMemory;
        }

        public void setAllUsedMemory(double allUsedMemory) {
            this.allUsedMemory = allUsedMemory;
        }

        public double getNativeIncRate() {
            return nativeIncRate;
        }

        public void setNativeIncRate(double nativeIncRate) {
            this.nativeIncRate = nativeIncRate;
        }

        public long getTime() {
            return time;
        }

        public void setJavaIncTotal(double javaIncTotal) {
            this.javaIncTotal = javaIncTotal;
        }

        public double getJavaIncTotal() {
            return javaIncTotal;
        }


        /**
         * A null argument throws NullPointerException, which is why callers check for null before
         * using these accessors.
         */
        public static double getAllUsedMemory2(MemoryInfo memoryInfo) {
            return memoryInfo.allUsedMemory;
        }

        public static long getTime2(MemoryInfo memoryInfo) {
            return memoryInfo.time;
        }

        public static double getJavaUsedMemory2(MemoryInfo memoryInfo) {
            return memoryInfo.javaUsedMemory;
        }

        public static double getNativeUsedMemory2(MemoryInfo memoryInfo) {
            return memoryInfo.nativeUsedMemory;
        }

        @Override
        public String toString() {
            // Increment totals are left out of this text form, though Gson still serializes them.
            return "MemoryInfo{" +
                    "pageId='" + pageId + '\'' +
                    ", javaUsedMemory=" + javaUsedMemory +
                    ", javaMaxMemory=" + javaMaxMemory +
                    ", javaUsedRate=" + javaUsedRate +
                    ", javaIncRate=" + javaIncRate +
                    ", nativeUsedMemory=" + nativeUsedMemory +
                    ", nativeTotalMemory=" + nativeTotalMemory +
                    ", allUsedMemory=" + allUsedMemory +
                    ", nativeIncRate=" + nativeIncRate +
                    ", time=" + time +
                    '}';
        }

        public static double getNativeIncTotal2(MemoryInfo memoryInfo) {
            return memoryInfo.nativeIncTotal;
        }

        public static double getJavaUsedRate2(MemoryInfo memoryInfo) {
            return memoryInfo.javaUsedRate;
        }
    }


    /**
     * Called only after a growth warning. It counts that warning for the page when every sample in
     * the window matches currentPageId.
     */
    private void addPageExceptionListIfNeed(List<MemoryInfo> memoryInfoList){

        boolean isSamePage = true;
        if(memoryInfoList != null && memoryInfoList.size() > 0){
            for(MemoryInfo memoryInfo : memoryInfoList){
                // An empty currentPageId makes every sample count as the same page.
                if(StringUtil.isNotEmpty(currentPageId) && !currentPageId.equals(memoryInfo.getPageId())){
                    isSamePage = false ;
                }
            }
        }
        if(isSamePage){
            current_page_index_speed++;
        }
    }

    /**
     * Called on every full-window tick, before any warning checks.
     */
    private void addPageMemoryUsageExceptionListIfNeed(List<MemoryInfo> memoryInfoList){
        boolean isSamePage = true;
        int groupSize = memoryInfoList.size();
        MemoryInfo memoryInfo = null;
        if(groupSize > 0 ){
            // The newest sample in the window is compared with the page's entry snapshot, not with
            // the previous tick.
            memoryInfo = memoryInfoList.get(groupSize-1);
            for(MemoryInfo memoryItem : memoryInfoList){
                if(StringUtil.isNotEmpty(currentPageId) && !currentPageId.equals(memoryItem.getPageId())){
                    isSamePage = false ;
                }
            }
        }
        if(isSamePage && memoryInfo != null && lastMemoryInfo != null){
            // The Java limit is a fraction of the formatted maximum heap. Example: a formatted
            // maximum of 512 and a fraction of 0.1 gives a limit of 51.2.
            boolean javaOverThreshold = MemoryInfo.getJavaUsedMemory2(memoryInfo) - MemoryInfo.getJavaUsedMemory2(lastMemoryInfo) >=
                    FormatUtils.formatMemorySize((Runtime.getRuntime().maxMemory())) * mConfig.getDeltaJVMIncOverThreshold();
            // The native limit is an absolute amount in the same formatted units as the sample
            // values.
            boolean nativeOverThreshold = MemoryInfo.getNativeUsedMemory2(memoryInfo) - MemoryInfo.getNativeUsedMemory2(lastMemoryInfo) >= mConfig.getDeltaCIncOverThreshold();
            if(javaOverThreshold || nativeOverThreshold ){
                current_page_index_large_memory++;
            }
        }
    }

    /**
     * 新增页面内存监控信息
     */
    private boolean addPageMenoryInfoIfNeed(MemoryInfo memoryInfo,MemoryInfo lastMemoryInfo){
        // The summary always describes only the page just left; it is rebuilt in full on every
        // page view.
        pageMemoryInfo.clear();
        boolean isMemoryAbnormal = false;
        // Uses the same comparison as the large-memory check, but with its own pair of thresholds,
        // to mark the finished page as abnormal.
        if(memoryInfo != null && lastMemoryInfo != null){
            //异常
            boolean javaOverThreshold = MemoryInfo.getJavaUsedMemory2(memoryInfo) - MemoryInfo.getJavaUsedMemory2(lastMemoryInfo) >=
                    FormatUtils.formatMemorySize((Runtime.getRuntime().maxMemory())) * mConfig.getDeltaJVMThreshold();
            boolean nativeOverThreshold = MemoryInfo.getNativeUsedMemory2(memoryInfo) - MemoryInfo.getNativeUsedMemory2(lastMemoryInfo) >= mConfig.getDeltaCThreshold();
            if(javaOverThreshold || nativeOverThreshold ){
                isMemoryAbnormal = true;
            }
        }
        // Counters gathered on the finished page are copied here before being zeroed below.
        pageMemoryInfo.put("speed_event_count",current_page_index_speed);
        pageMemoryInfo.put("big_mem_event_count",current_page_index_large_memory);
        pageMemoryInfo.put("system_memory_warning_count",low_memory_count);
        // Enter values come from the previous page-view snapshot and exit values from the new one.
        pageMemoryInfo.put("enter_java_used",MemoryInfo.getJavaUsedMemory2(lastMemoryInfo));
        pageMemoryInfo.put("enter_native_used",MemoryInfo.getNativeUsedMemory2(lastMemoryInfo));
        pageMemoryInfo.put("enter_mem",MemoryInfo.getAllUsedMemory2(lastMemoryInfo));
        pageMemoryInfo.put("exit_java_used",MemoryInfo.getJavaUsedMemory2(memoryInfo));
        pageMemoryInfo.put("exit_native_used",MemoryInfo.getNativeUsedMemory2(memoryInfo));
        pageMemoryInfo.put("exit_mem",MemoryInfo.getAllUsedMemory2(memoryInfo));
        pageMemoryInfo.put("page_mem_delta",MemoryInfo.getAllUsedMemory2(memoryInfo) - MemoryInfo.getAllUsedMemory2(lastMemoryInfo));
        pageMemoryInfo.put("duration",MemoryInfo.getTime2(memoryInfo) - MemoryInfo.getTime2(lastMemoryInfo));
        pageMemoryInfo.put("is_mem_abnormal",isMemoryAbnormal ? 1 : 0);
        pageMemoryInfo.put("peak_java_mem",maxJavaMemory);
        pageMemoryInfo.put("peak_native_mem",maxNativeMemory);
        // Zeroing after the copy starts fresh counts for the newly entered page.
        current_page_index_speed = 0;
        current_page_index_large_memory = 0;
        low_memory_count = 0;
        long usedJavaMemory = DeviceUtil.getUsedJavaHeapMem();
        long nativeUsedMemory = Debug.getNativeHeapAllocatedSize();
        // Peaks are reseeded from a fresh reading so that the next page's peak starts from its
        // current usage instead of zero.
        maxJavaMemory = FormatUtils.formatMemorySize(usedJavaMemory);
        maxNativeMemory = FormatUtils.formatMemorySize(nativeUsedMemory);
        LogUtil.d(TAG,"addPageMenoryInfoIfNeed"+new Gson().toJson(pageMemoryInfo));
        // Returns true whether or not the page was flagged abnormal; the flag lives only in
        // is_mem_abnormal.
        return true;
    }

    @Override
    public String getPageSummaryData() {
        // Serializes the summary of the last finished page; before the first page view the map is
        // empty and this returns "{}".
        return new Gson().toJson(pageMemoryInfo);
    }
}
