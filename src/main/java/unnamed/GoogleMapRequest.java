/*
 * Google-map request payload that toMapRequest converts into a MapEvent tagged with the Google map
 * type code.
 */
package unnamed;

import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class GoogleMapRequest {
    // 地图标识
    public String label;
    // 地图中心坐标
    public CAdapterGoogleCoordinate coordinate;
    // 地图区域
    public Pixel region;

    public MapEvent toMapRequest() {
        MapEvent mapRequest = new MapEvent();
        mapRequest.setMapType(CAdapterMapType.GOOGLE.getValue());
        mapRequest.setLabel(this.label);
        mapRequest.setRegion(this.region);
        // Center stays null when no coordinate is given; label and region pass through as they
        // are, null included.
        if (this.coordinate != null) {
            mapRequest.setCenter(this.coordinate.convertCAdapterMapCoordinate());
        }
        return mapRequest;
    }
}
