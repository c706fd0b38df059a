package ctrip.android.location;

import android.content.Context;
import com.baidu.location.BDLocation;
import ctrip.foundation.ProguardKeep;
import ctrip.geo.convert.ConvertResult;
import ctrip.geo.convert.GeoType;
import ctrip.geo.convert.CoordinateConverter2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@ProguardKeep
public class CTLocationUtil {

    /**
     * x holds longitude and y holds latitude, as used by the rectangle tables below. The fields
     * are public and mutable.
     */
    public static class MapPoint {
        public double x;
        public double y;

        public MapPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    public interface OnGeoAddressGetListener {
        void onError();

        void onResult(CTGeoAddress geoAddress);
    }

    public interface LocationRequestCallback {
        void onFinish(CTCoordinate2D coordinate, CTGeoAddress geoAddress, CTCtripCity ctripCity);
    }

    private static final String SDK_VERSION = "1.0.1";
    private static final String tag = "CTLocationUtil";
    private static volatile CTLocationUtil instance;
    private String mLanguage = "";
    private String APP_ID = "";
    private static final String KEY_LAST_COORDINATE = "key_last_coordinate";
    private static final String KEY_LAST_COORDINATE_UPDATE_TIME = "key_last_coordinate_update_time";
    /**
     * This is in milliseconds: 10 × 60 × 1000 = 600000.
     */
    private static final long MAX_LOCATION_CACHE_EFFECTIVE_TIME_MS = 600000; //10 min
    //cached CTRIPCITY
    private static final String KEY_LAST_CITY = "key_last_city";
    private static final String KEY_LAST_CITY_UPDATE_TIME = "key_last_city_update_time";
    private static final long MAX_CTRIPCITY_CACHE_EFFECTIVE_TIME_MS = 1800000; // 30 min

    private static final String SP_LAST_LOCATION = "sp_last_location";
    private static final String GOOGLE_MAP_API_DEMOSTIC = "http://ditu.google.cn/maps/api/geocode/json?latlng=";
    private static final String GOOGLE_MAP_API_OVERSEA = "http://maps.google.com/maps/api/geocode/json?latlng=";
    private static final String directCity[] = {"上海", "北京", "天津", "重庆"};
    /**
     * 5 × 60 × 1000 = 300000 ms. This default is below the 10 minute maximum.
     */
    private static long LOCATION_CACHE_EFFECTIVE_TIME_MS = 300000; // 5min for DefaultValue
    /**
     * 15 × 60 × 1000 = 900000 ms. This default is below the 30 minute maximum.
     */
    private static long CTRIPCITY_CACHE_EFFECTIVE_TIME_MS = 900000; //15min

    public static boolean isInternationalIP = false;
    //cached Coordinate&Address
    private CTCoordinate2D mCachedCoordinate;
    private CTGeoAddress mCachedGeoAddr;
    private long mCoordinateCacheTime, mGeoAddrCacheTime, mCtripCityCacheTime;
    private String mHeadJsonStr;
    //CTRIP MOCK COORDINATE
    private CTCoordinate2D mMockCoordinate;
    private boolean mIsSysMockEnable = false;
    private boolean mNeedCtripCity = true;
    private String mEnvType;
    private CTCtripCity mCachedCtripCity;

    private CTLocationUtil() {
        buildOKHTTPClient();
        setupEffectiveTime();
    }

    private OkHttpClient okHTTPClient;
    private static Context context;

    public static Context getContext() {
        return context;
    }

