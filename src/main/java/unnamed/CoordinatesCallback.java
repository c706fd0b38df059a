/*
 * Callback that delivers a list of AdapterLatLng coordinates in one onResult call.
 */
package unnamed;

import java.util.List;

public interface CoordinatesCallback {
    void onResult(List<AdapterLatLng> coordinatesList);
}
