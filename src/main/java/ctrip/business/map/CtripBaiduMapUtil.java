/*
 * Collects static helpers for working with Baidu maps: converting coordinates between Baidu,
 * COMMON (the "Amap" methods) and GPS systems, parsing coordinates from strings, adding icon or
 * view markers, moving the map and measuring distances. Most helpers pass through
 * convertCtripLatLngToBaidu, which chooses a conversion from the CtripLatLng type, so callers can
 * hand over points from any supported system. convertBaiduToAmap is the one direction done by a
 * local formula instead of the SDK converter. initBaiduSDK wraps SDKInitializer.initialize and
 * logs any exception instead of throwing it.
 */
package ctrip.business.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

public class CtripBaiduMapUtil {
    /**
     * Serves as the Earth radius in the metre-to-degree formulas below, where pi times this
     * radius, divided by 180, gives the metres per degree of latitude.
     */
    private static final double EARTH_R = 6378137.000000;
    static final double x_pi = 52.35987755982988;

    public static void logMarkerAdd(String str) {

    }

    /**
     * Unboxes both Doubles into a LatLng, so a null argument throws NullPointerException, then
     * asks the SDK converter to map the point from COMMON to Baidu coordinates.
     */
    public static CtripLatLng convertAmapDoubleLatLngToBaidu(Double lat, Double lng) {
        LatLng sourceLatLng = new LatLng(lat, lng);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        return new CtripLatLng(desLatLng.latitude, desLatLng.longitude, true);
    }

    public static CtripLatLng convertAmapStrLatLngToBaidu(String amaplat, String amapLnt) {

        Double lat = StringUtil.toDouble(amaplat);
        Double lng = StringUtil.toDouble(amapLnt);

        return convertAmapDoubleLatLngToBaidu(lat, lng);
    }


    /**
     * Returns the converted point as a two-element array, latitude first, each formatted with
     * String.valueOf, for example {"31.2", "121.4"}.
     */
    public static String[] convertAmapStrLatLngToBaiduArray(String amaplat, String amapLnt) {
        CtripLatLng ctripLatLng = convertAmapStrLatLngToBaidu(amaplat, amapLnt);
        String[] strLatLng = new String[2];
        strLatLng[0] = String.valueOf(ctripLatLng.latitude);
        strLatLng[1] = String.valueOf(ctripLatLng.longitude);
        return strLatLng;
    }


