/*
 * Bridges JavaScript location requests from an H5 web view to CTLocationManager and sends the
 * results back through callBackToH5. Each bridge method parses its JSON argument into an
 * H5URLCommand and posts the real work to mHandler. startLocate starts a locating client whose
 * listener routes coordinate, address, city and failure events through locateCallBackV2, which
 * filters them by callback tag and wraps them in a typed JSON payload. Running clients are tracked
 * in locationHistoryMap by the page's sequenceId, so stopLocate can cancel one and clear can
 * cancel them all.
 */
package ctrip.android.view.h5v2.plugin;

import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.location.CTLocationType;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.view.h5v2.plugin.interfaces.event.H5LocateEventListener;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PermissionCompat;

/**
 * Registers itself as the web view's locate listener in init, so native code can also start
 * locating through startLocate.
 */
public class H5BaseLocatePlugin extends H5Plugin implements H5LocateEventListener {
    public String TAG = "Locate_a";
    /**
     * Maps a page-supplied sequenceId to the client object returned by startLocating. Empty or
     * null ids are never stored, so such requests cannot be stopped individually.
     */
    public HashMap<String , Object> locationHistoryMap = new HashMap();

    public H5BaseLocatePlugin(){}

    /**
     * Kinds of locate result; the name string is what the page receives as the "type" field of
     * each result.
     */
    public enum CTLocateCallbackType{
        LocateCallbackType_Geo("geo"),
        LocateCallbackType_Address("address"),
        LocateCallbackType_CtripCity("CtripCity"),
        LocateCallbackType_Address_CtripCity("Address_CtripCity"),
        LocateCallbackType_Error("unknown");

        public String name;
        CTLocateCallbackType(String name) {
            this.name = name;
        }
    }

    @Override
    public void init(H5WebView webView) {
        // Without this registration the web view has no H5LocateEventListener to route locate
        // events to.
        webView.setLocateEventListener(this);
    }

    @Override
    public void clear() {
        super.clear();
        // Cancels every still-tracked request before emptying the map, so no listener keeps
        // calling back into a cleared plugin.
        for (Object client : locationHistoryMap.values()) {
            CTLocationManager.getInstance(this.mContext).cancelLocating(client) ;
        }
        locationHistoryMap.clear();
    }

