/*
 * Draws a border line on a Google map from remote configuration and shows or hides it as the zoom
 * changes. loadBorderCoordinates reads GeoJSON text from the mobile config category, and
 * showBorder turns the points into a thin black solid polyline. borderId and borderVisible are
 * shared between showBorder and onZoomChanged. The first zoom change at level 9 or below draws the
 * line, and later changes only toggle its visibility by id.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.google.model.CGoogleBorderModel;
import ctrip.android.map.google.model.CGooglePolylineParams;
import ctrip.android.map.google.model.CGoogleSimpleCoordinate;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class GoogleBorderOverlay {

    public final CGoogleMapView mapView;
    /**
     * Stays null until a line has been drawn, and serves as the handle for visibility changes.
     */
    public volatile String borderId = null;
    public volatile boolean borderVisible = false;

    public GoogleBorderOverlay(CGoogleMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Returns null when the config or its text is missing, when parsing throws, or when there is
     * no features list. Returns an empty list when no feature has LineString geometry.
     */
    public static List<CGoogleSimpleCoordinate> loadBorderCoordinates() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ct_google_map_config");
            if (configModel != null && !TextUtils.isEmpty(configModel.configContent)) {
                CGoogleBorderModel borderModel = JSON.parseObject(configModel.configContent, CGoogleBorderModel.class);
                if (borderModel != null) {
                    List<CGoogleBorderModel.Feature> features2List = borderModel.features;
                    if (features2List == null) {
                        return null;
                    }
                    ArrayList<CGoogleSimpleCoordinate> list = new ArrayList<>();
                    Iterator<CGoogleBorderModel.Feature> iterator = features2List.iterator();
                    // the points of the LineString features, in order; a GeoJSON position is [lng, lat]
                    while (iterator.hasNext()) {
                        CGoogleBorderModel.Geometry geometry = iterator.next().geometry;
                        if (geometry == null || !"LineString".equals(geometry.type) || geometry.coordinates == null) {
                            continue;
                        }
                        for (int i = 0; i < geometry.coordinates.size(); i++) {
                            JSONArray position = geometry.coordinates.getJSONArray(i);
                            // Positions with fewer than two entries are skipped, and any entries
                            // after the second are ignored.
                            if (position != null && position.size() >= 2) {
                                list.add(new CGoogleSimpleCoordinate(position.getDoubleValue(1), position.getDoubleValue(0)));
                            }
                        }
                    }
                    return list;
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void showBorder() {
        // Once drawn, further calls do nothing, so the map never gets a second copy of the line.
        if (this.borderId != null) {
            return;
        }
        List<CGoogleSimpleCoordinate> coordinates = loadBorderCoordinates();
        // When no points load, borderId stays null, so a later zoom change to level 9 or below
        // tries the load again.
        if (coordinates != null && coordinates.size() > 0) {
            CGooglePolylineParams polyLineParams = new CGooglePolylineParams();
            polyLineParams.coords = coordinates;
            polyLineParams.strokeColor = "#000000";
            polyLineParams.strokeWeight = 1;
            polyLineParams.isDashLine = false;

            String uuid = UUID.randomUUID().toString();
            // A random suffix keeps the id unique, and this same id is later passed to
            // setPolyLineVisibleById.
            this.borderId = "BorderLine_" + uuid;
            polyLineParams.identify = this.borderId;
            polyLineParams.zIndex = 0;
            polyLineParams.businessCannotDelete = true;

            this.mapView.drawPolyLineParams(polyLineParams);
            this.borderVisible = true;
        }
    }

    public void onZoomChanged(float zoom) {
        // For example, zoom 9.0 shows the border and zoom 9.5 hides it.
        boolean visible = zoom <= 9.0f;
        if (this.borderId != null) {
            // The map is called only when the wanted state differs from the current one.
            if (this.borderVisible != visible) {
                this.mapView.setPolyLineVisibleById(this.borderId, visible);
                this.borderVisible = visible;
            }
        } else if (visible) {
            showBorder();
        }
    }
}
