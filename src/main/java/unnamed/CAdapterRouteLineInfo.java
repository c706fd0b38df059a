package unnamed;

import java.util.List;

/**
 * One route found by a route search: its path points, its length in metres and its duration in
 * seconds.
 */
public class CAdapterRouteLineInfo {
    /**
     * points is null until setPoints is called; distance and duration default to 0.
     */
    private List<AdapterLatLng> points;
    private double distance;
    private double duration;

    /**
     * Returns the list as it was set, not a copy.
     */
    public List<AdapterLatLng> getPoints() {
        return points;
    }

    public void setPoints(List<AdapterLatLng> points) {
        this.points = points;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}
