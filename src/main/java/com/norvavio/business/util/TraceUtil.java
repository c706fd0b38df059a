/*
 * Firebase Performance traces are kept by name in the application's shared trace map. Starting a
 * trace first stops any trace already running under that name, tagging it with a cancel status. It
 * then registers and starts a new trace and, when a timeout is given, posts a delayed message on
 * the application's timeout handler. Stopping writes statistics as attributes, stops the trace,
 * cancels the pending timeout by its flag and removes the map entry; the variants without a
 * timeout use a sentinel flag so no message is posted or removed.
 */
package com.norvavio.business.util;

import android.os.Message;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.norvavio.m.WingonApplication;

import java.util.HashMap;

public class TraceUtil {

    /**
     * Sentinel flag meaning no timeout message is posted or removed.
     */
    private static int defaultTraceFlag = -12345;

    /**
     * 开始跟踪事件，超时时间为10秒
     *
     * @param traceName
     * @param timeoutFlag 超时消息的标识
     */
    public static void startTrace(String traceName, int timeoutFlag) {
        // 10000 ms gives the ten-second timeout.
        startTrace(traceName, timeoutFlag, 10000);
    }

    public static void startTraceWithoutTimeout(String traceName) {
        startTrace(traceName, defaultTraceFlag, 0);
    }

    /**
     * 结束跟踪事件，并把统计项写入trace属性
     */
    public static void stopTrace(String traceName,int timeoutFlag, HashMap<String, String> statistics) {
        // An unknown or already-stopped name is a no-op, so stopping twice is harmless.
        if(!WingonApplication.getTraces().containsKey(traceName)){
            return;
        }

        Trace trace = WingonApplication.getTraces().get(traceName);
        if(statistics != null){
            for(String key : statistics.keySet()){
                trace.putAttribute(key, statistics.get(key));
            }
        }
        trace.stop();

        if (timeoutFlag != defaultTraceFlag){
            // `removeMessages` matches on `what` only, so every pending message carrying this flag
            // is dropped, whichever trace posted it.
            WingonApplication.traceTimeoutHandler.removeMessages(timeoutFlag);
        }
        //移除已停止的trace
        WingonApplication.getTraces().remove(traceName);
    }

    public static void stopTraceWithoutTimeout(String traceName, HashMap<String, String> statistics) {
        stopTrace(traceName, defaultTraceFlag, statistics);
    }

    private static void startTrace(String traceName, int timeoutFlag, int timeout) {
        HashMap<String, String> className = new HashMap<>();
        className.put("status", "取消");

        //停止之前的相应trace
        stopTrace(traceName, timeoutFlag, className);

        //开始新的trace
        Trace trace = FirebasePerformance.getInstance().newTrace(traceName);
        // Replaces the entry that `stopTrace` just removed, so each name maps to at most one
        // running trace.
        WingonApplication.getTraces().put(traceName, trace);
        trace.start();

        if (timeout > 0){
            //启动超时
            Message msgTimeOut = Message.obtain();
            // `what` carries the flag so `stopTrace` can cancel this message; `obj` carries the
            // trace name for the handler.
            msgTimeOut.what = timeoutFlag;
            msgTimeOut.obj = traceName;
            WingonApplication.traceTimeoutHandler.sendMessageDelayed(msgTimeOut, timeout);
        }
    }
}
