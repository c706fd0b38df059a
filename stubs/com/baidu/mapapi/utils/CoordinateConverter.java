// Stand-in for the Baidu Map SDK's com.baidu.mapapi.utils.CoordinateConverter (no registry serves the SDK).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** Without the Baidu engine no conversion is made: convert() answers null. */
public class CoordinateConverter {

    public enum CoordType {
        GPS,
        COMMON
    }

    private CoordType from;
    private LatLng coord;

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    public LatLng convert() {
        return null;
    }
}
