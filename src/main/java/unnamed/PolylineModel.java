package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The border data of the Google adapter map, read from the GeoJSON feature collection in the
 * "ct_google_map_config" mobile config: the points of its LineString features (the border line)
 * and of its Point features (where the border's markers stand). The config's layout is not known
 * from this tree beyond its "features" list: GeoJSON is assumed.
 */
public class PolylineModel {
    public final List<PolylinePoint> linePoints = new ArrayList<>();
    public final List<PolylinePoint> markerPoints = new ArrayList<>();

    public static class PolylinePoint {
        public double latitude;
        public double longitude;

        public PolylinePoint(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Null when the config is empty or not GeoJSON; GeoJSON gives each position as [lng, lat].
     */
    public static PolylineModel parse(String geoJson) {
        if (TextUtils.isEmpty(geoJson)) {
            return null;
        }
        try {
            JSONObject root = JSON.parseObject(geoJson);
            // A missing root or features list means the config is not GeoJSON, so the result is
            // null, not an empty model.
            JSONArray features = root == null ? null : root.getJSONArray("features");
            if (features == null) {
                return null;
            }
            PolylineModel model = new PolylineModel();
            for (int i = 0; i < features.size(); i++) {
                JSONObject feature = features.getJSONObject(i);
                JSONObject geometry = feature == null ? null : feature.getJSONObject("geometry");
                // A feature with no geometry or coordinates is skipped rather than failing the
                // whole parse.
                if (geometry == null) {
                    continue;
                }
                String type = geometry.getString("type");
                JSONArray coordinates = geometry.getJSONArray("coordinates");
                if (coordinates == null) {
                    continue;
                }
                if ("LineString".equals(type)) {
                    // The points of every LineString feature go into one list, so several lines
                    // join end to end.
                    for (int j = 0; j < coordinates.size(); j++) {
                        JSONArray position = coordinates.getJSONArray(j);
                        if (position != null && position.size() >= 2) {
                            // Positions are [lng, lat], so index 1 is the latitude. Any third
                            // value is ignored, and positions shorter than two are dropped.
                            model.linePoints.add(new PolylinePoint(position.getDoubleValue(1), position.getDoubleValue(0)));
                        }
                    }
                } else if ("Point".equals(type) && coordinates.size() >= 2) {
                    // A Point's coordinates are a single position, not a list of positions.
                    model.markerPoints.add(new PolylinePoint(coordinates.getDoubleValue(1), coordinates.getDoubleValue(0)));
                }
            }
            return model;
        } catch (Exception e) {
            // Any exception while reading yields null, and points already collected are dropped.
            e.printStackTrace();
            return null;
        }
    }
}
