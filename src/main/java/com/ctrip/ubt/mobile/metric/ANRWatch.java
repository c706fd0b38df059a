/*
 * A watchdog thread that detects a stalled main thread. On each pass it posts a counter-increment
 * runnable to the main looper, sleeps for the timeout, and checks whether the counter moved.
 * Passes where the counter did not move count as missed beats, and the main thread's stack is
 * captured on the first one. Once the counter moves again, the total stall time (timeout × missed
 * beats) and that stack go to the ANR listener, which by default reports a malfunction through
 * UBTMobileAgent. The listeners and the debugger flag are set through chained setters before
 * start(), and an interrupt ends the loop.
 */
package com.ctrip.ubt.mobile.metric;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.MalfunctionType;
import com.ctrip.ubt.mobile.util.LogCatUtil;

import java.util.HashMap;
import java.util.Map;

public class ANRWatch extends Thread {

    public static final String tag = "UBTMobileAgent-ANRWatch";

    /**
     * The default timeout in milliseconds, used by the no-argument constructor; it is also the
     * step size of every reported duration.
     */
    public static final int DEFAULT_ANR_TIMEOUT = 3000;
    /**
     * {@link #_uiHandler} 用来将 {@link #_ticker} 放入主线程消息循环队列, 来检测主
     * 线程是否发生 ANR .
     */
    public final Handler _uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 是否忽略调试器连接状态, 为 false 时调试器连接期间检测到的 ANR 不上报 .
     */
    public boolean _ignoreDebugger = false;

    /**
     * 检测主线程是否发生 ANR 的超时阈值, 超过此时间未响应则认为发生了 ANR .
     */
    public final int _timeoutInterval;

    /**
     * 主线程活动计数 .
     */
    public volatile int _tick    = 0;

    /*
     * ANR 监视器 .
     */
    public ANRListener _anrListener = DEFAULT_ANR_LISTENER;
    /**
     * Tags the report with the current page ID and the stall duration in ms, logs it, then sends
     * an ANR malfunction with fixed category, message and target strings plus the captured stack.
     */
    public static final ANRListener DEFAULT_ANR_LISTENER = new ANRListener() {
        @Override
        public void onAppNotResponding(int duration,String callStack) {
            Map<String, Object> tags = new HashMap<>(4);
            tags.put("pageid", UBTMobileAgent.getInstance().getPageID());
            tags.put("anrtime", duration);
            LogCatUtil.d(tag, "callStack:" + callStack + ";tags:" + tags.toString());
            UBTMobileAgent.getInstance().sendMalfunction(MalfunctionType.ANR.ordinal(), "anr-category", "anr-message", callStack, "anr-target", 1,tags);
        }
    };

    /**
     * 线程被意外唤醒监视器 .
     */
    public InterruptionListener _interruptionListener = DEFAULT_INTERRUPTION_LISTENER;
    /**
     * Only logs; the run loop still exits after calling it.
     */
    public static final InterruptionListener DEFAULT_INTERRUPTION_LISTENER = new InterruptionListener() {
        @Override
        public void onInterrupted(final InterruptedException exception) {
            LogCatUtil.d(tag, "InterruptionListener onInterrupted.");
        }
    };

    /**
     * 监控代码块 .
     */
    public final Runnable _ticker = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread; the modulo wraps the counter to 0 when it reaches
            // Integer.MAX_VALUE, so it never overflows to a negative value.
            _tick = (_tick + 1) % (Integer.MAX_VALUE);
        }
    };

    public static interface ANRListener {

        void onAppNotResponding(int duration,String callStack);

    }

    public static interface InterruptionListener {

        void onInterrupted(final InterruptedException exception);

    }

    public ANRWatch() {
        this(DEFAULT_ANR_TIMEOUT);
    }

    public ANRWatch(final int timeoutInterval) {
        _timeoutInterval = timeoutInterval;
    }

    public ANRWatch setANRListener(ANRListener listener) {
        // A null argument restores the default, so _anrListener is never null when run calls it.
        _anrListener = (null == listener) ? DEFAULT_ANR_LISTENER : listener;
        return this;
    }

    public ANRWatch setIgnoreDebugger(final boolean ignoreDebugger) {
        _ignoreDebugger = ignoreDebugger;
        return this;
    }

    public ANRWatch setInterruptionListener(final InterruptionListener listener) {
        _interruptionListener = (null == listener) ? DEFAULT_INTERRUPTION_LISTENER
                : listener;
        return this;
    }


    @Override
    public void run() {
        // lastTick starts at -1 so that the first stall ignored because of the debugger is always
        // logged.
        int lastTick     = -1;
        int missedBeats  = 0;

        // Save the mainstack for report it later...
        String mainstack = "";
        //noinspection InfiniteLoopStatement
        while (true) {
            if (isInterrupted()) {
                return;
            }
            // The snapshot is taken before posting, so any run of _ticker during the sleep makes
            // _tick differ from it.
            int tick = _tick;
            _uiHandler.post(_ticker);

            try {
                Thread.sleep(_timeoutInterval);
            } catch (final InterruptedException exception) {
                _interruptionListener.onInterrupted(exception);
                return;
            }

            // If the main thread has not handled _ticker, it is blocked. ANR.
            if (_tick == tick) {
                // While a debugger is attached and not ignored, the stall is dropped by resetting
                // missedBeats; lastTick makes the message log once per counter value rather than
                // on every pass.
                if (!_ignoreDebugger && Debug.isDebuggerConnected()) {
                    if (_tick != lastTick) {
                        LogCatUtil.d(tag, "An ANR was detected but ignored because the debugger is connected。");
                    }
                    lastTick = _tick;
                    missedBeats = 0;
                    continue;
                }

                // With a 3000 ms timeout, three passes in a row without movement followed by one
                // with movement produce a report of 3 × 3000 = 9000 ms.
                missedBeats++;

                // Keep the main thread stack of the first missed beat
                if (missedBeats == 1) {
                    // Only the first miss records a stack, the one closest to the start of the
                    // stall; later misses keep it.
                    mainstack = getMainStackTrace();
                }

                continue;
            }
            // A report is sent only after the main thread recovers, so a stall that never ends is
            // never reported.
            if (missedBeats != 0) {
                LogCatUtil.d(tag,"anr time:" + _timeoutInterval * missedBeats);
                _anrListener.onAppNotResponding(_timeoutInterval * missedBeats,mainstack);
            }

            missedBeats = 0;
        }
    }

    public static String getMainStackTrace() {
        final Thread mainThread = Looper.getMainLooper().getThread();
        return stackTraceToString(mainThread.getStackTrace());
    }

    /**
     * Keeps at most the first 20 frames, each written as a tab, "at", the frame and a line break;
     * null or empty input gives an empty string.
     */
    public static String stackTraceToString(StackTraceElement[] traceElements) {
        StringBuilder builder = new StringBuilder();

        if (traceElements != null && traceElements.length > 0) {
            int lineNumbers = 20;
            if (traceElements.length < 20) {
                lineNumbers = traceElements.length;
            }

            for (int i = 0; i < lineNumbers; ++i) {
                builder.append("\tat ");
                builder.append(traceElements[i].toString());
                builder.append("\n");
            }
        }

        return builder.toString();
    }
}
