/*
 * Holds a Google map camera state: zoom, center, bounds and region-change reason.
 * isMapStatusValueEquals compares two states by zoom and bounds corners only. convertCMapStatus
 * maps one state into a MapStatusInfo, reusing the coordinate and bounds conversions.
 */
package ctrip.android.map.adapter.google.model;

import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

import unnamed.AdapterLatLng;
import unnamed.GeoPair;
import unnamed.MapStatusInfo;
import unnamed.ValueAdjuster;

@ProguardKeep
public class CAdapterGoogleMapStatus implements Serializable {
    public float zoom;
    public CAdapterGoogleCoordinate center;
    public CAdapterGoogleMapBounds bounds;
    /**
     * Copied unchanged into the zIndex of the converted MapStatusInfo.
     */
    public int regionChangeReason;

    /**
     * True only when both states, both bounds and all four corners are non-null and zoom and every
     * corner lat/lng match by exact ==. Center and regionChangeReason are ignored. Because the
     * match is exact, zooms of 12.0f and 12.000001f count as different, and a NaN field always
     * gives false.
     */
    public static boolean isMapStatusValueEquals(CAdapterGoogleMapStatus mapStatus, CAdapterGoogleMapStatus mapStatus1) {
        if (mapStatus != null && mapStatus1 != null) {
            if (mapStatus.bounds == null || mapStatus1.bounds == null) {
                return false;
            }
            CAdapterGoogleCoordinate southWest = mapStatus.bounds.southwest;
            CAdapterGoogleCoordinate northEast = mapStatus.bounds.northeast;
            float zoom = mapStatus.zoom;

            CAdapterGoogleCoordinate southWest1 = mapStatus1.bounds.southwest;
            CAdapterGoogleCoordinate northEast1 = mapStatus1.bounds.northeast;
            float zoom1 = mapStatus1.zoom;

            if (southWest == null || northEast == null || southWest1 == null || northEast1 == null) {
                return false;
            }

            if (zoom == zoom1 &&
                    southWest.lat == southWest1.lat &&
                    southWest.lng == southWest1.lng &&
                    northEast.lat == northEast1.lat &&
                    northEast.lng == northEast1.lng
            ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null if bounds or center is null; this check comes first so the later conversions
     * cannot throw. The mapping is: GOOGLE type value to index, adjusted zoom to alpha, bounds to
     * source, center to target, regionChangeReason to zIndex.
     */
    public MapStatusInfo convertCMapStatus(boolean zoomUpOrDown) {
        if (this.bounds == null || this.center == null) {
            return null;
        }

        int index = CAdapterMapType.GOOGLE.getValue();
        // The zoom is not copied as is. It goes through ValueAdjuster.addUnlessFlagged with
        // zoomUpOrDown, so the flag affects the stored alpha.
        float alpha = ValueAdjuster.addUnlessFlagged(this.zoom, zoomUpOrDown);
        GeoPair source = this.bounds.convertCAdapterMapBounds();
        AdapterLatLng target = this.center.convertCAdapterMapCoordinate();
        int zIndex = this.regionChangeReason;
        MapStatusInfo statusInfo = new MapStatusInfo();
        statusInfo.setIndex(index);
        statusInfo.setAlpha(alpha);
        statusInfo.setSource(source);
        statusInfo.setTarget(target);
        statusInfo.setZIndex(zIndex);
        return statusInfo;
    }
}
