// Stand-in for the Baidu Map SDK's com.baidu.mapapi.utils.SpatialRelationUtil (no registry serves the SDK).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Point-in-shape tests on coordinates. */
public class SpatialRelationUtil {

    /** Whether the point lies inside the polygon (ray casting; a point on an edge counts as inside). */
    public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng point) {
        if (polygon == null || point == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        int n = polygon.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            if (a == null || b == null) {
                continue;
            }
            double cross = (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    - (b.latitude - a.latitude) * (point.longitude - a.longitude);
            if (cross == 0
                    && point.longitude >= Math.min(a.longitude, b.longitude) && point.longitude <= Math.max(a.longitude, b.longitude)
                    && point.latitude >= Math.min(a.latitude, b.latitude) && point.latitude <= Math.max(a.latitude, b.latitude)) {
                return true;
            }
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)) {
                double lng = (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude;
                if (point.longitude < lng) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }
}
