/*
 * Process-wide one-second ticker: start posts tickRunnable after a delay, each run reposts itself
 * and increments tickCount, and the listener receives the new count on the main thread through
 * MainHandler. stop removes pending runs and drops the listener, and a later start begins again
 * from zero.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import java.util.Timer;

public class TickerManager {
    public int tickCount = 0;

    public Handler handler;
    public TickListener listener;
    public long startTime = 0;
    public boolean running = false;
    public Timer timer;
    public static volatile TickerManager instance = null;
    public static final Object lock = new Object();

    public static TickerManager getInstance(){
        if (instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new TickerManager();
                }
            }
        }

        return instance;
    }

    public TickerManager(){
        // new Handler() binds to the looper of the thread that first calls getInstance, which must
        // have one; the ticks run on that thread.
        handler = new Handler();
    }

    // Reschedules itself every second and reports the new count on the main thread.
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if(handler != null){
                // The next run is scheduled 1000 ms from now rather than from the previous target
                // time, so any lateness adds up across ticks.
                handler.postAtTime(TickerManager.this.tickRunnable, SystemClock.uptimeMillis()+1000);
            }

            tickCount++;
            MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(listener != null){
                        // listener and tickCount are read when the main-thread post runs, so a
                        // stop in between drops the callback and the count may already be higher.
                        listener.onErrorCode(tickCount);
                    }
                }
            });
        }
    };

    public void resetTickCount(){
        this.tickCount = 0;
    }

    public void cancelTimer(){
        if (timer != null){
            timer.cancel();
        }
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(tickRunnable);
        }
        running = false;
        listener = null;
    }

    public int getTickCount(){
        return tickCount;
    }

    /**
     * Resets the count, sets the listener and, if not already running, starts ticking
     * after the given delay.
     */
    public void start(TickListener listener, long delayMills) {
        tickCount = 0;
        this.listener = listener;
        // When already running, only the count and the listener change; the new delay is ignored.
        if (running) {
            return;
        }
        if (handler != null) {
            handler.postDelayed(tickRunnable, delayMills);
            startTime = System.currentTimeMillis();
            running = true;
        }
    }

    public static abstract interface TickListener {
        public abstract void onErrorCode(int tickTime);
    }

}
