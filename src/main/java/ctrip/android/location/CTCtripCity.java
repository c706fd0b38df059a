/*
 * Holds the city-level result of a location lookup: country, province, destination, the cities
 * under it, a time zone, a district position and several lists of recommended positions. It
 * converts from the camelCase JSON of a lookup response and to a JSONObject with PascalCase keys.
 * create checks a whole response, passes its ctripPOIInfo object and the top-level htlCurrentCity
 * and gsCurrentCity objects to createV2, then fills the two admin-district fields through
 * parseCurrentAdminDistrict. Parsing uses the private overloads of parseRecPosition, parseTimeZone
 * and parseDisPosition that take a JSONObject, and serialising uses the same-named overloads that
 * take a model object, so the argument type alone picks the direction. The two key sets differ, so
 * toJSONObject output cannot be fed back into createV2.
 */
package ctrip.android.location;

import android.text.TextUtils;

import ctrip.foundation.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ordinary city information related
 */
@ProguardKeep
public class CTCtripCity implements Cloneable {
    /**
     * Stays CTLBSTypeUnknown unless createV2 reads an lbsType of 1 or 2 or setLBSType is called.
     */
    public CTLBSType LBSType = CTLBSType.CTLBSTypeUnknown;
    public String CountryName;
    public String CountryEName;
    public String CountryLocalName;
    public String CountryId;
    public String ProvinceName;
    public String ProvinceEName;
    public String ProvinceLocalName;
    public String ProvinceId;
    public String DestinationID;
    public String DestinationName;
    /**
     * Filled by createV2 in the order of the cityIDList array and never left null by it; toString
     * shows only the first entry.
     */
    public ArrayList<CityEntity> CityEntities;
    public TimeZoneInfo TimeZoneInfo;
    public DistrictPosition DistrictPosition;
    /**
     * Set by createV2 from the top-level htlCurrentCity object and null when that object is
     * absent, unlike TimeZoneInfo and DistrictPosition, which createV2 always fills.
     */
    public RecommendPosition HtlCurrentCity;
    public RecommendPosition GsCurrentCity;
    /**
     * Has no setter; only parseCurrentAdminDistrict writes these two, and it leaves them unchanged
     * when given an empty string or invalid JSON.
     */
    public RecommendPosition HtlCurrentAdminDistrict;
    public RecommendPosition GsCurrentAdminDistrict;
    /**
     * createV2 always replaces these three with new lists, empty when the response lacks the
     * array, and skips array elements that are not objects.
     */
    public List<RecommendPosition> RecommendList;
    public List<RecommendPosition> PositionMapList;
    public List<RecommendPosition> RecommendMapList;

    /**
     * Filled by parseCircleRecommendList; unlike the lists above, toJSONObject writes these two
     * keys even when the lists are empty or null.
     */
    public List<RecommendPosition> CircleRecommendList;
    public List<RecommendPosition> CircleRecommendMapList;

