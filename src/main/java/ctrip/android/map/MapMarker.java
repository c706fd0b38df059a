package ctrip.android.map;

/**
 * A marker placed on one of the map views (CtripMapMarker and its Baidu and Google kinds), as the
 * marker event callbacks (unnamed.MapEventCallback) receive it.
 */
public interface MapMarker {
}
