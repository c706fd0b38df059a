/*
 * Holds one location fix: longitude, latitude, accuracy, and metadata about the coordinate system,
 * source and region. Each constructor stores the raw values and then calls updateAllTypes, which
 * asks CTLocationUtil to classify the point and sets countryType and HMTType. parseCoor builds an
 * instance from a JSON object. toJSONObjectForHybrid writes a different key layout with lat, lng,
 * geoType and region flags. clone returns a shallow copy.
 */
package ctrip.android.location;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 坐标2D 模型
 */
public class CTCoordinate2D implements Cloneable {
    @Override
    public CTCoordinate2D clone() {
        CTCoordinate2D coordinate2D = null;
        try {
            // Object.clone gives a shallow field-by-field copy. The catch branch builds the copy
            // by hand only if that call throws.
            coordinate2D = (CTCoordinate2D) super.clone();
        } catch (CloneNotSupportedException e) {
            coordinate2D = new CTCoordinate2D();
            coordinate2D.accuracy = this.accuracy;
            coordinate2D.latitude = this.latitude;
            coordinate2D.longitude = this.longitude;
            coordinate2D.provider = this.provider;
            coordinate2D.coordinateType = this.coordinateType;
            coordinate2D.countryType = this.countryType;
            coordinate2D.HMTType = this.HMTType;
            coordinate2D.source = this.source;
            coordinate2D.timeFromUpdate = this.timeFromUpdate;
            coordinate2D.timestampFromUpdate = this.timestampFromUpdate;
        }
        return coordinate2D;
    }

    /**
     * -180 is the default used for both axes when no position is known.
     */
    public static final double kInvalidLatitude = -180.0;//默认纬度
    public static final double kInvalidLongitude = -180.0;//默认经度

    /**
     * 默认构造函数
     */
    public CTCoordinate2D() {
        // The first argument lands in longitude and the second in latitude. Both are -180, so the
        // result is the same either way, with accuracy -1.
        this(kInvalidLatitude, kInvalidLongitude, -1.0);
    }

