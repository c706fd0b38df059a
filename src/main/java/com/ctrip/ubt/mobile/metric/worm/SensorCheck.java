/*
 * Samples device motion for one check run per start and reports whether the device looked still
 * while being used. About 3 s after startCheck, init either registers a gyroscope listener that
 * keeps one reading about every 2 s, or, without a gyroscope, starts a timer that adds an all-zero
 * reading every 2 s. Every reading is stored in saveAngleList with a foreground flag. When a stop
 * condition holds, unRegister calls logCheckData, which builds one map and sends it as a metric
 * and to UBTBusinessManager. The map holds stillness, foreground and click counts, the worm
 * verdict, per-axis maximum gaps, a daily counter and a rolling 20-result history stored through
 * ConfigService. The host feeds clicks through setClickActionTs while sampling runs.
 */
package com.ctrip.ubt.mobile.metric.worm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.ctrip.ubt.mobile.UBTBusinessManager;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.AppStatusUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Used as a process-wide singleton through getInstance. Its lists, counters and timestamps hold
 * the state of one check run, and nothing in this class resets them after unRegister.
 */
public class SensorCheck {

    /**
     * Reads the daily counter that saveBootCountInSameDay writes under the same key, falling back
     * to "1" when nothing is stored.
     */
    private String getBootCountInDay() {
        String value = ConfigService.getSettings(DispatcherContext.getInstance().getContext(), UBTBOOTCOUNTINDAY_KEY,
            "1");
        return value;
    }

    /**
     * The holder class is initialised only when getInstance first touches it, so the single
     * instance is created lazily by the JVM's class loading.
     */
    public static class SensorCheckHolder {
        public static SensorCheck INSTANCE = new SensorCheck();
    }

    /**
     * Keeps a rolling string of at most CheckIsWormCountLimited '0'/'1' results, appends
     * wormFlag, persists it and counts the '1's. With a stored 20-character string, the oldest
     * character is dropped first, so the length stays 20.
     */
    private Map<String, String> getCheckIsWormCount(String wormFlag) {
        Map<String, String> map = new HashMap<>();
        String recentStatusStr = ConfigService.getSettings(DispatcherContext.getInstance().getContext(), UBTCHECKISWORM_KEY, "");
        if(recentStatusStr.length() >= CheckIsWormCountLimited) {
            recentStatusStr = recentStatusStr.substring(1);
        }
        recentStatusStr =recentStatusStr + wormFlag;
        int count = 0;
        char[] cs = recentStatusStr.toCharArray();
        for (int i = 0; i< cs.length; i++) {
            if('1' == cs[i]) {
                count++;
            }
        }
        ConfigService.updateSettings(DispatcherContext.getInstance().getContext(), UBTCHECKISWORM_KEY, recentStatusStr);
        map.put("recentIsWormCount", String.valueOf(count));
        map.put("isWormStatus", recentStatusStr);
        return map;
    }

    /**
     * Sums the 0/1 onForeground flags, giving the number of samples taken while the app was in the
     * foreground; an empty list gives 0.
     */
    private int getForegroundCount() {
        int count = 0;
        for(int i = 0; i<saveAngleList.size(); i++) {
            count = count + saveAngleList.get(i).onForeground;
        }
        return count;
    }

    public static SensorCheck getInstance() {
        return SensorCheckHolder.INSTANCE;
    }

    /**
     * Per-axis limits for isSameAngleList: two neighbouring readings count as the same only if
     * every axis differs by no more than its limit.
     */
    public static final double xTolerance = 0.04d;
    public static final double yTolerance = 0.05d;
    public static final double zTolerance = 0.05d;
    public static final long oneDay = 24*3600*1000;

    /**
     * One kept reading: three gyroscope axis values and a foreground flag. The max-tolerance
     * fields are filled by maxTolerance called on the previous sample, not by this one.
     */
    public static class SensorDataModel {
        public double x;
        public double y;
        public double z;
        //1: 在前台
        public int onForeground = 0;
	    public double xMaxTolerance = 0.000d;
        public double yMaxTolerance = 0.000d;
        public double zMaxTolerance = 0.000d;

