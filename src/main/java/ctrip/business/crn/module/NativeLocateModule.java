/*
 * Exposes device location to React Native under the name Location: locate starts one fix through
 * the shared location manager and answers its callback once the requested detail level arrives,
 * while the cached-data methods read the last known city, coordinate and address without locating.
 * Results are built as JSON, converted to a bridge map and sent with a success or error status map
 * through the callback helper. The other methods check the fine-location permission, or pass the
 * options string to the map-navigation helper, which opens a navigation or point-of-interest view
 * and reports back through the same helper.
 */
package ctrip.business.crn.module;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.basebusiness.permission.PermissionUtils;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCoordinateType;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.location.CTLocationType;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.map.navigation.CTMapNavigationCallPlatform;
import ctrip.android.reactnative.modules.NativeBaseLocateModule;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReactJsonConverter;
import unnamed.MapNavigationHybrid;
import unnamed.MapNavigationPlatform;
import unnamed.PermissionCompat;

@ReactModule(name = "Location")
public class NativeLocateModule extends NativeBaseLocateModule {
    /**
     * Keys under which locate stores each stage's result in the shared response object.
     */
    private static final String ADDRESS = "address";
    private static final String COORDINATE = "coordinate";
    private static final String CTRIP_CITY = "ctripCity";

    /**
     * Options parsed from the JS map. A timeout of 0 is later replaced by 15 seconds, and
     * locateLevel picks which stage answers the callback: 0 city, 1 address, 2 coordinate.
     */
    @ProguardKeep
    public static class LocateParams {
        public int locateLevel = 0;
        public int timeout = 0;
        public boolean isForceLocate = false;
        public String customerAlertMessage = "";
        public String bizType = "";
        public String locationType = "0";
    }