    private void buildOKHTTPClient() {
        okHTTPClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    private long checkEffectiveTime(long savedExpiredTime, long maxExpiredTime, long defaultExpiredTime) {
        // The saved time is used only if it lies in (0, max]; otherwise the default is used. With
        // saved 1200000, max 600000 and default 300000, the result is 300000. A saved 0 or a
        // negative value also gives the default.
        return savedExpiredTime > 0 && savedExpiredTime <= maxExpiredTime ? savedExpiredTime : defaultExpiredTime;
    }

    public static boolean checkOverdue(long updateStamp, long cacheEffectiveTime) {
        long curTime = System.currentTimeMillis();
        // The comparison is strict, so an elapsed time exactly equal to the effective time is not
        // overdue. A stamp in the future gives a negative difference, which is never overdue.
        if ((curTime - updateStamp) > cacheEffectiveTime) {
            LocationLogUtil.d("CTLocationManager checkOverdue curTime:" + curTime + " startTime:" + updateStamp + " timeout:" + cacheEffectiveTime);
            return true;
        }
        return false;
    }

    private static ConvertResult convertGCJ02ToWGS84(CTCoordinate2D gcj02Coordinate) {
        ConvertResult convertResult = null;
        // Returns null for any type other than GCJ02, so callers must check for null. A null
        // argument throws NullPointerException here.
        if (gcj02Coordinate.coordinateType == CTCoordinateType.GCJ02) {
            convertResult = CoordinateConverter2.convert(gcj02Coordinate.latitude, gcj02Coordinate.longitude, GeoType.GCJ02, GeoType.WGS84);
        }
        return convertResult;
    }

    public static String getAPP_ID() {
        return getInstance().APP_ID;
    }

    public static void getAddressByCoordinateAsync(double latitude, double longitude, OnGeoAddressGetListener listener) {
        // With no listener, no request is made and nothing is reported.
        if (listener == null) {
            return;
        }
        // The constructor takes longitude first, then latitude, then accuracy, so the arguments
        // here are swapped on purpose.
        getCtripCityFromCoordinate("", -1L, new CTCoordinate2D(longitude, latitude, 10.0), false, false,
                new LocationRequestCallback() {
                    @Override
                    public void onFinish(CTCoordinate2D coordinate, CTGeoAddress geoAddress, CTCtripCity ctripCity) {
                        // onError fires only when no address came back, even if a coordinate or
                        // city did.
                        if (geoAddress == null) {
                            listener.onError();
                        } else {
                            listener.onResult(geoAddress);
                        }
                    }
                });
    }

    public static CTCoordinateType getCachedCoordinateType() {
        CTCoordinateType cached = CTCoordinateType.UNKNOWN;
        // This reads the field directly and does not go through getSDKCachedCoordinate. UNKNOWN is
        // returned when nothing is cached.
        CTCoordinate2D coordinate = getInstance().mCachedCoordinate;
        if (coordinate != null) {
            cached = coordinate.coordinateType;
        }
        return cached;
    }

    public static CTHMTType getCachedHMTType() {
        CTHMTType CTHMTType_cached = CTHMTType.NONE;
        // NONE is returned when nothing is cached. Otherwise the cached coordinate's value is
        // returned as is.
        CTCoordinate2D coordinate = getInstance().mCachedCoordinate;
        if (coordinate != null) {
            CTHMTType_cached = coordinate.HMTType;
        }
        return CTHMTType_cached;
    }

    public static CTCountryType getCachedCountryType() {
        CTCountryType cached = CTCountryType.UNKNOWN;
        // UNKNOWN is returned when nothing is cached.
        CTCoordinate2D coordinate = getInstance().mCachedCoordinate;
        if (coordinate != null) {
            cached = coordinate.countryType;
        }
        return cached;
    }

    public static CTCtripCity getCachedCtripCity() {
        CTCtripCity ctripCity = getSDKCachedCtripCity();
        LocationLogUtil.d("CTLocationUtil getCachedCtripCity ctripCity:" + ctripCity);
        // The caller gets the result of clone(), not the cached object itself. Null passes through
        // when nothing is cached.
        return ctripCity == null ? null : ctripCity.clone();
    }

    public static String getCachedFormattedAddress() {
        CTGeoAddress geoAddress = getCachedGeoAddress();
        // An empty string stands for "no cached address". A cached address whose formattedAddress
        // is null still returns null.
        return geoAddress == null ? "" : geoAddress.formattedAddress;
    }

    public static CTGeoAddress getCachedGeoAddress() {
        return getSDKCachedGeoAddress();
    }

    public static CTCoordinate2D getCachedCoordinate() {
        CTCoordinate2D coordinate = getSDKCachedCoordinate();
        // The caller gets the result of clone(), not the cached object itself. Null passes through
        // when nothing is cached.
        return coordinate == null ? null : coordinate.clone();
    }

    public static double getCachedLatitude() {
        // -180 is returned when no coordinate is cached. It falls outside the latitude range of
        // -90 to 90.
        double latitude = -180;
        CTCoordinate2D coordinate = getCachedCoordinate();
        if (coordinate != null) latitude = coordinate.latitude;
        return latitude;
    }

    public static double getCachedLongitude() {
        // -180 is returned when no coordinate is cached.
        double longitude = -180;
        CTCoordinate2D coordinate = getCachedCoordinate();
        if (coordinate != null) longitude = coordinate.longitude;
        return longitude;
    }

    public static CTCoordinate2D getCoordinateFromLocation(BDLocation location) {
        if (location == null) {
            return null;
        }
        // The argument order is longitude, latitude, radius, matching the CTCoordinate2D
        // constructor.
        CTCoordinate2D coordinate = new CTCoordinate2D(location.getLongitude(), location.getLatitude(), location.getRadius());
        // The left operand is already a String, so ':' is appended as a character, not as its char
        // code. The result looks like "baidu_net:" followed by the loc type number.
        coordinate.provider = "baidu_net" + ':' + location.getLocType();
        coordinate.setAltitude(location.getAltitude());
        coordinate.setTimestampFromUpdate(System.currentTimeMillis());

        // 1: inside China, 0: outside China
        if (location.getLocationWhere() == 1) {
            coordinate.countryType = CTCountryType.Domestic;
        } else if (location.getLocationWhere() == 0) {
            coordinate.countryType = CTCountryType.OVERSEA;
        } else {
            coordinate.countryType = CTCountryType.UNKNOWN;
        }
        // For an invalid location, coordinateType keeps whatever value the constructor set.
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
        CTCoordinate2D ctigCoordinate2D = new CTCoordinate2D(longitude, latitude);
        // Taiwan is tested before the domestic check, so a point that passes both returns "TW".
        // Swapping the branches would change the result for such points.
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

    private static final MapPoint[][] outOfHongkong = {
            {new MapPoint(113.80191882556016, 22.57108712522987), new MapPoint(114.5180900902086, 22.13099286534101)}
    };

    private static List<MapPoint> inChinaPointList = new ArrayList<MapPoint>();
    private static List<MapPoint> inHongKongPointList = new ArrayList<MapPoint>();
    private static List<MapPoint> inMaCaoPointList = new ArrayList<MapPoint>();
    private static List<MapPoint> inSouthKoreaPointList = new ArrayList<MapPoint>();

    /**
     * The rectangles overlap one another. Each pair is {top-left, bottom-right}, so the first
     * point has the smaller x and the larger y.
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

    private static final MapPoint[][] outOfChina = {
            {new MapPoint(73.30455816662322, 49.50513998118465), new MapPoint(104.32994879162322, 20.72720703967441)},
            {new MapPoint(103.18737066662322, 53.7564180980579), new MapPoint(135.39928472912322, 39.90973623453719)},
            {new MapPoint(103.71471441662322, 40.52370834017445), new MapPoint(125.51158941662322, 3.087711313556287)}
    };
    private static final MapPoint[][] hotForeignArea = {
            {new MapPoint(103.83999840787146, 21.58379467508058), new MapPoint(107.81982421875, 8.298470297067356)},
            {new MapPoint(107.46548668912146, 15.52557300664021), new MapPoint(109.4677734375, 10.401377554543553)},
            {new MapPoint(118.90991719091562, 11.73590536561523), new MapPoint(120.36011250341562, 8.926068525427345)},
            {new MapPoint(117.94312031591562, 10.074626718324973), new MapPoint(119.08569844091562, 8.687218968168109)},
            {new MapPoint(114.78760762514435, 5.965456918358073), new MapPoint(119.87427754701935, 2.9537147217972026)},
            {new MapPoint(117.09534292768160, 9.063178201223650), new MapPoint(118.05115347455660, 8.069156257051656)},
            {new MapPoint(119.85806481412146, 18.59200713746655), new MapPoint(125.79345703125, 4.959615024698026)}
    };
    private static final MapPoint[][] locTaiwan = {
            {new MapPoint(120.03718553564700, 24.68406202041132), new MapPoint(121.77090135595950, 21.76958293635786)},
            {new MapPoint(120.51284471533450, 25.72284041260530400), new MapPoint(122.10503632812500, 23.41020805434026300)},
            {new MapPoint(119.40780819348561, 23.850601251895696), new MapPoint(120.63827694348561000, 22.837508078508392)}
    };

    private static final MapPoint[][] outOfKorea = {
            {new  MapPoint(124.0, 39.0), new MapPoint(132.0, 33.0)}
    };

    /**
     * Unlike the other tables, this one is named for WGS84 coordinates.
     */
    private static final MapPoint[][] kinmenMatsuRectsWGS84 = {
            {new MapPoint(118.365873, 24.534639), new MapPoint(118.4731, 24.49508)},
            {new MapPoint(118.273594, 24.49508), new MapPoint(118.508379, 24.38233)},
            {new MapPoint(118.207673, 24.455526), new MapPoint(118.273594, 24.400241)},
            {new MapPoint(119.90074, 26.17849900000000), new MapPoint(119.978774, 26.13443200000000)}
    };
}
