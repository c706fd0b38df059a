// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Projection (no registry serves the SDK).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between screen pixels and coordinates for the map's current status and view size, by
 * the spherical Mercator projection (256 pixels for the world at zoom 0).
 */
public final class Projection {
    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2.0, status == null ? 12f : status.zoom);
    }

    private static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private LatLng target() {
        return status == null || status.target == null ? new LatLng(0, 0) : status.target;
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        double size = worldSize();
        LatLng center = target();
        // Only zoom and target are used; unlike the Baidu SDK, this ignores the map's rotation and
        // overlook.
        double dx = (mercX(latLng.longitude) - mercX(center.longitude)) * size;
        double dy = (mercY(latLng.latitude) - mercY(center.latitude)) * size;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double size = worldSize();
        LatLng center = target();
        double x = mercX(center.longitude) + (point.x - width / 2.0) / size;
        double y = mercY(center.latitude) + (point.y - height / 2.0) / size;
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    /** Pixels that the given distance in metres spans at the equator, at the current zoom. */
    public float metersToEquatorPixels(float meters) {
        return (float) (meters / 40075016.686 * worldSize());
    }
}
