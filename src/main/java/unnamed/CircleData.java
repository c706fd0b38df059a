package unnamed;

import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.foundation.ProguardKeep;

/**
 * A circle as the Google web map draws it (drawCircles): center, radius in metres and style.
 */
@ProguardKeep
public class CircleData {
    public String identify;
    public CAdapterGoogleCoordinate center;
    public double radius;
    public String strokeColor;
    public double strokeOpacity;
    public double strokeWeight;
    public String fillColor;
    public double fillOpacity;
    public int zIndex;
}
