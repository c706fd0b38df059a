package unnamed;

import java.util.List;

import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.foundation.ProguardKeep;

/**
 * A polygon as the Google web map draws it (drawPolygons).
 */
@ProguardKeep
public class PolygonData {
    public String identify;
    public List<CAdapterGoogleCoordinate> coordinates;
    /**
     * The colors are "#RRGGBB" with no alpha. Each opacity carries the alpha instead, from 0 to 1.
     */
    public String strokeColor;
    public double strokeOpacity;
    public double strokeWeight;
    public String fillColor;
    public double fillOpacity;
    public int zIndex;
}
