/*
 * Sets the map's display language through the map controller, then refreshes the scale bar on
 * whichever view pair matches the render type. All six references are fixed at construction. Only
 * setMapLanguage reads them, and it checks each one for null before use.
 */
package com.baidu.mapapi.map;

import com.baidu.mapsdkplatform.comapi.map.c;
import com.baidu.mapsdkplatform.comapi.map.w;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.map.MapTextureView;

public final class NaviMapExpand {
    private final c mapController;
    private final w renderType;
    private final MapView mapView;
    private final MapSurfaceView surfaceView;
    private final TextureMapView textureMapView;
    private final MapTextureView textureView;

    /**
     * Any argument may be null. A caller can supply only the view pair that matches renderType.
     */
    public NaviMapExpand(c mapController, w renderType, MapView mapView, MapSurfaceView surfaceView, TextureMapView textureMapView, MapTextureView textureView) {
        this.mapController = mapController;
        this.renderType = renderType;
        this.mapView = mapView;
        this.surfaceView = surfaceView;
        this.textureMapView = textureMapView;
        this.textureView = textureView;
    }

    /**
     * 设置地图要显示语言
     *
     * @param language 设置要显示语言{@link MapLanguage}
     */
    public void setMapLanguage(MapLanguage language, boolean visible) {
        // If there is no controller, the whole call does nothing. The language must not be null,
        // because ordinal() is called on it first.
        if (mapController != null) {
            mapController.a(language.ordinal(), visible);
            mapController.h(language != MapLanguage.ENGLISH);
            // Only the pair matching renderType is refreshed, using the zoom level of that render
            // view. If neither branch matches, or a needed view is null, the scale stays as it
            // was.
            if (renderType == w.GLSurfaceView && mapView != null && surfaceView != null) {
                mapView.updateScaleUI(surfaceView.getZoomLevel());
            } else if (renderType == w.TextureView && textureMapView != null && textureView != null) {
                textureMapView.updateScaleUI(textureView.getZoomLevel());
            }

            // This runs only for a non-English language whose controller w() check is false.
            if (language != MapLanguage.ENGLISH && !mapController.w()) {
                mapController.t(false);
            }
        }
    }
}
