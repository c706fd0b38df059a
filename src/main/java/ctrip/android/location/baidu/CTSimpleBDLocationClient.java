/*
 * Gets a single location fix from the Baidu SDK within a timeout and reports it, or a failure, to
 * a CTLocationListener. startLocating creates the SDK client on first use, sets one-shot
 * high-accuracy options, registers this object as listener, starts the client and posts a timeout
 * on a main-looper Handler. Whichever comes first sets mSDKResultNotified: a usable fix, an
 * unusable result or the timeout. After that, later callbacks are ignored unless processing
 * throws, and both the success and the failure notifications clear the pending timeout. Stopping
 * is also posted to the Handler, and stopLocating drops the SDK client so that the next request
 * builds a new one.
 */
package ctrip.android.location.baidu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import ctrip.android.location.BaseLocation;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.location.LocationLogUtil;

import java.util.HashMap;

public class CTSimpleBDLocationClient extends BDAbstractLocationListener {
    private static final String tag = "CTSimpleBDLocationClient";
    private LocationClient mLocationClient;
    private CTLocationListener mListener;
    private String coorType = "gcj02";
    private Context mContext;
    private String mBizType = "";
    private int timeOut = 15000;
    /**
     * True once a result or the timeout has been delivered for the current request; startLocating
     * resets it.
     */
    private boolean mSDKResultNotified = false;
    /**
     * SDK type of the latest callback, used for the failure log and the key-error range check.
     */
    private int bdLocType;
    /**
     * Sequence id of the current request, used only in the monitor log; it is -1 until
     * startLocating sets it.
     */
    private long seq = -1;
    private static final int MSG_COORDINATE_TIMEOUT = 2;
    private static final int MSG_STOP_LOCATION = 3;
    /**
     * The Handler is bound to the main looper, so the timeout and the stop both run on the main
     * thread, whatever thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COORDINATE_TIMEOUT:
                    dispatchClientTimeout(CTSimpleBDLocationClient.this);
                    break;
                case MSG_STOP_LOCATION:
                    dispatchStopLocating(CTSimpleBDLocationClient.this);
                    break;
            }
        }
    };

    public static void dispatchClientTimeout(CTSimpleBDLocationClient client) {
        client.fireClientTimeout();
    }

    public static void dispatchStopLocating(CTSimpleBDLocationClient client) {
        client.stopLocating();
    }

    /**
     * Removes a pending timeout so that a delivered result is not followed by a timeout failure.
     */
    private void clearCoordinateTimeout() {
        mHandler.removeMessages(MSG_COORDINATE_TIMEOUT);
    }

