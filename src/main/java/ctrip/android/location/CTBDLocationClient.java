/*
 * Wraps the Baidu location SDK as a location client and passes baidu_net to the base client.
 * startLocating posts a start message to a main-thread handler. The first start creates and
 * configures the SDK client and starts it on a background thread; later starts ask the existing
 * client for a fresh fix. onReceiveLocation turns SDK callbacks into a single success or failure
 * notification per session, guarded by mSDKResultNotified, and then keeps refining the cached
 * coordinate as more fixes arrive. When the first result fails and no cached coordinate is found,
 * system locating is launched as a backup. The SDK client is stopped 5 s after the first success,
 * or when accuracy stops changing, or by stopLocating, and it is rebuilt on the next start.
 */
package ctrip.android.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;

public class CTBDLocationClient extends CTBaseLocationClient {
    public CTBDLocationClient(Context context) {
        super(context, "baidu_net");
    }

    /**
     * The SDK client. It stays null until startLocationManager builds it and is set back to null
     * by stopLocationManager, so its presence decides between a full start and a re-request.
     */
    private LocationClient mLocationClient;
    /**
     * Coordinate type handed to the SDK in initLocation.
     */
    private String coorType = "gcj02";
    /**
     * Set once the first success or failure of a session has been handled, so later callbacks can
     * only refine accuracy or are ignored. Only startLocating clears it.
     */
    private boolean mSDKResultNotified = false;
    /**
     * Last SDK result code, replaced by 503 when CTLocationManager.forceBDFail is on. The backup
     * failure callback reads it through getBdLocType.
     */
    private int bdLocType;
    private final static int MSG_STOP_LOCATION = 2;
    private final static int MSG_START_LOCATION = 3;
    /**
     * Accuracy of the previous successful fix, and -1 before the first one. startLocating does not
     * reset it, so the value carries over between sessions.
     */
    private double mLastLocationAccuracy = -1.0;
    /**
     * When two successive accuracies differ by less than this, the SDK client is stopped early.
     */
    private static final double LOCATION_ACCURACY_DISTANCE = 5.0;

