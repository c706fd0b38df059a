package ctrip.android.map.google.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.List;

/**
 * The border config ("ct_google_map_config"): a feature list. The config's layout is not known from
 * this tree beyond its "features" list: GeoJSON is assumed (as unnamed.PolylineModel, which reads
 * the same config for the adapter maps), each feature with a geometry of a type and coordinates.
 */
public class CGoogleBorderModel implements Serializable {

    public List<Feature> features;

    public static class Feature implements Serializable {
        public Geometry geometry;
    }

    public static class Geometry implements Serializable {
        public String type;
        /** GeoJSON positions, [lng, lat] each ("LineString": a list of positions). */
        public JSONArray coordinates;
    }
}
