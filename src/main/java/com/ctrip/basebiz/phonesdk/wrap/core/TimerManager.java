/*
 * Keeps a single call-duration counter that a java.util.Timer raises by one each second, passing
 * each new value to the registered listener. startTimer and stopTimer synchronize on the class,
 * and stopping cancels the timer and resets the count to zero.
 */
package com.ctrip.basebiz.phonesdk.wrap.core;

import com.ctrip.basebiz.phonesdk.wrap.listener.OnDurationChangedListener;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器管理类，目前主要用于更新通话时长。
 * Description: 单例模式，可以固定一个全局定时器，防止重复设置定时器以初始化。
 */
public class TimerManager {
    private Timer timer;
    // 通话时长，单位为秒
    private long duration = 0;
    private OnDurationChangedListener mOnDurationChangedListener;
    /**
     * Prevents a second Timer from being created while one is already scheduled.
     */
    private boolean isTimerRunning = false;

    private TimerManager() {
    }

    private static TimerManager mInstance;

    public static TimerManager getInstance() {
        if (mInstance == null) {
            synchronized (TimerManager.class) {
                if (mInstance == null) {
                    // 生成唯一实例
                    mInstance = new TimerManager();
                }
            }
        }
        return mInstance;
    }

    public long getDuration() {
        return duration;
    }

    public void setOnDurationChangedListener(OnDurationChangedListener mOnDurationChangedListener) {
        this.mOnDurationChangedListener = mOnDurationChangedListener;
    }

    public void startTimer() {
        synchronized (TimerManager.class) {
            // When call quality reporting is disabled, startTimer does nothing and duration stays
            // 0.
            if (CommonUtils.isEnableCallQualityReport()) {
                if (isTimerRunning) {
                    return;
                }
                CommonUtils.setNotifyRtpTimeout(false);
                timer = new Timer();
                // The delay is 0 and the period is 1000 ms, so the listener gets 1 at once, then 2
                // a second later, and so on.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LogWriter.d("schedule timer task start");
                        // Runs on the Timer's own thread, outside the class lock.
                        duration += 1;
                        if (mOnDurationChangedListener != null) {
                            mOnDurationChangedListener.onChanged(duration);
                        }
                    }
                }, 0, 1 * 1000);
                isTimerRunning = true;
            }
        }
    }

    public void stopTimer() {
        synchronized (TimerManager.class) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            isTimerRunning = false;
            // Reset after the cancel so that the next startTimer counts again from 1.
            duration = 0;
        }
    }
}
