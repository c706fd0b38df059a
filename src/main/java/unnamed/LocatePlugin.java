/*
 * Exposes location functions to H5 pages through JavaScript-interface methods that each parse a
 * JSON parameter string and reply by dispatching a JSON result to that request's callback id.
 * getLocationStatus reports the permission level. goToLocationSetting opens the app's system
 * settings page at most once per two seconds, after registering a resume callback. locate starts
 * an asynchronous CTLocationManager request and keeps its cancel handle and parameters in
 * pendingCallbacks under the request's systemCode, and each listener outcome removes that entry.
 * stopLocate looks up the same entry to cancel the request, then answers both the original locate
 * callback and its own.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import androidx.core.content.ContextCompat;

import com.baidu.location.LocationClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvavio.business.util.ApplicaitonUtil;
import com.norvavio.business.util.TraceUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.foundation.util.DateUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5插件 ——定位插件
 */
public class LocatePlugin extends H5Plugin {

    public static String pluginName = "Locate_a";

    /**
     * Epoch milliseconds of the last accepted settings jump; the initial 0 lets the first call
     * pass the two-second check.
     */
    public long lastGoToSettingTime = 0L;

    public LocatePlugin(H5Container container) {
        super(container);
    }

    // 等待定位完成回调的JS
    public final Map<String, List<Object>> pendingCallbacks = new HashMap<String, List<Object>>();

