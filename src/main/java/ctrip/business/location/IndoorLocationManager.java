/*
 * Wraps the Baidu LocationClient for indoor positioning. isReadyToLaunch checks foreground state
 * and a feature flag, and reports each failure to the listener and to analytics. startLocate
 * checks the fine-location permission, creates and configures the client lazily, and registers one
 * shared callback. That callback uses the first fix that has a floor only to switch on indoor
 * mode, and delivers later fixes to the caller. The three fields hold state across calls, and stop
 * resets all of them so the next startLocate starts from scratch.
 */
package ctrip.business.location;

import android.Manifest;
import android.content.pm.PackageManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import ctrip.android.map.CtripMapLatLng;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.geo.convert.GeoType;

import java.util.HashMap;
import java.util.Map;

import unnamed.ClientIdProvider;
import unnamed.PermissionCompat;
import unnamed.MapFeatureFlags;

/*
 * 室内定位封装类,直接调用百度定位的接口
 */
class IndoorLocationManager {

    static final String TAG = "IndoorLocationManager";

    public IndoorLocationManager() {}

    public static class IndoorLocationHelper implements IIndoorLocationHelper {

        /**
         * False until the first fix that has a floor arrives; that fix only turns on indoor mode,
         * and later fixes are delivered. stop resets it.
         */
        private boolean hasIndoorModeOpened;
        private LocationClient mLocationClient;
        private BDAbstractLocationListener mLocationListener;

        //定位参数配置
        private LocationClientOption setupLocationOption() {
            LocationClientOption option = new LocationClientOption();
            //可选，设置定位模式，默认高精度
            //LocationMode.Hight_Accuracy：高精度；
            //LocationMode. Battery_Saving：低功耗；
            //LocationMode. Device_Sensors：仅使用设备；
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // The bd09ll coordinate type matches the GeoType.BD09 tag applied when results are
            // wrapped in the callback.
            option.setCoorType("bd09ll");
            option.setOpenGps(true);
            // The client locates periodically every 5000 ms, so the callback fires repeatedly and
            // keeps delivering results until stop is called.
            option.setScanSpan(5000);
            //可选
            //如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
            option.setOpenAutoNotifyMode(10000, 10, 1);
            return option;
        }

