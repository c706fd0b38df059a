package ctrip.android.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import ctrip.geo.convert.ConvertResult;
import ctrip.geo.convert.CoordinateConverter2;
import ctrip.geo.convert.GeoPoint;
import ctrip.geo.convert.GeoType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@ProguardKeep
public class CTLocationUtil {

    /**
     * 5 minutes; setupEffectiveTime may replace it when a config provider exists.
     */
    private static long LOCATION_CACHE_EFFECTIVE_TIME_MS = 300000;
    /**
     * 15 minutes; setupEffectiveTime may replace it when a config provider exists.
     */
    private static long CTRIPCITY_CACHE_EFFECTIVE_TIME_MS = 900000;
    private String APP_ID = "";
    // 坐标系缓存
    private CTCoordinate2D mCachedCoordinate;
    private long mCoordinateCacheTime;
    // geo地址缓存
    private CTGeoAddress mCachedGeoAddr;
    private long mGeoAddrCacheTime;
    // 城市缓存
    private CTCtripCity mCachedCtripCity;
    private long mCtripCityCacheTime;
    private String mEnvType;
    private String mHeadJsonStr;
    // mock坐标
    private CTCoordinate2D mMockCoordinate;

    private static List<MapPoint> inChinaPointList = new ArrayList<>();
    private static List<MapPoint> inHongKongPointList = new ArrayList<>();
    private static List<MapPoint> inMaCaoPointList = new ArrayList<>();
    private static List<MapPoint> inSouthKoreaPointList = new ArrayList<>();

    public static class MapPoint {
        /**
         * x holds longitude and y holds latitude.
         */
        public double x, y;

        public MapPoint(double x1, double y1) {
            x = x1;
            y = y1;
        }
    }

    private static final MapPoint[][] outOfHongkong = {
            {new MapPoint(113.80191882556016, 22.57108712522987),
            new MapPoint(114.5180900902086, 22.13099286534101)}
    };

    private static final MapPoint[][] outOfMacau = {
            {new MapPoint(113.52507683196495, 22.21885600107677),
            new MapPoint(113.63777160644531, 22.062914099373373)}
    };

    private static final MapPoint[][] outOfKorea = {
            {new MapPoint(124.0, 39.0),  new MapPoint(132.0, 33.0)}
    };
    public static boolean isDemosticLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        // An explicit countryType other than UNKNOWN wins over any geometric test.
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
     * The point is converted from GCJ02 to WGS84 before the tests; if conversion yields nothing,
     * the raw values are used. Order matters: a point outside outOfChina is never domestic, and
     * hotForeignArea is rejected before inChinaRect or the polygon can accept it.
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
    public static boolean isInChinaByBaiDu(CTCoordinate2D coordinate){
        if (coordinate == null){
            return false;
        }
        boolean isInChina;
        try {
            double longitude = coordinate.longitude;
            double latitude = coordinate.latitude;
            String proto = "";
            // WGS84 input is first turned into Baidu coordinates and then passed with the
            // "bd09ll2gcj" tag, the same as BD09LL input. If the conversion returns null, the raw
            // WGS84 values go through with an empty tag.
            if (coordinate.coordinateType == CTCoordinateType.WGS84) {
                CoordinateConverter converter = new CoordinateConverter()
                        .from(CoordinateConverter.CoordType.GPS)
                        .coord(new LatLng(coordinate.latitude, coordinate.longitude));
                LatLng kLatLng = converter.convert();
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
        // The bounding rect is a cheap pre-check before the polygon. While inHongKongPointList is
        // empty the polygon test is false, so only the HMTType tag can give true.
        if (isInRects(cacheLon, cacheLat, outOfHongkong)) {
            return isPolygonContainsPoint(inHongKongPointList, new MapPoint(cacheLon, cacheLat));
        }
        return false;
    }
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
        // Unlike the HMT checks, this tests the raw coordinates with no GCJ02 conversion.
        return kinmenMatsuRectsWGS84 != null && isInRects(coordinate.longitude, coordinate.latitude, kinmenMatsuRectsWGS84);
    }

    public static boolean isSouthKoreaLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        // No HMTType tag and no coordinate conversion here; only the rect and the polygon are
        // used.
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
        // The domestic test can also match Hong Kong, Macau and Taiwan, so those are removed to
        // get the mainland.
        return isDemosticLocation(coordinate) && !isTaiwanLocation(coordinate) && !isHongkongLocation(coordinate) && !isMacauLocation(coordinate);
    }
    public static boolean isOverseaLocation(CTCoordinate2D coordinate) {
        if (coordinate == null) {
            return false;
        }
        if (coordinate.countryType != null && coordinate.countryType != CTCountryType.UNKNOWN) {
            return coordinate.countryType == CTCountryType.OVERSEA;
        } else {
            // A null coordinate returns false above, so it is neither domestic nor oversea.
            return !isDemosticLocation(coordinate);
        }
    }
    /**
     * Each rect is {top-left, bottom-right} as (lon, lat), and bounds are inclusive. Example:
     * outOfKorea matches lon 124..132 and lat 33..39.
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
            MapPoint pj = polygon.get((i + 1) % polygon.size());
            // Horizontal edges are skipped because they never cross a horizontal ray, and because
            // the division below would be by zero.
            if (pi.y == pj.y) { //边属于射线水平
                continue;
            }
            if (point.y < Math.min(pi.y, pj.y)) {
                continue;
            }
            // The half-open range [min, max) counts a vertex lying on the ray for only one of its
            // two edges, so touching a vertex does not toggle twice.
            if (point.y >= Math.max(pi.y, pj.y)) {
                continue;
            }
            // x where the edge meets the ray. Example: edge (0,0) to (2,4) with point.y = 1 gives
            // (1-0)*(2-0)/(4-0)+0 = 0.5.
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
        // Only fine location is checked, so coarse permission alone returns false.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationInHMT() {
        return getCachedHMTType() != CTHMTType.NONE;
    }

    /**
     * 定位服务是否可用（隐私受限模式下不可用）
     */
    public static boolean isLocationServiceAvailable() {
        // Privacy-restricted mode turns the service off whatever the providers report. Otherwise
        // either provider is enough.
        if (FoundationLibConfig.getBaseInfoProvider() != null &&
                FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
            return false;
        }
        return isNetWorkProviderEnable() || isNetGPSProviderEnable();
    }

