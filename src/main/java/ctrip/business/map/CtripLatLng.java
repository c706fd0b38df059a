/*
 * Holds a latitude/longitude pair tagged with the coordinate system it belongs to, used to move
 * the map to a point.
 */
package ctrip.business.map;

/**
 * 坐标信息，地图移动至某一点调用的类
 *
 */
public class CtripLatLng {
    public static enum CTLatLngType {
        COMMON,

        BAIDU,
        /**
         * 伪
         */
        GPS
    }

    public CTLatLngType mCTLatLngType = CTLatLngType.COMMON;

    /**
     * 纬度（-85～85）
     */
    public double latitude;

    /**
     * 经度（-180～180）
     */
    public double longitude;

    /**
     * Mirrors mCTLatLngType: true only when the type is BAIDU, so GPS and COMMON both leave it
     * false.
     */
    public boolean isBaiduLatLng = false;

    public CtripLatLng(double latitude, double longitude) {
        this(latitude, longitude, CTLatLngType.COMMON);
    }


    @Deprecated
    public CtripLatLng(double latitude, double longitude, boolean isBaidu) {
        // true maps to BAIDU and false to COMMON; GPS can only be set through the enum
        // constructor.
        this(latitude, longitude, isBaidu ? CTLatLngType.BAIDU : CTLatLngType.COMMON);
    }

    public CtripLatLng(double latitude, double longitude, CTLatLngType latLngType) {
        //先赋值纬度
        this.latitude = latitude;
        //赋值经度
        this.longitude = longitude;
        mCTLatLngType = latLngType;
        if (latLngType == CTLatLngType.BAIDU) {
            isBaiduLatLng = true;
        }
    }
}
