package ctrip.android.map.google.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder whose Feature entries have no fields.
 */
public class CGoogleBorderModel implements Serializable {

    public List<Feature> features;

    public static class Feature {}
}
