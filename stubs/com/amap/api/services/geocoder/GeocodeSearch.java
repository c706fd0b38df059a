// Stand-in for the AMap Search SDK's com.amap.api.services.geocoder.GeocodeSearch (no registry serves the search SDK).
package com.amap.api.services.geocoder;

import android.content.Context;

/**
 * Without the AMap search service no address is found: a reverse-geocoding request answers null,
 * and the callers go on without an address.
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private final Context context;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        return null;
    }
}