    /**
     * Returns null for null input and copies a point already typed BAIDU without converting it;
     * any other type is treated as COMMON and run through the SDK converter.
     */
    public static LatLng convertAmapToBaidu(CtripLatLng amapLatLng) {
        if (amapLatLng == null) {
            return null;
        }

        if (amapLatLng.mCTLatLngType == CtripLatLng.CTLatLngType.BAIDU) {
            return new LatLng(amapLatLng.latitude, amapLatLng.longitude);
        }

        LatLng sourceLatLng = new LatLng(amapLatLng.latitude, amapLatLng.longitude);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * Converts a Baidu point back with a closed formula: it subtracts fixed offsets, takes the
     * polar radius z and angle theta with small sine and cosine corrections, then turns z and
     * theta back into longitude and latitude. baiduLatLng must not be null.
     */
    public static CtripLatLng convertBaiduToAmap(LatLng baiduLatLng) {
        double tempLon = baiduLatLng.longitude - 0.0065;
        double tempLat = baiduLatLng.latitude - 0.006;
        double z = Math.sqrt(tempLon * tempLon + tempLat * tempLat) - 0.00002 * Math.sin(tempLat * x_pi);
        double theta = Math.atan2(tempLat, tempLon) - 0.000003 * Math.cos(tempLon * x_pi);
        double lon = z * Math.cos(theta);
        double lat = z * Math.sin(theta);
        return new CtripLatLng(lat, lon);
    }

    /**
     * Unlike convertAmapToBaidu, this tests the isBaiduLatLng flag, not the type, to decide
     * whether the point is already in Baidu coordinates.
     */
    public static LatLng convertGPSToBaidu(CtripLatLng GPSLatLng) {
        if (GPSLatLng == null) {
            return null;
        }

        if (GPSLatLng.isBaiduLatLng) {
            return new LatLng(GPSLatLng.latitude, GPSLatLng.longitude);
        }

        LatLng sourceLatLng = new LatLng(GPSLatLng.latitude, GPSLatLng.longitude);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * Dispatches on the point's type: COMMON goes to convertAmapToBaidu, GPS to convertGPSToBaidu,
     * and any other type is copied unchanged as a Baidu point. Null input gives null.
     */
    public static LatLng convertCtripLatLngToBaidu(CtripLatLng ctripLatLng) {
        LatLng baiduLatLng = null;

        if (ctripLatLng == null) return baiduLatLng;

        if (ctripLatLng.mCTLatLngType == CtripLatLng.CTLatLngType.COMMON) {
            baiduLatLng = convertAmapToBaidu(ctripLatLng);
        } else if (ctripLatLng.mCTLatLngType == CtripLatLng.CTLatLngType.GPS) {
            baiduLatLng = convertGPSToBaidu(ctripLatLng);
        } else {
            baiduLatLng = new LatLng(ctripLatLng.latitude, ctripLatLng.longitude);
        }
        return baiduLatLng;
    }

    /**
     * Returns null without adding anything when the map or point is null, or when the icon or
     * converted position comes out null. The anchor fractions place the icon relative to the
     * point, and the bundle becomes the marker's extra info, which onMarkerClick reads for an
     * "index".
     */
    public static CtripMarker addNormalMarkerByAnchor(BaiduMap baiduMap, CtripLatLng ctripLatLng, int iconId, float anchorX, float anchorY, Bundle bundle) {
        CtripMarker ret = null;

        if (baiduMap == null || ctripLatLng == null) return ret;

        LatLng baiduLatLng = convertCtripLatLngToBaidu(ctripLatLng);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconId);
        if (bitmap == null || baiduLatLng == null) return ret;

        MarkerOptions markerOptions = new MarkerOptions().position(baiduLatLng).icon(bitmap).anchor(anchorX, anchorY);

        if (bundle != null) {
            markerOptions.extraInfo(bundle);
        }

        BaiduMap mbaiduMap = baiduMap;
        final Marker myMarker = (Marker) mbaiduMap.addOverlay(markerOptions);
        logMarkerAdd("");
        ret = new CtripMarker(myMarker);

        return ret;
    }

    /**
     * Works like addNormalMarkerByAnchor but builds the icon by rendering the given View with
     * BitmapDescriptorFactory.fromView.
     */
    public static CtripMarker addSpecialMarkerByAnchor(BaiduMap baiduMap, CtripLatLng ctripLatLng, View view, float anchorX, float anchorY, Bundle bundle) {
        CtripMarker ret = null;

        if (baiduMap == null || ctripLatLng == null) return ret;

        LatLng baiduLatLng = convertCtripLatLngToBaidu(ctripLatLng);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        if (bitmap == null || baiduLatLng == null) return ret;

        MarkerOptions markerOptions = new MarkerOptions().position(baiduLatLng).icon(bitmap).anchor(anchorX, anchorY);

        if (bundle != null) {
            markerOptions.extraInfo(bundle);
        }

        BaiduMap mbaiduMap = baiduMap;
        final Marker myMarker = (Marker) mbaiduMap.addOverlay(markerOptions);
        logMarkerAdd("");
        ret = new CtripMarker(myMarker);

        return ret;
    }

    /**
     * Parses each string with Double.valueOf, for example "31.23" and "121.47". A malformed number
     * is caught and turned into null.
     */
    public static CtripLatLng convertStringToLatLng(String latStr, String lngStr) {
        try {
            return new CtripLatLng(Double.valueOf(latStr), Double.valueOf(lngStr));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Expects "lat|lng", for example "31.23|121.47". The pipe is escaped because split takes a
     * regex. Any part count other than two gives null; "31.23|" also gives null, since split drops
     * trailing empty strings and leaves one part.
     */
    public static CtripLatLng convertStringToLatLng(String latAndLng) {
        if (TextUtils.isEmpty(latAndLng)) {
            return null;
        }

        String[] strings = latAndLng.split("\\|");
        if (strings.length != 2) {
            return null;
        }

        try {
            return new CtripLatLng(Double.valueOf(strings[0]), Double.valueOf(strings[1]));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    private static double degreesToRadian(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    /**
     * Converts a distance in metres to degrees of longitude at the given latitude. sin(90 - |lat|)
     * equals cos(lat), so the east-west degree shrinks toward the poles. At latitude 0, about
     * 111319 m gives 1 degree; at latitude 60 the same distance gives about 2 degrees. At ±90 the
     * divisor is zero and a nonzero distance yields infinity.
     */
    public static double calcLongitudeAtLatitude(double latitude, double distance) {
        double distanceAtLongitude = distance;

        double lat90deg = 90.0 - Math.abs(latitude);
        double latDegInRad = degreesToRadian(lat90deg);

        return (distanceAtLongitude * 180.0) / (Math.sin(latDegInRad) * (Math.PI * EARTH_R));
    }

    /**
     * Converts metres to degrees of latitude with a fixed metres-per-degree figure, so about
     * 111319 m gives 1 degree at any position.
     */
    public static double calcLatitudeAtLongituide(double longitude, double distance) {
        double distanceAtLatitude = distance;
        return (distanceAtLatitude * 180.0) / (Math.PI * EARTH_R);
    }

    /**
     * Re-centres the map on the marker's position, converted to Baidu coordinates, using newLatLng
     * so the zoom level stays the same.
     */
    public static void updateMapStatus(BaiduMap mbaiduMap, CtripMarker ctripMarker) {
        if (mbaiduMap == null || ctripMarker == null) {
            return;
        }

        //根据经纬度构建地图中心点
        LatLng center = CtripBaiduMapUtil.convertCtripLatLngToBaidu(ctripMarker.getPosition());
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(center);
        mbaiduMap.setMapStatus(statusUpdate);
    }

    /**
     * Applies a one-pixel scroll on each axis as a minimal map status change.
     */
    public static void refreshMap(BaiduMap mbaiduMap) {
        if (mbaiduMap != null) {
            mbaiduMap.setMapStatus(MapStatusUpdateFactory.scrollBy(1, 1));
        }
    }

    /**
     * Converts both ends to Baidu coordinates first, so points from different systems can be
     * compared, then returns the distance DistanceUtil reports.
     */
    public static double getDistance(CtripLatLng start, CtripLatLng end) {
        LatLng baiduStart = convertCtripLatLngToBaidu(start);
        LatLng baiduEnd = convertCtripLatLngToBaidu(end);
        return DistanceUtil.getDistance(baiduStart, baiduEnd);
    }

    /**
     * e.getCause() may be null, in which case the log message ends in "null".
     */
    public static void initBaiduSDK(Context context) {
        try {
            SDKInitializer.initialize(context);
        } catch (Exception e) {
            LogUtil.d("baiduMapSDK config failed with " + e.getCause());
        }
    }

}
