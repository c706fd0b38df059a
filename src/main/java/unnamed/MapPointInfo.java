/*
 * Plain holder for a named map point with a Google-adapter coordinate, a radius and a level,
 * filled through public fields or the matching setters.
 */
package unnamed;

import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class MapPointInfo {
    public String name;
    /**
     * Boxed types let radius and level stay null when not set.
     */
    public Float radius;
    public CAdapterGoogleCoordinate coordinate;
    public Integer level;

    public void setRadius(Float radius) {
        this.radius = radius;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setCoordinate(CAdapterGoogleCoordinate cAdapterGoogleCoordinate) {
        this.coordinate = cAdapterGoogleCoordinate;
    }

    public void setName(String name) {
        this.name = name;
    }
}
