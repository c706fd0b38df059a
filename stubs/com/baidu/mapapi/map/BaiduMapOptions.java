// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMapOptions (no registry serves the SDK).
package com.baidu.mapapi.map;

/**
 * How a new map view starts: map type, logo position, which controls show and which gestures
 * work.
 */
public class BaiduMapOptions {
    private Integer mapType;
    private LogoPosition logoPosition;
    private boolean compassEnabled = true;
    private boolean overlookingGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean scaleControlEnabled = true;
    private boolean zoomControlsEnabled = true;

    public BaiduMapOptions mapType(int mapType) {
        this.mapType = mapType;
        return this;
    }

    public BaiduMapOptions logoPosition(LogoPosition position) {
        this.logoPosition = position;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        this.overlookingGesturesEnabled = enabled;
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        this.scaleControlEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
        return this;
    }

    void applyTo(MapView view) {
        BaiduMap map = view.getMap();
        if (mapType != null) {
            map.setMapType(mapType);
        }
        if (logoPosition != null) {
            view.setLogoPosition(logoPosition);
        }
        map.setCompassEnable(compassEnabled);
        map.getUiSettings().setOverlookingGesturesEnabled(overlookingGesturesEnabled);
        map.getUiSettings().setRotateGesturesEnabled(rotateGesturesEnabled);
        view.showScaleControl(scaleControlEnabled);
        view.showZoomControls(zoomControlsEnabled);
    }
}