    //在主线程上调度开始/停止定位
    protected Handler mLocationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Both messages are handled on the main looper, so starting and stopping the SDK
            // client run on the main thread in the order they were posted. startLocating removes a
            // pending delayed MSG_STOP_LOCATION.
            switch (msg.what) {
                case MSG_STOP_LOCATION:
                    stopLocationManager();
                    break;
                case MSG_START_LOCATION:
                    startLocationManager();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Must run after the client exists and before it is started. Does nothing if construction
     * failed.
     */
    private void initLocation() {
        if (mLocationClient == null) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        //设置定位模式，高精度、低功耗、仅设备模式共三种,仅设备模式建议只在卫星定位中使用,对于一次性定位请求无效
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标；gcj02;国测局经纬度坐标。对于AbstractLocClient 返回的定位结果是百度经纬度，默认值gcj02
        option.setCoorType(coorType);
        //设置发起定位请求的间隔，int类型，单位ms，如果设置为0，则是一次定位。如果设置1000会有针对性的能收到卫星数回调
        option.setScanSpan(1000);
        //GPS卫星定位，默认true，可以不调用，但不能通过接口关闭
        option.setOpenGps(true);
        //是否需要地址信息
        option.setIsNeedAddress(false);
        //是否需要POI信息
        option.setIsNeedLocationPoiList(false);
        //是否需要位置描述
        option.setIsNeedLocationDescribe(true);
        //是否需要杀死Service
        option.setIgnoreKillProcess(true);
        //是否捕获崩溃日志
        option.SetIgnoreCacheException(true);
        // Unless the high-accuracy config is on, the SDK is set to one-shot locating. Otherwise
        // the 1000 ms scan span keeps fixes coming, and the accuracy refinement in
        // onReceiveLocation works on those.
        if (!CTLocationConfig.isBdLocationHighAccuracy()) {
            //如果需要仅一次定位，开启这个开关
            option.setOnceLocation(true);
        }
        mLocationClient.setLocOption(option);
    }

    /**
     * Logs a metric of value 1 whose map holds the SDK result code, the location id and the
     * session sequence id.
     */
    private void logBDLocationStatus(String code, int locType, String locationId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("bdLocType", String.valueOf(locType));
        map.put("bdLocID", locationId);
        map.put("sequenceId", getSequenceId());
        LocationLogUtil.logMonitor(code, 1, map);
    }

    @Override
    public void startLocationManager() {
        LocationLogUtil.d("===startLocationManager===" + hashCode());
        // On the first start, builds the client, registers this object as its listener, applies
        // the options and then starts. If the constructor throws, the exception is logged, the
        // client stays null and the method returns.
        if (mLocationClient == null) {
            try {
                mLocationClient = new LocationClient(mContext);
            } catch (Exception e) {
                LogUtil.e("CTBDLocationClient", "startLocationManager exception.");
            }
            if (mLocationClient == null) {
                return;
            }
            mLocationClient.registerLocationListener(this);
            initLocation();
            startLocation();
        } else {
            // A client from an earlier start is still alive, so it is reused and asked for another
            // fix instead of being rebuilt.
            mLocationClient.requestLocation();
        }
    }

    private void startLocation() {
        // The listener receives onLocationStarted before the SDK actually starts, because start
        // runs later on a background thread.
        if (onLocationStatusChangeListener != null) {
            onLocationStatusChangeListener.onLocationStarted(this);
        }
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checks for null again because this runs on another thread, and
                    // stopLocationManager on the main thread may have cleared the field by then.
                    if (mLocationClient != null) {
                        mLocationClient.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void stopLocating() {
        // Runs the base stop, releases the SDK client and then tells the listener that locating
        // finished. The timed MSG_STOP_LOCATION path calls only stopLocationManager and sends no
        // onLocationFinished.
        super.stopLocating();
        stopLocationManager();
        if (onLocationStatusChangeListener != null) {
            onLocationStatusChangeListener.onLocationFinished(this);
        }
    }

    @Override
    public void stopLocationManager() {
        LocationLogUtil.d("===stopLocationManager===" + hashCode());
        // Unregisters this listener, stops the SDK and nulls the field, so the next
        // startLocationManager builds a fresh client. Because of the null check, a second call
        // does nothing.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    @Override
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMsg) {
        LocationLogUtil.d("BDNetLocate onLocDiagnosticMessage, locType : " + locType + ", diagnosticType : " + diagnosticType
                + ", diagnosticMsg : " + diagnosticMsg);
        // Keeps only the latest diagnostic in the inherited mDiagnosticMessageModel, replacing any
        // earlier one, and also logs it as a metric.
        mDiagnosticMessageModel = new DiagnosticMessageModel(locType, diagnosticType, diagnosticMsg);

        HashMap<String, Object> map = new HashMap<>();
        map.put("bdLocType", String.valueOf(locType));
        map.put("bdDiagnosticType", String.valueOf(diagnosticType));
        map.put("bdDiagnosticMsg", diagnosticMsg);
        map.put("sequenceId", getSequenceId());
        LocationLogUtil.logMonitor("o_bd_location_diagnosis", 1, map);
    }


    @Override
    public void onReceiveLocation(final BDLocation location) {
        LocationLogUtil.d("===receiveLocation===" + hashCode());
        // A null SDK result goes straight to the result listener as a failure. It bypasses both
        // the once-per-session guard and the system backup.
        if (location == null) {
            if (mLocationResultListener != null) {
                mLocationResultListener.onLocationFailed();
            }
            return;
        }
        String locId = location.getLocationID();
        bdLocType = location.getLocType();
        LocationLogUtil.d("BDNetLocate onReceiveLocation, locType : " + bdLocType + ", radius : "
                + location.getRadius() + ", locationDes : " + location.getLocationDescribe() + ", locationID : "
                + locId);
        // When forceBDFail is on, the code becomes 503. That value is not a success code, so it
        // takes the failure branch, and it falls in the 502–699 range that the backup failure
        // handler reports as a key error.
        if (CTLocationManager.forceBDFail()) {
            bdLocType = 503;
        }
        // Only these three result codes count as a fix. Any other code goes to the failure branch.
        if (bdLocType == 161 || bdLocType == 61 || bdLocType == 66) {
            final CTCoordinate2D coordinate2D = CTLocationUtil.getCoordinateFromLocation(location);
            // A where value of 1 from the SDK maps to WHERE_IN_CN; anything else maps to
            // WHERE_OUT_CN.
            coordinate2D.fromWhere = location.getLocationWhere() == 1 ? CTCoordinate2D.WHERE.WHERE_IN_CN : CTCoordinate2D.WHERE.WHERE_OUT_CN;
            mLocationID = locId;
            mBdLocType = bdLocType;
            LocationLogUtil.d("===receiveLocation success===" + hashCode());
            // On the first fix of a session, the stop is scheduled 5 s out so further fixes can
            // improve accuracy in the meantime. The coordinate is stored as both the cached and
            // the last coordinate, and success is notified once.
            if (!mSDKResultNotified) {//第一次定位成功
                mSDKResultNotified = true;
                mLocationHandler.sendEmptyMessageDelayed(MSG_STOP_LOCATION, 5000L);
                CTLocationUtil.setCachedCoordinate(coordinate2D);
                CTLocationUtil.setOrUpdateLastCoordinate(coordinate2D);
                notifyCoordinateSuccess(coordinate2D, true);
            }
            // Runs on later fixes, and also on the first fix when an earlier session left a
            // positive accuracy. Example: going from 40 to 20 is better by 20, so the cache and
            // city are updated, but the delta of 20 keeps locating going. Going from 30 to 27 also
            // updates, and because the delta of 3 is under 5, the client stops.
            if (mLastLocationAccuracy > 0 && mSDKResultNotified) {//不是第一次定位成功，则进行精度的判定
                if (coordinate2D.accuracy > 0 && coordinate2D.accuracy < mLastLocationAccuracy) {
                    HashMap<String, Object> metric = new HashMap<>();
                    metric.put("old", String.valueOf(mLastLocationAccuracy));
                    metric.put("new", String.valueOf(coordinate2D.accuracy));
                    metric.put("better", String.valueOf(mLastLocationAccuracy - coordinate2D.accuracy));
                    metric.put("sequenceId", getSequenceId());
                    LocationLogUtil.logMonitor("o_location_better_accuracy", 1, metric);
                    CTLocationUtil.setCachedCoordinate(coordinate2D);
                    // Re-resolves the city and address for the improved coordinate. The callback
                    // updates the cached city, last city and cached address only with non-null
                    // results.
                    CTLocationUtil.LocationRequestCallback locationCallback = new CTLocationUtil.LocationRequestCallback() {
                        @Override
                        public void onFinish(CTCoordinate2D coordinate2D, CTGeoAddress geoAddress, CTCtripCity ctripCity) {
                            if (ctripCity != null) {
                                CTLocationUtil.setCachedCtripCity(ctripCity);
                                CTLocationUtil.setOrUpdateLastCity(ctripCity);
                            }
                            if (geoAddress != null) {
                                CTLocationUtil.setCachedGeoAddress(geoAddress);
                            }
                        }
                    };
                    CTLocationUtil.getCtripCityFromCoordinate(mBizType, mSequenceId, coordinate2D, true, true, locationCallback);
                }
                // Uses the absolute difference, so a fix up to 5 worse also stops the client. For
                // example, 20 followed by 23 stops it without updating the cache.
                double delta = Math.abs(coordinate2D.accuracy - mLastLocationAccuracy);
                // 精度变化小于阈值时停止定位
                if (delta < LOCATION_ACCURACY_DISTANCE) {
                    stopLocationManager();
                }
            }
            // Recorded after the comparisons so the next fix is compared against this one, even
            // when this one was worse.
            mLastLocationAccuracy = coordinate2D.accuracy;
        } else {
            //其他情况都认为是当次请求定位失败
            //失败后系统坐标兜底
            LocationLogUtil.d("===receiveLocation fail===" + hashCode());
            // Only the first outcome of a session is reported. A failure that follows a success,
            // or a second failure, is ignored.
            if (mSDKResultNotified) {
                return;
            }
            mSDKResultNotified = true;
            // If checkCachedCoordinate returns a coordinate, this method does nothing more. Only a
            // null result logs the failure and starts the system backup.
            CTCoordinate2D coor = checkCachedCoordinate();
            if (coor == null) {
                logBDLocationStatus("o_bd_location_fail", bdLocType, locId);
                launchSystemLocating4Backup(new SimpleLocationListener() {
                    @Override
                    public void onLocationSuccess(CTCoordinate2D coordinate2D) {
                        // A backup success also schedules the 5 s stop. It notifies with false as
                        // the second argument, where an SDK fix passes true.
                        mLocationHandler.sendEmptyMessageDelayed(MSG_STOP_LOCATION, 5000L);
                        if (coordinate2D != null) {
                            CTLocationUtil.setCachedCoordinate(coordinate2D);
                            CTLocationUtil.setOrUpdateLastCoordinate(coordinate2D);
                            notifyCoordinateSuccess(coordinate2D, false);
                        }
                    }

                    @Override
                    public void onLocationFailed() {
                        CTLocation.CTLocationFailType failType = CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate;
                        // Classifies the failure by the stored SDK code: 502–699 is a key error,
                        // 62 means not enabled, and anything else is a coordinate failure. For
                        // example, the forced 503 becomes a key error. The code string is passed
                        // along as the reason.
                        if (getBdLocType(CTBDLocationClient.this) > 501
                                && getBdLocType(CTBDLocationClient.this) < 700) {
                            //百度KEY失败
                            failType = CTLocation.CTLocationFailType.CTLocationFailTypeKeyError;
                        } else {
                            //未开启定位功能
                            if (getBdLocType(CTBDLocationClient.this) == 62) {
                                failType = CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled;
                            }
                        }
                        notifyLcoationFail(failType, String.valueOf(getBdLocType(CTBDLocationClient.this)));
                    }
                });
            }
        }
    }

    /**
     * Public static read of a client's last SDK result code, used by the anonymous backup
     * listener.
     */
    public static int getBdLocType(CTBDLocationClient client) {
        return client.bdLocType;
    }

    /**
     * Returns the live SDK client, or null when it has not been started or has already been
     * stopped.
     */
    public static LocationClient getLocationClient(CTBDLocationClient client) {
        return client.mLocationClient;
    }

    @Override
    public void startLocating() {
        LocationLogUtil.d("===send start location message===" + hashCode());
        // Clearing the flag opens a new session so that its next result gets reported. Removing a
        // pending delayed stop keeps an earlier session's timer from stopping this one.
        mSDKResultNotified = false;
        mLocationHandler.removeMessages(MSG_STOP_LOCATION);
        mLocationHandler.sendEmptyMessage(MSG_START_LOCATION);
    }
}
