package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * A route search: from start to end, by routeType ("DRIVING", "WALKING" or "TRANSIT").
 */
@ProguardKeep
public class RouteParams {
    /**
     * Public fields may be set directly. RouteSearcher compares routeType ignoring case, so
     * "driving" also works.
     */
    public String routeType;
    public AdapterLatLng start;
    public AdapterLatLng end;

    public String getRouteType() {
        return routeType;
    }

    public AdapterLatLng getStart() {
        return start;
    }

    public AdapterLatLng getEnd() {
        return end;
    }

    @Override
    public String toString() {
        // RouteSearcher puts this text into its "Illegal parameters" failure message.
        return "RouteParams{routeType='" + routeType + "', start=" + start + ", end=" + end + '}';
    }
}
