// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate (no registry serves the SDK).
package com.baidu.mapapi.map;

/** A change of the map's status, applied by BaiduMap.setMapStatus / animateMapStatus. */
public final class MapStatusUpdate {

    interface Change {
        MapStatus apply(MapStatus current);
    }

    private final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        return change.apply(current);
    }
}
