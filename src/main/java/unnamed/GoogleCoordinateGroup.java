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
}
