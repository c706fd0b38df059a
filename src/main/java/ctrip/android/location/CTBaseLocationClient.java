/*
 * Runs one location request from start to an address-and-city result. Starting a request records
 * the start time and queues two timeouts on a main-looper handler, then serves an SDK-cached
 * coordinate or calls the subclass's startLocating(). Subclasses report back through
 * notifyCoordinateSuccess or notifyLcoationFail. A coordinate is logged, passed to listeners on
 * the main thread, broadcast, and then reverse-geocoded, and the address/city result ends the
 * session. mLocationStatus moves from STARTED to FINISHED to block late or repeated results, and
 * stopLocating drops every listener.
 */
package ctrip.android.location;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;

import ctrip.android.location.CTLocation.CTLocationFailType;
import ctrip.android.location.CTLocationUtil.LocationRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Subclasses supply the actual request through startLocating(), and as BDAbstractLocationListener
 * subclasses they can take Baidu SDK callbacks and feed them into the notify methods here.
 */
abstract class CTBaseLocationClient extends BDAbstractLocationListener {
    protected static final String BD_NET_PROVIDER = "baidu_net";
    protected static final String CACHE_PROVIDER = "cache";
    /**
     * When this fires, the client tries a system location backup instead of failing outright. It
     * is lower than MIN_DEFAULT_CLIENT_TIMEOUT_INTERVAL, so it always fires before the client
     * timeout.
     */
    private static final int COORDINATE_TIMEOUT_INTERVAL = 15000;
    /**
     * 最小定位超时时长(20s)
     */
    private static final int MIN_DEFAULT_CLIENT_TIMEOUT_INTERVAL = 20000;
    // 内部Mock, 用于InnerMock
    protected static final String MOCK_INTERNAL_PROVIDER = "internal_mock";
    // 系统Mock, 用于系统MockProvider
    protected static final String MOCK_SYS_PROVIDER = "sys_mock";
    /**
     * What codes the handler dispatches on: removing one code cancels only that timeout.
     */
    private static final int MSG_CLIENT_TIMEOUT = 1;
    private static final int MSG_COORDINATE_TIMEOUT = 2;
    protected Context mContext;
    protected String mProvider;
    protected CTCoordinate2D mCoordinate;
    protected boolean mCanUseCache;
    protected boolean mNeedCtripCity;
    /**
     * mLocationID and mBdLocType are written into success metrics only when the coordinate is
     * flagged as a Baidu location.
     */
    protected String mLocationID = "";
    protected long mSequenceId;
    protected int mBdLocType = 0;
    protected CTLocationType mLocationType = CTLocationType.Unsetted;
    protected DiagnosticMessageModel mDiagnosticMessageModel;
    /**
     * Set to the current time at start and reset to -1 after the first success metric, so the
     * success event and its consume time are produced at most once per session.
     */
    private long mStartTime;
    /**
     * Bound to the main looper, so timeout messages and every posted listener callback run on the
     * main thread, whatever thread reported the result.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            LocationLogUtil.d("BaseLocationClient handleMessage msg.what:" + msg.what);
            switch (msg.what) {
                case MSG_CLIENT_TIMEOUT: {
                    fireClientTimeout();
                    break;
                }
                case MSG_COORDINATE_TIMEOUT: {
                    fireCoordinateTimeout();
                    break;
                }
            }
        }
    };
    protected String mBizType;
    /**
     * Set to STARTED by the constructor and to FINISHED by the first address/city result, by a
     * failure, or by stopLocating. notifyCoordinateSuccess and notifyGeoAddressAndCtripCity return
     * early once it is FINISHED.
     */
    LocationStatus mLocationStatus;
    protected CTLocationListener mListener;
    /**
     * Created lazily on first registration, and cleared and nulled by stopLocating.
     */
    protected List<CTLocationListener> mExtraLocationListeners;
    protected OnLocationStatusChangeListener onLocationStatusChangeListener;
    protected OnLocationResultListener mLocationResultListener;