    /**
     * Defaults to "sdk"; toString prints it, but toJSONObject writes neither it nor the two
     * timestamp fields below.
     */
    public String source = "sdk";
    /**
     * Neither createV2 nor toJSONObject reads or writes these two values; only their setters
     * change them.
     */
    public long timestampFromUpdate;
    public long timeFromUpdate;


    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }


    public String getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCountryEName() {
        return CountryEName;
    }

    public void setCountryEName(String countryEName) {
        CountryEName = countryEName;
    }

    public String getCountryLocalName() {
        return CountryLocalName;
    }

    public void setCountryLocalName(String countryLocalName) {
        CountryLocalName = countryLocalName;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getProvinceEName() {
        return ProvinceEName;
    }

    public void setProvinceEName(String provinceEName) {
        ProvinceEName = provinceEName;
    }

    public String getProvinceLocalName() {
        return ProvinceLocalName;
    }

    public void setProvinceLocalName(String provinceLocalName) {
        ProvinceLocalName = provinceLocalName;
    }

    public String getDestinationID() {
        return DestinationID;
    }

    public void setDestinationID(String destinationID) {
        DestinationID = destinationID;
    }

    public String getDestinationName() {
        return DestinationName;
    }

    public void setDestinationName(String destinationName) {
        DestinationName = destinationName;
    }

    /**
     * Returns the live list, so adding or removing entries through it changes this object.
     */
    public ArrayList<CityEntity> getCityEntities() {
        return CityEntities;
    }

    /**
     * Stores the caller's list itself, without copying; later changes to that list show here.
     */
    public void setCityEntities(ArrayList<CityEntity> cityEntities) {
        CityEntities = cityEntities;
    }

    public CTLBSType getLBSType() {
        return LBSType;
    }

    public void setLBSType(CTLBSType LBSType) {
        this.LBSType = LBSType;
    }

    /**
     * Get time zone information
     */
    public TimeZoneInfo getTimeZoneInfo() {
        return TimeZoneInfo;
    }

    public void setTimeZoneInfo(TimeZoneInfo timeZoneInfo) {
        TimeZoneInfo = timeZoneInfo;
    }

    /**
     * Get district position information
     */
    public DistrictPosition getDistrictPosition() {
        return DistrictPosition;
    }

    public void setDistrictPosition(DistrictPosition districtPosition) {
        DistrictPosition = districtPosition;
    }

    public RecommendPosition getHtlCurrentCity() {
        return HtlCurrentCity;
    }

    public void setHtlCurrentCity(RecommendPosition htlCurrentCity) {
        HtlCurrentCity = htlCurrentCity;
    }

    public RecommendPosition getGsCurrentCity() {
        return GsCurrentCity;
    }

    public void setGsCurrentCity(RecommendPosition gsCurrentCity) {
        GsCurrentCity = gsCurrentCity;
    }

    /**
     * Read-only accessors; parseCurrentAdminDistrict is the only writer of these fields in this
     * class.
     */
    public RecommendPosition getHtlCurrentAdminDistrict() {
        return HtlCurrentAdminDistrict;
    }

    public RecommendPosition getGsCurrentAdminDistrict() {
        return GsCurrentAdminDistrict;
    }

    /**
     * Get a collection of recommended positions
     */
    public List<RecommendPosition> getRecommendList() {
        return RecommendList;
    }

    public void setRecommendList(List<RecommendPosition> recommendList) {
        RecommendList = recommendList;
    }

    public List<RecommendPosition> getPositionMapList() {
        return PositionMapList;
    }

    public void setPositionMapList(List<RecommendPosition> positionMapList) {
        PositionMapList = positionMapList;
    }

    public List<RecommendPosition> getRecommendMapList() {
        return RecommendMapList;
    }

    public void setRecommendMapList(List<RecommendPosition> recommendMapList) {
        RecommendMapList = recommendMapList;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTimestampFromUpdate() {
        return timestampFromUpdate;
    }

    public void setTimestampFromUpdate(long timestampFromUpdate) {
        this.timestampFromUpdate = timestampFromUpdate;
    }

    public long getTimeFromUpdate() {
        return timeFromUpdate;
    }

    public void setTimeFromUpdate(long timeFromUpdate) {
        this.timeFromUpdate = timeFromUpdate;
    }

    public List<RecommendPosition> getCircleRecommendList() {
        return CircleRecommendList;
    }

    public List<RecommendPosition> getCircleRecommendMapList() {
        return CircleRecommendMapList;
    }

    /**
     * Builds a fresh JSONObject each call. Any exception thrown directly in this method is logged
     * and turns the whole result into null, while the circle-list and admin-district helpers catch
     * their own exceptions, so their failures only drop their keys.
     */
    public JSONObject toJSONObject() {
        try {
            // LBSType is put as the enum constant and is written out by its name when the object
            // is turned into text. Putting a null value removes the key in org.json, so null
            // string fields are left out rather than written as JSON null; fields parsed by
            // createV2 are never null because optString falls back to an empty string.
            JSONObject jsonObject = new JSONObject();
            //city info
            jsonObject.put("LBSType", LBSType);
            jsonObject.put("CountryName", CountryName);
            jsonObject.put("CountryEName", CountryEName);
            jsonObject.put("CountryLocalName", CountryLocalName);

            jsonObject.put("CountryId", CountryId);
            jsonObject.put("ProvinceName", ProvinceName);
            jsonObject.put("ProvinceEName", ProvinceEName);
            jsonObject.put("ProvinceLocalName", ProvinceLocalName);
            jsonObject.put("ProvinceId", ProvinceId);

            jsonObject.put("DestinationID", DestinationID);

            jsonObject.put("DestinationName", DestinationName);
            // A null or empty CityEntities gives no CityEntities key at all rather than an empty
            // array. A null element in the list throws in the loop and, through the outer catch,
            // makes the method return null.
            if (CityEntities != null && CityEntities.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (CityEntity cityEntity : CityEntities) {
                    JSONObject cityEntityJsonObject = new JSONObject();
                    cityEntityJsonObject.put("CityID", cityEntity.CityID);
                    cityEntityJsonObject.put("CityName", cityEntity.CityName);
                    cityEntityJsonObject.put("CityCode", cityEntity.CityCode);
                    cityEntityJsonObject.put("CityEName", cityEntity.CityEName);
                    cityEntityJsonObject.put("CityLocalName", cityEntity.CityLocalName);
                    cityEntityJsonObject.put("DistrictID", cityEntity.DistrictID);
                    cityEntityJsonObject.put("DistrictName", cityEntity.DistrictName);
                    // The locale list is copied into a new JSONArray; a null list makes put remove
                    // the key for that entity.
                    cityEntityJsonObject.put("hiddenFrontendLocales", cityEntity.hiddenFrontendLocales == null ? null : new JSONArray(cityEntity.hiddenFrontendLocales));
                    jsonArray.put(cityEntityJsonObject);
                }
                jsonObject.put("CityEntities", jsonArray);
            }

            // current city information
            JSONObject htlCurrentCityObject = parseRecPosition(HtlCurrentCity);
            // parseRecPosition returns null only for a null position, so this key is present
            // exactly when the field is set.
            if (htlCurrentCityObject != null) {
                jsonObject.put("HtlCurrentCity", htlCurrentCityObject);
            }
            JSONObject gsCurrentCityObject = parseRecPosition(GsCurrentCity);
            if (gsCurrentCityObject != null) {
                jsonObject.put("GsCurrentCity", gsCurrentCityObject);
            }

            // time zone information
            JSONObject timeZoneObject = parseTimeZone(TimeZoneInfo);
            // Always present for a city built by createV2, because parsing gives a zeroed
            // TimeZoneInfo even when the response had no timeZoneInfo.
            if (timeZoneObject != null) {
                jsonObject.put("TimeZoneInfo", timeZoneObject);
            }

            // district position information
            JSONObject districtObject = parseDisPosition(DistrictPosition);
            // Likewise always present after createV2; inside it DistrictID is dropped when
            // districtID is null, as happens when the response had no districtPosition object.
            if (districtObject != null) {
                jsonObject.put("DistrictPosition", districtObject);
            }

            // recommended position list
            if (RecommendList != null && RecommendList.size() > 0) {
                // Null entries produce null from parseRecPosition and are skipped, so the array
                // can be shorter than the list; a null or empty list leaves the key out.
                JSONArray recommendListArray = new JSONArray();
                for (RecommendPosition recPosition : RecommendList) {
                    JSONObject recommentObject = parseRecPosition(recPosition);
                    if (recommentObject != null) {
                        recommendListArray.put(recommentObject);
                    }
                }
                jsonObject.put("RecommendList", recommendListArray);
            }

            // position map list
            if (PositionMapList != null && PositionMapList.size() > 0) {
                // Same rules as RecommendList: null entries skipped, empty or null list leaves the
                // key out.
                JSONArray recommendMapListArray = new JSONArray();
                for (RecommendPosition recPosition : PositionMapList) {
                    JSONObject recommentObject = parseRecPosition(recPosition);
                    if (recommentObject != null) {
                        recommendMapListArray.put(recommentObject);
                    }
                }
                jsonObject.put("PositionMapList", recommendMapListArray);
            }
            // recommended map list
            if (RecommendMapList != null && RecommendMapList.size() > 0) {
                // Same rules again, written under RecommendMapList.
                JSONArray recommendMapListArray = new JSONArray();
                for (RecommendPosition recPosition : RecommendMapList) {
                    JSONObject recommentObject = parseRecPosition(recPosition);
                    if (recommentObject != null) {
                        recommendMapListArray.put(recommentObject);
                    }
                }
                jsonObject.put("RecommendMapList", recommendMapListArray);
            }

            // Runs after every other key is written and catches its own failures, so a problem
            // here still returns the object built so far.
            circleRecommendListToJson(jsonObject);
            currentAdminDistrictToJson(jsonObject);

            return jsonObject;
        } catch (Exception e) {
            LocationLogUtil.e(e.toString());
        }
        return null;
    }

    /**
     * Hands back exactly what toJSONObject returns, including null when it fails.
     */
    public JSONObject toJSONObjectForHybrid() {
        return toJSONObject();
    }

    /**
     * Converts a circle recommend list to a JSON array
     */
    public JSONArray getCircleCityJSONArray(List<RecommendPosition> circleRecommendList) {
        // Converts the list passed in, not the CircleRecommendList field; returns an empty array,
        // never null, for null or empty input and skips null entries.
        JSONArray recommendMapListArray = new JSONArray();
        try {
            if (circleRecommendList != null && circleRecommendList.size() > 0) {
                for (RecommendPosition recPosition : circleRecommendList) {
                    JSONObject recommentObject = parseRecPosition(recPosition);
                    if (recommentObject != null) {
                        recommendMapListArray.put(recommentObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recommendMapListArray;
    }

    /**
     * Writes CircleRecommendList and CircleRecommendMapList unconditionally. Example: a null
     * CircleRecommendList and a CircleRecommendMapList with two positions give
     * "CircleRecommendList":[] and a two-element CircleRecommendMapList.
     */
    private void circleRecommendListToJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            JSONArray circleRecommentListArray = new JSONArray();
            if (CircleRecommendList != null && CircleRecommendList.size() > 0) {
                for (RecommendPosition cirlRecPosition : CircleRecommendList) {
                    JSONObject recommentObject = parseRecPosition(cirlRecPosition);
                    if (recommentObject != null) {
                        circleRecommentListArray.put(recommentObject);
                    }
                }
            }
            // Put even when the array is empty, unlike RecommendList and the other lists in
            // toJSONObject.
            jsonObject.put("CircleRecommendList", circleRecommentListArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try block, so a failure while writing the first list does not stop the
        // second.
        try {
            JSONArray circlereMapListArray = new JSONArray();
            if (CircleRecommendMapList != null && CircleRecommendMapList.size() > 0) {
                for (RecommendPosition cirlRecPosition : CircleRecommendMapList) {
                    JSONObject recommentObject = parseRecPosition(cirlRecPosition);
                    if (recommentObject != null) {
                        circlereMapListArray.put(recommentObject);
                    }
                }
            }
            jsonObject.put("CircleRecommendMapList", circlereMapListArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One element of cityIDList: createV2 reads it from camelCase keys (cityID, cityName and so
     * on) and toJSONObject writes it back under PascalCase keys, except hiddenFrontendLocales,
     * which keeps its name.
     */
    public static class CityEntity implements Cloneable {
        public String CityID;
        public String CityName;
        public String CityCode;
        public String CityEName;
        public String CityLocalName;
        public String DistrictID;
        public String DistrictName;
        /**
         * Starts as an empty list; createV2 replaces it with the fresh list built by
         * parseHiddenFrontendLocales.
         */
        public List<String> hiddenFrontendLocales = new ArrayList<>();

        public String getCityID() {
            return CityID;
        }

        public void setCityID(String cityID) {
            CityID = cityID;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String cityName) {
            CityName = cityName;
        }

        public String getCityCode() {
            return CityCode;
        }

        public void setCityCode(String cityCode) {
            CityCode = cityCode;
        }

        public String getCityEName() {
            return CityEName;
        }

        public void setCityEName(String cityEName) {
            CityEName = cityEName;
        }

        public String getCityLocalName() {
            return CityLocalName;
        }

        public void setCityLocalName(String cityLocalName) {
            CityLocalName = cityLocalName;
        }

        public String getDistrictID() {
            return DistrictID;
        }

        public void setDistrictID(String districtID) {
            DistrictID = districtID;
        }

        public String getDistrictName() {
            return DistrictName;
        }

        public void setDistrictName(String districtName) {
            DistrictName = districtName;
        }

        public List<String> getHiddenFrontendLocales() {
            return hiddenFrontendLocales;
        }

        public void setHiddenFrontendLocales(List<String> hiddenFrontendLocales) {
            this.hiddenFrontendLocales = hiddenFrontendLocales;
        }

        /**
         * super.clone copies fields shallowly, so on that path the clone and the original share
         * one hiddenFrontendLocales list and changes to it through either show in both; only the
         * catch branch builds a new list.
         */
        @Override
        public CityEntity clone() {
            CityEntity clone = null;
            try {
                clone = (CityEntity) super.clone();

            } catch (CloneNotSupportedException e) {
                // Copies each field by hand; a null hiddenFrontendLocales on the original leaves
                // the clone with the empty list from its constructor rather than null.
                clone = new CityEntity();
                clone.CityID = this.CityID;
                clone.CityName = this.CityName;
                clone.CityCode = this.CityCode;
                clone.CityEName = this.CityEName;
                clone.CityLocalName = this.CityLocalName;
                clone.DistrictID = this.DistrictID;
                clone.DistrictName = this.DistrictName;
                if (this.hiddenFrontendLocales != null) {
                    clone.hiddenFrontendLocales = new ArrayList<>(this.hiddenFrontendLocales);
                }
            }
            return clone;
        }
    }

    /**
     * Time Zone Information
     */
    public static class TimeZoneInfo implements Cloneable {
        /**
         * Both offsets and the ID are zero when the response carries no timeZoneInfo, since
         * parseTimeZone starts from a new instance.
         */
        public int timeZoneID;
        public String timeZoneName;
        public String timeZoneCName;
        public int utcOffSet;
        public int utcOffSetWithDst;

        public int getTimeZoneID() {
            return timeZoneID;
        }

        public void setTimeZoneID(int timeZoneID) {
            this.timeZoneID = timeZoneID;
        }

        public String getTimeZoneName() {
            return timeZoneName;
        }

        public void setTimeZoneName(String timeZoneName) {
            this.timeZoneName = timeZoneName;
        }

        public String getTimeZoneCName() {
            return timeZoneCName;
        }

        public void setTimeZoneCName(String timeZoneCName) {
            this.timeZoneCName = timeZoneCName;
        }

        public int getUtcOffSet() {
            return utcOffSet;
        }

        public void setUtcOffSet(int utcOffSet) {
            this.utcOffSet = utcOffSet;
        }

        public int getUtcOffSetWithDst() {
            return utcOffSetWithDst;
        }

        public void setUtcOffSetWithDst(int utcOffSetWithDst) {
            this.utcOffSetWithDst = utcOffSetWithDst;
        }

        /**
         * Every field is a primitive or an immutable String, so the shallow copy from super.clone
         * shares nothing that can change.
         */
        @Override
        public TimeZoneInfo clone() {
            TimeZoneInfo clone = null;
            try {
                clone = (TimeZoneInfo) super.clone();

            } catch (CloneNotSupportedException e) {
                clone = new TimeZoneInfo();
                clone.timeZoneID = this.timeZoneID;
                clone.timeZoneName = this.timeZoneName;
                clone.timeZoneCName = this.timeZoneCName;
                clone.utcOffSet = this.utcOffSet;
                clone.utcOffSetWithDst = this.utcOffSetWithDst;
            }
            return clone;
        }
    }

    /**
     * District position information
     */
    public static class DistrictPosition implements Cloneable {
        /**
         * A boxed Integer, so null marks a missing districtPosition object, while a present object
         * without a districtID key gives 0 through optInt.
         */
        public Integer districtID;
        public String districtCName;
        public String districtEName;
        public List<String> hiddenFrontendLocales = new ArrayList<>();

        public Integer getDistrictID() {
            return districtID;
        }

        public void setDistrictID(Integer districtID) {
            this.districtID = districtID;
        }

        public String getDistrictCName() {
            return districtCName;
        }

        public void setDistrictCName(String districtCName) {
            this.districtCName = districtCName;
        }

        public String getDistrictEName() {
            return districtEName;
        }

        public void setDistrictEName(String districtEName) {
            this.districtEName = districtEName;
        }

        public List<String> getHiddenFrontendLocales() {
            return hiddenFrontendLocales;
        }

        public void setHiddenFrontendLocales(List<String> hiddenFrontendLocales) {
            this.hiddenFrontendLocales = hiddenFrontendLocales;
        }

        /**
         * Same as CityEntity.clone: the super.clone path shares hiddenFrontendLocales with the
         * original, and only the catch branch copies it.
         */
        @Override
        public DistrictPosition clone() {
            DistrictPosition clone = null;
            try {
                clone = (DistrictPosition) super.clone();

            } catch (CloneNotSupportedException e) {
                clone = new DistrictPosition();
                clone.districtID = this.districtID;
                clone.districtCName = this.districtCName;
                clone.districtEName = this.districtEName;
                if (this.hiddenFrontendLocales != null) {
                    clone.hiddenFrontendLocales = new ArrayList<>(this.hiddenFrontendLocales);
                }
            }
            return clone;
        }
    }

    /**
     * Recommended position information
     */
    public static class RecommendPosition implements Cloneable {
        /**
         * Numeric fields read with optInt and strings with optString, so a missing key gives 0 or
         * "" rather than an error.
         */
        public int geoID;
        public int geoCategoryID;
        public String geoCName;
        public String geoEName;
        public String geoLocalName;
        public String key;
        public String recReason; // recommended reason
        public int subGeocategoryId; // recommended secondary classification

        public List<String> hiddenFrontendLocales = new ArrayList<>();       // front-end locales in which this position is hidden

        public int getGeoID() {
            return geoID;
        }

        public void setGeoID(int geoID) {
            this.geoID = geoID;
        }

        public int getGeoCategoryID() {
            return geoCategoryID;
        }

        public void setGeoCategoryID(int geoCategoryID) {
            this.geoCategoryID = geoCategoryID;
        }

        public String getGeoCName() {
            return geoCName;
        }

        public void setGeoCName(String geoCName) {
            this.geoCName = geoCName;
        }

        public String getGeoEName() {
            return geoEName;
        }

        public void setGeoEName(String geoEName) {
            this.geoEName = geoEName;
        }

        public String getGeoLocalName() {
            return geoLocalName;
        }

        public void setGeoLocalName(String geoLocalName) {
            this.geoLocalName = geoLocalName;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getRecReason() {
            return recReason;
        }

        public int getSubGeocategoryId() {
            return subGeocategoryId;
        }

        public List<String> getHiddenFrontendLocales() {
            return hiddenFrontendLocales;
        }

        public void setHiddenFrontendLocales(List<String> hiddenFrontendLocales) {
            this.hiddenFrontendLocales = hiddenFrontendLocales;
        }

        /**
         * Same sharing rule as the other clone methods: only the catch branch gives the clone its
         * own hiddenFrontendLocales list.
         */
        @Override
        public RecommendPosition clone() {
            RecommendPosition clone = null;
            try {
                clone = (RecommendPosition) super.clone();

            } catch (CloneNotSupportedException e) {
                clone = new RecommendPosition();
                clone.geoID = this.geoID;
                clone.geoCategoryID = this.geoCategoryID;
                clone.geoCName = this.geoCName;
                clone.geoEName = this.geoEName;
                clone.geoLocalName = this.geoLocalName;
                clone.key = this.key;

                clone.recReason = this.recReason;
                clone.subGeocategoryId = this.subGeocategoryId;
                if (this.hiddenFrontendLocales != null) {
                    clone.hiddenFrontendLocales = new ArrayList<>(this.hiddenFrontendLocales);
                }
            }
            return clone;
        }
    }

    /**
     * createV2 maps lbsType 1 to CTLBSTypeHotel and 2 to CTLBSTypeDestination; any other value,
     * including a missing key read as 0, leaves CTLBSTypeUnknown.
     */
    public enum CTLBSType {
        CTLBSTypeUnknown,
        CTLBSTypeHotel,
        CTLBSTypeDestination
    }

    /**
     * Builds a short text for logs: source, LBS type, country, province and destination, then only
     * the first CityEntity's name and ID; none of the lists or nested objects are included.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb.append("Source:" + this.source);

        sb.append("LBSType:" + this.LBSType)
                .append("\nCountryName:" + this.CountryName)
                .append(", ProvinceName:" + this.ProvinceName)
                .append("\nDestinationName:" + this.DestinationName)
                .append(", DestinationID" + this.DestinationID);

        // Appends nothing when CityEntities is null or empty.
        sb.append((this.CityEntities != null && this.CityEntities.size() > 0) ? "\nCityName:" + this.CityEntities.get(0).CityName + ", CityID:" + this.CityEntities.get(0).CityID : "");

        return sb.toString();
    }

    /**
     * Starts from the shallow super.clone copy, then replaces every list and nested object with a
     * new copy so later changes to the clone do not reach the original. Null lists become empty
     * lists and null elements are dropped; for example, a RecommendList of [a, null, b] becomes a
     * new list holding clones of a and b.
     */
    @Override
    public CTCtripCity clone() {
        CTCtripCity clone = null;
        try {
            clone = (CTCtripCity) super.clone();

        } catch (CloneNotSupportedException e) {
            // Copies only the scalar fields shown; the nested objects and lists are still filled
            // in by the block below, which runs on both paths.
            clone = new CTCtripCity();
            clone.CountryName = this.CountryName;
            clone.CountryEName = this.CountryEName;
            clone.CountryLocalName = this.CountryLocalName;
            clone.CountryId = this.CountryId;
            clone.ProvinceName = this.ProvinceName;
            clone.ProvinceEName = this.ProvinceEName;
            clone.ProvinceLocalName = this.ProvinceLocalName;
            clone.ProvinceId = this.ProvinceId;
            clone.DestinationID = this.DestinationID;
            clone.DestinationName = this.DestinationName;
            clone.LBSType = this.LBSType;
            clone.source = this.source;
        }

        if (clone != null) {
            // A new list is made even when CityEntities is null, so the clone's CityEntities is
            // never null.
            ArrayList<CityEntity> cloneCityEntities = new ArrayList<CityEntity>();
            if (CityEntities != null && CityEntities.size() > 0) {
                for (int i = 0; i < CityEntities.size(); i++) {
                    if (CityEntities.get(i) != null)
                        cloneCityEntities.add(CityEntities.get(i).clone());
                }
            }
            clone.CityEntities = cloneCityEntities;

            // A null nested object stays null in the clone, because the shallow copy or the new
            // instance already holds null there.
            if (this.TimeZoneInfo != null) clone.TimeZoneInfo = this.TimeZoneInfo.clone();

            if (this.DistrictPosition != null)
                clone.DistrictPosition = this.DistrictPosition.clone();

            if (this.HtlCurrentCity != null)
                clone.HtlCurrentCity = this.HtlCurrentCity.clone();
            if (this.GsCurrentCity != null)
                clone.GsCurrentCity = this.GsCurrentCity.clone();
            if (this.HtlCurrentAdminDistrict != null) {
                clone.HtlCurrentAdminDistrict = this.HtlCurrentAdminDistrict.clone();
            }
            if (this.GsCurrentAdminDistrict != null) {
                clone.GsCurrentAdminDistrict = this.GsCurrentAdminDistrict.clone();
            }

            // The five position lists below follow the same rule: new list, null source treated as
            // empty, null elements dropped, each remaining element cloned.
            List<RecommendPosition> cloneRecommendPositions = new ArrayList<>();
            if (RecommendList != null && RecommendList.size() > 0) {
                for (RecommendPosition recommendPosition : RecommendList) {
                    if (recommendPosition != null) {
                        cloneRecommendPositions.add(recommendPosition.clone());
                    }
                }
            }
            clone.RecommendList = cloneRecommendPositions;

            List<RecommendPosition> clonePositionPositions = new ArrayList<>();
            if (PositionMapList != null && PositionMapList.size() > 0) {
                for (RecommendPosition positionPosition : PositionMapList) {
                    if (positionPosition != null) {
                        clonePositionPositions.add(positionPosition.clone());
                    }
                }
            }
            clone.PositionMapList = clonePositionPositions;

            List<RecommendPosition> cloneRecommendMapPositions = new ArrayList<>();
            if (RecommendMapList != null && RecommendMapList.size() > 0) {
                for (RecommendPosition recommendPosition : RecommendMapList) {
                    if (recommendPosition != null) {
                        cloneRecommendMapPositions.add(recommendPosition.clone());
                    }
                }
            }
            clone.RecommendMapList = cloneRecommendMapPositions;
            // Clone recommended circle


            List<RecommendPosition> nearRecommendPositions = new ArrayList<>();
            // The circle lists are cloned the same way, so they too are never null in the clone.
            if (CircleRecommendList != null && CircleRecommendList.size() > 0) {
                for (RecommendPosition recommendPosition : CircleRecommendList) {
                    if (recommendPosition != null) {
                        nearRecommendPositions.add(recommendPosition.clone());
                    }
                }
            }
            clone.CircleRecommendList = nearRecommendPositions;

            List<RecommendPosition> nearrecommendMapPositions = new ArrayList<>();
            if (CircleRecommendMapList != null && CircleRecommendMapList.size() > 0) {
                for (RecommendPosition recommendPosition : CircleRecommendMapList) {
                    if (recommendPosition != null) {
                        nearrecommendMapPositions.add(recommendPosition.clone());
                    }
                }
            }
            clone.CircleRecommendMapList = nearrecommendMapPositions;


        }

        return clone;
    }

    /**
     * Parses the city out of a whole lBS response (the JSON CTLocationRequestCtripCity gets):
     * null unless its resultCode is 1 and it carries ctripPOIInfo, or when it is not JSON.
     */
    public static CTCtripCity create(String response) {
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject responseJson = new JSONObject(response);
            // optInt gives 0 when resultCode is missing, so such a response is rejected; for
            // example resultCode 0 returns null, and only 1 continues.
            if (responseJson.optInt("resultCode") != 1) {
                return null;
            }
            JSONObject cityJson = responseJson.optJSONObject("ctripPOIInfo");
            if (cityJson == null) {
                return null;
            }
            // htlCurrentCity and gsCurrentCity are read from the top level of the response, while
            // every other field comes from inside ctripPOIInfo.
            CTCtripCity city = createV2(cityJson, responseJson.optJSONObject("htlCurrentCity"), responseJson.optJSONObject("gsCurrentCity"));
            JSONObject htlAdminDistrict = responseJson.optJSONObject("htlCurrentAdminDistrict");
            JSONObject gsAdminDistrict = responseJson.optJSONObject("gsCurrentAdminDistrict");
            // Missing admin-district objects become "", which parseCurrentAdminDistrict skips; if
            // createV2 returned null, that method returns at once and create returns null too.
            parseCurrentAdminDistrict(city, htlAdminDistrict == null ? "" : htlAdminDistrict.toString(), gsAdminDistrict == null ? "" : gsAdminDistrict.toString());
            return city;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parse city information
     */
    public static CTCtripCity createV2(JSONObject cityJson, JSONObject htlRecJsonObject, JSONObject gsRecJsonObject) {


        // Returns null for a null cityJson, and also when anything in the body throws, after
        // logging it.
        if (cityJson == null) {
            return null;
        }

        CTCtripCity city = null;
        try {
            // The new instance starts with LBSType CTLBSTypeUnknown and source "sdk".
            city = new CTCtripCity();

            int lbsType = cityJson.optInt("lbsType");

            // Only 1 and 2 change LBSType; every other value keeps the default set by the field
            // initialiser.
            if (lbsType == 1) {
                city.LBSType = CTLBSType.CTLBSTypeHotel;
            } else if (lbsType == 2) {
                city.LBSType = CTLBSType.CTLBSTypeDestination;
            }

            // optString returns "" for missing keys, so these fields are never null after parsing.
            // Note the renames: country becomes CountryName, province becomes ProvinceName, and
            // districtID and districtName become DestinationID and DestinationName.
            city.CountryName = cityJson.optString("country");
            city.CountryEName = cityJson.optString("countryEName");
            city.CountryLocalName = cityJson.optString("countryLocalName");
            city.CountryId = cityJson.optString("countryId");
            city.ProvinceName = cityJson.optString("province");
            city.ProvinceEName = cityJson.optString("provinceEName");
            city.ProvinceLocalName = cityJson.optString("provinceLocalName");
            city.ProvinceId = cityJson.optString("provinceId");
            city.DestinationID = cityJson.optString("districtID");
            city.DestinationName = cityJson.optString("districtName");

            JSONArray cityIDListArray = cityJson.optJSONArray("cityIDList");
            // Always a new list, empty when cityIDList is missing or is not an array. Elements
            // that are not objects are skipped; for example [{"cityID":"2"}, 5] gives one entity
            // with CityID "2" and "" in its other string fields.
            city.CityEntities = new ArrayList<>();
            if (cityIDListArray != null && cityIDListArray.length() > 0) {
                for (int i = 0; i < cityIDListArray.length(); i++) {
                    JSONObject cityEntry = cityIDListArray.optJSONObject(i);
                    if (cityEntry != null) {
                        CityEntity cityEntity = new CityEntity();
                        cityEntity.CityID = cityEntry.optString("cityID");
                        cityEntity.CityName = cityEntry.optString("cityName");
                        cityEntity.CityCode = cityEntry.optString("cityCode");
                        cityEntity.CityEName = cityEntry.optString("cityEName");
                        cityEntity.CityLocalName = cityEntry.optString("cityLocalName");
                        cityEntity.DistrictID = cityEntry.optString("districtID");
                        cityEntity.DistrictName = cityEntry.optString("districtName");
                        cityEntity.hiddenFrontendLocales = parseHiddenFrontendLocales(cityEntry);
                        city.CityEntities.add(cityEntity);
                    }
                }
            }

            // Time Zone Information
            JSONObject timeZoneObj = cityJson.optJSONObject("timeZoneInfo");
            // parseTimeZone never returns null, so TimeZoneInfo is always set, with zeros and
            // empty names when timeZoneInfo is absent.
            city.TimeZoneInfo = parseTimeZone(timeZoneObj);

            // district position information
            JSONObject disPosition = cityJson.optJSONObject("districtPosition");
            // Also never null: a missing districtPosition gives an instance with null districtID
            // and names and an empty locale list.
            city.DistrictPosition = parseDisPosition(disPosition);

            // current cities
            city.HtlCurrentCity = parseRecPosition(htlRecJsonObject);
            // These two current-city fields stay null when their object is null, because
            // parseRecPosition returns null for null input.
            city.GsCurrentCity = parseRecPosition(gsRecJsonObject);

            // recommended position list
            JSONArray recommendList = cityJson.optJSONArray("recommendList");
            // Each list is created before reading, so it is non-null even when its array is
            // absent.
            city.RecommendList = new ArrayList<>();
            if (recommendList != null && recommendList.length() > 0) {
                for (int i = 0; i < recommendList.length(); i++) {
                    JSONObject positionJson = recommendList.optJSONObject(i);
                    RecommendPosition position = parseRecPosition(positionJson);
                    if (position != null) {
                        city.RecommendList.add(position);
                    }
                }
            }

            // position map list
            JSONArray positionMapList = cityJson.optJSONArray("positionMapList");
            // Same pattern as RecommendList, read from positionMapList.
            city.PositionMapList = new ArrayList<>();
            if (positionMapList != null && positionMapList.length() > 0) {
                for (int i = 0; i < positionMapList.length(); i++) {
                    JSONObject positionJson = positionMapList.optJSONObject(i);
                    RecommendPosition position = parseRecPosition(positionJson);
                    if (position != null) {
                        city.PositionMapList.add(position);
                    }
                }
            }
            // recommended map list
            JSONArray recommendMapList = cityJson.optJSONArray("recommendMapList");
            // Same pattern again, read from recommendMapList.
            city.RecommendMapList = new ArrayList<>();
            if (recommendMapList != null && recommendMapList.length() > 0) {
                for (int i = 0; i < recommendMapList.length(); i++) {
                    JSONObject positionJson = recommendMapList.optJSONObject(i);
                    RecommendPosition position = parseRecPosition(positionJson);
                    if (position != null) {
                        city.RecommendMapList.add(position);
                    }
                }
            }
            //parse circle Recommend List
            parseCircleRecommendList(cityJson, city);
            // The circle lists are parsed in their own try blocks, so a failure there does not
            // discard the city being returned.
            return city;

        } catch (Exception e) {
            LocationLogUtil.e(e.toString());
        }
        return null;
    }

    //parse circle Recommend List
    private static void parseCircleRecommendList(JSONObject cityJson, CTCtripCity city) {
        // Leaves the city unchanged when either argument is null.
        if (cityJson == null || city == null) {
            return;
        }
        try {
            JSONArray circleRecommendLists = cityJson.optJSONArray("circleRecommendList");
            // Created before the loop, so if an element fails partway through, the list keeps the
            // positions added before it and is still non-null.
            city.CircleRecommendList = new ArrayList<>();

            if (circleRecommendLists != null && circleRecommendLists.length() > 0) {
                for (int i = 0; i < circleRecommendLists.length(); i++) {
                    JSONObject positionJson = circleRecommendLists.optJSONObject(i);
                    RecommendPosition position = parseRecPosition(positionJson);
                    if (position != null) {
                        city.CircleRecommendList.add(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray circleRecommendMapLists = cityJson.optJSONArray("circleRecommendMapList");
            // A separate try block, so the map list is still parsed when the first list fails.
            city.CircleRecommendMapList = new ArrayList<>();

            if (circleRecommendMapLists != null && circleRecommendMapLists.length() > 0) {
                for (int i = 0; i < circleRecommendMapLists.length(); i++) {
                    JSONObject positionJson = circleRecommendMapLists.optJSONObject(i);
                    RecommendPosition position = parseRecPosition(positionJson);
                    if (position != null) {
                        city.CircleRecommendMapList.add(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse district position information
     */
    private static DistrictPosition parseDisPosition(JSONObject jsonObject) {
        // Never returns null, which is why createV2 always has a DistrictPosition to store.
        DistrictPosition disPosition = new DistrictPosition();
        if (jsonObject != null) {
            disPosition.districtID = jsonObject.optInt("districtID");
            disPosition.districtCName = jsonObject.optString("districtCName");
            disPosition.districtEName = jsonObject.optString("districtEName");
            // An empty list when the object has no hiddenFrontendLocales array.
            disPosition.hiddenFrontendLocales = parseHiddenFrontendLocales(jsonObject);
        }
        return disPosition;
    }

    /**
     * parse HiddenFrontendLocales List
     */
    private static List<String> parseHiddenFrontendLocales(JSONObject jsonObject) {
        // Always returns a new, non-null list: a missing or empty array gives an empty list, and
        // if reading an element throws, the list keeps the entries read before it.
        List<String> list = new ArrayList<>();
        if (jsonObject != null) {
            try {
                JSONArray hiddenFrontendLocales = jsonObject.optJSONArray("hiddenFrontendLocales");
                if (hiddenFrontendLocales != null && hiddenFrontendLocales.length() > 0) {
                    for (int j = 0; j < hiddenFrontendLocales.length(); j++) {
                        list.add(hiddenFrontendLocales.getString(j));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Parse a recommended position from a JSON object
     */
    private static RecommendPosition parseRecPosition(JSONObject jsonObject) {
        // Returns null only for null input; missing keys give 0 or "", and the explicit fallbacks
        // for recReason and subGeocategoryId match those defaults.
        RecommendPosition position = null;
        if (jsonObject != null) {
            position = new RecommendPosition();
            position.geoID = jsonObject.optInt("geoID");
            position.geoCategoryID = jsonObject.optInt("geoCategoryID");
            position.geoCName = jsonObject.optString("geoCName");
            position.geoEName = jsonObject.optString("geoEName");
            position.geoLocalName = jsonObject.optString("geoLocalName");
            position.key = jsonObject.optString("key");
            position.recReason = jsonObject.optString("recReason", "");
            position.subGeocategoryId = jsonObject.optInt("subGeocategoryId", 0);
            position.hiddenFrontendLocales = parseHiddenFrontendLocales(jsonObject);
        }
        return position;
    }

    /**
     * Parse time zone information
     */
    private static TimeZoneInfo parseTimeZone(JSONObject jsonObject) {
        // Never returns null; a null input yields zero IDs and offsets and null names.
        TimeZoneInfo timeZone = new TimeZoneInfo();
        if (jsonObject != null) {
            timeZone.timeZoneID = jsonObject.optInt("timeZoneID");
            timeZone.timeZoneName = jsonObject.optString("timeZoneName");
            timeZone.timeZoneCName = jsonObject.optString("timeZoneCName");
            timeZone.utcOffSet = jsonObject.optInt("utcOffSet");
            timeZone.utcOffSetWithDst = jsonObject.optInt("utcOffSetWithDst");
        }
        return timeZone;
    }

    /**
     * Called only from toJSONObject with the object it is building. Each admin-district key is
     * written only when its field is set.
     */
    private void currentAdminDistrictToJson(JSONObject jsonObject) {
        try {
            JSONObject htlCurrentAdminDistrict = parseRecPosition(HtlCurrentAdminDistrict);
            if (htlCurrentAdminDistrict != null) {
                jsonObject.put("HtlCurrentAdminDistrict", htlCurrentAdminDistrict);
            }
            JSONObject gsCurrentAdminDistrict = parseRecPosition(GsCurrentAdminDistrict);
            if (gsCurrentAdminDistrict != null) {
                jsonObject.put("GsCurrentAdminDistrict", gsCurrentAdminDistrict);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * parse Current Admin District
     */
    public static void parseCurrentAdminDistrict(CTCtripCity ctCtripCity, String htlAdminDis, String gsAdminDis) {
        // Each string is parsed in its own try block, so invalid JSON in one leaves that field
        // unchanged without stopping the other, and an empty string skips it entirely. As a public
        // method it can also update a city that already exists.
        if (ctCtripCity == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(htlAdminDis)) {
                JSONObject htlJsonObject = new JSONObject(htlAdminDis);
                ctCtripCity.HtlCurrentAdminDistrict = parseRecPosition(htlJsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(gsAdminDis)) {
                JSONObject htlJsonObject = new JSONObject(gsAdminDis);
                ctCtripCity.GsCurrentAdminDistrict = parseRecPosition(htlJsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialising counterpart of the JSONObject overload: null input gives null, which makes
     * toJSONObject leave out DistrictPosition.
     */
    private static JSONObject parseDisPosition(DistrictPosition disPosition) {
        JSONObject jsonObject = null;
        if (disPosition != null) {
            try {
                JSONObject districtObject = new JSONObject();
                // A null districtID makes put remove the key, so DistrictID is absent rather than
                // JSON null.
                districtObject.put("DistrictID", disPosition.districtID);
                districtObject.put("DistrictCName", disPosition.districtCName);
                districtObject.put("DistrictEName", disPosition.districtEName);
                districtObject.put("hiddenFrontendLocales", disPosition.hiddenFrontendLocales == null ? null : new JSONArray(disPosition.hiddenFrontendLocales));
                jsonObject = districtObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * The three int fields are always written; a null name is dropped by put.
     */
    private static JSONObject parseTimeZone(TimeZoneInfo timeZoneInfo) {
        JSONObject jsonObject = null;
        if (timeZoneInfo != null) {
            try {
                JSONObject timeZoneObject = new JSONObject();
                timeZoneObject.put("TimeZoneID", timeZoneInfo.timeZoneID);
                timeZoneObject.put("TimeZoneName", timeZoneInfo.timeZoneName);
                timeZoneObject.put("TimeZoneCName", timeZoneInfo.timeZoneCName);
                timeZoneObject.put("UtcOffSet", timeZoneInfo.utcOffSet);
                timeZoneObject.put("UtcOffSetWithDst", timeZoneInfo.utcOffSetWithDst);
                jsonObject = timeZoneObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Mirror of the parsing overload, but with PascalCase keys such as GeoID where parsing reads
     * geoID; only hiddenFrontendLocales keeps the same name on both sides.
     */
    private static JSONObject parseRecPosition(RecommendPosition position) {
        JSONObject jsonObject = null;
        if (position != null) {
            try {
                JSONObject positionObject = new JSONObject();
                positionObject.put("GeoID", position.geoID);
                positionObject.put("GeoCategoryID", position.geoCategoryID);
                positionObject.put("GeoCName", position.geoCName);
                positionObject.put("GeoEName", position.geoEName);
                positionObject.put("GeoLocalName", position.geoLocalName);
                positionObject.put("Key", position.key);
                positionObject.put("RecReason", position.recReason);
                positionObject.put("SubGeocategoryId", position.subGeocategoryId);

                // A null locale list removes the key; otherwise the list is copied into a new
                // JSONArray.
                positionObject.put("hiddenFrontendLocales", position.hiddenFrontendLocales == null ? null : new JSONArray(position.hiddenFrontendLocales));
                jsonObject = positionObject;

            } catch (JSONException e) {
                // On failure this returns null, so the caller either skips the entry or leaves the
                // key out.
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

}
