/*
 * Locates the device once per show call through CTLocationManager and keeps a single location
 * marker on the map in step with the result. show cancels any pending request and starts a new
 * one. Its listener calls placeMarker, optionally recentres the map, then reports through
 * LocationInfo. placeMarker creates the marker on first use and afterwards only moves it.
 * locationMarker, locatingTag and destroyed are shared by all methods; once destroy has run, show
 * and any late callbacks do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.map.adapter.model.CMarkerDirection;
import ctrip.android.map.adapter.overlay.CMarkerOptions;

/**
 * Shows the user's location on an adapter map: locates once, puts the location marker on the
 * map (above everything else, at getMaxLevel()), optionally moves the map there, and tells the
 * caller the location found and taps on the marker.
 */
public class MapLocationMarkerHelper {
    /**
     * Set as the marker's identify value when placeMarker creates it.
     */
    public static final String LOCATION_MARKER_ID = "adapter_map_location_marker";
    /**
     * Business type passed with every locating request.
     */
    public static final String BIZ_TYPE = "Base_Business-d91c2a4c-f051-4e46-9819-d2d12972c423";

    public final Context context;
    public final AdapterMapView mapView;
    /**
     * The marker on the map, or null before the first fix and after removeMarker. placeMarker and
     * removeMarker keep this field in step with the map.
     */
    public AdapterMarker locationMarker;
    /**
     * Handle of the pending locating request, non-null only between startLocating and its callback
     * or a cancel.
     */
    public Object locatingTag;
    /**
     * Set once by destroy and never cleared; every entry point and callback checks it first.
     */
    public boolean destroyed;

    public MapLocationMarkerHelper(Context context, AdapterMapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    /**
     * The z-index of the location marker: the top.
     */
    public int getMaxLevel() {
        return Integer.MAX_VALUE;
    }

    /**
     * A null marker counts as visible and never recentres the map. An invisible one only removes
     * the marker and starts no locating.
     */
    public void show(final LocationMarker marker, final LocationInfo info) {
        if (destroyed) {
            return;
        }
        if (marker != null && !marker.isVisible()) {
            removeMarker();
            return;
        }
        // The field holds one tag only, so an earlier request is cancelled before its tag is
        // replaced.
        if (locatingTag != null) {
            CTLocationManager.getInstance(context).cancelLocating(locatingTag);
        }
        locatingTag = CTLocationManager.getInstance(context).startLocating(BIZ_TYPE, new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D coordinate) {
                // Cleared first so that a later show or destroy does not try to cancel a request
                // that has already finished.
                locatingTag = null;
                if (destroyed || coordinate == null) {
                    return;
                }
                // The coordinate system's name travels with the point, and is null when the fix
                // reports none.
                AdapterLatLng latLng = new AdapterLatLng(coordinate.coordinateType != null ? coordinate.coordinateType.getName() : null,
                        coordinate.latitude, coordinate.longitude);
                placeMarker(latLng, info);
                // Only the centre and the animation flag are set on CenterAndZoom.
                if (marker != null && marker.isMoveToCenter()) {
                    CenterAndZoom centerAndZoom = new CenterAndZoom();
                    centerAndZoom.setCenter(latLng);
                    centerAndZoom.setAnimated(true);
                    mapView.setCenterAndZoom(centerAndZoom);
                }
                if (info != null) {
                    // true marks a successful fix; the failure path below sends false with a null
                    // coordinate.
                    info.onLocationUpdate(new FlaggedCoordinate(true, latLng));
                }
            }

            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failType) {
                locatingTag = null;
                if (!destroyed && info != null) {
                    info.onLocationUpdate(new FlaggedCoordinate(false, null));
                }
            }
        });
    }

    /**
     * Creates the marker on the first fix and only moves it on later ones, so this helper never
     * adds two markers. Example: the first call adds a marker at A; a second call with B applies a
     * coordinate-only attribute set to that same marker.
     */
    public final void placeMarker(final AdapterLatLng latLng, final LocationInfo info) {
        if (locationMarker != null) {
            MarkerAttributes attributes = new MarkerAttributes();
            attributes.setCoordinate(latLng);
            locationMarker.applyAttributes(attributes);
            return;
        }
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), DrawableResources4.cmap_marker_location2);
        final CMarkerOptions options = new CMarkerOptions();
        options.setIdentify(LOCATION_MARKER_ID);
        options.setCoordinate(latLng);
        options.setMarkerIcon(icon);
        options.setzIndex(getMaxLevel());
        options.setDirection(CMarkerDirection.CENTER);
        // These listeners capture the info passed when the marker is created. A later show call
        // with another info changes the location reports, not the tap reports.
        locationMarker = OverlayConverter.toAdapterMarker(options, new CAdapterMarkerClickListener() {
            @Override
            public void onEvent(CMarkerEvent event) {
                if (info != null) {
                    info.onMarkerClick(new LocationMarkerClickResult(options.getCoordinate()));
                }
            }
        }, new CAdapterMarkerLongClickListener() {
            @Override
            public void onEvent(CMarkerEvent event) {
                if (info != null) {
                    info.onMarkerLongClick(new LocationMarkerClickResult(options.getCoordinate()));
                }
            }
        });
        // The map view takes markers as a list, so the single marker is wrapped.
        List<AdapterMarker> markers = new ArrayList<>();
        markers.add(locationMarker);
        mapView.addMarkers(markers);
    }

    public final void removeMarker() {
        if (locationMarker != null) {
            List<AdapterMarker> markers = new ArrayList<>();
            markers.add(locationMarker);
            mapView.removeMarkers(markers);
            // Nulling the field makes the next placeMarker build a new marker instead of moving
            // one that the map no longer holds.
            locationMarker = null;
        }
    }

    /**
     * Stops locating and takes the marker off; the helper is not used again.
     */
    public void destroy() {
        // A second call does nothing.
        if (destroyed) {
            return;
        }
        if (locatingTag != null) {
            CTLocationManager.getInstance(context).cancelLocating(locatingTag);
            locatingTag = null;
        }
        removeMarker();
        // The flag is set last; callbacks that arrive afterwards see it and return.
        destroyed = true;
    }
}
