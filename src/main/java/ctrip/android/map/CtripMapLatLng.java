/*
 * Holds a latitude and longitude tagged with a GeoType coordinate system, and converts between
 * BD09, GCJ02 and WGS84 through CoordinateConverter2. convertBD02LatLng returns a new Baidu LatLng
 * and leaves the numbers unchanged. The other convert methods rewrite the latitude, longitude and
 * type in place. The first three convert methods treat a null or UNKNOWN type as GCJ02 and store
 * that back in the field. The Parcel form writes the type ordinal and then the two doubles, and
 * equals and hashCode use all three fields.
 */
package ctrip.android.map;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
import ctrip.geo.convert.ConvertResult;
import ctrip.geo.convert.CoordinateConverter2;
import ctrip.geo.convert.GeoPoint;
import ctrip.geo.convert.GeoType;

import java.io.Serializable;
import java.util.Objects;

public class CtripMapLatLng implements Parcelable, Serializable {
    private double latitude;
    private double longitude;
    private GeoType coordinateType;
    private Wgs84Coordinate coordinate_wgs84;
    private Gcj02Coordinate coordinate_gcj02;

    public static class Wgs84Coordinate{

    }

    public static class Gcj02Coordinate{

    }

    public Gcj02Coordinate getCoordinate_gcj02() {
        return null;
    }

    public void setCoordinate_gcj02(Gcj02Coordinate coordinate_gcj02) {

    }

    public Wgs84Coordinate getCoordinate_wgs84() {
        return null;
    }

    public void setCoordinate_wgs84(Wgs84Coordinate coordinate_wgs84) {

    }

    /**
     * Matches the GeoType names without regard to case. Any other string, including null, gives
     * UNKNOWN.
     */
    public static GeoType getMapTypeFromString(String coordinateType) {
        if (GeoType.BD09.getName().equalsIgnoreCase(coordinateType)) {
            return GeoType.BD09;
        }
        if (GeoType.GCJ02.getName().equalsIgnoreCase(coordinateType)) {
            return GeoType.GCJ02;
        }
        if (GeoType.WGS84.getName().equalsIgnoreCase(coordinateType)) {
            return GeoType.WGS84;
        }
        return GeoType.UNKNOWN;
    }

    /**
     * Returns fixed lowercase names. A null argument fails in the switch with a
     * NullPointerException.
     */
    public static String getStringFromMapType(@NonNull GeoType coordinateType) {
        switch (coordinateType) {
            case BD09 :
                return "bd09";
            case GCJ02 :
                return "gcj02";
            case WGS84 :
                return "wgs84";
            default :
                return "unknown";
        }
    }