    public NativeLocateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Static bridge the anonymous listener in locate uses to reach the private invokeCallback of
     * the given instance.
     */
    public static void invokeModuleCallback(NativeLocateModule instance, boolean isSuccess, Callback callback, String errorMessage, JSONObject info) {
        instance.invokeCallback(isSuccess, callback, errorMessage, info);
    }
    /**
     * Passes the map's string form to the navigation helpers; any exception while rendering it
     * yields null instead of propagating.
     */
    private static String getJSONStrFromMap(ReadableMap map) {
        try {
            return map.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Converts info to a bridge map and sends it with a status map, either success or code -1 with
     * errorMessage. If conversion yields null, the callback still fires once, with a -1 error and
     * no data.
     */
    private void invokeCallback(boolean success, Callback callback, String errorMessage, JSONObject info) {
        WritableNativeMap result = ReactJsonConverter.toWritableMap(info);
        if (result != null) {
            WritableMap resultMap = success ? unnamed.CallbackHelper.createSuccessMap() : unnamed.CallbackHelper.createResultMap(
                    -1, errorMessage);
            unnamed.CallbackHelper.invokeCallback(callback, resultMap, result);
        } else {
            callback.invoke(unnamed.CallbackHelper.createResultMap(-1, "Error when generate json"));
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "Location";
    }

    /**
     * 定位
     *
     */
    @Override
    public void locate(ReadableMap options, Callback callback) {
        // An options map that cannot be parsed returns here without invoking the callback.
        LocateParams param = ReactJsonConverter.fromReadableMap(options, LocateParams.class);
        if (param == null) return;

        // Both bounds are exclusive, so 0, 1 and 60 all fall back to 15 seconds. The next line
        // turns seconds into milliseconds: 0 gives 15000, and 30 gives 30000.
        if (param.timeout <= 1 || param.timeout >= 60) {
            //default 15 second
            param.timeout = 15;
        }
        param.timeout = param.timeout * 1000;
        // Captured as final so the listener methods below can decide which stage completes the
        // call.
        final int locateLevel = param.locateLevel;

        String locationType = param.locationType;
        CTLocationType type = CTLocationManager.getInstance().parseLocationType(locationType, param.isForceLocate);

        // Shared by all listener callbacks. Each stage adds its own key, so an answer carries
        // every stage stored so far, and a failure reports whatever was collected before it.
        JSONObject dataJson = new JSONObject();

        CTLocationManager.getInstance().startLocating(param.bizType,
                param.timeout, !(param.isForceLocate), new CTLocationListener() {

                @Override
                public void onCoordinateSuccess(CTCoordinate2D ctCoordinate2D) {
                    // A null coordinate produces nothing, not even a callback for level 2.
                    if (ctCoordinate2D == null) {
                        return;
                    }
                    JSONObject coordinateObj = new JSONObject();
                    try {
                        coordinateObj.put("longitude", ctCoordinate2D.longitude);
                        coordinateObj.put("latitude", ctCoordinate2D.latitude);
                        if (ctCoordinate2D.coordinateType != null) {
                            // An unknown datum is rewritten to GCJ02 on the passed object itself
                            // before its name is lowercased for JS.
                            if (ctCoordinate2D.coordinateType == CTCoordinateType.UNKNOWN) {
                                ctCoordinate2D.coordinateType = CTCoordinateType.GCJ02;
                            }
                            coordinateObj.put("coordinateType", ctCoordinate2D.coordinateType.getName().toLowerCase());
                        }
                        // The country value is shifted down by one, so a manager value of 1 is
                        // sent as "0"; the HMT value is sent unshifted.
                        coordinateObj.put("countryType", String.valueOf(ctCoordinate2D.countryType.getValue() - 1));
                        coordinateObj.put("HMTType", String.valueOf(ctCoordinate2D.HMTType.getValue()));

                        dataJson.put(COORDINATE, coordinateObj);
                        dataJson.put("geo", ctCoordinate2D.toJSONObjectForHybrid());
                    } catch (JSONException e) {
                        LogUtil.e("error when generate json", e);
                    }

                    // Level 2 answers as soon as the coordinate is ready, without waiting for the
                    // address or city stages.
                    if (locateLevel == 2) {
                        invokeModuleCallback(NativeLocateModule.this, true, callback, "", dataJson);
                    }
                }

                @Override
                public void onGeoAddressSuccess(CTGeoAddress ctGeoAddress) {
                    try {
                        dataJson.put(ADDRESS, ctGeoAddress.toJSONObjectForHybrid());
                    } catch (JSONException e) {
                        LogUtil.e("error when generate json", e);
                    }

                    // Level 1 answers after reverse geocoding, carrying whatever stages have been
                    // stored so far.
                    if (locateLevel == 1) {
                        invokeModuleCallback(NativeLocateModule.this, true, callback, "", dataJson);
                    }
                }

                @Override
                public void onLocationCtripCity(CTCtripCity ctCtripCity) {
                    try {
                        dataJson.put(CTRIP_CITY, ctCtripCity.toJSONObject());
                    } catch (JSONException e) {
                        LogUtil.e("error when generate json", e);
                    }

                    // Level 0 waits for the city stage. A locateLevel outside 0 to 2 never gets a
                    // success callback, only the failure one.
                    if (locateLevel == 0) {
                        invokeModuleCallback(NativeLocateModule.this, true, callback, "", dataJson);
                    }
                }

                @Override
                public void onLocationFail(CTLocation.CTLocationFailType ctLocationFailType) {
                    String errMsg;
                    // Each failure type maps to a message carrying its numeric code; a timeout,
                    // for example, reports "(-203)定位超时". Unlisted types get a generic message with
                    // no code.
                    switch (ctLocationFailType) {
                        case CTLocationFailTypeNotEnabled:
                            errMsg = "(-201)定位未开启";
                            break;
                        case CTLocationFailTypeCoordinate:
                            errMsg = "(-202)获取经纬度失败";
                            break;
                        case CTLocationFailTypeTimeout:
                            errMsg = "(-203)定位超时";
                            break;
                        case CTLocationFailTypeGeoAddress:
                            errMsg = "(-204)逆地址解析失败";
                            break;
                        case CTLocationFailTypeCtripCity:
                            errMsg = "(-205)获取Ctrip城市信息失败";
                            break;
                        case CTLocationFailTypeManualTypeNotAllow:
                            errMsg = "(-207)Manual类型biztype不对";
                            break;
                        case CTLocationFailTypePrivacyRestrictedMode:
                            errMsg = "(-208)隐私限制模式";
                            break;
                        case CTLocationFailTypeAuthorizationNotStart:
                            errMsg = "(-209)无权限";
                            break;
                        default:
                            errMsg = "定位失败";
                            break;
                    }
                    invokeModuleCallback(NativeLocateModule.this, false, callback, errMsg, dataJson);
                }
            }, true, true, (activity, eventListener) -> {
                // Permission checker handed to the manager. It reports denied when coarse location
                // is not granted (a check result other than 0, the granted value) or the location
                // service is unavailable, and granted otherwise. With no activity or listener it
                // reports nothing.
                boolean checkResult = true;
                if (activity == null || eventListener == null) {
                    return;
                }
                String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
                for (String permission : permissions) {
                    final int result = PermissionCompat.checkSelfPermission(activity, permission);
                    if (result != 0) {
                        checkResult = false;
                    }
                }
                if (!checkResult || !CTLocationUtil.isLocationServiceAvailable()) {
                    eventListener.onPermissionDenied();
                } else {
                    eventListener.onPermissionGranted();
                }
            }, param.customerAlertMessage, type);
    }

    @Override
    public void getCachedLocationData(Callback callback) {
        // Sends the cached snapshot with a success status; a null conversion is replaced by an
        // empty map so the callback still receives data.
        JSONObject params = getCachedLocationData();
        if (params != null) {
            WritableNativeMap dataMap = ReactJsonConverter.toWritableMap(params);
            if (dataMap == null) {
                dataMap = new WritableNativeMap();
            }
            unnamed.CallbackHelper.invokeCallback(callback, unnamed.CallbackHelper.createSuccessMap(), dataMap);
        } else {
            unnamed.CallbackHelper.invokeCallback(callback, unnamed.CallbackHelper.createResultMap(-1, "result is null"));
        }
    }

    @Override
    public WritableMap getCachedLocationDataSync() {
        // Synchronous variant that returns the snapshot directly: it starts from an empty map,
        // which the converted snapshot then replaces.
        WritableMap dataMap = Arguments.createMap();
        JSONObject params = getCachedLocationData();
        if (params != null) {
            dataMap = ReactJsonConverter.toWritableMap(params);
        }
        return dataMap;
    }

    @Override
    public void bdlocate(Callback callback) {
        // no implement
    }

    @Override
    public void hasLocationPermission(Callback callback) {
        boolean result = false;
        // Uses the bridge's current activity, falling back to the app-wide one. The callback gets
        // a bare boolean rather than a result map.
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            currentActivity = FoundationContextHolder.getCurrentActivity();
        }
        result = PermissionUtils.hasSelfPermissions(currentActivity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        callback.invoke(result);
    }

    @Override
    public void showMapNavigation(ReadableMap options, Callback callback) {
        // Forwards the options as a string with a CRN platform tag; each navigation callback
        // answers JS with a success status and the returned JSON.
        MapNavigationHybrid.showMapNavigation(getCurrentActivity(), getJSONStrFromMap(options), new MapNavigationPlatform(CTMapNavigationCallPlatform.CRN), new MapNavigationHybrid.NavigationCallback() {
            @Override
            public void onCallback(JSONObject jsonObject) {
                unnamed.CallbackHelper.invokeCallback(callback, unnamed.CallbackHelper.createSuccessMap(), jsonObject);

            }
        });
    }

    @Override
    public void showMapPoi(ReadableMap options, Callback callback) {
        // Same flow as showMapNavigation, but opens a point-of-interest view.
        MapNavigationHybrid.showMapPoi(getCurrentActivity(), getJSONStrFromMap(options), new MapNavigationPlatform(CTMapNavigationCallPlatform.CRN), new MapNavigationHybrid.NavigationCallback() {
            @Override
            public void onCallback(JSONObject jsonObject) {
                unnamed.CallbackHelper.invokeCallback(callback, unnamed.CallbackHelper.createSuccessMap(), jsonObject);

            }
        });
    }

    /**
     * 获取缓存的location data
     */
    public static JSONObject getCachedLocationData() {
        // Only caches that exist are added, so with nothing cached an empty object comes back,
        // never null. A JSON error is printed, and keys added before it are kept.
        CTCtripCity cachedCtripCity = CTLocationUtil.getCachedCtripCity();
        CTCoordinate2D cachedCoordinate = CTLocationUtil.getCachedCoordinate();
        CTGeoAddress cachedAddress = CTLocationUtil.getCachedGeoAddress();
        JSONObject dataObj = new JSONObject();
        try {
            if (cachedCtripCity != null) {
                dataObj.put("cachedCtripCity", cachedCtripCity.toJSONObjectForHybrid());
            }
            if (cachedCoordinate != null) {
                dataObj.put("cachedGeo", cachedCoordinate.toJSONObjectForHybrid());
            }
            if (cachedAddress != null) {
                dataObj.put("cachedAddress", cachedAddress.toJSONObjectForHybrid());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataObj;
    }
}