    /**
     * An empty or null provider falls back to MOCK_INTERNAL_PROVIDER, so mProvider is never empty
     * after construction.
     */
    public CTBaseLocationClient(Context context, String provider) {
        mContext = context;
        if (TextUtils.isEmpty(provider)) {
            mProvider = MOCK_INTERNAL_PROVIDER;
        } else {
            mProvider = provider;
        }
        mLocationStatus = LocationStatus.STARTED;
    }

    /**
     * Static forwarders let the anonymous callbacks below reach private members through an
     * explicit instance.
     */
    public static boolean checkCachedLocation(CTBaseLocationClient client) {
        return client.checkCachedGeoAddressAndCtripCity();
    }

    public static void forwardLocationFail(CTBaseLocationClient client, CTLocationFailType type, String bdLocType, boolean isGD, String errMsg) {
        client.innerLocationFail(type, bdLocType, isGD, errMsg);
    }

    public static void forwardLocationSuccess(CTBaseLocationClient client, HashMap<String, Object> params, double consumeTime) {
        client.sendLocationSuccess(params, consumeTime);
    }

    /**
     * Succeeds only when both the cached address and the cached city exist. In that case it ends
     * the session through notifyGeoAddressAndCtripCity and returns true, otherwise it does
     * nothing.
     */
    private boolean checkCachedGeoAddressAndCtripCity() {
        CTGeoAddress cachedGeoAddress = CTLocationUtil.getSDKCachedGeoAddress();
        CTCtripCity cachedCtripCity = CTLocationUtil.getSDKCachedCtripCity();
        if (cachedGeoAddress != null && cachedCtripCity != null) {
            notifyGeoAddressAndCtripCity(cachedGeoAddress, cachedCtripCity);
            return true;
        }
        return false;
    }

    /**
     * Builds the success-event fields only while mStartTime is positive and then sets it to -1, so
     * a second call in the same session returns an empty map. fromCache is 2 when the caller says
     * the result was served from cache, otherwise 1 or 0 from the coordinate's own flag.
     */
    private HashMap<String, Object> constructUBTData(final CTCoordinate2D coordinate, final boolean isBdLocation, boolean isFromCache) {
        HashMap<String, Object> params = new HashMap<>();
        String provider = coordinate.provider;
        if (mStartTime > 0) {
            params.put("appid", FileUtil.getAppId(mContext));
            params.put("latitude", String.valueOf(coordinate.latitude));
            params.put("longitude", String.valueOf(coordinate.longitude));
            params.put("provider", provider);
            params.put("source", coordinate.source);
            params.put("accuracy", String.valueOf(coordinate.accuracy));
            params.put("coordinateType",
                    (coordinate.coordinateType == null ? CTCoordinateType.UNKNOWN : coordinate.coordinateType).getValue());
            if (isBdLocation) {
                params.put("bdLocType", String.valueOf(mBdLocType));
                params.put("bdLocID", mLocationID);
            }
            params.put("sequenceId", getSequenceId());
            if (isFromCache) {
                params.put("fromCache", 2);
            } else {
                params.put("fromCache", coordinate.fromCache ? 1 : 0);
            }

            params.put("locationType", mLocationType.name());
            // True only for Force requests answered with a cached coordinate. For Force, threshold
            // is the rate duration in seconds, e.g. 300000 ms gives "300".
            params.put("overThreshold", mLocationType == CTLocationType.Force && coordinate.fromCache);
            if (mLocationType == CTLocationType.Force) {
                params.put("threshold", "" + CTLocationUtil.getUseLocationRateDuration() / 1000);
            }

            if (!coordinate.fromCache) {
                // The comparison flag is added only for fresh coordinates and only when a config
                // provider exists and enables it.
                if (CTLocationConfig.getLocationConfigProvider() != null && CTLocationConfig.getLocationConfigProvider().isCompareToSystemLocationEnable()) {
                    params.put("enableComparision", true);
                }
            }
            params.put("biztype", formatLocationBizType());
            params.put("bdLocationHighAccuracy", CTLocationConfig.isBdLocationHighAccuracy() ? "1" : "0");
            // 增加当前TimeZone
            params.put("currentTimeZone", TimeZone.getDefault().getID());
            // 记录当前locationPolicy
            params.put("locationPolicy", CTLocationConfig.getLocationPolicy().getDescription());
            mStartTime = -1L;
        }
        return params;
    }