    public CtripMapLatLng(GeoType coordinateType, double latitude, double longitude) {
        this.coordinateType = coordinateType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Leaves both coordinates at 0.0 and the type null.
     */
    public CtripMapLatLng() {
    }

    public LatLng convertBD02LatLng() {
        // Even though this method returns a new object, it writes GCJ02 into this object's type
        // when the type was null or UNKNOWN.
        if (coordinateType == null || coordinateType == GeoType.UNKNOWN) {
            coordinateType = GeoType.GCJ02;//假定未知类型是gcj02坐标系
        }

        // For example, a GCJ02 point is converted to BD09. If the converter returns no point, the
        // unconverted numbers are returned instead.
        if (coordinateType == GeoType.GCJ02 ||
                coordinateType == GeoType.WGS84) {

            ConvertResult result = CoordinateConverter2.convert(latitude, longitude, coordinateType, GeoType.BD09);

            if (result.point != null) {
                GeoPoint geoPoint = result.point;
                return new LatLng(geoPoint.latitude, geoPoint.longitude);
            }
        }
        // Also reached when the type is already BD09, in which case the numbers are passed through
        // unchanged.
        return new LatLng(latitude, longitude);
    }

    //若只需要把原始坐标系转成GCJ02，请使用这个接口
    public void convertGCJ02LatLng() {
        if (coordinateType == null || coordinateType == GeoType.UNKNOWN) {
            coordinateType = GeoType.GCJ02;//假定未知类型是gcj02坐标系
        }

        // A point already in GCJ02 is left as it is.
        if (coordinateType == GeoType.BD09 ||
                coordinateType == GeoType.WGS84) {

            ConvertResult result = CoordinateConverter2.convert(latitude, longitude, coordinateType, GeoType.GCJ02);

            if (result.point != null) {
                GeoPoint geoPoint = result.point;
                this.latitude = geoPoint.latitude;
                this.longitude = geoPoint.longitude;
                // The new type is taken from the converter's point rather than set to GCJ02
                // directly.
                this.coordinateType = geoPoint.geoType;
            }
        }
    }

    /**
     * 判断坐标是否位于境内；若位于境内，转成火星坐标系(GCJ02)，否则转成WGS84坐标系
     */
    public void convertWGS84LatLng() {
        if (coordinateType == null || coordinateType == GeoType.UNKNOWN) {
            coordinateType = GeoType.GCJ02;
        }
        //In mainland China use GCJ02, else use WGS84.
        GeoType geoType = GeoType.WGS84;
        // CTCoordinate2D takes longitude first. The target is chosen from the current, unconverted
        // numbers: a BD09 point inside the mainland goes to GCJ02, and one outside goes to WGS84.
        if (CTLocationUtil.isMainlandLocation(new CTCoordinate2D(longitude, latitude))) {
            geoType = GeoType.GCJ02;
        }

        // Nothing to do when the point is already in the chosen target system.
        if (coordinateType == geoType) return;

        ConvertResult result = CoordinateConverter2.convert(latitude, longitude, coordinateType, geoType);

        if (result.point != null) {
            GeoPoint geoPoint = result.point;
            this.latitude = geoPoint.latitude;
            this.longitude = geoPoint.longitude;
            this.coordinateType = geoPoint.geoType;
        }
    }

    //优先使用转换到GCJ02和WGS84的接口函数
    public void convetTypeLatLng(GeoType geoType) {
        // A null type is passed on as UNKNOWN. Like the other convert methods, coordinateType
        // is updated together with the numbers.
        if (coordinateType == null)
            coordinateType = GeoType.UNKNOWN;
        // A null target is ignored, and so is a point already in the target system.
        if (geoType != null && coordinateType != geoType) {
            ConvertResult result = CoordinateConverter2.convert(latitude, longitude, coordinateType, geoType);
            if (result != null) {
                GeoPoint geoPoint = result.point;
                if (geoPoint != null) {
                    this.latitude = geoPoint.latitude;
                    this.longitude = geoPoint.longitude;
                    this.coordinateType = geoPoint.geoType;
                }
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public GeoType getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(GeoType coordinateType) {
        this.coordinateType = coordinateType;
    }

    /**
     * Changes only the numbers; the coordinate type stays as it was.
     */
    public void setLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // A null type prints as an empty string.
        return "CtripMapLatLng{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", coordinateType=" + (coordinateType != null ? coordinateType.getName() : "") +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null type. The ordinal depends on GeoType's declaration order, so the writer
        // and the reader must use the same enum.
        dest.writeInt(this.coordinateType == null ? -1 : this.coordinateType.ordinal());
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public CtripMapLatLng(Parcel in) {
        int tmpCoordinateType = in.readInt();
        // Reads the fields in the same order writeToParcel wrote them: type, latitude, then
        // longitude.
        this.coordinateType = tmpCoordinateType == -1 ? null : GeoType.values()[tmpCoordinateType];
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Creator<CtripMapLatLng> CREATOR = new Creator<CtripMapLatLng>() {
        @Override
        public CtripMapLatLng createFromParcel(Parcel source) {
            return new CtripMapLatLng(source);
        }

        @Override
        public CtripMapLatLng[] newArray(int size) {
            return new CtripMapLatLng[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CtripMapLatLng that = (CtripMapLatLng) o;
        // Double.compare treats two NaN values as equal and treats 0.0 and -0.0 as different. The
        // type is compared by identity.
        if (Double.compare(that.latitude, this.latitude) != 0) return false;
        if (Double.compare(that.longitude, this.longitude) != 0) return false;
        return this.coordinateType == that.coordinateType;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so the two stay consistent.
        return Objects.hash(latitude, longitude, coordinateType);
    }
}
