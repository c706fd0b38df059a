/*
 * Holds the map state that the page sends over the JS bridge and converts it into the app's
 * MapViewState, so field names must match the keys the page sends.
 */
package ctrip.android.map.google.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

import unnamed.MapViewState;

/**
 * js桥接传常石掉的参数，这里对应的实体对象（需要跟js传的字段保持一致）
 */
@ProguardKeep
public class CGoogleMapStatus implements Serializable {
    /**
     * 经纬度范围
     */
    public CGoogleMapBounds bounds;
    /**
     * 地图中心点
     */
    public CGoogleSimpleCoordinate center;
    /**
     * 缩放级别
     */
    public float zoom;
    /**
     * 地图区域改变的原因
     */
    public int regionChangeReason;

    /**
     * True only when both statuses and both bounds are non-null and zoom plus all four edges are
     * exactly equal with ==; center and regionChangeReason are ignored, so two statuses with null
     * bounds compare unequal.
     */
    public static boolean isValueEquals(CGoogleMapStatus cur, CGoogleMapStatus post) {
        if (cur != null && post != null) {
            if (cur.bounds != null && post.bounds != null) {
                return cur.zoom == post.zoom
                        && cur.bounds.south == post.bounds.south
                        && cur.bounds.west == post.bounds.west
                        && cur.bounds.north == post.bounds.north
                        && cur.bounds.east == post.bounds.east;
            }
        }
        return false;
    }

    /**
     * Returns null when bounds or center is missing; otherwise copies zoom and reason unchanged.
     */
    public MapViewState convertCMapStatus() {
        if (bounds == null || center == null) {
            return null;
        }
        MapViewState mapViewState = new MapViewState();
        mapViewState.setZoom(zoom);
        mapViewState.setBounds(bounds.toCMapLatLngBounds());
        mapViewState.setCenter(center.toCtripMapLatLng());
        mapViewState.setRegionChangeReason(regionChangeReason);
        return mapViewState;
    }
}