    /**
     * Strips the part after the last hyphen, e.g. "hotel-list-v2" becomes "hotel-list". A value
     * without a hyphen, an empty value or a null passes through unchanged, and any exception also
     * leaves the original value.
     */
    private String formatLocationBizType() {
        String bizType = mBizType;
        try {
            if (!TextUtils.isEmpty(bizType) && bizType.contains("-")) {
                int lastIndex = bizType.lastIndexOf("-");
                if (lastIndex >= 0) {
                    bizType = bizType.substring(0, lastIndex);
                }
            }
        } catch (Exception e) {

        }
        return bizType;
    }

    /**
     * 高德定位
     */
    private void gaodeLocation(final CTLocationFailType type, String bdLocType) {

    }

    /**
     * Stores the coordinate and logs success once per session. It then posts listener delivery and
     * reverse geocoding to the main thread, and broadcasts synchronously on the calling thread.
     * The caller (notifyCoordinateSuccess) has already rejected null coordinates, which the
     * mCoordinate dereference below relies on.
     */
    private void innerCoordinateSuccess(final CTCoordinate2D coordinate, final boolean isBDLocation) {
        mCoordinate = coordinate;
        double consumeTime = 0;
        HashMap<String, Object> params = null;
        if (mStartTime > 0) {
            // Elapsed time in seconds, e.g. 2500 ms gives 2.5.
            consumeTime = (System.currentTimeMillis() - mStartTime) / 1000.0f;
            params = constructUBTData(mCoordinate, isBDLocation, false);
            sendLocationSuccess(params, consumeTime);
            LocationLogUtil.updateUBTGlobalGPSInfo(String.valueOf(coordinate.latitude), String.valueOf(coordinate.longitude));
        }
        final HashMap<String, Object> finalParams = params;
        final double finalConsumeTime = consumeTime;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Listeners get a clone, so changes they make do not reach mCoordinate.
                // mCoordinate is read when the runnable runs, not when it is posted.
                CTCoordinate2D coordinateClone = mCoordinate == null ? null : mCoordinate.clone();
                if (mListener != null) {
                    mListener.onCoordinateSuccess(coordinateClone);
                }
                // For each extra listener the success event is sent again, with fromCache
                // overwritten to 2 in the shared map. This happens only when this call built a
                // non-empty map, that is, the first success of the session.
                if (mExtraLocationListeners != null && mExtraLocationListeners.size() > 0) {
                    for (CTLocationListener listener : mExtraLocationListeners) {
                        LocationLogUtil.d("===mExtraLocationListener.onCoordinateSuccess===" + CTBaseLocationClient.this.hashCode());
                        listener.onCoordinateSuccess(coordinateClone);
                        try {
                            if (finalParams != null && !finalParams.isEmpty()) {
                                finalParams.put("fromCache", 2);
                                forwardLocationSuccess(CTBaseLocationClient.this, finalParams, finalConsumeTime);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // 重要：线程切到主线程后再调用接口
                reverseGeoCodingV2(coordinate);
            }
        });
        String coordinateType = "";
        if (mCoordinate != null && mCoordinate.coordinateType != null) {
            coordinateType = mCoordinate.coordinateType.getName();
        }
        // Runs before the posted listener callbacks, so receivers of the broadcast can hear of the
        // coordinate before listeners do.
        sendCoordinateBroadcast(mCoordinate.latitude, mCoordinate.longitude, coordinateType);
        LocationResultCheck.getInstance().checkLocationDistanceAbnormal(coordinate, System.currentTimeMillis());
    }

    /**
     * Listener delivery and stopLocating are posted to the main thread, while logging and the
     * failure broadcast happen right away on the caller's thread. The main listener gets the
     * diagnostic overload only when a model exists, while extra listeners always get it, possibly
     * with null.
     */
    private void innerLocationFail(final CTLocationFailType type, String bdLocType, boolean isGD, String gdErrorInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLocationFail(type);
                    if (mDiagnosticMessageModel != null) {
                        mListener.onLocationFail(type, mDiagnosticMessageModel);
                    }
                }
                if (mExtraLocationListeners != null && mExtraLocationListeners.size() > 0) {
                    for (CTLocationListener listener : mExtraLocationListeners) {
                        listener.onLocationFail(type);
                        listener.onLocationFail(type, mDiagnosticMessageModel);
                    }
                }
                stopLocating();
            }
        });
        HashMap<String, Object> params = new HashMap<>();
        // Turns the failure type into the numeric code used in the log line and as the broadcast's
        // failType.
        int errorCode = LocationLogUtil.formatTypeCode(type);
        params.put("appid", FileUtil.getAppId(mContext));
        params.put("rawErrorCode", bdLocType);
        params.put("isGaoDe", isGD ? "1" : "0");
        if (isGD) {
            params.put("gaodeErrorInfo", gdErrorInfo);
        }
        // mStartTime is passed as it is, so it may be -1 if a success was already logged in this
        // session.
        LocationLogUtil.logLocationFail(type, mBizType, mLocationType, getSequenceId(), "location fail", params, mStartTime);
        LocationLogUtil.d("onLocateFailed" + String.valueOf(errorCode));

        sendLocationFailBroadcast(String.valueOf(errorCode), String.valueOf(type));
    }

    /**
     * Logs the same success fields as constructUBTData, without the timezone, policy and
     * high-accuracy fields. It sends them straight to the monitor, updates the global GPS info and
     * resets mStartTime so later calls do nothing.
     */
    private void logLocationMetrics(CTCoordinate2D coordinate, boolean isBdLocation, boolean isFromCache) {
        double consumeTime;
        String provider = coordinate.provider;
        if (mStartTime > 0) {
            consumeTime = (System.currentTimeMillis() - mStartTime) / 1000.0f;
            HashMap<String, Object> params = new HashMap<>();
            params.put("appid", FileUtil.getAppId(mContext));
            params.put("latitude", String.valueOf(coordinate.latitude));
            params.put("longitude", String.valueOf(coordinate.longitude));
            params.put("provider", provider);
            params.put("source", coordinate.source);
            params.put("accuracy", String.valueOf(coordinate.accuracy));
            params.put("coordinateType",
                    (coordinate.coordinateType == null ? CTCoordinateType.UNKNOWN : coordinate.coordinateType).getValue());
            if (isBdLocation) {
                params.put("bdLocType", String.valueOf(mBdLocType));
                params.put("bdLocID", mLocationID);
            }
            params.put("sequenceId", getSequenceId());
            if (isFromCache) {
                params.put("fromCache", 2);
            } else {
                // 0表示用原始点
                params.put("fromCache", coordinate.fromCache ? 1 : 0);
            }

            params.put("locationType", mLocationType.name());
            params.put("overThreshold", mLocationType == CTLocationType.Force && coordinate.fromCache);
            if (mLocationType == CTLocationType.Force) {
                params.put("threshold", "" + CTLocationUtil.getUseLocationRateDuration() / 1000);
            }

            if (!coordinate.fromCache) {
                if (CTLocationConfig.getLocationConfigProvider() != null && CTLocationConfig.getLocationConfigProvider().isCompareToSystemLocationEnable()) {
                    params.put("enableComparision", true);
                }
            }
            params.put("biztype", formatLocationBizType());
            LocationLogUtil.logMonitor("o_location_success", consumeTime, params);
            // 更新定位信息到全局变量
            LocationLogUtil.updateUBTGlobalGPSInfo(String.valueOf(coordinate.latitude), String.valueOf(coordinate.longitude));
            mStartTime = -1L;
        }
    }

    /**
     * Returns false, so notifyLcoationFail never takes the gaodeLocation branch and always runs
     * the local failure path.
     */
    private boolean openGaodeLocation() {
        return false;
    }

    /**
     * Skipped when there is no context. CTLocationUtil.setAppPackage is applied to the intent
     * before it is sent.
     */
    private void sendCoordinateBroadcast(double latitude, double longitude, String coordinateType) {
        if (mContext != null) {
            Intent intent = new Intent("ctrip.location.coordinate.success");
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("coordinateType", coordinateType);
            CTLocationUtil.setAppPackage(intent, mContext);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Not sent if the context is missing or either string is empty.
     */
    private void sendLocationFailBroadcast(String errorCode, String errorMessage){
        if (mContext != null && !TextUtils.isEmpty(errorCode) && !TextUtils.isEmpty(errorMessage)) {
            Intent intent = new Intent("ctrip.location.coordinate.fail");
            intent.putExtra("failType", errorCode);
            intent.putExtra("failReason", errorMessage);
            CTLocationUtil.setAppPackage(intent, mContext);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * 上报定位成功埋点
     */
    private void sendLocationSuccess(HashMap<String, Object> params, double consumeTime) {
        LocationLogUtil.logMonitor("o_location_success", consumeTime, params);
    }

    /**
     * Marks the cached coordinate as fromCache and feeds it through the normal success path as a
     * non-Baidu location. It returns null when nothing is cached, so the caller can start a real
     * request instead.
     */
    public CTCoordinate2D checkCachedCoordinate() {
        CTCoordinate2D coordinate = CTLocationUtil.getSDKCachedCoordinate();
        if (coordinate != null) {
            coordinate.fromCache = true;
            notifyCoordinateSuccess(coordinate, false);
        }
        return coordinate;
    }

    /**
     * Cancels both pending timeouts. Every path that ends a session calls this.
     */
    public void clearAllTimeout() {
        LocationLogUtil.d("===clearAllTimeout===" + hashCode());
        clearCoordinateTimeout();
        clearClientTimeout();
    }

    public void clearClientTimeout() {
        LocationLogUtil.d("===clearClientTimeout===" + hashCode());
        mHandler.removeMessages(MSG_CLIENT_TIMEOUT);
    }

    public void clearCoordinateTimeout() {
        LocationLogUtil.d("===clearCoordinateTimeout===" + hashCode());
        mHandler.removeMessages(MSG_COORDINATE_TIMEOUT);
    }

    /**
     * Client timeout reports a timeout failure with raw code "-1". It is not cancelled by a
     * coordinate alone, only by the address/city result or a failure.
     */
    public void fireClientTimeout(){
        notifyLcoationFail(CTLocationFailType.CTLocationFailTypeTimeout, "-1");
    }

    /**
     * The coordinate timeout tries a system-location backup first. If the backup fails, the
     * session is finished and a coordinate failure is reported directly, bypassing
     * notifyLcoationFail. If it succeeds, the coordinate goes through notifyCoordinateSuccess as a
     * non-Baidu location.
     */
    public void fireCoordinateTimeout() {
        launchSystemLocating4Backup(new SimpleLocationListener() {
            @Override
            public void onLocationFailed() {
                // 系统定位也失败，回调定位失败
                if (mLocationStatus != LocationStatus.FINISHED) {
                    mLocationStatus = LocationStatus.FINISHED;
                    clearAllTimeout();
                }
                if (mLocationResultListener != null) {
                    mLocationResultListener.onLocationFailed();
                }

                innerLocationFail(CTLocationFailType.CTLocationFailTypeCoordinate, "-1", false, "");
            }

            @Override
            public void onLocationSuccess(CTCoordinate2D coordinate) {
                notifyCoordinateSuccess(coordinate, false);
            }
        });
    }

    public void fireLocationFailTypeManualTypeNotAllow(){
        notifyLcoationFail(CTLocationFailType.CTLocationFailTypeManualTypeNotAllow);
    }

    public String getBizType() {
        return mBizType;
    }

    public long getSequenceId() {
        return mSequenceId;
    }

    /**
     * A system client is started only when a config provider exists and asks for backup. Otherwise
     * the listener's onLocationFailed is called at once on the current thread, if a listener was
     * given.
     */
    public void launchSystemLocating4Backup(SimpleLocationListener simpleLocationListener) {
        if (CTLocationConfig.getLocationConfigProvider() != null && CTLocationConfig.getLocationConfigProvider().needSystemLocationBackup()) {
            CTSystemLocationClient systemLocationClient = new CTSystemLocationClient(mContext);
            systemLocationClient.startLocating(simpleLocationListener);
        } else if (simpleLocationListener != null) {
            simpleLocationListener.onLocationFailed();
        }
    }

    /**
     * onLocationReceived fires before any checks, so it is called even for finished sessions or
     * null coordinates. A non-null coordinate in an active session cancels only the coordinate
     * timeout. The client timeout stays pending until the address/city result or a failure ends
     * the session.
     */
    public void notifyCoordinateSuccess(final CTCoordinate2D coordinate, final boolean isBdLocation) {
        LocationLogUtil.d("===notifyCoordinateSuccess===" + hashCode());
        if (mLocationResultListener != null) {
            mLocationResultListener.onLocationReceived();
        }
        if (mLocationStatus == LocationStatus.FINISHED) {
            return;
        }
        if (coordinate == null) {
            return;
        } else {
            clearCoordinateTimeout();
        }
        innerCoordinateSuccess(coordinate, isBdLocation);
    }

    /**
     * Needs at least one of the two values and an active session. The status is set to FINISHED
     * synchronously, so any later result is ignored even before the posted runnable runs.
     */
    public void notifyGeoAddressAndCtripCity(final CTGeoAddress geoAddress, final CTCtripCity ctripCity) {
        if (mLocationStatus == LocationStatus.FINISHED) {
            return;
        }
        if (geoAddress == null && ctripCity == null) {
            return;
        }
        LocationLogUtil.d("===notifyGeoAddressAndCtripCity===" + hashCode());
        mLocationStatus = LocationStatus.FINISHED;
        clearAllTimeout();

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CTGeoAddress geoAddressClone = geoAddress == null ? null : geoAddress.clone();
                CTCtripCity ctripCityClone = ctripCity == null ? null : ctripCity.clone();
                // Per listener, the order is: address callback, combined callback, then either the
                // city callback or a CtripCity failure when a city was requested but not returned.
                if (mListener != null) {
                    if (geoAddressClone != null) {
                        mListener.onGeoAddressSuccess(geoAddressClone);
                    }
                    if (geoAddressClone != null || ctripCityClone != null) {
                        mListener.onLocationGeoAddressAndCtripCity(geoAddressClone, ctripCityClone);
                    }
                    if (ctripCityClone != null) {
                        mListener.onLocationCtripCity(ctripCityClone);
                    } else if (mNeedCtripCity) {
                        mListener.onLocationFail(CTLocationFailType.CTLocationFailTypeCtripCity);
                    }
                }
                if (mExtraLocationListeners != null && mExtraLocationListeners.size() > 0) {
                    LocationLogUtil.d("===notifyGeoAddressAndCtripCity mExtraLocationListeners===" + CTBaseLocationClient.this.hashCode());
                    for (CTLocationListener listener : mExtraLocationListeners) {
                        if (geoAddressClone != null) {
                            LocationLogUtil.d("===notifyGeoAddressAndCtripCity mExtraLocationListener onGeoAddressSuccess===" + CTBaseLocationClient.this.hashCode());
                            listener.onGeoAddressSuccess(geoAddressClone);
                        }
                        if (geoAddressClone != null || ctripCityClone != null) {
                            LocationLogUtil.d("===notifyGeoAddressAndCtripCity mExtraLocationListener onLocationGeoAddressAndCtripCity===" + CTBaseLocationClient.this.hashCode());
                            listener.onLocationGeoAddressAndCtripCity(geoAddressClone, ctripCityClone);
                        }

                        if (ctripCityClone != null) {
                            LocationLogUtil.d("===notifyGeoAddressAndCtripCity mExtraLocationListener onLocationCtripCity===" + CTBaseLocationClient.this.hashCode());
                            listener.onLocationCtripCity(ctripCityClone);
                        } else if (mNeedCtripCity) {
                            listener.onLocationFail(CTLocationFailType.CTLocationFailTypeCtripCity);
                        }
                    }
                }
                // Runs after all callbacks, so listeners are dropped only once they have been
                // told.
                stopLocating();
            }
        });
    }

    /**
     * Uses raw error code "0" when the caller has none.
     */
    public void notifyLcoationFail(CTLocationFailType type) {
        notifyLcoationFail(type, "0");
    }

    public void notifyLcoationFail(final CTLocationFailType type, String bdLocType) {
        LocationLogUtil.d("===notifyLocationFail===" + hashCode());
        // 定位失败后是否请求高德定位
        if (openGaodeLocation()) {
            gaodeLocation(type, bdLocType);
            return;
        }

        // Only the status change and timeout clearing depend on the session still being active.
        // The result listener and the failure delivery run even when the session had already
        // finished.
        if (mLocationStatus != LocationStatus.FINISHED) {
            mLocationStatus = LocationStatus.FINISHED;
            clearAllTimeout();
        }
        if (mLocationResultListener != null) {
            mLocationResultListener.onLocationFailed();
        }
        innerLocationFail(type, bdLocType, false, "");
    }

    /**
     * The list accepts duplicates, so a listener registered twice is called twice per event.
     */
    public void registerExtraLocationListener(CTLocationListener listener) {
        if (mExtraLocationListeners == null) {
            mExtraLocationListeners = new ArrayList<>();
        }
        mExtraLocationListeners.add(listener);
    }

    /**
     * Holds one listener, and each call replaces the previous one.
     */
    public void registerLocationReceivedListener(OnLocationResultListener listener) {
        mLocationResultListener = listener;
    }

    /**
     * An invalid coordinate ends here with no further callback. When cache use is allowed and both
     * cached address and city exist, those are delivered and an o_lbs_from event with fromCache 1
     * is logged. Otherwise a city lookup is requested.
     */
    public void reverseGeoCodingV2(final CTCoordinate2D coordinate) {
        if (!CTLocationUtil.isValidLocation(coordinate)) {
            return;
        }
        if (mCanUseCache && checkCachedGeoAddressAndCtripCity()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("sequenceId", getSequenceId());
            // SDK缓存
            params.put("fromCache", 1);
            LocationLogUtil.logMonitor("o_lbs_from", 1, params);
            return;
        }

        LocationRequestCallback callback = new LocationRequestCallback() {
            @Override
            public void onFinish(CTCoordinate2D coordinate, CTGeoAddress geoAddress, CTCtripCity cityModel) {
                LocationLogUtil.d("LocationCallbackV2 onFinish cityModel:" + cityModel);
                LocationLogUtil.d("LocationCallbackV2 onFinish geoAddress:" + geoAddress);
                // An empty lookup falls back to the cached address and city, and a CtripCity
                // failure is reported only if that cache is incomplete.
                if (geoAddress == null && cityModel == null) {
                    if (!checkCachedLocation(CTBaseLocationClient.this)) {
                        notifyLcoationFail(CTLocationFailType.CTLocationFailTypeCtripCity);
                    }
                } else {
                    // Non-null results are cached before notifying, so later requests with cache
                    // use allowed can be answered without a lookup.
                    if (geoAddress != null) {
                        CTLocationUtil.setCachedGeoAddress(geoAddress);
                    }
                    if (cityModel != null) {
                        CTLocationUtil.setCachedCtripCity(cityModel);
                        CTLocationUtil.setOrUpdateLastCity(cityModel);
                    }
                    notifyGeoAddressAndCtripCity(geoAddress, cityModel);
                }
            }
        };

        CTLocationUtil.getCtripCityFromCoordinate(
                mBizType, mSequenceId, coordinate, true, mNeedCtripCity, callback);
    }

    public void setBizType(String bizType) {
        mBizType = bizType;
    }

    public void setOnLocationStatusChangeListener(OnLocationStatusChangeListener onLocationStatusChangeListener) {
        this.onLocationStatusChangeListener = onLocationStatusChangeListener;
    }

    public void setSequenceId(long sequenceId) {
        mSequenceId = sequenceId;
    }

    /**
     * The client timeout is at least 20 s, e.g. clientTimeout 5000 gives 20000 and 30000 stays
     * 30000. The coordinate timeout is always 15000 ms.
     */
    public void setStartTimeout(int clientTimeout) {
        LocationLogUtil.d("===send timeout message===" + hashCode());
        final int timeout = Math.max(clientTimeout, MIN_DEFAULT_CLIENT_TIMEOUT_INTERVAL);
        mHandler.sendEmptyMessageDelayed(MSG_CLIENT_TIMEOUT, timeout);
        mHandler.sendEmptyMessageDelayed(MSG_COORDINATE_TIMEOUT, COORDINATE_TIMEOUT_INTERVAL);
    }

    /**
     * The start time and timeouts are set before the cache check, so a cached coordinate gets a
     * consume time and cancels the coordinate timeout. A city is needed only when both the caller
     * and CTLocationUtil.getNeedCtripCity() ask for it. The subclass request starts when cache use
     * is off or nothing is cached.
     */
    public void startLocating(String bizType, int clientTimeout, boolean canUseCache, boolean needCtripCity,
                              CTLocationListener listener, CTLocationType locationType) {
        LocationLogUtil.d("===startLocating===" + hashCode());
        mStartTime = System.currentTimeMillis();
        setStartTimeout(clientTimeout);
        mListener = listener;
        mCanUseCache = canUseCache;
        mNeedCtripCity = needCtripCity && CTLocationUtil.getNeedCtripCity();
        mLocationType = locationType;
        if (!mCanUseCache) {
            startLocating();
        } else if (checkCachedCoordinate() == null) {
            startLocating();
        }
    }

    /**
     * Never starts a real request. It answers from the cached coordinate or fails with
     * CacheExpire, and the client timeout stays queued until the session ends.
     */
    public void startLocatingUseCache(String bizType, int clientTimeout, boolean needCtripCity,
                              CTLocationListener listener, CTLocationType locationType){
        LocationLogUtil.d("===startLocating===" + hashCode());
        mStartTime = System.currentTimeMillis();
        setStartTimeout(clientTimeout);
        mListener = listener;
        mCanUseCache = true;
        mNeedCtripCity = needCtripCity && CTLocationUtil.getNeedCtripCity();
        mLocationType = locationType;

        CTCoordinate2D coordinate = CTLocationUtil.getSDKCachedCoordinate();
        if (coordinate != null) {
            coordinate.fromCache = true;
            notifyCoordinateSuccess(coordinate, false);
        } else {
            notifyLcoationFail(CTLocationFailType.CTLocationFailTypeCacheExpire);
        }
    }

    /**
     * Implemented by subclasses to begin the actual request. Results must come back through the
     * notify methods.
     */
    public abstract void startLocating();

    public void startLocationManager() {
    }

    /**
     * Dropping the listeners means runnables posted earlier but run later find no listener and
     * skip their callbacks.
     */
    public void stopLocating() {
        LocationLogUtil.d("===stopLocating===" + hashCode());
        mListener = null;
        if (mExtraLocationListeners != null) {
            mExtraLocationListeners.clear();
            mExtraLocationListeners = null;
        }
        clearAllTimeout();
        mLocationStatus = LocationStatus.FINISHED;
    }

    public void stopLocationManager() {

    }

    @Override
    public String toString() {
        return "provider:" + mProvider + " state:" + mLocationStatus;
    }

    /**
     * Ignores a null listener or a missing list, and removes only the first matching entry.
     */
    public void unRegisterExtraLocationListener(CTLocationListener listener) {
        if (mExtraLocationListeners != null && listener != null) {
            mExtraLocationListeners.remove(listener);
        }
    }

    /**
     * STARTED is set by the constructor, and FINISHED is the final state for this client instance.
     */
    public enum LocationStatus {
        STARTED, FINISHED;
    }

    /**
     * 定位监听器，用于状态监听
     */
    public interface OnLocationStatusChangeListener{
        void onLocationFinished(CTBaseLocationClient client);
        void onLocationStarted(CTBaseLocationClient client);
    }

    /**
     * onLocationReceived fires for every coordinate notification, and onLocationFailed fires for
     * each failure report, including repeated ones.
     */
    public interface OnLocationResultListener {
        void onLocationFailed();

        void onLocationReceived();
    }
}