    /**
     * Runs when no result has arrived within timeOut ms. Setting mSDKResultNotified first makes a
     * later fix or unusable result skip notification.
     */
    private void fireClientTimeout() {
        mSDKResultNotified = true;
        // A fix after the timeout is ignored and would not stop the SDK client, so stop it here.
        mHandler.sendEmptyMessage(MSG_STOP_LOCATION);
        this.notifyLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeTimeout);
    }

    public CTSimpleBDLocationClient(Context context) {
        mContext = context;
    }

    /**
     * Does nothing until the client exists. setOnceLocation requests a single fix, and coordinates
     * come back in the gcj02 system held in coorType.
     */
    private void initLocation() {
        if (mLocationClient == null) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(coorType);
        option.setScanSpan(1000);
        option.setOpenGps(true);
        option.setOpenGnss(true);
        option.setIsNeedAddress(false);
        option.setIsNeedLocationPoiList(false);
        option.setIsNeedLocationDescribe(true);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(true);
        option.setOnceLocation(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        try {
            // Kept only for the failure log.
            String locationID = location.getLocationID();
            boolean isBDHighAcc = false;
            bdLocType = location.getLocType();
            if (bdLocType == BDLocation.TypeNetWorkLocation
                    || bdLocType == BDLocation.TypeGpsLocation
                    || bdLocType == BDLocation.TypeOffLineLocation) {//61/161/66
                isBDHighAcc = true;
            }
            // For a usable fix, the stop is queued first. The coordinate is then stored in
            // CTLocationUtil as both the cached and the last coordinate before it is delivered,
            // and any later fix is dropped by the flag.
            if (isBDHighAcc) {
                CTCoordinate2D coordinate = CTLocationUtil.getCoordinateFromLocation(location);
                // Only the SDK's in-China marker maps to WHERE_IN_CN; every other value becomes
                // WHERE_OUT_CN.
                coordinate.fromWhere = location.getLocationWhere() == BDLocation.LOCATION_WHERE_IN_CN ? CTCoordinate2D.WHERE.WHERE_IN_CN : CTCoordinate2D.WHERE.WHERE_OUT_CN;
                if (!mSDKResultNotified) {
                    mSDKResultNotified = true;
                    mHandler.sendEmptyMessage(MSG_STOP_LOCATION);
                    CTLocationUtil.setCachedCoordinate(coordinate);
                    CTLocationUtil.setOrUpdateLastCoordinate(coordinate);
                    notifyCoordinateSuccess(coordinate, true);
                }

            } else {
                if (!mSDKResultNotified) {
                    mSDKResultNotified = true;
                    // An unusable result falls back to the SDK cached coordinate. It is marked
                    // fromCache, which LocationResultCheck treats as a fix not to compare.
                    CTCoordinate2D coordinate = CTLocationUtil.getSDKCachedCoordinate();//如果拿到缓存，则返回
                    if (coordinate != null) {
                        coordinate.fromCache = true;
                        notifyCoordinateSuccess(coordinate, false);
                    } else {//出错的情况
                        logBDLocationStatus("o_bd_location_fail", bdLocType, locationID);
                        CTLocation.CTLocationFailType failType = CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate;
                        // SDK types 502 through 699 are reported as a key error; any other type,
                        // for example 63, stays a coordinate failure.
                        if (bdLocType > 501 && bdLocType < 700) {
                            failType = CTLocation.CTLocationFailType.CTLocationFailTypeKeyError;
                        }
                        notifyLocationFail(failType);
                    }
                    // The client is stopped for both the cached outcome and the failure outcome.
                    mHandler.sendEmptyMessage(MSG_STOP_LOCATION);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception while converting or notifying is reported as a coordinate failure, and
            // notifyLocationFail also clears the pending timeout.
            notifyLocationFail(CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate);
        }
    }

    /**
     * Logs one monitor event tagged backup_bd, carrying the SDK type and location id together with
     * the current sequence and business type.
     */
    private void logBDLocationStatus(String eventType, int type, String locationID) {//bdlocationID
        HashMap<String, Object> ubtMap = new HashMap<String, Object>();
        ubtMap.put("bdLocType", String.valueOf(type));
        ubtMap.put("bdLocID", locationID);
        ubtMap.put("sequenceId", String.valueOf(seq));
        ubtMap.put("provider", "backup_bd");
        ubtMap.put("biztype",mBizType);
        LocationLogUtil.logMonitor(eventType, 1, ubtMap);
    }

    @SuppressLint("LongLogTag")
    public void startLocating(String biztype, int timeout, long seq, CTLocationListener listener) {
        mBizType = biztype;
        // The caller cannot shorten the wait below the base coordinate timeout. A timeout of 5000
        // with a base of 8000 waits 8000 ms, and a timeout of 20000 waits 20000 ms.
        timeOut = Math.max(timeout, BaseLocation.getCoordinateTimeOut());
        mListener = listener;
        // Reset so that a new request can deliver a result even after an earlier one has finished.
        mSDKResultNotified = false;
        this.seq = seq;

        if (mLocationClient == null) {
            try {
                // Privacy consent is set on the SDK before the client is constructed. If
                // construction fails, only a log line is written, and the request ends with no
                // callback and no timeout.
                LocationClient.setAgreePrivacy(true);
                mLocationClient = new LocationClient(mContext);
            } catch (Exception e) {
                Log.e(tag, "LocationClient init exception");
            }
            if (mLocationClient == null) {
                return;
            }
        }

        try {

            // Options are applied before start so that this request uses them.
            initLocation();
            if (mLocationClient != null){
                mLocationClient.registerLocationListener(this);
                mLocationClient.start();
            }
            // The timeout is posted only after start. If initLocation or start throws, no timeout
            // is posted and the listener may never be called.
            mHandler.sendEmptyMessageDelayed(MSG_COORDINATE_TIMEOUT, timeOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyCoordinateSuccess(CTCoordinate2D coordinate2D, boolean needNotifyAddress) {
        if (mListener != null) {
            mListener.onCoordinateSuccess(coordinate2D);
        }
        clearCoordinateTimeout();
    }

    private void notifyLocationFail(CTLocation.CTLocationFailType failType) {
        if (mListener != null) {
            mListener.onLocationFail(failType);
        }
        clearCoordinateTimeout();
    }

    /**
     * Unregisters and stops the SDK client, then drops the reference. Repeated stop messages
     * therefore have no further effect, and the next startLocating creates a fresh client.
     */
    private void stopLocating() {
        try {
            if (mLocationClient != null) {
                mLocationClient.unRegisterLocationListener(this);
                mLocationClient.stop();
                mLocationClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
