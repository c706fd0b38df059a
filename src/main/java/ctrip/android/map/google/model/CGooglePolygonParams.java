package ctrip.android.map.google.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serialized to JSON by fastjson for the drawPolygon script call, so field names are the keys the
 * script receives. Colors are hex strings; coords are the corners in Google coordinates.
 */
public class CGooglePolygonParams implements Serializable {
    public String identify;
    public String strokeColor;
    public String fillColor;
    public int lineWidth;
    /**
     * Sent as a JSON array in list order; fastjson leaves out a null list by default.
     */
    public List<CGoogleSimpleCoordinate> coords;
}
