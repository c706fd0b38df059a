package com.ctrip.ubt.mobilev2.common;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects UBT's internal errors and reports them as metrics: logged errors in batches
 * (sendErrors, Constant.Metric_Key_Error), fatal ones at once (Constant.Metric_Key_Error_Fatal).
 * At most 50 logged errors are kept between reports.
 */
public class ErrorHandler {
    private static final String TAG = "UBTMobileAgent-ErrorHandler";
    private static final int MAX_ERRORS = 50;
    private static final ErrorHandler INSTANCE = new ErrorHandler();
    private final List<Error> errors = new ArrayList<>();

    public static ErrorHandler getInstance() {
        return INSTANCE;
    }

    public void logError(Error error) {
        if (error == null) return;
        synchronized (errors) {
            if (errors.size() < MAX_ERRORS) {
                errors.add(error);
            }
        }
        LogCatUtil.w(TAG, "logError type:" + error.getType() + ", message:" + error.getMessage());
    }

    /** Reports and clears the logged errors. */
    public void sendErrors() {
        List<Error> pending;
        synchronized (errors) {
            if (errors.isEmpty()) return;
            pending = new ArrayList<>(errors);
            errors.clear();
        }
        for (Error error : pending) {
            send(Constant.Metric_Key_Error, error);
        }
    }

    public void sendFatalErrors(Error error) {
        if (error == null) return;
        send(Constant.Metric_Key_Error_Fatal, error);
    }

    private void send(String metric, Error error) {
        try {
            Map<String, String> tags = new HashMap<>();
            tags.put("type", String.valueOf(error.getType()));
            tags.put("message", String.valueOf(error.getMessage()));
            tags.put("code", error.getCode());
            tags.put("extra", error.getExtraMessage());
            tags.put("customer_message", error.getCustomerMessage());
            tags.put("ts", String.valueOf(error.getTs()));
            if (error.getThrowable() != null) {
                tags.put("stack", SystemUtil.getStackTrace(error.getThrowable()));
            }
            UBTMobileAgent.getInstance().sendMetric(metric, 1, tags);
        } catch (Throwable e) {
            LogCatUtil.e(TAG, e.getMessage(), e);
        }
    }
}