    /**
     * 获取定位状态
     */
    @JavascriptInterface
    public void getLocationStatus(final String jsonParams) {
        UBTUtil.pushUBTEventDataV2("log_android_get_location_status", "locate_plugin", null);
        final JsonParams params = new JsonParams(jsonParams);

        JSONObject jsonObject = null;
        try {
            // The object is created before any put, so even if a put throws, the page still
            // receives a non-null object, only without status.
            jsonObject = new JSONObject();

            // 当前状态
            // 1-允许精确定位, 2-允许模糊定位, 0-不允许
            int statusVal = 0;

            // 检查是否有精确权限
            boolean hasFineLocationPermission = (ContextCompat.checkSelfPermission(this.container, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

            // 检查是否有模糊定位权限
            boolean hasCoarseLocationPermission = (ContextCompat.checkSelfPermission(this.container, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

            // Fine is tested first, so a page with both permissions gets 1; 2 appears only when
            // coarse is granted and fine is not.
            if (hasFineLocationPermission) {
                // 允许精确定位的情况
                statusVal = 1;
            } else if (hasCoarseLocationPermission) {
                // 允许模糊定位的情况
                statusVal = 2;
            } else {
                // 完全没有权限的情况
                statusVal = 0;
            }

            jsonObject.put("status", statusVal);
        } catch (JSONException e) {
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put("errorDesc", e.getLocalizedMessage());
            } catch (Exception ee) {

            }
            UBTUtil.pushUBTEventDataV2("log_android_get_location_status_exception", "locate_plugin", errorJson);
        }

        // 回调
        this.dispatchResult(params.getCallbackId(), jsonObject);
        // Pushed after the dispatch in every case, including after the exception branch above has
        // logged its own event.
        UBTUtil.pushUBTEventDataV2("log_android_get_location_status_success", "locate_plugin", jsonObject);
    }

    /**
     * 跳转到系统定位设置
     */
    @JavascriptInterface
    public void goToLocationSetting(final String jsonParams) {
        UBTUtil.pushUBTEventDataV2("log_android_go_to_location_setting", "locate_plugin", null);

        // Accepts the jump only with a container and only when more than 2000 ms have passed; e.g.
        // a jump accepted at t=10000 and a new call at t=11500 gives 1500, which is ignored and
        // logged, while a call at t=12001 gives 2001 and proceeds.
        if (this.container != null &&
                ((System.currentTimeMillis() - lastGoToSettingTime) > 2000l)) {
            // The timestamp is set before leaving the app, so repeated taps during the transition
            // fall into the ignore branch.
            lastGoToSettingTime = System.currentTimeMillis();

            final JsonParams params = new JsonParams(jsonParams);

            // 注册Resume接口，以便返回时候处理
            this.container.onResumeCallbackPlugins.add(new LocateResumeCallback(this, params));

            // 跳转系统应用设置页面
            ApplicaitonUtil.goToApplicationDetailsSettingsNoSceneId(this.container);
        } else {
            // 页面正在跳转，或者已经跳转过了，则忽略设置的跳转
            JSONObject jsonObject = new JSONObject();
            try {
                // Measured from the last accepted jump; this is also logged when the call was
                // rejected only because the container is null.
                jsonObject.put("duration", (System.currentTimeMillis() - lastGoToSettingTime));
            } catch (Exception e) {

            }

            UBTUtil.pushUBTEventDataV2("log_android_ignore_go_to_location", "locate_plugin", jsonObject);
        }
    }

    /**
     * 定位
     */
    @JavascriptInterface
    public void locate(final String jsonParams) {
        final JsonParams params = new JsonParams(jsonParams);

        // Started here and stopped under the same name and number in the two listener callbacks
        // that answer the page.
        TraceUtil.startTrace("location", 3);


        try {
            // optString yields an empty string when systemCode is absent, so all such requests
            // share a single key in pendingCallbacks.
            final String systemCode = params.getParams().optString("systemCode");

            // Privacy consent is flagged on LocationClient before each request is started.
            LocationClient.setAgreePrivacy(true);

            // 异步调用
            Object cancelParam = CTLocationManager.getInstance(getContainer()).startLocating(15000, true,
                    new CTLocationListener() {
                        // Removing the entry first means a later stopLocate for this systemCode
                        // reports -1 instead of cancelling a finished request.
                        @Override
                        public void onLocationFail(CTLocation.CTLocationFailType failType) {
                            pendingCallbacks.remove(systemCode);
                            super.onLocationFail(failType);

                            HashMap<String, String> attr = new HashMap<String, String>();
                            attr.put("status", "成功");
                            TraceUtil.stopTrace("location", 3, attr);


                            // 失败 调用jsbridge
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject();
                                // stopLocate sends the same error_code text when it cancels, so
                                // the page cannot tell a cancel from a failure by this field.
                                jsonObject.put("error_code", "(-1)定位失败");
                            } catch (JSONException e) {
                                LogUtil.error("Exception", e);
                            }
                            // 回调
                            dispatchResult(params.getCallbackId(), jsonObject);
                        }

                        // Only clears the pending entry; no result is dispatched here, since the
                        // page is answered from onGeoAddressSuccess or onLocationFail.
                        @Override
                        public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                            pendingCallbacks.remove(systemCode);
                            super.onCoordinateSuccess(coordinate);
                        }

                        @Override
                        public void onGeoAddressSuccess(CTGeoAddress address) {
                            pendingCallbacks.remove(systemCode);
                            super.onGeoAddressSuccess(address);

                            HashMap<String, String> attr = new HashMap<String, String>();
                            attr.put("status", "成功");
                            TraceUtil.stopTrace("location", 3, attr);

                            // The reply has the shape {timeout, type:"address", value:{...}};
                            // value stays an empty object when address is null.
                            JSONObject value = new JSONObject();
                            JSONObject result = null;
                            try {
                                result = new JSONObject();
                                result.put("timeout", DateUtil.getCalendarStrBySimpleDateFormat(AppContextHolder.getCalendar(), 14));
                                result.put("type", "address");
                                if (null != address) {
                                    // Coordinates are sent as strings, produced by concatenating
                                    // with an empty string.
                                    value.put("lat", address.getLatitude() + "");
                                    value.put("lng", address.getLongitude() + "");
                                    value.put("countryShortName", address.countryShortName);
                                    value.put("country", address.country);
                                    value.put("province", address.province);
                                    value.put("ctyName", address.city);
                                    value.put("district", address.district);
                                    String addr = address.detailAddress;

                                    // A failed format leaves addr unformatted, because the
                                    // assignment never completes.
                                    if (!StringUtil.isEmpty(addr)) {
                                        try {
                                            // 格式化地址
                                            addr = AddressFormatter.getInstance().format(addr);
                                        } catch (Exception e) {
                                            // 格式化错误
                                            LogUtil.error("Exception", e);
                                        }
                                    }

                                    value.put("detailAddress", addr);

                                    // 详细地址为空时使用formattedAddress
                                    String addrs = !StringUtil.isEmpty(addr) ? addr : address.formattedAddress;
                                    // Example: with an empty detailAddress and a set
                                    // formattedAddress, addrs takes formattedAddress and is
                                    // formatted here; with a non-empty detail, addrs is the detail
                                    // that was already formatted above.
                                    if (!StringUtil.isEmpty(addrs)) {
                                        try {
                                            // 格式化地址
                                            addrs = AddressFormatter.getInstance().format(addrs);
                                        } catch (Exception e) {
                                            // 格式化错误
                                            LogUtil.error("Exception", e);
                                        }
                                    }
                                    value.put("addrs", addrs);
                                }
                                // If anything above throws, result gets error_code and may lack
                                // value.
                                result.put("value", value);
                            } catch (Exception e) {
                                try {
                                    result.put("error_code", "(-1)定位失败");
                                } catch (JSONException e1) {
                                    LogUtil.error("Exception", e1);
                                }
                                LogUtil.error("Exception", e);
                            } finally {
                                // Placed in finally so the page is answered whether the fields
                                // were filled or an exception was caught.
                                dispatchResult(params.getCallbackId(), result);
                            }
                        }
                    }, false);

            // Stored after startLocating returns, as a two-element list whose order stopLocate
            // relies on: index 0 is the cancel handle and index 1 is the request's JsonParams. A
            // second locate with the same systemCode replaces the first entry.
            pendingCallbacks.put(systemCode, Arrays.asList(cancelParam, params));
        } catch (Exception e) {
            // On this path no result is dispatched, so the page's callback is never invoked; the
            // failure is only recorded to Crashlytics and the log.
            FirebaseCrashlytics.getInstance().recordException(new Throwable("H5LocatePlugin 定位出错 Error : " + e));
            LogUtil.error("Exception", e);
        }

        return;
    }

    /**
     * 停止定位
     */
    @JavascriptInterface
    public void stopLocate(final String jsonParams) {
        UBTUtil.pushUBTEventDataV2("log_android_stop_locate", "locate_plugin", null);

        final JsonParams params = new JsonParams(jsonParams);
        final JSONObject jsonObject = new JSONObject();

        try {
            final String systemCode = params.getParams().optString("systemCode");

            // The entry is read and then removed, so a second stopLocate for the same systemCode
            // finds nothing and takes the -1 branch.
            List<Object> cancelParams = pendingCallbacks.get(systemCode);

            // 清除此次定位，避免重复
            pendingCallbacks.remove(systemCode);

            // The size check matches the two-element list built in locate.
            if (cancelParams != null
                    && cancelParams.size() == 2) {

                Object cancelParam = cancelParams.get(0); // 0 是定位的取消参数
                // 取消定位
                CTLocationManager.getInstance(container).cancelLocating(cancelParam);

                // 成功取消
                jsonObject.put("status", 1);
                jsonObject.put("statusDesc", "定位已成功取消，systemCode=" + systemCode);

                // 以定位失败的形式回调原来的定位请求
                JsonParams originParams = (JsonParams) cancelParams.get(1);

                JSONObject result = null;
                try {
                    result = new JSONObject();
                    result.put("error_code", "(-1)定位失败");
                } catch (JSONException e1) {
                    LogUtil.error("Exception", e1);
                }

                // The original locate request is answered as a failure first; the stop request
                // then gets its own status below.
                dispatchResult(originParams.getCallbackId(), result);
                UBTUtil.pushUBTEventDataV2("log_android_stop_locate_success", "locate_plugin", null);
            } else {
                // systemCode不匹配，一般是已经执行完成了
                jsonObject.put("status", -1);
                jsonObject.put("statusDesc", "systemCode（" + systemCode + "）不匹配或已经完成");
                UBTUtil.pushUBTEventDataV2("log_android_stop_locate_ignore", "locate_plugin", null);
            }

            // Both branches reach this dispatch, with status 1 after a cancel and -1 when no entry
            // matched.
            dispatchResult(params.getCallbackId(), jsonObject);
        } catch (Exception e) {
            // If anything above throws, only the exception event is logged and the stop request's
            // callback is not dispatched; the pending entry may already have been removed by then.
            JSONObject errorJson = null;
            try {
                errorJson = new JSONObject();
                errorJson.put("errorDesc", e.getLocalizedMessage());
            } catch (JSONException ee) {

            }
            UBTUtil.pushUBTEventDataV2("log_android_stop_locate_exception", "locate_plugin", errorJson);
        }
    }
}
