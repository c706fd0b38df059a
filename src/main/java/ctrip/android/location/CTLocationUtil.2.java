package ctrip.android.location;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.storage.CTKVStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;

import unnamed.BadNetworkConfig;
import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;

/**
 * SDK公共设置接口
 */
@ProguardKeep
public class CTLocationUtil {

    private static Context context;
    private static volatile CTLocationUtil instance;

    /**
     * Coordinate and address cache window: 5 * 60 * 1000 = 300,000 ms.
     */
    private static long LOCATION_CACHE_EFFECTIVE_TIME_MS = 5 * 60 * 1000;
    /**
     * City cache window: 15 * 60 * 1000 = 900,000 ms.
     */
    private static long CTRIPCITY_CACHE_EFFECTIVE_TIME_MS = 15 * 60 * 1000;

    public static boolean isInternationalIP = false;

    private CTCoordinate2D mCachedCoordinate;
    private CTCtripCity mCachedCtripCity;
    private CTGeoAddress mCachedGeoAddr;
    private long mCoordinateCacheTime;
    private long mCtripCityCacheTime;
    private String mEnvType;
    private long mGeoAddrCacheTime;
    private String mHeadJsonStr;

    public interface LocationRequestCallback {
        void onFinish(CTCoordinate2D coordinate, CTGeoAddress geoAddr, CTCtripCity ctripCity);
    }

