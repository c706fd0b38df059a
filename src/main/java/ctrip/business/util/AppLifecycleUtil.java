/*
 * Fans process-wide foreground and background changes out to registered listeners. init attaches
 * one observer to the process lifecycle, and its resume and pause callbacks walk the shared static
 * listener list that addListener and removeListener edit. The list is read at each event, so
 * listeners added before or after init are both notified, but nothing is delivered until init has
 * run.
 */
package ctrip.business.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import ctrip.foundation.util.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppLifecycleObserver;

public class AppLifecycleUtil {

    private static final String TAG = "AppLifecycleUtil";
    /**
     * Copy-on-write, so a listener may add or remove listeners during a callback without breaking
     * the loop in progress, which iterates a snapshot.
     */
    private static List<LifecycleListener> mListeners = new CopyOnWriteArrayList<>();
    private static AtomicBoolean isInit = new AtomicBoolean(false);

    public static List getListeners() {
        return mListeners;
    }

    public static void addListener(LifecycleListener listener) {
        mListeners.add(listener);
    }

    public static void init() {
        // compareAndSet lets only the first call register the observer; later or concurrent calls
        // return, so each event reaches listeners once.
        if (!isInit.compareAndSet(false, true)) {
            return;
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onForeground() {
                LogUtil.d(TAG, "onForegroundFromResume!");
                // getListeners returns a raw List, so the cast restores the element type for the
                // loop.
                for (LifecycleListener listener : (List<LifecycleListener>) getListeners()) {
                    listener.onForeground();
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onBackground() {
                LogUtil.d(TAG, "onBackgroundFromPause!");
                for (LifecycleListener listener : (List<LifecycleListener>) getListeners()) {
                    listener.onBackground();
                }
            }
        });
    }

    public static void removeListener(LifecycleListener listener) {
        mListeners.remove(listener);
    }

    public interface LifecycleListener {
        void onForeground();

        void onBackground();
    }
}
