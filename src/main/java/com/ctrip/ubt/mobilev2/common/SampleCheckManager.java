/*
 * Decides whether an event is reported by sampling and whether it is written to the log, and
 * forwards customer log text to the provider registered on the business manager. The default rate
 * is replaced by a valid event option rate and then by a valid global rate for the name. The final
 * percentage is compared with a random value drawn once per process, so one process makes the same
 * choice for every event at a given rate. Asynchronous logging serializes the map on one
 * background thread and then reuses the synchronous path.
 */
package com.ctrip.ubt.mobilev2.common;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTBusinessManager;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.JsonUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.StringUtil;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 采样相关控制逻辑
 */
public class SampleCheckManager {
    /**
     * Drawn once at class load, in 0 to 9999, and compared with rate×100 on every call.
     */
    private static final int RANDOM_SEED = new Random().nextInt(10000);

    /**
     * Has one worker thread, so asynchronous entries reach the provider in submission order.
     */
    private static final ExecutorService LOG_EXECUTOR =
            Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable targetRunnable) {
                    Thread thread = new Thread(targetRunnable, "UBT-SampleLog");
                    thread.setPriority(Thread.NORM_PRIORITY);
                    return thread;
                }
            });

    public static SampleCheckManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final String tag = "SampleCheckManager";

    private SampleCheckManager() {
    }

    /**
     * 打印customer日志
     */
    public void customerLog(String type, String lableName, String customerLokData) {
        UBTCustomerLogProvider logProvider = UBTBusinessManager.getInstance().getCustomerLogProvider();
        // Logs "topic:<type>;userData:<data>" at info level under the label with null params; with
        // no provider registered nothing happens.
        if (logProvider != null) {
            StringBuilder topicUserData = new StringBuilder("topic:");
            topicUserData = topicUserData.append(type).append(";userData:").append(customerLokData);
            logProvider.logInfo(lableName, topicUserData.toString(), null);
        }
    }


    /**
     * 异步打印customer日志
     */
    public void customerLogAsync(final String type, final String lableName, final Map<String, ?> customerLokData) {
        try {
            // Serialization runs on the worker thread and a failure there drops the entry; a
            // rejected submission is caught by the outer handler.
            LOG_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String jsonString = JsonUtil.toFastJsonString(customerLokData);
                        customerLog(type, lableName, jsonString);
                    } catch (Exception e) {
                        LogCatUtil.e(tag, "customerLogAsync serialize exception", e);
                    }
                }
            });

        } catch (Exception e) {
            LogCatUtil.e(tag, "customerLogAsync execute exception", e);
        }
    }

    /**
     * 是否应该上报事件，根据采样率进行控制：先取默认采样率，再依次用事件option和全局自定义采样率覆盖
     *
     * @param name 全局自定义采样率的查找键
     */
    public boolean shouldReport(String key, String name, Map<String, String> optionMap) {
        try {
            //默认采样率
            int defaultSamplingRate = DispatcherContext.getInstance().getDefaultSamplingRate();
            //从事件option中解析采用率进行控制
            if (optionMap != null && optionMap.containsKey("$.event.option.samplingRate")) {
                String samplingRateValue = optionMap.get("$.event.option.samplingRate");
                if (!TextUtils.isEmpty(samplingRateValue)) {
                    // Only a parsed value in 0..100 replaces the default; other values keep the
                    // previous rate.
                    int samplingRate = StringUtil.toInt(samplingRateValue);
                    //如果采样率配置合法
                    if (samplingRate >= 0 && samplingRate <= 100) {
                        defaultSamplingRate = samplingRate;
                    }
                }
            }
            //从全局自定义采样率中获取
            Map<String, Integer> globalCustomSamplingRate = DispatcherContext.getInstance().getGlobalCustomSamplingRate();
            //如果控制列表不为空
            if (!TextUtils.isEmpty(name) && globalCustomSamplingRate != null && globalCustomSamplingRate.containsKey(name)) {
                // A global rate in 0..100 overrides the option rate: default 100, option 50 and
                // global 10 give 10.
                int globalSamplingRate = globalCustomSamplingRate.get(name);
                //如果采样率配置合法,则取全局采样率覆盖之前的采样率
                if (globalSamplingRate >= 0 && globalSamplingRate <= 100) {
                    defaultSamplingRate = globalSamplingRate;
                }
            }

            return shouldReportWithSamplingRate(defaultSamplingRate);
        } catch (Exception e) {
            // Any exception, including unboxing a null global entry, falls back to reporting the
            // event.
            LogCatUtil.e(tag, "shouldReport exception key:" + name, e);
            return true;
        }

    }

    /**
     * Rate 30 gives 3000, so a random value of 2500 reports and 4000 does not; rate 100 covers
     * every value, and rate 0 only a value of 0.
     */
    public boolean shouldReportWithSamplingRate(int defaultSamplingRate) {
        //随机数小于等于采样率时进行上报
        return RANDOM_SEED <= defaultSamplingRate * 100;
    }

    /**
     * 判断事件是否应该输出日志
     */
    public boolean shouldWriteToLog(String type, String key, Map<String, String> optionMap) {
        boolean result = false;
        try {
            if (optionMap != null && optionMap.containsKey("$.event.option.writeToLog")) {
                String writeToLogValue = optionMap.get("$.event.option.writeToLog");
                // True only for "true" or "1", ignoring case; a missing map or key, another value
                // or an exception leaves false.
                if (!TextUtils.isEmpty(writeToLogValue) && ("true".equalsIgnoreCase(writeToLogValue) || "1".equalsIgnoreCase(writeToLogValue))) {
                    result = true;
                }
            }
        } catch (Exception e) {
            LogCatUtil.e(tag, "shouldWriteToLog exception", e);
        }
        return result;
    }

    /**
     * The JVM creates the instance once, when getInstance first loads this class.
     */
    public static class Holder {
        private static final SampleCheckManager INSTANCE = new SampleCheckManager();

        private Holder() {
        }
    }
}