        /**
         * 校验位置移动app的前后台以及登录态
         * @param listener 外层注册监听器
         * @return true-校验通过，可以进行定位流程；
         * false-校验不通过，终止定位流程。
         */
        @Override
        public boolean isReadyToLaunch(IndoorLocationListener listener) {
            // 校验当前前后台状态
            boolean currentBackground = DeviceUtil.isAppOnForeground();
            // 校验当前是否登录，这里理解需理解为是否为线上用户
            boolean currentOnline = MapFeatureFlags.isLegacyMode();
            // The two checks are independent. If the app is in the background and the flag is off,
            // the listener gets NOT_FOREGROUND and then NOT_LOGIN, two fail events are logged, and
            // the method returns false. Note that currentBackground is true when the app is in the
            // foreground.
            if (!currentBackground) {
                LogUtil4LocationTask.i(TAG, "=====应用不在前台，不满足室内定位条件=====");
                if (listener != null) {
                    listener.onIndoorLocationFailed(IndoorLocationFailedType.NOT_FOREGROUND);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("fail_reason", "leave_app");
                UBTLogUtil.logAction("o_report_indoor_location_fail", params);
            }
            if (!currentOnline) {
                LogUtil4LocationTask.i(TAG, "=====用户未登录，不满足室内定位条件=====");
                if (listener != null) {
                    listener.onIndoorLocationFailed(IndoorLocationFailedType.NOT_LOGIN);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("fail_reason", "offline");
                UBTLogUtil.logAction("o_report_indoor_location_fail", params);
            }
            return currentBackground && currentOnline;

        }

        @Override
        public void startLocate(IndoorLocationListener listener) {
            LogUtil4LocationTask.i(TAG, "=====开始进行室内定位=====");
            // On a missing permission the method returns before any client exists, so no later
            // stop call is needed.
            if (PermissionCompat.checkSelfPermission(FoundationContextHolder.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                //没有权限，告知外层定位失败
                if (listener != null) {
                    listener.onIndoorLocationFailed(IndoorLocationFailedType.NO_PERMISSION);
                }
                //此处不是室内定位没有开启，是应用没有授权定位权限，单独拆分
                Map<String, Object> params = new HashMap<>();
                params.put("fail_reason", "no_authority");
                UBTLogUtil.logAction("o_report_indoor_location_fail", params);
                LogUtil4LocationTask.i(TAG, "=====未开启定位权限，流程结束=====");
                return;
            }
            // The client is created only once per start/stop cycle; a constructor exception is
            // logged and swallowed.
            if (mLocationClient == null) {
                try {
                    mLocationClient = new LocationClient(FoundationContextHolder.getContext());
                } catch (Exception e) {
                    LogUtil.e(TAG, "startLocate exception.", e);
                }
            }
            // When creation failed, the method returns without calling the listener at all.
            if (mLocationClient == null) {
                return;
            }
            //配置第一次定位的参数
            mLocationClient.setLocOption(setupLocationOption());
            // The anonymous callback captures the listener passed to the call that creates it.
            // Until stop clears mLocationListener, later startLocate calls reuse it, so results
            // keep going to that first listener.
            if (mLocationListener == null) {
                mLocationListener = new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        // 获取定位结果
                        if (location != null && location.getFloor() != null) {
                            // The first fix with a floor only switches the client into indoor
                            // mode. Only fixes received after that, with indoor mode active, reach
                            // the caller.
                            if (!hasIndoorModeOpened) {
                                LogUtil4LocationTask.i(TAG, "=====当前环境支持室内定位，开启室内定位模式，等待下一次优化后的室内定位数据=====");
                                mLocationClient.startIndoorMode();
                                hasIndoorModeOpened = true;
                            } else {
                                LogUtil4LocationTask.i(TAG, "=====当前环境支持室内定位，室内定位模式已开启=====");
                                IndoorLocationResult result = new IndoorLocationResult(new CtripMapLatLng(GeoType.BD09, location.getLatitude(), location.getLongitude()), location.getBuildingID(), location.getBuildingName(), location.getFloor());
                                if (listener != null) {
                                    listener.onIndoorLocationReceived(result);
                                }
                                Map<String, Object> params = new HashMap<>();
                                params.put("buildingID", location.getBuildingID());
                                params.put("buildingName", location.getBuildingName());
                                params.put("floor", location.getFloor());
                                // A null fallback value is sent as an empty string.
                                params.put("uid", MapFeatureFlags.getFallbackValue() != null ? MapFeatureFlags.getFallbackValue() : "");
                                params.put("cid", ClientIdProvider.getClientId());
                                params.put("lat", location.getLatitude());
                                params.put("lng", location.getLongitude());
                                UBTLogUtil.logAction("o_report_indoor_location_success", params);
                                LogUtil4LocationTask.i(TAG, "=====获取到优化后室内定位数据:" + result.toString() + "=====");
                            }
                        } else {
                            // The fail event is logged only when a listener exists, although the
                            // log line below is always written.
                            if (listener != null) {
                                listener.onIndoorLocationFailed(IndoorLocationFailedType.INDOOR_LOCATION_NOT_SUPPORTED);
                                Map<String, Object> params = new HashMap<>();
                                params.put("fail_reason", "indoor_location_not_supported");
                                UBTLogUtil.logAction("o_report_indoor_location_fail", params);
                            }
                            LogUtil4LocationTask.i(TAG, "=====当前环境不支持室内定位=====");
                        }
                    }
                };
            }
            mLocationClient.registerLocationListener(mLocationListener);
            mLocationClient.start();
        }

        @Override
        public void stop() {
            if (mLocationClient != null) {
                // Teardown order: leave indoor mode, unregister the callback, then stop the
                // client. Nulling the fields makes the next startLocate build a new client and a
                // new callback bound to its own listener.
                if (hasIndoorModeOpened) {
                    mLocationClient.stopIndoorMode();
                    hasIndoorModeOpened = false;
                }
                if (mLocationListener != null) {
                    mLocationClient.unRegisterLocationListener(mLocationListener);
                    mLocationListener = null;
                }
                mLocationClient.stop();
                mLocationClient = null;
            }
            LogUtil4LocationTask.i(TAG, "=====室内定位已停止=====");
        }
    }
}
