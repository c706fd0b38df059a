/*
 * Starts one ANR watcher thread only when the API level is at least 19 and the dispatcher's ANR
 * switch is on; any failure is silently ignored.
 */
package com.ctrip.ubt.mobile.metric;

import com.ctrip.ubt.mobile.common.DispatcherContext;

public class ANRMetric {

    public static void startANRWatch() {
        try{
            int apiLevel = SystemInfoMetric.getAndroidAPILevel();
            if (apiLevel < 19)
                return;
            boolean isANROn = DispatcherContext.getInstance().switchANRTrack();
            if (isANROn){//设置anr开关
                (new ANRWatch()).start();
            }
        }catch (Throwable ignore){

        }

    }

}