        public SensorDataModel(double x, double y, double z, int onForeground) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.onForeground = onForeground;
        }

        /**
         * Checks axis by axis and stops early, so a null argument or a failing x returns false.
         * Example: x 0.10 vs 0.13 is within 0.04, but y 0.00 vs 0.06 exceeds 0.05, so the result
         * is false.
         */
        public boolean isSame(SensorDataModel sensorDataModel, double xTolerance, double yTolerance, double zTolerance) {
            boolean xOk = sensorDataModel != null && Math.abs(x - sensorDataModel.x) <= Math.abs(xTolerance);
            boolean yOk = xOk && Math.abs(y - sensorDataModel.y) <= Math.abs(yTolerance);
            boolean zOk = yOk && Math.abs(z - sensorDataModel.z) <= Math.abs(zTolerance);
            return zOk;
        }

        /**
         * Writes into the argument, not into this sample. Each axis gets the larger of the current
         * gap and this sample's stored maximum, so calling it along a list carries a running
         * maximum forward to the last element.
         */
        public void maxTolerance(SensorDataModel sensorDataModel) {
            if(sensorDataModel != null) {
                double currentXMaxTolerance = Math.abs(x - sensorDataModel.x);
                double currentYMaxTolerance = Math.abs(y - sensorDataModel.y);
                double currentZMaxTolerance = Math.abs(z - sensorDataModel.z);
                currentXMaxTolerance = currentXMaxTolerance > xMaxTolerance ? currentXMaxTolerance : xMaxTolerance;
                currentYMaxTolerance = currentYMaxTolerance > yMaxTolerance ? currentYMaxTolerance : yMaxTolerance;
                currentZMaxTolerance = currentZMaxTolerance > zMaxTolerance ? currentZMaxTolerance : zMaxTolerance;
                sensorDataModel.xMaxTolerance = currentXMaxTolerance;
                sensorDataModel.yMaxTolerance = currentYMaxTolerance;
                sensorDataModel.zMaxTolerance = currentZMaxTolerance;
            }
        }

        public String getMaxToleranceString() {
            return String.format("%.5f,%.5f,%.5f",xMaxTolerance,yMaxTolerance,zMaxTolerance);
        }

        public List<Double> getMaxToleranceArray() {
            List<Double> doubleList = new ArrayList<>();
            doubleList.add(xMaxTolerance);
            doubleList.add(yMaxTolerance);
            doubleList.add(zMaxTolerance);
            return doubleList;
        }

