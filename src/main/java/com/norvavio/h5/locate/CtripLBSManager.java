/*
 * Gathers location fixes from three sources (the Android GPS provider, the Baidu client and the
 * AMap proxy), filters them, reverse-geocodes them and fans the results out to registered
 * CtripLBSListener objects. A session starts in getCurrentCityWithGPS, which schedules
 * checkRunnable on the main-thread handler and then stopRunnable ten seconds later; stopRunnable
 * detaches the providers, reports cached results or failures, resets the flags and clears the
 * listener list. Both runnables first pass a country gate driven by countryInfoRetrieveState, and
 * may defer themselves until a background lookup (network MCC or Google geocoding) finishes. The
 * inGPS/inBaidu/inAmap flags, the listener list and the location and address cached in
 * BusinessController form the shared state that decides every branch.
 */
package com.norvavio.h5.locate;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norvavio.h5.util.BusinessController;
import ctrip.foundation.util.DateUtil;
import com.norvavio.h5.util.NetworkStateChecker;
import ctrip.foundation.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all three provider listener interfaces so one instance receives system, Baidu and
 * AMap callbacks and routes them into the same checkUsefulLocation path.
 */
public class CtripLBSManager implements LocationListener, BDLocationListener, AMapLocationListener {

    /**
     * Lazily created by getInstance; stopRunnable also unregisters this instance from the Baidu
     * client by this reference.
     */
    private static CtripLBSManager ctripLBSManager;
    /**
     * Delay in milliseconds before stopRunnable ends a session, 10000 ms = 10 s, restarted by
     * every getCurrentCityWithGPS call.
     */
    private final int DEFAULT_LBS_TIME_OUT = 10000;
    /**
     * Interval in milliseconds between checkRunnable passes; stopRunnable also waits this long
     * when the country lookup is still in progress.
     */
    private final int DEFAULT_FITLER_TIME_OUT = 5 * 1000;

    private android.location.LocationManager mSysLocationManager;
    private com.baidu.location.LocationClient mBDLocationClient;
    private LocationManagerProxy mAMapLocationManagerProxy;

    /**
     * Each listener carries firstBackLocation and firstBackAddress flags, which decide whether it
     * gets a first-back callback or an update callback.
     */
    private ArrayList<CtripLBSListener> ctripLBSListeners;

    /**
     * Set while the matching provider is requesting updates; any of the three being true means a
     * session is active, which changes how getCurrentCityWithGPS, addListener, removeListener and
     * stopLocation behave.
     */
    private boolean inGPS;
    private boolean inBaidu;
    private boolean inAmap;
    /**
     * Lets listeners that join mid-session receive the cached location and address at once instead
     * of waiting for the next fix.
     */
    private boolean isFirstLocationReturn;//首次定位是否返回
    private boolean isFirstAddressReturn;//首次地址信息是否返回
    /**
     * Bound to the main looper so the runnables and listener callbacks run on the main thread even
     * when posted from the lookup threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays UNKNOWN until an MCC match or a web lookup sets it.
     */
    private CountryPropertyEnum mCountry = CountryPropertyEnum.UNKNOWN;
    /**
     * Country gate: initial on each new request, retrieving while a lookup is pending, retrieved
     * once checkCountryInfoByWebService has finished or the MCC matched in the check gate.
     */
    private CountryRetrieveStateEnum countryInfoRetrieveState = CountryRetrieveStateEnum.initial;

