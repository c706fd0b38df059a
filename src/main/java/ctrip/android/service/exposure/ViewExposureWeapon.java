/*
 * Serves as the process-wide entry point for exposure tracking. It keeps one PageExposureTracker
 * per Context, plus an internal listener that reports each exposure start and end through
 * ExposureReporter and then forwards it to an optional external listener.
 */
package ctrip.android.service.exposure;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ExposureReporter;

public class ViewExposureWeapon {
    public ExposureReporter exposureHelper;
    public boolean autoTrack = false;
    public boolean exposureEnabled;

    public ExposureListener internalListener;
    public ExposureListener externalListener;

    /**
     * The holder class is initialized on the first getInstance call, and the JVM makes that
     * initialization thread-safe.
     */
    public static class InstanceHolder {
        public static final ViewExposureWeapon INSTANCE = new ViewExposureWeapon();
    }

    public static ViewExposureWeapon getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public Map<Context, PageExposureTracker> pageTrackers;

    public ViewExposureWeapon(){
        exposureEnabled = true;

        pageTrackers = new ConcurrentHashMap<>();
        exposureHelper = new ExposureReporter();

        // The reporter runs before the external listener, so an exception from the reporter stops
        // the external listener from being called.
        internalListener = new ExposureListener() {
            @Override
            public void onExposureStart(ExposureItem item) {
                exposureHelper.logVisibleChange(item);
                if(externalListener != null){
                    externalListener.onExposureStart(item);
                }
            }

            @Override
            public void onExposureEnd(ExposureItem item) {
                exposureHelper.reportExposure(item);
                if(externalListener != null){
                    externalListener.onExposureEnd(item);
                }
            }
        };
    }


    //==========这里放可供页面调用的暴露给外部使用的方法=========================

    public void setCurrentPage(Context context, String page){
        // Does nothing when no tracker is registered for the context; any exception thrown while
        // switching is swallowed.
        try {
            PageExposureTracker pageTracker = pageTrackers.get(context);
            if(pageTracker != null){
                pageTracker.switchPage(page);
            }
        }catch (Exception e){

        }
    }


    //===============这里放枚举类==================================
    public enum ExpusureStatus{
        NOT_EXPOSURE,//未曝光
        IN_EXPOSURE,//曝光中
        EXPOSURE_PAUSE,//曝光暂停中
        EXPOSURE_END//曝光已结束
    }

    public interface ExposureListener {

        void onExposureStart(ExposureItem item);

        void onExposureEnd(ExposureItem item);
    }
}