        @Override
        public String toString() {
            // Each sample ends with '$', so logList's joined string separates samples by that
            // character, e.g. "0.00000,0.00000,0.00000,1$".
            String value = String.format("%.5f,%.5f,%.5f,%d$", x, y, z, onForeground);
            return value;
        }
    }

    public static final String UBTBOOTCOUNTINDAY_KEY = "boot_count_day";
    public static final String UBTBOOTTS_KEY = "boot_ts";
    public static final String UBTCHECKISWORM_KEY = "worm_status";
    public static final int CheckIsWormCountLimited = 20;
    public static final String tag = "UBTMobileAgent-SensorCheck";

    /**
     * Sensor event time, in nanoseconds, of the last kept gyroscope reading; 0 means no event has
     * been seen yet.
     */
    public float timestamp;
    public final float NS2S = 1.0f / 1000000000.0f;
    public Sensor mSensor;
    public SensorManager mSensorManager;
    /**
     * Filled by either the gyroscope listener or the timer task and never cleared in this class.
     */
    public List<SensorDataModel> saveAngleList = new ArrayList<>();
    /**
     * Wall-clock ms when sampling began; used both as the click reference and as the start of the
     * timeout window.
     */
    public long startTs;
    public long clickActionTs = 0L;
    public int clickCount = 0;
    /**
     * Check duration in milliseconds. A value of 0 or less means init starts no sampling at all.
     */
    public int configCheckTimes = 0;
    public Timer appStatusTimer;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Chains maxTolerance over neighbouring pairs and formats the last sample's maxima. Example, x
     * values 0.10, 0.30, 0.25: the second sample gets 0.20, and the third gets max(0.05, 0.20) =
     * 0.20.
     */
    private String getMaxTolerances() {
        String maxToleranceStr = "";
        try {
            // An empty list gives "". A single sample skips the loop and gives
            // "0.00000,0.00000,0.00000".
            if(saveAngleList.size() > 0) {
                for(int i=1; i<saveAngleList.size(); i++) {
                    SensorDataModel sensorDataModel = saveAngleList.get(i-1);
                    sensorDataModel.maxTolerance(saveAngleList.get(i));
                }
                SensorDataModel sensorDataModel = saveAngleList.get(saveAngleList.size()-1);
                maxToleranceStr = sensorDataModel.getMaxToleranceString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return maxToleranceStr;
    }

    /**
     * Runs the same pass as getMaxTolerances. Repeating it gives the same maxima, because each
     * step takes the larger of the gap and the value already carried. An empty list returns an
     * empty list, so logCheckData skips the per-axis keys.
     */
    private List<Double> getMaxTolerancesArray() {
        List<Double> doubleList = new ArrayList<>();
        try {
            if(saveAngleList.size() > 0) {
                for(int i=1; i<saveAngleList.size(); i++) {
                    SensorDataModel sensorDataModel = saveAngleList.get(i-1);
                    sensorDataModel.maxTolerance(saveAngleList.get(i));
                }
                SensorDataModel sensorDataModel = saveAngleList.get(saveAngleList.size()-1);
                doubleList = sensorDataModel.getMaxToleranceArray();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return doubleList;
    }

    public SensorEventListener mSensorEventListener = new SensorEventListener(){

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            try {
                // Readings of any other sensor type are ignored.
                if(sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    // The first gyroscope event only sets the baseline time and is not stored.
                    if(timestamp != 0) {
                        // Converts the nanosecond difference to seconds.
                        final float dT = (sensorEvent.timestamp - timestamp) * NS2S;
                        // Events less than 2 s after the last kept one are dropped. Because
                        // timestamp advances only when a reading is kept, samples are spaced at
                        // least 2 s apart.
                        if(dT >= 2) {
                            SensorDataModel sensorDataModel = new SensorDataModel(sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2],
                                AppStatusUtil.isAppOnForeground() ? 1: 0);
                            saveAngleList.add(sensorDataModel);
                            timestamp = sensorEvent.timestamp;
                            long currentTs = System.currentTimeMillis();

                            // Stops early when a click came after the start, at least 10 samples
                            // exist and the device has moved. It also stops once the configured
                            // time has passed. Passing true marks the gyroscope path.
                            if((clickActionTs > startTs && saveAngleList.size() >= 10
                                && !isSameAngleList())
                                || (currentTs - startTs > configCheckTimes)) {
                                Map<String, String> map = new HashMap<>();
                                map.put("startTs", String.valueOf(startTs));
                                map.put("clickActionTs", String.valueOf(clickActionTs));
                                map.put("configCheckTimes", String.valueOf(configCheckTimes));
                                map.put("ts", String.valueOf(currentTs));
                                unRegister(map, true);
                            }
                        }
                    } else {
                        timestamp  = sensorEvent.timestamp;
                    }
                }
            } catch (Exception exp) {

                exp.printStackTrace();
            }
        }
    };

    /**
     * An empty or one-element list counts as still. Only neighbours are compared, so a drift of
     * 0.03 per step on x stays "same" even though the total drift over 10 samples is 0.27.
     */
    private boolean isSameAngleList() {
        if(saveAngleList.size() > 0) {
            for (int i = 1; i < saveAngleList.size(); i++) {
                SensorDataModel preSensorModel = saveAngleList.get(i - 1);
                if (!preSensorModel.isSame(saveAngleList.get(i), xTolerance, yTolerance, zTolerance)) {
                    return false;
	            }
	        }
        }
        return true;
    }

    /**
     * A worm verdict needs all of these: still samples, at least one click, at least one
     * foreground sample, and GPSCheck.check() returning true. The GPS call only runs when the
     * first three hold.
     */
    private boolean isWorm(boolean sameAngleList, int size) {
        boolean isWorm =  sameAngleList && clickCount >= 1
                           && getForegroundCount() >=1 && GPSCheck.getInstance().check();
        return isWorm;
    }

    /**
     * clickActionTs keeps only the latest click. The listener compares it with startTs, so only a
     * click after sampling began allows an early stop.
     */
    public void setClickActionTs(long ts) {
        clickActionTs = ts;
        clickCount++;
    }

    /**
     * Fallback without a gyroscope. Each run adds an all-zero reading, so isSameAngleList is
     * always true on this path. It stops at the 11th sample (about 20.3 s after the 300 ms delay
     * and 2 s period) or at the timeout, and passes false.
     */
    public TimerTask scheduleTimerTask = new TimerTask() {

        @Override
        public void run() {
            saveAngleList.add(new SensorDataModel(0.0, 0.0, 0.0, AppStatusUtil.isAppOnForeground() ? 1 : 0));
            long currentTs = System.currentTimeMillis();
            if(saveAngleList.size() > 10 || (currentTs - startTs > configCheckTimes)) {
                Map<String, String> map = new HashMap<>();
                map.put("startTs", String.valueOf(startTs));
                map.put("clickActionTs", String.valueOf(clickActionTs));
                map.put("configCheckTimes", String.valueOf(configCheckTimes));
                map.put("ts", String.valueOf(currentTs));
                unRegister(map,false);
            }
        }

    };

    /**
     * Null entries contribute nothing to the joined string.
     */
    private String logList(List<SensorDataModel> dataModels) {
        StringBuilder stringBuilder = new StringBuilder();
        for(int i =0; i<dataModels.size(); i++) {
            stringBuilder.append(dataModels.get(i) == null ? "":dataModels.get(i).toString());
        }

        return stringBuilder.toString();
    }

    @SuppressLint("LongLogTag")
    private void logCheckData(Map<String, String> map, boolean isStatic) {
        try{

            // Without any foreground sample, nothing is stored or sent, but unRegister still stops
            // sampling afterwards.
            if(getForegroundCount() < 1) {
                LogCatUtil.w(tag, "getForegroundCount is:" + getForegroundCount() + "; so break sensor check.");
                return;
            }
            long currentTs = System.currentTimeMillis();
            // Runs before the map is built, so the checkCountInDay value read below already
            // includes this run.
            saveBootCountInSameDay(currentTs);//记录每天新启动的次数

            Map<String, String> newMap = new HashMap<>();
            newMap.putAll(map);
            int size = saveAngleList.size();
            boolean sameAngleList = isSameAngleList();
            // This "isStatic" key means stillness. The isStatic parameter is reported separately
            // as "gyroscope".
            newMap.put("isStatic", sameAngleList ? "1" : "0");
            newMap.put("size", String.valueOf(size));
            newMap.put("foregroundCount", String.valueOf(getForegroundCount()));
            newMap.put("clickCount", String.valueOf(clickCount));
            boolean checkIsWorm = isWorm(sameAngleList, size);
            newMap.put("isWorm", checkIsWorm ? "1" :"0");
            newMap.put("allAngles", logList(saveAngleList));
            newMap.put("checkCountInDay", getBootCountInDay());
            newMap.put("maxDistance", String.valueOf(GPSCheck.getInstance().getMaxDistance()));
            newMap.put("maxTolerance", getMaxTolerances());
            List<Double> doubleList = getMaxTolerancesArray();
            if(doubleList != null && doubleList.size() >= 3) {
                String s = String.format("%.5f",doubleList.get(0));
                newMap.put("maxToleranceX",s);
                s = String.format("%.5f",doubleList.get(1));
                newMap.put("maxToleranceY", s);
                s = String.format("%.5f",doubleList.get(2));
                newMap.put("maxToleranceZ", s);
            }
            //最近实时监控到worm的情况
            newMap.putAll(getCheckIsWormCount(checkIsWorm ? "1" :"0"));

            newMap.put("gyroscope", isStatic ? "1" : "0");

            newMap.put("usb", UBTMobileAgent.getInstance().getCurrentUSBStatus());
            // The same map is sent as a metric and also handed to UBTBusinessManager.
            UBTMobileAgent.getInstance().sendMetric("sdk_app_worm_detect_sensorstatus", 1, newMap);
            UBTBusinessManager.getInstance().triggerSensorCheck(newMap);

        }catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * A null context or a non-positive configured time starts nothing. Exceptions are printed and
     * leave sampling off.
     */
    private void init(Context context) {
        if(context != null) {
            try {
                configCheckTimes = DispatcherContext.getInstance().getSensorCheckTime() * 1000;//from second to mil second
                if(configCheckTimes > 0) {
                    // Assigned before hasGYROSCOPESensor, because that method reads mSensorManager
                    // and returns false when it is null.
                    mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    if(hasGYROSCOPESensor()) {
                        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                        startTs = System.currentTimeMillis();
                        mSensorManager.registerListener(mSensorEventListener, mSensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                    } else {
                        startTs = System.currentTimeMillis();
                        appStatusTimer = new Timer();
                        appStatusTimer.scheduleAtFixedRate(scheduleTimerTask, 300, 2000);//300 ms delay, then every two seconds
                    }
                }
                LogCatUtil.d(tag, "SensorCheck config checkTime is:" + configCheckTimes);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true if any listed sensor reports the gyroscope type; the loop scans the whole list
     * rather than stopping at the first match.
     */
    private boolean hasGYROSCOPESensor() {
        boolean hasSensor = false;
        if(mSensorManager != null) {
            List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_ALL);
            for(Sensor sensor : sensorList) {
                if(null != sensor && Sensor.TYPE_GYROSCOPE == sensor.getType()) {
                    hasSensor = true;
                }
            }
        }
        LogCatUtil.d(tag, "SensorCheck hasGYROSCOPESensor:" + hasSensor);
        return hasSensor;
    }

    /**
     * Reports first, then stops the source chosen by isStatic: true unregisters the gyroscope
     * listener, and false cancels the timer.
     */
    public void unRegister(Map<String, String> map, boolean isStatic) {
        logCheckData(map,isStatic);
        if(isStatic) {
            if(mSensorManager != null)
                mSensorManager.unregisterListener(mSensorEventListener);
	    } else {
            if(appStatusTimer != null) {
                appStatusTimer.cancel();
            }
        }
        LogCatUtil.d(tag, "SensorCheck terminal. start ts:" + startTs + ";clickActionTs:" + clickActionTs
        + ";hasGyroscope:" + isStatic);
    }

    /**
     * Delays init by 3000 ms on the main looper, so registration happens about 3 s after the call.
     */
    public void startCheck(final Context context) {

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                init(context);
            }
        }, 3000L);
    }

    /**
     * Compares calendar year, month and day of the stored and current times using Date's
     * deprecated getters in the default time zone. The same day increments the count; any other
     * day resets it to 1. With no stored time, 0 maps to 1970, giving 1. Example: stored 3 at
     * 09:00, and a check at 18:00 that day stores 4.
     */
    public void saveBootCountInSameDay(long ts) {
        long countInDay = ConfigService.getSettingsLongValue(DispatcherContext.getInstance().getContext(), UBTBOOTCOUNTINDAY_KEY, 1L);
        long lastBootTs = ConfigService.getSettingsLongValue(DispatcherContext.getInstance().getContext(), UBTBOOTTS_KEY, 0L);
        Date lastDate = new Date(lastBootTs);
        Date currentBootTs = new Date(ts);
        if(currentBootTs.getYear() == lastDate.getYear()
            && currentBootTs.getMonth() == lastDate.getMonth()
            && currentBootTs.getDate() == lastDate.getDate()) {
            countInDay++;
        } else {
            countInDay = 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put(UBTBOOTTS_KEY, String.valueOf(ts));
        map.put(UBTBOOTCOUNTINDAY_KEY, String.valueOf(countInDay));
        ConfigService.addInfoToSettings(DispatcherContext.getInstance().getContext(), map);
    }

}