    public static boolean isNetGPSProviderEnable() {
        boolean result = false;
        // Returns false until setCtripCityParams has supplied a context.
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
        // The CTCoordinate2D constructor takes longitude first.
        CTCoordinate2D cdn = new CTCoordinate2D(lon, lat);
        return isValidLocation(cdn);
    }

    /**
     * locationX is parsed as latitude and locationY as longitude. Any parse failure gives false.
     */
    public static boolean isValidLocation(String locationX, String locationY) {
        if (!TextUtils.isEmpty(locationX) && !TextUtils.isEmpty(locationY)) {
            try {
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
            // Bounds are inclusive. NaN fails both comparisons, so it is invalid.
            return Math.abs(coordinate.latitude) <= 90
                    && Math.abs(coordinate.longitude) <= 180;
        }
        return false;
    }

    public static void logIntervalMetrics(String name, double statisticsTime, Map<String, Object> tags) {
        // statisticsTime is an epoch time in milliseconds and the interval is in seconds, e.g. a
        // 1500 ms gap logs 1.5. A zero interval is reported as 1.
        double interval = (double) (System.currentTimeMillis() - statisticsTime) / 1000;
        LocationLogUtil.d("CTLocationUtil logIntervalMetrics interval:" + interval);
        LocationLogUtil.logMonitor(name, interval == 0 ? 1 : interval, tags);
    }

    /**
     * Expects a JSON array of {"lng", "lat"} objects. Entries that are not objects are skipped. A
     * missing key throws and ends parsing, keeping the points already added. Empty input returns
     * an empty list.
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
        CTLocationUtil manager = getInstance();
        manager.APP_ID = id;
        LocationLogUtil.d("CTLocationManager setAPP_ID: " + id);
    }

    public static void setAppPackage(Intent intent, Context context) {
        // Limits the intent to the package from FileUtil.getAppId. Any failure is swallowed and
        // the intent is left as it was.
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

    synchronized public static void setCachedCoordinate(CTCoordinate2D coordinate) {
        LocationLogUtil.d("CTLocationUtil setCachedCoordinate setCachedCoordinate:" + coordinate);
        CTLocationUtil manager = getInstance();
        // The timestamp is taken when the value is stored, even when it is null.
        manager.mCoordinateCacheTime = System.currentTimeMillis();
        manager.mCachedCoordinate = coordinate;
    }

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

    public static void setCtripCityParams(String envType,String appId,String headJsonStr,Context context) {
        CTLocationUtil manager = getInstance();
        manager.mEnvType = envType;
        manager.APP_ID = appId;
        manager.mHeadJsonStr = headJsonStr;
        // The context must be set before initPolygonList, which receives it.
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
    public static void setMockCoordinate(CTCoordinate2D coordinate) {
        CTLocationUtil manager = getInstance();
        LocationLogUtil.d("CTLocationManager setMockCoordinate mockCoordinate:" + coordinate);
        // Only a valid coordinate has its coordinateType overwritten, and the caller's object is
        // changed in place. An invalid one is stored as it is.
        if (isValidLocation(coordinate)) {
            if (isDemosticLocation(coordinate) || isHongkongLocation(coordinate) || isMacauLocation(coordinate) || isTaiwanLocation(coordinate)) {
                coordinate.coordinateType = CTCoordinateType.GCJ02;
            } else {
                coordinate.coordinateType = CTCoordinateType.WGS84;
            }
        }
        manager.mMockCoordinate = coordinate;
        // Clears all three caches so later reads cannot return data captured before the mock was
        // set.
        setCachedCoordinate(null);
        setCachedGeoAddress(null);
        setCachedCtripCity(null);
    }

    public static void setNeedCtripCity(boolean needCtripCity) {
        CTLocationUtil manager = getInstance();
        manager.mNeedCtripCity = needCtripCity;
        LocationLogUtil.d("CTLocationManager setNeedCtripCity: " + needCtripCity);
    }
    synchronized public static void setOrUpdateLastCity(CTCtripCity city) {
        // Writes on the caller's thread. Nothing is stored until setCtripCityParams has set the
        // context.
        if (context != null) {
            String lastCityJsonStr = JSON.toJSONString(city);
            CTKVStorage.getInstance().setString("sp_last_location", "key_last_city", lastCityJsonStr);
            CTKVStorage.getInstance().setLong("sp_last_location", "key_last_city_update_time", System.currentTimeMillis());
        }
    }

    synchronized public static void setOrUpdateLastCoordinate(final CTCoordinate2D coordinate) {
        // The write runs on a background thread, so the lock only covers scheduling, not the
        // storage write. The update time is taken when the task runs. A null coordinate is
        // ignored.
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

    public interface LocationRequestCallback {
        void onFinish(CTCoordinate2D coordinate2D, CTGeoAddress geoAddress, CTCtripCity ctripCity);
    }

    public interface OnGeoAddressGetListener {
        void onError();
        void onResult(CTGeoAddress geoAddress);
    }
    private void setupEffectiveTime(){
        if (CTLocationConfig.getLocationConfigProvider() != null) {
            // 默认有效时间10分钟
            LOCATION_CACHE_EFFECTIVE_TIME_MS = checkEffectiveTime(CTLocationConfig.getLocationConfigProvider().getCoordinateCacheEffectiveTime(), 600000L, LOCATION_CACHE_EFFECTIVE_TIME_MS);
            // 默认有效时间30分钟
            CTRIPCITY_CACHE_EFFECTIVE_TIME_MS = checkEffectiveTime(CTLocationConfig.getLocationConfigProvider().getCoordinateCacheEffectiveTime(), 1800000L, CTRIPCITY_CACHE_EFFECTIVE_TIME_MS);
        }
    }

    private static Context context;
    public static CTCoordinate2D getCoordinateFromLocation(Location location) {
        if (location != null) {
            CTCoordinate2D coordinate = new CTCoordinate2D(location.getLongitude(), location.getLatitude(), location.getAccuracy());
            coordinate.provider = "system/" + location.getProvider();
            coordinate.setAltitude(location.getAltitude());

            // A system Location is treated as WGS84. It is converted to GCJ02 only inside the
            // domestic, Hong Kong, Macau and Taiwan areas. If conversion gives no point, the
            // coordinate keeps its WGS84 values.
            if (isDemosticLocation(coordinate) || isHongkongLocation(coordinate) || isMacauLocation(coordinate) || isTaiwanLocation(coordinate)) {
                GeoPoint point = CoordinateConverter2.convert(coordinate.latitude, coordinate.longitude, GeoType.WGS84, GeoType.GCJ02).point;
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

}
