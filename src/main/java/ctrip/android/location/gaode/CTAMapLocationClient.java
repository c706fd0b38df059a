/*
 * Runs one single-shot AMap location request and reports the outcome to a caller's listener and to
 * monitoring logs. startLocate records the start time, sequence id and business type, configures a
 * reused SDK client, wraps the caller's listener, starts the SDK and posts a delayed timeout
 * message on a main-thread handler. When the SDK answers, the wrapper forwards the result, cancels
 * the pending timeout, logs success or failure, clears the start time and sequence id, then stops
 * the SDK. If the timeout message fires first, the caller's listener receives null and a timeout
 * failure is logged.
 */
package ctrip.android.location.gaode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import ctrip.android.location.BaseLocation;
import ctrip.android.location.CTLocation.CTLocationFailType;
import ctrip.android.location.CTLocationType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.util.HashMap;
import java.util.Map;

public class CTAMapLocationClient {

    private static final String tag = "CTAMapLocationClient";
    private AMapLocationClient mLocationClient;
    private AMapLocationListener mAMapLocationListener;
    /**
     * Message "what" value for the timeout; posting and removal both rely on this same value.
     */
    private static final int MSG_COORDINATE_TIMEOUT = 2;
    /**
     * Epoch milliseconds of the last startLocate call; -1 once a result has been handled, and the
     * log methods treat any non-positive value as no recorded start.
     */
    private long mStartTime = -1;

    private long mSequenceId  = -1;
    protected CTLocationType mLocationType = CTLocationType.Unsetted;

    /**
     * Effective timeout in milliseconds, as passed to sendEmptyMessageDelayed.
     */
    private int timeOut = -1;

    private String bizType = "";

    public void setLocationType(CTLocationType mLocationType) {
        this.mLocationType = mLocationType;
    }

    /**
     * Bound to the main looper, so the timeout callback runs on the main thread whichever thread
     * called startLocate.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_COORDINATE_TIMEOUT) {
                CTAMapLocationClient.fireTimeout(CTAMapLocationClient.this);
            }
        }
    };

    /**
     * Drops any pending timeout message so it cannot fire after a result; exceptions are
     * swallowed.
     */
    private void clearCoordinateTimeout() {
        try {
            mHandler.removeMessages(MSG_COORDINATE_TIMEOUT);
        }catch (Exception e) {
        }
    }