    /**
     * Returns the cached city, with the cached coordinate added when both exist. If no city is
     * cached the callback gets null even if a coordinate is cached, because the coordinate is only
     * added inside the city branch.
     */
    @JavascriptInterface
    public void getCachedCtripCity(String jsonObject){
        writeLog(jsonObject);
        final H5URLCommand command = new H5URLCommand(jsonObject);
        // Bridge methods are invoked off the main thread, so the lookup and callback run on
        // mHandler instead.
        mHandler.post(new Runnable() {
            public void run() {
                CTCtripCity ctripCity = CTLocationUtil.getCachedCtripCity();
                JSONObject infoJSONObj = null;
                if (ctripCity != null) {
                    infoJSONObj = ctripCity.toJSONObject();
                    try {
                        CTCoordinate2D coordinate2D = CTLocationUtil.getCachedCoordinate();
                        if (coordinate2D != null) {
                            infoJSONObj.putOpt("CachedLatitude", coordinate2D.latitude);
                            infoJSONObj.putOpt("CachedLongitude", coordinate2D.longitude);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callBackToH5(command.getCallbackTagName(), infoJSONObj);
            }
        });
    }

    /**
     * Answers from cache only, starting no locating; see the static getCachedLocationData for the
     * payload shape.
     */
    @JavascriptInterface
    public void getCachedLocationData(String jsonObject) {
        writeLog(jsonObject);
        final H5URLCommand command = new H5URLCommand(jsonObject);
        mHandler.post(new Runnable() {
            public void run() {
                callBackToH5(command.getCallbackTagName(), H5BaseLocatePlugin.getCachedLocationData());
            }
        });
    }

    @JavascriptInterface
    public void locate(String jsonObject){
        writeLog(jsonObject);
        final H5URLCommand command = new H5URLCommand(jsonObject);
        // Kept in the inherited urlCommand field before locating starts.
        urlCommand = command;
        boolean checkPermission = command.getArgumentsDict().optBoolean("checkPermission");

        // Nothing is started and no callback is sent when the plugin has no parentActivity.
        if (parentActivity != null) {
            if (checkPermission && PermissionCompat.checkSelfPermission(parentActivity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                startLocate(command);
            }else {
                startLocate(command);
            }
        }
    }

    /**
     * Sets a mock coordinate from "latitude" and "longitude", each defaulting to 0 when absent.
     * The page is always called back with null, whether or not the mock was accepted.
     */
    @JavascriptInterface
    public void setSimulatedLocation(String jsonObject){
        writeLog(jsonObject);
        final H5URLCommand command = new H5URLCommand(jsonObject);
        mHandler.post(new Runnable() {
            public void run() {
                JSONObject dict = command.getArgumentsDict();
                dict.optString("coordinateType","");
                double lat = dict.optDouble("latitude",0);
                double lon = dict.optDouble("longitude",0);

                // The constructor takes longitude first, then latitude.
                CTCoordinate2D coord = new CTCoordinate2D(lon, lat);
                // An invalid coordinate leaves any earlier mock unchanged.
                if(CTLocationUtil.isValidLocation(coord)){
                    CTLocationUtil.setMockCoordinate(coord);
                }

                callBackToH5(command.getCallbackTagName(), null);
            }
        });
    }

    /**
     * Reads the request options and starts one locating client on mHandler; the listener's results
     * reach the page under the command's callback tag, tagged with the request's sequenceId. Any
     * exception is only printed, so the page gets no callback in that case.
     */
    @Override
    public void startLocate(final H5URLCommand command) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject dict = command.getArgumentsDict();
                    int timeout = dict.optInt("timeout", 0);
                    boolean isForceLocate = dict.optBoolean("isForceLocate");
                    // Defaults to null, which keeps a missing sequenceId from being tracked
                    // (addNewLocationClient skips it) while it is still echoed in results.
                    final String sequenceId = dict.optString("sequenceId", null);
                    String customerAlertMsg = dict.optString("customerAlertMessage", "");
                    String bizType = dict.optString("bizType", "");
                    String locationType = dict.optString("locationType", "0");

                    // The timeout is given in seconds and converted to milliseconds. Values of 1
                    // or less, or 60 or more, fall back to 15 s: 10 becomes 10000, while a missing
                    // value (0) or 60 becomes 15000.
                    if(timeout <= 1 || timeout >= 60) {
                        timeout = 15 * 1000;
                    }else{
                        timeout = timeout * 1000;
                    }

                    boolean isNeedCtripCity = dict.optBoolean("isNeedCtripCity", false);
                    final String callbackTagName = command.getCallbackTagName();

                    // The locationType string defaults to "0" and is combined with isForceLocate
                    // to choose the CTLocationType passed as the last startLocating argument.
                    CTLocationType type = CTLocationManager.getInstance().parseLocationType(locationType, isForceLocate);

                    Object client = CTLocationManager.getInstance(parentActivity).startLocating(bizType, timeout, isForceLocate, new CTLocationListener() {
                        @Override
                        public void onCoordinateSuccess(CTCoordinate2D coordinate2D) {
                            callBackLocateResult(H5BaseLocatePlugin.this, callbackTagName, sequenceId, coordinate2D, null, null, CTLocateCallbackType.LocateCallbackType_Geo);
                        }

                        @Override
                        public void onGeoAddressSuccess(CTGeoAddress geoAddress) {
                            callBackLocateResult(H5BaseLocatePlugin.this, callbackTagName, sequenceId, geoAddress.coordinate, geoAddress, null, CTLocateCallbackType.LocateCallbackType_Address);
                        }

                        @Override
                        public void onLocationFail(CTLocation.CTLocationFailType failType) {
                            // Each known fail type maps to a message that begins with a negative
                            // code in parentheses, such as (-203) for a timeout. Unlisted types
                            // keep the generic message without a code.
                            String errorInfo = "定位失败";
                            switch (failType) {
                                case CTLocationFailTypeNotEnabled:
                                    errorInfo = "(-201)定位未开启";
                                    break;
                                case CTLocationFailTypeCoordinate:
                                    errorInfo = "(-202)获取经纬度失败";
                                    break;
                                case CTLocationFailTypeGeoAddress:
                                    errorInfo = "(-204)逆地址解析失败";
                                    break;
                                case CTLocationFailTypeCtripCity:
                                    errorInfo = "(-205)获取Ctrip城市信息失败";
                                    break;
                                case CTLocationFailTypeTimeout:
                                    errorInfo = "(-203)定位超时";
                                    break;
                                case CTLocationFailTypeManualTypeNotAllow:
                                    errorInfo = "(-207)Manual类型biztype不对";
                                    break;
                                case CTLocationFailTypePrivacyRestrictedMode:
                                    errorInfo = "(-208)隐私限制模式";
                                    break;
                                case CTLocationFailTypeAuthorizationNotStart:
                                    errorInfo = "(-209)无权限";
                                    break;
                                default:
                                    break;
                            }

                            // The failure callback carries only the sequenceId as extra data, so
                            // the page can tell which request failed.
                            JSONObject infoJson = new JSONObject();
                            try {
                                infoJson.put("sequenceId", sequenceId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A failure ends the request, so its tracked client is dropped. The
                            // same happens after the city callback, but not after the coordinate,
                            // address or combined callbacks.
                            callBackToH5(callbackTagName, errorInfo, infoJson);
                            //定位失败后将sequenceId作为key的locationclient移除
                            unregisterLocationClient(H5BaseLocatePlugin.this , sequenceId);
                        }

                        @Override
                        public void onLocationGeoAddressAndCtripCity(CTGeoAddress geoAddress, CTCtripCity city) {
                            callBackLocateResult(H5BaseLocatePlugin.this, callbackTagName, sequenceId, geoAddress.coordinate, geoAddress, city, CTLocateCallbackType.LocateCallbackType_Address_CtripCity);
                        }

                        @Override
                        public void onLocationCtripCity(CTCtripCity city) {
                            LogUtil.d("Location", city.toJSONObject().toString());

                            // The city callback carries no coordinate or address of its own, so
                            // the cached ones are passed along with it.
                            callBackLocateResult(H5BaseLocatePlugin.this, callbackTagName, sequenceId, CTLocationUtil.getCachedCoordinate(), CTLocationUtil.getCachedGeoAddress(), city, CTLocateCallbackType.LocateCallbackType_CtripCity);
                            //定位成功后将sequenceId作为key的locationclient移除
                            unregisterLocationClient(H5BaseLocatePlugin.this , sequenceId);
                        }
                    }, isNeedCtripCity, false, null, customerAlertMsg, type);
                    // Runs right after startLocating returns. A callback that arrives before this
                    // line would try to unregister an id that is not yet stored.
                    registerLocationClient(H5BaseLocatePlugin.this, sequenceId, client);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels the client tracked under "sequenceId" and always calls the page back with null, even
     * if no client was found. An absent id becomes "", which never matches a stored key.
     */
    @JavascriptInterface
    public void stopLocate(String jsonObject) {
        writeLog(jsonObject);
        final H5URLCommand command = new H5URLCommand(jsonObject);
        mHandler.post(new Runnable() {
            public void run() {
                JSONObject dict = command.getArgumentsDict();
                String sequenceId = dict.optString("sequenceId","");
                // The entry is not removed here; it is removed only by a later failure or city
                // callback, or by clear.
                Object client = locationHistoryMap.get(sequenceId);
                if(client != null){
                    CTLocationManager.getInstance(mContext).cancelLocating(client);
                }
                callBackToH5(command.getCallbackTagName(), null);
            }
        });
    }

    /**
     * Static entry points let the anonymous listener reach the private instance methods of the
     * given plugin.
     */
    public static void registerLocationClient(H5BaseLocatePlugin plugin, String sequenceId, Object client){
        plugin.addNewLocationClient(sequenceId , client);
    }
    public static void unregisterLocationClient(H5BaseLocatePlugin plugin, String sequenceId){
        plugin.removeLocationClientBySequenceId(sequenceId);
    }
    public static void callBackLocateResult(H5BaseLocatePlugin plugin, String callbackTagName, String sequenceId, CTCoordinate2D coordinate2D, CTGeoAddress geoAddress, CTCtripCity city, CTLocateCallbackType type) {
        plugin.locateCallBackV2(callbackTagName, sequenceId, coordinate2D, geoAddress, city, type);
    }

    /**
     * Drops callbacks that do not match the page's tag style. A tag containing "locate_v72"
     * receives Geo and the combined Address_CtripCity result but not the separate Address or
     * CtripCity ones; any other tag, including null, receives Geo, Address and CtripCity but not
     * the combined one.
     */
    private void locateCallBackV2(String callbackTagName, String sequenceId,
                                  CTCoordinate2D coordinate2D,
                                  CTGeoAddress geoAddress,
                                  CTCtripCity city,
                                  CTLocateCallbackType type) {
        if (callbackTagName != null && callbackTagName.contains("locate_v72")) {
            if (type == CTLocateCallbackType.LocateCallbackType_Address ||
                    type == CTLocateCallbackType.LocateCallbackType_CtripCity) {
                return;
            }
        } else {
            if (type == CTLocateCallbackType.LocateCallbackType_Address_CtripCity) {
                return;
            }
        }

        // value stays null when the matching object is missing, for example a Geo result with a
        // null coordinate.
        JSONObject value = null;
        switch (type) {
            case LocateCallbackType_Geo:
                if (coordinate2D != null) {
                    value = coordinate2D.toJSONObjectForHybrid();
                }
                break;
            case LocateCallbackType_Address:
                if(geoAddress != null){
                    value = geoAddress.toJSONObjectForHybrid();
                }
                break;
            case LocateCallbackType_CtripCity:
                if(city != null){
                    value = city.toJSONObjectForHybrid();
                }
                break;
            // Builds a nested object with "address" and "ctripCity" keys, each present only if
            // that part is non-null.
            case LocateCallbackType_Address_CtripCity:
                try {
                    value = new JSONObject();
                    if (geoAddress != null) {
                        value.put("address", geoAddress.toJSONObjectForHybrid());
                    }
                    if (city != null) {
                        value.put("ctripCity", city.toJSONObjectForHybrid());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                value = null;
                break;
        }

        // Result shape: {"type": enum name, "value": payload, "sequenceId": id}. errorInfo stays
        // null unless building this object throws, in which case the exception's message is sent
        // as the error.
        JSONObject extra = new JSONObject();
        String errorInfo = null;
        try {
            extra.put("type", type.name);
            extra.put("value", value);
            extra.put("sequenceId", sequenceId);
        } catch (JSONException e) {
            errorInfo = e.getLocalizedMessage();
            e.printStackTrace();
        }

        callBackToH5(callbackTagName, errorInfo, extra);
    }



    /**
     * 新增定位请求，将定位请求的客户侧id和定位对象作为键值对放到map里
     * @param sequenceId
     * @param client
     */
    private void addNewLocationClient(String sequenceId , Object client){
        // Adds and removes take the same lock on the plugin instance.
        synchronized (this){
            // Requests without an id or without a client are ignored, so they cannot be found
            // later by stopLocate.
            if(StringUtil.emptyOrNull(sequenceId)){
                return;
            }
            if(client == null){
                return;
            }
            locationHistoryMap.put(sequenceId , client) ;
        }
    }

    /**
     * 定位请求结束时，将请求id和对象从map中移除
     * @param sequenceId
     */
    private void removeLocationClientBySequenceId(String sequenceId){
        synchronized (this){
            locationHistoryMap.remove(sequenceId);
        }
    }



    /**
     * Collects whatever location data is cached, with no new locating. Each of "cachedCtripCity",
     * "cachedGeo" and "cachedAddress" appears only when cached, so an empty cache yields an empty
     * object, not null.
     */
    public static JSONObject getCachedLocationData() {
        CTCtripCity ctripCity = CTLocationUtil.getCachedCtripCity();
        CTCoordinate2D coordinate2D = CTLocationUtil.getCachedCoordinate();
        CTGeoAddress geoAddress = CTLocationUtil.getCachedGeoAddress();

        JSONObject jsonObject = new JSONObject();
        try {
            if (ctripCity != null) {
                jsonObject.put("cachedCtripCity", ctripCity.toJSONObjectForHybrid());
            }
            if (coordinate2D != null) {
                jsonObject.put("cachedGeo", coordinate2D.toJSONObjectForHybrid());
            }
            if (geoAddress != null) {
                jsonObject.put("cachedAddress", geoAddress.toJSONObjectForHybrid());
            }

        } catch (JSONException e) {
            // A failed put leaves the keys added so far and still returns the object.
            e.printStackTrace();
        }

        return jsonObject;
    }
}