	/**
	 * Periodic pass that delivers a cached, unexpired location to listeners still waiting for
	 * their first one, then reschedules itself every 5 s while any provider is active.
	 */
	private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {

            if (BusinessController.getLocation() != null && !CtripLocationFilterUtil.getInstance().isCacheTimeOut(BusinessController.getLocation())) {

                // When the country is not yet known this returns without rescheduling; the lookup
                // thread posts checkRunnable again once it finishes.
                if(!checkCountryInfoInCheck()){
                    return;
                }

                for (CtripLBSListener ctripLBSListener : ctripLBSListeners) {
                    if (ctripLBSListener != null && ctripLBSListener.firstBackLocation) {
                        ctripLBSListener.onFirstLocationBack(BusinessController.getLocation());
                        ctripLBSListener.firstBackLocation = false;
                        // The address is only handed over in the same pass as a first location, so
                        // a listener that already had its location gets no address here.
                        if (BusinessController.getmAddress() != null &&  ctripLBSListener.firstBackAddress ) {
                            ctripLBSListener.onFirstAddressBack(BusinessController.getmAddress());
                            ctripLBSListener.firstBackAddress = false;//若连续地址返回
                        }
                    }
                }
            }
            // Rescheduling ends once stopRunnable has cleared all three flags.
            if (inGPS || inBaidu || inAmap) {
                handler.postDelayed(checkRunnable, DEFAULT_FITLER_TIME_OUT);
            }
        }
    };

    /**
     * Ends the session: detaches every provider, reports the cached outcome to each listener,
     * resets per-listener flags, kills matching processes and returns the manager to idle.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns false while the country lookup is pending; the gate re-posts this runnable,
            // so teardown waits for it.
            if (!checkCountryInfoInStop()) {
                return;
            }

            if (mBDLocationClient != null) {
                mBDLocationClient.unRegisterLocationListener(ctripLBSManager);
                mBDLocationClient.stop();
            }

            if (mSysLocationManager != null) {
                mSysLocationManager.removeUpdates(CtripLBSManager.this);
            }

            if (mAMapLocationManagerProxy != null) {
                mAMapLocationManagerProxy.removeUpdates(CtripLBSManager.this);
                mAMapLocationManagerProxy.destory();
            }

            // Without a usable cached location, every listener gets onLocationFail and no address
            // callback at all.
            if (BusinessController.getLocation() == null || CtripLocationFilterUtil.getInstance().isCacheTimeOut(BusinessController.getLocation())) {
                for (CtripLBSListener ctripLBSListener : ctripLBSListeners) {
                    if (ctripLBSListener != null) {
                        ctripLBSListener.onLocationFail();
                    }
                }
            } else {
                // 保证出去的是有内容的listener
                if (!CtripLocationFilterUtil.getInstance().isCacheTimeOut(BusinessController.getLocation())) {
                    // Listeners still waiting for a first location receive the cached one before
                    // the address step.
                    for (CtripLBSListener ctripLBSListener : ctripLBSListeners) {
                        if (ctripLBSListener.firstBackLocation) {
                            ctripLBSListener.onFirstLocationBack(BusinessController.getLocation());
                            ctripLBSListener.firstBackLocation = false;
                        }
                    }
                }

                // A missing address makes every listener get onAddressFail, including ones that
                // already had an address earlier in the session.
                if (BusinessController.getmAddress() == null) {
                    for (CtripLBSListener ctripLBSListener : ctripLBSListeners) {
                        ctripLBSListener.onAddressFail();
                    }
                } else {
                    for (CtripLBSListener ctripLBSListener : ctripLBSListeners) {
                        if (ctripLBSListener.firstBackAddress) {
                            ctripLBSListener.onFirstAddressBack(BusinessController.getmAddress());
                            ctripLBSListener.firstBackAddress = false;
                        }
                    }
                }
            }
            // 重置每个listener的首次回调标记
            for (CtripLBSListener ctripLBSListener : ctripLBSListeners) {
                // Reset so the same listener objects start fresh if they are registered again in a
                // later session.
                ctripLBSListener.firstBackLocation = true;
                ctripLBSListener.firstBackAddress = true;
            }
            //killremoteProcess
            ActivityManager myManager = (ActivityManager) BusinessController.getApplication().getSystemService(
                    Context.ACTIVITY_SERVICE);
            // Any running process whose name starts with this package name plus ":remote" is
            // killed.
            List<RunningAppProcessInfo> runningProcess = myManager.getRunningAppProcesses();
            for (RunningAppProcessInfo processInfo : runningProcess) {
                if (processInfo.processName.startsWith(BusinessController.getApplication().getPackageName() + ":remote")) {
                    android.os.Process.killProcess(processInfo.pid);
                }
            }

            // Clearing listeners and flags returns the manager to idle, so the next
            // getCurrentCityWithGPS starts the providers again.
            ctripLBSListeners.clear();
            inGPS = false;
            inBaidu = false;
            inAmap = false;
            isFirstLocationReturn = false;
            isFirstAddressReturn = false;
        }
    };

    /**
     * Gets the system location manager and builds the Baidu client with gcj02 coordinates, its own
     * GPS off and a 1500 ms scan span; the AMap proxy is only fetched per session in
     * getCurrentCityWithGPS.
     */
    public CtripLBSManager() {
        mSysLocationManager = (android.location.LocationManager) BusinessController.getApplication().getSystemService(
                Context.LOCATION_SERVICE);
        inGPS = false;
        inBaidu = false;
        inAmap = false;
        isFirstLocationReturn = false;
        isFirstAddressReturn = false;
        ctripLBSListeners = new ArrayList<CtripLBSListener>();

        mBDLocationClient = new com.baidu.location.LocationClient(BusinessController.getApplication());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("gcj02");

        //关闭百度gps
        option.setOpenGps(false);
        option.setScanSpan(1500);
        mBDLocationClient.setLocOption(option);
    }

    /**
     * Lazy singleton; the first call builds the provider clients through the constructor.
     */
    public static CtripLBSManager getInstance() {
        if (ctripLBSManager == null) {
            ctripLBSManager = new CtripLBSManager();
        }
        return ctripLBSManager;
    }

    /**
     * Starts or joins a session. While one is active, it only restarts both timers and registers
     * the listener; otherwise it recreates the AMap proxy, starts Baidu, optionally GPS, then
     * AMap, and schedules the first check and the stop.
     */
    public void getCurrentCityWithGPS(boolean ifStartGps, CtripLBSListener ctripLBSListener) {

        // Reset so each request runs the country gate again.
        countryInfoRetrieveState = CountryRetrieveStateEnum.initial;

        if (inGPS || inBaidu || inAmap) {
            //不重新做请求,检查一下返回状态
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, DEFAULT_LBS_TIME_OUT);
            handler.removeCallbacks(checkRunnable);
            handler.postDelayed(checkRunnable, DEFAULT_FITLER_TIME_OUT);
            if (ctripLBSListener != null) {
                if (!ctripLBSListeners.contains(ctripLBSListener)) {// 是新listener，需要加进去，并选择回调地址
                    ctripLBSListeners.add(ctripLBSListener);
                    if (isFirstLocationReturn) {
                        // A listener joining after the first fix gets the cached values at once,
                        // since no new first-back event would reach it otherwise.
                        ctripLBSListener.onFirstLocationBack(BusinessController.getLocation());
                        ctripLBSListener.firstBackLocation = false;
                    }
                    if (isFirstAddressReturn) {
                        ctripLBSListener.onFirstAddressBack(BusinessController.getmAddress());
                        ctripLBSListener.firstBackAddress = false;
                    }
                } else { //不是新listener不需要加进去，等待下一个返回值

                    // An already-registered listener is set to wait again, so the next fix or pass
                    // reaches it as a first-back callback.
                    ctripLBSListener.firstBackLocation = true;
                    ctripLBSListener.firstBackAddress = true;
                }
            }
            return;
        }

        // 先关闭之前的高德定位
        if (mAMapLocationManagerProxy != null) {
            mAMapLocationManagerProxy.removeUpdates(this);
            mAMapLocationManagerProxy.destory();
        }

        mAMapLocationManagerProxy = LocationManagerProxy.getInstance(BusinessController.getApplication());

        if (ctripLBSListener != null && !ctripLBSListeners.contains(ctripLBSListener)) {
            ctripLBSListeners.add(ctripLBSListener);
        }

        startBaidu();

        if (ifStartGps) {
            startGPS();
        }

        startAmap();

        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, DEFAULT_LBS_TIME_OUT);
        handler.removeCallbacks(checkRunnable);
        // First check after 4000 ms (5000 - 1000); later passes come every 5000 ms.
        handler.postDelayed(checkRunnable, DEFAULT_FITLER_TIME_OUT - 1000);
    }

    // [start] GPS定位


    private void startGPS() {

        // The last known GPS fix is converted and checked first, so a recent accurate fix can
        // answer before live updates arrive.
        Location lastGPS = mSysLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastGPS != null) {
            CtripLocationFilterUtil.getInstance().convertLocation(lastGPS);
            onLocationCheck(lastGPS);
        }


        if (!inGPS) {
            try {
                // inGPS is set only when the provider is enabled; updates are requested every 500
                // ms with a 0 m minimum distance, and exceptions are only printed.
                if (mSysLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    inGPS = true;
                    mSysLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0,
                            this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires mAMapLocationManagerProxy, which getCurrentCityWithGPS assigns just before this is
     * called; uses the "lbs" provider at 1000 ms intervals.
     */
    private void startAmap() {

        if (!inAmap) {
            try {
                if (mAMapLocationManagerProxy.isProviderEnabled("lbs")) {
                    inAmap = true;
                    mAMapLocationManagerProxy.requestLocationUpdates("lbs", 1000L, 0,
                            this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Cached fixes pass only if the filter accepts them and accuracy is at most 30 m: 25 m goes
     * on, 45 m is dropped; an Android Location without accuracy reports 0 and passes.
     */
    private void onLocationCheck(Location cheakLocation) {
        if (CtripLocationFilterUtil.getInstance().isUsefullLocation(cheakLocation)) {
            if (cheakLocation.getAccuracy() <= 30) {//满足定位
                checkUsefulLocation(cheakLocation);
            }
        }
    }

    /**
     * Rebuilds the Baidu client with the constructor's options if it is missing, then checks its
     * last known fix before starting live updates.
     */
    private void startBaidu() {

         if (mBDLocationClient == null) {
         mBDLocationClient = new com.baidu.location.LocationClient(BusinessController.getApplication());
         LocationClientOption option = new LocationClientOption();
         option.setCoorType("gcj02");

        //关闭百度gps
         option.setOpenGps(false);
            option.setScanSpan(1500);
            mBDLocationClient.setLocOption(option);
         }

        BDLocation lastknowLocation = mBDLocationClient.getLastKnownLocation();
        // Null when the Baidu result is absent or its loc type is one of the rejected values.
        Location cheakLocation = converBDToLocation(lastknowLocation);
        if (cheakLocation != null) {
            onLocationCheck(cheakLocation);
        }

        // Starts, registers and requests once; setting inBaidu makes later calls skip this until
        // stopRunnable clears it.
        if (!inBaidu && !mBDLocationClient.isStarted()) {
            mBDLocationClient.start();
            mBDLocationClient.registerLocationListener(this);
            mBDLocationClient.requestLocation();
            inBaidu = true;
        }
    }


    /**
     * Posts the stop for immediate execution on the main thread, dropping the pending delayed one;
     * does nothing when idle.
     */
    public void stopLocation() {
        if (inGPS || inBaidu || inAmap) {
            handler.removeCallbacks(stopRunnable);
            handler.post(stopRunnable);
        }
    }

    /**
     * The listener is only kept while a session is active; when idle it is ignored.
     */
    public void addListener(CtripLBSListener ctripLBSListener) {
        if (inGPS || inBaidu || inAmap) {
            ctripLBSListeners.add(ctripLBSListener);
        }
    }

    /**
     * Removing the last listener during an active session ends the session at once.
     */
    public void removeListener(CtripLBSListener ctripLBSListener) {
        ctripLBSListeners.remove(ctripLBSListener);

        if (ctripLBSListeners.size() == 0 && (inGPS || inBaidu || inAmap)) {
            handler.removeCallbacks(stopRunnable);
            handler.post(stopRunnable);
        }
    }

    /**
     * Shared path for every live fix: fills a missing time, filters, reverse-geocodes on a new
     * thread and posts the address back to the main thread, while the location itself is notified
     * right away on the calling thread.
     */
    private void checkUsefulLocation(final Location location) {

        // AMap-style fixes with time 0 get the current time before the usefulness filter sees
        // them.
        if (location != null && location.getProvider() != null && location.getProvider().equals("lbs") && location.getTime() == 0L) {
            location.setTime(DateUtil.getCurrentCalendar().getTimeInMillis());
        }

        if (CtripLocationFilterUtil.getInstance().isUsefullLocation(location)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Runs off the main thread; a null address means no callback at all for this
                    // fix.
                    final Address address = CtripLocationFilterUtil.getInstance().getLocation(location.getLatitude(), location.getLongitude());
                    if (address != null) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (CtripLBSListener ctripLBSListener : ctripLBSListeners) {
                                    // A listener's first address goes to onFirstAddressBack; later
                                    // ones go to onLocationDecordUpdate.
                                    if (ctripLBSListener.firstBackAddress) {
                                        ctripLBSListener.onFirstAddressBack(address);
                                        ctripLBSListener.firstBackAddress = false;
                                        isFirstAddressReturn = true;
                                    } else {
                                        ctripLBSListener.onLocationDecordUpdate(address);
                                    }
                                }
                            }
                        });
                    }
                }
            }).start();
            // Runs before the lookup thread finishes, so listeners usually see the location before
            // its address.
            notifyLocationUpdate(location);
        }
    }

    /**
     * Builds a Location with provider "baidu"; the listed loc types give null. Time is parsed with
     * pattern yyyy-M-d HH:mm:ss and falls back to the current time when empty or unparsable;
     * accuracy is set only when a radius is present.
     */
    public Location converBDToLocation(BDLocation baidu) {
        Location lb = null;
        if (baidu != null) {
            int iResult = baidu.getLocType();
            switch (iResult) {
                case 62:
                case 63:
                case 66:
                case 67:
                case 68:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                    return lb;
            }

            lb = new Location("baidu");

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
            Date locationTime = null;
            if (StringUtil.emptyOrNull(baidu.getTime())) {
                locationTime = DateUtil.getCurrentCalendar().getTime();
            } else {
                try {
                    locationTime = dateFormat.parse(baidu.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                    locationTime = DateUtil.getCurrentCalendar().getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    locationTime = DateUtil.getCurrentCalendar().getTime();
                }

            }
            if (locationTime != null) {
                lb.setTime(locationTime.getTime());
            } else {
                lb.setTime(System.currentTimeMillis());
            }
            if (baidu.hasRadius()) {
                lb.setAccuracy(baidu.getRadius());
            }
            lb.setLatitude(baidu.getLatitude());
            lb.setLongitude(baidu.getLongitude());
        }
        return lb;
    }

    /**
     * Builds a Location with provider "lbs", which is the provider checkUsefulLocation matches for
     * its time fill; time is always the current time, not the provider's, and null input gives
     * null.
     */
    public Location converAMToLocation(AMapLocation amap) {
        Location lb = null;
        Date locationTime = DateUtil.getCurrentCalendar().getTime();
        if (amap != null) {
            lb = new Location("lbs");
            if (locationTime != null) {
                lb.setTime(locationTime.getTime());
            } else {
                lb.setTime(System.currentTimeMillis());
            }
            if (amap.hasAccuracy()) {
                lb.setAccuracy(amap.getAccuracy());
            }
            lb.setLatitude(amap.getLatitude());
            lb.setLongitude(amap.getLongitude());
        }
        return lb;
    }

    /**
     * True while any provider is active, the same test the session methods use.
     */
    public boolean isInLocation() {
        return inGPS || inBaidu || inAmap;
    }

    /**
     * True when the GPS provider is enabled or the network check passes; any exception leaves it
     * false.
     */
    public boolean isGetLocationEnable() {
        boolean returnValue = false;
        try {
            boolean isGPSEnable = mSysLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetEnable = NetworkStateChecker.checkNetworkState();
            returnValue = isGPSEnable || isNetEnable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Last detected country; UNKNOWN until a gate or lookup sets it.
     */
    public CountryPropertyEnum getCountryInfo() {
        return mCountry;
    }

    // [end] GPS定位
    @Override
    public void onLocationChanged(Location location) {
        CtripLocationFilterUtil.getInstance().convertLocation(location);
        checkUsefulLocation(location);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        int iResult = location.getLocType();
        switch (iResult) {
            case 62:
            case 63:
            case 66:
            case 67:
            case 68:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
                return;
        }

        Location lb = converBDToLocation(location);
        if (lb != null) {
            checkUsefulLocation(lb);
        }
    }

    @Override
    public void onReceivePoi(BDLocation location) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Location lb = converAMToLocation(amapLocation);
        checkUsefulLocation(lb);
    }

    /**
     * Accuracy at most 300 m counts as a first-location candidate: 120 m gives a first-back to
     * waiting listeners and updates to the rest; 500 m sends only onLocationUpdate to all, leaving
     * waiting listeners' flags set.
     */
    private void notifyLocationUpdate(Location location) {
        if (location != null) {
            if (location.getAccuracy() <= 300) {
                for (CtripLBSListener ctripLBSListener : ctripLBSListeners) {
                    if (ctripLBSListener != null) {
                        if (ctripLBSListener.firstBackLocation) {
                            ctripLBSListener.onFirstLocationBack(location);
                            ctripLBSListener.firstBackLocation = false;
                            isFirstLocationReturn = true;
                        } else {
                            ctripLBSListener.onLocationUpdate(location);
                        }
                    }
                }
            } else {
                for (CtripLBSListener ctripLBSListener : ctripLBSListeners) {
                    ctripLBSListener.onLocationUpdate(location);
                }
            }
        }
    }

    /**
     * Stop gate: retrieved gives true; retrieving re-posts stopRunnable after 5 s and gives false;
     * initial marks retrieving, then an MCC of 460 or 461 sets Domestic and gives true, otherwise
     * a lookup thread starts that posts stopRunnable when done, and the result is false.
     */
    private boolean checkCountryInfoInStop() {

        boolean result = true;

        if (countryInfoRetrieveState != CountryRetrieveStateEnum.retrieved) {

            if (countryInfoRetrieveState == CountryRetrieveStateEnum.retrieving) {
                handler.postDelayed(stopRunnable, DEFAULT_FITLER_TIME_OUT);
                result = false;
            } else {
                countryInfoRetrieveState = CountryRetrieveStateEnum.retrieving;
                int mcc = BusinessController.getNetworkMCC();
                if (mcc != 0 && (mcc == 460 || mcc == 461)) {
                    mCountry = CountryPropertyEnum.Domestic;
                } else {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            checkCountryInfoByWebService();
                            handler.post(stopRunnable);
                        }
                    }).start();

                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Check gate: there is no separate retrieving branch, so each pass before retrieval sets
     * retrieving; an MCC of 460 or 461 marks it retrieved and Domestic, otherwise a new lookup
     * thread starts that posts checkRunnable when done.
     */
    private boolean checkCountryInfoInCheck() {

        boolean result = true;

        if (countryInfoRetrieveState != CountryRetrieveStateEnum.retrieved) {

            countryInfoRetrieveState = CountryRetrieveStateEnum.retrieving;
            int mcc = BusinessController.getNetworkMCC();
            if (mcc != 0 && (mcc == 460 || mcc == 461)) {
                countryInfoRetrieveState = CountryRetrieveStateEnum.retrieved;
                mCountry = CountryPropertyEnum.Domestic;
            } else {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        checkCountryInfoByWebService();
                        handler.post(checkRunnable);
                    }
                }).start();

                result = false;
            }
        }

        return result;
    }

    /**
     * Reverse-geocodes the cached location to set mCountry; any exception is printed and leaves
     * mCountry as it was.
     */
    public void checkCountryInfoByWebService() {
        try {
            Location location = BusinessController.getLocation();

            // A location older than 60 * 1000 * 60 = 3,600,000 ms (one hour) gives UNKNOWN without
            // a request.
            if ((DateUtil.getCurrentCalendar().getTimeInMillis() - location.getTime()) > 60 * 1000L * 60) {
                mCountry = CountryPropertyEnum.UNKNOWN;
                return;
            }
            String latlngString = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
            HttpResponse response = execute(latlngString);

            if (response == null) {
                return;
            }

            int statusCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            byte[] responseBodyByteArray = null;
            if (statusCode / 100 == 2) {
                responseBodyByteArray = EntityUtils.toByteArray(entity);
            }
            entity.consumeContent();
            String responseBodyString = new String(responseBodyByteArray, "UTF-8");
            JSONObject jsgooglemapobj = new JSONObject(responseBodyString);
            JSONArray jsonArray = jsgooglemapobj.getJSONArray("results");
            if (jsonArray != null) {
                // Results are scanned in order and the first one with a country component decides:
                // CN, HK or MO in any case (e.g. "hk") gives Domestic, any other non-empty code
                // gives OVERSEA.
                for (int i = 0; i < jsonArray.length(); i++) {

                    String country = findCountryInfo(jsonArray.getJSONObject(i));
                    if (!StringUtil.emptyOrNull(country)) {
                        if ("CN".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country)) {
                            mCountry = CountryPropertyEnum.Domestic;
                            break;
                        } else {
                            mCountry = CountryPropertyEnum.OVERSEA;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Marked retrieved even on errors or early returns, so the waiting runnables re-posted
            // by the gates can proceed.
            countryInfoRetrieveState = CountryRetrieveStateEnum.retrieved;
        }
    }

    /**
     * GETs the Google Geocoding JSON endpoint for "lat,lng" with sensor=true and 20 s connect and
     * read timeouts; any exception yields null.
     */
    private HttpResponse execute(String latlng) {
        HttpResponse response = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
            StringBuilder urlGoogle = new StringBuilder("https://maps.googleapis.com/maps/api/geocode/json?latlng=");
            urlGoogle.append(latlng).append("&sensor=true");
            HttpGet get = new HttpGet(urlGoogle.toString());
            response = client.execute(get);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Returns the short_name of the first address component whose first type is "country"; only
     * types[0] is checked, so a component listing "country" later is skipped. Returns null when
     * none is found or the JSON is malformed.
     */
    private String findCountryInfo(JSONObject location) {

        try {
            if (location != null) {
                JSONArray jsonAddressArray = location.getJSONArray("address_components");
                if (jsonAddressArray != null) {
                    for (int i = 0; i < jsonAddressArray.length(); i++) {

                        JSONObject addressInfo = jsonAddressArray.getJSONObject(i);

                        if(addressInfo!=null){
                            JSONArray addressTypeArray = addressInfo.getJSONArray("types");
                            if (addressTypeArray != null && addressTypeArray.length() > 0) {
                                String addressInfoType = addressTypeArray.getString(0);

                                if (!StringUtil.emptyOrNull(addressInfoType) && "country".equals(addressInfoType)) {
                                    String shortName = addressInfo.getString("short_name");
                                    return shortName;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * States used by the two country gates and set to retrieved by the web lookup.
     */
    private enum CountryRetrieveStateEnum {
        initial, retrieving, retrieved;
    }
}
