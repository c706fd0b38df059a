/*
 * Turns a route response shaped as legs of steps of path coordinates into one
 * CAdapterRouteLineInfo polyline. Only the first leg is read. Its step paths are flattened in
 * order into AdapterLatLng points and paired with that leg's distance and duration.
 */
package ctrip.android.map.adapter.google.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdapterLatLng;
import unnamed.CAdapterRouteLineInfo;

public class CAdapterGoogleRouteResultModel implements Serializable {
    public List<Legs> legs;

    /**
     * Returns null when legs is null or empty, when the first leg is null, or when no points are
     * collected. A missing distance or duration becomes 0. Example: steps whose paths hold 3 and 2
     * coordinates give a 5-point line in step order. legs.steps and each step.path are iterated
     * directly, so they are expected to be non-null.
     */
    public CAdapterRouteLineInfo toCAdapterRouteLineInfo() {
        CAdapterRouteLineInfo routeLineInfo = new CAdapterRouteLineInfo();
        List<AdapterLatLng> lineList = new ArrayList<>();
        Legs legs = null;
        if (this.legs != null && this.legs.size() > 0) {
            legs = this.legs.get(0);
        }
        if (legs == null) {
            return null;
        }

        double distance = legs.distance != null ? legs.distance.value : 0;
        double duration = legs.duration != null ? legs.duration.value : 0;
        for (Steps step : legs.steps) {
            for (CAdapterGoogleCoordinate path : step.path) {
                AdapterLatLng point = path.convertCAdapterMapCoordinate();
                lineList.add(point);
            }
        }

        if (lineList.size() > 0) {
            routeLineInfo.setPoints(lineList);
            routeLineInfo.setDistance(distance);
            routeLineInfo.setDuration(duration);
            return routeLineInfo;
        }

        return null;
    }

    /**
     * These nested types follow the response shape. Distance and Duration each hold one value,
     * copied unchanged into the route info.
     */
    public static class Legs implements Serializable {
        public Distance distance;
        public Duration duration;
        public List<Steps> steps;
    }

    public static class Distance implements Serializable {
        public double value;
    }

    public static class Duration implements Serializable {
        public double value;
    }

    public static class Steps implements Serializable {
        public List<CAdapterGoogleCoordinate> path;
    }
}
