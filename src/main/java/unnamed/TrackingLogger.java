/*
 * Sends metric and trace events to the UBT API, first writing the tags to an error-level local log
 * when xlg is on. Callers share one lazily created instance.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.Map;

/**
 * 埋点日志统一封装，开启 xlg 时先输出本地日志，随后统一通过 ubt api 进行埋点日志上传
 */
public class TrackingLogger {

    public static TrackingLogger instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static TrackingLogger getInstance() {
        if (instance == null) {
            instance = new TrackingLogger();
        }
        return instance;
    }

    /**
     * Metric埋点日志
     */
    public void logMetric(String name, Double value, Map<String, String> tags) {
        if (LogUtil.xlgEnabled()) {
            LogUtil.e(name, JSON.toJSONString(tags));
        }
        UBTLogUtil.logMetric(name, value, tags);
    }

    /**
     * Trace埋点日志
     */
    public void logDevTrace(String name, Map<String, ?> property, Map<String, String> tags) {
        // Tags appear only in the local log; the upload itself receives just the name and the
        // property map.
        if (LogUtil.xlgEnabled()) {
            LogUtil.e(name, JSON.toJSONString(tags));
        }
        UBTLogUtil.logDevTrace(name, property);
    }
}
