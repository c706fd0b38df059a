package unnamed;

import org.json.JSONObject;

/**
 * Receives the map properties (center, zoom, bounds...) the Google map page reports, as JSON.
 */
public interface MapPropertiesListener {
    /**
     * The keys are the ones the Google map page sends.
     */
    void onMapProperties(JSONObject properties);
}
