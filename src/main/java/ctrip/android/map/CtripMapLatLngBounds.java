/*
 * Holds a lat/lng rectangle given by its northeast and southwest corners. contains and getCenter
 * convert the corners, and the query point, to BD09 with convertBD02LatLng and leave the geometry
 * to Baidu's LatLngBounds. Converting can change the stored objects, because a null or UNKNOWN
 * type is rewritten as GCJ02. In a Parcel the northeast corner is written before the southwest
 * one.
 */
package ctrip.android.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import ctrip.geo.convert.GeoType;

import java.io.Serializable;

public class CtripMapLatLngBounds implements Parcelable, Serializable {
    public CtripMapLatLng northeast;
    public CtripMapLatLng southwest;

    public CtripMapLatLngBounds() {
    }

    public CtripMapLatLngBounds(CtripMapLatLng northeast, CtripMapLatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    public CtripMapLatLng getNortheast() {
        return northeast;
    }

    public void setNortheast(CtripMapLatLng northeast) {
        this.northeast = northeast;
    }

    public CtripMapLatLng getSouthwest() {
        return southwest;
    }

    public void setSouthwest(CtripMapLatLng southwest) {
        this.southwest = southwest;
    }

    public boolean contains(CtripMapLatLng latLng) {
        // Returns false when the point or either corner is null.
        if (latLng != null && northeast != null && southwest != null) {
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(northeast.convertBD02LatLng())
                    .include(southwest.convertBD02LatLng())
                    .build();
            // All three points are compared in BD09, whatever systems they were tagged with.
            return bounds.contains(latLng.convertBD02LatLng());
        }
        return false;
    }

    public CtripMapLatLng getCenter() {
        if (northeast != null && southwest != null) {
            LatLng center = new LatLngBounds.Builder()
                    .include(northeast.convertBD02LatLng())
                    .include(southwest.convertBD02LatLng())
                    .build()
                    .getCenter();
            if (center != null) {
                // The center is always tagged BD09, even when both corners are, for example,
                // GCJ02.
                return new CtripMapLatLng(GeoType.BD09, center.latitude, center.longitude);
            }
        }
        // Returns null when a corner is missing or the builder gives no center.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null corner is written as null and read back as null.
        dest.writeParcelable(northeast, flags);
        dest.writeParcelable(southwest, flags);
    }

    public CtripMapLatLngBounds(Parcel source) {
        // Reads the corners in the order they were written, using CtripMapLatLng's class loader.
        this.northeast = source.readParcelable(CtripMapLatLng.class.getClassLoader());
        this.southwest = source.readParcelable(CtripMapLatLng.class.getClassLoader());
    }

    public static final Parcelable.Creator<CtripMapLatLngBounds> CREATOR = new Creator<CtripMapLatLngBounds>() {
        @Override
        public CtripMapLatLngBounds createFromParcel(Parcel source) {
            return new CtripMapLatLngBounds(source);
        }

        @Override
        public CtripMapLatLngBounds[] newArray(int size) {
            return new CtripMapLatLngBounds[size];
        }
    };
}
