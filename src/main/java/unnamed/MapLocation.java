/*
 * A mutable map point whose coordinates, display flags and place details are public fields.
 * visible starts true, and the other fields keep Java defaults until they are assigned.
 */
package unnamed;

import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class MapLocation extends BaseMapPoint {
    public double latitude;
    public double longitude;
    public String name;
    public int zoomLevel;
    public boolean visible = true;
    public boolean selected;
    public CAdapterGoogleCoordinate googleCoordinate;
    public String address;
    public int type;
    public float accuracy;
    public CAdapterMarkerOffset marker;

}
