/*
 * Keeps one lazily created instance that holds location settings and short-lived caches, and
 * exposes everything through static methods that reach it via getInstance. Coordinates, addresses
 * and city results sit in memory behind expiry windows, and the last coordinate and city are also
 * written to key-value storage. Region tests (mainland, Hong Kong, Macao, Taiwan, South Korea)
 * combine coarse rectangles with ray-cast polygons. Reverse geocoding posts JSON to an
 * environment-specific gateway, and the aid lookup posts on a background thread through OkHttp.
 * setCtripCityParams must run first: until then the context is null, storage reads return null and
 * the polygon lists are empty, so every polygon test fails.
 */
package ctrip.android.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import ctrip.geo.convert.ConvertResult;
import ctrip.geo.convert.CoordinateConverter2;
import ctrip.geo.convert.GeoPoint;
import ctrip.geo.convert.GeoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;

import unnamed.BadNetworkConfig;
import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;

/**
 * SDK公共设置接口
 */
@ProguardKeep
public class CTLocationUtil {

    /**
     * Plain point used by the rectangle tables and the polygons; x carries longitude and y
     * latitude, which matches how polygonPointList fills it from "lng" and "lat".
     */
    public static class MapPoint {
        public double x;
        public double y;

        public MapPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Listener for getAddressByCoordinateAsync: onError fires when the lookup produced no address
     * (service failure, parse failure or HTTP error), onResult otherwise.
     */
    public interface OnGeoAddressGetListener {
        void onError();

        void onResult(CTGeoAddress geoAddress);
    }

    /**
     * Result sink for the lookups; geoAddress and ctripCity arrive as null on any failure, and for
     * getCtripCityFromCoordinate the coordinate is the one the caller passed in, not one from the
     * response.
     */
    public interface LocationRequestCallback {
        void onFinish(CTCoordinate2D coordinate, CTGeoAddress geoAddress, CTCtripCity ctripCity);
    }

    private static final String SDK_VERSION = "1.0.1";
    private static final String tag = "CTLocationUtil";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CTLocationUtil instance;
    /**
     * Sent as "language" in every LBS request body; empty until setLanguage is called.
     */
    private String mLanguage = "";
    private String APP_ID = "";
    /**
     * The storage reads and writes below spell these key values out as literals, so renaming a key
     * here alone changes nothing.
     */
    private static final String KEY_LAST_COORDINATE = "key_last_coordinate";
    private static final String KEY_LAST_COORDINATE_UPDATE_TIME = "key_last_coordinate_update_time";
    /**
     * Upper bound passed to checkEffectiveTime: a configured coordinate window above 600000 ms is
     * discarded in favour of the default.
     */
    private static final long MAX_LOCATION_CACHE_EFFECTIVE_TIME_MS = 600000; //10 min
    //cached CTRIPCITY
    private static final String KEY_LAST_CITY = "key_last_city";
    private static final String KEY_LAST_CITY_UPDATE_TIME = "key_last_city_update_time";
    /**
     * Upper bound for the city window; a configured value above 1800000 ms falls back to the
     * default.
     */
    private static final long MAX_CTRIPCITY_CACHE_EFFECTIVE_TIME_MS = 1800000; // 30 min

    /**
     * Storage namespace shared by the last-coordinate and last-city entries.
     */
    private static final String SP_LAST_LOCATION = "sp_last_location";
    private static final String GOOGLE_MAP_API_DEMOSTIC = "http://ditu.google.cn/maps/api/geocode/json?latlng=";
    private static final String GOOGLE_MAP_API_OVERSEA = "http://maps.google.com/maps/api/geocode/json?latlng=";
    private static final String directCity[] = {"上海", "北京", "天津", "重庆"};
    /**
     * 5 × 60 × 1000 = 300000 ms. This default is below the 10 minute maximum; setupEffectiveTime
     * may replace it when a config provider exists.
     */
    private static long LOCATION_CACHE_EFFECTIVE_TIME_MS = 300000; // 5min for DefaultValue
    /**
     * 15 × 60 × 1000 = 900000 ms. This default is below the 30 minute maximum; setupEffectiveTime
     * may replace it when a config provider exists.
     */
    private static long CTRIPCITY_CACHE_EFFECTIVE_TIME_MS = 900000; //15min

    /**
     * Overwritten only on a successful LBS response (resultCode 1), so after a failure it keeps
     * whatever the previous success set.
     */
    public static boolean isInternationalIP = false;
    //cached Coordinate&Address
    private CTCoordinate2D mCachedCoordinate;
    /**
     * Each cache field pairs with the timestamp below that setCachedX refreshes; the getters
     * compare that timestamp against the effective windows.
     */
    private CTGeoAddress mCachedGeoAddr;
    /**
     * Milliseconds since the epoch, initially 0, so checkOverdue(0, window) is true and an
     * untouched cache reads as expired.
     */
    private long mCoordinateCacheTime, mGeoAddrCacheTime, mCtripCityCacheTime;
    /**
     * Raw header JSON given to setCtripCityParams; getHeadJsonString substitutes "{}" while it is
     * empty.
     */
    private String mHeadJsonStr;
    //CTRIP MOCK COORDINATE
    private CTCoordinate2D mMockCoordinate;
    /**
     * Stored and returned only; setSysMockEnable writes it and getSysMockEnable reads it.
     */
    private boolean mIsSysMockEnable = false;
    /**
     * Defaults to true; only read back through getNeedCtripCity.
     */
    private boolean mNeedCtripCity = true;
    /**
     * Chooses the gateway hosts: "FAT" and "UAT" select test hosts and any other value, including
     * null, selects production.
     */
    private String mEnvType;
    private CTCtripCity mCachedCtripCity;

    /**
     * Runs once, on the first getInstance call, so a config provider registered after that point
     * no longer affects the cache windows.
     */
    private CTLocationUtil() {
        buildOKHTTPClient();
        setupEffectiveTime();
    }

