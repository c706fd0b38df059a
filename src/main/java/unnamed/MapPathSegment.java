/*
 * Holds a list of map coordinates with the start and end float values that bound it. The getters
 * return the stored fields, and the list is kept by reference.
 */
package unnamed;

import ctrip.android.map.CtripMapLatLng;

import java.util.List;

public class MapPathSegment {
    public float start;
    public float end;
    public List<CtripMapLatLng> points;

    public MapPathSegment(float start, float end, List<CtripMapLatLng> points) {
        this.start = start;
        this.end = end;
        this.points = points;
    }

    public float getStartValue() {
        return start;
    }

    public float getEndValue() {
        return end;
    }

    public List<CtripMapLatLng> getPoints() {
        return points;
    }
}
