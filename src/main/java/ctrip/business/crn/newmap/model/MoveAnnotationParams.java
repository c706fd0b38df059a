/*
 * Describes an annotation move: an animation time and an ordered list of places, each with a
 * position, an angle and a coordinate system name.
 */
package ctrip.business.crn.newmap.model;

import ctrip.foundation.ProguardKeep;
import ctrip.geo.convert.GeoType;

import java.util.List;

@ProguardKeep
public class MoveAnnotationParams {

    public int animationTime;
    public List<Place> places;

    @ProguardKeep
    public static class Place {
        public String type;
        public double lng;
        public double lat;
        public int angle;

        /**
         * Returns the parsed GeoType, not the raw string field. Matching ignores case, so "GCJ02"
         * gives GCJ02, while null or any other name gives UNKNOWN.
         */
        public GeoType getType() {
            if ("gcj02".equalsIgnoreCase(type)) {
                return GeoType.GCJ02;
            } else if ("wgs84".equalsIgnoreCase(type)) {
                return GeoType.WGS84;
            } else if ("bd09".equalsIgnoreCase(type)) {
                return GeoType.BD09;
            } else {
                return GeoType.UNKNOWN;
            }
        }
    }

}