    private OkHttpClient okHTTPClient;
    /**
     * Set only by setCtripCityParams; the storage helpers and provider checks treat null as not
     * initialised and return null or false.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * Read and write time out after 5 s and connect after 10 s; getAidLocation is the only caller
     * shown to use this client.
     */
    private void buildOKHTTPClient() {
        okHTTPClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Accepts the saved value only in (0, max]. With max 600000 and default 300000: 0 gives
     * 300000, 700000 gives 300000, 420000 gives 420000.
     */
    private long checkEffectiveTime(long savedExpiredTime, long maxExpiredTime, long defaultExpiredTime) {
        return savedExpiredTime > 0 && savedExpiredTime <= maxExpiredTime ? savedExpiredTime : defaultExpiredTime;
    }

    /**
     * Strictly greater than, so an entry exactly at its window still counts as fresh: stamp 1000
     * with window 300000 is fresh at 301000 and overdue at 301001.
     */
    public static boolean checkOverdue(long updateStamp, long cacheEffectiveTime) {
        long curTime = System.currentTimeMillis();
        if ((curTime - updateStamp) > cacheEffectiveTime) {
            LocationLogUtil.d("CTLocationManager checkOverdue curTime:" + curTime + " startTime:" + updateStamp + " timeout:" + cacheEffectiveTime);
            return true;
        }
        return false;
    }

    /**
     * Returns null for any coordinate that is not GCJ02, which makes the callers keep the raw
     * longitude and latitude; the argument must not be null.
     */
    private static ConvertResult convertGCJ02ToWGS84(CTCoordinate2D gcj02Coordinate) {
        ConvertResult convertResult = null;
        if (gcj02Coordinate.coordinateType == CTCoordinateType.GCJ02) {
            convertResult = CoordinateConverter2.convert(gcj02Coordinate.latitude, gcj02Coordinate.longitude, GeoType.GCJ02, GeoType.WGS84);
        }
        return convertResult;
    }

    public static String getAPP_ID() {
        return getInstance().APP_ID;
    }

    /**
     * Wraps the LBS lookup with source "android", sequenceId -1, no retry, and a 10.0 accuracy;
     * the constructor takes longitude before latitude, so the arguments are swapped on purpose. A
     * null listener sends nothing.
     */
    public static void getAddressByCoordinateAsync(double latitude, double longitude, OnGeoAddressGetListener listener) {
        if (listener == null) {
            return;
        }
        // Because this passes needRetry false, the first HTTP error already reaches the listener
        // as onError.
        getCtripCityFromCoordinate("", -1L, new CTCoordinate2D(longitude, latitude, 10.0), false, false,
                new LocationRequestCallback() {
                    @Override
                    public void onFinish(CTCoordinate2D coordinate, CTGeoAddress geoAddress, CTCtripCity ctripCity) {
                        if (geoAddress == null) {
                            listener.onError();
                        } else {
                            listener.onResult(geoAddress);
                        }
                    }
                });
    }

    /**
     * Reads mCachedCoordinate directly with no expiry check, so it can report a type after
     * getCachedCoordinate has started returning null; the same holds for the HMT and country
     * getters below.
     */
    public static CTCoordinateType getCachedCoordinateType() {
        CTCoordinateType cached = CTCoordinateType.UNKNOWN;
        CTCoordinate2D coordinate = getInstance().mCachedCoordinate;
        if (coordinate != null) {
            cached = coordinate.coordinateType;
        }
        return cached;
    }

    public static CTHMTType getCachedHMTType() {
        CTHMTType CTHMTType_cached = CTHMTType.NONE;
        CTCoordinate2D coordinate = getInstance().mCachedCoordinate;
        if (coordinate != null) {
            CTHMTType_cached = coordinate.HMTType;
        }
        return CTHMTType_cached;
    }

    public static CTCountryType getCachedCountryType() {
        CTCountryType cached = CTCountryType.UNKNOWN;
        CTCoordinate2D coordinate = getInstance().mCachedCoordinate;
        if (coordinate != null) {
            cached = coordinate.countryType;
        }
        return cached;
    }

    /**
     * Returns null once the city cache is older than CTRIPCITY_CACHE_EFFECTIVE_TIME_MS, otherwise
     * a clone that the caller may change without touching the cache.
     */
    public static CTCtripCity getCachedCtripCity() {
        CTCtripCity ctripCity = getSDKCachedCtripCity();
        LocationLogUtil.d("CTLocationUtil getCachedCtripCity ctripCity:" + ctripCity);
        return ctripCity == null ? null : ctripCity.clone();
    }

    /**
     * Returns an empty string rather than null when no fresh address is cached.
     */
    public static String getCachedFormattedAddress() {
        CTGeoAddress geoAddress = getCachedGeoAddress();
        return geoAddress == null ? "" : geoAddress.formattedAddress;
    }

    public static CTGeoAddress getCachedGeoAddress() {
        return getSDKCachedGeoAddress();
    }

    /**
     * Null when the coordinate cache is expired or empty; otherwise a copy.
     */
    public static CTCoordinate2D getCachedCoordinate() {
        CTCoordinate2D coordinate = getSDKCachedCoordinate();
        return coordinate == null ? null : coordinate.clone();
    }

    /**
     * -180 stands for no coordinate; as a latitude it is outside ±90, so isValidLocation rejects
     * it, while as a longitude it is still in range and cannot be told apart from a real value.
     */
    public static double getCachedLatitude() {
        double latitude = -180;
        CTCoordinate2D coordinate = getCachedCoordinate();
        if (coordinate != null) latitude = coordinate.latitude;
        return latitude;
    }

    public static double getCachedLongitude() {
        double longitude = -180;
        CTCoordinate2D coordinate = getCachedCoordinate();
        if (coordinate != null) longitude = coordinate.longitude;
        return longitude;
    }

    /**
     * Builds a coordinate from a Baidu fix: provider "baidu_net:<locType>", altitude, and the
     * current time as the update stamp.
     */
    public static CTCoordinate2D getCoordinateFromLocation(BDLocation location) {
        if (location == null) {
            return null;
        }
        CTCoordinate2D coordinate = new CTCoordinate2D(location.getLongitude(), location.getLatitude(), location.getRadius());
        // For example locType 161 yields the provider "baidu_net:161".
        coordinate.provider = "baidu_net" + ':' + location.getLocType();
        coordinate.setAltitude(location.getAltitude());
        coordinate.setTimestampFromUpdate(System.currentTimeMillis());

        // 1: inside China, 0: outside China
        if (location.getLocationWhere() == 1) {
            // countryType is set before the region tests so that isDemosticLocation answers from
            // it directly and only falls back to geometry when the value stays UNKNOWN.
            coordinate.countryType = CTCountryType.Domestic;
        } else if (location.getLocationWhere() == 0) {
            coordinate.countryType = CTCountryType.OVERSEA;
        } else {
            coordinate.countryType = CTCountryType.UNKNOWN;
        }
        // For an out-of-range fix the coordinate type is left as the constructor set it, and only
        // the country type is filled in.
        if (isValidLocation(coordinate)) {
            //if coordinate is in china mainland, hk, macau or taiwan region, set coordinatetype as GCJ02
            if (isDemosticLocation(coordinate)
                    || CTLocationUtil.isHongkongLocation(coordinate) || CTLocationUtil.isMacauLocation(coordinate) || CTLocationUtil.isTaiwanLocation(coordinate)) {
                coordinate.coordinateType = CTCoordinateType.GCJ02;
            }
            //if not, set coordinatetype as WGS84
            else {
                coordinate.coordinateType = CTCoordinateType.WGS84;
            }
        }
        return coordinate;
    }

    /**
     * Get coordinate type of a geo coordinate.
     **/
    public static String getCoordinateType(double latitude, double longitude) {
        // A point such as latitude 25.0, longitude 121.5 lies in locTaiwan and also in the fourth
        // inChinaRect box inside outOfChina, so the Taiwan test has to run first for "TW" to be
        // returned.
        CTCoordinate2D ctigCoordinate2D = new CTCoordinate2D(longitude, latitude);
        if (CTLocationUtil.isTaiwanLocation(ctigCoordinate2D)) {
            return "TW";
        } else if (CTLocationUtil.isDemosticLocation(ctigCoordinate2D)) {
            return "CN";
        } else {
            return "EARTH";
        }
    }

    // Rectangles given as {top-left, bottom-right} points (x: longitude, y: latitude)
    private static final MapPoint[][] outOfMacau = {
            {new MapPoint(113.52507683196495, 22.218856001076770), new MapPoint(113.63777160644531, 22.0629140993733730)}
    };

    /**
     * Cheap bounding box tested before the Hong Kong polygon; a point outside it skips the ray
     * cast entirely.
     */
    private static final MapPoint[][] outOfHongkong = {
            {new MapPoint(113.80191882556016, 22.57108712522987), new MapPoint(114.5180900902086, 22.13099286534101)}
    };

    /**
     * Empty until initPolygonList runs from setCtripCityParams, so before that the polygon
     * fallback in innerJudgeDemosticLocation finds nothing.
     */
    private static List<MapPoint> inChinaPointList = new ArrayList<MapPoint>();
    /**
     * Closed ring of Hong Kong outline points, filled by initPolygonList.
     */
    private static List<MapPoint> inHongKongPointList = new ArrayList<MapPoint>();
    /**
     * Its ring is left open, unlike the Hong Kong ring, which is closed.
     */
    private static List<MapPoint> inMaCaoPointList = new ArrayList<MapPoint>();
    /**
     * Holds the coarsest of the four outlines.
     */
    private static List<MapPoint> inSouthKoreaPointList = new ArrayList<MapPoint>();

    /**
     * Boxes counted as domestic, but only after the point is already inside outOfChina and outside
     * hotForeignArea; points that fall in none of them go on to the polygon test.
     */
    private static final MapPoint[][] inChinaRect = {
            {new MapPoint(83.0218382716439, 46.81883250851291),
                    new MapPoint(90.51099999999997, 29.6930000),},
            {new MapPoint(79.8357392192376700, 41.60434644591114),
                    new MapPoint(122.9900360942376700, 31.01197591802933)},
            {new MapPoint(90.3826142192376700, 42.61495524898929),
                    new MapPoint(98.8330078125000000, 28.43632485507236400)},
            {new MapPoint(98.8613381159275400, 31.58397450630464600),
                    new MapPoint(122.4802443659275500, 23.40862420323543000)},
            {new MapPoint(108.0993046444723400, 42.46059804835038400),
                    new MapPoint(119.2675781250000000, 18.10474507102713200)},
            {new MapPoint(110.3489274355012000, 18.145851771694467),
                    new MapPoint(118.8195063299795000, 11.42428363288901100)},
            {new MapPoint(109.8875050479323400, 10.584472350277492),
                    new MapPoint(114.6972656250000000, 6.00945923805956300)},
            {new MapPoint(120.1335907817376700, 49.35124519946141000),
                    new MapPoint(129.2871093750000000, 42.46925409881765000)}
    };

    /**
     * Outer envelope: a point outside all three boxes is never judged domestic by
     * innerJudgeDemosticLocation, whatever the polygon says.
     */
    private static final MapPoint[][] outOfChina = {
            {new MapPoint(73.30455816662322, 49.50513998118465), new MapPoint(104.32994879162322, 20.72720703967441)},
            {new MapPoint(103.18737066662322, 53.7564180980579), new MapPoint(135.39928472912322, 39.90973623453719)},
            {new MapPoint(103.71471441662322, 40.52370834017445), new MapPoint(125.51158941662322, 3.087711313556287)}
    };
    /**
     * Foreign areas inside the envelope; they are checked before inChinaRect, so a point in both
     * is judged foreign.
     */
    private static final MapPoint[][] hotForeignArea = {
            {new MapPoint(103.83999840787146, 21.58379467508058), new MapPoint(107.81982421875, 8.298470297067356)},
            {new MapPoint(107.46548668912146, 15.52557300664021), new MapPoint(109.4677734375, 10.401377554543553)},
            {new MapPoint(118.90991719091562, 11.73590536561523), new MapPoint(120.36011250341562, 8.926068525427345)},
            {new MapPoint(117.94312031591562, 10.074626718324973), new MapPoint(119.08569844091562, 8.687218968168109)},
            {new MapPoint(114.78760762514435, 5.965456918358073), new MapPoint(119.87427754701935, 2.9537147217972026)},
            {new MapPoint(117.09534292768160, 9.063178201223650), new MapPoint(118.05115347455660, 8.069156257051656)},
            {new MapPoint(119.85806481412146, 18.59200713746655), new MapPoint(125.79345703125, 4.959615024698026)}
    };
    /**
     * Taiwan is decided by these three boxes alone; no polygon refines them.
     */
    private static final MapPoint[][] locTaiwan = {
            {new MapPoint(120.03718553564700, 24.68406202041132), new MapPoint(121.77090135595950, 21.76958293635786)},
            {new MapPoint(120.51284471533450, 25.72284041260530400), new MapPoint(122.10503632812500, 23.41020805434026300)},
            {new MapPoint(119.40780819348561, 23.850601251895696), new MapPoint(120.63827694348561000, 22.837508078508392)}
    };

    /**
     * A single box from 124 to 132 E and 33 to 39 N, used as the prefilter for the South Korea
     * polygon.
     */
    private static final MapPoint[][] outOfKorea = {
            {new  MapPoint(124.0, 39.0), new MapPoint(132.0, 33.0)}
    };

    /**
     * Compared against raw coordinates by isKinmenMatsuLocation, with no GCJ02-to-WGS84 step in
     * front.
     */
    private static final MapPoint[][] kinmenMatsuRectsWGS84 = {
            {new MapPoint(118.365873, 24.534639), new MapPoint(118.4731, 24.49508)},
            {new MapPoint(118.273594, 24.49508), new MapPoint(118.508379, 24.38233)},
            {new MapPoint(118.207673, 24.455526), new MapPoint(118.273594, 24.400241)},
            {new MapPoint(119.90074, 26.17849900000000), new MapPoint(119.978774, 26.13443200000000)}
    };


    /**
     * Reverse-geocodes a coordinate through the LBS gateway and reports the address and city to
     * the callback, logging timing metrics on both success and failure. A null coordinate returns
     * at once and the callback is never called. HTTP errors retry once when needRetry is true;
     * service or parse failures do not retry.
     */
    public static void getCtripCityFromCoordinate(final String bizType, final long sequenceId, final CTCoordinate2D coordinate, final boolean needRetry,
                                                  final boolean needCtripCity, final LocationRequestCallback callback){
        if (coordinate == null) {
            return;
        }
        // Start of the interval that logIntervalMetrics reports, in seconds, on success and on
        // failure.
        final long startTime = System.currentTimeMillis();
        final JSONObject requestJSONObject = new JSONObject();
        boolean isDomestic;
        // A region set by the producer through fromWhere wins over geometry; only when it is null
        // does the local domestic test decide.
        if (coordinate.fromWhere != null) {
            isDomestic = coordinate.fromWhere == CTCoordinate2D.WHERE.WHERE_IN_CN;
        } else {
            isDomestic = isDemosticLocation(coordinate);
        }
        // A failure while filling the body is only logged, and the request is still sent with
        // whatever fields made it in.
        try {
            requestJSONObject.put("latitude", coordinate.latitude);
            requestJSONObject.put("longitude", coordinate.longitude);
            // type 1 with GCJ02 marks a domestic point and type 2 with WGS84 a foreign one; the
            // latitude and longitude are sent unconverted.
            requestJSONObject.put("type", isDomestic ? 1 : 2);
            requestJSONObject.put("coordType", isDomestic ? "GCJ02" : "WGS84");
            requestJSONObject.put("language", getLanguage());
            requestJSONObject.put("appId", getAPP_ID());
            requestJSONObject.put("isNeedCityID", true);
            // An empty or null bizType is reported as "android", here and in the metric tags.
            requestJSONObject.put("source", TextUtils.isEmpty(bizType) ? "android" : bizType);
        }catch (Exception e){
            LocationLogUtil.e(e.toString());
        }
        // Effectively-final copy so the anonymous callback can read the domestic decision.
        final boolean finalIsDomestic = isDomestic;
        CTHTTPRequest httpRequest = CTHTTPRequest.buildHTTPRequestForJson(getCtripCityRequestUrlV2(), requestJSONObject)
                .setBadNetworkConfig(new BadNetworkConfig(true));
        CTHTTPClient.getInstance().sendWithControl(httpRequest, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onResponse(CTHTTPResponse<JSONObject> httpResponse) {
                LocationLogUtil.d("parseLBSData_V2 result:" + httpResponse.responseBean.toJSONString());
                JSONObject responseJSONObject = httpResponse.responseBean;
                // Tag map shared by the success and failure metrics, seeded with the business
                // type, the app id and the trace headers.
                Map<String, Object> params = new HashMap<>();
                String biztype = TextUtils.isEmpty(bizType)?"android":bizType;
                params.put("biztype", biztype);
                params.put("appid", FileUtil.getAppId(CTLocationUtil.getContext()));
                String CLOGGING_TRACE_ID,RootMessageId;
                // Without response headers both trace ids are logged as empty strings instead of
                // being left out.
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
                    // Defaults reported to updateUBTGlobalCityInfo when the response carries no
                    // city entity.
                    String cityID = "0";
                    String cityName = "";
                    // getIntValue yields 0 for a missing key, so a response without resultCode
                    // goes to the failure branch.
                    int resultCode = responseJSONObject.getIntValue("resultCode");
                    if (resultCode == 1) {
                        isInternationalIP = responseJSONObject.getBooleanValue("isInternationalIP");

                        JSONObject ctripPOIInfoJSONObject = responseJSONObject.getJSONObject("ctripPOIInfo");
                        JSONObject geoPOIInfoJSONObject = responseJSONObject.getJSONObject("pOIInfo");

                        JSONObject htlCurrentCityJSONObject = responseJSONObject.getJSONObject("htlCurrentCity");
                        JSONObject gsCurrentCityJSONObject = responseJSONObject.getJSONObject("gsCurrentCity");
                        JSONObject htlCurrentAdminDistrictJSONObject = null;
                        // The admin-district objects are optional, and parseCurrentAdminDistrict
                        // gets an empty string for each one that is missing.
                        if (responseJSONObject.containsKey("htlCurrentAdminDistrict")) {
                            htlCurrentAdminDistrictJSONObject = responseJSONObject.getJSONObject("htlCurrentAdminDistrict");
                        }
                        JSONObject gsCurrentAdminDistrictJSONObject = null;
                        if (responseJSONObject.containsKey("gsCurrentAdminDistrict")) {
                            gsCurrentAdminDistrictJSONObject = responseJSONObject.getJSONObject("gsCurrentAdminDistrict");
                        }

                        CTCtripCity ctripCity = null;
                        // The city parser takes org.json objects, so each fastjson object is
                        // rendered to text and parsed again; missing hotel or guide city objects
                        // are passed as null.
                        if (ctripPOIInfoJSONObject != null) {
                            ctripCity = CTCtripCity.createV2(new org.json.JSONObject(ctripPOIInfoJSONObject.toJSONString()),
                                    htlCurrentCityJSONObject == null ? null : new org.json.JSONObject(htlCurrentCityJSONObject.toJSONString()),
                                    gsCurrentCityJSONObject == null ? null : new org.json.JSONObject(gsCurrentCityJSONObject.toJSONString()));

                            CTCtripCity.parseCurrentAdminDistrict(ctripCity, htlCurrentAdminDistrictJSONObject == null ? "" : htlCurrentAdminDistrictJSONObject.toJSONString(), gsCurrentAdminDistrictJSONObject == null ? "" : gsCurrentAdminDistrictJSONObject.toJSONString());
                            LocationLogUtil.d("requestJSONObject ctripCity: " + ctripCity);
                        }

                        // Stays null when pOIInfo is absent, so a successful call can still hand
                        // the callback a null address.
                        CTGeoAddress geoAddress = null;
                        if (geoPOIInfoJSONObject != null) {
                            geoAddress = CTGeoAddress.createV2(new org.json.JSONObject(geoPOIInfoJSONObject.toJSONString()));
                            LocationLogUtil.d("requestJSONObject geoAddress: " + geoAddress);
                        }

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
                            // Only the first city entity feeds the cityID and cityName tags and
                            // the UBT update; an empty list logs "0" and an empty name.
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
                            // The circle lists are logged as JSON text, and only when both the
                            // list and its JSON form are non-null.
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
                        // The success metric and the source counter (fromCache 0) are logged
                        // before the callback runs.
                        logIntervalMetrics("o_lbs_success", startTime, params);
                        Map<String, Object> lbsParams = new HashMap<>();
                        lbsParams.put("sequenceId", sequenceId);
                        lbsParams.put("fromCache", 0);
                        LocationLogUtil.logMonitor("o_lbs_from", 1, lbsParams);
                        if (callback != null) {
                            callback.onFinish(coordinate, geoAddress, ctripCity);
                        }
                        // Runs after the callback with the country, province and first city
                        // gathered above, or the empty defaults.
                        LocationLogUtil.updateUBTGlobalCityInfo(countryName, provinceName, cityName, cityID);
                    } else {
                        // Non-1 resultCode: the request, the response and the coordinate are
                        // logged under LBS_Service_Failed, and the callback gets nulls.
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
                    // Any exception thrown while parsing or building results is logged as
                    // LBS_Serialize_Failed together with the exception, and the callback gets
                    // nulls.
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
                // The retry passes needRetry false, so a second HTTP error ends in the callback
                // with nulls; the retry also starts a fresh timing interval.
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
     * The path is the same for every environment; only the host changes with mEnvType.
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
     * True when either fine or coarse location permission is granted.
     */
    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        // Either level of location permission is enough here, whereas isLocationFeatureEnabled
        // requires fine location.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Posts an aid-location request (Wi-Fi, cell and network data, built by CTAidLocationManager)
     * on a background thread through this class's OkHttp client and hands the resolved
     * coordinate, address and city to the callback; on a failed call it retries once when
     * needRetry is set, then reports nulls.
     */
    public static void getAidLocation(final String requestJson, final boolean needRetry, final boolean useCache, final LocationRequestCallback callback) {
        final CTLocationUtil locationUtil = getInstance();
        // execute below blocks, so the whole exchange runs off the calling thread, and the
        // callback is invoked on that background thread.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                CTCoordinate2D coordinate = null;
                CTGeoAddress geoAddress = null;
                CTCtripCity ctripCity = null;
                boolean failed = false;
                try {
                    okhttp3.Request request = new okhttp3.Request.Builder()
                            .url(CTAidLocationManager.getAidLocationUrl(locationUtil.mEnvType))
                            .post(okhttp3.RequestBody.create(requestJson, okhttp3.MediaType.parse("application/json;charset=utf-8")))
                            .build();
                    okhttp3.Response response = locationUtil.okHTTPClient.newCall(request).execute();
                    // The body is read in full before the response is closed; an empty body
                    // becomes a null JSON object and produces a callback with all nulls, without a
                    // retry.
                    String body = response.body() != null ? response.body().string() : null;
                    response.close();
                    LocationLogUtil.d("getAidLocation useCache:" + useCache + " result:" + body);
                    JSONObject responseJSONObject = TextUtils.isEmpty(body) ? null : JSON.parseObject(body);
                    // Only thrown exceptions count as failures; a resultCode other than 1 simply
                    // reports nulls and is never retried.
                    if (responseJSONObject != null && responseJSONObject.getIntValue("resultCode") == 1) {
                        // getDoubleValue yields 0.0 for missing fields, so a response without
                        // coordinates gives (0, 0), which passes isValidLocation and becomes a
                        // real coordinate.
                        double latitude = responseJSONObject.getDoubleValue("latitude");
                        double longitude = responseJSONObject.getDoubleValue("longitude");
                        if (isValidLocation(latitude, longitude)) {
                            // Any coordType other than the exact string "WGS84", including a
                            // missing one, is treated as GCJ02.
                            coordinate = new CTCoordinate2D(longitude, latitude, responseJSONObject.getDoubleValue("accuracy"),
                                    "WGS84".equals(responseJSONObject.getString("coordType")) ? CTCoordinateType.WGS84 : CTCoordinateType.GCJ02);
                        }
                        JSONObject ctripPOIInfo = responseJSONObject.getJSONObject("ctripPOIInfo");
                        JSONObject geoPOIInfo = responseJSONObject.getJSONObject("pOIInfo");
                        JSONObject htlCurrentCity = responseJSONObject.getJSONObject("htlCurrentCity");
                        JSONObject gsCurrentCity = responseJSONObject.getJSONObject("gsCurrentCity");
                        // The city and address are parsed even when the coordinate was rejected,
                        // so the callback can get a null coordinate next to a non-null city.
                        if (ctripPOIInfo != null) {
                            ctripCity = CTCtripCity.createV2(new org.json.JSONObject(ctripPOIInfo.toJSONString()),
                                    htlCurrentCity == null ? null : new org.json.JSONObject(htlCurrentCity.toJSONString()),
                                    gsCurrentCity == null ? null : new org.json.JSONObject(gsCurrentCity.toJSONString()));
                        }
                        if (geoPOIInfo != null) {
                            geoAddress = CTGeoAddress.createV2(new org.json.JSONObject(geoPOIInfo.toJSONString()));
                        }
                    }
                } catch (Exception e) {
                    LocationLogUtil.e("getAidLocation failed: " + e);
                    failed = true;
                }
                // The retry posts a new task with needRetry false; the return keeps this run from
                // also calling the callback.
                if (failed && needRetry) {
                    getAidLocation(requestJson, false, useCache, callback);
                    return;
                }
                if (callback != null) {
                    callback.onFinish(coordinate, geoAddress, ctripCity);
                }
            }
        });
    }

    /**
     * @return 所传递两个点之间距离的米数
     */
    public static double getDistance(CTCoordinate2D one, CTCoordinate2D other) {
        if (one == null || other == null) {
            return -1;
        }
        try {
            float[] result = new float[1];
            Location.distanceBetween(one.latitude, one.longitude, other.latitude, other.longitude, result);
            return result[0];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Never returns null: an unset or empty header string becomes "{}".
     */
    public static String getHeadJsonString() {
        CTLocationUtil locationUtil = getInstance();
        return TextUtils.isEmpty(locationUtil.mHeadJsonStr) ? new JSONObject().toString() : locationUtil.mHeadJsonStr;
    }


    /**
     * Double-checked locking: the unsynchronized read keeps the common path lock-free, and the
     * second check inside the lock stops two threads from both building an instance.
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


    /**
     * Returns the persisted city with timeFromUpdate in whole seconds; saved at 10:00:00 and read
     * at 10:01:30 gives 90. A missing update time reads as 0, which makes the age count from the
     * epoch.
     */
    public static CTCtripCity getLastCity() {
        if(context != null){
            // The context is only checked for null; the read goes through CTKVStorage.
            String lastCitySD = CTKVStorage.getInstance().getString("sp_last_location", "key_last_city", "");
            if(!TextUtils.isEmpty(lastCitySD)){
                CTCtripCity lastCity = JSON.parseObject(lastCitySD, CTCtripCity.class);
                if(lastCity != null){
                    long lastCityUpdateTime = CTKVStorage.getInstance().getLong("sp_last_location", "key_last_city_update_time", 0);
                    lastCity.setTimestampFromUpdate(lastCityUpdateTime);

                    long now = System.currentTimeMillis();
                    lastCity.setTimeFromUpdate((now - lastCityUpdateTime) / 1000);
                    return lastCity;
                }
            }
        }
        return null;
    }

    /**
     * Same pattern as getLastCity: the parsed coordinate gets its stored update stamp and its age
     * in seconds, or null when nothing has been saved or the context is unset.
     */
    public static CTCoordinate2D getLastCoordinate() {
        if(context != null){
            String lastCoordinateSD = CTKVStorage.getInstance().getString("sp_last_location", "key_last_coordinate", "");
            if(!TextUtils.isEmpty(lastCoordinateSD)){
                CTCoordinate2D lastCoordinate = JSON.parseObject(lastCoordinateSD, CTCoordinate2D.class);
                if(lastCoordinate != null){

                    long lastCoordinateUpdateTime = CTKVStorage.getInstance().getLong("sp_last_location", "key_last_coordinate_update_time", 0);
                    lastCoordinate.setTimestampFromUpdate(lastCoordinateUpdateTime);

                    long now = System.currentTimeMillis();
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


    /**
     * Null once mCoordinateCacheTime is older than LOCATION_CACHE_EFFECTIVE_TIME_MS (300000 ms
     * unless configured); otherwise a clone.
     */
    public static CTCoordinate2D getSDKCachedCoordinate() {
        CTLocationUtil locationUtil = getInstance();
        if (checkOverdue(locationUtil.mCoordinateCacheTime, LOCATION_CACHE_EFFECTIVE_TIME_MS)) {
            return null;
        }

        CTCoordinate2D coordinate = locationUtil.mCachedCoordinate;
        return (coordinate != null) ? coordinate.clone() : null;
    }


    /**
     * The city uses its own window, 900000 ms by default, so a city can still be served after the
     * coordinate it came from has expired.
     */
    public static CTCtripCity getSDKCachedCtripCity() {
        CTLocationUtil locationUtil = getInstance();
        CTCtripCity city = null;
        if (!checkOverdue(locationUtil.mCtripCityCacheTime, CTRIPCITY_CACHE_EFFECTIVE_TIME_MS)) {
            city = locationUtil.mCachedCtripCity;
        }
        LocationLogUtil.d("CTLocationUtil getCachedCtripCity ctripCity:" + city);
        return (city != null) ? city.clone() : null;
    }


    /**
     * The address shares the coordinate's expiry window but has its own timestamp from
     * setCachedGeoAddress.
     */
    public static CTGeoAddress getSDKCachedGeoAddress() {
        CTLocationUtil locationUtil = getInstance();
        CTGeoAddress geoAddress = null;
        if (!checkOverdue(locationUtil.mGeoAddrCacheTime, LOCATION_CACHE_EFFECTIVE_TIME_MS) && null != locationUtil.mCachedGeoAddr) {
            geoAddress = locationUtil.mCachedGeoAddr.clone();
        }

        if (geoAddress != null && geoAddress.coordinate != null) {
            String locatedProvider = geoAddress.coordinate.provider;
            // Marks the returned copy's provider as cached, so "baidu_net:161" becomes
            // "Cached/baidu_net:161"; empty providers, the two mock providers and providers
            // already starting with "Cached/" stay as they are, so the prefix never doubles.
            String cachePrefix = (TextUtils.isEmpty(locatedProvider)
                    || locatedProvider.startsWith("Cached/")
                    || "sys_mock".equals(locatedProvider)
                    || "internal_mock".equals(locatedProvider))
                    ? ""
                    : "Cached/";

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
        // 12000 ms is the default when no config provider is registered.
        long locationRateDuration = 12000L;
        if(CTLocationConfig.getLocationConfigProvider() != null){
            locationRateDuration = CTLocationConfig.getLocationConfigProvider().getLocationRateDuration();
        }
        // Integer division of the raw offset in hours: UTC+8 gives 28800000 / 3600000 = 8, and
        // UTC+8:30 also truncates to 8. Any other zone caps the value at 2000, so 12000 becomes
        // 2000 while 1500 stays 1500.
        if (TimeZone.getDefault().getRawOffset() / (3600 * 1000) == 8) {
            return locationRateDuration;
        } else {
            // 国外范围限制高精度定位频率2秒
            return locationRateDuration > 2000 ? 2000 : locationRateDuration;
        }
    }

    /**
     * A known countryType wins; only a null or UNKNOWN one falls through to geometry, done by
     * Baidu or by the local tables depending on CTLocationConfig.
     */
    public static boolean isDemosticLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        if (coordinate.countryType != null && coordinate.countryType != CTCountryType.UNKNOWN) {
            return coordinate.countryType == CTCountryType.Domestic;
        } else {
            if (CTLocationConfig.isJudgeInChinaByBD()){//是否使用百度地图的判断方法
                return isInChinaByBaiDu(coordinate);
            }else {
                return innerJudgeDemosticLocation(coordinate);
            }
        }
    }

    /**
     * GCJ02 input is converted to WGS84 before the tests, and other types are tested as given.
     * Order matters: outside outOfChina means false, a hotForeignArea hit means false, an
     * inChinaRect hit means true, and otherwise the polygon decides.
     */
    private static boolean innerJudgeDemosticLocation(CTCoordinate2D coordinate) {
        boolean result = false;
        double cacheLon = coordinate.longitude;
        double cacheLat = coordinate.latitude;
        ConvertResult cr = convertGCJ02ToWGS84(coordinate);
        if (cr != null && cr.point != null) {
            cacheLon = cr.point.longitude;
            cacheLat = cr.point.latitude;
        }
        if (isInRects(cacheLon, cacheLat, outOfChina)) {
            if (isInRects(cacheLon, cacheLat, hotForeignArea)) {
                result = false;
            }else if (isInRects(cacheLon, cacheLat, inChinaRect)) {
                result = true;
            }else if (isPolygonContainsPoint(inChinaPointList, new MapPoint(cacheLon, cacheLat))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * WGS84 input is run through Baidu's converter from GPS before the check and tagged
     * "bd09ll2gcj", BD09LL input keeps its values with the same tag, and all other types go
     * unconverted with an empty tag. Any Throwable from the Baidu SDK falls back to the local
     * table test.
     */
    public static boolean isInChinaByBaiDu(CTCoordinate2D coordinate){
        if (coordinate == null){
            return false;
        }
        boolean isInChina;
        try {
            double longitude = coordinate.longitude;
            double latitude = coordinate.latitude;
            String proto = "";
            if (coordinate.coordinateType == CTCoordinateType.WGS84) {
                CoordinateConverter converter = new CoordinateConverter()
                        .from(CoordinateConverter.CoordType.GPS)
                        .coord(new LatLng(coordinate.latitude, coordinate.longitude));
                LatLng kLatLng = converter.convert();
                // If the converter returns null, the raw values and the empty tag are used.
                if (kLatLng != null) {
                    longitude = kLatLng.longitude;
                    latitude = kLatLng.latitude;
                    proto = "bd09ll2gcj";
                }
            } else if (coordinate.coordinateType == CTCoordinateType.BD09LL) {
                proto = "bd09ll2gcj";
            }
            isInChina = LocationClient.judgePtIsInChina(longitude, latitude, proto);
        }catch (Throwable e){
            e.printStackTrace();
            isInChina = innerJudgeDemosticLocation(coordinate);
        }
        return isInChina;
    }


    /**
     * An HMTType already set to HONGKONG short-circuits; otherwise a GCJ02 point is converted to
     * WGS84 and has to pass the bounding box and then the polygon. With the polygon still unloaded
     * the result is false.
     */
    public static boolean isHongkongLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        if(coordinate.HMTType == CTHMTType.HONGKONG){
            return true;
        }
        double cacheLon = coordinate.longitude;
        double cacheLat = coordinate.latitude;
        ConvertResult cr = convertGCJ02ToWGS84(coordinate);
        if (cr != null && cr.point != null) {
            cacheLon = cr.point.longitude;
            cacheLat = cr.point.latitude;
        }
        if (isInRects(cacheLon, cacheLat, outOfHongkong)) {
            return isPolygonContainsPoint(inHongKongPointList, new MapPoint(cacheLon, cacheLat));
        }
        return false;
    }

    /**
     * Same three steps as the Hong Kong test, using the Macao box and polygon.
     */
    public static boolean isMacauLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        if(coordinate.HMTType == CTHMTType.MACAU){
            return true;
        }
        double cacheLon = coordinate.longitude;
        double cacheLat = coordinate.latitude;
        ConvertResult cr = convertGCJ02ToWGS84(coordinate);
        if (cr != null && cr.point != null) {
            cacheLon = cr.point.longitude;
            cacheLat = cr.point.latitude;
        }
        if (isInRects(cacheLon, cacheLat, outOfMacau)) {
            return isPolygonContainsPoint(inMaCaoPointList, new MapPoint(cacheLon, cacheLat));
        }
        return false;
    }

    /**
     * A set TAIWAN HMTType short-circuits; otherwise the (converted) point only has to fall in one
     * of the locTaiwan boxes.
     */
    public static boolean isTaiwanLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        if(coordinate.HMTType == CTHMTType.TAIWAN){
            return true;
        }

        double cacheLon = coordinate.longitude;
        double cacheLat = coordinate.latitude;
        ConvertResult cr = convertGCJ02ToWGS84(coordinate);
        if (cr != null && cr.point != null) {
            cacheLon = cr.point.longitude;
            cacheLat = cr.point.latitude;
        }
        return isInRects(cacheLon, cacheLat, locTaiwan);
    }


    public static boolean isKinmenMatsuLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        // Compares the raw values, so a GCJ02 coordinate is tested as if it were WGS84.
        return kinmenMatsuRectsWGS84 != null && isInRects(coordinate.longitude, coordinate.latitude, kinmenMatsuRectsWGS84);
    }


    /**
     * No conversion here: the raw values go through the Korea box and then the polygon, which is
     * empty until initPolygonList has run.
     */
    public static boolean isSouthKoreaLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        double cacheLon = coordinate.longitude;
        double cacheLat = coordinate.latitude;
        if (isInRects(cacheLon, cacheLat, outOfKorea)) {
            return isPolygonContainsPoint(inSouthKoreaPointList, new MapPoint(cacheLon, cacheLat));
        }
        return false;
    }

    public static boolean isMainlandLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        // Domestic but in none of Taiwan, Hong Kong or Macao; each of these tests may convert
        // coordinates again on its own.
        return isDemosticLocation(coordinate) && !isTaiwanLocation(coordinate) && !isHongkongLocation(coordinate) && !isMacauLocation(coordinate);
    }

    public static boolean isOverseaLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        // A null coordinate is neither oversea nor domestic: both tests return false for it.
        if (coordinate.countryType != null && coordinate.countryType != CTCountryType.UNKNOWN) {
            return coordinate.countryType == CTCountryType.OVERSEA;
        } else {
            return !isDemosticLocation(coordinate);
        }
    }

    /**
     * Bounds are inclusive; rect[0] is the top-left corner (larger latitude) and rect[1] the
     * bottom-right. Longitude 114.0, latitude 22.3 falls inside outOfHongkong because 113.80 ≤
     * 114.0 ≤ 114.52 and 22.13 ≤ 22.3 ≤ 22.57. An empty table returns false.
     */
    private static boolean isInRects(double cacheLon, double cacheLat, MapPoint[][] rects) {
        // 每个矩形为{左上, 右下}两点
        final double s = 1;
        cacheLon *= s;
        cacheLat *= s;
        for (int i = 0; i < rects.length; i++) {
            MapPoint[] rect = rects[i];
            final double left = rect[0].x * s;
            final double right = rect[1].x * s;
            final double top = rect[0].y * s;
            final double bottom = rect[1].y * s;
            if (cacheLon >= left && cacheLon <= right && cacheLat <= top && cacheLat >= bottom) {
                return true;
            }
        }

        return false;
    }


    /**
     *  射线法判断点是否在多边形内
     * */
    private static boolean isPolygonContainsPoint(List<MapPoint> polygon, MapPoint point) {
        boolean result = false;
        for (int i = 0; i < polygon.size(); i++) {
            MapPoint pi = polygon.get(i);
            // The modulo joins the last point to the first, so open rings are closed implicitly; a
            // closed ring's repeated end point makes a flat edge that is skipped.
            MapPoint pj = polygon.get((i + 1) % polygon.size());
            if (pi.y == pj.y) { //边属于射线水平
                continue;
            }
            if (point.y < Math.min(pi.y, pj.y)) {
                continue;
            }
            // The half-open range [min, max) counts a vertex shared by two edges only once.
            if (point.y >= Math.max(pi.y, pj.y)) {
                continue;
            }
            double px = (point.y - pi.y) * (pj.x - pi.x) / (pj.y - pi.y) + pi.x;
            if (px > point.x) {
                result = !result;
            }
        }
        return result ? true : false;
    }


    public static boolean isLocationFeatureEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Checks fine location only; a grant of coarse location alone returns false here.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    public static boolean isLocationInHMT() {
        // Uses the raw cached coordinate with no expiry check, so a stale coordinate still counts.
        return getCachedHMTType() != CTHMTType.NONE;
    }


    /**
     * 定位服务是否可用（隐私受限模式下不可用）
     */
    public static boolean isLocationServiceAvailable() {
        // The privacy-restricted mode overrides the provider state; without a base info provider
        // only the two location providers decide.
        if (FoundationLibConfig.getBaseInfoProvider() != null &&
                FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
            return false;
        }
        return isNetWorkProviderEnable() || isNetGPSProviderEnable();
    }


    public static boolean isNetGPSProviderEnable() {
        boolean result = false;
        // False when setCtripCityParams has not supplied a context or the system service is
        // missing.
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                result = true;
        }
        return result;
    }


    public static boolean isNetWorkProviderEnable() {
        boolean result = false;
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                result = true;
        }
        return result;
    }


    @SuppressWarnings("ConstantConditions")
    public static boolean isValidLocation(double lat, double lon) {
        // The constructor takes longitude first, hence the swapped order.
        CTCoordinate2D cdn = new CTCoordinate2D(lon, lat);
        return isValidLocation(cdn);
    }


    public static boolean isValidLocation(String locationX, String locationY) {
        if (!TextUtils.isEmpty(locationX) && !TextUtils.isEmpty(locationY)) {
            try {
                // locationX is parsed as latitude and locationY as longitude. Unparseable text
                // gives false, and "NaN" parses but fails the range check because comparisons with
                // NaN are false.
                double lat = Double.parseDouble(locationX);
                double lon = Double.parseDouble(locationY);
                return isValidLocation(lat, lon);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


    public static boolean isValidLocation(CTCoordinate2D coordinate) {
        if (coordinate != null) {
            // Inclusive ranges: latitude 90 with longitude 180 is valid, latitude 90.0001 is not.
            return Math.abs(coordinate.latitude) <= 90
                    && Math.abs(coordinate.longitude) <= 180;
        }
        return false;
    }


    public static void logIntervalMetrics(String name, double statisticsTime, Map<String, Object> tags) {
        // Converts milliseconds to seconds: start 1000 and now 3500 give 2.5. An interval of
        // exactly 0 is logged as 1.
        double interval = (double) (System.currentTimeMillis() - statisticsTime) / 1000;
        LocationLogUtil.d("CTLocationUtil logIntervalMetrics interval:" + interval);
        LocationLogUtil.logMonitor(name, interval == 0 ? 1 : interval, tags);
    }


    /**
     * Always returns a new list, never null. Entries that are not objects are skipped; a malformed
     * array gives an empty list, and an entry without lng or lat ends parsing while keeping the
     * points read so far.
     */
    private static List<MapPoint> polygonPointList(String pointStr) {
        List<MapPoint> result = new ArrayList<>();
        if (!TextUtils.isEmpty(pointStr)) {
            try {
                JSONArray jsonArray = new JSONArray(pointStr);
                if (jsonArray.length() > 0) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        org.json.JSONObject jsonObject = jsonArray.optJSONObject(j);
                        if (jsonObject != null) {
                            double longitude = jsonObject.getDouble("lng");
                            double latitude = jsonObject.getDouble("lat");
                            MapPoint port = new MapPoint(longitude, latitude);
                            result.add(port);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else  {
            LocationLogUtil.e("polygonPointList error, pointStr is null.");
        }
        return result;
    }


    public static void setAPP_ID(String id) {
        // Overwritten again by setCtripCityParams, so whichever of the two runs last decides the
        // app id.
        CTLocationUtil manager = getInstance();
        manager.APP_ID = id;
        LocationLogUtil.d("CTLocationManager setAPP_ID: " + id);
    }


    /**
     * Restricts the intent to the package FileUtil.getAppId reports; an empty id leaves the intent
     * untouched, and any Throwable is swallowed.
     */
    public static void setAppPackage(Intent intent, Context context) {
        try {
            if (context != null && intent != null) {
                String appId = FileUtil.getAppId(context);
                if (!TextUtils.isEmpty(appId)) {
                    intent.setPackage(appId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Storing null also refreshes the timestamp; the getters still return null because the stored
     * value is null.
     */
    synchronized public static void setCachedCoordinate(CTCoordinate2D coordinate) {
        LocationLogUtil.d("CTLocationUtil setCachedCoordinate setCachedCoordinate:" + coordinate);
        CTLocationUtil manager = getInstance();
        manager.mCoordinateCacheTime = System.currentTimeMillis();
        manager.mCachedCoordinate = coordinate;
    }


    /**
     * Resets the city window from now; the stored object is kept by reference, and readers get
     * clones.
     */
    public static void setCachedCtripCity(CTCtripCity ctripCity) {
        LocationLogUtil.d("CTLocationUtil setCachedCtripCity ctripCity:" + ctripCity);
        CTLocationUtil manager = getInstance();
        manager.mCtripCityCacheTime = System.currentTimeMillis();
        manager.mCachedCtripCity = ctripCity;
    }


    synchronized public static void setCachedGeoAddress(CTGeoAddress geoAddr) {
        LocationLogUtil.d("CTLocationUtil setGeoAddressCache geoAddr:" + geoAddr);
        CTLocationUtil manager = getInstance();
        manager.mGeoAddrCacheTime = System.currentTimeMillis();
        manager.mCachedGeoAddr = geoAddr;
    }


    /**
     * Must run before region or storage calls: it supplies the context that storage and provider
     * checks require and loads the polygons that the Hong Kong, Macao, Korea and domestic fallback
     * tests depend on.
     */
    public static void setCtripCityParams(String envType,String appId,String headJsonStr,Context context) {
        CTLocationUtil manager = getInstance();
        manager.mEnvType = envType;
        manager.APP_ID = appId;
        manager.mHeadJsonStr = headJsonStr;
        CTLocationUtil.context=context;
        initPolygonList(context);
    }


    public static void setLanguage(String language) {
        CTLocationUtil manager = getInstance();
        manager.mLanguage = language;
        LocationLogUtil.d("CTLocationManager setLanguage: " + language);
    }


    public static void setLogEnable(boolean enable) {
        LocationLogUtil.setLogEnable(enable);
    }

    /**
     * The coordinate is classified by region before it is stored, and its coordinateType is set on
     * the caller's own object. A null or out-of-range value is stored as it is.
     */
    public static void setMockCoordinate(CTCoordinate2D coordinate) {
        CTLocationUtil manager = getInstance();
        LocationLogUtil.d("CTLocationManager setMockCoordinate mockCoordinate:" + coordinate);
        if (isValidLocation(coordinate)) {
            if (isDemosticLocation(coordinate) || isHongkongLocation(coordinate) || isMacauLocation(coordinate) || isTaiwanLocation(coordinate)) {
                coordinate.coordinateType = CTCoordinateType.GCJ02;
            } else {
                coordinate.coordinateType = CTCoordinateType.WGS84;
            }
        }
        manager.mMockCoordinate = coordinate;
        // All three caches are cleared so that no real fix, address or city is served alongside
        // the new mock.
        setCachedCoordinate(null);
        setCachedGeoAddress(null);
        setCachedCtripCity(null);
    }


    public static void setNeedCtripCity(boolean needCtripCity) {
        CTLocationUtil manager = getInstance();
        manager.mNeedCtripCity = needCtripCity;
        LocationLogUtil.d("CTLocationManager setNeedCtripCity: " + needCtripCity);
    }

    /**
     * Writes synchronously and only when a context is set; the update time is the moment of the
     * write.
     */
    synchronized public static void setOrUpdateLastCity(CTCtripCity city) {
        if (context != null) {
            String lastCityJsonStr = JSON.toJSONString(city);
            CTKVStorage.getInstance().setString("sp_last_location", "key_last_city", lastCityJsonStr);
            CTKVStorage.getInstance().setLong("sp_last_location", "key_last_city_update_time", System.currentTimeMillis());
        }
    }


    synchronized public static void setOrUpdateLastCoordinate(final CTCoordinate2D coordinate) {
        // The write happens on a background thread, so synchronized only orders the scheduling,
        // and the saved update time is when the task runs; a null coordinate writes nothing.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (coordinate != null && getContext() != null) {
                    String lastLocationJsonStr = JSON.toJSONString(coordinate);
                    CTKVStorage.getInstance().setString("sp_last_location", "key_last_coordinate", lastLocationJsonStr);
                    CTKVStorage.getInstance().setLong("sp_last_location", "key_last_coordinate_update_time", System.currentTimeMillis());
                }
            }
        });
    }



    public static void setSysMockEnable(boolean mockEnable) {
        CTLocationUtil manager = getInstance();
        manager.mIsSysMockEnable = mockEnable;
        LocationLogUtil.d("CTLocationManager setSysMockEnable enable:" + mockEnable);
    }

    /**
     * Runs only when a config provider exists; otherwise the 5 and 15 minute defaults stay. Both
     * windows are fed the same provider value: 1200000 exceeds the 600000 cap and leaves the
     * coordinate default, but fits under 1800000 and becomes the city window.
     */
    private void setupEffectiveTime(){
        if (CTLocationConfig.getLocationConfigProvider() != null) {
            // 默认有效时间10分钟
            LOCATION_CACHE_EFFECTIVE_TIME_MS = checkEffectiveTime(CTLocationConfig.getLocationConfigProvider().getCoordinateCacheEffectiveTime(), 600000L, LOCATION_CACHE_EFFECTIVE_TIME_MS);
            // 默认有效时间30分钟
            CTRIPCITY_CACHE_EFFECTIVE_TIME_MS = checkEffectiveTime(CTLocationConfig.getLocationConfigProvider().getCoordinateCacheEffectiveTime(), 1800000L, CTRIPCITY_CACHE_EFFECTIVE_TIME_MS);
        }
    }

    /**
     * Converts a system fix: provider "system/<name>", such as "system/gps", with altitude. Points
     * in the domestic or Hong Kong, Macao and Taiwan areas are shifted from WGS84 to GCJ02, and
     * others are tagged WGS84.
     */
    public static CTCoordinate2D getCoordinateFromLocation(Location location) {
        if (location != null) {
            CTCoordinate2D coordinate = new CTCoordinate2D(location.getLongitude(), location.getLatitude(), location.getAccuracy());
            coordinate.provider = "system/" + location.getProvider();
            coordinate.setAltitude(location.getAltitude());

            // The region tests see the raw WGS84 values; their coordinateType is whatever the
            // constructor set, so no GCJ02 conversion runs inside them.
            if (isDemosticLocation(coordinate) || isHongkongLocation(coordinate) || isMacauLocation(coordinate) || isTaiwanLocation(coordinate)) {
                GeoPoint point = CoordinateConverter2.convert(coordinate.latitude, coordinate.longitude, GeoType.WGS84, GeoType.GCJ02).point;
                // If the converter returns no point, the raw values stay and coordinateType is
                // left unset.
                if(point != null) {
                    coordinate.latitude = point.latitude;
                    coordinate.longitude = point.longitude;
                    coordinate.coordinateType = CTCoordinateType.GCJ02;
                }
            } else {
                coordinate.coordinateType = CTCoordinateType.WGS84;
            }

            return coordinate;
        }
        return null;
    }


    // Loads the boundary polygons of mainland China, Hong Kong, Macao and South Korea from LocationsPointConstant's JSON.
    private static void initPolygonList(Context context) {
        // Each call parses the strings again and replaces the lists wholesale rather than adding
        // to them.
        inChinaPointList = polygonPointList(LocationsPointConstant.INChinaPoints);
        inHongKongPointList = polygonPointList(LocationsPointConstant.INHongKongPoints);
        inMaCaoPointList = polygonPointList(LocationsPointConstant.INMaCaoPoints);
        inSouthKoreaPointList = polygonPointList(LocationsPointConstant.INSouthKoreaPoints);
    }
}