    public static void getCtripCityFromCoordinate(final String bizType, final long sequenceId, final CTCoordinate2D coordinate, final boolean needRetry,
                                                  final boolean needCtripCity, final LocationRequestCallback callback){
        if (coordinate == null) {
            return;
        }
        // startTime is taken before the request is built, so the logged interval includes request
        // setup and the network round trip.
        final long startTime = System.currentTimeMillis();
        final JSONObject requestJSONObject = new JSONObject();
        boolean isDomestic;
        // A fromWhere tag on the coordinate overrides the coordinate-based domestic check.
        if (coordinate.fromWhere != null) {
            isDomestic = coordinate.fromWhere == CTCoordinate2D.WHERE.WHERE_IN_CN;
        } else {
            isDomestic = isDemosticLocation(coordinate);
        }
        // A failed put is only logged, and the request is still sent with whichever fields were
        // already set.
        try {
            requestJSONObject.put("latitude", coordinate.latitude);
            requestJSONObject.put("longitude", coordinate.longitude);
            // The request type and coordinate system are chosen together: domestic sends type 1
            // with GCJ02, anything else sends type 2 with WGS84.
            requestJSONObject.put("type", isDomestic ? 1 : 2);
            requestJSONObject.put("coordType", isDomestic ? "GCJ02" : "WGS84");
            requestJSONObject.put("language", getLanguage());
            requestJSONObject.put("appId", getAPP_ID());
            requestJSONObject.put("isNeedCityID", true);
            requestJSONObject.put("source", TextUtils.isEmpty(bizType) ? "android" : bizType);
        }catch (Exception e){
            LocationLogUtil.e(e.toString());
        }
        final boolean finalIsDomestic = isDomestic;
        CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequestForJson(getCtripCityRequestUrlV2(), requestJSONObject)
                .setBadNetworkConfig(new BadNetworkConfig(true));
        CTHTTPClient.getInstance().sendWithControl(httpRequest, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> httpResponse) {
                LocationLogUtil.d("parseLBSData_V2 result:" + httpResponse.responseBean.toJSONString());
                JSONObject responseJSONObject = httpResponse.responseBean;
                Map<String, Object> params = new HashMap<>();
                // An empty bizType is reported as "android", the same as the request's source
                // field.
                String biztype = TextUtils.isEmpty(bizType)?"android":bizType;
                params.put("biztype", biztype);
                params.put("appid", FileUtil.getAppId(CTLocationUtil.getContext()));
                String CLOGGING_TRACE_ID,RootMessageId;
                // Without response headers, both trace ids are logged as empty strings rather than
                // left out.
                if(null != httpResponse.headers){
                    CLOGGING_TRACE_ID = httpResponse.headers.get("CLOGGING_TRACE_ID");
                    RootMessageId = httpResponse.headers.get("RootMessageId");
                }else{
                    CLOGGING_TRACE_ID = "";
                    RootMessageId = "";
                }
                params.put("CLOGGING_TRACE_ID", CLOGGING_TRACE_ID);
                params.put("RootMessageId", RootMessageId);
                params.put("sequenceId", sequenceId);
                try {
                    String countryName = "";
                    String provinceName = "";
                    String cityID = "0";
                    String cityName = "";
                    int resultCode = responseJSONObject.getIntValue("resultCode");
                    // Only resultCode 1 is parsed. isInternationalIP is a shared static and
                    // changes only on a successful response, so it keeps its previous value
                    // otherwise.
                    if (resultCode == 1) {
                        isInternationalIP = responseJSONObject.getBooleanValue("isInternationalIP");

                        JSONObject ctripPOIInfoJSONObject = responseJSONObject.getJSONObject("ctripPOIInfo");
                        JSONObject geoPOIInfoJSONObject = responseJSONObject.getJSONObject("pOIInfo");

                        JSONObject htlCurrentCityJSONObject = responseJSONObject.getJSONObject("htlCurrentCity");
                        JSONObject gsCurrentCityJSONObject = responseJSONObject.getJSONObject("gsCurrentCity");
                        JSONObject htlCurrentAdminDistrictJSONObject = null;
                        // These admin district sections are optional. When one is absent, an empty
                        // string is passed to parseCurrentAdminDistrict instead of null.
                        if (responseJSONObject.containsKey("htlCurrentAdminDistrict")) {
                            htlCurrentAdminDistrictJSONObject = responseJSONObject.getJSONObject("htlCurrentAdminDistrict");
                        }
                        JSONObject gsCurrentAdminDistrictJSONObject = null;
                        if (responseJSONObject.containsKey("gsCurrentAdminDistrict")) {
                            gsCurrentAdminDistrictJSONObject = responseJSONObject.getJSONObject("gsCurrentAdminDistrict");
                        }

                        CTCtripCity ctripCity = null;
                        if (ctripPOIInfoJSONObject != null) {
                            // The city and address factories take org.json objects, so each
                            // fastjson object is round-tripped through its JSON string. A
                            // conversion failure lands in the catch below as LBS_Serialize_Failed.
                            ctripCity = CTCtripCity.createV2(new org.json.JSONObject(ctripPOIInfoJSONObject.toJSONString()),
                                    htlCurrentCityJSONObject == null ? null : new org.json.JSONObject(htlCurrentCityJSONObject.toJSONString()),
                                    gsCurrentCityJSONObject == null ? null : new org.json.JSONObject(gsCurrentCityJSONObject.toJSONString()));

                            CTCtripCity.parseCurrentAdminDistrict(ctripCity, htlCurrentAdminDistrictJSONObject == null ? "" : htlCurrentAdminDistrictJSONObject.toJSONString(), gsCurrentAdminDistrictJSONObject == null ? "" : gsCurrentAdminDistrictJSONObject.toJSONString());
                            LocationLogUtil.d("requestJSONObject ctripCity: " + ctripCity);
                        }

                        CTGeoAddress geoAddress = null;
                        if (geoPOIInfoJSONObject != null) {
                            geoAddress = CTGeoAddress.createV2(new org.json.JSONObject(geoPOIInfoJSONObject.toJSONString()));
                            LocationLogUtil.d("requestJSONObject geoAddress: " + geoAddress);
                        }

                        // On success, domestic is logged as "1" and foreign as "2", matching the
                        // request type.
                        params.put("countryType", finalIsDomestic ? "1" : "2");
                        params.put("detailPioInfoType", String.valueOf(responseJSONObject.getIntValue("detailPioInfoType")));
                        if (geoAddress != null) {
                            params.put("latitude", String.valueOf(geoAddress.coordinate.latitude));
                            params.put("longitude", String.valueOf(geoAddress.coordinate.longitude));
                            params.put("geoAddress", geoAddress.formattedAddress);
                        } else {
                            params.put("geoAddress", "");
                        }
                        if (ctripCity != null) {
                            // Only the first city entity is reported. Without entities the log
                            // gets cityID "0" and an empty name, the same defaults that go to
                            // updateUBTGlobalCityInfo.
                            if (ctripCity.CityEntities != null && ctripCity.CityEntities.size() > 0) {
                                cityID = ctripCity.CityEntities.get(0).CityID;
                                params.put("cityID", cityID);
                                cityName = ctripCity.CityEntities.get(0).CityName;
                                params.put("cityName", cityName);
                            } else {
                                params.put("cityID", "0");
                                params.put("cityName", "");
                            }
                            params.put("destinationID", ctripCity.DestinationID);
                            params.put("destinationName", ctripCity.DestinationName);
                            params.put("lbsType", ctripCity.LBSType);
                            // The circle lists are logged as JSON array strings and only when both
                            // the list and its conversion are non-null.
                            if (ctripCity.getCircleRecommendList() != null) {
                                JSONArray circleCityJSONArray = ctripCity.getCircleCityJSONArray(ctripCity.getCircleRecommendList());
                                if (circleCityJSONArray != null) {
                                    params.put("circleRecommendList", circleCityJSONArray.toString());
                                }
                            }
                            if (ctripCity.getCircleRecommendMapList() != null) {
                                JSONArray circleCityJSONArray = ctripCity.getCircleCityJSONArray(ctripCity.getCircleRecommendMapList());
                                if (circleCityJSONArray != null) {
                                    params.put("circleRecommendMapList", circleCityJSONArray.toString());
                                }
                            }
                            countryName = ctripCity.CountryName;
                            provinceName = ctripCity.ProvinceName;
                        }
                        if (htlCurrentCityJSONObject != null) {
                            params.put("htlCurrentCity", htlCurrentCityJSONObject.toString());
                        }
                        // The success metric is logged before the callback runs, and the global
                        // city info is updated after it.
                        logIntervalMetrics("o_lbs_success", startTime, params);
                        Map<String, Object> lbsParams = new HashMap<>();
                        lbsParams.put("sequenceId", sequenceId);
                        lbsParams.put("fromCache", 0);
                        LocationLogUtil.logMonitor("o_lbs_from", 1, lbsParams);
                        if (callback != null) {
                            callback.onFinish(coordinate, geoAddress, ctripCity);
                        }
                        LocationLogUtil.updateUBTGlobalCityInfo(countryName, provinceName, cityName, cityID);
                    } else {
                        params.put("FailedStatus", "LBS_Service_Failed");
                        if (coordinate != null) {
                            params.put("latitude", String.valueOf(coordinate.latitude));
                            params.put("longitude", String.valueOf(coordinate.longitude));
                            params.put("request", requestJSONObject);
                            params.put("countryType", finalIsDomestic ? "0" : "1");
                            params.put("response", responseJSONObject);
                        }
                        logIntervalMetrics("o_lbs_fail", startTime, params);
                        if (callback != null) {
                            callback.onFinish(coordinate, null, null);
                        }
                    }
                } catch (Exception e) {
                    params.put("FailedStatus", "LBS_Serialize_Failed");
                    if (coordinate != null) {
                        params.put("latitude", String.valueOf(coordinate.latitude));
                        params.put("longitude", String.valueOf(coordinate.longitude));
                        params.put("request", requestJSONObject);
                        params.put("response", responseJSONObject);
                        params.put("countryType", finalIsDomestic ? "1" : "2");
                        params.put("exception", e);
                    }
                    logIntervalMetrics("o_lbs_fail", startTime, params);
                    if (callback != null) {
                        callback.onFinish(coordinate, null, null);
                    }
                }
            }

            @Override
            public void onError(CTHTTPError error) {
                // The retry passes needRetry as false, so at most two requests go out. The
                // callback gets one onFinish with null address and city once both fail.
                if (needRetry) {
                    getCtripCityFromCoordinate(bizType, sequenceId, coordinate, false, needCtripCity, callback);
                } else {
                    if (callback != null) {
                        callback.onFinish(coordinate, null, null);
                    }
                }
            }
        });
    }

    /**
     * Only the exact strings "FAT" and "UAT" pick the test gateways. Anything else, including
     * null, uses the https endpoint.
     */
    public static String getCtripCityRequestUrlV2() {
        CTLocationUtil locationUtil = getInstance();
        if ("FAT".equals(locationUtil.mEnvType)) {
            return "http://gateway.fws.qa.example/restapi/soa2/12378/json/lBS";
        } else if ("UAT".equals(locationUtil.mEnvType)) {
            return "http://gateway.uat.qa.example/restapi/soa2/12378/json/lBS";
        } else {
            return "https://m.travel.example/restapi/soa2/12378/json/lBS";
        }
    }

    /**
     * @return 所传递两个点之间距离的米数
     */
    public static double getDistance(CTCoordinate2D one, CTCoordinate2D other) {
        // -1 means a missing point or a failed calculation. Real distances in meters are never
        // negative.
        if (one == null || other == null) {
            return -1;
        }
        try {
            float[] result = new float[1];
            // distanceBetween writes the distance in meters into result[0].
            Location.distanceBetween(one.latitude, one.longitude, other.latitude, other.longitude, result);
            return result[0];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getHeadJsonString() {
        CTLocationUtil locationUtil = getInstance();
        // An unset or empty header string becomes an empty JSON object string instead of null or
        // "".
        return TextUtils.isEmpty(locationUtil.mHeadJsonStr) ? new JSONObject().toString() : locationUtil.mHeadJsonStr;
    }

    /**
     * Double-checked locking. The instance field is volatile, so other threads never see a partly
     * built object.
     */
    private static CTLocationUtil getInstance() {
        if (instance == null) {
            synchronized (CTLocationUtil.class) {
                if (instance == null) {
                    instance = new CTLocationUtil();
                }
            }
        }
        return instance;
    }

    public static String getLanguage() {
        return getInstance().mLanguage;
    }

    public static CTCtripCity getLastCity() {
        // Stored values are read only after context has been set. Before that this returns null
        // even if a city was saved.
        if(context != null){
            String lastCitySD = CTKVStorage.getInstance().getString("sp_last_location", "key_last_city", "");
            if(!TextUtils.isEmpty(lastCitySD)){
                CTCtripCity lastCity = JSON.parseObject(lastCitySD, CTCtripCity.class);
                if(lastCity != null){
                    // A missing update time reads as 0.
                    long lastCityUpdateTime = CTKVStorage.getInstance().getLong("sp_last_location", "key_last_city_update_time", 0);
                    lastCity.setTimestampFromUpdate(lastCityUpdateTime);

                    long now = System.currentTimeMillis();
                    // Age is in whole seconds. With no stored time it becomes seconds since the
                    // epoch, a very large age instead of zero.
                    lastCity.setTimeFromUpdate((now - lastCityUpdateTime) / 1000);
                    return lastCity;
                }
            }
        }
        return null;
    }
    public static CTCoordinate2D getLastCoordinate() {
        if(context != null){
            String lastCoordinateSD = CTKVStorage.getInstance().getString("sp_last_location", "key_last_coordinate", "");
            if(!TextUtils.isEmpty(lastCoordinateSD)){
                CTCoordinate2D lastCoordinate = JSON.parseObject(lastCoordinateSD, CTCoordinate2D.class);
                if(lastCoordinate != null){

                    long lastCoordinateUpdateTime = CTKVStorage.getInstance().getLong("sp_last_location", "key_last_coordinate_update_time", 0);
                    lastCoordinate.setTimestampFromUpdate(lastCoordinateUpdateTime);

                    long now = System.currentTimeMillis();
                    // Same rules as for the city: whole seconds, and a missing update time of 0
                    // gives a very large age.
                    lastCoordinate.setTimeFromUpdate((now - lastCoordinateUpdateTime) / 1000);
                    return lastCoordinate;
                }
            }
        }
        return null;
    }

    public static CTCoordinate2D getMockCoordinate() {
        return getInstance().mMockCoordinate;
    }

    public static boolean getNeedCtripCity() {
        return getInstance().mNeedCtripCity;
    }

    public static CTCoordinate2D getSDKCachedCoordinate() {
        CTLocationUtil locationUtil = getInstance();
        // An overdue coordinate cache gives null even when a coordinate is still held.
        if (checkOverdue(locationUtil.mCoordinateCacheTime, LOCATION_CACHE_EFFECTIVE_TIME_MS)) {
            return null;
        }

        CTCoordinate2D coordinate = locationUtil.mCachedCoordinate;
        // Callers get clone() of the cached coordinate, not the field itself.
        return (coordinate != null) ? coordinate.clone() : null;
    }

    public static CTCtripCity getSDKCachedCtripCity() {
        CTLocationUtil locationUtil = getInstance();
        CTCtripCity city = null;
        // The city cache uses the longer 900,000 ms window instead of the 300,000 ms one.
        if (!checkOverdue(locationUtil.mCtripCityCacheTime, CTRIPCITY_CACHE_EFFECTIVE_TIME_MS)) {
            city = locationUtil.mCachedCtripCity;
        }
        LocationLogUtil.d("CTLocationUtil getCachedCtripCity ctripCity:" + city);
        return (city != null) ? city.clone() : null;
    }

    public static CTGeoAddress getSDKCachedGeoAddress() {
        CTLocationUtil locationUtil = getInstance();
        CTGeoAddress geoAddress = null;
        if (!checkOverdue(locationUtil.mGeoAddrCacheTime, LOCATION_CACHE_EFFECTIVE_TIME_MS) && null != locationUtil.mCachedGeoAddr) {
            geoAddress = locationUtil.mCachedGeoAddr.clone();
        }

        if (geoAddress != null && geoAddress.coordinate != null) {
            String locatedProvider = geoAddress.coordinate.provider;
            // The "Cached/" prefix is added once. Providers that are empty, already prefixed, or
            // one of the two mock names are left unchanged, so repeated reads never give
            // "Cached/Cached/...".
            String cachePrefix = (TextUtils.isEmpty(locatedProvider)
                    || locatedProvider.startsWith("Cached/")
                    || "sys_mock".equals(locatedProvider)
                    || "internal_mock".equals(locatedProvider))
                    ? ""
                    : "Cached/";

            // This changes the provider on the clone returned by this call.
            geoAddress.coordinate.provider = cachePrefix + geoAddress.coordinate.provider;
            return geoAddress;
        }
        return geoAddress;
    }

    public static String getSdkVersion() {
        return "1.0.1";
    }

    public static boolean getSysMockEnable() {
        return getInstance().mIsSysMockEnable;
    }

    /***
     * 描述：获取定位最快刷新时间
     *
     * @return long
     */
    public static long getUseLocationRateDuration() {
        // 12000 ms is used when no config provider is registered.
        long locationRateDuration = 12000L;
        if(CTLocationConfig.getLocationConfigProvider() != null){
            locationRateDuration = CTLocationConfig.getLocationConfigProvider().getLocationRateDuration();
        }
        // Raw offset is in milliseconds, so integer division by 3,600,000 gives whole hours and
        // only UTC+8 zones keep the configured rate. Daylight saving is not in the raw offset.
        // Example: UTC+8:45 is 31,500,000 ms, which divides to 8 and counts as UTC+8. UTC+1 with
        // the default 12000 ms is capped to 2000.
        if (TimeZone.getDefault().getRawOffset() / (3600 * 1000) == 8) {
            return locationRateDuration;
        } else {
            // 国外范围限制高精度定位频率2秒
            return locationRateDuration > 2000 ? 2000 : locationRateDuration;
        }
    }

}
