/*
 * Holds one located address as string parts plus an optional coordinate. createV2 builds it from
 * the LBS service's JSON, and toJSONObjectForHybrid writes it back out for hybrid pages. Every
 * string part starts as an empty string rather than null. The coordinate may stay null, and the
 * latitude and longitude getters then fall back to CTCoordinate2D's invalid constants. clone gives
 * each copy its own coordinate so the two can change apart.
 */
package ctrip.android.location;

import android.text.TextUtils;

import ctrip.foundation.ProguardKeep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址信息模型: the address of a located coordinate, as the LBS service returns it (pOIInfo).
 */
@ProguardKeep
public class CTGeoAddress implements Cloneable {

    /** 定位坐标 */
    public CTCoordinate2D coordinate;
    /** 完整地址 */
    public String formattedAddress = "";
    /** 详细地址（POI） */
    public String detailAddress = "";
    /** 国家 */
    public String country = "";
    /** 国家简码 */
    public String countryShortName = "";
    /** 省份 */
    public String province = "";
    /** 城市 */
    public String city = "";
    /** 区县 */
    public String district = "";
    /** 街道 */
    public String street = "";
    /** 门牌号 */
    public String streetNumber = "";

    public CTGeoAddress() {
    }

    public double getLatitude() {
        return coordinate != null ? coordinate.latitude : CTCoordinate2D.kInvalidLatitude;
    }

    public double getLongitude() {
        return coordinate != null ? coordinate.longitude : CTCoordinate2D.kInvalidLongitude;
    }

    /**
     * The copy has its own coordinate, so changing the copy's provider leaves this one as it is.
     */
    @Override
    public CTGeoAddress clone() {
        CTGeoAddress geoAddress;
        try {
            // Object.clone copies every field; the string parts are shared by reference, which is
            // harmless because Java strings cannot change.
            geoAddress = (CTGeoAddress) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here; this branch
            // copies the string parts by hand all the same.
            geoAddress = new CTGeoAddress();
            geoAddress.formattedAddress = this.formattedAddress;
            geoAddress.detailAddress = this.detailAddress;
            geoAddress.country = this.country;
            geoAddress.countryShortName = this.countryShortName;
            geoAddress.province = this.province;
            geoAddress.city = this.city;
            geoAddress.district = this.district;
            geoAddress.street = this.street;
            geoAddress.streetNumber = this.streetNumber;
        }
        // Both paths end here, so the copy never shares a coordinate object with this one; a null
        // coordinate stays null.
        geoAddress.coordinate = this.coordinate != null ? this.coordinate.clone() : null;
        return geoAddress;
    }

    /**
     * Builds the address from the LBS service's pOIInfo object; null when it is null. The
     * coordinate is read from latitude/longitude (and coordType) when present.
     */
    public static CTGeoAddress createV2(JSONObject poiInfo) {
        if (poiInfo == null) {
            return null;
        }
        CTGeoAddress geoAddress = new CTGeoAddress();
        // optString gives an empty string for a missing key, so absent parts keep the empty
        // default.
        geoAddress.formattedAddress = poiInfo.optString("formattedAddress");
        geoAddress.detailAddress = poiInfo.optString("detailAddress");
        geoAddress.country = poiInfo.optString("country");
        geoAddress.countryShortName = poiInfo.optString("countryShortName");
        geoAddress.province = poiInfo.optString("province");
        geoAddress.city = poiInfo.optString("city");
        geoAddress.district = poiInfo.optString("district");
        geoAddress.street = poiInfo.optString("street");
        geoAddress.streetNumber = poiInfo.optString("streetNumber");
        // A coordinate is made only when both keys are present; with either one missing, the
        // address keeps a null coordinate.
        if (poiInfo.has("latitude") && poiInfo.has("longitude")) {
            // Longitude is passed before latitude here, and optDouble gives NaN for a value that
            // is not a number.
            CTCoordinate2D coordinate = new CTCoordinate2D(poiInfo.optDouble("longitude"), poiInfo.optDouble("latitude"));
            String coordType = poiInfo.optString("coordType", "");
            // Only the GCJ02 and WGS84 names are recognised; any other or missing coordType leaves
            // the type as the constructor set it.
            if (TextUtils.equals(CTCoordinateType.GCJ02.getName(), coordType)) {
                coordinate.coordinateType = CTCoordinateType.GCJ02;
            } else if (TextUtils.equals(CTCoordinateType.WGS84.getName(), coordType)) {
                coordinate.coordinateType = CTCoordinateType.WGS84;
            }
            geoAddress.coordinate = coordinate;
        }
        return geoAddress;
    }

    public JSONObject toJSONObjectForHybrid() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The keys match those createV2 reads, except the coordinate. It goes out as lat and
            // lng rather than latitude and longitude, and without coordType.
            jsonObject.put("formattedAddress", formattedAddress);
            jsonObject.put("detailAddress", detailAddress);
            jsonObject.put("country", country);
            jsonObject.put("countryShortName", countryShortName);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("district", district);
            jsonObject.put("street", street);
            jsonObject.put("streetNumber", streetNumber);
            if (coordinate != null) {
                jsonObject.put("lat", coordinate.latitude);
                jsonObject.put("lng", coordinate.longitude);
            }
        } catch (JSONException e) {
            // A failed put is only logged, and the object is returned with whatever was put before
            // it.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "Country:" + country + ", Province:" + province + ", City:" + city + ", District:" + district + "\n" +
                "FormattedAddress:" + formattedAddress + ", DetailAddress:" + detailAddress + "\n" +
                "Coordinate:" + coordinate;
    }
}