    /**
     * 根据经纬度构造坐标2D实体类
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    public CTCoordinate2D(double longitude, double latitude) {
        // Accuracy defaults to 10 when it is not given.
        this(longitude, latitude, 10);
    }

    /**
     * 根据经纬度和定位精确度构造坐标2D实体类
     */
    public CTCoordinate2D(double longitude, double latitude, double accuracy) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        // Field initializers have already run, so coordinateType stays UNKNOWN here unless it is
        // set later. updateAllTypes then fills in countryType and HMTType.
        updateAllTypes();
    }

    /**
     * 根据经纬度、定位精确度和坐标系统类型构造坐标2D实体类
     *
     * @see CTCoordinateType
     */
    public CTCoordinate2D(double longitude, double latitude, double accuracy, CTCoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        this.coordinateType = coordinateType;
        updateAllTypes();
    }

    /**
     * 根据经纬度、定位精确度、坐标系统类型构造坐标2D实体类
     *
     * @see CTCoordinateType
     * @see CTCountryType
     * @see CTHMTType
     */
    public CTCoordinate2D(double longitude, double latitude, double accuracy, CTCoordinateType coordinateType, CTCountryType countryType, CTHMTType HMTType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        this.coordinateType = coordinateType;
        this.countryType = countryType;
        this.HMTType = HMTType;
        // updateAllTypes recomputes countryType and HMTType from the position, so the values
        // passed in are replaced.
        updateAllTypes();
    }

    /**
     * 经度
     */
    public double longitude;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 高度
     */
    private double altitude;
    /**
     * 精度信息
     */
    public double accuracy;
    /**
     * 坐标信息来源
     */
    public String provider = "";
    /**
     * 坐标系统类型
     */
    public CTCoordinateType coordinateType = CTCoordinateType.UNKNOWN;
    /**
     * 国家类型
     */
    public CTCountryType countryType = CTCountryType.UNKNOWN;
    /**
     * HMT国家类型:港澳台
     */
    public CTHMTType HMTType = CTHMTType.NONE;
    /**
     * 地图来源
     */
    public String source = "sdk";

    /**
     * Region as reported by the location SDK, kept apart from countryType. The fromWhere field
     * stays null unless a location client sets it, as CTBDLocationClient does.
     */
    public enum WHERE {
        WHERE_IN_CN,
        WHERE_OUT_CN
    }

    /**
     * 定位SDK返回的所在区域（国内/国外）
     */
    public WHERE fromWhere;

    /**
     * 是否从缓存中获取
     */
    public boolean fromCache = false;

    /**
     * 时间（与当前时间的时差）
     */
    public long timeFromUpdate;
    /**
     * 更新时间戳
     */
    public long timestampFromUpdate;

    /**
     * 更新所有类型
     */
    public void updateAllTypes() {
        // The checks run in order and the first match wins. A point that is neither domestic nor
        // oversea becomes UNKNOWN.
        if (CTLocationUtil.isDemosticLocation(this)) {
            this.countryType = CTCountryType.Domestic;
        } else if (CTLocationUtil.isOverseaLocation(this)) {
            this.countryType = CTCountryType.OVERSEA;
        } else {
            this.countryType = CTCountryType.UNKNOWN;
        }
        // HMTType is computed separately from countryType. The first match among Hong Kong, Macau
        // and Taiwan wins, and NONE is used otherwise.
        if (CTLocationUtil.isHongkongLocation(this)) {
            this.HMTType = CTHMTType.HONGKONG;
        } else if (CTLocationUtil.isMacauLocation(this)) {
            this.HMTType = CTHMTType.MACAU;
        } else if (CTLocationUtil.isTaiwanLocation(this)) {
            this.HMTType = CTHMTType.TAIWAN;
        } else {
            this.HMTType = CTHMTType.NONE;
        }
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The setters change only their own field and do not rerun updateAllTypes, so countryType and
     * HMTType keep the values derived from the old position.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public CTCoordinateType getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(CTCoordinateType coordinateType) {
        this.coordinateType = coordinateType;
    }

    public CTCountryType getCountryType() {
        return countryType;
    }

    public void setCountryType(CTCountryType countryType) {
        this.countryType = countryType;
    }

    public CTHMTType getHMTType() {
        return HMTType;
    }

    public void setHMTType(CTHMTType HMTType) {
        this.HMTType = HMTType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public long getTimeFromUpdate() {
        return timeFromUpdate;
    }

    public void setTimeFromUpdate(long timeFromUpdate) {
        this.timeFromUpdate = timeFromUpdate;
    }

    public long getTimestampFromUpdate() {
        return timestampFromUpdate;
    }

    public void setTimestampFromUpdate(long timestampFromUpdate) {
        this.timestampFromUpdate = timestampFromUpdate;
    }

    @Override
    public String toString() {
        // Multi-line summary for logs. It leaves out coordinateType, altitude and the timestamps.
        return "Longitude:" + longitude + ", Latitude:" + latitude + "\n" +
                "CountryType:" + countryType + ", HMTType:" + HMTType + "\n" +
                "Accuracy:" + accuracy + ", Provider:" + provider + ", Source:" + source;
    }

    /**
     * Reads latitude, longitude and accuracy with optDouble, which returns NaN for a missing key.
     * Accuracy can therefore end up NaN, and toJSONObjectForHybrid later omits it.
     */
    public static CTCoordinate2D parseCoor(JSONObject coordinate) {
        if (coordinate == null) {
            return null;
        }
        double lat = coordinate.optDouble("latitude");
        double lng = coordinate.optDouble("longitude");
        double radius = coordinate.optDouble("accuracy");
        // The constructor classifies the point, but countryType is then overwritten from inChina.
        // That key defaults to true, which gives Domestic. HMTType keeps the computed value.
        CTCoordinate2D location = new CTCoordinate2D(lng, lat, -1.0);
        location.setProvider("CtripLocation");
        location.setSource(coordinate.optString("source"));
        location.setAccuracy(radius);
        location.setCountryType(coordinate.optBoolean("inChina", true) ? CTCountryType.Domestic : CTCountryType.OVERSEA);
        // Only exact matches of the GCJ02 and WGS84 enum names are recognised. BD-09LL or any
        // other text becomes UNKNOWN.
        String coordType = coordinate.optString("coordType", "");
        if (TextUtils.equals(CTCoordinateType.GCJ02.getName(), coordType)) {
            location.setCoordinateType(CTCoordinateType.GCJ02);
        } else if (TextUtils.equals(CTCoordinateType.WGS84.getName(), coordType)) {
            location.setCoordinateType(CTCoordinateType.WGS84);
        } else {
            location.setCoordinateType(CTCoordinateType.UNKNOWN);
        }
        // Returns null when CTLocationUtil.isValidLocation rejects the result, so callers get null
        // both for a null input and for invalid data.
        if (CTLocationUtil.isValidLocation(location)) {
            return location;
        } else {
            return null;
        }
    }

    /**
     * The keys differ from those parseCoor reads: lat and lng instead of latitude and longitude,
     * plus geoType and region flags.
     */
    public JSONObject toJSONObjectForHybrid() {
        JSONObject jsonObject = new JSONObject();
        try {
            // NaN accuracy is skipped because org.json's put rejects NaN with a JSONException. A
            // NaN latitude or longitude would throw below, and the object would be returned partly
            // filled.
            if (!Double.isNaN(accuracy)) {
                jsonObject.put("accuracy", accuracy);
            }
            jsonObject.put("lat", latitude);
            jsonObject.put("lng", longitude);
            String geoType = "Unknown";
            // BD09LL and UNKNOWN both map to Unknown.
            if (coordinateType == CTCoordinateType.WGS84) {
                geoType = "WGS84";
            } else if (coordinateType == CTCoordinateType.GCJ02) {
                geoType = "GCJ02";
            }
            // At most one region flag is written: isOverSea, isHMT with its HMTType name, or
            // isChinaMainLand. An UNKNOWN countryType writes none of them.
            if (CTCountryType.OVERSEA == countryType) {
                jsonObject.put("isOverSea", true);
            } else if (CTCountryType.Domestic == countryType) {
                if (HMTType != CTHMTType.NONE) {
                    jsonObject.put("isHMT", true);
                    jsonObject.put("HMTType", HMTType.getName());
                } else {
                    jsonObject.put("isChinaMainLand", true);
                }
            }
            jsonObject.put("geoType", geoType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
