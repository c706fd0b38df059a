package unnamed;

import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.foundation.ProguardKeep;

import java.util.List;

/**
 * Public fields only, kept by ProguardKeep: Google coordinates with title and distance.
 */
@ProguardKeep
public class GoogleCoordinateGroup extends BaseMapPoint {
    public List<CAdapterGoogleCoordinate> coordinates;
    public double distance;
    public String title;
    public boolean selected;
    /**
     * As a polyline drawn by the web map: its id, CSS colour, opacity, width and stacking order.
     */
    public String identify;
    public String color;
    public double opacity = 1.0d;
    public double width;
    public int zIndex;
}