    /**
     * The caller's listener is called directly with null, not the SDK wrapper, so on this path the
     * start time and sequence id are not reset and the SDK is not stopped.
     */
    private void fireClientTimeout() {
        try {
            if(mAMapLocationListener != null) {
                mAMapLocationListener.onLocationChanged(null);
            }
            clearCoordinateTimeout();

            // The start time is still set here, so the logged duration covers the whole wait.
            logLocationFailMetrics(null, true);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startLocate(final AMapLocationListener listener, final long sequenceId, final int timeout, String biztype) {
        try {
            this.mStartTime = System.currentTimeMillis();
            this.mSequenceId = sequenceId;

            this.bizType = biztype;
            // The caller cannot go below the shared minimum: a timeout of 5000 with a coordinate
            // timeout of 8000 becomes 8000, while 12000 stays 12000.
            this.timeOut = Math.max(timeout, BaseLocation.getCoordinateTimeOut());

            this.mAMapLocationListener = listener;
            // The SDK client is created once per instance and reused; each call replaces its
            // option and listener.
            if(mLocationClient == null) {
                mLocationClient = new AMapLocationClient(FoundationContextHolder.getApplication());
            }

            //初始化定位参数
            AMapLocationClientOption mLocationOption = getLocationOption();
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //设置定位监听
            mLocationClient.setLocationListener(new AMapLocationListener() {

                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if(listener != null) {
                        listener.onLocationChanged(aMapLocation);
                    }
                    // Cancelling here keeps the timeout from delivering a second, null result
                    // after a real one.
                    clearTimeout(CTAMapLocationClient.this);
                    // Error code 0 is logged as success and any other code as a non-timeout
                    // failure; a null result logs nothing here.
                    if(aMapLocation != null ) {
                        if(aMapLocation.getErrorCode() == 0) {
                            logSuccessMetricsOf(CTAMapLocationClient.this, aMapLocation);
                        }else {
                            logFailMetricsOf(CTAMapLocationClient.this, aMapLocation, false);
                        }
                    }

                    // Must follow the metrics calls, which read mStartTime and mSequenceId before
                    // they are set back to -1.
                    CTAMapLocationClient.resetInfoOf(CTAMapLocationClient.this);

                    // Stops the SDK once the single result has been handled.
                    stopLocate();
                }
            });
            mLocationClient.startLocation();
            //超时未回调时按超时失败处理
            mHandler.sendEmptyMessageDelayed(MSG_COORDINATE_TIMEOUT, timeOut);

        }catch (Exception e) {
            LogUtil.e(tag, "startLocate exception.", e);
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getLocationOption() {
        //声明mLocationOption对象
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mOption.setOnceLocation(true);
        mOption.setOnceLocationLatest(true);

        mOption.setNeedAddress(true);
        mOption.setMockEnable(false);

        //设置定位请求超时时间，单位是毫秒
        mOption.setHttpTimeOut(20000);


        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);

        return mOption;
    }

    public void stopLocate() {
        if (this.mLocationClient != null) {
            this.mLocationClient.stopLocation();
        }
    }

    /**
     * A timeout always logs the Timeout type; otherwise a permission error gives NotEnabled, code
     * 7 gives KeyError and any other code stays Coordinate. A non-timeout call with a null
     * location returns without logging.
     */
    private void logLocationFailMetrics(final AMapLocation location, boolean isTimeout) {
        try {
            Map<String, String> extendMap = new HashMap<String, String>();
            CTLocationFailType failType = CTLocationFailType.CTLocationFailTypeCoordinate;
            if(isTimeout) {
                failType = CTLocationFailType.CTLocationFailTypeTimeout;
            }else {
                if(location == null) {
                    return;
                }
                if(location.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                    failType = CTLocationFailType.CTLocationFailTypeNotEnabled;
                }else if(location.getErrorCode() == 7) {
                    failType = CTLocationFailType.CTLocationFailTypeKeyError;
                }
                // Error details are only added for SDK failures; timeout entries carry none.
                extendMap.put("errorInfo", location.getErrorInfo());
                extendMap.put("errorCode", (location.getErrorCode() + ""));

            }
            extendMap.put("sequenceId", (this.mSequenceId + ""));
            // Both the ordinal and the name of the fail type are sent.
            extendMap.put("failType", failType.ordinal()+"");
            extendMap.put("failReason",String.valueOf(failType));
            extendMap.put("locationType",this.mLocationType.name());
            extendMap.put("biztype", this.bizType);
            extendMap.put("gaode_deviceId", AMapLocationClient.getDeviceId(FoundationContextHolder.getApplication()));

            // Duration is in seconds: a start 2500 ms earlier gives 2.5. With no recorded start it
            // stays 0 and is then forced to 1.0, as is an elapsed time of exactly 0.
            double duration = 0;
            if(mStartTime > 0) {
                duration = ((System.currentTimeMillis() - this.mStartTime) / 1000.0f);
            }
            if(duration == 0) {
                duration = 1.0f;
            }

            UBTLogPrivateUtil.logMonitor("o_gaode_location_fail", duration, extendMap);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logLocationSuccessMetrics(AMapLocation location) {

        try {
            // Success is only logged while a start time is recorded; after resetInfo nothing is
            // sent.
            if(this.mStartTime <= 0) {
                return;
            }
            if(location == null) {
                return;
            }
            Map<String, String> extendMap = new HashMap<String, String>();
            extendMap.put("latitude", "" + location.getLatitude());
            extendMap.put("longitude", "" + location.getLongitude());
            extendMap.put("provider", location.getProvider());
            extendMap.put("source", "" + location.getLocationType());

            extendMap.put("accuracy", "" + location.getAccuracy());
            extendMap.put("coordinateType", "" + AMapUtils.AMapCoordTypeToCTCoordinateType(location).getValue());
            extendMap.put("sequenceId", (this.mSequenceId + ""));
            // fromCache is fixed at "0" on this path.
            extendMap.put("fromCache", "0");
            extendMap.put("locationType",this.mLocationType.name());
            extendMap.put("trustedLevel", "" + location.getTrustedLevel());
            extendMap.put("inDoorOrOut", "" + location.getConScenario());
            extendMap.put("address", location.getAddress());
            extendMap.put("aoiName", location.getAoiName());
            extendMap.put("satellites", "" + location.getSatellites()); // GPS卫星数量
            extendMap.put("time", "" + location.getTime());
            extendMap.put("biztype", this.bizType);
            extendMap.put("gaode_deviceId", AMapLocationClient.getDeviceId(FoundationContextHolder.getApplication()));

            // Same seconds conversion as the failure log, e.g. 800 ms gives 0.8; only an exact 0
            // is replaced by 1.0.
            double duration = ((System.currentTimeMillis() - this.mStartTime) / 1000.0f);
            if(duration == 0) {
                duration = 1.0f;
            }
            UBTLogPrivateUtil.logMonitor("o_gaode_location_success", duration, extendMap);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back to -1, which the log methods read as no active request.
     */
    private void resetInfo() {
        this.mStartTime = -1;
        this.mSequenceId  = -1;
    }



    /**
     * These static helpers let the anonymous listener and the handler reach the private methods of
     * a given instance.
     */
    public static void logFailMetricsOf(CTAMapLocationClient aMapLocationClient,
                                        AMapLocation location, boolean isTimeout) {
        aMapLocationClient.logLocationFailMetrics(location, isTimeout);
    }

    public static void logSuccessMetricsOf(CTAMapLocationClient aMapLocationClient, AMapLocation location) {
        aMapLocationClient.logLocationSuccessMetrics(location);
    }

    public static void fireTimeout(CTAMapLocationClient aMapLocationClient) {
        aMapLocationClient.fireClientTimeout();
    }

    public static void resetInfoOf(CTAMapLocationClient aMapLocationClient) {
        aMapLocationClient.resetInfo();
    }

    public static void clearTimeout(CTAMapLocationClient aMapLocationClient) {
        aMapLocationClient.clearCoordinateTimeout();
    }
}
