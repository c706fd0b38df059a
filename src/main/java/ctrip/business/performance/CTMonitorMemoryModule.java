/*
 * Samples Java and native heap use on a timer, classifies each sample against configured limits,
 * and sends a report once enough recent samples in a row cross a limit. start() creates the
 * bounded sample list and registers memory callbacks. Their low-memory flag and trim level are
 * copied into every sample. It then schedules the tick. Each tick builds a MemoryInfo, updates the
 * streak of growing totals and appends the sample; a typed sample then calls reportTrace, which
 * checks mayNeedReport, logs a metric, notifies listeners and clears the list and flags.
 */
package ctrip.business.performance;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Debug;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import ctrip.business.performance.config.CTMonitorMemoryConfig;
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

public class CTMonitorMemoryModule
        implements CTMonitorModule {

    private final CTMonitorMemoryConfig mConfig;

    /**
     * Holds at most getListMaxSize() samples, oldest first; it is only created in start(), so it
     * stays null when the config is disabled, and only the timer task and the report methods it
     * calls touch it.
     */
    private List<MemoryInfo> dataList;

    /**
     * Set by the low-memory callback and cleared after each report, so a sample shows whether low
     * memory was signalled since the last report.
     */
    private volatile boolean onLowMemory = false;

    /**
     * Counts consecutive ticks whose total used memory grew over the tick before; a tick that does
     * not grow resets it to 0, while reports leave it as it is.
     */
    private volatile int currentRisingCount = 0;

    /**
     * Starts at 0, so the first sample above 0 already counts as a rise.
     */
    private volatile double lastMemory = 0;

    /**
     * Latest onTrimMemory level since the last report; reset to 0 after each report.
     */
    private volatile int trimMemoryStatus = 0;

    public CTMonitorMemoryModule(CTMonitorMemoryConfig config) {
        mConfig = config;
    }

    /**
     * Registered on the application; the callbacks only write the volatile fields, which the timer
     * thread picks up on its next tick.
     */
    private void initLowMemoryMonitor() {
        Application application = FoundationContextHolder.getApplication();
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {

            }

            @Override
            public void onLowMemory() {
                LogUtil.d(TAG, "memoryInfo : onLowMemory");
                onLowMemory = true;
            }

            @Override
            public void onTrimMemory(int level) {
                LogUtil.d(TAG, "memoryInfo : onTrimMemory" + level);
                trimMemoryStatus = level;
            }
        });
    }

    /**
     * Uses the first limit reached, in order: total used, then Java heap rate, then native used,
     * so a sample over both the total and native limits is "All". An empty string means no limit
     * was reached and such a sample breaks the streak that mayNeedReport checks.
     */
    private String getReportType(MemoryInfo memoryInfo) {
        if (memoryInfo == null) {
            return "";
        }
        double allUsed = memoryInfo.allUsedMemory;
        double nativeUsed = memoryInfo.nativeUsedMemory;
        if (allUsed >= mConfig.getTotalUsed())
            return "All";

        if (memoryInfo.javaUsedRate >= mConfig.getJavaRate())
            return "Java";

        if (nativeUsed >= mConfig.getNativeUsed())
            return "Native";
        return "";
    }

    /**
     * True only if each of the last getReportThreshold() samples has a non-empty type; with a
     * threshold of 3, types "Java", "All", "Native" pass but "", "Java", "All" fail. The caller
     * must first make sure the list holds that many samples, or subList throws.
     */
    private boolean mayNeedReport() {
        boolean mayNeedReport = true;
        int dataSize = dataList.size();
        List<MemoryInfo> tempList = dataList.subList(dataSize - mConfig.getReportThreshold(), dataSize);
        for (int i = 0; i < tempList.size(); i++) {
            MemoryInfo memoryInfo = tempList.get(i);
            if (memoryInfo == null || StringUtil.isEmpty(memoryInfo.type)) {
                mayNeedReport = false;
                break;
            }
        }
        return mayNeedReport;
    }

    private void reportEvent(String event, Map<String, Object> metaInfo) {
        List<CTMonitorEventListener> listenerList = CTMonitorContext.getEventListeners();
        if (listenerList == null) {
            return;
        }
        for (CTMonitorEventListener listener : listenerList) {
            listener.onEvent(event, metaInfo);
        }
    }

    /**
     * Returns without reporting when fewer than getReportThreshold() samples exist or the newest
     * ones are not all typed.
     */
    private void reportTrace() {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        if (dataList.size() < mConfig.getReportThreshold()) {
            return;
        }
        int dataSize = dataList.size();
        if (!mayNeedReport()) {
            return;
        }
        Map<String, Object> metaInfo = new HashMap<>();
        metaInfo.put("javaMaxMemory", FormatUtils.formatMemorySize(Runtime.getRuntime().maxMemory()));
        List<MemoryInfo> tempList;
        // Sends at most getReportSize() newest samples; with 12 samples and a report size of 10,
        // entries 2 to 11 are sent. Gson writes MemoryInfo's private fields, so their names become
        // the JSON keys.
        if (dataSize > mConfig.getReportSize()) {
            tempList = dataList.subList(dataSize - mConfig.getReportSize(), dataSize);
            metaInfo.put("memoryList", new Gson().toJson(tempList));
        } else {
            metaInfo.put("memoryList", new Gson().toJson(dataList));
        }
        metaInfo.put("configInfo", new Gson().toJson(mConfig));
        metaInfo.put("onLowMemory", onLowMemory ? "1" : "0");
        metaInfo.put("trimMemoryStatus", trimMemoryStatus);
        metaInfo.put("thransactionID", PerformanceUtil.thransactionID);
        metaInfo.put("pageId", CTMonitorContext.getPageId());

        Map<String, String> pageInfo = CTMonitorContext.getPageMetaInfo();
        metaInfo.putAll(pageInfo);

        metaInfo.put("currentRisingCount", currentRisingCount);

        // For example a rising count of 5 with a limit of 5 gives "1".
        metaInfo.put("memoryRising",currentRisingCount >= mConfig.getRisesNums() ? "1" : "0");

        UBTLogUtil.logMetric("o_performance_memory_report", 1, metaInfo);
        reportEvent("event_mem_warning", metaInfo);
        // The list is cleared only after Gson has turned the subList view into a string;
        // afterwards getReportThreshold() new samples are needed before the next report.
        dataList.clear();
        onLowMemory = false;
        trimMemoryStatus = 0;
        LogUtil.d(TAG, "memoryInfo : tagMap" + metaInfo);
    }

    @Override
    public void start() {
        if (!mConfig.isEnabled()) {
            return;
        }
        dataList = new ArrayList<>(mConfig.getListMaxSize());
        initLowMemoryMonitor();

        // The first tick runs at once; later ticks are timed with fixed delay from the actual
        // start of the tick before.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The page id is the "page" entry of the current page info, or stays empty when
                // that info is null or empty.
                Map<String, String> currentPageInfo = UBTLogPrivateUtil.getCurrentPageInfo();
                String pageId = "";
                if (currentPageInfo != null && currentPageInfo.size() > 0) {
                    pageId = currentPageInfo.get("page");
                }
                long javaUsedMem = DeviceUtil.getUsedJavaHeapMem();
                // Used Java heap over the heap limit the runtime reports; for example 0.4567
                // becomes 0.457 below, while a rate of 0 is kept as it is.
                double usedJavaRate = javaUsedMem * 1.0F / Runtime.getRuntime().maxMemory();
                //保留三位小数，四舍五入
                if (usedJavaRate > 0) {
                    usedJavaRate = new BigDecimal(usedJavaRate).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                }

                long javaUsedSizeMem = DeviceUtil.getUsedJavaHeapMem();
                long sizeJavaMem = Runtime.getRuntime().maxMemory();
                long usedNativeMem = Debug.getNativeHeapAllocatedSize();
                long sizeNativeMem = Debug.getNativeHeapSize();

                MemoryInfo memoryInfo = new MemoryInfo();

                //添加PageId
                memoryInfo.setPageId(pageId);

                memoryInfo.setJavaUsedRate(usedJavaRate);

                memoryInfo.setJavaUsedMemory(FormatUtils.formatMemorySize(javaUsedSizeMem));
                memoryInfo.setJavaMaxMemory(FormatUtils.formatMemorySize(sizeJavaMem));

                memoryInfo.setNativeUsedMemory(FormatUtils.formatMemorySize(usedNativeMem));
                memoryInfo.setNativeTotalMemory(FormatUtils.formatMemorySize(sizeNativeMem));

                // The total of Java heap and allocated native heap drives both the "All" check and
                // the rising streak.
                memoryInfo.setAllUsedMemory(FormatUtils.formatMemorySize(javaUsedSizeMem + usedNativeMem));

                // Must come after the sizes are set, because getReportType reads them from this
                // object.
                memoryInfo.setType(getReportType(memoryInfo));

                memoryInfo.setOnLowMemory(onLowMemory);

                memoryInfo.setTrimMemoryStatus(trimMemoryStatus);

                double currentMemory =  memoryInfo.allUsedMemory;

                // Example: totals 100, 120, 130, 125 after start give counts 1, 2, 3, 0.
                if (currentMemory > lastMemory) {
                    currentRisingCount ++;
                } else {
                    currentRisingCount = 0;
                }

                lastMemory = currentMemory;

                dataList.add(memoryInfo);

                // Dropping the oldest entry after each add keeps the list at getListMaxSize()
                // entries.
                if (dataList.size() > mConfig.getListMaxSize()) {
                    dataList.remove(0);
                }

                LogUtil.d(TAG, "memoryInfo : " + memoryInfo);

                // Only a typed sample can complete a streak, so untyped ticks skip the report
                // check.
                if (StringUtil.isNotEmpty(memoryInfo.type)) {
                    reportTrace();
                }
            }
        }, 0, mConfig.getCheckedTimeInterval());

    }

    @Override
    public void stop() {

    }

    private static final String TAG = "CTMonitorMemoryModule";

    /**
     * One tick's snapshot; the outer class reads its private fields directly and Gson serializes
     * them into the report's memoryList.
     */
    @ProguardKeep
    public static class MemoryInfo {
        private double javaUsedMemory;

        private double javaMaxMemory;

        private double javaUsedRate;

        private double nativeUsedMemory;

        private double nativeTotalMemory;

        private double allUsedMemory;

        private String type;

        private boolean onLowMemory;

        private int trimMemoryStatus;

        //PageId
        private String pageId;

        private MemoryInfo() {}

        public void setAllUsedMemory(double allUsedMemory) {
            this.allUsedMemory = allUsedMemory;
        }

        public void setJavaUsedMemory(double javaUsedMemory) {
            this.javaUsedMemory = javaUsedMemory;
        }

        public void setJavaMaxMemory(double javaMaxMemory) {
            this.javaMaxMemory = javaMaxMemory;
        }

        public void setJavaUsedRate(double javaUsedRate) {
            this.javaUsedRate = javaUsedRate;
        }

        public void setNativeUsedMemory(double nativeUsedMemory) {
            this.nativeUsedMemory = nativeUsedMemory;
        }

        public void setNativeTotalMemory(double nativeTotalMemory) {
            this.nativeTotalMemory = nativeTotalMemory;
        }

        public void setOnLowMemory(boolean onLowMemory) {
            this.onLowMemory = onLowMemory;
        }

        public void setTrimMemoryStatus(int trimMemoryStatus) {
            this.trimMemoryStatus = trimMemoryStatus;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPageId() {
            return pageId;
        }

        @Override
        public String toString() {
            return "MemoryInfo{" +
                    "pageId='" + pageId + '\'' +
                    ", javaUsedMemory=" + javaUsedMemory +
                    ", javaMaxMemory=" + javaMaxMemory +
                    ", javaUsedRate=" + javaUsedRate +
                    ", nativeUsedMemory=" + nativeUsedMemory +
                    ", nativeTotalMemory=" + nativeTotalMemory +
                    ", allUsedMemory=" + allUsedMemory +
                    ", type='" + type + '\'' +
                    ", onLowMemory=" + onLowMemory +
                    ", trimMemoryStatus=" + trimMemoryStatus +
                    '}';
        }
    }
}
