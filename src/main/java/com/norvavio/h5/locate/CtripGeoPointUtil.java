/*
 * Checks whether a latitude/longitude pair, given as strings or doubles, lies in range, and turns
 * valid GPS coordinates into AMap GeoPoints. The string check and the converter both rely on the
 * numeric check.
 */
package com.norvavio.h5.locate;

import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import ctrip.foundation.util.StringUtil;

/**
 * GeoPoint的操作工具
 *
 */
public class CtripGeoPointUtil {

    /***
     * 判断字符串形式的经纬度是否是有效的
     *
     * @param latStr
     *            纬度
     * @param lngStr
     *            经度
     * @return 是否有效
     */
    public static boolean isValidGeoPoint(String latStr, String lngStr) {
        boolean isValid = false;
        if (!StringUtil.emptyOrNull(latStr) && !StringUtil.emptyOrNull(lngStr)) {
            isValid = isAvailable(StringUtil.toDouble(latStr), StringUtil.toDouble(lngStr));
        }
        return isValid;
    }

    /***
     * 判断是否是有效的点位信息
     *
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @return 是否有效
     */
    public static boolean isAvailable(double latitude, double longitude) {
        // A pair is rejected only when both values are 0 or -1, so (0, -1) fails but (0, 10)
        // passes; latitude may be -90..90 inclusive, while longitude 180 itself is rejected.
        return (!((latitude == 0 || latitude == -1) && (longitude == 0 || longitude == -1))) && latitude >= -90
                && latitude <= 90 && longitude >= -180 && longitude < 180;
    }

    /**
     * 传过来的GPS坐标转换为高德坐标，转换失败时直接使用原坐标
     *
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @return 高德GeoPoint，坐标无效时为null
     */
    public static GeoPoint convertFromGPStoAmap(double latitude, double longitude) {
        GeoPoint tmpPoint = null;
        if (isAvailable(latitude, longitude)) {
            try {
                tmpPoint = CoordinateConvert.fromGpsToAMap(latitude, longitude);
            } catch (Exception e) {
                e.printStackTrace();
                // If conversion throws, the raw coordinates are stored as integer microdegrees,
                // e.g. 31.2 becomes 31200000, with the cast truncating any further digits.
                tmpPoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
            }
        }
        return tmpPoint;
    }
}
