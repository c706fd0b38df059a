/*
 * Runs one location request per start call: it arms a main-thread timeout, gets a coordinate from
 * CTAMapLocationManager or the cache, then reverse-geocodes that coordinate into an address and
 * city through CTLocationUtil. Success flows notifyCoordinateSuccess → innerCoordinateSuccess →
 * reverseGeoCodingV2 → notifyGeoAddressAndCtripCity. Failure flows locationFail →
 * notifyLocationFail → either a CTSimpleBDLocationClient backup request or callBackLocationFail.
 * mLocationStatus is the shared gate: once a geocode result or a failure sets it to FINISHED, the
 * timeout is removed and later coordinate and geocode results are dropped. Listener callbacks are
 * posted to the main looper, while logging and broadcasts run on the calling thread.
 */
package ctrip.android.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;

import ctrip.android.location.baidu.CTSimpleBDLocationClient;
import ctrip.android.location.gaode.AMapUtils;
import ctrip.android.location.gaode.CTAMapLocationClient;
import ctrip.android.location.gaode.CTAMapLocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class CTGDLocationClient {
    /**
     * The only Message.what this handler reacts to; clearClientTimeout removes every queued
     * message with this value.
     */
    private static final int MSG_CLIENT_TIMEOUT = 1;
    /**
     * Replaced on each innerCoordinateSuccess and cloned before it is handed to listeners, so
     * listeners never receive this object itself.
     */
    protected CTCoordinate2D mCoordinate;
    protected Context mContext;
    protected CTLocationListener mListener;
    /**
     * Called on every coordinate arrival, even after FINISHED or with a null coordinate, and on
     * every failure, before the main-thread listener callbacks run.
     */
    protected CTBaseLocationClient.OnLocationResultListener mLocationResultListener;
    /**
     * Created lazily by registerExtraLocationListener and cleared after each final result or
     * failure, so an extra listener hears the result of only one request.
     */
    protected List<CTLocationListener> mExtraLocationListeners;
    /**
     * Set by each start call and reset to -1 by constructUBTData, so timing and the success log
     * are produced only for the first coordinate after each start.
     */
    private long mStartTime;
    protected String mBizType;
    protected boolean mNeedCtripCity;
    protected long mSequenceId;
    protected boolean mCanUseCache;
    protected CTLocationType mLocationType = CTLocationType.Unsetted;
    private CTBaseLocationClient.LocationStatus mLocationStatus;
    /**
     * Set once the AMap path has produced a result or a failure, so later AMap callbacks for the
     * same start are ignored; startLocating resets it.
     */
    private boolean mSDKResultNotified = false;
    /**
     * -1 until the constructor loads the client default; setStartTimeout then keeps it at no less
     * than that default.
     */
    private int mTimeout = -1;
    private CTAMapLocationClient amap;
    /**
     * Refreshed from config on each failure so the next success log reports whether the backup
     * path was taken.
     */
    private boolean backupLocationIsOpen = false;
    /**
     * Bound to the main looper, so both the timeout and every listener callback run on the main
     * thread whatever thread the caller uses.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_CLIENT_TIMEOUT:
                    // A timeout takes the same route as an AMap failure, so it can also start the
                    // backup request.
                    fireClientTimeout();
                    break;

            }
        }
    };

    /**
     * Backup request that shares this client's biz type, timeout and sequence id; the AMap error
     * string is passed on as rawErrorCode if the backup fails too.
     */
    private void backupLocation(final String gaodeFailError) {
        CTSimpleBDLocationClient bdLocationClient = new CTSimpleBDLocationClient(mContext);
        bdLocationClient.startLocating(mBizType, mTimeout, getSequenceId(), new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D ctCoordinate2D) {
                if (ctCoordinate2D != null) {
                    //全局更新缓存和最后一次经纬度
                    CTLocationUtil.setCachedCoordinate(ctCoordinate2D);
                    CTLocationUtil.setOrUpdateLastCoordinate(ctCoordinate2D);
                    // No AMapLocation exists for a backup result, so null is passed.
                    notifyCoordinateSuccess(ctCoordinate2D, null);
                } else {
                    callBackLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate, gaodeFailError, false, "baidu backup coordinate is null");
                }
            }

            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                callBackLocationFail(failType, gaodeFailError, false, "");
            }
        });
    }

    /**
     * Returns an empty map unless mStartTime is positive. fromCache is 2 when showFromChache is
     * set, otherwise 1 or 0 from the coordinate. For example, a Force request served from cache
     * logs overThreshold true and, with a 30000 ms rate duration, threshold "30".
     */
    private HashMap<String, Object> constructUBTData(CTCoordinate2D ctCoordinate2D, boolean showFromChache) {

        HashMap<String, Object> hashMap = new HashMap<>();
        String provider = ctCoordinate2D.provider;
        if (mStartTime > 0) {
            hashMap.put("appid", FileUtil.getAppId(mContext));
            hashMap.put("latitude", String.valueOf(ctCoordinate2D.latitude));
            hashMap.put("longitude", String.valueOf(ctCoordinate2D.longitude));
            hashMap.put("provider", provider);
            hashMap.put("source", ctCoordinate2D.source);
            hashMap.put("accuracy", String.valueOf(ctCoordinate2D.accuracy));
            hashMap.put("coordinateType", (ctCoordinate2D.coordinateType == null ? CTCoordinateType.UNKNOWN : ctCoordinate2D.coordinateType).getValue());
            hashMap.put("sequenceId", getSequenceId());
            if (showFromChache) {
                hashMap.put("fromCache", 2);
            } else {
                hashMap.put("fromCache", ctCoordinate2D.fromCache ? 1 : 0);
            }
            hashMap.put("locationType", mLocationType.name());
            hashMap.put("overThreshold", mLocationType == CTLocationType.Force && ctCoordinate2D.fromCache);
            if (mLocationType == CTLocationType.Force) {
                hashMap.put("threshold", "" + CTLocationUtil.getUseLocationRateDuration() / 1000);
            }
            hashMap.put("biztype", LocationLogUtil.formatLocationBizType(mBizType));
            hashMap.put("bdLocationHighAccuracy", "0");
            hashMap.put("currentTimeZone", TimeZone.getDefault().getID());
            hashMap.put("locationPolicy", CTLocationConfig.getLocationPolicy().getDescription());
            hashMap.put("backupLocationIsOpen", backupLocationIsOpen ? "1" : "0");
            // Consumes the start time, so a second success in the same request gets an empty map
            // and is not logged again.
            mStartTime = -1;
        }
        return hashMap;
    }

    /**
     * Clears the list instead of dropping it, so later registrations reuse the same list.
     */
    private void cleanExtraLocationListener() {
        try {
            if (mExtraLocationListeners != null) {
                mExtraLocationListeners.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * "-1" is the raw error code that marks a timeout in the fail log.
     */
    private void fireClientTimeout() {
        notifyLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeTimeout, "-1");
    }


    /**
     * Stops only the AMap client kept by innerStartLocating; a backup request started by
     * backupLocation is not stored in this class.
     */
    public void innerStopLocating() {
        try {
            if (amap != null) {
                amap.stopLocate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Listener callbacks are posted to the main thread, but the fail log and broadcast run at
     * once, so the broadcast can arrive before listeners are told. isNormalLoc is logged as
     * isGaoDe "1" or "0".
     */
    private void innerLocationFail(final CTLocation.CTLocationFailType failType, String rawErrorCode, boolean isNormalLoc, String errMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLocationFail(failType);
                }

                if (mExtraLocationListeners != null && mExtraLocationListeners.size() > 0) {
                    for (CTLocationListener listener : mExtraLocationListeners) {
                        listener.onLocationFail(failType);
                    }
                }
                // A failure also ends the extra listeners' registration.
                cleanExtraLocationListenerFor(CTGDLocationClient.this);
            }
        });
        HashMap<String, Object> infos = new HashMap<>();
        int result = LocationLogUtil.formatTypeCode(failType);
        infos.put("appid", FileUtil.getAppId(mContext));
        infos.put("rawErrorCode", rawErrorCode);
        infos.put("isGaoDe", isNormalLoc ? "1" : "0");
        LocationLogUtil.logLocationFail(failType, mBizType, mLocationType, getSequenceId(), errMsg, infos, mStartTime);
        BaseLocation.sendLocationFailBroadcast(mContext, String.valueOf(result), String.valueOf(failType));
    }


    /**
     * Stores the coordinate and sends timing and the success log once per start. It then posts
     * listener callbacks that end by starting reverse geocoding, while the coordinate broadcast
     * and the distance check run right away.
     */
    private void innerCoordinateSuccess(final CTCoordinate2D ctCoordinate2D) {
        mCoordinate = ctCoordinate2D;
        double times = 0;
        HashMap<String, Object> hashMap = null;
        if (mStartTime > 0) {
            // Elapsed seconds; for example, 2500 ms after start gives 2.5.
            times = (System.currentTimeMillis() - mStartTime) / 1000.0F;
            hashMap = constructUBTData(mCoordinate, false);
            BaseLocation.sendLocationSuccess(hashMap, times);
            LocationLogUtil.updateUBTGlobalGPSInfo(String.valueOf(ctCoordinate2D.latitude), String.valueOf(ctCoordinate2D.longitude));
        }
        final double finalTimes = times;
        final HashMap<String, Object> finalHashMap = hashMap;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cloned from mCoordinate when the runnable runs, so if another success replaces
                // it first, listeners see the newer coordinate; one clone is shared by all
                // listeners.
                CTCoordinate2D coordinate2D2 = mCoordinate == null ? null : mCoordinate.clone();
                if (mListener != null) {
                    mListener.onCoordinateSuccess(coordinate2D2);
                }

                if (mExtraLocationListeners != null && mExtraLocationListeners.size() > 0) {
                    for (CTLocationListener listener : mExtraLocationListeners) {
                        listener.onCoordinateSuccess(coordinate2D2);
                        try {
                            // Each extra listener resends the success log with fromCache 2, so two
                            // extra listeners add two entries; once the start time was consumed
                            // the map is empty and this is skipped.
                            if (finalHashMap != null && !finalHashMap.isEmpty()) {
                                finalHashMap.put("fromCache", 2);
                                BaseLocation.sendLocationSuccess(finalHashMap, finalTimes);
                            }
                        } catch (Exception e) {}

                    }
                }
                // Geocoding starts only after the coordinate callbacks, so listeners always get
                // the coordinate before the address and city.
                reverseGeoCodingV2(ctCoordinate2D);

            }
        });
        // Logged as an empty type name when no coordinate type is known.
        String bdLocationType = mCoordinate != null && mCoordinate.coordinateType != null ? mCoordinate.coordinateType.getName() : "";
        BaseLocation.sendCoordinateBroadcast(mContext, mCoordinate.latitude, mCoordinate.longitude, bdLocationType);
        LocationResultCheck.getInstance().checkLocationDistanceAbnormal(ctCoordinate2D, System.currentTimeMillis());
    }

    public void setBizType(String bizType) {
        mBizType = bizType;
    }

    public String getBizType() {
        return mBizType;
    }

    public void setSequenceId(long sequenceId) {
        mSequenceId = sequenceId;
    }

    public long getSequenceId() {
        return mSequenceId;
    }

    /**
     * Static accessors let the anonymous listeners in innerStartLocating read and set the flag on
     * the enclosing instance.
     */
    public static void setSDKResultNotified(CTGDLocationClient client, boolean notified) {
        client.mSDKResultNotified = notified;
    }

    public static boolean isSDKResultNotified(CTGDLocationClient client) {
        return client.mSDKResultNotified;
    }


    /**
     * 高德定位回调
     */
    private void locationFail(CTLocation.CTLocationFailType failType, AMapLocation aMapLocation, String rawErrorCode) {
        // Set first so that any further AMap callbacks for this start cannot report a second
        // result.
        mSDKResultNotified = true;
        // If a cached coordinate exists, it is reported as a success marked fromCache and the
        // failure is not reported.
        CTCoordinate2D cachedCoordinate = checkCachedCoordinate();
        if (cachedCoordinate == null) {
            notifyLocationFail(failType, rawErrorCode);
        }
    }

    //启动定位
    private void innerStartLocating() {

        // The returned client is kept for innerStopLocating; the manager receives the sequence id,
        // type, timeout and biz type set by startLocating.
        amap = CTAMapLocationManager.getInstance().startLocating(new CTAMapLocationManager.IGaoDeLocationListener() {
            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType, AMapLocation aMapLocation) {
                if (!isSDKResultNotified(CTGDLocationClient.this)) {
                    forwardGaodeLocationFail(CTGDLocationClient.this, failType, aMapLocation, AMapUtils.getGaodeLocationErrorString(aMapLocation, "gaode onLocationFail"));
                }
            }

            @Override
            public void onLocationSuccess(CTCoordinate2D ctCoordinate2D, AMapLocation aMapLocation) {
                // A success without a coordinate becomes a Coordinate failure, so it can still
                // fall back to the cache or the backup.
                if (ctCoordinate2D == null) {
                    CTLocation.CTLocationFailType ctLocationFailTypeCoordinate = CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate;
                    forwardGaodeLocationFail(CTGDLocationClient.this, ctLocationFailTypeCoordinate, aMapLocation, AMapUtils.getGaodeLocationErrorString(aMapLocation, "gaode CTCoordinate2D is null"));
                    return;
                }
                if (!isSDKResultNotified(CTGDLocationClient.this)) {
                    // Set before notifying, so a repeated success callback during notification is
                    // ignored.
                    setSDKResultNotified(CTGDLocationClient.this, true);
                    // 全局更新缓存和最后一次经纬度
                    CTLocationUtil.setCachedCoordinate(ctCoordinate2D);
                    CTLocationUtil.setOrUpdateLastCoordinate(ctCoordinate2D);
                    notifyCoordinateSuccess(ctCoordinate2D, aMapLocation);
                }
            }

        }, mSequenceId, mLocationType, mTimeout, mBizType);

    }

    /**
     * Static forwarders that the anonymous inner classes use to reach private members of a given
     * instance.
     */
    public static void fireClientTimeoutFor(CTGDLocationClient ctGDLocationClient) {
        ctGDLocationClient.fireClientTimeout();
    }

    public static void cleanExtraLocationListenerFor(CTGDLocationClient ctGDLocationClient) {
        ctGDLocationClient.cleanExtraLocationListener();
    }

    public static boolean checkCachedGeoAddressAndCtripCityFor(CTGDLocationClient ctGDLocationClient) {
        return ctGDLocationClient.checkCachedGeoAddressAndCtripCity();
    }

    public static void forwardGaodeLocationFail(CTGDLocationClient ctGDLocationClient, CTLocation.CTLocationFailType failType, AMapLocation aMapLocation, String rawErrorCode) {
        ctGDLocationClient.locationFail(failType, aMapLocation, rawErrorCode);
    }

    public static void forwardLocationFail(CTGDLocationClient ctGDLocationClient, CTLocation.CTLocationFailType failType, String rawErrorCode, boolean isNormalLoc, String errMsg) {
        ctGDLocationClient.callBackLocationFail(failType, rawErrorCode, isNormalLoc, errMsg);
    }

    /**
     * Succeeds only when both a cached address and a cached city exist; a partial cache is not
     * used.
     */
    private boolean checkCachedGeoAddressAndCtripCity() {
        CTGeoAddress cachedAddress = CTLocationUtil.getSDKCachedGeoAddress();
        CTCtripCity cachedCity = CTLocationUtil.getSDKCachedCtripCity();
        if (cachedAddress != null && cachedCity != null) {
            notifyGeoAddressAndCtripCity(cachedAddress, cachedCity);
            return true;
        }
        return false;
    }

    /**
     * Delivers a cached coordinate synchronously through notifyCoordinateSuccess and returns it;
     * when nothing is cached it returns null and makes no callback.
     */
    public CTCoordinate2D checkCachedCoordinate() {
        CTCoordinate2D cachedCoordinate = CTLocationUtil.getSDKCachedCoordinate();
        if (cachedCoordinate != null) { //缓存不为空回调经纬度
            // Marked so the success log reports fromCache 1 and so Force requests log
            // overThreshold true.
            cachedCoordinate.fromCache = true;
            notifyCoordinateSuccess(cachedCoordinate, null);
        }
        return cachedCoordinate;
    }

    /**
     * Status is set to STARTED only here; once FINISHED, later coordinate and geocode results on
     * this instance are dropped, though failures are still reported.
     */
    public CTGDLocationClient(final Context context) {
        mContext = context;
        mLocationStatus = CTBaseLocationClient.LocationStatus.STARTED;
        mTimeout = BaseLocation.getClientLocateTimeOut();
    }


    public void reverseGeoCodingV2(CTCoordinate2D ctCoordinate2D) {
        // An invalid coordinate gets no callback here, so the request then ends only through the
        // timeout, if one is armed.
        if (!CTLocationUtil.isValidLocation(ctCoordinate2D)) {
            return;
        }
        // The cache is used only when the request allows it; a hit is logged as o_lbs_from with
        // fromCache 1.
        if (mCanUseCache && checkCachedGeoAddressAndCtripCity()) {
            HashMap<String, Object> infos = new HashMap<>();
            infos.put("sequenceId", getSequenceId());
            infos.put("fromCache", 1);
            infos.put("biztype", getBizType() == null ? "" : getBizType());
            infos.put("locationPolicy", CTLocationConfig.getLocationPolicy().getDescription());
            LocationLogUtil.logMonitor("o_lbs_from", 1, infos);
            return;
        }

        CTLocationUtil.LocationRequestCallback callback = new CTLocationUtil.LocationRequestCallback() {
            @Override
            public void onFinish(CTCoordinate2D ctCoordinate2D2, CTGeoAddress geoAddress, CTCtripCity ctCity) {
                // Getting neither address nor city counts as a failure; the cache is tried here
                // whatever mCanUseCache says, before a CtripCity failure is reported.
                if (geoAddress == null && ctCity == null) {
                    boolean cached = checkCachedGeoAddressAndCtripCityFor(CTGDLocationClient.this);
                    if (!cached) {
                        forwardLocationFail(CTGDLocationClient.this, CTLocation.CTLocationFailType.CTLocationFailTypeCtripCity, "", true, "lbs ctrip city fail");
                    }
                    return;
                }
                // Partial results are still cached and delivered; notifyGeoAddressAndCtripCity
                // handles a missing city.
                if (geoAddress != null) {
                    CTLocationUtil.setCachedGeoAddress(geoAddress);
                }
                if (ctCity != null) {
                    CTLocationUtil.setCachedCtripCity(ctCity);
                    CTLocationUtil.setOrUpdateLastCity(ctCity);
                }
                notifyGeoAddressAndCtripCity(geoAddress, ctCity);

            }
        };
        // mNeedCtripCity tells the lookup whether a city is wanted for this request.
        CTLocationUtil.getCtripCityFromCoordinate(mBizType, mSequenceId, ctCoordinate2D, true, mNeedCtripCity, callback);

    }


    /**
     * The timeout is armed and all fields are set before any lookup, because checkCachedCoordinate
     * can notify synchronously. Even a cache hit needs the geocode step to finish and clear the
     * timeout. With useCache, a cache hit skips AMap entirely.
     */
    public void startLocating(String szBizType, int nTimeout, boolean useCache, boolean needCity, CTLocationListener ctCoordinate2D, CTLocationType locationType) {
        mSDKResultNotified = false;
        mBizType = szBizType;
        mStartTime = System.currentTimeMillis();
        setStartTimeout(nTimeout);
        mListener = ctCoordinate2D;
        mCanUseCache = useCache;
        // A city is requested only when both the caller and the global CTLocationUtil setting ask
        // for it.
        mNeedCtripCity = needCity && CTLocationUtil.getNeedCtripCity();
        mLocationType = locationType;
        if (!useCache) {
            innerStartLocating();
        } else if (checkCachedCoordinate() == null) {
            innerStartLocating();
        }
    }

    /**
     * Cache-only request: no timeout is armed and AMap is not started, so a cache miss fails at
     * once with CacheExpire.
     */
    public void startLocatingUseCache(String szBizType, int type, boolean needCity, CTLocationListener ctCoordinate2D, CTLocationType locationType) {
        mStartTime = System.currentTimeMillis();
        mBizType = szBizType;
        mListener = ctCoordinate2D;
        mCanUseCache = true;
        mNeedCtripCity = needCity && CTLocationUtil.getNeedCtripCity();
        mLocationType = locationType;
        CTCoordinate2D cachedCoordinate = CTLocationUtil.getSDKCachedCoordinate();
        if (cachedCoordinate != null) {
            cachedCoordinate.fromCache = true;
            notifyCoordinateSuccess(cachedCoordinate, null);
        } else {
            callBackLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeCacheExpire, "", true, "cache expire");
        }

    }

    public void setStartTimeout(int nTimeout) {
        // The timeout never falls below the client default; for example, nTimeout 5000 with a
        // default of 15000 gives 15000. Each call queues another message, and all of them stay
        // until clearClientTimeout.
        int locateTimeOut = Math.max(nTimeout, BaseLocation.getClientLocateTimeOut());
        mTimeout = locateTimeOut;
        mHandler.sendEmptyMessageDelayed(MSG_CLIENT_TIMEOUT, locateTimeOut);
    }

    /**
     * All failures end here; only the first one sets FINISHED and clears the timeout, but
     * listeners are told on every call.
     */
    private void callBackLocationFail(CTLocation.CTLocationFailType failType, String rawErrorCode, boolean isNormalLoc, String errMsg) {
        if (mLocationStatus != CTBaseLocationClient.LocationStatus.FINISHED) {
            mLocationStatus = CTBaseLocationClient.LocationStatus.FINISHED;
            clearAllTimeout();
        }
        if (mLocationResultListener != null) {
            mLocationResultListener.onLocationFailed();
        }
        innerLocationFail(failType, rawErrorCode, isNormalLoc, errMsg);
    }

    public void fireLocationFailTypeManualTypeNotAllow() {
        callBackLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeManualTypeNotAllow, "", true, "ctrip location key invalid, ManualTypeNotAllow");
    }

    public void notifyCoordinateSuccess(final CTCoordinate2D ctCoordinate2D, AMapLocation aMapLocation) {
        if (mLocationResultListener != null) {
            mLocationResultListener.onLocationReceived();
        }
        // Only an unfinished request with a non-null coordinate moves on to delivery and
        // geocoding.
        if (mLocationStatus != CTBaseLocationClient.LocationStatus.FINISHED) {
            if (ctCoordinate2D != null) {
                innerCoordinateSuccess(ctCoordinate2D);
            }
        }
    }

    public void clearClientTimeout() {
        mHandler.removeMessages(MSG_CLIENT_TIMEOUT);
    }

    public void clearAllTimeout() {
        clearClientTimeout();
    }

    public void notifyGeoAddressAndCtripCity(final CTGeoAddress geoAddress, final CTCtripCity ctripCity) {
        // Needs at least one of address or city; the first such call finishes the request and
        // later calls are dropped.
        if (mLocationStatus != CTBaseLocationClient.LocationStatus.FINISHED && (geoAddress != null || ctripCity != null)) {
            mLocationStatus = CTBaseLocationClient.LocationStatus.FINISHED;
            clearAllTimeout();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Single-pass loop; the body runs exactly once.
                    do {
                        CTGeoAddress cloneAddress = geoAddress != null ? geoAddress.clone() : null;
                        CTCtripCity cloneCity = ctripCity != null ? ctripCity.clone() : null;
                        if (mListener != null) {
                            if (cloneAddress != null) {
                                mListener.onGeoAddressSuccess(cloneAddress);
                            }
                            if (cloneAddress != null || cloneCity != null) {
                                mListener.onLocationGeoAddressAndCtripCity(cloneAddress, cloneCity);
                            }

                            // A missing city is reported as a CtripCity failure only when a city
                            // was requested, after any address callbacks have already run.
                            if (cloneCity != null) {
                                mListener.onLocationCtripCity(cloneCity);
                            } else if (mNeedCtripCity) {
                                mListener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeCtripCity);
                            }
                        }

                        if (mExtraLocationListeners != null && mExtraLocationListeners.size() > 0) {
                            for (CTLocationListener listener : mExtraLocationListeners) {
                                if (cloneAddress != null) {
                                    listener.onGeoAddressSuccess(cloneAddress);
                                }
                                if (cloneAddress != null || cloneCity != null) {
                                    listener.onLocationGeoAddressAndCtripCity(cloneAddress, cloneCity);
                                }
                                if (cloneCity != null) {
                                    listener.onLocationCtripCity(cloneCity);
                                } else if (mNeedCtripCity) {
                                    listener.onLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeCtripCity);
                                }
                            }
                        }
                        // Extra listeners are removed after the final result.
                        cleanExtraLocationListenerFor(CTGDLocationClient.this);
                    } while (false);
                }
            });
        }
    }

    public void notifyLocationFail(CTLocation.CTLocationFailType failType, String rawErrorCode) {
        // Read on each failure, so a config change applies to the next failure; the flag also goes
        // into the success log.
        backupLocationIsOpen = CTLocationConfig.isOverseaBackUpLocationEnable();
        if (backupLocationIsOpen) {
            // The backup path does not set FINISHED; the request stays open until the backup
            // reports.
            backupLocation(rawErrorCode);
        } else {
            callBackLocationFail(failType, rawErrorCode, true, "gaode location fail");
        }

    }

    public void registerLocationReceivedListener(CTBaseLocationClient.OnLocationResultListener listener) {
        mLocationResultListener = listener;
    }

    /**
     * Duplicates are allowed, so a listener added twice gets every callback twice.
     */
    public void registerExtraLocationListener(CTLocationListener extraLocationListener) {
        if (mExtraLocationListeners == null) {
            mExtraLocationListeners = new ArrayList<>();
        }

        mExtraLocationListeners.add(extraLocationListener);
    }

}
